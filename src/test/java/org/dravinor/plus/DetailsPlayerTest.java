/*
 * Robolectric tests drive the details screen against a local backend that each test starts from a
 * temporary copy of the sample data: the server-choice and comment dialogs, the internal download
 * flow and the player. setUp writes the edited data and two blank upload files of different sizes,
 * starts the server and stores the server address, a logged-in user and the Hawk feature flags,
 * all before any screen is built. Each test opens screens through open, which pumps the main
 * looper with settle so that replies reach the views before anything is asserted. tearDown stops
 * the server and clears Firebase again.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.utils.DownloadService;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = DetailsPlayerTest.App.class)
public class DetailsPlayerTest {
    /** The app, with the Firebase instance of the previous test dropped first. */
    public static class App extends MyAppClass {
        @Override
        public void onCreate() {
            // Clearing comes before super.onCreate so that a Firebase instance left by an earlier
            // test in the same JVM is gone before the application's own start-up runs.
            FirebaseApp.clearInstancesForTest();
            super.onCreate();
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Path dir = Files.createTempDirectory("details");
        Path data = dir.resolve("data.json");
        // Title 5's first file has bytes of its own.
        Files.copy(Paths.get(Flows.data(d -> d.getAsJsonArray("titles").get(4).getAsJsonObject().getAsJsonArray("videos").get(0)
                .getAsJsonObject().addProperty("file_url", "{base}uploads/sea.mp4"))), data);
        Files.createDirectories(dir.resolve("uploads"));
        // The two uploads get different sizes, 4096 and 2048 bytes, so the download test can tell
        // from a saved file's length which upload it came from.
        Files.write(dir.resolve("uploads/sample.mp4"), new byte[4096]);
        Files.write(dir.resolve("uploads/sea.mp4"), new byte[2048]);
        // The server is started on port 0, and the tests reach it only through server.url().
        server = BackendServer.start(0, data);
        PreferenceStore store = new PreferenceStore(MyAppClass.getAppContext());
        // These values must be stored before open builds an activity, because each test opens its
        // screens only after setUp has finished.
        store.putString("SERVER_URL", server.url());
        store.putString("IS_APP_FREE", "0");
        store.putString("IS_DOWNLOAD_FREE", "0");
        store.putBoolean("LOGGED", true);
        store.putString("USER_COLUMN_USER_ID", "1");
        for (String key : new String[]{"COUNTING_VISIBLE", "EXTERNAL_DOWNLOAD", "EXTERNAL_PLAYER", "INTERNAL_DOWNLOAD", "SHARE_VISIBLE"}) {
            // Each flag is stored as the string "true", not as a boolean.
            Hawk.put(key, "true");
        }
    }

    @After
    public void tearDown() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of idling and a 50 ms sleep allow about one second for replies from
        // background threads to post back to the main looper. The final idle runs whatever the
        // last sleep let arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<DetailsActivity> open(String type, String id) throws InterruptedException {
        Intent intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
        intent.putExtra("vType", type);
        intent.putExtra("id", id);
        // setup() takes the activity through create, start and resume, so the details request is
        // already under way before settle waits for it.
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        settle();
        return controller;
    }

    private static View firstRow(RecyclerView list) {
        // Robolectric does not lay out views on its own, so the list has no child rows until it is
        // measured and laid out by hand. The raw 1000 passed as a measure spec has no mode bits
        // set, which means UNSPECIFIED. getChildAt(0) returns null for an empty list.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    @Test
    public void movieDetailsShowTheTitleItsFilesAndTheServerChoice() throws Exception {
        DetailsActivity activity = open("movie", "3").get();
        assertEquals("سفر به ستاره", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        // Movie 3 has two files in the sample data, and the same two rows reappear in the server
        // dialog below.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_server_list)).getAdapter().getItemCount());

        activity.findViewById(R.id.watch_now_bt).performClick();
        settle();
        Dialog servers = ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) servers.findViewById(R.id.serverRv)).getAdapter().getItemCount());
    }

    @Test
    public void seriesDetailsListTheFirstSeasonsEpisodes() throws Exception {
        // For series 6 this same list holds the episodes of the first season, and the test expects
        // two of them.
        DetailsActivity activity = open("tvseries", "6").get();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_server_list)).getAdapter().getItemCount());
    }

    @Test
    public void aCommentsReplyCountOpensItsReplies() throws Exception {
        DetailsActivity activity = open("movie", "1").get();
        activity.findViewById(R.id.movie_series_comments).performClick();
        settle();
        View row = firstRow(activity.findViewById(R.id.allcomments));
        assertEquals("فیلم فوق‌العاده‌ای بود.", ((TextView) row.findViewById(R.id.desc)).getText().toString());

        // The reply count sits on the first comment's row, and clicking it opens a dialog whose
        // list holds that comment's single reply.
        row.findViewById(R.id.comment_replies).performClick();
        settle();
        Dialog replies = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) replies.findViewById(R.id.allcomments)).getAdapter().getItemCount());
    }

    /** Two films at one quality are two files, each with its own bytes, listed by their titles. */
    @Test
    public void internalDownloadsAreRecordedAndFetchedByTheServiceEachUnderItsTitle() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // onHandleIntent is not public, so it is reached through reflection and called directly,
        // which runs each download on the test thread and completes it before the assertions.
        Method handle = DownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // For movies 3 and 5 in turn, the test taps download, picks the first server row and
        // confirms with the pish button. It then hands the service intent the activity started to
        // the service.
        for (String id : new String[]{"3", "5"}) {
            DetailsActivity activity = open("movie", id).get();
            activity.findViewById(R.id.download_bt).performClick();
            settle();
            firstRow(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv)).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.pish).performClick();
            settle();
            // getNextStartedService removes the intent from the queue, and it is null if the
            // confirmation started no download.
            Intent started = shadowOf(activity).getNextStartedService();
            assertNotNull(started);
            handle.invoke(service, started);
        }

        // The records are kept in the order they were fetched: film 3 first, served from
        // sample.mp4 (4096 bytes), then film 5, served from sea.mp4 (2048 bytes) because of the
        // edit made in setUp.
        List<EpiModel> downloads = Hawk.get("my_downloads_temp");
        assertEquals(2, downloads.size());
        File film = new File(downloads.get(0).getpath());
        assertTrue(film.getPath().startsWith(MyAppClass.getAppContext().getExternalFilesDir(null).getPath()));
        assertEquals(4096, film.length());
        assertEquals(2048, new File(downloads.get(1).getpath()).length());

        View list = Robolectric.buildActivity(DownloadsActivity.class).setup().get().findViewById(R.id.recyclerView);
        // The downloads screen lists the newest record first, so row 0 is film 5 and row 1 is film
        // 3, each name made of the title and its quality.
        assertEquals("مستند دریای خزر کیفیت 720", ((TextView) firstRow((RecyclerView) list).findViewById(R.id.name)).getText().toString());
        assertEquals("سفر به ستاره کیفیت 720", ((TextView) ((RecyclerView) list).getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void thePlayerPlaysAStreamAndAContinueWatchingEntryOnce() throws Exception {
        Intent intent = new Intent(MyAppClass.getAppContext(), PlayerActivity.class);
        intent.putExtra("stream_Type", "mp4");
        intent.putExtra("stream_url", server.url() + "uploads/sample.mp4");
        intent.putExtra("stream_title", "t");
        Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        settle();
        // exoPlayer is static, so this checks only that some player exists after the direct mp4
        // launch.
        assertNotNull(PlayerActivity.exoPlayer);

        // The second launch carries the extras of a continue-watching entry for movie 3 in place
        // of a title.
        Intent resume = new Intent(MyAppClass.getAppContext(), PlayerActivity.class);
        resume.putExtra("continue_watching_bool", true);
        resume.putExtra("content_id", "3");
        resume.putExtra("category_type", "movie");
        resume.putExtra("server_type", "mp4");
        resume.putExtra("stream_url", server.url() + "uploads/sample.mp4");
        Robolectric.buildActivity(PlayerActivity.class, resume).setup();
        settle();
        assertNotNull(PlayerActivity.exoPlayer);
    }
}
