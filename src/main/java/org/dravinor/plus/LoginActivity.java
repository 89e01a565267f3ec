/*
 * Runs an email-first sign-in screen: the user enters an email, the server's reply decides whether
 * a registration card or a password card slides in, and every stage is a CardView in one layout.
 * Password login runs a device check in checkLogin before the real login in performLogin, or hands
 * off to ActiveDeviceActivity when the device is not accepted; registration goes through
 * registerUser and saveUserSession. Both successful paths store the user in PreferenceStore and
 * SharedPreferences, then call fetchSubscriptionStatus, which saves subscription data and restarts
 * at SplashScreenActivity. The static currentEmail, the shared progressDialog and the clickable
 * state of signInButton carry state across these asynchronous Retrofit callbacks.
 */
package org.dravinor.plus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.EmailCheckApi;
import org.dravinor.plus.network.apis.LoginApi;
import org.dravinor.plus.network.apis.PassResetApi;
import org.dravinor.plus.network.apis.SignUpApi;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.network.model.ActiveStatusNew;
import org.dravinor.plus.network.model.PasswordReset;
import org.dravinor.plus.network.model.User;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;
import org.dravinor.plus.utils.MessageDialog;

/**
 * Holds four CardView stages (layoutCheck, layoutLogin, layoutRegister, layoutForget); each
 * transition slides one card off by its own width over 500 ms and starts a slide-in animation on
 * another, so both move at the same time.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * emailField is read only by the sign-in click and by registerUser's success path;
     * passwordField is read by the login click and cleared on every move away from the login card.
     */
    private EditText emailField, passwordField;
    private Button loginButton;
    /**
     * The first card of the flow; onCreate hides it when the stored LOGIN_OPEN value is "false",
     * which removes the entry to the whole flow.
     */
    private CardView layoutCheck;
    private Button backToMainButton;
    private Button emailAppButton;
    TextView backFromLoginText;
    /**
     * One dialog shared by all requests; it is shown by checkEmailStatus, checkLogin,
     * requestPasswordReset and registerUser, and can stay open across chained calls until a later
     * callback cancels or dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Disabled while the email check or login requests run; re-enabled in their error branches,
     * but not on the paths that leave the activity.
     */
    private Button signInButton;
    /**
     * Static, so one value is shared by every instance; set only when the sign-in click passes
     * isValidEmail, then read by the login, register and password-reset actions instead of
     * emailField.
     */
    static String currentEmail;
    CardView layoutLogin;
    CardView layoutRegister;
    CardView layoutForget;
    TextView backFromRegisterText;
    /**
     * Registration inputs; password2Field is used only to confirm password1Field, which is the
     * value sent.
     */
    private TextInputEditText password1Field, password2Field, nameField;
    private Button registerButton;
    TextView forgotPasswordText;
    TextView emailUserText;
    private View backgroundView;

    /**
     * Returns "" for null or empty input; otherwise uppercases only the first character and keeps
     * the rest, so "abc X1" becomes "Abc X1" and a string that already starts uppercase is
     * returned unchanged.
     */
    private String capitalizeFirst(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        return Character.isUpperCase(first) ? str
                : Character.toUpperCase(first) + str.substring(1);
    }

    public boolean isValidEmail(String email) {

        String regex = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@"
                + "((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+"
                + "[a-zA-Z]{2,}))$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Sends the email to the check endpoint and picks the next card from the reply: on a 200
     * reply, status "success" in any letter case reveals the register card and any other status
     * reveals the login card. Non-200 replies and network failures show the generic error and
     * leave the email card in place.
     */
    private void checkEmailStatus(final String email) {

        // Prepare UI for request
        final View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
        // there is a focused window token to use.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Blocks a second check while this one is pending; every branch of both callbacks below
        // sets it clickable again.
        this.signInButton.setClickable(false);
        this.progressDialog.show();

        EmailCheckApi emailCheckApi =
                RetrofitClient.getRetrofitInstance().create(EmailCheckApi.class);
        emailCheckApi.postEmailCheckStatus("YOUR_API_KEY", email).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {

                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")) {

                        // The email card is set GONE only when its slide ends, while the register
                        // card below starts its slide-in immediately.
                        layoutCheck.animate().translationX(layoutCheck.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                // Resetting translation to 0 lets the card appear in place next
                                // time it is shown; the no-op listener set with the reset replaces
                                // this listener on the view's reused animator, so the end of the
                                // reset does not run this hide step again.
                                layoutCheck.setVisibility(View.GONE);
                                //animate the view to its original position
                                layoutCheck.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                            }
                        });
                        layoutRegister.setVisibility(View.VISIBLE);
                        // Each card is made VISIBLE before its animation starts, since an
                        // animation on a GONE view is not drawn.
                        layoutRegister.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));

                    }

                    else {

                        // Same slide-out as the success branch, but the login card is revealed,
                        // where the user enters the password for currentEmail.
                        layoutCheck.animate().translationX(layoutCheck.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                layoutCheck.setVisibility(View.GONE);
                                //animate the view to its original position
                                layoutCheck.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                            }
                        });
                        layoutLogin.setVisibility(View.VISIBLE);
                        layoutLogin.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));

                    }

                    // Only 200 replies reach here; both card choices close the dialog once the
                    // transition has started.
                    progressDialog.dismiss();

                } else {

                    progressDialog.cancel();
                    new MessageDialog(LoginActivity.this)
                            .showError(getString(R.string.error_toast));

                }

                signInButton.setClickable(true);

            }

            @Override
            public void onFailure(Call call, Throwable t) {

                progressDialog.cancel();
                new MessageDialog(LoginActivity.this)
                        .showError(getString(R.string.error_toast));
                signInButton.setClickable(true);

            }
        });

    }

    /**
     * Sends the real login with the device's ANDROID_ID, two fixed tags and the name from
     * getDeviceName. It does not show progressDialog itself: it relies on checkLogin having shown
     * it, and on success leaves it open for fetchSubscriptionStatus to close.
     */
    private void performLogin(final String email, final String password) {
        // The same ANDROID_ID is sent by checkLogin and registerUser, so the server sees one
        // device identity across the check, the login and sign-up.
        final String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Prepare UI for request
        final View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.signInButton.setClickable(false);

        LoginApi loginApi =
                RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        // Only the password-card flow reaches this call, through checkLogin's "user_device_is_ok"
        // branch.
        loginApi.postLoginStatus("YOUR_API_KEY", email, password, android_id,"plus", "android", getDeviceName()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {

                    // On "success" the user is persisted in two stores before the subscription is
                    // fetched; the return below skips re-enabling signInButton, because
                    // fetchSubscriptionStatus either leaves the activity or re-enables it itself.
                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")){

                        User user = (User) response.body();

                        // save account to local storage
                        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
                        // These PreferenceStore keys are the same ones saveUserSession writes, so
                        // login and sign-up leave the same stored user fields.
                        preferenceStore.putString("USER_COLUMN_NAME", user.getName());
                        preferenceStore.putString("USER_COLUMN_EMAIL", user.getEmail());
                        preferenceStore.putString("USER_COLUMN_STATUS", user.getStatus());
                        preferenceStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        preferenceStore.putString("USER_COLUMN_USER_ID", user.getUserId());
                        preferenceStore.putString("USER_TOKEN", user.gettoken());
                        preferenceStore.putBoolean("LOGGED", true);

                        // record login status to shared preferences
                        SharedPreferences sharedPreference =
                                getSharedPreferences("login_status", Context.MODE_PRIVATE);
                        // The login_status file receives only the login_status flag on this path,
                        // while saveUserSession also writes name, email, id and status there.
                        SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();

                        fetchSubscriptionStatus(user.getUserId());
                        return;
                    }

                    else {
                        // A non-success status carries the server's message in data, which is
                        // shown as is.
                        new MessageDialog(LoginActivity.this)
                                .showError(((User) response.body()).getData());
                        progressDialog.dismiss();

                    }

                } else {

                    progressDialog.cancel();
                    new MessageDialog(LoginActivity.this)
                            .showError(getString(R.string.error_toast));

                }

                signInButton.setClickable(true);

            }

            @Override
            public void onFailure(Call call, Throwable t) {

                progressDialog.cancel();
                new MessageDialog(LoginActivity.this)
                        .showError(getString(R.string.error_toast));
                signInButton.setClickable(true);

            }
        });

    }

    /**
     * Asks the server to reset the password for the given email, which the forgot-password dialog
     * takes from currentEmail. On a 200 reply the status is compared case-sensitively to
     * "success": a match shows the server message and swaps the login card for the reset-notice
     * card, anything else shows the server message. Non-200 replies show the generic error, and
     * network failures show a message that includes the exception text.
     */
    private void requestPasswordReset(final String email) {

        // signInButton is not touched on this path; the non-cancelable dialog alone blocks further
        // taps while the request runs.
        this.progressDialog.show();

        PassResetApi passResetApi =
                RetrofitClient.getRetrofitInstance().create(PassResetApi.class);
        passResetApi.resetPassword("YOUR_API_KEY", email).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {
                    PasswordReset passwordReset = (PasswordReset) response.body();

                    if (passwordReset.getStatus().equals("success")) {

                        new MessageDialog(LoginActivity.this)
                                .showSuccess(passwordReset.getMessage());
                        progressDialog.cancel();

                        // The login card leaves to the right and the notice card comes in with
                        // slide_in_left, the same direction as forward moves from the email card.
                        layoutLogin.animate().translationX(layoutLogin.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                layoutLogin.setVisibility(View.GONE);
                                //animate the view to its original position
                                layoutLogin.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                            }
                        });
                        layoutForget.setVisibility(View.VISIBLE);
                        layoutForget.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));

                    }

                    else {
                        new MessageDialog(LoginActivity.this)
                                .showError(passwordReset.getMessage());
                        progressDialog.cancel();
                    }

                }

                else {
                    new MessageDialog(LoginActivity.this)
                            .showError(getString(R.string.error_toast));
                    progressDialog.cancel();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

                new MessageDialog(LoginActivity.this)
                        .showError("مشکلی وجود دارد : " + t.getMessage());
                progressDialog.cancel();
                t.printStackTrace();

            }
        });

    }

    /**
     * Creates an account with the email, password, name, ANDROID_ID and device name. The parsed
     * body is tested instead of the HTTP code: Retrofit leaves body() null for non-2xx replies, so
     * those share the generic error branch with any status other than "success" or "error".
     */
    private void registerUser(final String email, final String password, String name) {

        final String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The dialog stays open on success; fetchSubscriptionStatus, reached through
        // saveUserSession, closes it.
        progressDialog.show();
        SignUpApi signUpApi =
                RetrofitClient.getRetrofitInstance().create(SignUpApi.class);
        signUpApi.signUp("YOUR_API_KEY", email, password, name, android_id, "plus", "android", getDeviceName()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                User user = (User) response.body();
                if (user != null && user.getStatus().equals("success")) {

                    new MessageDialog(LoginActivity.this)
                            .showSuccess("ثبت نام باموفقیت انجام شد.");

                    // The email written to login_status comes from emailField's current text,
                    // while the PreferenceStore email comes from the server's user object.
                    saveUserSession(user, user.getName(), emailField.getText().toString(), user.getUserId());
                }

                else if (user != null && user.getStatus().equals("error")) {
                    new MessageDialog(LoginActivity.this)
                            .showError(((User) response.body()).getData());
                    progressDialog.cancel();
                }

                else {
                    new MessageDialog(LoginActivity.this)
                            .showError(getString(R.string.error_toast));
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                new MessageDialog(LoginActivity.this)
                        .showError("مشکلی پیش آمد." + t.getMessage());
                t.printStackTrace();
                progressDialog.cancel();

            }
        });

    }

    /**
     * Skips the manufacturer when the model already starts with it, ignoring case. For
     * manufacturer "abc" and model "abc X1" the result is "Abc X1"; for model "Z9" it is "Abc Z9".
     */
    public String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * First step of password login: asks the server whether this ANDROID_ID is accepted for the
     * account. A data value of exactly "user_device_is_ok" chains into performLogin with the same
     * credentials; any other data under a success status moves to ActiveDeviceActivity so this
     * device can be added.
     */
    public void checkLogin(final String email, final String password) {

        final String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Prepare UI for request
        final View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.signInButton.setClickable(false);
        // Shown here and kept open through performLogin, which does not show it again.
        this.progressDialog.show();

        // Check current device
        LoginApi loginApi =
                RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        loginApi.postLoginCheck("YOUR_API_KEY", email, password, android_id).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {

                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")) {

                        // Compared case-sensitively, unlike the status check above it.
                        if (((User) response.body()).getData().equals("user_device_is_ok")) {

                            performLogin(email, password);
                            // Returning keeps signInButton disabled while performLogin runs;
                            // performLogin enables it again on its own error paths.
                            return;

                        } else {

                            // The email is stored for ActiveDeviceActivity, alongside the user id
                            // and password passed as extras.
                            PreferenceStore preferenceStore = new PreferenceStore(MyAppClass.getAppContext());
                            preferenceStore.putString("EMAIL_LOGIN", email);

                            // starting Add current device to login user
                            Intent questionAddCurrentDevice
                                    = new Intent(LoginActivity.this, ActiveDeviceActivity.class);
                            // NEW_TASK with CLEAR_TASK starts ActiveDeviceActivity in a fresh task
                            // and clears the old one, so pressing back there does not return to
                            // this screen.
                            questionAddCurrentDevice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // pass origin and user_id to the next activity
                            questionAddCurrentDevice.putExtra("from", "login");
                            questionAddCurrentDevice.putExtra("user_id", ((User) response.body()).getUserId());
                            questionAddCurrentDevice.putExtra("PASS_LOGIN", password);
                            startActivity(questionAddCurrentDevice);

                            finish();
                            return;

                        }

                    }

                    else {
                        new MessageDialog(LoginActivity.this)
                                .showError(((User) response.body()).getData());
                        progressDialog.dismiss();

                    }

                }

                else {

                    progressDialog.cancel();
                    new MessageDialog(LoginActivity.this)
                            .showError(getString(R.string.error_toast));

                }

                signInButton.setClickable(true);

            }

            @Override
            public void onFailure(Call call, Throwable t) {

                progressDialog.cancel();
                new MessageDialog(LoginActivity.this)
                        .showError(getString(R.string.error_toast));
                signInButton.setClickable(true);

            }
        });

    }

    // Store the login status to SharedPreferences
    public void saveUserSession(User user, String name, String email, String id) {

        // Called after a successful sign-up. Writes name, email, id and two true flags to the
        // login_status preferences, mirrors the user object into PreferenceStore under the keys
        // performLogin uses, then fetches the subscription, which ends either by leaving the
        // activity or with an error dialog.
        SharedPreferences sharedPreference =
                getSharedPreferences("login_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("name", name);
        editor.putString("email", email);
        editor.putString("id", id);
        editor.putBoolean("status", true);
        editor.putBoolean("login_status", true);
        editor.apply();

        // save account to local storage
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        preferenceStore.putString("USER_COLUMN_NAME", user.getName());
        preferenceStore.putString("USER_COLUMN_EMAIL", user.getEmail());
        preferenceStore.putString("USER_COLUMN_STATUS", user.getStatus());
        preferenceStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
        preferenceStore.putString("USER_COLUMN_USER_ID", user.getUserId());
        preferenceStore.putString("USER_TOKEN", user.gettoken());
        preferenceStore.putBoolean("LOGGED", true);

        fetchSubscriptionStatus(user.getUserId());

    }

    /**
     * Plays the slide_in_left and slide_out_right pair after the default back handling, the same
     * pair the up button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds the card-based screen and wires all clicks; every network step starts from these
     * listeners.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // A stored LOGIN_TYPE of "phone" sends the user to LoginSMSActivity; finish() only
        // schedules teardown, so the rest of onCreate still runs for this instance.
        if(Hawk.get("LOGIN_TYPE").equals("phone")){

            startActivity(new Intent(this, LoginSMSActivity.class));
            finish();

        }

        // Theme and layout direction are set before super.onCreate and setContentView so the
        // inflated views are built with them.
        ThemeHelper.applyTheme(LoginActivity.this);

        // setting application theme
        setTheme(R.style.AppThemeDark);

        /* set direction RTL */
        Configuration config = getResources().getConfiguration();
        // The "fa" locale only sets the layout direction, which makes the layout right-to-left;
        // the configuration's locale itself is not replaced.
        config.setLayoutDirection(new Locale("fa")); // Persian locale
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);

        // get opening layout
        setContentView(R.layout.activity_login);

        ImageView imgBack
                = findViewById(R.id.img_back_login);
        // Delegates to onBackPressed so the icon and the system back key share the same
        // transition.
        imgBack.setOnClickListener(
                /*new back icon listener*/
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*back button*/
                        onBackPressed();
                    }
                }
        );

        //get progress dialog view
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        // Back presses and outside taps cannot close the dialog during a request; only callback
        // code closes it.
        progressDialog.setCancelable(false);

        //get EditText , TextView and Button of Layout
        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);
        password1Field = findViewById(R.id.password1);
        password2Field = findViewById(R.id.password2);
        nameField = findViewById(R.id.name);
        signInButton = findViewById(R.id.signin);
        loginButton = findViewById(R.id.login);
        layoutCheck = findViewById(R.id.layoutcheck);
        backToMainButton = findViewById(R.id.backtomain);
        emailAppButton = findViewById(R.id.email_app);
        backFromLoginText = findViewById(R.id.back1);
        backFromRegisterText = findViewById(R.id.back2);
        forgotPasswordText = findViewById(R.id.forgetpass);
        emailUserText = findViewById(R.id.emailuser);
        registerButton = findViewById(R.id.register);
        layoutLogin = findViewById(R.id.layoutlogin);
        layoutRegister = findViewById(R.id.layoutregister);
        layoutForget = findViewById(R.id.layoutforget);
        backgroundView = findViewById(R.id.background_view);
        TextView loginDisabledText = findViewById(R.id.login_id_desable);

        // get login status from local preference
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        // With LOGIN_OPEN stored as "false", the email card is hidden and a notice shown instead,
        // so the sign-in button cannot be reached.
        if (preferenceStore.getString("LOGIN_OPEN").equals("false")){

            layoutCheck.setVisibility(View.GONE);
            loginDisabledText.setVisibility(View.VISIBLE);

        }

        backgroundView.setBackgroundColor(getResources().getColor(R.color.nav_head_bg));

        // Deal with event clicks
        backFromLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the password means coming back to the login card later starts with an
                // empty field.
                passwordField.setText("");

                // Back moves slide the current card off to the left with a negative width and
                // bring the email card in from the right, the reverse of forward moves.
                layoutLogin.animate().translationX(-layoutLogin.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        layoutLogin.setVisibility(View.GONE);
                        //animate the view to its original position
                        layoutLogin.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                });
                layoutCheck.setVisibility(View.VISIBLE);
                layoutCheck.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));

            }
        });
        backFromRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All registration fields are cleared so a different email starts with an empty
                // form.
                password1Field.setText("");
                password2Field.setText("");
                nameField.setText("");
                layoutRegister.animate().translationX(-layoutRegister.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        layoutRegister.setVisibility(View.GONE);
                        //animate the view to its original position
                        layoutRegister.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                });
                layoutCheck.setVisibility(View.VISIBLE);
                layoutCheck.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a valid address reaches the server; since currentEmail is set only here,
                // later actions use the last email that passed this check.
                if (!isValidEmail(emailField.getText().toString())) {
                    new MessageDialog(LoginActivity.this)
                            .showError("لطفا یک ایمیل صحیح وارد کنید.");
                } else {

                    String email = emailField.getText().toString();
                    currentEmail = emailField.getText().toString();
                    checkEmailStatus(email);
                    // The label is set immediately, before the server has replied.
                    emailUserText.setText("ایمیل شما : " + currentEmail);

                }

            }
        });
        // Asks for confirmation before sending a reset request for currentEmail; the negative
        // button only closes the dialog.
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder
                        = new AlertDialog.Builder(LoginActivity.this);
                builder.setMessage("آیا می خواهید رمز عبور خود را بازیابی کنید؟")
                        .setPositiveButton("بله",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {

                                        requestPasswordReset(currentEmail);

                                    }
                                })
                        .setNegativeButton("خیر",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        dialog.cancel();

                                    }
                                });
                // create alert dialog
                AlertDialog alertDialog = builder.create();

                // show it
                alertDialog.show();

            }
        });
        backToMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving the reset notice clears the password and the email label, then returns
                // to the email card so a new email can be entered.
                passwordField.setText("");
                emailUserText.setText("");
                layoutForget.animate().translationX(-layoutForget.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        layoutForget.setVisibility(View.GONE);
                        //animate the view to its original position
                        layoutForget.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                });
                layoutCheck.setVisibility(View.VISIBLE);
                layoutCheck.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));

            }
        });
        // Opens the default email app with ACTION_MAIN and CATEGORY_APP_EMAIL, and at the same
        // time swaps the reset notice for the login card, so coming back here leads to password
        // entry for the same email.
        emailAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent,
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());

                passwordField.setText("");
                layoutForget.animate().translationX(-layoutForget.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        layoutForget.setVisibility(View.GONE);
                        //animate the view to its original position
                        layoutForget.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                });
                layoutLogin.setVisibility(View.VISIBLE);
                layoutLogin.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));

            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here; the email comes from currentEmail, so edits to
                // emailField after the check card do not change it.
                if (passwordField.getText().toString().equals("")) {

                    new MessageDialog(LoginActivity.this)
                            .showError("لطفا رمز عبور را وارد کنید.");

                } else {

                    String password = passwordField.getText().toString();
                    checkLogin(currentEmail, password);

                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: empty name, name under 3
                // characters, empty password, empty confirmation, password under 8 characters,
                // mismatch. A name "Al" fails at length 2; a password "abc12345" passes at exactly
                // 8.
                if (nameField.getText().toString().equals("")){

                    new MessageDialog(LoginActivity.this)
                            .showError("لطفا نام خود را وارد کنید.");

                }
                else if (nameField.getText().toString().length() < 3){

                    new MessageDialog(LoginActivity.this)
                            .showError("نام شما بسیار کوتاه است.");

                }
                else if (password1Field.getText().toString().equals("")) {

                    new MessageDialog(LoginActivity.this)
                            .showError("لطفا رمز عبور را وارد کنید.");

                } else if (password2Field.getText().toString().equals("")) {

                    new MessageDialog(LoginActivity.this)
                            .showError("لطفا تکرار رمز عبور را وارد کنید.");

                } else if (password1Field.getText().toString().length() < 8) {

                    new MessageDialog(LoginActivity.this)
                            .showError("رمز عبور باید حد اقل هشت کاراکتر باشد.");

                } else if (!password1Field.getText().toString().equals(password2Field.getText().toString())) {

                    new MessageDialog(LoginActivity.this)
                            .showError("رمز عبور و تکرار رمز عبور مطابقت ندارد.");

                }

                else {

                    // start register a new account
                    String email = currentEmail;
                    // Only password1Field is sent; password2Field served just for the match check
                    // above.
                    String password = password1Field.getText().toString();
                    String name = nameField.getText().toString();
                    registerUser(email, password, name);

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button finishes with the same transition pair as back; other items go to the
        // default handling.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Last step of both login and sign-up. A 200 reply with a body stores the subscription fields
     * in PreferenceStore and restarts at SplashScreenActivity, with finishAffinity closing this
     * activity and those below it in the task. Any other reply or a failure closes the dialog,
     * shows the generic error and enables signInButton; the user data stored earlier stays in
     * place.
     */
    public void fetchSubscriptionStatus(String userId) {

        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.getActiveStatus("YOUR_API_KEY", userId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200 && response.body() != null) {

                    ActiveStatusNew asn = (ActiveStatusNew) response.body();

                    PreferenceStore preferenceStore1 = new PreferenceStore(getApplicationContext());
                    preferenceStore1.putString("SUBS_COLUMN_STATUS" , asn.getStatus());
                    preferenceStore1.putString("SUBS_COLUMN_PACKAGE_TITLE" , asn.getPackageTitle());
                    preferenceStore1.putString("SUBS_COLUMN_EXPIRE_DATE" , asn.getExpireDate());
                    preferenceStore1.putString("SUBS_COLUMN_EXPIRE_TIME_ST" , asn.getexpire_Time());
                    // The integer copy keeps the first nine characters of the expire time, so
                    // "1234567890" is stored as 123456789; shorter or null values are skipped, and
                    // Integer.parseInt throws NumberFormatException if those nine characters are
                    // not all digits.
                    if (asn.getexpire_Time() != null && asn.getexpire_Time().length() >= 9) {
                        preferenceStore1.putInt("SUBS_COLUMN_EXPIRE_TIME_INT" , Integer.parseInt(asn.getexpire_Time().substring(0, 9)));
                    }

                    Intent intent = new Intent(LoginActivity.this, SplashScreenActivity.class);
                    startActivity(intent);
                    finishAffinity();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    // Closes the dialog that checkLogin or registerUser opened, after the splash
                    // screen has been started.
                    progressDialog.cancel();

                }

                else {
                    progressDialog.cancel();
                    new MessageDialog(LoginActivity.this)
                            .showError(getString(R.string.error_toast));
                    signInButton.setClickable(true);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                progressDialog.cancel();
                new MessageDialog(LoginActivity.this)
                        .showError(getString(R.string.error_toast));
                signInButton.setClickable(true);
            }
        });

    }

}
