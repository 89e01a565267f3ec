/*
 * Shows the user's plan card and two server-loaded lists of active and inactive subscriptions. It
 * lets the user cancel an active subscription or open an external purchase link. onCreate binds
 * the views, colours, toolbar and list layouts and reads the user id. onStart runs each time the
 * screen becomes visible: it installs the refresh listener and calls loadSubscriptionHistory and
 * updateUserCard. The activity acts as ActiveSubscriptionAdapter's listener: onActionClick asks
 * for confirmation and cancelSubscription2 calls the cancel endpoint. On success, recreate()
 * rebuilds the activity, so onCreate and onStart reload everything.
 */
package org.dravinor.plus;

import app.adapters.InactiveSubscriptionAdapter;
import app.adapters.ActiveSubscriptionAdapter;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.network.model.SubscriptionHistory;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.ThemeHelper;

public class SubscriptionActivity extends AppCompatActivity implements ActiveSubscriptionAdapter.SubscriptionActionListener {

    private RecyclerView inactiveList, activeList;
    private ProgressBar progressBar;
    private LinearLayout
            noCurrentSubLayout, historyLayout, historyHeader,
            activeHeader, activeHistoryLayout, rootLayout;
    private TextView noHistoryText, noActiveHistoryText, planText, userNameText;
    private RelativeLayout coordinatorLayout, activeTitleLayout, historyTitleLayout,
            activeHistoryTitleLayout, shimmerContainer, activePlanCard;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar toolbar;
    private View historyView, activeView;
    private Button upgradeButton;
    private InactiveSubscriptionAdapter inactiveAdapter;
    private ActiveSubscriptionAdapter activeAdapter;
    /**
     * Replaced by the server's active list on each successful load. cancelSubscription2 clears and
     * refills it in place.
     */
    private List activeSubscriptions = new ArrayList<>();
    /**
     * Holds the "from" intent extra. When it is non-null, back and up open MainActivity instead of
     * returning to the previous screen.
     */
    private String fromSource = null;
    private String userId;


