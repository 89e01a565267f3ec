/*
 * Robolectric tests of the list screens that open from the home and account pages: genres,
 * countries, live TV, actors, collections, favourites, continue watching and downloads. The
 * backend rule serves data with a page size of 2, so a list longer than two items shows the rest
 * only after Browse.scrollToBottom. fromHome and fromAccount start the app, click a button in a
 * fragment, open the activity that the click started and wait 800 ms for its first page. The tests
 * then make the server fail, delay or go offline, and check what the lists show and the intents
 * their rows start.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;

import app.fragments.HomeFragment;
import app.repository.DetailsViewModel;
import app.repository.WatchItem;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.utils.MyAppClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Rule
    public BackendRule backend = new BackendRule(Browse.dataWithPageSize(2));

    /** The screen a Home button opens, started. */
    private static Activity fromHome(int button) throws Exception {
        Activity main = Browse.startApp();
        Browse.fragment(main, HomeFragment.class).getView().findViewById(button).performClick();
        // The started intent is opened as a real activity, and the 800 ms settle gives its first
        // page request time to answer.
        Activity screen = AppHost.open(Browse.started(main));
        AppHost.settle(800);
        return screen;
    }

    /** The screen an Account page item opens, started. */
    private static Activity fromAccount(int item) throws Exception {
        Activity main = Browse.startApp();
        Browse.fragment(main, app.fragments.AccountFragment.class).getView().findViewById(item).performClick();
        Activity screen = AppHost.open(Browse.started(main));
        AppHost.settle(800);
        return screen;
    }

    private static Activity open(Intent intent) throws Exception {
        // This helper follows the same open-then-settle step for an intent the test already holds.
        Activity screen = AppHost.open(intent);
        AppHost.settle(800);
        return screen;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }


    @Test
    public void aGenreListsItsTitlesAndATitleOpensItsDetails() throws Exception {
        Activity genres = fromHome(R.id.genre_more_btn);
        RecyclerView list = genres.findViewById(R.id.recyclerView);
        assertTrue(Browse.count(list) > 0);
        View action = null;
        // Every row is scanned and the last row named for the action genre is kept. If no row
        // matches, action stays null.
        for (int i = 0; i < Browse.count(list); i++) {
            if ("اکشن".equals(name(Browse.row(list, i)))) {
                action = Browse.row(list, i);
            }
        }
        Activity titles = open(Browse.tap(genres, action));
        RecyclerView grid = titles.findViewById(R.id.recyclerView);
        // Two titles fill exactly one page of size 2.
        assertEquals(2, Browse.count(grid));
        Intent details = Browse.tap(titles, Browse.row(grid, 0));
        assertEquals("DetailsActivity", Browse.screen(details));
        assertEquals("movie", details.getStringExtra("vType"));
    }

    @Test
    public void aCountryListsItsTitlesPageByPageUntilTheLastPage() throws Exception {
        Activity countries = fromHome(R.id.more_countrys);
        RecyclerView list = countries.findViewById(R.id.recyclerView);
        assertEquals(4, Browse.count(list));
        Intent titles = Browse.tap(countries, Browse.row(list, 0));
        assertEquals("country", titles.getStringExtra("type"));
        RecyclerView grid = open(titles).findViewById(R.id.recyclerView);
        // The first country has three titles: a full page of two, then one more after a scroll.
        // The second scroll still shows three, so reaching the last page adds no duplicates.
        assertEquals(2, Browse.count(grid));
        Browse.scrollToBottom(grid);
        assertEquals(3, Browse.count(grid));
        Browse.scrollToBottom(grid);
        assertEquals(3, Browse.count(grid));
    }

    /** A failed later page of a title, channel or actor list is asked for again by the next scroll. */
    @Test
    public void aFailedLaterPageIsAskedForAgain() throws Exception {
        // With a page size of 1, each list starts with one item and needs a second page for its
        // second.
        BackendRule single = new BackendRule(Flows.data(d -> d.getAsJsonObject("server").addProperty("page_size", 1)));
        single.before();
        try {
            Activity countries = fromHome(R.id.more_countrys);
            Activity categories = fromHome(R.id.more_livetv);
            RecyclerView[] lists = {
                    open(Browse.tap(countries, Browse.row(countries.findViewById(R.id.recyclerView), 0))).findViewById(R.id.recyclerView),
                    open(Browse.tap(categories, Browse.row(categories.findViewById(R.id.recyclerView), 0))).findViewById(R.id.recyclerView),
                    fromHome(R.id.more_cast).findViewById(R.id.recyclerView)};
            // calls is read in parallel with lists: the country titles, the channels of a category
            // and the actors, each paged through the named call.
            String[] calls = {"movie_by_country_id", "tv_channel_by_category_id", "all_stars"};
            for (int i = 0; i < lists.length; i++) {
                assertEquals(1, Browse.count(lists[i]));
                // While the call fails with 500, a scroll leaves the count at 1. After fail is
                // called again with 200, the next scroll loads the second item.
                single.server.fail(calls[i], 500);
                Browse.scrollToBottom(lists[i]);
                assertEquals(1, Browse.count(lists[i]));
                single.server.fail(calls[i], 200);
                Browse.scrollToBottom(lists[i]);
                assertEquals(2, Browse.count(lists[i]));
            }
        } finally {
            single.after();
        }
    }

    @Test
    public void aRefreshDropsAPageAskedForBeforeIt() throws Exception {
        Activity countries = fromHome(R.id.more_countrys);
        Activity titles = open(Browse.tap(countries, Browse.row(countries.findViewById(R.id.recyclerView), 0)));
        RecyclerView grid = titles.findViewById(R.id.recyclerView);
        String first = name(Browse.row(grid, 0));
        // The scroll's page request is delayed by 1,500 ms and the refresh's request by 2,000 ms,
        // so the page-2 answer arrives first. The 4,000 ms settle covers both, and the grid must
        // still hold only the refreshed first page of two, starting with the same title.
        backend.server.delay("movie_by_country_id", 1_500);
        Browse.scrollToBottom(grid);
        backend.server.delay("movie_by_country_id", 2_000);
        Flows.pullToRefresh(titles.findViewById(R.id.swipe_layout));
        AppHost.settle(4_000);
        assertEquals(2, Browse.count(grid));
        assertEquals(first, name(Browse.row(grid, 0)));
    }

    @Test
    public void aChannelListWhoseFirstLoadFailedLeavesItsPlaceholder() throws Exception {
        Activity categories = fromHome(R.id.more_livetv);
        // The channel call fails before the list opens, so the first load never succeeds.
        backend.server.fail("tv_channel_by_category_id", 0);
        Activity channels = open(Browse.tap(categories, Browse.row(categories.findViewById(R.id.recyclerView), 0)));
        // After the failed first load, the shimmer is gone while the swipe layout and the empty
        // view are both shown.
        assertEquals(View.GONE, channels.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(View.VISIBLE, channels.findViewById(R.id.swipe_layout).getVisibility());
        assertEquals(View.VISIBLE, channels.findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void aCountryWithoutTitlesShowsTheEmptyView() throws Exception {
        Activity countries = fromHome(R.id.more_countrys);
        // Row 3, the fourth country, has no titles.
        Activity titles = open(Browse.tap(countries, Browse.row(countries.findViewById(R.id.recyclerView), 3)));
        assertEquals(0, Browse.count(titles.findViewById(R.id.recyclerView)));
        assertEquals(View.VISIBLE, titles.findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void aTitleListOpenedOfflineSaysSo() throws Exception {
        Activity main = Browse.startApp();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device goes offline before the category is tapped, so the list's first request meets
        // no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent list = Browse.tap(main, Browse.row(Browse.fragment(main, HomeFragment.class).getView().findViewById(R.id.category_rv), 0));
        Activity titles = open(list);
        assertEquals("به اینترنت متصل نیستید", ((TextView) titles.findViewById(R.id.tv_noitem)).getText().toString());
        assertEquals(View.VISIBLE, titles.findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void aLiveTvCategoryListsItsChannels() throws Exception {
        Activity categories = fromHome(R.id.more_livetv);
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        assertEquals(2, Browse.count(list));
        Intent channels = Browse.tap(categories, Browse.row(list, 0));
        assertEquals("ItemTVActivity", Browse.screen(channels));
        Activity channelList = open(channels);
        RecyclerView grid = channelList.findViewById(R.id.recyclerView);
        assertEquals(2, Browse.count(grid));
        Intent player = Browse.tap(channelList, Browse.row(grid, 0));
        assertEquals("PlayerActivity", Browse.screen(player));
        // A channel row opens the player directly, with a non-empty stream address.
        assertTrue(player.getStringExtra("stream_url").length() > 0);
    }

    @Test
    public void aCollectionOfTheCollectionsListListsItsTitles() throws Exception {
        Browse.firstLaunch();
        // The collections list needs a logged-in user; the logged-out case is tested below.
        Browse.logIn("1");
        Activity collections = fromHome(R.id.all_collection);
        RecyclerView list = collections.findViewById(R.id.recyclerView);
        assertEquals(2, Browse.count(list));
        // The first collection holds three titles, more than a page (2), and lists them all.
        Intent titles = Browse.tap(collections, Browse.row(list, 0));
        assertEquals("collection", titles.getStringExtra("type"));
        assertEquals(3, Browse.count(open(titles).findViewById(R.id.recyclerView)));
    }

    @Test
    public void theCollectionsListAsksALoggedOutUserToLogIn() throws Exception {
        Activity collections = fromHome(R.id.all_collection);
        assertEquals(collections.getString(R.string.please_login_first_to_see_favorite_list),
                ((TextView) collections.findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void theActorsListPagesAndAnActorListsTheirTitles() throws Exception {
        Activity actors = fromHome(R.id.more_cast);
        RecyclerView list = actors.findViewById(R.id.recyclerView);
        assertEquals(2, Browse.count(list));
        Browse.scrollToBottom(list);
        assertEquals(4, Browse.count(list));
        Intent titles = Browse.tap(actors, Browse.row(list, 0));
        assertEquals("ItemMovieActivity", Browse.screen(titles));
        assertTrue(Browse.count(open(titles).findViewById(R.id.recyclerView)) > 0);
    }

    @Test
    public void favouritesListTheUsersTitles() throws Exception {
        Browse.firstLaunch();
        Browse.logIn("1");
        Activity favourites = fromAccount(R.id.fav);
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        assertEquals(1, Browse.count(list));
        assertEquals("درباره الی", name(Browse.row(list, 0)));

        // After the favourite call fails with 500, a pull-to-refresh reports the fetch_error text
        // as a toast.
        backend.server.fail("favorite", 500);
        Flows.pullToRefresh(favourites.findViewById(R.id.swipe_layout));
        AppHost.settle(800);
        assertEquals(favourites.getString(R.string.fetch_error), Flows.toast());
    }

    @Test
    public void favouritesAreNotOfferedToALoggedOutUser() throws Exception {
        Activity main = Browse.startApp();
        assertEquals(View.GONE, Browse.fragment(main, app.fragments.AccountFragment.class).getView().findViewById(R.id.fav).getVisibility());
    }

    @Test
    public void continueWatchingShowsTheNewestFirstResumesAndClears() throws Exception {
        Browse.firstLaunch();
        DetailsViewModel store = new DetailsViewModel((Application) MyAppClass.getAppContext());
        // History is cleared first so only the two rows inserted here are listed. Settling after
        // each insert makes the second row the newer one, which the list shows first.
        store.clearHistory();
        AppHost.settle(300);
        store.insert(new WatchItem("1", "درباره الی", "", 0.2f, 60_000L, "http://x/1.mp4", "movie", "mp4"));
        AppHost.settle(300);
        // A stream that never arrives, so the player holds the position it was sent to.
        store.insert(new WatchItem("3", "سفر به ستاره", "", 0.5f, 95_000L, backend.server.url() + "uploads/missing.mp4", "movie", "mp4"));
        AppHost.settle(300);
        Activity watching = fromAccount(R.id.conwhch);
        RecyclerView list = watching.findViewById(R.id.recyclerView);
        assertEquals(2, Browse.count(list));
        View newest = Browse.row(list, 0);
        assertEquals("سفر به ستاره", name(newest));

        Intent player = Browse.tap(watching, newest);
        assertEquals("PlayerActivity", Browse.screen(player));
        assertTrue(player.getBooleanExtra("continue_watching_bool", false));
        // With the default play method the player asks; "ادامه", remembered,
        // resumes where the row was saved and stores the choice.
        Robolectric.buildActivity(PlayerActivity.class, player).setup();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ask.findViewById(R.id.check).performClick();
        ask.findViewById(R.id.resume).performClick();
        // The player stays at the saved 95,000 ms because its stream never arrives, and choosing
        // resume with check ticked stores the choice as 1 under VIDEO_RESUME.
        assertEquals(95_000L, PlayerActivity.exoPlayer.getCurrentPosition());
        assertEquals(1, new org.dravinor.plus.utils.PreferenceStore(MyAppClass.getAppContext()).getInt("VIDEO_RESUME"));

        watching.findViewById(R.id.continue_watching_clear_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(800);
        assertEquals("چیزی پیدا نشد", ((TextView) watching.findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void downloadsListTheDownloadedFilesNewestFirst() throws Exception {
        // The two records have a title and quality but no path. The list shows the later-added one
        // first, with its name made of the title and quality, and that name is passed to the
        // player as stream_title.
        EpiModel first = new EpiModel();
        first.setserial("سفر به ستاره");
        first.setEpi("کیفیت 720");
        EpiModel second = new EpiModel();
        second.setserial("مستند دریای خزر");
        second.setEpi("کیفیت 720");
        Browse.firstLaunch();
        Hawk.put("my_downloads_temp", new ArrayList<>(Arrays.asList(first, second)));
        Activity downloads = fromAccount(R.id.dls);
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        assertEquals(2, Browse.count(list));
        assertEquals("مستند دریای خزر کیفیت 720", name(Browse.row(list, 0)));
        Intent player = Browse.tap(downloads, Browse.row(list, 0));
        assertEquals("PlayerActivity", Browse.screen(player));
        assertEquals("مستند دریای خزر کیفیت 720", player.getStringExtra("stream_title"));
    }
}
