package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.robolectric.Robolectric;

import host.AppHost;

/** Starting the app as the launcher does, and reading/tapping the lists of the browse screens. */
final class Browse {

    private Browse() {
    }

    /** User 1, logged in on this device (the device data() registers for that user), as the login screens store it. */
    static void logIn(String userId) {
        Settings.Secure.putString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID, "sara-phone");
        PreferenceStore store = new PreferenceStore(MyAppClass.getAppContext());
        store.putBoolean("LOGGED", true);
        store.putString("USER_COLUMN_USER_ID", userId);
    }

    /**
     * The app's first launch after install (Splash resets the login and its Hawk store then), so
     * that a test can set up a returning user's state before startApp.
     */
    static void firstLaunch() throws Exception {
        startApp();
    }

    /** Splash, started by the launcher, up to the screen it opens (MainActivity). */
    static Activity startApp() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        Intent next = AppHost.nextScreen(splash, 20_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppHost.open(next);
        AppHost.settle(1_500);
        return main;
    }

    static <T extends Fragment> T fragment(Activity main, Class<T> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static int count(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at a position, laid out as the screen would show it. */
    static View row(View view, int position) {
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a list to its end as a user's fling would, and lets the next page arrive. */
    @SuppressWarnings("unchecked")
    static void scrollToBottom(RecyclerView list) throws Exception {
        list.scrollBy(0, 100_000);
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) field.get(list))) {
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
        AppHost.settle(800);
    }

    /** Taps a row (its lyt_parent where it has one) and returns the screen it starts. */
    static Intent tap(Activity from, View row) throws InterruptedException {
        View target = row.findViewById(R.id.lyt_parent);
        (target != null ? target : row).performClick();
        return started(from);
    }

    static Intent started(Activity from) throws InterruptedException {
        AppHost.settle(200);
        return shadowOf(from.getApplication()).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName().substring(intent.getComponent().getClassName().lastIndexOf('.') + 1);
    }

    /**
     * The sample data with user 1's phone among the devices, and a page size (small, to reach next
     * and last pages with few titles).
     */
    static String dataWithPageSize(int size) {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            data.getAsJsonObject("server").addProperty("page_size", size);
            data.getAsJsonArray("devices").add(JsonParser.parseString("{\"id\": \"3\", \"user_id\": \"1\", \"android_id\": \"sara-phone\", "
                    + "\"device_type\": \"android\", \"device_model\": \"Pixel 6\", \"last_login\": \"2024-06-03 10:00:00\", \"token\": \"\"}"));
            Path file = Files.createTempFile("browse", ".json");
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            return file.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
