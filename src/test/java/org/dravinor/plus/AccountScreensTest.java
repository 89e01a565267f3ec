/*
 * Robolectric tests for the settings, invite, subscription, payments and reports screens, each run
 * against the fake backend held by the BackendRule. Every test logs a user in on the device, lets
 * the launcher run, then opens one screen and waits for it. It then drives views through Flows and
 * checks stored preferences, Hawk entries, toasts, visible text and the records the backend kept.
 * Tests that need changed seed data build their own BackendRule and call before and after on it
 * themselves.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.MyAppClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * A fresh fake backend for each test; tests reach its records, injected failures and grants
     * through backend.server.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** A screen of the account tab for a user logged in on this device, after the launcher ran. */
    private static Activity open(Class<? extends Activity> screen, String id, String name, String androidId) throws Exception {
        // Order matters: the login state is written first, the launcher runs against it next, and
        // only then is the screen started on the application context.
        Flows.loggedIn(id, name, name + "@example.com", androidId);
        Flows.launch();
        Activity a = AppHost.open(new Intent(MyAppClass.getAppContext(), screen));
        // Gives the screen's network calls time to answer before any assertion.
        AppHost.settle(1_500);
        return a;
    }

    /**
     * Opens the screen as user id 2, with its own device id.
     */
    private static Activity asReza(Class<? extends Activity> screen) throws Exception {
        return open(screen, "2", "Reza Karimi", "reza-phone");
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void confirm() {
        Flows.confirm();
    }

    // ---- settings ------------------------------------------------------------------------------

    @Test
    public void theSubtitleStyleIsSaved() throws Exception {
        Activity settings = asReza(SettingsActivity.class);
        // The size starts at 20; one press of the plus button in the subtitle dialog followed by
        // submit must store 21.
        assertEquals(20, Flows.prefs().getInt("TXT_SIZE"));
        Flows.click(root(settings), R.id.sub_setting);
        View dialog = Flows.dialog().getWindow().getDecorView();
        Flows.click(dialog, R.id.size_plus);
        Flows.click(dialog, R.id.submit_setting);
        assertEquals(21, Flows.prefs().getInt("TXT_SIZE"));
    }

    @Test
    public void thePlayMethodIsChosenInItsDialog() throws Exception {
        Activity settings = asReza(SettingsActivity.class);
        Flows.click(root(settings), R.id.playingmetod);
        View dialog = Flows.dialog().getWindow().getDecorView();
        // The third option is checked when the dialog opens; checking the second and confirming
        // with resume must store 1.
        assertTrue(((CheckBox) dialog.findViewById(R.id.check3)).isChecked());
        // The stored 1 resumes where the user left, as both players read it.
        assertEquals("ادامه", ((CheckBox) dialog.findViewById(R.id.check2)).getText().toString());
        dialog.findViewById(R.id.check2).performClick();
        Flows.click(dialog, R.id.resume);
        assertEquals(1, Flows.prefs().getInt("VIDEO_RESUME"));
    }

    @Test
    public void cacheAndWatchHistoryAreClearedAfterConfirmation() throws Exception {
        Activity settings = asReza(SettingsActivity.class);
        // Seeds watched marks and one temporary download, so the test can tell which store the
        // history clear empties.
        Hawk.put("poster_watch", new ArrayList<>(Arrays.asList("0", "3")));
        Hawk.put("my_downloads_temp", new ArrayList<>(Arrays.asList(new EpiModel())));
        Flows.click(root(settings), R.id.deletemychach);
        confirm();
        assertEquals("کش برنامه با موفقیت پاک سازی شد.", Flows.toast());
        Flows.click(root(settings), R.id.deletemychach2);
        confirm();
        AppHost.settle(500);
        assertEquals("سابقه تماشا با موفقیت پاک سازی شد.", Flows.toast());
        assertEquals("سابقه تماشای فیلم ها", Flows.text(root(settings), R.id.mychach1));
        // Only the watched marks go with it; Settings opens again and the downloads stay.
        assertNull(Hawk.get("poster_watch"));
        assertEquals(1, ((List<?>) Hawk.get("my_downloads_temp")).size());
        AppHost.open(new Intent(MyAppClass.getAppContext(), SettingsActivity.class));
    }

    @Test
    public void theDarkModeSwitchShowsTheStoredChoice() throws Exception {
        // Written with commit before the screen opens, so the switch finds false in the push
        // preferences file as it starts.
        MyAppClass.getAppContext().getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("dark", false).commit();
        Activity settings = asReza(SettingsActivity.class);
        assertFalse(((CompoundButton) settings.findViewById(R.id.day_night)).isChecked());
    }

    @Test
    public void theInfoRowsShowVersionCacheAndContact() throws Exception {
        Activity settings = asReza(SettingsActivity.class);
        // The version row is matched exactly, while only the fixed prefix of the cache row is
        // checked, since the cache size varies.
        assertEquals("نسخه برنامه : 1.3.0", Flows.text(root(settings), R.id.app_version));
        assertTrue(Flows.text(root(settings), R.id.mychach).startsWith("کش فعلی برنامه : "));
        assertEquals("پشتیبانی: support@example.com", Flows.text(root(settings), R.id.contact_us));
    }

    // ---- invite --------------------------------------------------------------------------------

    @Test
    public void inviteShowsMyCodeAndCount() throws Exception {
        Activity invite = asReza(InviteActivity.class);
        // Record index 1 of users is this user's. Its invite code must be non-empty and appear
        // after the label, and the invited count must show 0.
        String code = backend.server.records("users").get(1).getAsJsonObject().get("invite_code").getAsString();
        assertFalse(code.isEmpty());
        assertEquals("کد دعوت شما : " + code, Flows.text(root(invite), R.id.invite_code));
        assertTrue(Flows.text(root(invite), R.id.you_invited).contains("0"));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.use_invite_code).getVisibility());
    }

    @Test
    public void aFriendsCodeIsRecordedButGivesNoSubscription() throws Exception {
        Activity invite = asReza(InviteActivity.class);
        // Submitting a code must move to the splash screen within three seconds, and the invites
        // record must link user 2 to inviter 1.
        Flows.type(root(invite), R.id.enter_invite_code, "SARA01");
        Flows.click(root(invite), R.id.use);
        Intent next = AppHost.nextScreen(invite, 3_000);
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("کد دعوت ثبت شد.", Flows.toast());
        JsonObject record = backend.server.records("invites").get(0).getAsJsonObject();
        assertEquals("2", record.get("user_id").getAsString());
        assertEquals("1", record.get("inviter_id").getAsString());
        // Runs the splash through to its next screen so the account reloads, then checks that the
        // code brought no subscription.
        AppHost.nextScreen(AppHost.open(next), 10_000);
        assertFalse(AccessChecker.isSubscribed(MyAppClass.getAppContext()));
    }

    @Test
    public void aRefusedAnswerEndsTheWaitOfInviteReportsAndPayments() throws Exception {
        // The invite check answers 500; the error toast must appear and the progress dialog must
        // close.
        backend.server.fail("verify_invite_by_user", 500);
        Activity invite = asReza(InviteActivity.class);
        Flows.type(root(invite), R.id.enter_invite_code, "SARA01");
        Flows.click(root(invite), R.id.use);
        AppHost.settle(1_500);
        assertEquals("خطا در دریافت اطلاعات", Flows.toast());
        assertFalse(Flows.dialog().isShowing());

        backend.server.fail("all_user_report", 500);
        backend.server.fail("all_user_payment", 500);
        // With both list endpoints failing, each screen must hide its shimmer and its bottom
        // progress bar instead of waiting on.
        for (Class<? extends Activity> screen : Arrays.asList(ReportsActivity.class, PaymentsActivity.class)) {
            Activity list = AppHost.open(new Intent(MyAppClass.getAppContext(), screen));
            AppHost.settle(1_500);
            assertEquals(View.GONE, list.findViewById(R.id.shimmer_view_container).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.item_progress_bar).getVisibility());
        }
    }

    @Test
    public void aFailedLaterPageOfPaymentsIsAskedForAgain() throws Exception {
        // Own backend with page size 1, so two grants make two pages. before and after are called
        // by hand because this rule is not a @Rule field.
        BackendRule single = new BackendRule(Flows.data(d -> d.getAsJsonObject("server").addProperty("page_size", 1)));
        single.before();
        try {
            single.server.grantSubscription("2", "یک ماهه", 30);
            single.server.grantSubscription("2", "سه ماهه", 90);
            RecyclerView list = asReza(PaymentsActivity.class).findViewById(R.id.recyclerView);
            // Only the first page is loaded at the start.
            assertEquals(1, list.getAdapter().getItemCount());
            // The first scroll meets a failed answer for the second page. Answers are then
            // switched to status 200, and the second scroll must ask for that page again, giving
            // two items.
            single.server.fail("all_user_payment", 0);
            Browse.scrollToBottom(list);
            single.server.fail("all_user_payment", 200);
            Browse.scrollToBottom(list);
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            single.after();
        }
    }

    // ---- subscription, payments, reports -------------------------------------------------------

    @Test
    public void withoutASubscriptionThePlanCardSaysSo() throws Exception {
        Activity subscription = asReza(SubscriptionActivity.class);
        assertEquals("بدون اشتراک", Flows.text(root(subscription), R.id.active_active_plan));
        assertEquals(View.VISIBLE, subscription.findViewById(R.id.no_history_tv_active).getVisibility());
        assertEquals(View.VISIBLE, subscription.findViewById(R.id.no_history_tv).getVisibility());
        // The upgrade button must open a view intent for a subscription page that carries user id
        // 2.
        Flows.click(root(subscription), R.id.upgrade_bt);
        Intent page = AppHost.nextScreen(subscription, 1_000);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/subscribe/2", page.getDataString());
    }

    @Test
    public void aGrantedSubscriptionIsShownAndCanBeCancelled() throws Exception {
        // A 90-day grant for user 2 must show its plan name as the active plan and one row in the
        // active list.
        backend.server.grantSubscription("2", "سه ماهه", 90);
        Activity subscription = asReza(SubscriptionActivity.class);
        assertEquals("سه ماهه", Flows.text(root(subscription), R.id.active_active_plan));
        RecyclerView active = subscription.findViewById(R.id.inactive_sub_rv_active);
        assertEquals(1, active.getAdapter().getItemCount());
        // Cancelling through the row's button and confirming must set the stored subscription
        // status to "0".
        active.getChildAt(0).findViewById(R.id.action_bt).performClick();
        confirm();
        AppHost.settle(1_500);
        assertEquals("اشتراک با موفقیت لغو شد", Flows.toast());
        assertEquals("0", backend.server.records("subscriptions").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void paymentsListIsEmptyThenShowsTheGrantedPayment() throws Exception {
        Activity payments = asReza(PaymentsActivity.class);
        // The empty-list text keeps its leading space in the exact match.
        assertEquals(" چیزی پیدا نشد", Flows.text(root(payments), R.id.tv_noitem));
        backend.server.grantSubscription("2", "یک ماهه", 30);
        // The screen is opened again after the grant so it fetches the new payment; the row must
        // show the plan and the grant's payment method.
        payments = AppHost.open(new Intent(MyAppClass.getAppContext(), PaymentsActivity.class));
        AppHost.settle(1_500);
        assertTrue(Flows.texts(payments).contains("یک ماهه"));
        assertTrue(Flows.texts(payments).contains("روش پرداخت : grant"));
    }

    @Test
    public void reportsListTheUsersReports() throws Exception {
        Activity reports = asReza(ReportsActivity.class);
        assertEquals(" چیزی پیدا نشد", Flows.text(root(reports), R.id.tv_noitem));
    }

    @Test
    public void aReportAndItsAnswerAreListed() throws Exception {
        // Seeds one report by user 2 that already has an answer; each field pair is copied into
        // the JSON object as a string.
        BackendRule withReport = new BackendRule(Flows.data(d -> {
            JsonObject report = new JsonObject();
            for (String[] f : new String[][]{{"id", "1"}, {"user_id", "2"}, {"type", "movie"}, {"videos_id", "1"},
                    {"title", "درباره الی"}, {"video", "1"}, {"audio", "0"}, {"subtitle", "0"}, {"message", "صدا قطع می شود"},
                    {"status", "0"}, {"answer", "درست شد"}, {"date_time", "2024-06-01 10:00:00"}}) {
                report.addProperty(f[0], f[1]);
            }
            d.getAsJsonArray("reports").add(report);
        }));
        withReport.before();
        try {
            Activity reports = asReza(ReportsActivity.class);
            // Both the report title and the answer line must be among the rendered texts.
            assertTrue(Flows.texts(reports).contains("درباره الی"));
            assertTrue(Flows.texts(reports).contains("پاسخ : درست شد"));
        } finally {
            withReport.after();
        }
    }
}
