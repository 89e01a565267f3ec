/*
 * Lists the signed-in user's active devices in a one-column RecyclerView and, when opened from the
 * login flow, uses that list to finish logging in. onCreate sets fromSource and userId, then
 * initViews, which calls loadDevices. loadDevices refills the shared devices and deviceCodes
 * lists. When fromSource is set, it goes on to checkLogin or loginUser, depending on how many
 * devices the account holds against the stored LOGIN_LIMIT. checkLogin either goes to loginUser or
 * relaunches this activity with login extras. loginUser stores the profile and calls
 * loadSubscriptionStatus, which saves the subscription fields and restarts the app at
 * SplashScreenActivity. progressDialog is shared by all of these login calls.
 */
package org.dravinor.plus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.ActiveDeviceAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.models.GetActiveDeviceModel;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.LoginApi;
import org.dravinor.plus.network.apis.ReportsApi;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.network.model.ActiveStatusNew;
import org.dravinor.plus.network.model.User;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;

public class ActiveDeviceActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ActiveDeviceAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initViews, and loadDevices clears and
     * refills it in place before notifying the adapter, so it is never reassigned.
     */
    private List devices = new ArrayList();
    /**
     * Holds the device_code of each entry from the last response, in the same order as devices, so
     * index i of each list refers to the same device; loadDevices scans it for "yes".
     */
    private List deviceCodes = new ArrayList();
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only ever set to 1 in this class; the callbacks compare it with 1 to decide whether the
     * empty-state layout becomes visible.
     */
    private int page = 1;
    private int itemCount = 0;
    private TextView noItemText;
    /**
     * Set in onCreate before initViews runs, from the "user_id" extra in the login flow or from
     * the stored USER_COLUMN_USER_ID otherwise; a null value makes initViews show the
     * login-required text instead of loading.
     */
    private String userId = "";
    private RelativeLayout coordinatorLayout;
    private RelativeLayout shimmerContainer;
    private ProgressDialog progressDialog;
    /**
     * The "from" intent extra; any non-null value makes loadDevices continue into the login
     * decision after listing devices.
     */
    String fromSource = null;

    /**
     * Returns "" for null or empty input, otherwise upper-cases only the first character and keeps
     * the rest, e.g. "samsung" becomes "Samsung" while "LG" is returned unchanged.
     */
    private String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) return "";
        char first = s.charAt(0);
        return Character.isUpperCase(first) ? s : Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Must run after setContentView and after userId is assigned, because it passes userId to the
     * adapter and starts the first loadDevices call.
     */
    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        // Made non-cancelable so it stays on screen during the login calls until one of their
        // callbacks dismisses or cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("دستگاه های فعال شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1,
                DimensionUtils.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(100);
        adapter = new ActiveDeviceAdapter(this, devices, userId);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh goes through reloadDevices, which empties the list before reloading.
        swipeRefreshLayout.setOnRefreshListener(this::reloadDevices);
        // Three outcomes: online with a user id loads devices, online without one shows the
        // login-required text, and offline shows the no-internet text; the last two hide the
        // shimmer and show the empty-state layout.
        if (new NetworkChecker(this).isConnected()) {
            if (userId != null) {
                loadDevices(userId, page);
            } else {
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void reloadDevices() {
        // Views and data are cleared and the adapter notified at once, so the old rows vanish
        // before the asynchronous reload answers.
        recyclerView.removeAllViews();
        page = 1;
        devices.clear();
        adapter.notifyDataSetChanged();
        if (new NetworkChecker(this).isConnected()) {
            loadDevices(userId, page);
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            // No callback runs when offline, so the refresh spinner has to be stopped here.
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Sends the full login request; callers show progressDialog first, and on success the dialog
     * stays up until loadSubscriptionStatus closes it.
     */
    private void loginUser(final String email, String pass) {
        // The device's ANDROID_ID is sent with the credentials and device name so the server can
        // tie the login to this device.
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        //hide keyboard
        final View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        LoginApi loginApi = RetrofitClient.getRetrofitInstance()
                .create(LoginApi.class);

        Call call;
        // LOGIN_TYPE must be present in Hawk, since equals is called on the stored value; "phone"
        // selects the phone endpoint, and any other value selects the email one.
        if (Hawk.get("LOGIN_TYPE").equals("phone")){
            call =
                    loginApi.postLoginStatus_phone("YOUR_API_KEY", email,pass, android_id,"plus","android",getDeviceName());
        }else {
            call =
                    loginApi.postLoginStatus("YOUR_API_KEY", email, pass, android_id,"plus","android",getDeviceName());

        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 is parsed; then the body's status string, compared ignoring case,
                // separates success from a server-side refusal, whose data text is shown to the
                // user.
                if (response.code() == 200) {
                    // handle response here
                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")) {
                        User user = (User) response.body();
                        PreferenceStore pref = new PreferenceStore(getApplicationContext());
                        pref.putString("USER_COLUMN_NAME", user.getName());
                        pref.putString("USER_COLUMN_EMAIL", user.getEmail());
                        pref.putString("USER_COLUMN_STATUS", user.getStatus());
                        pref.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        pref.putString("USER_COLUMN_USER_ID", user.getUserId());
                        pref.putString("USER_TOKEN", user.gettoken());
                        pref.putBoolean("LOGGED", Boolean.TRUE);
                        SharedPreferences sharedPreferences = getSharedPreferences("login_status", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Login is recorded twice: as LOGGED in PreferenceStore and as
                        // login_status in the separate "login_status" preferences file.
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();
                        // The subscription lookup is the next and final step of login, so its
                        // callbacks close the dialog.
                        loadSubscriptionStatus(user.getUserId());
                    } else {
                        new MessageDialog(ActiveDeviceActivity.this).show(((User) response.body()).getData());
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.cancel();
                    // handle error
                    new MessageDialog(ActiveDeviceActivity.this).show(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(ActiveDeviceActivity.this).show(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Clears both lists before the request, so a successful response replaces rather than appends
     * to what was shown; the page argument is passed in, but the callback reads the field.
     */
    public void loadDevices(String userId, int page) {
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        devices.clear();
        deviceCodes.clear();
        ReportsApi frApi = RetrofitClient.getRetrofitInstance()
                .create(ReportsApi.class);
        Call call1 =
                frApi.gettuseractivedevice("YOUR_API_KEY", userId, android_id);
        call1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    PreferenceStore pref = new PreferenceStore(getApplicationContext());
                    // LOGIN_LIMIT must hold a decimal integer string; it is parsed on every
                    // successful response, even when fromSource is null.
                    int limit = Integer.parseInt(pref.getString("LOGIN_LIMIT"));
                    // handle response here
                    if (((List) response.body()).size() == 0 && ActiveDeviceActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        ActiveDeviceActivity.this.page = 1;
                        if (!(fromSource == null)){
                            String email = pref.getString("EMAIL_LOGIN");
                            String password = getIntent().getStringExtra("PASS_LOGIN");
                            checkLogin(email, password);
                        }
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                        devices.addAll((List) response.body());
                        // Each response entry is cast to GetActiveDeviceModel and its device_code
                        // is collected in list order.
                        for (int j = 0; j < ((List) response.body()).size(); j++) {
                            deviceCodes.add(((GetActiveDeviceModel)((List) response.body()).get(j)).getdevice_code());
                        }
                        // opened from the login flow: retry the login against the device limit
                        if (!(fromSource == null)) {
                            // Worked example with limit 3: two devices means checkLogin runs
                            // again, three devices means each entry whose code is "yes" shows the
                            // dialog and calls loginUser, and four devices means nothing more
                            // happens, so the user must remove a device.
                            if (devices.size() >= limit) {
                                if (devices.size() == limit) {
                                    for (int i = 0; i < deviceCodes.size(); i++) {
                                        if (deviceCodes.get(i).equals("yes")) {
                                            progressDialog.show();
                                            String email = pref.getString("EMAIL_LOGIN");
                                            String password = getIntent().getStringExtra("PASS_LOGIN");
                                            loginUser(email, password);
                                        }
                                    }
                                }
                            } else {
                                String email = pref.getString("EMAIL_LOGIN");
                                String password = getIntent().getStringExtra("PASS_LOGIN");
                                checkLogin(email, password);
                            }
                        }

                    }
                    // Runs after both branches so the adapter reflects the cleared or refilled
                    // list.
                    adapter.notifyDataSetChanged();
                } else {
                    // handle error
                    new MessageDialog(ActiveDeviceActivity.this).show(response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                // On network failure all loading indicators are hidden and the error text shown;
                // the empty-state layout appears only when page is 1.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new MessageDialog(ActiveDeviceActivity.this).show(t.getMessage());
                if (ActiveDeviceActivity.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * If the model already starts with the manufacturer, ignoring case, only the model is
     * returned: "Google"/"Pixel 7" gives "Google Pixel 7", while "samsung"/"Samsung SM-X" gives
     * "Samsung SM-X".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Asks the server whether this device may log in, showing progressDialog itself; the data
     * value "user_device_is_ok" leads straight to loginUser.
     */
    public void checkLogin(String email, String pass) {
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        //hide keyboard
        final View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        progressDialog.show();
        LoginApi loginApi = RetrofitClient.getRetrofitInstance()
                .create(LoginApi.class);
        Call call;

        // In phone mode only the first argument and ANDROID_ID are sent, with no password.
        if (Hawk.get("LOGIN_TYPE").equals("phone")){
            call =
                    loginApi.postLoginCheckNumber("YOUR_API_KEY", email, android_id);
        }else {
            call =
                    loginApi.postLoginCheck("YOUR_API_KEY", email, pass, android_id);
        }

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    // handle response here
                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")) {
                        if (((User) response.body()).getData().equals("user_device_is_ok")) {
                            loginUser(email, pass);
                        } else {
                            // Any other success answer saves the email as EMAIL_LOGIN, which the
                            // relaunched instance reads back in loadDevices.
                            PreferenceStore pref = new PreferenceStore(MyAppClass.getAppContext());
                            pref.putString("EMAIL_LOGIN", email);
                            Intent intent = new Intent(ActiveDeviceActivity.this, ActiveDeviceActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the current task, so the relaunched
                            // instance with the "from", "user_id" and "PASS_LOGIN" extras becomes
                            // the only activity in it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("from", "login");
                            intent.putExtra("user_id", ((User) response.body()).getUserId());
                            intent.putExtra("PASS_LOGIN", pass);
                            startActivity(intent);
                        }
                    } else {
                        new MessageDialog(ActiveDeviceActivity.this).show(((User) response.body()).getData());
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.cancel();
                    // handle error
                    new MessageDialog(ActiveDeviceActivity.this).show(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(ActiveDeviceActivity.this).show(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Back uses the same slide animations as the toolbar home button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The theme is applied before setContentView, and fromSource and userId are set before
     * initViews, which starts loading with that userId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);
        PreferenceStore pref = new PreferenceStore(getApplicationContext());
        // The limit is read here only to append it to the notice text.
        String limit = pref.getString("LOGIN_LIMIT");
        fromSource = getIntent().getStringExtra("from");
        if (fromSource != null){
            userId = getIntent().getStringExtra("user_id");
            // Shown only in the login flow; the notice can't be dismissed except by its single
            // button, which cancels it.
            new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme).setMessage("تعداد دستگاه های حساب کاربری شما بیش از حد مجاز است. برای ورود به حساب با دستگاه جدید باید یکی از دستگاه های قبلی را از سیستم خارج کنید. حداکثر دستگاه قابل استفاده : "+limit).setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).setCancelable(false).create().show();
        }else {
            userId = pref.getString("USER_COLUMN_USER_ID");
        }
        initViews();
        // The layout contains a clear button that this screen hides.
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes with the back animation, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The last login step: it saves the subscription fields, then restarts the app at
     * SplashScreenActivity, and finishAffinity closes this task's activities.
     */
    public void loadSubscriptionStatus(String user_id) {
        SubscriptionApi frApi = RetrofitClient.getRetrofitInstance()
                .create(SubscriptionApi.class);
        Call call1 =
                frApi.getActiveStatus("YOUR_API_KEY", user_id);
        call1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A 200 response with a null body takes the error branch, so the casts below never
                // see null.
                if (response.code() == 200 && response.body() != null) {
                    // handle response here
                        ActiveStatusNew asn = (ActiveStatusNew) response.body();
                        PreferenceStore pref = new PreferenceStore(getApplicationContext());
                        pref.putString("SUBS_COLUMN_STATUS", asn.getStatus());
                        pref.putString("SUBS_COLUMN_PACKAGE_TITLE", asn.getPackageTitle());
                        pref.putString("SUBS_COLUMN_EXPIRE_DATE", asn.getExpireDate());
                        pref.putString("SUBS_COLUMN_EXPIRE_TIME_ST", asn.getexpire_Time());
                        // Only the first nine characters are parsed, and nine digits always fit in
                        // an int, e.g. "1234567890" stores 123456789; a null or shorter value
                        // leaves the int key unwritten, and non-digit characters would make
                        // parseInt throw.
                        if (asn.getexpire_Time() != null && asn.getexpire_Time().length() >= 9) {
                            pref.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(asn.getexpire_Time().substring(0, 9)));
                        }
                        Intent in = new Intent(ActiveDeviceActivity.this, SplashScreenActivity.class);
                        startActivity(in);
                        finishAffinity();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        // The dialog is cancelled only after the next activity has been started.
                        progressDialog.cancel();
                } else {
                    progressDialog.cancel();
                    new MessageDialog(ActiveDeviceActivity.this).show(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On network failure the stack trace is printed before the generic error dialog
                // appears.
                t.printStackTrace();
                progressDialog.cancel();
                new MessageDialog(ActiveDeviceActivity.this).show(getString(R.string.error_toast));
            }
        });
    }
}
