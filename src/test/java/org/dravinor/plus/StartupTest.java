/*
 * Runs the app's launch path from the splash screen against a fake backend and checks which
 * screen, dialog or stored value it leads to. Tests use either the default BackendRule field or
 * build a BackendRule from changed fixture data and call before and after themselves inside
 * try/finally. AppHost.nextScreen waits up to the given milliseconds for the splash to start
 * another activity. A null result means the flow stopped on a dialog or a retry button. Flows
 * helpers build the splash with a given intent, read stored preferences, and find, read or confirm
 * the latest dialog.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.dravinor.plus.utils.ServerList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void launcherReachesTheHomePageAgainstTheBackend() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher intent goes through the full activity setup. The 20 s wait covers the
        // config and server checks, after which the main screen's view tree must contain a fixture
        // title.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();

        Intent next = AppHost.nextScreen(splash, 20_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppHost.open(next);
        AppHost.settle(2_000);
        assertTrue(AppHost.texts(main.getWindow().getDecorView(), new java.util.ArrayList<>()).contains("سفر به ستاره"));
    }
    @Test
    public void aShareLinkOpensTheMovieItNames() throws Exception {
        // The type and id in a share link's path route straight to the details screen with id "3"
        // and type "movie".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/share/movie/3.html"));
        Intent next = AppHost.nextScreen(Flows.splash(link), 20_000);
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        assertEquals("movie", next.getStringExtra("vType"));
    }

    @Test
    public void aNotificationOpensTheTitleItCarries() throws Exception {
        // Extras carried by a notification intent pass through to the details screen unchanged.
        Intent notification = new Intent(Intent.ACTION_MAIN).putExtra("id", "6").putExtra("vType", "tvseries");
        Intent next = AppHost.nextScreen(Flows.splash(notification), 20_000);
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("id"));
        assertEquals("tvseries", next.getStringExtra("vType"));
    }

    @Test
    public void mandatoryLoginOpensTheLoginScreenForNobodyAndMainForAStoredUser() throws Exception {
        // With mandatory_login set in the config, a launch with no user ends on the login screen
        // and the flag is stored. After a user and device id are stored, the next launch goes to
        // the main screen.
        BackendRule mandatory = new BackendRule(Flows.data(d -> Flows.appConfig(d).addProperty("mandatory_login", true)));
        mandatory.before();
        try {
            assertEquals(LoginActivity.class.getName(), Flows.launch().getComponent().getClassName());
            assertTrue(Flows.prefs().getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN"));
            Flows.androidId("reza-phone");
            Flows.storeUser("2", "Reza Karimi", "reza@example.com");
            assertEquals(MainActivity.class.getName(), Flows.launch().getComponent().getClassName());
        } finally {
            mandatory.after();
        }
    }

    @Test
    public void theConfigurationIsStored() throws Exception {
        // One launch stores the fixture's config values in both the preferences and Hawk.
        Flows.launch();
        assertEquals("2", Flows.prefs().getString("LOGIN_LIMIT"));
        assertEquals("https://example.com/subscribe/", Flows.prefs().getString("SUB_LINK"));
        assertEquals("email", com.orhanobut.hawk.Hawk.get("LOGIN_TYPE"));
        assertEquals("© دراوینور", com.orhanobut.hawk.Hawk.get("COPYRIGHT"));
    }

    @Test
    public void outsideTheRegionTheRefusalClosesTheApp() throws Exception {
        // Every geo entry reports country code "DE". The splash then does not move on within 4 s
        // and shows a refusal message, and confirming it finishes the splash.
        BackendRule abroad = new BackendRule(Flows.data(d -> d.getAsJsonArray("geo")
                .forEach(g -> g.getAsJsonObject().addProperty("countryCode", "DE"))));
        abroad.before();
        try {
            Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
            assertNull(AppHost.nextScreen(splash, 4_000));
            Dialog refusal = Flows.dialog();
            assertTrue(Flows.text(refusal.getWindow().getDecorView(), android.R.id.message).contains("ip ایران"));
            Flows.confirm();
            assertTrue(splash.isFinishing());
        } finally {
            abroad.after();
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndContinues() throws Exception {
        // A version code that the app treats as newer makes the splash stop on an update dialog
        // showing the change log. Choosing to continue still reaches the main screen.
        BackendRule newer = new BackendRule(Flows.data(d -> d.getAsJsonObject("config").getAsJsonObject("apk_update_info")
                .addProperty("version_code", "131")));
        newer.before();
        try {
            Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
            assertNull(AppHost.nextScreen(splash, 4_000));
            Dialog update = Flows.dialog();
            assertEquals("رفع اشکالات", Flows.text(update.getWindow().getDecorView(), R.id.change_logs));
            update.findViewById(R.id.goinapp).performClick();
            assertEquals(MainActivity.class.getName(), AppHost.nextScreen(splash, 5_000).getComponent().getClassName());
        } finally {
            newer.after();
        }
    }

    @Test
    public void aNonSkippableUpdateOffersOnlyTheDownload() throws Exception {
        // With is_skipable false, the continue button is gone. The update button instead fires an
        // ACTION_VIEW intent for the apk address.
        BackendRule newer = new BackendRule(Flows.data(d -> {
            JsonObject info = d.getAsJsonObject("config").getAsJsonObject("apk_update_info");
            info.addProperty("version_code", "131");
            info.addProperty("is_skipable", false);
        }));
        newer.before();
        try {
            Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
            assertNull(AppHost.nextScreen(splash, 4_000));
            Dialog update = Flows.dialog();
            assertEquals(View.GONE, update.findViewById(R.id.goinapp).getVisibility());
            update.findViewById(R.id.updateapp).performClick();
            Intent download = AppHost.nextScreen(splash, 1_000);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://example.com/app.apk", download.getDataString());
        } finally {
            newer.after();
        }
    }

    @Test
    public void aStoredUsersSubscriptionIsRefreshed() throws Exception {
        // The backend grants user "2" a 30-day package. Launching refreshes the subscription,
        // storing status "active" and the package title.
        backend.server.grantSubscription("2", "یک ماهه", 30);
        Flows.loggedIn("2", "Reza Karimi", "reza@example.com", "reza-phone");
        assertEquals(MainActivity.class.getName(), Flows.launch().getComponent().getClassName());
        assertEquals("active", Flows.prefs().getString("SUBS_COLUMN_STATUS"));
        assertEquals("یک ماهه", Flows.prefs().getString("SUBS_COLUMN_PACKAGE_TITLE"));
    }

    @Test
    public void aUserOnAnUnknownDeviceIsLoggedOutAndAsked() throws Exception {
        // The stored device id is not the one the backend knows for this user. The splash stops,
        // clears LOGGED and the user id, and its dialog's login button opens the login screen.
        Flows.loggedIn("1", "سارا احمدی", "sara@example.com", "someone-elses-phone");
        Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
        assertNull(AppHost.nextScreen(splash, 4_000));
        assertFalse(Flows.prefs().getBoolean("LOGGED"));
        assertNull(Flows.prefs().getString("USER_COLUMN_USER_ID"));
        Flows.dialog().findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextScreen(splash, 1_000).getComponent().getClassName());
    }

    @Test
    public void afterEveryServerFailedRetryTriesAgain() throws Exception {
        // ServerList.servers is static and shared by every test. The first address is pointed at a
        // local port that refuses connections, so the splash shows the connection error and a
        // visible retry button. The working address is put back before retry, which then reaches
        // the main screen.
        String working = ServerList.servers.get(0);
        ServerList.servers.set(0, "http://localhost:9/");
        Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
        assertNull(AppHost.nextScreen(splash, 3_000));
        assertEquals("خطا در اتصال به سرور", Flows.text(splash.getWindow().getDecorView(), R.id.serverlog));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tryagain).getVisibility());
        ServerList.servers.set(0, working);
        splash.findViewById(R.id.tryagain).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextScreen(splash, 10_000).getComponent().getClassName());
    }

    @Test
    public void aFailedSubscriptionRefreshOffersRetry() throws Exception {
        Flows.loggedIn("2", "Reza Karimi", "reza@example.com", "reza-phone");
        // Only the subscription check call fails, yet the splash shows the same connection error
        // and retry. Setting the call back to 200 lets the retry finish the launch.
        backend.server.fail("check_user_subscription_status_application_plus", 0);
        Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
        assertNull(AppHost.nextScreen(splash, 3_000));
        assertEquals("خطا در اتصال به سرور", Flows.text(splash.getWindow().getDecorView(), R.id.serverlog));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tryagain).getVisibility());
        backend.server.fail("check_user_subscription_status_application_plus", 200);
        splash.findViewById(R.id.tryagain).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextScreen(splash, 10_000).getComponent().getClassName());
    }

    @Test
    public void withoutTheMessagingAppTheChannelOpensInTheBrowser() throws Exception {
        Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
        // The first wait just lets the splash finish its checks. With only a browser available,
        // the channel button opens the channel's web address.
        AppHost.nextScreen(splash, 20_000);
        Flows.browserOnly();
        splash.findViewById(R.id.telegram_btn).performClick();
        assertEquals("https://t.me/example_channel", AppHost.nextScreen(splash, 1_000).getDataString());
    }

    @Test
    public void afterTheForcedLogoutTheAppCanBeUsedWithoutLogin() throws Exception {
        // After the same forced logout, the dialog's continue button goes to the main screen with
        // no login.
        Flows.loggedIn("1", "سارا احمدی", "sara@example.com", "someone-elses-phone");
        Activity splash = Flows.splash(new Intent(Intent.ACTION_MAIN));
        assertNull(AppHost.nextScreen(splash, 4_000));
        Flows.dialog().findViewById(R.id.goinapp).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextScreen(splash, 1_000).getComponent().getClassName());
    }
}
