/*
 * Runs the app's launch sequence: it reads an optional deep link, probes every server in
 * ServerList, keeps the first one that reports success, may check the caller's country, then loads
 * the remote configuration into PreferenceStore, Hawk and TvCategoryStore. The configuration reply
 * decides what comes next: an update dialog, a region warning that closes the app, a subscription
 * check for a stored user, or a jump straight to the next screen. Each step is an asynchronous
 * network callback that starts the next one, and the progress bar moves through 20, 40, 60 and 100
 * as they finish. Failures of the server probe, configuration or subscription calls show an error
 * text and a retry button that restarts from the probe. onStart, which runs after onCreate, forces
 * a right-to-left layout and runs three one-time setup flags.
 */
package org.dravinor.plus;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.Locale;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.ConfigurationApi;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.network.model.ActiveStatusNew;
import org.dravinor.plus.network.model.config.ApkUpdateInfo;
import org.dravinor.plus.network.model.config.Configuration;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ServerList;
import org.dravinor.plus.utils.TvCategoryStore;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields carry state between the chained callbacks. Volley and Retrofit on Android deliver
 * callbacks on the main thread, which is what lets plain fields such as serverConnected coordinate
 * them.
 */
public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Activity-private preferences holding the one-time flags. Both this field and prefsEditor are
     * only assigned in onStart, so isFirstRun and its siblings must not run before it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set by the first successful probe reply so that later successes from other servers are
     * ignored; checkServers resets it.
     */
    boolean serverConnected = false;
    /**
     * Counts failed probe replies (network error or status "false"). When it reaches the number of
     * servers, the error and retry button appear. A reply with any other status is not counted.
     */
    int retryCount = 0;
    PreferenceStore appPreferences;
    /**
     * isIran is 1 when the country check passed or the server skipped it through ip_limit, and 0
     * otherwise. It picks the branch after configuration and in onUpdateDialogContinue. Both
     * fields are static, so their values are shared by every instance of this activity.
     */
    static int serverIndex, isIran;
    TextView serverLogView, changeLogsView;
    ImageView logoImage;
    String versionName;
    ProgressBar progressBar;
    Button goInAppButton, updateButton, tryAgainButton;
    /**
     * Deep-link target filled in onCreate; null means there is no deep link, and openNextScreen
     * uses normal routing.
     */
    String deepLinkId = null;
    String deepLinkType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // A URI takes priority; without one, id and vType come from the intent extras. E.g. the
        // path "/share/movie/42.html" gives id "42" and type "movie".
        Uri linkData = this.getIntent().getData();
        if (linkData == null) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                deepLinkId = extras.getString("id");
                deepLinkType = extras.getString("vType");
            }
        } else if (linkData.getPath().contains("/share/movie/")) {
            deepLinkId = linkData.getPath().replace("/share/movie/", "").replace(".html", "");
            deepLinkType = "movie";
        } else {
            deepLinkId = linkData.getPath().replace("/share/series/", "").replace(".html", "");
            deepLinkType = "tvseries";
        }
        // Created here because onStart, which runs next, also writes to appPreferences on first
        // launch.
        appPreferences = new PreferenceStore(getApplicationContext());
        setContentView(R.layout.splashscreen_activity);
        serverLogView = findViewById(R.id.serverlog);
        progressBar = findViewById(R.id.progress_bar);
        logoImage = findViewById(R.id.srclogo);
        // Shows the logo cached by an earlier configuration fetch at once; fetchConfiguration
        // reloads it only if the server sends a different one.
        String shopLogo = Hawk.get("app_logo");
        if (shopLogo != null && !shopLogo.equals("")) {
            Glide.with(MyAppClass.getAppContext())
                    .load(shopLogo)
                    .placeholder(R.drawable.applogo)
                    .into(logoImage);
        }
        tryAgainButton = findViewById(R.id.tryagain);
        TextView telegramBtn = findViewById(R.id.telegram_btn);
        telegramBtn.setOnClickListener(this::openTelegram);
        tryAgainButton.setOnClickListener(this::retryConnection);

        // From API 31, the probe waits for the notification permission request. If a request is
        // shown, checkServers starts from onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (requestNotificationPermission()) {
                checkServers(); // تمام مجوزها فعال هستند
            }
        } else {
            checkServers(); // نسخه‌های قدیمی‌تر نیازی به مجوز ندارند
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches requestNotificationPermission. grantResults are not read, so the
        // probe starts whether the user allowed or denied.
        if (requestCode == 1) {
            // بعد از گرفتن نوتیفیکیشن، ادامه اجرای اپ
            checkServers();
            return;
        }
    }


    private void retryConnection(View view) {
        checkServers();
    }


    /**
     * Clears the previous attempt's state so that a retry behaves like a first run.
     */
    public void checkServers() {
        tryAgainButton.setVisibility(View.GONE);
        retryCount = 0;
        serverConnected = false;
        serverIndex = 0;
        // Probe every server; the first one that answers with success is kept
        while (serverIndex < ServerList.servers.size()) {
            // Captured because, by the time a reply arrives, serverIndex has moved on to the end
            // of the list.
            final int index = serverIndex;
            String url = ServerList.servers.get(index) + "rest-api/v130/test?API-KEY=YOUR_API_KEY";

            StringRequest request = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("RESPONSE_SERVER", response.toString());
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                String ipLimit = object.getString("ip_limit");
                                if (status.equals("success")) {
                                    // Every server is queried in parallel, so several may succeed;
                                    // only the first reply to arrive is used.
                                    if (!serverConnected) {
                                        serverConnected = true;
                                        appPreferences.putString("SERVER_URL", ServerList.servers.get(index));
                                        serverLogView.setText("متصل به سرور");
                                        progressBar.setProgress(20);

                                        // ip_limit "true" means the country must be checked first;
                                        // otherwise the region is treated as allowed.
                                        // fetchConfiguration is asynchronous, so its callback
                                        // still sees the isIran = 1 set just after it.
                                        if (ipLimit.equals("true")) {
                                            checkCountry();
                                        } else {
                                            fetchConfiguration();
                                            progressBar.setProgress(40);
                                            isIran = 1;
                                        }
                                    }
                                } else if (status.equals("false")) {
                                    retryCount++;
                                    // E.g. with three servers, the error appears only after all
                                    // three have failed.
                                    if (retryCount >= ServerList.servers.size()) {
                                        serverIndex = 0;
                                        serverLogView.setText("خطا در اتصال به سرور");
                                        tryAgainButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                // Unlike a network error, an unparsable reply or a missing status
                                // or ip_limit key shows the error at once, even while other probes
                                // are still pending.
                                e.printStackTrace();
                                serverIndex = 0;
                                serverLogView.setText("خطا در اتصال به سرور");
                                tryAgainButton.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("ERROR_SERVER", error.toString());
                            retryCount++;
                            if (retryCount >= ServerList.servers.size()) {
                                serverIndex = 0;
                                serverLogView.setText("خطا در اتصال به سرور");
                                tryAgainButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            // 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry waits up to
            // 10000 ms: at most about 15 s per server.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            // Caching is off so every probe reaches the server instead of replaying an earlier
            // answer.
            request.setShouldCache(false);
            queue.add(request);
            serverIndex++;
        }
    }



    /**
     * Every outcome ends in fetchConfiguration. Only status "success" with countryCode "IR" sets
     * isIran to 1; a failed request, a different code or a parse error sets 0.
     */
    private void checkCountry() {
        // Reads SERVER_URL, which the winning probe stores just before calling this method.
        StringRequest request = new StringRequest(Request.Method.GET,
                new PreferenceStore(MyAppClass.getAppContext()).getString("SERVER_URL") + "json/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPONSE_SERVER", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String countryCodeCheck = jsonObject.getString("countryCode");
                            String statusCheck = jsonObject.getString("status");
                            Log.e("ERROR_SERVER", jsonObject.toString());
                            if (statusCheck.equals("success")) {
                                if (countryCodeCheck.equals("IR")) {
                                    progressBar.setProgress(40);
                                    isIran = 1;
                                } else {
                                    isIran = 0;
                                }
                            } else {
                                isIran = 0;
                            }
                            fetchConfiguration();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isIran = 0;
                            fetchConfiguration();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERROR_SERVER", error.toString());
                isIran = 0;
                fetchConfiguration();
            }
        });

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setShouldCache(false);
        queue.add(request);
    }


    /**
     * Loads the remote configuration, copies its fields into local stores, then routes. A non-200
     * code or an empty body shows the error and retry button.
     */
    public void fetchConfiguration() {
        ConfigurationApi configurationApi = RetrofitClient.getRetrofitInstance().create(ConfigurationApi.class);
        // The Callback is raw, so response.body() is cast to Configuration below.
        configurationApi.getConfigurationData("YOUR_API_KEY").enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if (response.code() == 200) {
                    Configuration configuration = (Configuration) response.body();
                    if (configuration != null) {
                        progressBar.setProgress(60);
                        Hawk.put("COUNTRY_LIST", configuration.getCountry());
                        Hawk.put("GENRE_LIST", configuration.getGenre());
                        // A static field rather than stored data, so the categories last only as
                        // long as the process.
                        TvCategoryStore.categories = configuration.getTvCategory();
                        appPreferences.putBoolean("CONFIG_COLUMN_MANDATORY_LOGIN", configuration.getAppConfig().getMandatoryLogin());
                        appPreferences.putBoolean("PAYMENT_CONFIG_RAZORPAY_ENABLE", configuration.getPaymentConfig().getRazorpayEnable());
                        appPreferences.putString("PAYMENT_CONFIG_RAZOR_PAY_KEY_ID", configuration.getPaymentConfig().getRazorpayKeyId());
                        appPreferences.putBoolean("PAYMENT_CONFIG_OFFLINE_PAYMENT_ENABLED", configuration.getPaymentConfig().isOfflinePaymentEnable());
                        appPreferences.putString("INTRO_VIDEO", configuration.getPaymentConfig().getPaypalClientId());
                        appPreferences.putString("PAYMENT_CONFIG_CURRENCY_SYMBOL", configuration.getPaymentConfig().getCurrencySymbol());
                        appPreferences.putString("LOGIN_CHECK", configuration.getPaymentConfig().getRazorpayExchangeRate());
                        appPreferences.putString("IS_APP_FREE", configuration.getPaymentConfig().getRazorpayKeySecret());
                        appPreferences.putString("IS_DOWNLOAD_FREE", configuration.getPaymentConfig().getPaypalEmail());
                        appPreferences.putString("SUB_LINK", configuration.getPaymentConfig().getOfflinePaymentTitle());
                        appPreferences.putString("VERSION_CODE", configuration.getApkUpdateInfo().getVersionCode());
                        appPreferences.putString("LOGIN_OPEN", configuration.getPaymentConfig().getOfflinePaymentInstruction());
                        appPreferences.putString("LOGIN_LIMIT", configuration.getAppConfig().getlogin_limit());
                        // Read before the put below so the old cached logo can be compared with
                        // the new one.
                        String shopLogo = Hawk.get("app_logo");
                        Hawk.put("app_logo", configuration.getAppConfig().getapp_logo());
                        Hawk.put("LOGIN_TYPE", configuration.getAppConfig().getlogin_type());
                        Hawk.put("SUPPORT_LINK", configuration.getAppConfig().getsupport_link());
                        Hawk.put("SUPPORT_TYPE", configuration.getAppConfig().getsupport_type());
                        Hawk.put("TERMS", configuration.getAppConfig().getshop_site_url());
                        Hawk.put("COPYRIGHT", configuration.getAppConfig().getadm_download_link());
                        Hawk.put("CONTACT_US", configuration.getAppConfig().getvlc_download_link());
                        Hawk.put("LANDING_PAGE", configuration.getAppConfig().getmx_download_link());
                        Hawk.put("SHARE_VISIBLE", String.valueOf(configuration.getAppConfig().getGenreVisible()));
                        Hawk.put("COUNTRY_VISIBLE", String.valueOf(configuration.getAppConfig().getCountryVisible()));
                        Hawk.put("LIVETV_VISIBLE", String.valueOf(configuration.getAppConfig().getProgramGuideEnable()));
                        Hawk.put("EXTERNAL_PLAYER",  String.valueOf(configuration.getAppConfig().getvideo_not_played()));
                        Hawk.put("COUNTING_VISIBLE", String.valueOf(configuration.getAppConfig().getwebsite_url()));
                        Hawk.put("INTERNAL_DOWNLOAD",  String.valueOf(configuration.getAppConfig().gettrailer_not_played()));
                        Hawk.put("EXTERNAL_DOWNLOAD",  String.valueOf(configuration.getAppConfig().getdownloads_link()));

                        // A first logo, or one that differs from the cached logo, is loaded now.
                        if (shopLogo == null || !shopLogo.equals(configuration.getAppConfig().getapp_logo())) {
                            Glide.with(MyAppClass.getAppContext())
                                    .load(configuration.getAppConfig().getapp_logo())
                                    .placeholder(R.drawable.applogo)
                                    .into(logoImage);
                        }
                        String appName = getPackageName();
                        if (appName.equals(configuration.getAppConfig().getfree_sub_edu_link())) {
                        } else {

                        }

                        // isFinishing keeps the dialog off an activity that is already closing.
                        // E.g. installed versionCode 12 and server "13" shows the update dialog.
                        if (isUpdateAvailable(configuration.getApkUpdateInfo().getVersionCode()) && !isFinishing()) {
                            showUpdateDialog(configuration.getApkUpdateInfo());
                        } else {
                            // Region allowed: a stored user id gets a subscription check,
                            // otherwise the next screen opens. Outside the region the warning
                            // closes the app, even for a logged-in user; only the update dialog's
                            // continue path lets such a user through.
                            if (isIran == 1) {
                                String userIdCheck = appPreferences.getString("USER_COLUMN_USER_ID");
                                if (userIdCheck != null && !userIdCheck.equals("")) {
                                    checkSubscriptionStatus(userIdCheck);
                                } else {
                                    openNextScreen();
                                }
                            } else {
                                showRegionWarningDialog();
                            }
                        }
                        // Returns so that the error text below is shown only for a non-200 code or
                        // an empty body.
                        return;
                    }
                }
                serverLogView.setText("خطا در اتصال به سرور");
                tryAgainButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                serverLogView.setText("خطا در اتصال به سرور");
                tryAgainButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the user id, the app's versionName and the device ANDROID_ID to the subscription
     * endpoint, and stores the returned status.
     */
    private void checkSubscriptionStatus(String userId) {
        try {
            PackageManager manager = MyAppClass.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            // If the package lookup fails, versionName keeps its previous value, which is null on
            // first use.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.getActiveStatusappNew("YOUR_API_KEY", userId, versionName, android_id).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                // Only a 200 reply moves on. Any other code, and onFailure, show the connection
                // error and the retry button.
                if (response.code() == 200) {
                    progressBar.setProgress(100);
                    ActiveStatusNew activeStatusNew = (ActiveStatusNew) response.body();
                    // Old subscription keys are removed first so none survive from an earlier
                    // check. SUBS_COLUMN_EXPIRE_TIME_INT in particular is only rewritten under the
                    // length condition below.
                    clearSubscriptionData();
                    appPreferences.putString("SUBS_COLUMN_STATUS", activeStatusNew.getStatus());
                    appPreferences.putString("SUBS_COLUMN_PACKAGE_TITLE", activeStatusNew.getPackageTitle());
                    appPreferences.putString("SUBS_COLUMN_EXPIRE_DATE", activeStatusNew.getExpireDate());
                    appPreferences.putString("SUBS_COLUMN_EXPIRE_TIME_ST", activeStatusNew.getexpire_Time());
                    // Only the first nine characters are parsed, e.g. "1234567890" stores
                    // 123456789. A value shorter than nine characters stores none; one with
                    // non-digits throws here, after the other subscription keys were written.
                    if (activeStatusNew.getexpire_Time() != null && activeStatusNew.getexpire_Time().length() >= 9) {
                        appPreferences.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(activeStatusNew.getexpire_Time().substring(0, 9)));
                    }
                    // With LOGIN_CHECK "1", a user_valid_id other than "" or "1" (e.g. "0") logs
                    // the user out and offers login. Any other combination opens the next screen.
                    if (appPreferences.getString("LOGIN_CHECK").equals("1") &&
                            !(activeStatusNew.getuser_valid_id().equals("")) &&
                            !(activeStatusNew.getuser_valid_id().equals("1"))) {
                        clearLoginData();
                        showLoginOrContinueDialog();
                    } else {
                        openNextScreen();
                    }
                } else {
                    serverLogView.setText("خطا در اتصال به سرور");
                    tryAgainButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                error.printStackTrace();
                serverLogView.setText("خطا در اتصال به سرور");
                tryAgainButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes the five subscription keys that checkSubscriptionStatus rewrites.
     */
    public void clearSubscriptionData() {
        appPreferences.remove("SUBS_COLUMN_STATUS");
        appPreferences.remove("SUBS_COLUMN_PACKAGE_TITLE");
        appPreferences.remove("SUBS_COLUMN_EXPIRE_DATE");
        appPreferences.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        appPreferences.remove("SUBS_COLUMN_EXPIRE_TIME_INT");
    }

    /**
     * Removes the user and subscription keys and sets LOGGED false, so openNextScreen no longer
     * treats the user as logged in. It also sets login_status false in the separate login_status
     * preferences file.
     */
    public void clearLoginData() {
        appPreferences.remove("USER_COLUMN_NAME");
        appPreferences.remove("USER_COLUMN_EMAIL");
        appPreferences.remove("USER_COLUMN_STATUS");
        appPreferences.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        appPreferences.remove("USER_COLUMN_USER_ID");
        appPreferences.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        appPreferences.remove("SUBS_COLUMN_EXPIRE_TIME_INT");
        appPreferences.remove("SUBS_COLUMN_STATUS");
        appPreferences.remove("SUBS_COLUMN_PACKAGE_TITLE");
        appPreferences.remove("SUBS_COLUMN_EXPIRE_DATE");
        appPreferences.putBoolean("LOGGED", false);
        SharedPreferences.Editor spEditLogin = this.getSharedPreferences("login_status",
                MODE_PRIVATE).edit();
        spEditLogin.putBoolean("login_status", false);
        spEditLogin.apply();
        spEditLogin.commit();
    }

    /**
     * End state for users outside the allowed region: the progress bar is filled, and the only
     * button exits the app.
     */
    private void showRegionWarningDialog() {
        progressBar.setProgress(100);
        new AlertDialog.Builder(SplashScreenActivity.this)
                .setMessage("ورود به برنامه فقط با ip ایران ممکن است. لطفا اپلیکیشن قند شکن خود را خاموش کنید و برنامه را دوباره اجرا کنید.")
                .setPositiveButton("متوجه شدم", this::exitApp)
                .create()
                .show();
    }

    private void exitApp(DialogInterface dialog, int which) {

        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity.
        finishAffinity();
        this.finish();
    }

    /**
     * Shown after a forced logout. Because LOGGED is now false, continuing still lands on
     * LoginActivity when mandatory login is on.
     */
    private void showLoginOrContinueDialog() {
        final Dialog dialogLoginOrContinue = new Dialog(SplashScreenActivity.this, R.style.PauseDialogdark);
        dialogLoginOrContinue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoginOrContinue.setCancelable(true);
        dialogLoginOrContinue.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = dialogLoginOrContinue.getWindow().getAttributes();
        // Resizes this activity's window, not the dialog's; the dialog is anchored to the bottom
        // by the gravity set below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wmlp.gravity = Gravity.BOTTOM;
        dialogLoginOrContinue.getWindow().setAttributes(wmlp);
        dialogLoginOrContinue.setContentView(R.layout.dialog_log_out);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogLoginOrContinue.getWindow().getAttributes());
        Button goInApp = dialogLoginOrContinue.findViewById(R.id.goinapp);
        Button login = dialogLoginOrContinue.findViewById(R.id.login);
        goInApp.setOnClickListener(this::continueToApp);
        login.setOnClickListener(this::openLogin);
        dialogLoginOrContinue.show();
    }


    private void continueToApp(View view) {
        openNextScreen();
    }

    private void openLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // finish() removes the splash, so pressing back on the login screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * E.g. installed 12 with server "13" returns true, and with "12" returns false. If the package
     * lookup fails, the installed version counts as 1. A non-numeric server value throws
     * NumberFormatException.
     */
    private boolean isUpdateAvailable(String versionCode) {
        int version = 1;
        try {
            PackageManager manager = MyAppClass.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int currentVersion = version;
        int latestVersion = Integer.parseInt(versionCode);
        return latestVersion > currentVersion;
    }

    /**
     * Bottom-anchored dialog showing the change log and version name. The update button opens the
     * APK URL and closes the splash; the continue button stays visible only when the update is
     * skippable.
     */
    public void showUpdateDialog(ApkUpdateInfo apkUpdateInfo) {
        final Dialog dialogUpdate = new Dialog(SplashScreenActivity.this, R.style.PauseDialogdark);
        dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpdate.setCancelable(true);
        dialogUpdate.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = dialogUpdate.getWindow().getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wmlp.gravity = Gravity.BOTTOM;
        dialogUpdate.getWindow().setAttributes(wmlp);
        dialogUpdate.setContentView(R.layout.dialog_update);
        changeLogsView = dialogUpdate.findViewById(R.id.change_logs);
        goInAppButton = dialogUpdate.findViewById(R.id.goinapp);
        updateButton = dialogUpdate.findViewById(R.id.updateapp);
        changeLogsView.setText(apkUpdateInfo.getWhatsNew());
        TextView versionNameView = dialogUpdate.findViewById(R.id.dfjhg);
        updateButton.setOnClickListener(view -> openUpdateLink(apkUpdateInfo, view));
        Hawk.put("UPDATE_LINK", apkUpdateInfo.getApkUrl());
        versionNameView.setText(apkUpdateInfo.getVersionName());
        // A non-skippable update hides continue, leaving the update button as the dialog's only
        // action.
        if (!apkUpdateInfo.isSkipable()) {
            goInAppButton.setVisibility(View.GONE);
        }
        goInAppButton.setOnClickListener(view -> onUpdateDialogContinue(dialogUpdate, view));
        dialogUpdate.show();
    }

    private void openUpdateLink(ApkUpdateInfo apkUpdateInfo, View view) {
        // Hands the APK URL to whatever app handles ACTION_VIEW for it, then closes the splash.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUpdateInfo.getApkUrl())));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Follows the same routing as fetchConfiguration after its update check, except that outside
     * the region a user with a stored id still gets the subscription check; only a user without an
     * id sees the region warning.
     */
    private void onUpdateDialogContinue(Dialog dialogUpdate, View view) {
        dialogUpdate.dismiss();
        if (isIran == 1 ) {
            String userId = appPreferences.getString("USER_COLUMN_USER_ID");
            if (userId != null && !userId.equals("")) {
                checkSubscriptionStatus(userId);
            } else {
                openNextScreen();
            }
        } else {
            String userId = appPreferences.getString("USER_COLUMN_USER_ID");
            if (userId != null && !userId.equals("")) {
                checkSubscriptionStatus(userId);
            } else {
                showRegionWarningDialog();
            }
        }
    }

    /**
     * A deep link wins and opens DetailsActivity with "from" set to "splash". Otherwise LOGGED
     * true opens MainActivity, and a user who is not logged in gets LoginActivity only when
     * CONFIG_COLUMN_MANDATORY_LOGIN is true, else MainActivity.
     */
    private void openNextScreen() {
        progressBar.setProgress(100);
        if (deepLinkId != null) {
            Intent intent = new Intent(SplashScreenActivity.this, DetailsActivity.class);
            intent.putExtra("id", deepLinkId);
            intent.putExtra("vType", deepLinkType);
            intent.putExtra("from", "splash");
            startActivity(intent, ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            this.finish();
        } else {
            Intent intent;
            if (appPreferences.getBoolean("LOGGED")) {
                intent = new Intent(this, MainActivity.class);
            } else {
                if (appPreferences.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
            }
            // finish() after startActivity removes the splash from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            this.finish();
        }
    }

    /**
     * Returns true only the first time it runs for this activity's preference file, storing false
     * under firstTimee; clearing app data resets it.
     */
    public boolean isFirstRun() {
        if (prefs.getBoolean("firstTimee", true)) {
            prefsEditor.putBoolean("firstTimee", false);
            prefsEditor.commit();
            prefsEditor.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same one-shot pattern with its own key. Nothing here compares app versions, so it fires once
     * until app data is cleared.
     */
    public boolean isFirstRunInThisVersion() {
        if (prefs.getBoolean("firstTimeinthisversion", true)) {
            prefsEditor.putBoolean("firstTimeinthisversion", false);
            prefsEditor.commit();
            prefsEditor.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A third independent one-shot flag, used in onStart to seed the display defaults.
     */
    public boolean isFirstRunInThisVersion2() {
        if (prefs.getBoolean("firstTimeinthisversion2", true)) {
            prefsEditor.putBoolean("firstTimeinthisversion2", false);
            prefsEditor.commit();
            prefsEditor.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs after onCreate and again on every later start; the first-run flags inside make their
     * blocks one-time.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //  تنظیمات زبان
        android.content.res.Configuration configuration = getResources().getConfiguration();
        Locale myLocale = new Locale("fa");
        // Only the layout direction is taken from the "fa" locale, so the views lay out
        // right-to-left; the language of the resources is not changed here.
        configuration.setLayoutDirection(myLocale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        //  ساخت SharedPreferences
        prefs = getPreferences(MODE_PRIVATE); // نیازی به نام خاص ندارد
        // One editor is shared by all three first-run checks.
        prefsEditor = prefs.edit();

        //  بررسی اجرای اول
        if (isFirstRun()) {

            // First launch starts logged out in both places login state is kept: the login_status
            // file and the LOGGED key that openNextScreen reads.
            SharedPreferences.Editor spEditLogin = getSharedPreferences("login_status", MODE_PRIVATE).edit();
            spEditLogin.putBoolean("login_status", false);
            spEditLogin.putBoolean("status", true);
            spEditLogin.apply();
            spEditLogin.commit();

            appPreferences.putBoolean("LOGGED", Boolean.FALSE);
        }

        //  بررسی اجرای اول در این نسخه
        if (isFirstRunInThisVersion()) {
            // Wipes every Hawk entry once, including a cached logo or lists. The logo shown in
            // onCreate was read before this runs.
            Hawk.deleteAll();
        }

        //  بررسی اجرای اول در این نسخه دوم
        if (isFirstRunInThisVersion2()) {
            // Seeds defaults once: text size 20, white text, background colour 0 (fully
            // transparent as an ARGB int), colour codes 1 and 0, and two flags set to false.
            appPreferences.putInt("TXT_SIZE", 20);
            appPreferences.putInt("TXT_COLOR", Color.WHITE);
            appPreferences.putInt("BG_COLOR", 0);
            appPreferences.putInt("txt_COLOR_CODE", 1);
            appPreferences.putInt("BG_COLOR_CODE", 0);
            appPreferences.putBoolean("SECRET_PROFILE", Boolean.FALSE);
            appPreferences.putBoolean("IS_SHOWED", Boolean.FALSE);
        }
    }

    /**
     * Returns true when the launch may go on at once. When POST_NOTIFICATIONS is not granted, it
     * asks with request code 1 and returns false, and onRequestPermissionsResult resumes the
     * launch.
     */
    private boolean requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        SplashScreenActivity.this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1
                );
                return false;
            }
        }
        return true;
    }


    /**
     * Tries the tg: scheme link first. If no installed app handles it, ActivityNotFoundException
     * leads to the https link instead, opened through ACTION_VIEW.
     */
    private void openTelegram(View view) {
        String telegramUrl = "tg://resolve?domain=example_channel";
        Uri uri = Uri.parse(telegramUrl);
        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(telegramIntent);
        } catch (ActivityNotFoundException e) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
            startActivity(browserIntent);
        }
    }

}
