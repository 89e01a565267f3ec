/*
 * Drives a two-step phone login: the user enters a mobile number, the server sends an SMS code,
 * and the code entered is checked before the user is signed in. A tap on the sign-in button
 * normalizes the number and calls requestSmsCode, which swaps the number card for the code card
 * and starts the resend countdown. Submitting a code runs checkLoginCode, which either goes on to
 * loginWithPhone or hands off to device management. loginWithPhone then calls fetchActiveStatus,
 * and that finally opens the splash screen. These steps share one progress dialog and the sign-in
 * button's clickable state, which the success path leaves as they are until the chain ends or
 * fails.
 */
package org.dravinor.plus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.EmailCheckApi;
import org.dravinor.plus.network.apis.LoginApi;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.network.model.ActiveStatusNew;
import org.dravinor.plus.network.model.User;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;
import org.dravinor.plus.utils.MessageDialog;

public class LoginSMSActivity extends AppCompatActivity {
    /**
     * phoneInput holds the number that later steps read back, so the resend and code-submit
     * handlers both use whatever text it shows at that moment.
     */
    private EditText phoneInput, smsCodeInput;
    private Button signInButton, smsCodeSubmitButton;
    private ProgressDialog progressDialog;
    /**
     * checkCard holds the phone-entry form and codeEntryCard the SMS-code form; at most one of
     * them is shown at a time.
     */
    CardView checkCard, codeEntryCard;
    private View backgroundView;
    TextView phoneNumberText;
    private LinearLayout timerBox;
    private TextView timerText, sendAgainText, backToNumberText;
    /**
     * Holds the running ResendTimer so that a new code request can cancel the old countdown before
     * it starts another one.
     */
    CountDownTimer countDownTimer;
    /**
     * Static, so the value belongs to the class, not to one activity instance; it is set only by
     * the sign-in click handler after the number passes validation.
     */
    static String phoneNumber;

 /**
  * Counts down until another code may be requested, writing whole seconds into timerText and
  * showing the resend link when time runs out.
  */
 public class ResendTimer extends CountDownTimer {
        public ResendTimer(long totalTimeCountInMilliseconds, long timeCountInMilliSeconds) {
            super(totalTimeCountInMilliseconds, timeCountInMilliSeconds);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 42999 ms left shows 42.
            long seconds = millisUntilFinished / 1000;

            timerText.setText(String.valueOf(seconds));
        }

        @Override
        public void onFinish() {
            // At the end the countdown box is swapped for the resend link, whose click handler
            // requests a new code.
            timerBox.setVisibility(View.GONE);
            sendAgainText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns an empty string for null or empty input and returns the input unchanged if its first
     * char is already upper case; otherwise only the first char is upper-cased, e.g. "samsung"
     * becomes "Samsung".
     */
    private String capitalizeFirst(String str) {
        if (str == null || str.length() == 0) return "";
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) return str;
        return Character.toUpperCase(first) + str.substring(1);
    }
    /**
     * Asks the server to send an SMS code to the given number and, on success, moves the UI from
     * the number card to the code card.
     */
    private void requestSmsCode(String phone) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

