/*
 * Shows the signed-in user's reports in a single-column list fetched from the server through
 * Retrofit. onCreate sets the layout and calls initViews, which binds the views and reads the
 * stored user id. It then hands the shared items list to ReportAdapter and starts the first load
 * when the device is online. Pull-to-refresh empties the list and loads again. loadReports'
 * callbacks append results to items and notify the adapter, and every outcome hides the progress
 * bar, shimmer and refresh spinner. The coordinator layout with noItemText serves as the panel for
 * empty, offline and login messages.
 */
package org.dravinor.plus;

import app.adapters.ReportAdapter;

import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.ReportsApi;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.DimensionUtils;

public class ReportsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private RelativeLayout coordinatorLayout, shimmerContainer, adView;
    /**
     * ReportAdapter receives this same list instance in initViews, so it must only be changed in
     * place (addAll, clear) and followed by notifyDataSetChanged; assigning a new list would leave
     * the adapter showing the old one.
     */
    private List items = new ArrayList<>();
    private boolean loading = false;
    /**
     * page decides whether an empty or failed reply counts as the first page; onRefresh resets it
     * to 1 before reloading.
     */
    private int page = 1, offset = 0, selectedIndex = 0;
    private boolean hasMore = true;
    private TextView noItemText;
    /**
     * Starts empty and is replaced in initViews by the value from PreferenceStore, which may be
     * null.
     */
    private String userId = "";

    /**
     * Sends the user id and this device's ANDROID_ID to the reports endpoint; the reply is handled
     * asynchronously in the callbacks below.
     */
    private void loadReports(String userId, int page) {
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Call call = RetrofitClient.getRetrofitInstance().create(ReportsApi.class).gettuserreport("YOUR_API_KEY", userId, android_id);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                // Only 200 counts as success. Any other code ends the loading state and shows the
                // server's error message in a dialog.
                if (response.code() == 200) {

                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);

                    // An empty body on page 1 means the user has no reports, so the message panel
                    // is shown instead of the list. Any non-empty body, or an empty one on a later
                    // page, goes to the else branch, where an empty body adds nothing.
                    if (((List) response.body()).size() == 0 && ReportsActivity.this.page == 1) {

                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        ReportsActivity.this.page = 1;

                    } else {

                        coordinatorLayout.setVisibility(View.GONE);

                        // Results are appended, not swapped in, so a reload has to clear items
                        // first, as onRefresh does.
                        items.addAll((Collection) response.body());
                    }

                    // Runs in both branches, so the list redraws after an append and also after a
                    // refresh that cleared it.
                    adapter.notifyDataSetChanged();

                } else {
                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    new MessageDialog(ReportsActivity.this).show(response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                // Reached on network errors or when the reply cannot be converted. The error text
                // is shown in a dialog.
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new MessageDialog(ReportsActivity.this).show(t.getMessage());
                // The message panel appears only on the first page, so rows already loaded for
                // later pages stay visible.
                if (ReportsActivity.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }




    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("گزارش های شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        userId = new PreferenceStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");

        recyclerView = findViewById(R.id.recyclerView);
        // A GridLayoutManager with a span of 1 lays the rows out as a single vertical column. The
        // spacing decoration is given 0 dp.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DimensionUtils.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 100 off-screen row views cached instead of rebinding them while scrolling.
        recyclerView.setItemViewCacheSize(100);

        adapter = new ReportAdapter(this, items);
        recyclerView.setAdapter(adapter);

        SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears items in place, then notifies the adapter before
                // reloading so old rows disappear at once. When offline it shows the no-internet
                // text and stops the spinner itself, because no callback will run.
                recyclerView.removeAllViews();
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                if (new NetworkChecker(ReportsActivity.this).isConnected()) {
                    loadReports(userId, page);
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        swipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);

        if (new NetworkChecker(ReportsActivity.this).isConnected()) {
            // The login message is shown only when the store returned null for the user id. Any
            // other value, including an empty string, goes to loadReports.
            if (userId!=null) {
                loadReports(userId, page);
            }else {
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        // The dark theme is set before setContentView, so the inflated views pick it up.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);

        initViews();

        // The layout includes a clear button that this screen does not use, so it is hidden.
        Button clearBtn = findViewById(R.id.continue_watching_clear_btn);
        clearBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen with the same slide animation as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

}
