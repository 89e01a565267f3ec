/*
 * Robolectric tests of the home feed. A backend rule serves the sample data built with a page size
 * of 10, and each test launches the app with Browse.startApp and then reads the HomeFragment's
 * view. The tests assert item counts and visibilities in the sliders and strips, the intents that
 * taps start, the bell and subscription label for logged-in and logged-out users, and the offline
 * refresh. Two tests change the device or server first: one registers only a browser, and one
 * starts its own rule with edited data and stops it in a finally block.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;

import app.fragments.HomeFragment;
import org.dravinor.plus.utils.MyAppClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public BackendRule backend = new BackendRule(Browse.dataWithPageSize(10));

    private static View home(Activity main) {
        return Browse.fragment(main, HomeFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theFeedFillsTheSlidersAndStrips() throws Exception {
        View home = home(Browse.startApp());
        // The counts below all come from the sample data: nine slides, seven genres, two
        // categories, four countries, two trailers, two live channels and five titles in the
        // featured genre strip.
        assertEquals(9, ((ViewPager) home.findViewById(R.id.c_viewPager_home)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.slider_layout2).getVisibility());
        assertEquals(7, Browse.count(home.findViewById(R.id.recyclerView_show_genre)));
        assertEquals(2, Browse.count(home.findViewById(R.id.category_rv)));
        assertEquals(4, Browse.count(home.findViewById(R.id.country_rv)));
        assertEquals(2, Browse.count(home.findViewById(R.id.trailer_rv)));
        assertEquals(2, Browse.count(home.findViewById(R.id.livetv_text_rv)));
        assertEquals(5, Browse.count(home.findViewById(R.id.recyclerView_by_genre2)));
        assertEquals("برترین\u200cهای سینمای ایران", text(home, R.id.collection_name));
        assertEquals(3, Browse.count(home.findViewById(R.id.recyclerView_collection)));
        // A gone coordinator_lyt means no empty or error view is shown. The offline test below
        // expects it visible.
        assertEquals(View.GONE, home.findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void fewerFeaturedGenresOrAnEmptyAnswerStillOpenTheHome() throws Exception {
        BackendRule few = new BackendRule(Flows.data(d -> {
            // The loop starts at index 2, so only the first two genres stay featured, which is why
            // the strip then holds two titles.
            for (int i = 2; i < d.getAsJsonArray("genres").size(); i++) {
                d.getAsJsonArray("genres").get(i).getAsJsonObject().addProperty("featured", "0");
            }
        }));
        // This rule is not a @Rule, so before is called by hand and the finally block runs after
        // even when an assertion fails.
        few.before();
        try {
            View home = home(Browse.startApp());
            assertEquals(2, Browse.count(home.findViewById(R.id.recyclerView_by_genre2)));
            // Once the home reply is the literal null, the next launch shows no featured titles
            // and leaves the shimmer placeholder visible.
            few.server.answer("home_content_for_android_app", "null");
            View empty = home(Browse.startApp());
            assertEquals(0, Browse.count(empty.findViewById(R.id.recyclerView_by_genre2)));
            assertEquals(View.VISIBLE, empty.findViewById(R.id.shimmer).getVisibility());
        } finally {
            few.after();
        }
    }

    @Test
    public void withoutTheMessagingAppTheChannelOpensInTheBrowser() throws Exception {
        Activity main = Browse.startApp();
        // browserOnly registers only an https browser and turns on activity checks, so the started
        // intent is expected to carry the channel's https address, not the tg: link seen in the
        // social-buttons test.
        Flows.browserOnly();
        home(main).findViewById(R.id.telegram_btn).performClick();
        assertEquals("https://t.me/example_channel", Browse.started(main).getDataString());
    }

    @Test
    public void aHomeOpenedAgainShowsEachTrailerOnce() throws Exception {
        // The first launch is thrown away. The second must still show two trailers, not a second
        // copy of the first launch's list.
        Browse.startApp();
        View home = home(Browse.startApp());
        assertEquals(2, Browse.count(home.findViewById(R.id.trailer_rv)));
    }

    @Test
    public void aSlideOpensWhatItPointsAt() throws Exception {
        Activity main = Browse.startApp();
        ViewPager slider = home(main).findViewById(R.id.c_viewPager_home);
        // instantiateItem builds each slide's view without scrolling the pager. Positions 0, 2 to
        // 8 cover a movie, genre, country, a slide that needs login (the user is logged out), an
        // in-app web page, an outside link, the store link and a share chooser. Position 1 is not
        // tapped.
        View movie = (View) slider.getAdapter().instantiateItem(slider, 0);
        Intent details = Browse.tap(main, movie);
        assertEquals("DetailsActivity", Browse.screen(details));
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("1", details.getStringExtra("id"));

        View genre = (View) slider.getAdapter().instantiateItem(slider, 2);
        Intent list = Browse.tap(main, genre);
        assertEquals("ItemMovieActivity", Browse.screen(list));
        assertEquals("genre", list.getStringExtra("type"));
        assertEquals("1", list.getStringExtra("id"));

        Intent country = Browse.tap(main, (View) slider.getAdapter().instantiateItem(slider, 3));
        assertEquals("ItemMovieActivity", Browse.screen(country));
        assertEquals("country", country.getStringExtra("type"));
        assertEquals("LoginActivity", Browse.screen(Browse.tap(main, (View) slider.getAdapter().instantiateItem(slider, 4))));
        Intent web = Browse.tap(main, (View) slider.getAdapter().instantiateItem(slider, 5));
        assertEquals("WebViewActivity", Browse.screen(web));
        assertEquals("https://example.com/blog", web.getStringExtra("url"));
        assertEquals("https://example.com", Browse.tap(main, (View) slider.getAdapter().instantiateItem(slider, 6)).getDataString());
        assertEquals("market://details?id=org.dravinor.plus", Browse.tap(main, (View) slider.getAdapter().instantiateItem(slider, 7)).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, Browse.tap(main, (View) slider.getAdapter().instantiateItem(slider, 8)).getAction());
    }

    @Test
    public void theMoreButtonsOpenTheirScreens() throws Exception {
        Activity main = Browse.startApp();
        View home = home(main);
        int[] buttons = {R.id.genre_more_btn, R.id.more_countrys, R.id.more_cast, R.id.more_livetv, R.id.all_collection, R.id.see_collection};
        String[] screens = {"GenreActivity", "CountryFragment", "ActorsListActivity", "LiveTvActivity", "CollectionActivity", "ItemMovieActivity"};
        // buttons and screens are read in parallel, so the button at index i must open the screen
        // at index i.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], Browse.screen(Browse.started(main)));
        }
    }

    @Test
    public void theSocialButtonsOpenTheChannelLinks() throws Exception {
        Activity main = Browse.startApp();
        View home = home(main);
        home.findViewById(R.id.telegram_btn).performClick();
        assertEquals("tg://resolve?domain=example_channel", Browse.started(main).getDataString());
        home.findViewById(R.id.instagram_btn).performClick();
        // The profile link ends in an empty name after _u/.
        assertEquals("http://instagram.com/_u/", Browse.started(main).getDataString());
    }

    @Test
    public void aCategoryCardOpensItsTitles() throws Exception {
        Activity main = Browse.startApp();
        Intent list = Browse.tap(main, Browse.row(home(main).findViewById(R.id.category_rv), 0));
        assertEquals("ItemMovieActivity", Browse.screen(list));
        assertEquals("category", list.getStringExtra("type"));
    }

    @Test
    public void theBellCountsFollowedTitlesUpdatedSinceLastSeen() throws Exception {
        // User 1 is logged in, and title 6's last-seen time is stored in followed_updates, so the
        // bell counts that title as updated since and shows 1.
        Browse.firstLaunch();
        Browse.logIn("1");
        long before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-04-01 10:00:00").getTime();
        MyAppClass.getAppContext().getSharedPreferences("followed_updates", Context.MODE_PRIVATE).edit().putLong("6", before).commit();
        Activity main = Browse.startApp();
        View home = home(main);
        assertEquals(View.VISIBLE, home.findViewById(R.id.unread_messages).getVisibility());
        assertEquals("1", text(home, R.id.unread_messages));
        assertEquals("بدون اشتراک", text(home, R.id.subscribe_date));

        // The bell opens the updates panel and close_notif hides it again. Opening it once more
        // and tapping see_updates moves the main pager to page 2.
        home.findViewById(R.id.movie_updates_btn).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.show_notif).getVisibility());
        home.findViewById(R.id.close_notif).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.show_notif).getVisibility());
        home.findViewById(R.id.movie_updates_btn).performClick();
        home.findViewById(R.id.see_updates).performClick();
        AppHost.settle(300);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    @Test
    public void theBellIsHiddenAndTheLabelIsTheAppNameWhenLoggedOut() throws Exception {
        View home = home(Browse.startApp());
        // When logged out, the bell's container is gone and the label shows the app name instead
        // of a subscription.
        assertEquals(View.GONE, home.findViewById(R.id.movie_updates).getVisibility());
        assertEquals(MyAppClass.getAppContext().getString(R.string.app_name), text(home, R.id.subscribe_date));
    }

    @Test
    public void aGrantedSubscriptionShowsItsDaysLeft() throws Exception {
        Browse.firstLaunch();
        Browse.logIn("1");
        // A 30-day subscription granted to user 1 on the server appears on the label as 30 days
        // left, and tapping the label opens the subscription screen.
        backend.server.grantSubscription("1", "یک ماهه", 30);
        Activity main = Browse.startApp();
        View home = home(main);
        assertEquals("اشتراک : 30 روز", text(home, R.id.subscribe_date));
        home.findViewById(R.id.subscribe_date).performClick();
        assertEquals("SubscriptionActivity", Browse.screen(Browse.started(main)));
    }

    @Test
    public void refreshingOfflineShowsTheNoInternetMessage() throws Exception {
        Activity main = Browse.startApp();
        View home = home(main);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the connectivity manager.
        shadowOf(cm).setActiveNetworkInfo(null);
        Flows.pullToRefresh(home.findViewById(R.id.swipe_layout));
        AppHost.settle(300);
        assertEquals(main.getString(R.string.no_internet), text(home, R.id.tv_noitem));
        assertEquals(View.VISIBLE, home.findViewById(R.id.coordinator_lyt).getVisibility());
        // The failed refresh also empties the country strip, which held four items before.
        assertEquals(0, Browse.count(home.findViewById(R.id.country_rv)));
    }
}
