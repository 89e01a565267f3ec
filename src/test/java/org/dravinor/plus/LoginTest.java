/*
 * Robolectric tests that drive the account screens against the fake backend held by a BackendRule.
 * They cover email login and signup, SMS phone login, the device-limit screen and the profile
 * screen, then check the visible views, toasts, stored preferences and the backend's records. Most
 * email tests start from emailStep, which opens a fresh login screen and submits an address. Phone
 * tests build a second rule with changed data through phoneBackend, and must call its after() in a
 * finally block. Failures are injected per endpoint with server.fail(name, code) before the action
 * that calls that endpoint.
 */
package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.dravinor.plus.utils.MyAppClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Each test gets a new backend. Failures and delays set through backend.server last for the
     * rest of that test unless reset with code 200.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The login screen as the account tab opens it, after the launcher stored the configuration. */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        Flows.launch();
        return AppHost.open(new Intent(MyAppClass.getAppContext(), screen));
    }

    /**
     * The decor view is used as the search root, so the Flows helpers find any view of the window
     * by id.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Each call opens a new login screen, so state from an earlier call never carries over. The
     * 1500 ms settle gives the email lookup time to answer before the caller checks which layout
     * is shown.
     */
    private static Activity emailStep(String email) throws Exception {
        Activity login = open(LoginActivity.class);
        Flows.type(root(login), R.id.email, email);
        Flows.click(root(login), R.id.signin);
        AppHost.settle(1_500);
        return login;
    }

    /**
     * Linear scan of the users table that returns the first record whose field equals the value as
     * a string, or null when none matches.
     */
    private JsonObject user(String field, String value) {
        for (JsonElement u : backend.server.records("users")) {
            if (u.getAsJsonObject().get(field).getAsString().equals(value)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aKnownEmailAsksForThePasswordANewOneForRegistration() throws Exception {
        Activity login = emailStep("sara@example.com");
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutlogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layoutregister).getVisibility());
        // A second, separate screen: this unknown address must show the registration layout and
        // hide the login layout.
        Activity fresh = emailStep("new@example.com");
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.layoutregister).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.layoutlogin).getVisibility());
    }

    @Test
    public void loginStoresTheUserAndRestartsTheApp() throws Exception {
        // The Android id is fixed before logging in, so the device that gets registered is known.
        Flows.androidId("sara-phone");
        Activity login = emailStep("sara@example.com");
        Flows.type(root(login), R.id.password, "sara-pass-1");
        Flows.click(root(login), R.id.login);
        // nextScreen waits up to 5000 ms for a started activity; login must restart at the splash
        // screen.
        assertEquals(SplashScreenActivity.class.getName(), AppHost.nextScreen(login, 5_000).getComponent().getClassName());
        assertTrue(Flows.prefs().getBoolean("LOGGED"));
        assertEquals("1", Flows.prefs().getString("USER_COLUMN_USER_ID"));
        assertEquals("سارا احمدی", Flows.prefs().getString("USER_COLUMN_NAME"));
        assertEquals("inactive", Flows.prefs().getString("SUBS_COLUMN_STATUS"));
        // A size of three means the login added exactly one device record to the table, which
        // holds two before this test.
        assertEquals(1, backend.server.records("devices").size() - 2);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = emailStep("sara@example.com");
        Flows.type(root(login), R.id.password, "wrong-pass");
        Flows.click(root(login), R.id.login);
        AppHost.settle(1_500);
        assertEquals("رمز عبور اشتباه است.", Flows.toast());
        // A rejected password must leave the user logged out.
        assertFalse(Flows.prefs().getBoolean("LOGGED"));
    }

    @Test
    public void signUpChecksThePasswordsThenRegisters() throws Exception {
        Activity login = emailStep("new@example.com");
        Flows.type(root(login), R.id.name, "نیما");
        // An eight-character minimum is enforced on the client. "short" has five characters and is
        // refused before any request is made.
        Flows.type(root(login), R.id.password1, "short");
        Flows.type(root(login), R.id.password2, "short");
        Flows.click(root(login), R.id.register);
        assertEquals("رمز عبور باید حد اقل هشت کاراکتر باشد.", Flows.toast());
        Flows.type(root(login), R.id.password1, "long-enough-1");
        Flows.type(root(login), R.id.password2, "long-enough-2");
        Flows.click(root(login), R.id.register);
        assertEquals("رمز عبور و تکرار رمز عبور مطابقت ندارد.", Flows.toast());
        // Neither local rejection reached the server, so no user exists yet for this address.
        assertEquals(null, user("email", "new@example.com"));
        // Only the confirmation is retyped; password1 keeps "long-enough-1", so the two fields now
        // match.
        Flows.type(root(login), R.id.password2, "long-enough-1");
        Flows.click(root(login), R.id.register);
        assertEquals(SplashScreenActivity.class.getName(), AppHost.nextScreen(login, 5_000).getComponent().getClassName());
        assertEquals("long-enough-1", user("email", "new@example.com").get("password").getAsString());
        assertTrue(Flows.prefs().getBoolean("LOGGED"));
        // The stored id must be the one the backend assigned to the new record, not a fixed value.
        assertEquals(user("email", "new@example.com").get("user_id").getAsString(), Flows.prefs().getString("USER_COLUMN_USER_ID"));
    }

    @Test
    public void passwordResetIsAskedForAndConfirmed() throws Exception {
        Activity login = emailStep("sara@example.com");
        Flows.click(root(login), R.id.forgetpass);
        // The reset request only goes out after the confirmation step is accepted.
        Flows.confirm();
        AppHost.settle(1_500);
        assertEquals("لینک بازیابی رمز عبور به ایمیل شما ارسال شد.", Flows.toast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutforget).getVisibility());
        // Exactly one reset record proves the request was sent once.
        assertEquals(1, backend.server.records("password_resets").size());
    }

    @Test
    public void aFailedAnswerClosesTheWaitAndSaysSo() throws Exception {
        // The expected text is read from the string resource so the assertions follow any change
        // to it.
        String error = MyAppClass.getAppContext().getString(R.string.error_toast);
        // The reset endpoint answers 500 for the rest of the test; the wait dialog must still
        // close.
        backend.server.fail("password_reset", 500);
        Activity login = emailStep("sara@example.com");
        Flows.click(root(login), R.id.forgetpass);
        Flows.confirm();
        AppHost.settle(1_500);
        assertEquals(error, Flows.toast());
        assertFalse(Flows.dialog().isShowing());

        // The reset failure stays set; signup now fails too, and the same toast and closed dialog
        // are expected.
        backend.server.fail("signup_application", 500);
        Activity fresh = emailStep("new@example.com");
        Flows.type(root(fresh), R.id.name, "نیما");
        Flows.type(root(fresh), R.id.password1, "long-enough-1");
        Flows.type(root(fresh), R.id.password2, "long-enough-1");
        Flows.click(root(fresh), R.id.register);
        AppHost.settle(1_500);
        assertEquals(error, Flows.toast());
        assertFalse(Flows.dialog().isShowing());

        // Here the failure is in the subscription check that runs after a successful password
        // login.
        backend.server.fail("check_user_subscription_status", 0);
        Flows.androidId("sara-phone");
        Activity sara = emailStep("sara@example.com");
        Flows.type(root(sara), R.id.password, "sara-pass-1");
        Flows.click(root(sara), R.id.login);
        // Null within 2000 ms means no next screen was started.
        assertNull(AppHost.nextScreen(sara, 2_000));
        assertEquals(error, Flows.toast());
        assertFalse(Flows.dialog().isShowing());
        // The sign-in button must be clickable again so the user can retry.
        assertTrue(sara.findViewById(R.id.signin).isClickable());
    }

    // ---- phone login ---------------------------------------------------------------------------

    private BackendRule phoneBackend(int codeSeconds) throws Exception {
        // The rule's data switches the app config's login_type to phone and sets the SMS code
        // lifetime. Because this rule is not a @Rule, before() is called here and every caller
        // runs after() in finally.
        BackendRule phone = new BackendRule(Flows.data(d -> {
            Flows.appConfig(d).addProperty("login_type", "phone");
            d.getAsJsonObject("server").addProperty("sms_code_ttl_seconds", codeSeconds);
        }));
        phone.before();
        return phone;
    }

    private static Activity phoneStep(String number) throws Exception {
        Activity login = open(LoginActivity.class);
        // With phone login configured, the login screen forwards to LoginSMSActivity within a
        // second instead of showing the email form.
        Intent next = AppHost.nextScreen(login, 1_000);
        assertEquals(LoginSMSActivity.class.getName(), next.getComponent().getClassName());
        Activity sms = AppHost.open(next);
        // The SMS screen reuses the email field id for the number.
        Flows.type(root(sms), R.id.email, number);
        Flows.click(root(sms), R.id.signin);
        AppHost.settle(1_500);
        return sms;
    }

    @Test
    public void phoneLoginWithTheCodeTheServerMade() throws Exception {
        BackendRule phone = phoneBackend(180);
        try {
            Flows.androidId("sara-phone");
            Activity sms = phoneStep("9120000001");
            assertEquals(View.VISIBLE, sms.findViewById(R.id.layoutenter_code).getVisibility());
            // Worked example: the number was typed as "9120000001" and is shown with a leading
            // zero, as "09120000001".
            assertEquals("شماره شما : 09120000001", Flows.text(root(sms), R.id.emailuser));
            // smsCode reads the code the server generated for the normalised number.
            Flows.type(root(sms), R.id.sms_code, phone.server.smsCode("09120000001"));
            Flows.click(root(sms), R.id.sms_code_submit);
            assertEquals(SplashScreenActivity.class.getName(), AppHost.nextScreen(sms, 5_000).getComponent().getClassName());
            assertTrue(Flows.prefs().getBoolean("LOGGED"));
            assertEquals("1", Flows.prefs().getString("USER_COLUMN_USER_ID"));
        } finally {
            phone.after();
        }
    }

    @Test
    public void aFailedSubscriptionCheckAfterThePhoneLoginLetsTheUserTryAgain() throws Exception {
        BackendRule phone = phoneBackend(180);
        try {
            // The failure is set before the login so that only the subscription check after the
            // code is accepted fails.
            phone.server.fail("check_user_subscription_status", 0);
            Flows.androidId("sara-phone");
            Activity sms = phoneStep("9120000001");
            Flows.type(root(sms), R.id.sms_code, phone.server.smsCode("09120000001"));
            Flows.click(root(sms), R.id.sms_code_submit);
            assertNull(AppHost.nextScreen(sms, 2_000));
            assertEquals(sms.getString(R.string.error_toast), Flows.toast());
            assertFalse(Flows.dialog().isShowing());
            assertTrue(sms.findViewById(R.id.signin).isClickable());
        } finally {
            phone.after();
        }
    }

    @Test
    public void aBadNumberIsRefusedAndAWrongOrExpiredCodeIsTold() throws Exception {
        BackendRule phone = phoneBackend(180);
        try {
            // Five digits are refused with a toast, and the code layout stays hidden.
            Activity sms = phoneStep("12345");
            assertEquals("لطفا یک شماره صحیح وارد کنید.", Flows.toast());
            assertEquals(View.GONE, sms.findViewById(R.id.layoutenter_code).getVisibility());
            Flows.type(root(sms), R.id.email, "09120000001");
            Flows.click(root(sms), R.id.signin);
            AppHost.settle(1_500);
            // "1" is not the generated code, so the server reports a wrong code.
            Flows.type(root(sms), R.id.sms_code, "1");
            Flows.click(root(sms), R.id.sms_code_submit);
            AppHost.settle(1_500);
            assertEquals("کد اشتباه است.", Flows.toast());
        } finally {
            phone.after();
        }
        // A lifetime of 0 seconds makes the real code count as expired by the time it is
        // submitted.
        BackendRule expiring = phoneBackend(0);
        try {
            // The number is typed with its leading zero here and is still accepted.
            Activity sms = phoneStep("09120000001");
            Flows.type(root(sms), R.id.sms_code, expiring.server.smsCode("09120000001"));
            Flows.click(root(sms), R.id.sms_code_submit);
            AppHost.settle(1_500);
            assertEquals("کد منقضی شده است.", Flows.toast());
            assertFalse(Flows.prefs().getBoolean("LOGGED"));
        } finally {
            expiring.after();
        }
    }

    // ---- device limit --------------------------------------------------------------------------

    @Test
    public void pastTheDeviceLimitADeviceIsRemovedAndTheLoginGoesOn() throws Exception {
        // A new Android id for user 2, who is already at the device limit.
        Flows.androidId("reza-new-phone");
        Activity login = emailStep("reza@example.com");
        Flows.type(root(login), R.id.password, "reza-pass-2");
        Flows.click(root(login), R.id.login);
        Intent next = AppHost.nextScreen(login, 5_000);
        assertEquals(ActiveDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The device screen gets the user id as an extra, and no password is kept in the
        // PASS_LOGIN preference.
        assertEquals("2", next.getStringExtra("user_id"));
        assertNull(Flows.prefs().getString("PASS_LOGIN"));
        Activity devices = AppHost.open(next);
        AppHost.settle(1_500);
        // Flows.texts gathers the screen's texts; both existing devices must be listed by model.
        assertTrue(Flows.texts(devices).contains("Samsung SM-A515F"));
        assertTrue(Flows.texts(devices).contains("Lenovo TB-X606F"));
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        // The subscription check of the login that follows is refused, then fails; each time the
        // wait closes and says so, and a pull-to-refresh of the list logs in again.
        backend.server.fail("check_user_subscription_status", 500);
        // Tapping the first row's page view and confirming removes that device and continues the
        // login.
        list.getChildAt(0).findViewById(R.id.page).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Trace: the first pass checks the failure under 500, then sets code 0 and refreshes. The
        // second pass checks the failure under 0, then sets 200, so the refresh after the loop
        // succeeds.
        for (int code : new int[]{0, 200}) {
            assertNull(AppHost.nextScreen(devices, 3_000));
            assertEquals(devices.getString(R.string.error_toast), Flows.toast());
            assertFalse(Flows.dialog().isShowing());
            // The toast is cleared so the next pass cannot match the previous toast.
            ShadowToast.reset();
            backend.server.fail("check_user_subscription_status", code);
            Flows.pullToRefresh(devices.findViewById(R.id.swipe_layout));
        }
        assertEquals(SplashScreenActivity.class.getName(), AppHost.nextScreen(devices, 8_000).getComponent().getClassName());
        assertTrue(Flows.prefs().getBoolean("LOGGED"));
        assertEquals("2", Flows.prefs().getString("USER_COLUMN_USER_ID"));
        // User 2 must again have two devices, one of them this phone: one device was removed and
        // this one was added.
        int reza = 0;
        boolean thisPhone = false;
        for (JsonElement d : backend.server.records("devices")) {
            if (d.getAsJsonObject().get("user_id").getAsString().equals("2")) {
                reza++;
                thisPhone |= d.getAsJsonObject().get("android_id").getAsString().equals("reza-new-phone");
            }
        }
        assertEquals(2, reza);
        assertTrue(thisPhone);
    }

    // ---- profile -------------------------------------------------------------------------------

    private Activity profile() throws Exception {
        // Seeds the preferences as if user 2 were logged in on a known device.
        Flows.loggedIn("2", "Reza Karimi", "reza@example.com", "reza-phone");
        Activity profile = open(ProfileActivity.class);
        AppHost.settle(1_500);
        return profile;
    }

    @Test
    public void theProfileShowsTheUserAndSavesEdits() throws Exception {
        Activity profile = profile();
        assertEquals("Reza Karimi", Flows.text(root(profile), R.id.name));
        assertEquals("reza@example.com", Flows.text(root(profile), R.id.email));
        // The phone number comes from the backend's user record, since it is not among the values
        // seeded by loggedIn.
        assertEquals("09120000002", Flows.text(root(profile), R.id.phone));
        Flows.type(root(profile), R.id.name, "رضا کریمی");
        Flows.click(root(profile), R.id.saveButton);
        AppHost.settle(1_500);
        assertEquals("اطلاعات حساب با موفقیت ذخیره شد.", Flows.toast());
        // The edit must reach the backend's record, not only the screen.
        assertEquals("رضا کریمی", user("user_id", "2").get("name").getAsString());
    }

    @Test
    public void aFailedProfileLoadEndsItsWaitAndAUserRefetchedAfterASaveIsStoredOnceTheScreenIsGone() throws Exception {
        backend.server.fail("user_details_by_user_id", 500);
        // After the failed load the progress bar must be hidden; setting code 200 then lets the
        // endpoint answer normally.
        assertEquals(View.GONE, profile().findViewById(R.id.progress_bar).getVisibility());
        backend.server.fail("user_details_by_user_id", 200);

        // The screen is built directly so the test holds its controller and can destroy it
        // mid-request.
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        AppHost.settle(1_500);
        // The refetch after the save answers 1500 ms late. The screen is destroyed after 500 ms
        // and the 2000 ms settle covers the delay, yet the new name must still reach the
        // preferences.
        backend.server.delay("user_details_by_user_id", 1_500);
        Flows.type(root(screen.get()), R.id.name, "رضا کریمی");
        Flows.click(root(screen.get()), R.id.saveButton);
        AppHost.settle(500);
        screen.pause().stop().destroy();
        AppHost.settle(2_000);
        assertEquals("رضا کریمی", Flows.prefs().getString("USER_COLUMN_NAME"));
    }

    @Test
    public void settingAPasswordChecksItThenSavesIt() throws Exception {
        Activity profile = profile();
        Flows.click(root(profile), R.id.setPasswordBtn);
        // The form lives in a dialog, so its fields are found from the dialog's decor view.
        View form = Flows.dialog().getWindow().getDecorView();
        Flows.type(form, R.id.password, "reza-pass-2");
        // The first field is the current password; the new one is refused under eight characters.
        Flows.type(form, R.id.passwordEt, "short");
        Flows.type(form, R.id.confirmPasswordEt, "short");
        Flows.click(form, R.id.setButton);
        assertEquals("رمز عبور باید حداقل هشت کاراکتر باشد.", Flows.toast());
        Flows.type(form, R.id.passwordEt, "new-password-1");
        Flows.type(form, R.id.confirmPasswordEt, "new-password-2");
        Flows.click(form, R.id.setButton);
        assertEquals("رمز ها یکسان نیستند.", Flows.toast());
        Flows.type(form, R.id.confirmPasswordEt, "new-password-1");
        Flows.click(form, R.id.setButton);
        AppHost.settle(1_500);
        assertEquals("رمز عبور با موفقیت ذخیره شد.", Flows.toast());
        assertEquals("new-password-1", user("user_id", "2").get("password").getAsString());
    }

    @Test
    public void deactivatingTheAccountLogsOut() throws Exception {
        Activity profile = profile();
        Flows.click(root(profile), R.id.deactive_bt);
        View form = Flows.dialog().getWindow().getDecorView();
        // Deactivation needs the current password and a reason.
        Flows.type(form, R.id.pass_et, "reza-pass-2");
        Flows.type(form, R.id.reason_et, "دیگر استفاده نمی کنم");
        Flows.click(form, R.id.ok_bt);
        Intent next = AppHost.nextScreen(profile, 5_000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The backend marks the user with status "0", and the app logs out and returns to
        // MainActivity.
        assertEquals("0", user("user_id", "2").get("status").getAsString());
        assertFalse(Flows.prefs().getBoolean("LOGGED"));
    }

    @Test
    public void theProfileListsMyDevicesAndRemovesAnother() throws Exception {
        Activity profile = profile();
        Flows.click(root(profile), R.id.your_active_devices);
        Intent next = AppHost.nextScreen(profile, 1_000);
        assertEquals(ActiveDeviceActivity.class.getName(), next.getComponent().getClassName());
        Activity devices = AppHost.open(next);
        AppHost.settle(1_500);
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        // Two devices: this phone and one other. Row 1 is the other device, whose page view is
        // shown.
        assertEquals(2, list.getAdapter().getItemCount());
        View tablet = list.getChildAt(1);
        assertEquals(View.VISIBLE, tablet.findViewById(R.id.page).getVisibility());
        // With the logout endpoint failing, the row's progress hides again, a toast appears and
        // both device records stay.
        backend.server.fail("log_out_user_new", 500);
        tablet.findViewById(R.id.page).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1_500);
        assertEquals(View.GONE, tablet.findViewById(R.id.log_out_user_progress).getVisibility());
        assertEquals("خطا در اتصال به سرور.", Flows.toast());
        assertEquals(2, backend.server.records("devices").size());
        // With code 200 the removal succeeds: the list shrinks to one row and only this phone's
        // record remains.
        backend.server.fail("log_out_user_new", 200);
        tablet.findViewById(R.id.page).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1_500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("reza-phone", backend.server.records("devices").get(0).getAsJsonObject().get("android_id").getAsString());
        assertEquals(1, backend.server.records("devices").size());
    }

    @Test
    public void aNewPhoneNumberSignsUpWithItsCode() throws Exception {
        BackendRule phone = phoneBackend(180);
        try {
            Activity sms = phoneStep("09350000000");
            Flows.type(root(sms), R.id.sms_code, phone.server.smsCode("09350000000"));
            Flows.click(root(sms), R.id.sms_code_submit);
            assertEquals(SplashScreenActivity.class.getName(), AppHost.nextScreen(sms, 5_000).getComponent().getClassName());
            // The new user is the fourth record, gets id "4", and that id is stored as the
            // logged-in user.
            JsonObject added = phone.server.records("users").get(3).getAsJsonObject();
            assertEquals("09350000000", added.get("phone").getAsString());
            assertEquals("4", added.get("user_id").getAsString());
            assertEquals("4", Flows.prefs().getString("USER_COLUMN_USER_ID"));
        } finally {
            phone.after();
        }
    }
}