    /**
     * Runs AccessChecker first, then uses the stored LOGGED flag to decide whether the plan card
     * appears. The plan label has three cases: a title equal to "Free" in any case (for example
     * "FREE") shows a fixed no-subscription label, the gift title is shown as is, and any other
     * stored title is shown unchanged.
     */
    private void updateUserCard() {
        applyWindowSettings();
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        if(preferenceStore.getBoolean("LOGGED")){
            activePlanCard.setVisibility(View.VISIBLE);
            userNameText.setText(preferenceStore.getString("USER_COLUMN_NAME"));
            String packageTitle = preferenceStore.getString("SUBS_COLUMN_PACKAGE_TITLE");
            if (packageTitle.equalsIgnoreCase("Free")) {
                planText.setText("بدون اشتراک");
            } else if (packageTitle.equalsIgnoreCase("اشتراک هدیه")) {
                planText.setText("اشتراک هدیه");
            } else {
                planText.setText(preferenceStore.getString("SUBS_COLUMN_PACKAGE_TITLE"));
            }
        }else {
            activePlanCard.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches both lists for userId. Only a 200 reply changes the screen: it hides the shimmer,
     * shows the swipe layout again (onStart hid it) and fills each section. For any other code
     * this callback does nothing.
     */
    private void loadSubscriptionHistory() {
        Call<SubscriptionHistory> call = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class).getSubscriptionHistory("YOUR_API_KEY",userId);
        call.enqueue(new Callback<SubscriptionHistory>() {
            @Override
            public void onResponse(Call<SubscriptionHistory> call, Response<SubscriptionHistory> response) {
                // The body is read before the status check but used only inside the 200 branch.
                final SubscriptionHistory sub = response.body();
                if (response.code() == 200) {
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);

                    activeSubscriptions = sub.getActiveSubscription();
                    // A non-empty active list relabels the upgrade button as a renewal and builds
                    // a new adapter with this activity as its listener. Each load creates a fresh
                    // adapter instead of updating the old one.
                    if (sub.getActiveSubscription().size() > 0){
                        upgradeButton.setText("تمدید اشتراک");
                        noActiveHistoryText.setVisibility(View.GONE);
                        activeHistoryLayout.setVisibility(View.VISIBLE);
                        activeAdapter = new ActiveSubscriptionAdapter(sub.getActiveSubscription(),SubscriptionActivity.this);
                        activeList.setAdapter(activeAdapter);
                    }else {
                        noActiveHistoryText.setVisibility(View.VISIBLE);
                        activeHistoryLayout.setVisibility(View.GONE);
                    }
                    // The inactive section follows the same show-list-or-show-empty-text rule,
                    // with its own adapter.
                    if (sub.getInactiveSubscription().size() > 0){
                        noHistoryText.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.VISIBLE);
                        inactiveAdapter = new InactiveSubscriptionAdapter(sub.getInactiveSubscription(),SubscriptionActivity.this);
                        inactiveList.setAdapter(inactiveAdapter);
                    }else {
                        noHistoryText.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<SubscriptionHistory> call, Throwable t) {
                // On failure only the progress bar is hidden and the error is logged. The shimmer
                // and swipe layout keep their current visibility.
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Only binds views. It must run after setContentView, and onCreate styles these views right
     * after it.
     */
    private void initViews() {
        upgradeButton = findViewById(R.id.upgrade_bt);
        toolbar = findViewById(R.id.subscription_toolbar);
        inactiveList = findViewById(R.id.inactive_sub_rv);
        activeList = findViewById(R.id.inactive_sub_rv_active);
        noCurrentSubLayout = findViewById(R.id.no_current_sub_layout);
        progressBar = findViewById(R.id.progress_bar);
        historyLayout = findViewById(R.id.sub_history_layout);
        activeHistoryLayout = findViewById(R.id.sub_history_layout_active);
        noHistoryText = findViewById(R.id.no_history_tv);
        noActiveHistoryText = findViewById(R.id.no_history_tv_active);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        rootLayout = findViewById(R.id.sub_root_layout);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        historyHeader = findViewById(R.id.history_header_layout);
        activeHeader = findViewById(R.id.history_header_layout_active);
        activeTitleLayout = findViewById(R.id.active_layout_title);
        historyTitleLayout = findViewById(R.id.history_layout_title);
        activeHistoryTitleLayout = findViewById(R.id.history_layout_title_active);
        historyView = findViewById(R.id.history_view);
        activeView = findViewById(R.id.active_view);
        activePlanCard = findViewById(R.id.active_plan_card_view);
        userNameText = findViewById(R.id.active_user_name);
        planText = findViewById(R.id.active_active_plan);
    }

    /**
     * Delegates to AccessChecker.check. It runs on every card update and again when the last
     * active subscription is cancelled.
     */
    private void applyWindowSettings() {
        AccessChecker.check(this);
    }







    /**
     * Row taps on active subscriptions need no action, so this adapter callback is left empty.
     */
    @Override
    public void onItemClick() {

    }

    /**
     * Called by ActiveSubscriptionAdapter with the subscription id and its row position. Both are
     * passed unchanged to cancelSubscription2 only if the user confirms. The dialog is cancelable,
     * so back or an outside tap just closes it.
     */
    @Override
    public void onActionClick(String subId, int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("هشدار");
        alertDialog.setIcon(R.drawable.ic_warning);
        alertDialog.setMessage("آیا می خواهید این اشتراک را لغو کنید؟");
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelSubscription2(subId,position);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();

    }

    @Override
    public void onBackPressed() {
        // Used when the screen was opened with a "from" extra. MainActivity is started in a new
        // task and this screen finishes, instead of going back in the stack.
        if(fromSource != null){
            Intent intent = new Intent(SubscriptionActivity.this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ThemeHelper runs before super.onCreate, and setTheme runs before setContentView, so both
        // take effect on the inflated layout.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_subscription);
        fromSource = getIntent().getStringExtra("from");

        // Force right-to-left layout for the Persian UI
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());

        initViews();
        // These colour calls need the references bound by initViews, so they must come after it.
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        historyView.setBackgroundColor(getResources().getColor(R.color.colorButtonFocusedTV));
        activeView.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        activeHistoryTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("اشتراک من");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Both lists use a vertical linear layout with divider lines between rows.
        inactiveList.setLayoutManager(new LinearLayoutManager(this));
        inactiveList.setHasFixedSize(true);
        inactiveList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        activeList.setLayoutManager(new LinearLayoutManager(this));
        activeList.setHasFixedSize(true);
        activeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        userId = new PreferenceStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it follows the same fromSource rule as the
        // back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on first display and again on each return to the screen, so the data reloads every
     * time. The refresh listener is set again each time, replacing the previous one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // During a refresh the list area is swapped for the shimmer until a 200 reply
                // restores it.
                shimmerContainer.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                if (new NetworkChecker(SubscriptionActivity.this).isConnected()) {
                    loadSubscriptionHistory();
                    updateUserCard();
                } else {
                    // Offline, the coordinator layout replaces the whole content. The spinner and
                    // progress bar are stopped here, because no callback will run.
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
        // Stays hidden until loadSubscriptionHistory gets a 200 reply.
        swipeRefreshLayout.setVisibility(View.GONE);
        if (new NetworkChecker(this).isConnected()){
            loadSubscriptionHistory();
            updateUserCard();
        }else {
            shimmerContainer.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        // Builds the purchase link by appending the stored user id to the stored SUB_LINK: for
        // example "base/" plus "42" gives "base/42". The link is opened with ACTION_VIEW from the
        // application context, which requires FLAG_ACTIVITY_NEW_TASK, and uses a slide animation.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore pref = new PreferenceStore(getApplicationContext());
                String USER_ID = pref.getString("USER_COLUMN_USER_ID");
                String link = pref.getString("SUB_LINK") + USER_ID;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle options = ActivityOptions
                        .makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right)
                        .toBundle();
                MyAppClass.getAppContext().startActivity(intent, options);
            }
        });
    }

    /**
     * Calls the cancel endpoint for userId and subId. On a 200 reply it removes the row at
     * position from activeSubscriptions and runs AccessChecker when none remain. It then recreates
     * the activity so both lists reload from the server. For example, with 3 active entries and
     * position 1, the copy drops index 1 and the list is refilled with the remaining 2.
     */
    public void cancelSubscription2(String subId,int position) {
        Call<ResponseBody> call = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class)
                .cancelSubscription("YOUR_API_KEY",userId,subId);
        call.enqueue(new Callback<ResponseBody> () {

                         @Override
                         public void onResponse(Call <ResponseBody> call, Response<ResponseBody> response) {
                             if(response.isSuccessful()){
                                 if(response.code() == 200){
                                     // The list is copied before removal, then cleared and
                                     // refilled in place. remove with an int argument removes by
                                     // index, so position must be within 0 to size-1, otherwise it
                                     // throws IndexOutOfBoundsException.
                                     List activeList = new ArrayList(activeSubscriptions);
                                     activeList.remove(position);
                                     activeSubscriptions.clear();
                                     activeSubscriptions.addAll(activeList);
                                     if(activeSubscriptions.size() == 0){
                                        applyWindowSettings();
                                     }
                                     recreate();
                                     Toast.makeText(SubscriptionActivity.this,"اشتراک با موفقیت لغو شد",Toast.LENGTH_SHORT).show();
                                 }else {
                                     Toast.makeText(SubscriptionActivity.this,"لغو اشتراک با خطا مواجه شد : "+response.code(),Toast.LENGTH_SHORT).show();
                                 }
                             }else {
                                 // Replies outside 2xx show a toast built from the error body.
                                 Toast.makeText(SubscriptionActivity.this,response.errorBody().toString(),Toast.LENGTH_SHORT).show();
                             }
                         }

                         @Override
                         public void onFailure(Call <ResponseBody> call, Throwable t) {
                             // Network or conversion failures are only logged; the user sees no
                             // message.
                             t.printStackTrace();
                         }
                     });
    }

}
