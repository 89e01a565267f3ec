/*
 * Activity that lists countries from the Retrofit CountryApi in a grid, with two columns in
 * portrait and three in landscape. onCreate binds the views, builds the grid and binds a
 * CountryAdapter to the countries list, then calls loadCountries when the network is connected.
 * Otherwise it shows a no-internet message. loadCountries enqueues the request, and its callback
 * turns each AllCountry into a CommonModels appended to countries before notifying the adapter. On
 * a failed call it shows an error dialog and the empty-state container instead. Pull-to-refresh
 * clears the list and repeats the connectivity check and load.
 */
package org.dravinor.plus.nav_fragments;

import app.adapters.CountryAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.home_content.AllCountry;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.CountryApi;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.NetworkChecker;

public class CountryFragment extends AppCompatActivity {
    RelativeLayout shimmerViewContainer;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout coordinatorLayout;
    /**
     * Shared with the adapter created in onCreate, so additions and clears here plus
     * notifyDataSetChanged are how the grid changes.
     */
    private List<CommonModels> countries = new ArrayList<>();
    boolean isFetching = false;
    private TextView noItemText;
    private CountryAdapter adapter;
    /**
     * Only appends to countries and never clears it. The first load starts from the empty list,
     * and onRefresh clears the list before calling this, which keeps entries from being
     * duplicated.
     */
    private void loadCountries() {
        CountryApi service = RetrofitClient.getRetrofitInstance().create(CountryApi.class);
        Call<List<AllCountry>> call = service.getAllCountry("YOUR_API_KEY");
        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, which is why they can touch views directly.
        call.enqueue(new Callback<List<AllCountry>>() {
            @Override
            public void onResponse(Call<List<AllCountry>> call, Response<List<AllCountry>> response) {
                // Only status 200 counts as success. Any other code, even another 2xx such as 204,
                // takes the error branch.
                if (response.code() == 200) {
                    shimmerViewContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // Relies on response.body() being a non-null List of AllCountry; it is sized
                    // with no check.
                    if (response.body().size() == 0) {
                        // The empty-state container is shown for a zero-length list and hidden
                        // otherwise, so a refresh that now returns results clears an earlier empty
                        // state.
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // Copies the id, name and image URL of each AllCountry into a new
                    // CommonModels. For example, a body of three countries appends three items,
                    // followed by a single adapter notification after the loop.
                    for (int i = 0; i < response.body().size(); i++) {
                        AllCountry allCountry = response.body().get(i);
                        CommonModels item = new CommonModels();
                        item.setId(allCountry.getCountryId());
                        item.setTitle(allCountry.getName());
                        item.setImageUrl(allCountry.getImageUrl());
                        countries.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // The refresh spinner and shimmer are stopped, the fetch_error dialog is shown
                    // and the empty-state container appears. noItemText is left unchanged, so it
                    // keeps whatever text it last held.
                    swipeRefreshLayout.setRefreshing(false);
                    shimmerViewContainer.setVisibility(View.GONE);
                    new MessageDialog(CountryFragment.this).show(getString(R.string.fetch_error));
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AllCountry>> call, Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                shimmerViewContainer.setVisibility(View.GONE);
                new MessageDialog(CountryFragment.this).show(getString(R.string.fetch_error));
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Adds the same slide animation used by the toolbar home action.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_item_show);
        ((TextView) findViewById(R.id.notif_add_text)).setText("کشور ها");
        ImageView backButton = findViewById(R.id.des_back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        // Stays hidden until a 200 response makes it visible. Offline starts and failed calls
        // therefore never show the grid.
        recyclerView.setVisibility(View.GONE);
        // The column count is chosen once, from the orientation at creation time. For example,
        // portrait gives 2 columns with 2dp spacing, and each decoration receives the same span
        // count as its layout manager.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DimensionUtils.dpToPx(this,2), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DimensionUtils.dpToPx(this,2), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the countries list itself rather than a copy made here. The third
        // argument is passed as an empty string.
        adapter = new CountryAdapter(this, countries, "");
        recyclerView.setAdapter(adapter);
        // Connectivity is checked only before the request. A connection lost mid-request ends up
        // in onFailure instead.
        if(new NetworkChecker(this).isConnected()) {
            loadCountries();
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerViewContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
        // The container is hidden, child views are removed and the list is cleared and notified
        // before reloading, so old and new entries never mix. The shimmer is not shown again
        // during a refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                coordinatorLayout.setVisibility(View.GONE);
                recyclerView.removeAllViews();
                countries.clear();
                adapter.notifyDataSetChanged();
                if(new NetworkChecker(CountryFragment.this).isConnected()) {
                    loadCountries();
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerViewContainer.setVisibility(View.GONE);
                    // The spinner is stopped by hand here because no request is made, so no
                    // callback will stop it.
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes with the back-slide animation, and the superclass result is
        // returned either way.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        return super.onOptionsItemSelected(item);
    }
}
