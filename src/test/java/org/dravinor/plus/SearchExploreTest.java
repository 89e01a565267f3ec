/*
 * Drives the search and explore screens of the running app under Robolectric against a fake
 * backend that the BackendRule field starts for each test, with results served in pages of four.
 * Each test starts the app through Browse, takes the fragment's root view, types or taps, then
 * waits with AppHost.settle so the delayed request and the UI update finish before it asserts. The
 * assertions check row counts, the extras of the next started activity, or values stored in Hawk.
 * Explore tests move the main ViewPager to page 2 and reach each tab's list through
 * ExploreFragment's child fragment manager, so the tab fragments must exist by then.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;

import app.fragments.ExploreFragment;
import app.fragments.SearchFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SearchExploreTest {

    /**
     * A page size of four makes a broad query span two pages, which the paging and retry tests
     * depend on: six matches arrive as four rows, then two more.
     */
    @Rule
    public BackendRule backend = new BackendRule(Browse.dataWithPageSize(4));

    private static View search(Activity main) {
        return Browse.fragment(main, SearchFragment.class).getView();
    }

    /**
     * Setting the text does not fetch at once. The 800 ms settle lets the delayed search run and
     * its reply reach the list, so every caller can assert straight after typing.
     */
    private static void type(View search, String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search_text)).setText(text);
        AppHost.settle(800);
    }


    @Test
    public void typingShowsMatchingTitlesAndOpeningOneKeepsTheQuery() throws Exception {
        Activity main = Browse.startApp();
        View search = search(main);
        // This term matches exactly one title in the fixture data, so the list holds one row.
        type(search, "سفر");
        RecyclerView movies = search.findViewById(R.id.movie_rv);
        assertEquals(1, Browse.count(movies));

        // Tapping the row opens the details screen with the title's type and id, and the typed
        // term becomes the only entry stored under "last_search_list".
        Intent details = Browse.tap(main, Browse.row(movies, 0));
        assertEquals("DetailsActivity", Browse.screen(details));
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("3", details.getStringExtra("id"));
        assertEquals(Arrays.asList("سفر"), Hawk.get("last_search_list"));
    }

    @Test
    public void scrollingToTheBottomAddsTheNextPageUntilTheLastOne() throws Exception {
        View search = search(Browse.startApp());
        // A single letter matches six titles. The first page shows four, one scroll to the bottom
        // loads the remaining two, and further scrolls add nothing once the last page has arrived.
        type(search, "ر");
        RecyclerView movies = search.findViewById(R.id.movie_rv);
        assertEquals(4, Browse.count(movies));
        Browse.scrollToBottom(movies);
        assertEquals(6, Browse.count(movies));
        Browse.scrollToBottom(movies);
        Browse.scrollToBottom(movies);
        assertEquals(6, Browse.count(movies));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAnOlderAnswerIsDropped() throws Exception {
        View search = search(Browse.startApp());
        type(search, "ر");
        RecyclerView movies = search.findViewById(R.id.movie_rv);
        // With search replies failing with 500, the scroll adds nothing. After the status is set
        // back to 200, the same scroll asks for the second page again and the list reaches six
        // rows.
        backend.server.fail("search", 500);
        Browse.scrollToBottom(movies);
        assertEquals(4, Browse.count(movies));
        backend.server.fail("search", 200);
        Browse.scrollToBottom(movies);
        assertEquals(6, Browse.count(movies));

        // Checks that a late reply is dropped: the broad query's reply is held for 1.5 s, and
        // within 300 ms it is replaced by a narrow query answered at once. After a 2 s settle both
        // replies have arrived, but the list keeps the narrow query's single row.
        backend.server.delay("search", 1_500);
        ((EditText) search.findViewById(R.id.search_text)).setText("ر");
        Thread.sleep(300);
        backend.server.delay("search", 0);
        type(search, "سفر");
        AppHost.settle(2_000);
        assertEquals(1, Browse.count(movies));
    }

    @Test
    public void aQueryWithNoMatchSaysNothingWasFound() throws Exception {
        View search = search(Browse.startApp());
        // A term that matches nothing leaves the list empty and makes the no-result text visible.
        type(search, "zzzz");
        assertEquals(0, Browse.count(search.findViewById(R.id.movie_rv)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.text_nofind).getVisibility());
    }

    @Test
    public void offlineTypingFetchesNothingAndTheSearchButtonSaysSo() throws Exception {
        Activity main = Browse.startApp();
        View search = search(main);
        // Clearing the active network makes the app see no connection. Typing then loads no rows,
        // and an explicit tap on the search button shows the no-internet toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(search, "سفر");
        assertEquals(0, Browse.count(search.findViewById(R.id.movie_rv)));
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSpokenQueryIsSearched() throws Exception {
        Activity main = Browse.startApp();
        View search = search(main);
        // The microphone icon starts a speech recognizer for "fa-IR". The test feeds back a
        // RESULT_OK with one recognized phrase, which the fragment must place in the search box
        // and then search.
        search.findViewById(R.id.searchic).performClick();
        Intent voice = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        assertEquals("fa-IR", voice.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("سفر")));
        shadowOf(main).receiveResult(voice, Activity.RESULT_OK, spoken);
        AppHost.settle(800);
        assertEquals("سفر", ((EditText) search.findViewById(R.id.search_text)).getText().toString());
        assertEquals(1, Browse.count(search.findViewById(R.id.movie_rv)));
    }

    @Test
    public void theGenreFilterNarrowsTheResults() throws Exception {
        View search = search(Browse.startApp());
        // The filters button shows the filter panel, and the genre control opens an AlertDialog
        // list. The loop finds the chosen label's index by text; if the label appears more than
        // once, the last match wins.
        search.findViewById(R.id.filters).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.myfilters).getVisibility());
        search.findViewById(R.id.genre_spinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        int animation = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("انیمیشن".equals(String.valueOf(choices.getAdapter().getItem(i)))) {
                animation = i;
            }
        }
        choices.performItemClick(null, animation, animation);
        assertEquals("انیمیشن", ((TextView) search.findViewById(R.id.genre_spinner)).getText().toString());
        // Once the genre is chosen, the same broad query that gives six rows without a filter
        // returns only one.
        type(search, "ر");
        assertEquals(1, Browse.count(search.findViewById(R.id.movie_rv)));
    }

    @Test
    public void aHistoryChipSearchesItsTermAgain() throws Exception {
        Browse.firstLaunch();
        // Two terms are stored before launch. Row 0 shows the second of them, so the history chips
        // list the newest term first. Tapping its card puts the term back in the search box and
        // runs the search.
        Hawk.put("last_search_list", new ArrayList<>(Arrays.asList("قلعه", "سفر")));
        View search = search(Browse.startApp());
        RecyclerView history = search.findViewById(R.id.search_history);
        assertEquals(2, Browse.count(history));
        View chip = Browse.row(history, 0);
        assertEquals("سفر", ((TextView) chip.findViewById(R.id.genre_name_tv)).getText().toString());
        chip.findViewById(R.id.card_view).performClick();
        AppHost.settle(800);
        assertEquals("سفر", ((EditText) search.findViewById(R.id.search_text)).getText().toString());
        assertEquals(1, Browse.count(search.findViewById(R.id.movie_rv)));
    }

    private static View explore(Activity main) {
        return Browse.fragment(main, ExploreFragment.class).getView();
    }

    /**
     * Returns the first child fragment of ExploreFragment that is an instance of the given class,
     * or null when no such tab is attached.
     */
    private static androidx.fragment.app.Fragment tabFragment(Activity main, Class<?> tab) {
        for (androidx.fragment.app.Fragment f : Browse.fragment(main, ExploreFragment.class).getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static View tabList(Activity main, Class<?> tab) {
        return tabFragment(main, tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void theExploreTabsShowTheBlogAndTheReelsToEveryone() throws Exception {
        Activity main = Browse.startApp();
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
        AppHost.settle(800);
        TabLayout tabs = explore(main).findViewById(R.id.tab);
        // A guest sees two tabs, and each list shows the two fixture rows.
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, Browse.count(tabList(main, app.fragments.BlogListFragment.class)));
        RecyclerView reels = (RecyclerView) tabList(main, app.fragments.TrailerListFragment.class);
        assertEquals(2, Browse.count(reels));

        // Tapping the second reel starts the trailer screen with the row's zero-based index as the
        // string "1" and the type "list".
        Intent trailer = Browse.tap(main, Browse.row(reels, 1));
        assertEquals("TrailerActivity", Browse.screen(trailer));
        assertEquals("1", trailer.getStringExtra("position"));
        assertEquals("list", trailer.getStringExtra("type"));
    }

    /** The blog and the reels: a failed later page is asked for again, and a new view starts from page 1. */
    @Test
    public void theExploreListsRetryAFailedPageAndStartAgainInANewView() throws Exception {
        // Builds a separate backend whose blog and trailers arrays are padded to 20 rows by
        // copying the first row under new ids. With two fixture rows, ids 3 to 20 are added. Its
        // before and after are called by hand in try/finally, so the padded data is torn down even
        // when an assertion fails.
        BackendRule many = new BackendRule(Flows.data(d -> {
            for (String list : new String[] {"blog", "trailers"}) {
                JsonArray rows = d.getAsJsonArray(list);
                for (int i = rows.size(); i < 20; i++) {
                    JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
                    row.addProperty("id", String.valueOf(i + 1));
                    rows.add(row);
                }
            }
        }));
        many.before();
        try {
            Activity main = Browse.startApp();
            ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
            AppHost.settle(800);
            String[] calls = {"app_blog", "trailer"};
            Class<?>[] tabs = {app.fragments.BlogListFragment.class, app.fragments.TrailerListFragment.class};
            for (int t = 0; t < tabs.length; t++) {
                RecyclerView list = (RecyclerView) tabList(main, tabs[t]);
                // The first page shows 15 of the 20 rows. A failed next page leaves the list
                // unchanged, and after replies are set back to 200 the retried scroll brings all
                // 20.
                assertEquals(15, Browse.count(list));
                many.server.fail(calls[t], 500);
                Browse.scrollToBottom(list);
                many.server.fail(calls[t], 200);
                Browse.scrollToBottom(list);
                assertEquals(20, Browse.count(list));

                androidx.fragment.app.Fragment tab = tabFragment(main, tabs[t]);
                // Detaching and attaching the tab rebuilds its view. The new list must start again
                // from the first page with 15 rows and be visible, not keep the old paging state.
                tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
                tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
                AppHost.settle(800);
                RecyclerView again = tab.getView().findViewById(R.id.recyclerView);
                assertEquals(15, Browse.count(again));
                assertEquals(View.VISIBLE, again.getVisibility());
            }
        } finally {
            many.after();
        }
    }

    @Test
    public void aLoggedInUserAlsoHasTheFollowedTab() throws Exception {
        // With a logged-in user, a third tab appears at position 1 with the followed label, and
        // its list shows one row.
        Browse.firstLaunch();
        Browse.logIn("1");
        Activity main = Browse.startApp();
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
        AppHost.settle(800);
        TabLayout tabs = explore(main).findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("دنبال شده ها", tabs.getTabAt(1).getText().toString());
        assertEquals(1, Browse.count(tabList(main, app.fragments.FavoriteFragment2.class)));
    }
}
