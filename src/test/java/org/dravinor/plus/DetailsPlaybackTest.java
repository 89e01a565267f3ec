/*
 * Exercises playback on the details screen: one server, the resume question, next episodes, a
 * single-sale payment page and related titles. Each test uses its own data file, in which title 5
 * has one video, series 6 is free and title 4 is sold singly, and it reuses DetailsJobsTest's open
 * and row helpers. Unlike that class, setUp stores no device id, and no test logs in unless it
 * writes the login keys itself. Clicks are plain performClick calls followed by short settles.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

/** Playing on the details screen: one server, the resume question, next episodes, related titles. */
@RunWith(RobolectricTestRunner.class)
public class DetailsPlaybackTest {

    /** The sample data with the free documentary (5) on one server, the series (6) free and title 4 sold singly. */
    @Rule
    public BackendRule backend = new BackendRule(data());

    /**
     * Reads the sample data and drops the second entry of title 5's videos, so one server remains;
     * remove(1) throws if fewer than two are listed. It also sets series 6's is_paid to "0" and
     * title 4's to "3", and writes the result to a fresh temp file for the rule.
     */
    private static String data() {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            for (com.google.gson.JsonElement e : data.getAsJsonArray("titles")) {
                JsonObject title = e.getAsJsonObject();
                if (title.get("videos_id").getAsString().equals("5")) {
                    JsonArray videos = title.getAsJsonArray("videos");
                    videos.remove(1);
                } else if (title.get("videos_id").getAsString().equals("6")) {
                    title.addProperty("is_paid", "0");
                } else if (title.get("videos_id").getAsString().equals("4")) {
                    title.addProperty("is_paid", "3");
                }
            }
            Path file = Files.createTempFile("playback", ".json");
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            return file.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only IS_APP_FREE is stored here; the five Hawk keys get "true" as in DetailsJobsTest.
     */
    @Before
    public void setUp() {
        PreferenceStore store = new PreferenceStore(MyAppClass.getAppContext());
        store.putString("IS_APP_FREE", "0");
        for (String key : new String[]{"COUNTING_VISIBLE", "EXTERNAL_DOWNLOAD", "EXTERNAL_PLAYER", "INTERNAL_DOWNLOAD", "SHARE_VISIBLE"}) {
            Hawk.put(key, "true");
        }
    }

    private static Player player(DetailsActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.video_view)).getPlayer();
    }

    @Test
    public void aFreeTitleOnOneServerPlaysAtOnceAndASavedPositionAsksWhereToStart() throws Exception {
        DetailsActivity activity = DetailsJobsTest.open("movie", "5");
        activity.findViewById(R.id.watch_now_bt).performClick();
        AppHost.settle(300);
        // With a single server, the watch button plays at once and no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(player(activity).getCurrentMediaItem().playbackProperties.uri.toString().endsWith("uploads/sample.mp4"));

        // 150,000 ms is 2 minutes 30 seconds. The question's time text must contain the whole
        // minutes, 2, and resume must seek to exactly 150,000.
        Hawk.put("m_501", 150_000L);
        activity = DetailsJobsTest.open("movie", "5");
        activity.findViewById(R.id.watch_now_bt).performClick();
        AppHost.settle(300);
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) question.findViewById(R.id.time)).getText().toString().contains("دقیقه 2 "));
        question.findViewById(R.id.resume).performClick();
        assertEquals(150_000L, player(activity).getCurrentPosition());
    }

    @Test
    public void theNextEpisodePlaysAfterTheChosenOne() throws Exception {
        DetailsActivity activity = DetailsJobsTest.open("tvseries", "6");
        // The first row of the series' episode list plays the sample file.
        DetailsJobsTest.row(activity.findViewById(R.id.rv_server_list), 0).findViewById(R.id.lyt_parent).performClick();
        AppHost.settle(300);
        assertTrue(player(activity).getCurrentMediaItem().playbackProperties.uri.toString().endsWith("uploads/sample.mp4"));

        // next_episode is made visible by hand before the click. The click loads the next episode,
        // whose label replaces the film_details text while a player stays attached.
        activity.findViewById(R.id.next_episode).setVisibility(android.view.View.VISIBLE);
        activity.findViewById(R.id.next_episode).performClick();
        AppHost.settle(300);
        assertEquals("قسمت 2", ((TextView) activity.findViewById(R.id.film_details)).getText().toString());
        assertNotNull(player(activity));
        // The last episode of the season offers no next one.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.next_episode).getVisibility());
    }

    @Test
    public void aSinglySoldTitleOffersItsPaymentPageForTheUser() throws Exception {
        // Logs user 3 in and stores a SUB_LINK base. The browser intent's data must be that base
        // followed by user id 3, a slash and title id 4.
        PreferenceStore store = new PreferenceStore(MyAppClass.getAppContext());
        store.putBoolean("LOGGED", true);
        store.putString("USER_COLUMN_USER_ID", "3");
        store.putString("SUB_LINK", "https://example.com/subscribe/");
        DetailsActivity activity = DetailsJobsTest.open("movie", "4");
        activity.findViewById(R.id.watch_now_bt).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.resume).performClick();
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/subscribe/3/4", browser.getDataString());
    }

    @Test
    public void aRelatedTitleOpensItsDetails() throws Exception {
        DetailsActivity activity = DetailsJobsTest.open("movie", "3");
        RecyclerView related = activity.findViewById(R.id.rv_related);
        // The first related row opens another details screen, whose name text must be non-empty
        // once it has settled.
        DetailsJobsTest.row(related, 0).performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        DetailsActivity opened = (DetailsActivity) AppHost.open(next);
        AppHost.settle(1_000);
        assertTrue(((TextView) opened.findViewById(R.id.text_name)).getText().length() > 0);
    }
}