         // The button is blocked while the request is pending so repeated taps do not send several
         // requests; each branch of the callback enables it again.
         signInButton.setClickable(false);
        progressDialog.show();
        final EmailCheckApi apiInterface = RetrofitClient.getRetrofitInstance().create(EmailCheckApi.class);
        Call call = apiInterface.postNumberCheckStatus("YOUR_API_KEY", phone);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    // A 200 response is not enough, since the body's status must also read
                    // "success" before the code card is shown.
                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")) {
                        // Animate the first layout
                        checkCard.animate()
                                .translationX(checkCard.getWidth()) // Slide out of the screen to the right
                                .setDuration(500) // Animation duration in milliseconds
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // When the slide ends the card is hidden, and its
                                        // translation is set back to 0 so it appears in place when
                                        // the back-to-number link shows it again.
                                        super.onAnimationEnd(animation);
                                        // Hide the first layout
                                        checkCard.setVisibility(View.GONE);
                                        // Reset position for reuse
                                        checkCard.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });

                        // The name field of a successful response is shown in the welcome dialog.
                        new MessageDialog(LoginSMSActivity.this).showWelcome(((User) response.body()).getName());
                        codeEntryCard.setVisibility(View.VISIBLE);
                        codeEntryCard.startAnimation(AnimationUtils.loadAnimation(LoginSMSActivity.this, R.anim.slide_in_left));
                        progressDialog.dismiss();signInButton.setClickable(true);

                        // Cancelling first stops an earlier timer from still writing into
                        // timerText after a resend.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        // 151000 ms with a 1000 ms tick gives about 150 seconds of countdown,
                        // updated once per second.
                        countDownTimer = new ResendTimer(151000, 1000);
                        countDownTimer.start();
                        sendAgainText.setVisibility(View.GONE);
                        timerBox.setVisibility(View.VISIBLE);

                    } else {
                        // On a non-success status the name field of the response is shown as the
                        // error message.
                        new MessageDialog(LoginSMSActivity.this).show(((User) response.body()).getName());
                        progressDialog.dismiss();
                    }

                } else {
                    // Non-200 responses and network failures both show the generic error string.
                    progressDialog.cancel();
                    new MessageDialog(LoginSMSActivity.this).show(getString( R.string.error_toast));

                }
                signInButton.setClickable(true);
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(LoginSMSActivity.this).show(getString( R.string.error_toast));
             signInButton.setClickable(true);
            }
        });


    }

    /**
     * Returns true for any text Double.parseDouble accepts, so besides plain digits it also lets
     * through signs, decimals and exponent forms; null gives false.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Final login with the phone number and a code, sending the device id, platform and device
     * name; on success it saves the user and moves on to fetchActiveStatus.
     */
    private void loginWithPhone(String phone, String code) {
        Log.e("ERROR_SERVER", "545");
        // ANDROID_ID identifies this device to the server in both the check and the login request.
        @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        signInButton.setClickable(false);
        final LoginApi apiInterface = RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        // The progress dialog is not shown here because checkLoginCode already showed it and left
        // it open when it called this method.
        Call call = apiInterface.postLoginStatus_phone("YOUR_API_KEY", phone, code, android_id, "plus", "android", getDeviceName());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((User)response.body()).getStatus().equalsIgnoreCase("success")) {
                        Log.e("ERROR_SERVER", "0933");
                        User user = (User)response.body();

                        // Each user field is stored under its own key, and LOGGED marks the
                        // session as signed in.
                        PreferenceStore preferenceHelper = new PreferenceStore(getApplicationContext());
                        preferenceHelper.putString("USER_COLUMN_NAME", user.getName());
                        preferenceHelper.putString("USER_COLUMN_EMAIL", user.getEmail());
                        preferenceHelper.putString("USER_COLUMN_STATUS", user.getStatus());
                        preferenceHelper.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        preferenceHelper.putString("USER_COLUMN_USER_ID", user.getUserId());
                        preferenceHelper.putString("USER_TOKEN", user.gettoken());
                        preferenceHelper.putBoolean("LOGGED", true);

                        // A separate preferences file also records the login state under
                        // "login_status".
                        SharedPreferences preferences = getSharedPreferences("login_status", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();
                        // The return skips re-enabling the button below, so the button and the
                        // progress dialog stay as they are until fetchActiveStatus either leaves
                        // the screen or reports an error.
                        fetchActiveStatus(user.getUserId());
                        return;

                    } else {
                        // On a non-success status the data field carries the message shown to the
                        // user.
                        new MessageDialog(LoginSMSActivity.this).show(((User)response.body()).getData());
                        progressDialog.dismiss();

                    }

                } else { Log.e("ERROR_SERVER", "2");

                    progressDialog.cancel();
                    new MessageDialog(LoginSMSActivity.this).show(getString( R.string.error_toast));

                }
                // Reached only on the error paths; the success path returned earlier.
                signInButton.setClickable(true);
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                Log.e("ERROR_SERVER", "3");
                new MessageDialog(LoginSMSActivity.this).show(getString( R.string.error_toast));

                signInButton.setClickable(true);
            }
        });
    }
    /**
     * Builds a readable device label, e.g. manufacturer "samsung" and model "SM-G991B" give
     * "Samsung SM-G991B".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer, ignoring case, only the model is
        // used so the name is not doubled, e.g. "htc" and "HTC One" give "HTC One".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }
    /**
     * Checks the SMS code for the number; depending on the data field of the reply it either logs
     * in directly or sends the user to ActiveDeviceActivity.
     */
    public void checkLoginCode (final String phone, final String code) {
        Log.e("ERROR_SERVER", "20");
        View view = getCurrentFocus();
        @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
       signInButton.setClickable(false);
       progressDialog.show();
        final LoginApi apiInterface = RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        // Unlike the final login call, this check sends no "plus" argument.
        Call call = apiInterface.postLoginCheck_phone("YOUR_API_KEY", phone, code, android_id, "android", getDeviceName());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((User)response.body()).getStatus().equalsIgnoreCase("success")) {
                        // Only these two data values allow direct login on this device; any other
                        // success value goes to device management.
                        if (((User)response.body()).getData().equals("user_device_is_ok") || ((User)response.body()).getData().equals("user_is_new")) {
                            // The name field of this check response is passed on as the login
                            // code, and the same value goes to device management as the
                            // PASS_LOGIN extra.
                            loginWithPhone(phone, ((User)response.body()).getName());
                        } else {
                            // The phone number is saved under EMAIL_LOGIN before leaving, so it is
                            // in preferences when ActiveDeviceActivity opens.
                            PreferenceStore preferenceHelper = new PreferenceStore(MyAppClass.getAppContext());
                            preferenceHelper.putString("EMAIL_LOGIN", phone);
                            Intent intent = new Intent(LoginSMSActivity.this, ActiveDeviceActivity.class);
                            // NEW_TASK with CLEAR_TASK removes this login screen and everything
                            // under it from the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("from", "login");
                            intent.putExtra("user_id", ((User)response.body()).getUserId());
                            intent.putExtra("PASS_LOGIN", ((User)response.body()).getName());
                            startActivity(intent);
                            finish();
                        }
                        // Returning here keeps the button disabled and the dialog open, since
                        // either loginWithPhone is still running or the activity is finishing.
                        return;

                    } else {
                        // Two known data codes get fixed messages; any other value is shown as it
                        // came.
                        if(((User)response.body()).getData().equals("code_is_expired")){
                            new MessageDialog(LoginSMSActivity.this).show("کد منقضی شده است.");
                        } else if(((User)response.body()).getData().equals("code_is_invalid")){
                            new MessageDialog(LoginSMSActivity.this).show("کد اشتباه است.");
                        } else {
                            new MessageDialog(LoginSMSActivity.this).show(((User)response.body()).getData());
                        }

                        progressDialog.dismiss();

                    }

                } else {
                    progressDialog.cancel();
                    new MessageDialog(LoginSMSActivity.this).show(getString( R.string.error_toast));


                }
               signInButton.setClickable(true);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(LoginSMSActivity.this).show(getString( R.string.error_toast));
             signInButton.setClickable(true);
                Log.e("ERROR_SERVER", "20ss");
            }
        });
    }
    /**
     * Loads the user's subscription state, stores it in preferences and, on success, restarts the
     * app at the splash screen.
     */
    public void fetchActiveStatus(String user_id) {
        SubscriptionApi apiInterface = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);

        Call call = apiInterface.getActiveStatus("YOUR_API_KEY", user_id);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                // A null body counts as failure, the same as a non-200 code.
                if (response.code() == 200 && response.body() != null) {
                        ActiveStatusNew asn = (ActiveStatusNew)response.body() ;
                        PreferenceStore preferenceHelper = new PreferenceStore(getApplicationContext());
                        preferenceHelper.putString("SUBS_COLUMN_STATUS", asn.getStatus());
                        preferenceHelper.putString("SUBS_COLUMN_PACKAGE_TITLE", asn.getPackageTitle());
                        preferenceHelper.putString("SUBS_COLUMN_EXPIRE_DATE", asn.getExpireDate());
                        preferenceHelper.putString("SUBS_COLUMN_EXPIRE_TIME_ST", asn.getexpire_Time());
                        // Only the first nine characters of expire_Time become the stored int, and
                        // only when there are nine. Nine digits always fit in an int, e.g.
                        // "1712345678" stores 171234567. The full text is kept separately under
                        // the _ST key.
                        if (asn.getexpire_Time() != null && asn.getexpire_Time().length() >= 9) {
                            preferenceHelper.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt( asn.getexpire_Time().substring(0,9)));
                        }

                        // The splash screen opens only after all subscription values are stored.
                        Intent intent = new Intent(LoginSMSActivity.this, SplashScreenActivity.class);
                        startActivity(intent);
                        // finishAffinity closes this activity and those below it in the same task,
                        // so back from the splash screen does not return to the login screens.
                        finishAffinity(); // close all other activities
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        progressDialog.cancel();
                } else {
                    // Failure here re-enables the sign-in button, which loginWithPhone left
                    // disabled.
                    progressDialog.cancel();
                    MessageDialog m = new MessageDialog(LoginSMSActivity.this);
                    m.show(getString( R.string.error_toast));
                    signInButton.setClickable(true);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                progressDialog.cancel();
                MessageDialog m = new MessageDialog(LoginSMSActivity.this);
                m.show(getString( R.string.error_toast));
                signInButton.setClickable(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the slide pair is applied as the exit transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme changes must come before super.onCreate and setContentView for them to apply to
        // this activity's views.
        ThemeHelper.applyTheme(this);

        setTheme(R.style.AppThemeDark);

        // The layout direction is taken from a "fa" locale, which is right-to-left, and is set
        // before super.onCreate so the inflated layout is mirrored.
        Configuration configuration = getResources().getConfiguration();
        Locale locale = new Locale("fa");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_sms);
        ImageView backImage = findViewById(R.id.img_back_login);
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One dialog is shared by every request in this screen; it cannot be cancelled by the
        // user, so only the callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        phoneInput = findViewById(R.id.email);
        smsCodeInput = findViewById(R.id.sms_code);
        signInButton = findViewById(R.id.signin);
        smsCodeSubmitButton = findViewById(R.id.sms_code_submit);
        checkCard = findViewById(R.id.layoutcheck);
        phoneNumberText = findViewById(R.id.emailuser);
        codeEntryCard = findViewById(R.id.layoutenter_code);
        backgroundView = findViewById(R.id.background_view);

        timerBox = findViewById(R.id.linear_layout_box_timer);
        timerText = findViewById(R.id.text_view_show_timer);
        sendAgainText = findViewById(R.id.text_view_btn_send_again_code);
        backToNumberText = findViewById(R.id.back_to_number);
        TextView disabledTextLogin = findViewById(R.id.login_id_desable);
        PreferenceStore preferenceHelper = new PreferenceStore(getApplicationContext());
        // When the stored LOGIN_OPEN value is "false", the number form is hidden and a notice is
        // shown instead, so no code can be requested.
        String loginOpen = preferenceHelper.getString("LOGIN_OPEN");
if(loginOpen.equals("false")){
    checkCard.setVisibility(View.GONE);
    disabledTextLogin.setVisibility(View.VISIBLE);

}
        backgroundView.setBackgroundColor(getResources().getColor(R.color.nav_head_bg));
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepted forms: 11 digits starting "09", or 10 digits starting "9", which get a
                // leading 0, e.g. "9121234567" becomes "09121234567".
                String phone = phoneInput.getText().toString();
                if (isNumeric(phone)) {
                    // A 10-digit entry starting "09" is rejected, since it is one digit short of
                    // the 11-digit form.
                    if (phone.length() == 10) {
                        if (phone.substring(0, 2).equals("09")) {
                            new MessageDialog(LoginSMSActivity.this).show("لطفا یک شماره صحیح وارد کنید.");
                        } else {
                            if (phone.substring(0, 1).equals("9")) {
                                phoneNumber = "0"+phone;
                                // Writing the normalized number back into the field means the
                                // resend and code-submit handlers, which read the field, use the
                                // 11-digit form.
                                phoneInput.setText(phoneNumber);
                                requestSmsCode(phoneNumber);
                                phoneNumberText.setText("شماره شما : "+phoneNumber);
                            } else {
                                new MessageDialog(LoginSMSActivity.this).show("لطفا یک شماره صحیح وارد کنید.");
                            }
                        }
                    } else {
                        // Any other length, like 12 digits or 9, ends in the invalid-number
                        // message.
                        if (phone.length() == 11) {
                            if (phone.substring(0, 2).equals("09")) {
                                phoneNumber = phone;
                                requestSmsCode(phone);
                                phoneNumberText.setText("شماره شما : "+phoneNumber);
                            } else {
                                new MessageDialog(LoginSMSActivity.this).show("لطفا یک شماره صحیح وارد کنید.");
                            }
                        } else {
                            new MessageDialog(LoginSMSActivity.this).show("لطفا یک شماره صحیح وارد کنید.");
                        }
                    }

                } else {
                    // Text that isn't numeric gets a separate message from the number-format
                    // errors above.
                    new MessageDialog(LoginSMSActivity.this).show("لطفا یک ایمیل صحیح وارد کنید.");
                }
            }
        });

        // Resend reuses requestSmsCode, which cancels and restarts the countdown and shows the
        // code card again.
        sendAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // منطق ارسال مجدد پیامک
                final String phone = phoneInput.getText().toString();
                // The number is read again from the input field, not from the static phoneNumber.
                requestSmsCode(phone);

                smsCodeInput.setText("");
            }
        });

        // The code and the number are both read from their fields at the time of the tap.
        smsCodeSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String code = smsCodeInput.getText().toString();
                final String phone = phoneInput.getText().toString();
                // A code that isn't numeric, including an empty field, is ignored with no message.
                if (isNumeric(code)) {
                    checkLoginCode(phone, code);
                }
            }
        });

        backToNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the code card out to the right, then hides it and resets its translation
                // for the next time it is shown.
                codeEntryCard.animate()
                        .translationX(codeEntryCard.getWidth()) // Slide out of the screen to the right
                        .setDuration(500) // Animation duration in milliseconds
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Hide the code entry layout
                                codeEntryCard.setVisibility(View.GONE);
                                // Reset position for reuse
                                codeEntryCard.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                            }
                        });
                // The number card is shown at once with its own slide-in animation, while the code
                // card is still sliding out; the resend timer is not cancelled here.
                checkCard.setVisibility(View.VISIBLE);
                checkCard.startAnimation(AnimationUtils.loadAnimation(LoginSMSActivity.this, R.anim.slide_in_left));
                // Clearing the code stops an old code from being submitted after the number is
                // changed.
                smsCodeInput.setText("");
            }
        });
    }

    // دکمه بازگشت در اکشن بار
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home item is handled here, by finishing with the same slide pair
        // used for back; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
