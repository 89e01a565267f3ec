/*
 * Screen where the user gets their own invite code, enters another user's code, or claims a
 * subscription through social links. onCreate wires the views and fires two independent requests:
 * loadInviteCode fills in the user's code, and checkFreeSubscription decides whether the
 * code-entry form is shown, chaining to checkUserInvited when the device has no free subscription.
 * Every server call goes through FavouriteApi with Retrofit's asynchronous enqueue, and its
 * callback updates the views directly. The static invitesSent and inviteMessage carry a
 * social-link success from submitSocialSource to onStart, which restarts the app at the splash
 * screen when the user comes back from the external app.
 */
package org.dravinor.plus;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.network.model.RatingModel;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;

public class InviteActivity extends AppCompatActivity {
    TextView inviteCodeText;
    TextView invitedCountText;
    ProgressBar getCodeProgress;
    ProgressBar enterCodeProgress;
    TextInputEditText inviteCodeInput;
    ImageView backImage;
    ImageView bgTopImage;
    ImageView shareImage;
    RelativeLayout submitCodeLayout;
    RelativeLayout getCodeLayout;
    LinearLayout useInviteCodeLayout;
    TextView completedText;
    LinearLayout enterInviteLayout;
    LinearLayout getInviteLayout;
    LinearLayout moreLayout;
    Button useButton;
    TextView gotoInstaText;
    TextView gotoTelegramText;
    private ProgressDialog progressDialog;
    /**
     * Static, so the count outlives this instance; onCreate resets it to 0 and onStart reads it to
     * decide whether to restart the app.
     */
    static int invitesSent;
    /**
     * Server message from the last successful submitSocialSource call, shown by onStart before the
     * restart.
     */
    static String inviteMessage;

    /**
     * Default text that the share and copy actions use until loadInviteCode replaces it with the
     * server's code.
     */
    String inviteCode = "کد دعوت";
    TextView shareAppText;

