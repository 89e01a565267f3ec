/*
 * Robolectric tests of PlayerActivity's controls, the track selection sheet, the trailer pager and
 * sending a stream to a TV address, all run against a BackendRule backend. setUp writes a
 * generated forty-second WAV under the name sample.mp4 and a one-cue subtitle file into the
 * backend's directory. Every screen a test opens goes through opened(). closeScreens then releases
 * each player and destroys each screen, and afterwards releases the static
 * DetailsActivity.mediaPlayer. play and details build the screens, awaitTracks polls until the
 * static player maps tracks, and trackSheet finds the open sheet.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.zxing.integration.android.IntentIntegrator;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.TrackSelectionDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;
import host.AppHost;

/** PlayerActivity and its controls, the track sheet, the trailers pager and sending to a TV. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Reads and writes the app's preferences. IS_APP_FREE is set before each test and TXT_SIZE is
     * read around the subtitle-style save.
     */
    private final PreferenceStore store = new PreferenceStore(MyAppClass.getAppContext());

    @Before
    public void setUp() throws Exception {
        store.putString("IS_APP_FREE", "0");
        // The five Hawk flags are set to "true" before any screen is opened.
        for (String key : new String[]{"COUNTING_VISIBLE", "EXTERNAL_DOWNLOAD", "EXTERNAL_PLAYER", "INTERNAL_DOWNLOAD", "SHARE_VISIBLE"}) {
            Hawk.put(key, "true");
        }
        // The file holds WAV bytes despite its .mp4 name.
        Files.write(backend.dir.resolve("uploads/sample.mp4"), wav());
        Files.createDirectories(backend.dir.resolve("uploads/subtitles"));
        // One subtitle cue, from 0 to 1 second, written as UTF-8.
        Files.write(backend.dir.resolve("uploads/subtitles/movie_3_fa.srt"),
                "1\n00:00:00,000 --> 00:00:01,000\nسلام\n".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Forty seconds of silence (8-bit, 4 kHz): a stream the player can open and map tracks for,
     * short enough to load whole into its 50 s buffer, as audio plays out at once under Robolectric.
     */
    private static byte[] wav() {
        // Mono 8-bit at 4000 samples per second uses 4000 bytes per second, so 40 s is 160000 data
        // bytes. The buffer adds the 44-byte header, for 160044 bytes in all.
        int data = 40 * 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // A standard little-endian WAV header: RIFF size 36 + data, a 16-byte fmt chunk, PCM
        // format 1, one channel, 4000 Hz, byte rate 4000, block align 1, 8 bits, then the data
        // chunk size.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(4000).putInt(4000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        // 0x80 is the midpoint of unsigned 8-bit PCM, so every sample is silence.
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    /**
     * stream_Type picks the source kind and the URL points at the test backend. opened() registers
     * the screen for teardown, and the 300 ms settle lets the player start.
     */
    private PlayerActivity play(String type, String path) throws Exception {
        Intent intent = new Intent(MyAppClass.getAppContext(), PlayerActivity.class);
        intent.putExtra("stream_Type", type);
        intent.putExtra("stream_url", backend.server.url() + path);
        intent.putExtra("stream_title", "سفر به ستاره");
        PlayerActivity activity = opened(Robolectric.buildActivity(PlayerActivity.class, intent).setup());
        AppHost.settle(300);
        return activity;
    }

    /**
     * The screens a test opened are closed after it, their players released as a back press does:
     * left running, a player whose server is gone reports an error to its screen, which then
     * restarts playback on the static player that the next test's screen uses.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Records the controller so closeScreens can tear the screen down, and returns the activity.
     */
    private <T extends Activity> T opened(ActivityController<T> screen) {
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        // Screens are torn down in the order they were opened.
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() instanceof PlayerActivity) {
                ((PlayerActivity) screen.get()).releasePlayer();
            }
            screen.pause().stop().destroy();
        }
        // The details player is static, so it outlives its screens and is released separately.
        if (DetailsActivity.mediaPlayer != null) {
            DetailsActivity.mediaPlayer.release();
        }
    }

    /**
     * DetailsJobsTest builds the details screen; wrapping it here makes sure it is closed after
     * the test.
     */
    private DetailsActivity details(String id) throws Exception {
        return opened(DetailsJobsTest.start("movie", id));
    }

    /**
     * Polls every 100 ms until the static player has at least one track group or the time runs
     * out. On timeout it returns quietly, and the caller's later assertions fail instead.
     */
    private static void awaitTracks(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && PlayerActivity.exoPlayer.getCurrentTrackGroups().length == 0) {
            AppHost.settle(100);
        }
    }

    /**
     * Returns the first TrackSelectionDialog among the activity's support fragments, or null when
     * no sheet is open.
     */
    private static DialogFragment trackSheet(androidx.fragment.app.FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrackSelectionDialog) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void hlsAndProgressiveStreamsGetTheirSourceAndAContinueWatchingLaunchIsListed() throws Exception {
        // The static mediaSource is read right after setup; an m3u8 type must produce an HLS
        // source.
        play("m3u8", "uploads/live.m3u8");
        assertTrue(PlayerActivity.mediaSource instanceof HlsMediaSource);

        Intent resume = new Intent(MyAppClass.getAppContext(), PlayerActivity.class);
        resume.putExtra("continue_watching_bool", true);
        resume.putExtra("content_id", "3");
        resume.putExtra("title", "سفر به ستاره");
        resume.putExtra("category_type", "movie");
        resume.putExtra("server_type", "mp4");
        // The file does not exist, yet the source type is still progressive, since only the kind
        // of source is checked.
        resume.putExtra("stream_url", backend.server.url() + "uploads/missing.mp4");
        opened(Robolectric.buildActivity(PlayerActivity.class, resume).setup());
        assertTrue(PlayerActivity.mediaSource instanceof ProgressiveMediaSource);

        // The continue-watching list must show the title that the resumed launch recorded.
        Activity list = Robolectric.buildActivity(org.dravinor.plus.nav_fragments.Activitywhatch.class).setup().get();
        AppHost.settle(1_000);
        assertTrue(AppHost.texts(list.getWindow().getDecorView(), new java.util.ArrayList<>()).contains("سفر به ستاره"));
    }

    @Test
    public void speedAspectLockVolumeAndFullscreenControlsWork() throws Exception {
        PlayerActivity activity = play("mp4", "uploads/sample.mp4");
        activity.findViewById(R.id.playbackspeed).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playback).getVisibility());
        // Worked example: one step up from 1.0 gives 1.1, two steps down give 0.9, so each step is
        // 0.1, and the label starts with "0.9".
        activity.findViewById(R.id.playbackplus).performClick();
        assertEquals(1.1f, PlayerActivity.exoPlayer.getPlaybackParameters().speed, 0.001f);
        activity.findViewById(R.id.playbackneg).performClick();
        activity.findViewById(R.id.playbackneg).performClick();
        assertEquals(0.9f, PlayerActivity.exoPlayer.getPlaybackParameters().speed, 0.001f);
        assertTrue(((TextView) activity.findViewById(R.id.playbacktext)).getText().toString().startsWith("0.9"));

        PlayerView playerView = activity.findViewById(R.id.video_view);
        // The aspect button toggles: one tap changes the resize mode and a second tap restores it.
        int before = playerView.getResizeMode();
        activity.findViewById(R.id.aspect_ratio_iv).performClick();
        int after = playerView.getResizeMode();
        activity.findViewById(R.id.aspect_ratio_iv).performClick();
        assertTrue(before != after && playerView.getResizeMode() == before);

        activity.findViewById(R.id.screen_lock_btn).performClick();
        // The 700 ms settle lets the fade finish: locked, the controls reach alpha 0; unlocked,
        // alpha 1.
        AppHost.settle(700);
        assertEquals(0f, activity.findViewById(R.id.controller_xcreen).getAlpha(), 0.01f);
        activity.findViewById(R.id.lock_open).performClick();
        AppHost.settle(700);
        assertEquals(1f, activity.findViewById(R.id.controller_xcreen).getAlpha(), 0.01f);

        BoxedVertical volume = activity.findViewById(R.id.volume);
        // Under Robolectric the slider has no size until it is measured and laid out by hand. The
        // move event at y 100 then lands halfway down its 200-pixel height.
        volume.measure(100, 200);
        volume.layout(0, 0, 100, 200);
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 100, 0));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(volume.getValue() > 0);
        // The stream volume equals the slider value divided by 10 and rounded; for example, a
        // value of 50 gives volume 5.
        assertEquals(Math.round(volume.getValue() / 10f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Only a change of the static flag is checked, so the test holds whichever state it starts
        // from.
        boolean fullscreen = PlayerActivity.isFullscreen;
        activity.findViewById(R.id.bozorg).performClick();
        assertTrue(PlayerActivity.isFullscreen != fullscreen);
    }

    @Test
    public void aLostConnectionShowsTheDialogWhichClosesWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyAppClass.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The original network is kept so it can be restored. With no active network, a 4096-byte
        // file of zeros is played and the test polls up to 30 s for a dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Files.write(backend.dir.resolve("uploads/broken.mp4"), new byte[4096]);
        play("mp4", "uploads/broken.mp4");
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null) {
            AppHost.settle(200);
        }
        Dialog lost = ShadowDialog.getLatestDialog();
        assertNotNull(lost.findViewById(R.id.close_app));
        assertTrue(lost.isShowing());

        // Once the network returns, the dialog must close within 2500 ms.
        shadowOf(cm).setActiveNetworkInfo(network);
        AppHost.settle(2_500);
        assertFalse(lost.isShowing());
    }

    @Test
    public void theTrackSheetOpensFromThePlayerWithNoSubtitlesAndFromDetailsSavesTheSubtitleStyle() throws Exception {
        PlayerActivity player = play("mp4", "uploads/sample.mp4");
        awaitTracks(30_000);
        player.findViewById(R.id.img_audio).performClick();
        AppHost.settle(300);
        DialogFragment sheet = trackSheet(player);
        assertNotNull(sheet);
        // For the player opened directly, the sheet's tab pager is hidden.
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.track_selection_dialog_view_pager).getVisibility());

        DetailsActivity details = details("3");
        details.findViewById(R.id.watch_now_bt).performClick();
        AppHost.settle(300);
        // Watch now opens a server dialog, and its first row starts playback in the details
        // screen's player.
        DetailsJobsTest.row(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv), 0).performClick();
        long end = System.currentTimeMillis() + 30_000;
        // Waits for at least two track groups before opening the sheet.
        while (System.currentTimeMillis() < end && ((PlayerView) details.findViewById(R.id.video_view)).getPlayer().getCurrentTrackGroups().length < 2) {
            AppHost.settle(100);
        }
        details.findViewById(R.id.img_audio).performClick();
        AppHost.settle(300);
        sheet = trackSheet(details);
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.track_selection_dialog_view_pager).getVisibility());
        // Pressing OK after one size step must store TXT_SIZE one higher.
        int size = store.getInt("TXT_SIZE");
        sheet.getView().findViewById(R.id.size_plus).performClick();
        sheet.getView().findViewById(R.id.track_selection_dialog_ok_button).performClick();
        AppHost.settle(300);
        assertEquals(size + 1, store.getInt("TXT_SIZE"));
    }

    @Test
    public void theAudioSheetListsTheAudioOfAStreamWithoutSubtitles() throws Exception {
        // Every video of every title gets an empty subtitle list. This rule is started by hand and
        // must be closed in finally.
        BackendRule bare = new BackendRule(Flows.data(d -> {
            for (JsonElement title : d.getAsJsonArray("titles")) {
                if (title.getAsJsonObject().has("videos")) {
                    for (JsonElement file : title.getAsJsonObject().getAsJsonArray("videos")) {
                        file.getAsJsonObject().add("subtitle", new JsonArray());
                    }
                }
            }
        }));
        bare.before();
        try {
            // setUp wrote the sample into the other rule's directory, so it is written again into
            // this backend's directory.
            Files.write(bare.dir.resolve("uploads/sample.mp4"), wav());
            DetailsActivity details = details("3");
            // The details screens of earlier tests share the static player and, once their own
            // server is gone, may release it while they retry; the user then taps play again.
            DialogFragment sheet = null;
            // The loop stops as soon as a sheet is found. If none appears after three tries, sheet
            // stays null and the check below throws.
            for (int tries = 0; tries < 3 && sheet == null; tries++) {
                details.findViewById(R.id.watch_now_bt).performClick();
                AppHost.settle(300);
                DetailsJobsTest.row(ShadowDialog.getLatestDialog().findViewById(R.id.serverRv), 0).performClick();
                long end = System.currentTimeMillis() + 10_000;
                while (System.currentTimeMillis() < end && ((PlayerView) details.findViewById(R.id.video_view)).getPlayer().getCurrentTrackGroups().length == 0) {
                    AppHost.settle(100);
                }
                details.findViewById(R.id.video_sound).performClick();
                AppHost.settle(300);
                sheet = trackSheet(details);
            }
            assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.track_selection_dialog_view_pager).getVisibility());
        } finally {
            bare.after();
        }
    }

    @Test
    public void theTrailerPagerStartsAtTheTappedTrailer() throws Exception {
        // A launcher intent on the splash screen; up to 20 s are allowed for it to start the main
        // screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = AppHost.open(AppHost.nextScreen(Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get(), 20_000));
        AppHost.settle(2_000);
        RecyclerView trailers = main.findViewById(R.id.trailer_rv);
        DetailsJobsTest.row(trailers, 1).performClick();
        // The trailer screen must open with as many pages as the list has rows, on page 1, the row
        // that was tapped.
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(TrailerActivity.class.getName(), next.getComponent().getClassName());
        Activity pager = AppHost.open(next);
        ViewPager2 pages = pager.findViewById(R.id.MainViewPager);
        assertEquals(trailers.getAdapter().getItemCount(), pages.getAdapter().getItemCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aScannedTvAddressIsCalledAndTheTransferConfirmed() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>();
        // A loopback server on a free port stands in for the TV. It records the requested URI and
        // answers a success JSON body.
        HttpServer tv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tv.createContext("/", ex -> {
            asked.set(ex.getRequestURI().toString());
            byte[] body = "{\"success\":\"true\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        tv.start();
        try {
            DetailsActivity details = details("3");
            Intent scan = new Intent();
            scan.putExtra("SCAN_RESULT", "http://127.0.0.1:" + tv.getAddress().getPort() + "/play?tv=1");
            scan.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
            // The scan result is delivered straight to onActivityResult with the scanner's request
            // code, as a successful QR scan would be.
            details.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
            long end = System.currentTimeMillis() + 5_000;
            // Polls up to 5 s for the confirmation toast, since the call to the TV is
            // asynchronous.
            while (System.currentTimeMillis() < end && !"تصویر منتقل شد!".equals(ShadowToast.getTextOfLatestToast())) {
                AppHost.settle(100);
            }
            // The request keeps the scanned path and query, and the app appends a video_url
            // parameter.
            assertTrue(asked.get(), asked.get().startsWith("/play?tv=1&video_url="));
            assertEquals("تصویر منتقل شد!", ShadowToast.getTextOfLatestToast());
        } finally {
            // A delay of 0 stops the server at once, whether or not the test passed.
            tv.stop(0);
        }
    }
}
