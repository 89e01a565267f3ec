/*
 * Drives the details screen in Robolectric against the backend that BackendRule starts for each
 * test, checking which gate each button meets (login, subscription, single sale) and what the
 * server stores afterwards. Each test instance builds its own data file through
 * sampleDataWithDevice, and setUp aligns the device id and the stored flags. Tests then log in
 * through preferences where they need a user and open the screen with open or start. Clicks go
 * through click, which waits so server answers land before assertions. started pops the next
 * started activity, count reads the server's tables to check writes, and backend.server.fail
 * injects an error before the action it targets.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.dravinor.plus.nav_fragments.Activitywhatch;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import host.AppHost;

/** The details screen as the app opens it, its gates and its buttons, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {

    /** The sample data with this device registered for user 3, as a login on it would leave it. */
    @Rule
    public BackendRule backend = new BackendRule(sampleDataWithDevice());

    private static String sampleDataWithDevice() {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject device = new JsonObject();
            device.addProperty("id", "3");
            device.addProperty("user_id", "3");
            device.addProperty("android_id", "test-phone");
            device.addProperty("device_type", "android");
            device.addProperty("device_model", "Robolectric");
            data.getAsJsonArray("devices").add(device);
            // Every title must carry videos_id, or get() returns null and getAsString throws.
            for (JsonElement title : data.getAsJsonArray("titles")) {
                String id = title.getAsJsonObject().get("videos_id").getAsString();
                if (id.equals("2") || id.equals("4")) {
                    title.getAsJsonObject().addProperty("is_paid", id.equals("2") ? "2" : "3");
                }
            }
            Path file = Files.createTempFile("details", ".json");
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            return file.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Created with the test instance; setUp, login and the tests all write the same app
     * preferences through it.
     */
    private final PreferenceStore store = new PreferenceStore(MyAppClass.getAppContext());

    /**
     * Runs before each test and sets ANDROID_ID to the value of the device sampleDataWithDevice
     * registered for user 3. It stores "0" under IS_APP_FREE and IS_DOWNLOAD_FREE, and the string
     * "true" under five Hawk keys, so every test starts from the same flag values whatever an
     * earlier test left.
     */
    @Before
    public void setUp() {
        Settings.Secure.putString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
        store.putString("IS_APP_FREE", "0");
        store.putString("IS_DOWNLOAD_FREE", "0");
        for (String key : new String[]{"COUNTING_VISIBLE", "EXTERNAL_DOWNLOAD", "EXTERNAL_PLAYER", "INTERNAL_DOWNLOAD", "SHARE_VISIBLE"}) {
            Hawk.put(key, "true");
        }
    }

    /**
     * Logs a user in only through the two preference keys, with no screen or server call; the
     * device id needed for that user is already set by setUp.
     */
    private void login(String userId) {
        store.putBoolean("LOGGED", true);
        store.putString("USER_COLUMN_USER_ID", userId);
    }

    /**
     * Shortcut for start when a test needs the activity and not its controller.
     */
    static DetailsActivity open(String type, String id) throws Exception {
        return start(type, id).get();
    }

    /** The details screen as a title's row opens it, once its first answers came. */
    static ActivityController<DetailsActivity> start(String type, String id) throws Exception {
        Intent intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
        intent.putExtra("vType", type);
        intent.putExtra("id", id);
        // setup() takes the activity through create, start, resume and visible, so it has already
        // sent its first requests to the backend.
        ActivityController<DetailsActivity> screen = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        // A fixed one-second settle for those first answers; callers assert on the filled screen
        // right after it returns.
        AppHost.settle(1_000);
        return screen;
    }

    /**
     * Lays the list out at 1000 by 2000 so its first rows get attached, then returns the child at
     * index. This is an index among attached children, not an adapter position, so an index past
     * the rows that fit gives null.
     */
    static View row(RecyclerView list, int index) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    /**
     * Consumes the next entry of Robolectric's started-activity record and returns its class name.
     * It returns null when nothing was started or the intent names no component. Two calls in a
     * row therefore read two different starts.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * Clicks a view of the activity's own layout (not a dialog's), then waits 600 ms so any
     * request the click fires is answered before the caller asserts.
     */
    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppHost.settle(600);
    }

    /** How many of the server's records in table have the given key/value pairs. */
    private int count(String table, String... pairs) {
        int n = 0;
        for (JsonElement e : backend.server.records(table)) {
            boolean all = true;
            // Pairs are read two at a time as key then value, so an odd number of arguments throws
            // at pairs[i + 1]. For example, count("favorites", "user_id", "2", "videos_id", "3")
            // counts records whose user_id is "2" and whose videos_id is "3".
            for (int i = 0; i < pairs.length; i += 2) {
                // A record lacking a key fails that pair, and &= keeps it failed. Values are
                // compared through getAsString, so a JSON number 3 and the string "3" both match.
                all &= e.getAsJsonObject().has(pairs[i]) && e.getAsJsonObject().get(pairs[i]).getAsString().equals(pairs[i + 1]);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aShareLinkThroughSplashOpensAPaidTitleThatAGrantedSubscriberPlays() throws Exception {
        login("3");
        // Setting Splash's three first-run flags to false makes this a later launch; Browse notes
        // that the first launch resets the login, which this test needs kept.
        MyAppClass.getAppContext().getSharedPreferences("SplashScreenActivity", 0).edit().putBoolean("firstTimee", false)
                .putBoolean("firstTimeinthisversion", false).putBoolean("firstTimeinthisversion2", false).commit();
        backend.server.grantSubscription("3", "یک ماهه", 30);
        // The link is the share path of title 1 on the rule's server, the same form
        // shareSendsTheTitlesLink finds in shared text.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.server.url() + "share/movie/1.html"));
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, link).setup().get();
        // Waits up to 15 s for Splash to start its next screen, which must be the details screen
        // for the linked title.
        Intent next = AppHost.nextScreen(splash, 15_000);
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = AppHost.open(next);
        AppHost.settle(1_000);
        assertEquals("درباره الی", ((TextView) details.findViewById(R.id.text_name)).getText().toString());

        click(details, R.id.watch_now_bt);
        // With the subscription granted, the watch button shows the server picker with two rows,
        // and started finds nothing because no login or subscription screen was opened.
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.serverRv)).getAdapter().getItemCount());
        assertNull(started(details));
    }

    @Test
    public void aSlideOnTheHomePageOpensItsTitle() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Starts the app from the launcher intent as Browse.startApp does, without its checks,
        // then gives the home page 2 s to load.
        Activity main = AppHost.open(AppHost.nextScreen(Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get(), 20_000));
        AppHost.settle(2_000);
        android.view.ViewGroup slides = main.findViewById(R.id.c_viewPager_home);
        // The slide pager is measured and laid out by hand so its first slide exists as a child to
        // click.
        slides.measure(1000, 1000);
        slides.layout(0, 0, 1000, 1000);
        slides.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = AppHost.open(next);
        AppHost.settle(1_000);
        assertEquals("درباره الی", ((TextView) details.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginToPlayOrDownloadAPaidTitle() throws Exception {
        // With no login stored, both the watch and the download button start LoginActivity; each
        // started call consumes its own start.
        DetailsActivity activity = open("movie", "1");
        click(activity, R.id.watch_now_bt);
        assertEquals(LoginActivity.class.getName(), started(activity));
        click(activity, R.id.download_bt);
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    /** A row of the file list (title 2 paid "2", title 4 sold singly) plays only where the watch button would. */
    @Test
    public void aListRowPlaysOnlyWhereTheWatchButtonWould() throws Exception {
        Flows.loggedIn("3", "Sara", "sara@example.com", "test-phone");
        // The player is a static field, so it is cleared first; a player left by an earlier test
        // in the same process would otherwise decide the null and not-null checks.
        DetailsActivity.mediaPlayer = null;
        row(open("movie", "2").findViewById(R.id.rv_server_list), 0).findViewById(R.id.lyt_parent).performClick();
        // The resume button's label tells the two dialogs apart: one label for title 2 (is_paid
        // "2") and another for title 4 (is_paid "3").
        assertEquals("خرید اشتراک", text(ShadowDialog.getLatestDialog()));
        row(open("movie", "4").findViewById(R.id.rv_server_list), 0).findViewById(R.id.lyt_parent).performClick();
        assertEquals("خرید", text(ShadowDialog.getLatestDialog()));
        // Neither row click created a player.
        assertNull(DetailsActivity.mediaPlayer);

        // Once the server grants user 3 a subscription and Flows.launch has run, the same row
        // click on title 2 creates a player; the settle lets it start.
        backend.server.grantSubscription("3", "یک ماهه", 30);
        Flows.launch();
        row(open("movie", "2").findViewById(R.id.rv_server_list), 0).findViewById(R.id.lyt_parent).performClick();
        AppHost.settle(600);
        assertNotNull(DetailsActivity.mediaPlayer);
    }

    /**
     * Reads the label of a payment dialog's resume button; throws if the dialog has no such view.
     */
    private static String text(Dialog payment) {
        return ((TextView) payment.findViewById(R.id.resume)).getText().toString();
    }

    @Test
    public void anUnsubscribedUserGetsTheSubscribeDialogForAPaidTitleWhichOpensSubscription() throws Exception {
        login("3");
        DetailsActivity activity = open("movie", "1");
        // Logged in but without a subscription, the watch button shows a dialog with a resume
        // button, whose click starts SubscriptionActivity.
        click(activity, R.id.watch_now_bt);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertNotNull(pay.findViewById(R.id.resume));
        pay.findViewById(R.id.resume).performClick();
        assertEquals(SubscriptionActivity.class.getName(), started(activity));

        click(activity, R.id.download_bt);
        // The download button opens a second dialog, a different object from the first, that again
        // has a resume button.
        assertTrue(ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().findViewById(R.id.resume) != null);
    }

    @Test
    public void aFreeTitlePlaysItsChosenServerAndIsListedForContinueWatching() throws Exception {
        // Title 5 plays with no login.
        DetailsActivity activity = open("movie", "5");
        click(activity, R.id.watch_now_bt);
        Dialog servers = ShadowDialog.getLatestDialog();
        // Clicking the picker's first server starts playback; the uri is checked only by its
        // ending, so the server's host and port do not matter.
        row(servers.findViewById(R.id.serverRv), 0).performClick();
        AppHost.settle(1_500);
        Player player = ((PlayerView) activity.findViewById(R.id.video_view)).getPlayer();
        assertNotNull(player);
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("uploads/sample.mp4"));

        // The continue-watching list is a separate activity built fresh. After it loads,
        // AppHost.texts collects the text of every view under its window, and the played title's
        // name must be among them.
        Activity list = Robolectric.buildActivity(Activitywhatch.class).setup().get();
        AppHost.settle(1_000);
        assertTrue(AppHost.texts(list.getWindow().getDecorView(), new ArrayList<>()).contains("مستند دریای خزر"));
    }

    /** The scan answers with a TV on this machine, which gets the playing stream and the user. */
    @Test
    public void sendToTvHandsTheScannedTvTheStreamAndTheUser() throws Exception {
        Flows.loggedIn("3", "Sara", "sara@example.com", "test-phone");
        // A one-slot array lets the handler lambda store the query it received, since a lambda may
        // only capture effectively final locals.
        String[] asked = {null};
        // A local HTTP server plays the TV; port 0 lets the system pick a free port, which the
        // scan result reads back through getAddress.
        HttpServer tv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path is answered: the handler keeps the raw query and replies 200 with a JSON body
        // whose success field is "true".
        tv.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getRawQuery();
            byte[] body = "{\"success\":\"true\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        tv.start();
        try {
            DetailsActivity activity = open("movie", "5");
            click(activity, R.id.watch_now_bt);
            row(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv), 0).performClick();
            click(activity, R.id.send_to_tv);
            // The send button starts the barcode scanner for a result; the test answers with a
            // SCAN_RESULT pointing at the local server's /play path with query tv=1.
            ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                    new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1:" + tv.getAddress().getPort() + "/play?tv=1"));
            // Polls at most 50 times 100 ms, about 5 s, and stops as soon as a request has
            // arrived; the extra 300 ms lets the app handle the reply and show its toast.
            for (int i = 0; i < 50 && asked[0] == null; i++) {
                AppHost.settle(100);
            }
            AppHost.settle(300);
            // The app keeps the scanned tv=1 and appends video_url, the playing file on the
            // backend, and user_id 3; the raw query must carry the url's slashes and colons as
            // they are.
            assertEquals("tv=1&video_url=" + backend.server.url() + "uploads/sample.mp4&user_id=3", asked[0]);
            assertEquals("تصویر منتقل شد!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stops the local server even when an assertion fails, so its port and thread are
            // released.
            tv.stop(0);
        }
    }

    @Test
    public void favouriteAndFollowAreAddedAndRemovedAtTheServer() throws Exception {
        login("2");
        DetailsActivity activity = open("movie", "3");
        // Favouriting and following both add to favorites for user 2 and title 3, as the counts
        // show. Tracing from a start of b: add fails with code 0 and both clicks leave b; add then
        // passes with 200 and both clicks make b+2; remove fails with 500 and the count stays b+2;
        // remove at 200 brings it back to b.
        int before = count("favorites", "user_id", "2", "videos_id", "3");
        // After each failed round, every control must be visible again and both spinners hidden.
        int[] shown = {R.id.add_fav, R.id.notif_iv, R.id.notif_add_text};
        int[] hidden = {R.id.add_fav_progress, R.id.notif_progressBar};
        // Each call fails once first: the control comes back and nothing changes at the server.
        for (String call : new String[] {"add_favorite", "remove_favorite"}) {
            // Code 0 for the add call and 500 for the remove call, so two kinds of failure are
            // covered; 200 at the end of the round lets the retry through.
            backend.server.fail(call, call.equals("add_favorite") ? 0 : 500);
            click(activity, R.id.add_fav);
            click(activity, R.id.notif_add);
            for (int id : shown) {
                assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            }
            for (int id : hidden) {
                assertEquals(View.GONE, activity.findViewById(id).getVisibility());
            }
            assertEquals(call.equals("add_favorite") ? before : before + 2, count("favorites", "user_id", "2", "videos_id", "3"));
            backend.server.fail(call, 200);
            click(activity, R.id.add_fav);
            click(activity, R.id.notif_add);
        }
        assertEquals(before, count("favorites", "user_id", "2", "videos_id", "3"));
    }

    @Test
    public void aCommentOrReplyRefusedByTheServerSaysSo() throws Exception {
        login("2");
        // The expected toast is read from the app's own resources, so the test compares it with
        // whatever text error_toast holds.
        String error = MyAppClass.getAppContext().getString(R.string.error_toast);
        int comments = backend.server.records("comments").size();
        DetailsActivity activity = open("movie", "1");
        click(activity, R.id.movie_series_comments);
        // Only post_comment is made to fail, after the comments panel opened, so loading the panel
        // still succeeds.
        backend.server.fail("post_comment", 500);
        ((EditText) activity.findViewById(R.id.et_comment)).setText("دیدنی بود");
        click(activity, R.id.btn_comment);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_comment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sendcomment).getVisibility());

        // Opens the first comment's replies dialog; the reply call is failed separately through
        // post_reply.
        row((RecyclerView) activity.findViewById(R.id.allcomments), 0).findViewById(R.id.comment_replies).performClick();
        AppHost.settle(600);
        Dialog replies = ShadowDialog.getLatestDialog();
        backend.server.fail("post_reply", 500);
        ((EditText) replies.findViewById(R.id.et_comment1)).setText("موافقم");
        replies.findViewById(R.id.btn_comment1).performClick();
        AppHost.settle(600);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, replies.findViewById(R.id.btn_comment1).getVisibility());
        assertEquals(View.GONE, replies.findViewById(R.id.sendreply).getVisibility());
        // Neither the comment nor the reply reached the comments table.
        assertEquals(comments, backend.server.records("comments").size());
    }

    @Test
    public void aDetailsRequestThatFailsClosesTheScreenWithAMessage() throws Exception {
        // Code 0 for the movie, then 500 for the series; either way the screen finishes, and the
        // movie case also shows error_toast.
        backend.server.fail("single_details", 0);
        DetailsActivity movie = open("movie", "3");
        assertEquals(MyAppClass.getAppContext().getString(R.string.error_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(movie.isFinishing());
        backend.server.fail("single_details", 500);
        assertTrue(open("tvseries", "6").isFinishing());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInToFavouriteRateOrReport() throws Exception {
        // Counts taken first, so the end of the test can show that nothing was written.
        int favourites = backend.server.records("favorites").size();
        int ratings = backend.server.records("ratings").size();
        DetailsActivity activity = open("movie", "3");
        click(activity, R.id.add_fav);
        assertEquals("باید وارد حساب خود شوید.", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.like_btn);
        click(activity, R.id.report_iv);
        assertEquals("برای ارسال گزارش ابتدا باید وارد حساب خود شوید.", ShadowToast.getTextOfLatestToast());
        // None of the three buttons opened a dialog, so getLatestDialog, which tracks dialogs
        // shown during this test, is still null.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(favourites, backend.server.records("favorites").size());
        assertEquals(ratings, backend.server.records("ratings").size());
    }

    @Test
    public void aLikeIsRecordedAndRemovedAndADislikeRecorded() throws Exception {
        login("2");
        DetailsActivity activity = open("movie", "3");
        // Liking twice toggles: the first click stores one rating and the second removes it; a
        // dislike then stores one again.
        click(activity, R.id.like_btn);
        assertEquals(1, count("ratings", "user_id", "2", "videos_id", "3"));
        click(activity, R.id.like_btn);
        assertEquals(0, count("ratings", "user_id", "2", "videos_id", "3"));
        click(activity, R.id.dislike_btn);
        assertEquals(1, count("ratings", "user_id", "2", "videos_id", "3"));
    }

    @Test
    public void aCommentIsPostedAndAnEmptyOneRefused() throws Exception {
        login("2");
        DetailsActivity activity = open("movie", "3");
        click(activity, R.id.movie_series_comments);
        // The first click finds the comment field empty, so the comment_empty toast shows and
        // nothing is written.
        click(activity, R.id.btn_comment);
        assertEquals(MyAppClass.getAppContext().getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("comments", "user_id", "2", "videos_id", "3"));

        ((EditText) activity.findViewById(R.id.et_comment)).setText("دیدنی بود");
        click(activity, R.id.btn_comment);
        assertEquals(1, count("comments", "comment", "دیدنی بود"));
    }

    @Test
    public void theReportDialogSendsAReport() throws Exception {
        login("2");
        DetailsActivity activity = open("movie", "3");
        // Submits on the untouched dialog, then after picking each group's first radio button,
        // then with a typed message. Across these five submits exactly one report is added,
        // carrying the typed message.
        int before = backend.server.records("reports").size();
        click(activity, R.id.report_iv);
        Dialog report = ShadowDialog.getLatestDialog();
        int[] groups = {R.id.radio_group_video, R.id.radio_group_audio, R.id.radio_group_subtitle};
        report.findViewById(R.id.submit_button).performClick();
        for (int group : groups) {
            RadioGroup radios = report.findViewById(group);
            radios.check(radios.getChildAt(0).getId());
            report.findViewById(R.id.submit_button).performClick();
        }
        ((EditText) report.findViewById(R.id.report_message_et)).setText("صدا قطع می شود");
        report.findViewById(R.id.submit_button).performClick();
        AppHost.settle(800);
        JsonArray reports = backend.server.records("reports");
        assertEquals(before + 1, reports.size());
        assertEquals("صدا قطع می شود", reports.get(reports.size() - 1).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void aReportDialogOpenedAgainStartsFromItsFirstStep() throws Exception {
        login("2");
        DetailsActivity activity = open("movie", "3");
        // The dialog is advanced past its first steps and cancelled. After it is reopened, a
        // single submit shows page2 with page3 hidden, as on a fresh dialog, so no step survives
        // the cancel.
        click(activity, R.id.report_iv);
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.submit_button).performClick();
        RadioGroup videos = report.findViewById(R.id.radio_group_video);
        videos.check(videos.getChildAt(0).getId());
        report.findViewById(R.id.submit_button).performClick();
        report.cancel();
        click(activity, R.id.report_iv);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.submit_button).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.page2).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.page3).getVisibility());
    }

    @Test
    public void theExternalDownloadChoiceHandsTheFileToAdm() throws Exception {
        login("2");
        // Registers a package with that name in Robolectric's package manager before the screen
        // opens.
        shadowOf(MyAppClass.getAppContext().getPackageManager()).installPackage(packageInfo("com.dv.adm"));
        DetailsActivity activity = open("movie", "3");
        click(activity, R.id.download_bt);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv), 0).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.adm).performClick();
        // The started intent may target the package by component or by setPackage, and may carry
        // the link as data or as an extra; either form is accepted.
        Intent adm = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dv.adm", adm.getComponent() != null ? adm.getComponent().getPackageName() : adm.getPackage());
        String link = adm.getData() != null ? adm.getDataString() : adm.getStringExtra("com.dv.get.ACTION_LIST_ADD");
        assertTrue(link, link.endsWith("uploads/sample.mp4"));
    }

    /**
     * A PackageInfo with only its package name set.
     */
    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void shareSendsTheTitlesLink() throws Exception {
        DetailsActivity activity = open("movie", "3");
        click(activity, R.id.share_iv2);
        // The app starts a chooser whose EXTRA_INTENT holds the share intent; without one, the
        // chooser itself is read. The text must contain title 3's name.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = (share == null ? chooser : share).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("سفر به ستاره"));

        // The link, opened with the app, reaches this title.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("https://\\S+/share/movie/3\\.html").matcher(text);
        assertTrue(text, link.find());
        // The same first-run flags as the link test, so this launch is a later one and Splash
        // follows the link.
        MyAppClass.getAppContext().getSharedPreferences("SplashScreenActivity", 0).edit().putBoolean("firstTimee", false)
                .putBoolean("firstTimeinthisversion", false).putBoolean("firstTimeinthisversion2", false).commit();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link.group()))).setup().get();
        Intent details = AppHost.nextScreen(splash, 15_000);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The linked title arrives with the same extras a row click gives: id "3" and vType
        // "movie".
        assertEquals("3", details.getStringExtra("id"));
        assertEquals("movie", details.getStringExtra("vType"));
    }
}