    /**
     * Reports a social action to the server, sending the user id from userPrefs, the device's
     * ANDROID_ID and a tag such as "insta", "telegram" or "shareapp". A success shows nothing
     * here. It only bumps invitesSent and keeps the message, which onStart shows once the user
     * returns. Non-200 codes and network failures are dropped without feedback.
     */
    private void submitSocialSource(String source) {
        String devidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        FavouriteApi rateApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        final Call<RatingModel> call = rateApi.add_telegram_insta_free_sub("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"), devidId, source);

        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Any non-zero value makes the next onStart restart the app, so one
                        // success is enough, e.g. 0 becomes 1.
                        invitesSent++;
                        inviteMessage = response.body().getMessage();

                    } else {
                        MessageDialog dialog = new MessageDialog(InviteActivity.this);
                        dialog.showMessage(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
            }
        });
    }

    /**
     * Only whether the package exists matters. getPackageInfo returns normally for an installed
     * package and throws NameNotFoundException otherwise, which maps to false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = this.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    /**
     * Device-level check keyed only by ANDROID_ID, not by user id. A success whose message is
     * exactly "have_free_sub" hides the entry form and shows the completed text. Any other success
     * message hands off to checkUserInvited, which then hides the spinner. On a non-200 code none
     * of the branches run, so the spinner and the form keep their current state.
     */
    private void checkFreeSubscription() {
        String devidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        FavouriteApi rateApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        final Call<RatingModel> call = rateApi.verifydevicefreesub("YOUR_API_KEY", devidId);

        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (response.body().getMessage().equals("have_free_sub")) {
                            useInviteCodeLayout.setVisibility(View.GONE);
                            enterCodeProgress.setVisibility(View.GONE);
                            completedText.setVisibility(View.VISIBLE);
                        } else {
                            // The entry-form spinner stays visible until checkUserInvited's
                            // callback hides it.
                            checkUserInvited();
                        }

                    } else {
                        MessageDialog dialog = new MessageDialog(InviteActivity.this);
                        dialog.showError(response.body().getMessage());
                        // An error status hides the entry form so no code can be submitted while
                        // the device's status is unknown.
                        useInviteCodeLayout.setVisibility(View.GONE);
                        enterCodeProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                MessageDialog dialog = new MessageDialog(InviteActivity.this);
                dialog.showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the current user's code by user id. On success the message field holds the code,
     * which is shown with a prefix and also stored in inviteCode for sharing and copying. On an
     * error status or a failure, the message or exception text goes into the same view instead,
     * and the spinner is hidden in every branch except a non-200 code.
     */
    private void loadInviteCode() {
        FavouriteApi rateApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        final Call<RatingModel> call = rateApi.verifyinvitecode("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"));

        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        RatingModel model = response.body();
                        inviteCodeText.setText("کد دعوت شما : " + response.body().getMessage());
                        inviteCode = response.body().getMessage();
                        // The invited count is only written when the field is non-null and
                        // non-empty, so the view keeps its layout text otherwise.
                        if (model.getuser_rates_count() != null && !model.getuser_rates_count().equalsIgnoreCase(""))
                            invitedCountText.setText(" کاربران دعوت شده توسط شما : " + model.getuser_rates_count() + " نفر ");
                        getCodeProgress.setVisibility(View.GONE);

                    } else {
                        getCodeProgress.setVisibility(View.GONE);
                        inviteCodeText.setText(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                inviteCodeText.setText(throwable.getMessage());
                getCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks whether this user has already redeemed someone's code. A success status means they
     * have, so the form is replaced by the completed text. Any other status shows the form. The
     * spinner is hidden on any 200 response and on failure.
     */
    private void checkUserInvited() {
        FavouriteApi rateApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        final Call<RatingModel> call = rateApi.checkuserinvited("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"));

        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    enterCodeProgress.setVisibility(View.GONE);
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        useInviteCodeLayout.setVisibility(View.GONE);
                        completedText.setVisibility(View.VISIBLE);
                    } else {
                        useInviteCodeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                MessageDialog dialog = new MessageDialog(InviteActivity.this);
                dialog.showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the trimmed code with the user id and ANDROID_ID. The modal progress dialog is shown
     * first and cancelled in every callback branch (success, error status, non-200 and failure),
     * so the screen never stays blocked after a response. On success the app is relaunched from
     * the splash screen and this screen is finished.
     */
    private void submitEnteredCode(String code) {
        String devidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        progressDialog.show();

        FavouriteApi rateApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        final Call<RatingModel> call = rateApi.verifyinvitebyuser("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"), code, devidId);

        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        MessageDialog dialog = new MessageDialog(InviteActivity.this);
                        dialog.showMessage(response.body().getMessage());
                        progressDialog.cancel();
                        Intent intent = new Intent(InviteActivity.this, SplashScreenActivity.class);
                        startActivity(intent);
                        finish();


                    } else {
                        MessageDialog dialog = new MessageDialog(InviteActivity.this);
                        dialog.showError(response.body().getMessage());
                        progressDialog.cancel();
                    }
                } else {
                    MessageDialog dialog = new MessageDialog(InviteActivity.this);
                    dialog.showError("خطا در دریافت اطلاعات");
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                MessageDialog dialog = new MessageDialog(InviteActivity.this);
                dialog.showError("خطا در دریافت اطلاعات");
                progressDialog.cancel();
            }
        });
    }

    /**
     * Plays the slide animation after the system handles back, matching the back icon's exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Assigned in onCreate before any request runs; every network method except
     * checkFreeSubscription reads the user id from it.
     */
    PreferenceStore userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place when the window is created.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        userPrefs = new PreferenceStore(getApplicationContext());
        // Sets the layout direction from the "fa" locale so the screen lays out right-to-left;
        // updateConfiguration pushes the change into this context's resources before the layout is
        // inflated.
        Locale locale = new Locale("fa");
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_invite);
        // Clears any count left by an earlier instance; onStart runs right after onCreate and
        // would otherwise restart the app at once.
        invitesSent = 0;

        // Not cancelable, so the user can't dismiss it while submitEnteredCode is in flight; only
        // the callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        inviteCodeText = findViewById(R.id.invite_code);
        gotoInstaText = findViewById(R.id.gotoinsta);
        shareAppText = findViewById(R.id.shareapp);
        gotoTelegramText = findViewById(R.id.gototel);
        useInviteCodeLayout = findViewById(R.id.use_invite_code);
        inviteCodeInput = findViewById(R.id.enter_invite_code);
        backImage = findViewById(R.id.img_back);
        bgTopImage = findViewById(R.id.image_View_bg_top);
        submitCodeLayout = findViewById(R.id.submiy_intive_code);
        getCodeLayout = findViewById(R.id.get_invite_code);
        completedText = findViewById(R.id.you_complited);
        shareImage = findViewById(R.id.share_code);
        invitedCountText = findViewById(R.id.you_invited);
        getCodeProgress = findViewById(R.id.progress_get_code);
        enterCodeProgress = findViewById(R.id.progress_enter_code);
        enterInviteLayout = findViewById(R.id.e_inv);
        getInviteLayout = findViewById(R.id.g_inv);
        moreLayout = findViewById(R.id.more);
        useButton = findViewById(R.id.use);
        // The share icon only becomes visible when the Hawk value "SHARE_VISIBLE" equals "true";
        // otherwise it keeps the visibility set in the layout.
        if (Hawk.get("SHARE_VISIBLE").equals("true"))
            shareImage.setVisibility(View.VISIBLE);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time, so it holds the server code if loadInviteCode has already
                // succeeded and the default text if not.
                String shareText = "سلام \n میدونستی اگه اپلیکیشن انیمه پلاس رو نصب کنی و کد دعوت من رو وارد کنی سه روز اشتراک رایگان دریافت میکنی؟ \n پس زود باش نصبش کن که کلی فیلم و سریال جذاب منتظرته. \n کد دعوت من : " + inviteCode;
                DimensionUtils.shareText(InviteActivity.this, shareText);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InviteActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Tab switch: tapping the tab that is already showing does nothing. Otherwise the tab's
        // background is highlighted, the other tab's background is cleared, and the two content
        // panels swap visibility.
        enterInviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitCodeLayout.getVisibility() == View.VISIBLE) ;
                else {
                    enterInviteLayout.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                    getInviteLayout.setBackgroundResource(0);
                    submitCodeLayout.setVisibility(View.VISIBLE);
                    getCodeLayout.setVisibility(View.GONE);
                }

            }
        });
        getInviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCodeLayout.getVisibility() == View.VISIBLE) ;
                else {
                    getInviteLayout.setBackground(getResources().getDrawable(R.drawable.bg_btn_login));
                    enterInviteLayout.setBackgroundResource(0);
                    submitCodeLayout.setVisibility(View.GONE);
                    getCodeLayout.setVisibility(View.VISIBLE);

                }

            }
        });
        // The two requests run concurrently and update separate views, so the order in which their
        // responses arrive does not matter.
        loadInviteCode();
        checkFreeSubscription();
        inviteCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever inviteCode holds at the moment of the tap.
                ClipData clip = ClipData.newPlainText("label", inviteCode);
                clipboard.setPrimaryClip(clip);
                MessageDialog dialog = new MessageDialog(InviteActivity.this);
                dialog.showMessage("کپی شد");
            }
        });
        // Blank or whitespace-only input is ignored, and the code is sent trimmed, e.g. "  AB12 "
        // is submitted as "AB12".
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteCodeInput != null) {
                    if (!inviteCodeInput.getText().toString().trim().equals("")) {
                        String enteredCode = inviteCodeInput.getText().toString().trim();
                        submitEnteredCode(enteredCode);
                    }
                }
            }
        });
        // Asks for confirmation first; the positive button then opens the Instagram app or reports
        // that it is missing.
        gotoInstaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(InviteActivity.this)
                        .setTitle("توجه")
                        .setMessage("اشتراک زمانی برای شما فعال خواهد شد که صفحه را فالو کرده باشید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only an installed app leads on. Otherwise a message is shown and
                                // no "insta" report is sent.
                                if (isPackageInstalled("com.instagram.android")) {
                                    Uri uri = Uri.parse("http://instagram.com/_u/");
                                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    // Targets the installed app directly; if it can't handle the
                                    // URI, the catch opens the web address with any viewer.
                                    instagramIntent.setPackage("com.instagram.android");

                                    try {
                                        startActivity(instagramIntent);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://instagram.com/")));
                                    }

                                    // Sent right after the app is launched, while this screen goes
                                    // to the background, so the response usually lands before
                                    // onStart runs again.
                                    submitSocialSource("insta");
                                } else {
                                    MessageDialog messageDialog = new MessageDialog(InviteActivity.this);
                                    messageDialog.showMessage("اینستاگرام نصب نیست");
                                }
                            }
                        })
                        .create()
                        .show();

            }
        });
        // Unlike the Instagram path there is no install check: the URI goes to any app that
        // handles it, with a fallback URI if none does.
        gotoTelegramText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(InviteActivity.this)
                        .setTitle("توجه")
                        .setMessage("اشتراک زمانی برای شما فعال خواهد شد که عضو کانال شده باشید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("https://t.me/+exampleInvite");
                                Intent telegramIntent = new Intent(Intent.ACTION_VIEW, uri);

                                try {
                                    startActivity(telegramIntent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://t.me/")));
                                }

                                // Reported as soon as the link is opened; the server response then
                                // decides whether onStart restarts the app.
                                submitSocialSource("telegram");
                            }
                        })
                        .create()
                        .show();
            }
        });
        // After the confirmation, opens the system share flow and reports the "shareapp" action in
        // the same step.
        shareAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(InviteActivity.this)
                        .setTitle("توجه")
                        .setMessage("لطفا این پیام را باید نفر به اشتراک بگذارید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DimensionUtils.shareText(InviteActivity.this, "");
                                submitSocialSource("shareapp");
                            }
                        })
                        .create()
                        .show();

            }
        });
    }

    /**
     * Runs on every return to this screen, including from the social apps opened above. For
     * example, the user taps the Telegram link, leaves, the server answers success and invitesSent
     * goes from 0 to 1, and on return this branch fires. If the response comes only after onStart,
     * the restart waits for the next onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A social subscription was granted while away: restart the app from the splash screen
        if (invitesSent != 0) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.showMessage(inviteMessage);
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // NEW_TASK with CLEAR_TASK makes the splash screen the root of a fresh task, and
            // finishAffinity closes this task's remaining activities, so back can't return to the
            // stale screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finishAffinity();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
