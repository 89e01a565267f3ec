/*
 * Shows the user's purchases in a single-column list with pull-to-refresh, loading the next page
 * when the list reaches its bottom. initViews finds the views, reads the user id from
 * PreferenceStore, sets up the listeners and starts the first request. loadPayments sends a
 * Retrofit call through ReportsApi; its callback appends rows, switches the loading, shimmer and
 * empty views, and steps the page counter back on errors. The fields page, isLoading and
 * isLastPage are the paging state, shared by the scroll listener, the refresh listener and the
 * callback. Both back and the toolbar's up button close the screen with a slide animation.
 */
package org.dravinor.plus;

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

import app.adapters.PaymentsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.ReportsApi;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;

public class PaymentsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout, adView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private PaymentsAdapter adapter;
    /**
     * Rows from every loaded page pile up here in request order. Refresh clears the list, and the
     * adapter is notified after each change.
     */
    private List payments = new ArrayList<>();
    /**
     * page is the 1-based number of the most recently requested page. The callback reads this
     * field rather than its pageNumber argument.
     */
    private int itemCount = 0, page = 1;
    /**
     * isLoading blocks a second scroll-triggered request while one is running. isLastPage is set
     * once a page comes back empty and stops further paging until refresh.
     */
    private boolean isLoading = false, isLastPage = false, initialLoad = true;
    private String userId = "";
    private RelativeLayout shimmerContainer;

    /**
     * Sends the device's ANDROID_ID with the user id and page number. Callers must set page to
     * pageNumber first, because the callback's empty-state and rollback checks test the field.
     */
    private void loadPayments(String userID, int pageNumber) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ReportsApi apiInterface = RetrofitClient.getRetrofitInstance().create(ReportsApi.class);
        Call call = apiInterface.gettuserpayments("YOUR_API_KEY", userID, pageNumber, androidId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse
                    (Call call, Response response) {
                // Only HTTP 200 counts as success; any other code goes to the error branch.
                if (response.code() == 200) {
                    // An empty page marks the end of the data, so the scroll listener stops asking
                    // for more.
                    if (((List) response.body()).size() == 0) {
                        isLastPage = true;
                    }
                    isLoading = false;
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    // The empty view appears only when page 1 is empty. For example, if page 3
                    // returns no rows, isLastPage turns true while the rows from pages 1 and 2
                    // stay on screen.
                    if (((List) response.body()).size() == 0 && page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        page = 1;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        payments.addAll((Collection) response.body());
                    }
                    // Called in both branches, so the list redraws whether or not rows were added.
                    adapter.notifyDataSetChanged();
                } else {
                    isLoading = false;
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    new MessageDialog(PaymentsActivity.this).show(response.message());
                    // Steps page back so the next bottom-reach asks for the same page again. If
                    // page 2 gets a 500, page drops to 1, and the next scroll requests page 2
                    // again.
                    if (page > 1) {
                        page--;
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new MessageDialog(PaymentsActivity.this).show(t.getMessage());
                // The empty view is shown only if the first page failed. Rows that are already
                // shown stay visible, and the next scroll asks for the failed page again.
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }

            }
        });
    }

    /**
     * Must run after setContentView, since it looks up views and ends by starting the first load.
     */
    private void initViews() {
        /*================Views================*/
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);
        Toolbar appBar = findViewById(R.id.appBar);

        appBar.setVisibility(View.VISIBLE);
        setSupportActionBar(appBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("خرید های شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        appBar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        userId = preferenceStore.getString("USER_COLUMN_USER_ID");

        recyclerView = findViewById(R.id.recyclerView);
        // One span makes the grid a plain vertical list, and the decoration uses 0 dp spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DimensionUtils.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(100);
        adapter = new PaymentsAdapter(this, payments);
        recyclerView.setAdapter(adapter);
        // Resets the paging state and clears the rows before asking for page 1 again. When
        // offline, it shows the no-internet text and stops the spinner instead.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLastPage = false;
                recyclerView.removeAllViews();
                page = 1;
                payments.clear();
                adapter.notifyDataSetChanged();

                NetworkChecker networkChecker = new NetworkChecker(PaymentsActivity.this);
                if (networkChecker.isConnected()) loadPayments(userId, page);
                else {
                    emptyText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false when the list cannot scroll further down. This
                // check runs on every scroll-state change while the list sits at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isLoading || isLastPage)
                        return;

                    // page is raised before the request so the callback's rollback targets the
                    // requested number. For example, page goes from 1 to 2 and page 2 is fetched.
                    page += 1;
                    isLoading = true;
                    // This footer spinner is hidden again on every callback path.
                    progressBar.setVisibility(View.VISIBLE);
                    loadPayments(userId, page);
                }
            }
        });

        // Picks the first screen state in order: offline message, then login message for a null
        // user id, otherwise load page 1.
        NetworkChecker networkChecker = new NetworkChecker(PaymentsActivity.this);
        if (!networkChecker.isConnected()) {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (userId == null) {
            emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
            shimmerContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else
            loadPayments(userId, page);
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
        // setTheme comes before setContentView so the inflated layout uses AppThemeDark.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);
        initViews();
        // This layout carries a continue-watching clear button that has no use here, so it is
        // hidden after initViews runs.
        Button clear = findViewById(R.id.continue_watching_clear_btn);
        clear.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes with the same slide animation as the back button.
        if (id == android.R.id.home) {
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

}
