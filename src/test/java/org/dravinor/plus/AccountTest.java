/*
 * Robolectric tests for the main screen's navigation, its exit dialog and the account tab, each
 * against a fresh fake backend. The logged-out or logged-in state is set through Flows before the
 * main screen is built. Each click that should navigate is checked by the class name in the next
 * started intent.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragments.AccountFragment;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Finds the view of the AccountFragment among the activity's fragments, and fails the test if
     * the tab is not attached.
     */
    private static View accountTab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no account tab");
    }

    /**
     * Waits up to two seconds for a started screen and returns its class name, or null when
     * nothing started.
     */
    private static String opened(Activity from) throws Exception {
        Intent next = AppHost.nextScreen(from, 2_000);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The login state is written before the main screen is built.
     */
    private Activity loggedInMain() throws Exception {
        Flows.loggedIn("2", "Reza Karimi", "reza@example.com", "reza-phone");
        return Flows.main();
    }

    @Test
    public void thePagesFollowTheBottomNavigationAndOpenOnHome() throws Exception {
        Activity main = Flows.main();
        ViewPager pager = main.findViewById(R.id.vp_horizontal_ntb);
        BottomNavigationView nav = main.findViewById(R.id.bottomify_nav);
        // The pager opens on page 3 with Home selected. Account maps to page 0 and search to 1,
        // and moving the pager to page 2 selects playlist2, so the binding works both ways.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.id.home_nav, nav.getSelectedItemId());
        nav.setSelectedItemId(R.id.acc_nav);
        assertEquals(0, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.search_nav);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(R.id.playlist2, nav.getSelectedItemId());
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        Activity main = Flows.main();
        // The first back press shows the dialog, and its goinapp button closes it while keeping
        // the activity. After another back press, the updateapp button finishes the activity.
        main.onBackPressed();
        Dialog exit = Flows.dialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.goinapp).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Flows.dialog().findViewById(R.id.updateapp).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreOpensTheWebPage() throws Exception {
        Activity main = Flows.main();
        Flows.click(main.getWindow().getDecorView(), R.id.more);
        Intent next = AppHost.nextScreen(main, 1_000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("url"));
    }

    @Test
    public void showFeedTabMovesToTheFeedPage() throws Exception {
        MainActivity main = (MainActivity) Flows.main();
        // Page 2 is the feed page.
        main.showFeedTab();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    @Test
    public void loggedOutTheTabOffersLoginOnly() throws Exception {
        Activity main = Flows.main();
        View tab = accountTab(main);
        // Logged out, the header, profile and payments rows are hidden, and the sign_out row
        // carries other text and opens login.
        assertEquals(View.GONE, tab.findViewById(R.id.layoutnams).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.profile).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.payments).getVisibility());
        assertEquals("ورود / ثبت نام", Flows.text(tab, R.id.sign_out));
        assertEquals("© دراوینور", Flows.text(tab, R.id.code_team));
        Flows.click(tab, R.id.sign_out);
        assertEquals(LoginActivity.class.getName(), opened(main));
        // The subscription row also opens login and shows the login_first toast.
        Flows.click(tab, R.id.subscr);
        assertEquals(LoginActivity.class.getName(), opened(main));
        assertEquals(main.getString(R.string.login_first), Flows.toast());
    }

    @Test
    public void loggedInTheHeaderShowsTheUserAndTheRowsOpenTheirScreens() throws Exception {
        Activity main = loggedInMain();
        View tab = accountTab(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutnams).getVisibility());
        assertEquals("Reza Karimi", Flows.text(tab, R.id.title));
        assertEquals("reza@example.com", Flows.text(tab, R.id.email));
        // rows and screens are parallel arrays: the row id at index i must open screens[i].
        // profile and go_edite_profile both open ProfileActivity, and support opens the web view.
        int[] rows = {R.id.profile, R.id.go_edite_profile, R.id.payments, R.id.invite, R.id.reports, R.id.conwhch, R.id.dls,
                R.id.settings, R.id.fav, R.id.subscr, R.id.support};
        Class<?>[] screens = {ProfileActivity.class, ProfileActivity.class, PaymentsActivity.class, InviteActivity.class,
                ReportsActivity.class, org.dravinor.plus.nav_fragments.Activitywhatch.class, DownloadsActivity.class,
                SettingsActivity.class, org.dravinor.plus.nav_fragments.FavoriteFragment.class, SubscriptionActivity.class,
                WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Flows.click(tab, rows[i]);
            assertEquals(screens[i].getName(), opened(main));
        }
    }

    @Test
    public void withoutASubscriptionNoBadgeIsShown() throws Exception {
        View tab = accountTab(loggedInMain());
        assertEquals(View.GONE, tab.findViewById(R.id.subscriber).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.subscribe_date).getVisibility());
    }

    @Test
    public void aSubscriberSeesTheDaysLeft() throws Exception {
        // A 30-day grant must show the badge, change the subscription row's label and report
        // exactly 30 days left.
        backend.server.grantSubscription("2", "یک ماهه", 30);
        View tab = accountTab(loggedInMain());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.subscriber).getVisibility());
        assertEquals("تمدید اشتراک", Flows.text(tab, R.id.subscr));
        assertEquals("اشتراک باقی مانده : 30 روز", Flows.text(tab, R.id.subscribe_date));
    }

    @Test
    public void aMovieRequestNeedsAllFourFieldsAndIsRecorded() throws Exception {
        Activity main = loggedInMain();
        Flows.click(accountTab(main), R.id.shareapp);
        View form = Flows.dialog().getWindow().getDecorView();
        // With three of the four fields filled, send must record nothing; adding the message must
        // record one request carrying the movie name.
        Flows.type(form, R.id.nameEditText, "رضا");
        Flows.type(form, R.id.emailEditText, "reza@example.com");
        Flows.type(form, R.id.movieNameEditText, "جدایی نادر از سیمین");
        Flows.click(form, R.id.sendButton);
        AppHost.settle(500);
        assertEquals(0, backend.server.records("requests").size());
        Flows.type(form, R.id.messageEditText, "لطفا اضافه کنید");
        Flows.click(form, R.id.sendButton);
        AppHost.settle(1_000);
        assertEquals(1, backend.server.records("requests").size());
        assertEquals("جدایی نادر از سیمین",
                backend.server.records("requests").get(0).getAsJsonObject().get("movie_name").getAsString());
        assertEquals("درخواست ارسال شد.", Flows.toast());
    }

    @Test
    public void signingOutLogsTheDeviceOutAndRestarts() throws Exception {
        Activity main = loggedInMain();
        // Confirming sign-out must go to splash and clear LOGGED and the user id. After a wait,
        // the backend must no longer list this device id.
        Flows.click(accountTab(main), R.id.sign_out);
        Flows.confirm();
        assertEquals(SplashScreenActivity.class.getName(), opened(main));
        assertFalse(Flows.prefs().getBoolean("LOGGED"));
        assertNull(Flows.prefs().getString("USER_COLUMN_USER_ID"));
        AppHost.settle(1_000);
        for (JsonElement d : backend.server.records("devices")) {
            assertFalse(d.getAsJsonObject().get("android_id").getAsString().equals("reza-phone"));
        }
    }

    @Test
    public void aRefusedServerSignOutStillSignsOut() throws Exception {
        Activity main = loggedInMain();
        // The server refuses logout with 500; the local sign-out and the restart must still
        // happen.
        backend.server.fail("log_out_user", 500);
        Flows.click(accountTab(main), R.id.sign_out);
        Flows.confirm();
        assertEquals(SplashScreenActivity.class.getName(), opened(main));
        AppHost.settle(1_000);
        assertFalse(Flows.prefs().getBoolean("LOGGED"));
    }
}
