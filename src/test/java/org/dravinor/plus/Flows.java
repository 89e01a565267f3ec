package org.dravinor.plus;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/** What the account tests share: edited sample data, a stored user, the launcher, the last message. */
final class Flows {

    private Flows() {
    }

    /** The sample data with one edit, written to a file of its own. */
    static String data(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    static JsonObject appConfig(JsonObject data) {
        return data.getAsJsonObject("config").getAsJsonObject("app_config");
    }

    static void androidId(String id) {
        Settings.Secure.putString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** A user the app keeps from an earlier login, as the login screens store it. */
    static void storeUser(String id, String name, String email) {
        PreferenceStore store = new PreferenceStore(MyAppClass.getAppContext());
        store.putString("USER_COLUMN_USER_ID", id);
        store.putString("USER_COLUMN_NAME", name);
        store.putString("USER_COLUMN_EMAIL", email);
        store.putString("USER_COLUMN_STATUS", "1");
        store.putBoolean("LOGGED", true);
    }

    /** A user who logged in on this device after the app's first run. */
    static void loggedIn(String id, String name, String email, String androidId) throws Exception {
        androidId(androidId);
        launch();
        storeUser(id, name, email);
    }

    /** Answers the latest confirmation dialog with its positive button. */
    static void confirm() {
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A device with a web browser and no other app: a link no app handles fails to start. */
    static void browserOnly() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    static PreferenceStore prefs() {
        return new PreferenceStore(MyAppClass.getAppContext());
    }

    static Activity splash(Intent intent) {
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    static Intent launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Intent next = AppHost.nextScreen(splash(launcher), 20_000);
        assertNotNull("splash opened no screen", next);
        return next;
    }

    /** Runs the launcher to the main screen and opens it. */
    static Activity main() throws Exception {
        return AppHost.open(launch());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Starts a pull-to-refresh of swipe, as the user's gesture does. */
    static void pullToRefresh(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static List<String> texts(View view) {
        return AppHost.texts(view, new ArrayList<>());
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
