/*
 * Shows the user's favorite titles as a grid that loads one server page at a time. onCreate builds
 * the screen through initViews, which sets up the grid, a pull-to-refresh handler and a
 * bottom-of-list scroll handler, then asks for page 1 when the device is online and a user id is
 * present. Every request goes through loadFavorites. Its callback turns each returned Movie into a
 * CommonModels entry, appends it to the list that backs the adapter, and hides the loading
 * indicators. The scroll handler, the refresh handler and the callback share the isLoading flag
 * and the page counter; the scroll handler starts no new request while isLoading is set, and
 * refresh restarts from page 1.
 */
package org.dravinor.plus.nav_fragments;

import app.adapters.ContentViewModel;

import android.content.res.Configuration;
import android.os.Bundle;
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

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.Movie;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;

public class FavoriteFragment extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ContentViewModel adapter;
    /**
     * The adapter renders this same list object; refresh clears it and each successful response
     * appends to it, so it grows page by page.
     */
    private List favoriteList = new ArrayList();
    private ProgressBar progressBar;
    /**
     * Set just before a request is sent and cleared by both callback paths; the scroll handler
     * checks it so it doesn't send a second page request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent to the server; the scroll handler increments it before requesting
     * and refresh resets it to 1.
     */
    private int page = 1;
    private int retryCount = 0;
    private int requestState = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout emptyLayout, adView;
    private TextView noItemText;
    private RelativeLayout shimmerContainer;
    private boolean hasMore = true;
    /**
     * Filled from preferences in initViews; when it is null, the first load is skipped and a login
     * message is shown instead.
     */
    private String userId = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the closing screen uses the slide-left and slide-right animation
        // pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);

        // Set after ThemeHelper and before setContentView, so the dark style is the one in force
        // when the layout is inflated.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.fragment_movies);
        initViews();
        // The shared layout contains a clear button that this screen never shows.
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled; the case has no break, so the super call still runs after
        // finish().
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // close this activity and return to preview activity (if there is any)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        // getSupportActionBar is checked for null before use; the title comes from a fixed
        // literal, not a string resource.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("مورد علاقه ها");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        // The key USER_COLUMN_USER_ID is read here, before the initial load and the listeners
        // below use userId.
        userId = new PreferenceStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        recyclerView = findViewById(R.id.recyclerView);

        // Landscape uses 6 columns and portrait 3; each decoration gets the same column count as
        // its layout manager, with 0 dp spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, DimensionUtils.dpToPx(this, 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DimensionUtils.dpToPx(this, 0), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        // The adapter shares favoriteList, so appending to the list and calling
        // notifyDataSetChanged is enough to refresh the grid.
        adapter = new ContentViewModel(this, favoriteList);
        recyclerView.setAdapter(adapter);

        // load the next page once the list can no longer scroll down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the last row is visible; with no request
                // pending, page goes from 1 to 2 before the call, so the callback's page checks
                // see the new value.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    page = page + 1;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadFavorites(userId, page);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list is cleared and the adapter notified before any fetch, so old
                        // items disappear even when the device is offline.
                        recyclerView.removeAllViews();
                        page = 1;
                        favoriteList.clear();
                        adapter.notifyDataSetChanged();

                        if (new NetworkChecker(FavoriteFragment.this).isConnected()) {
                            // fetching data from server
                            isLoading = true;
                            loadFavorites(userId, page);
                        } else {
                            noItemText.setText(getString(R.string.no_internet));
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        // The first load needs both a connection and a non-null user id; each failing case hides
        // the shimmer placeholder and shows the empty layout with its own message.
        if (new NetworkChecker(FavoriteFragment.this).isConnected()) {
            if (userId != null) {
                // fetching data from server
                isLoading = true;
                loadFavorites(userId, page);
            } else {
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads one page of the user's favorite list.
     */
    private void loadFavorites(String userId, int page) {

        // A FavouriteApi client is created from the shared Retrofit instance on each call, and the
        // request is enqueued, so the result arrives in the callback; type is sent as fav. The
        // page parameter shadows the field, so the callbacks read the field through
        // FavoriteFragment.this.page.
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .getFavoriteList("YOUR_API_KEY", userId, page, "fav")
                .enqueue(new Callback<List<Movie>>() {
                    @Override
                    public void onResponse(Call<List<Movie>> apiCall, Response<List<Movie>> apiResponse) {
                        // Every response, whatever its status, clears isLoading and hides the
                        // refresh spinner, progress bar and shimmer, so a later scroll can load
                        // again.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        shimmerContainer.setVisibility(View.GONE);
                        // Only a 200 status updates the list.
                        if (apiResponse.code() == 200) {

                            // An empty first page shows the empty layout with a fixed message; any
                            // other result, including an empty later page, hides the empty layout
                            // and leaves existing items in place.
                            if (apiResponse.body().size() == 0 && FavoriteFragment.this.page == 1) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                noItemText.setText(" چیزی پیدا نشد");
                                FavoriteFragment.this.page = 1;
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            CommonModels info;
                            // Results are appended rather than replacing the list, so page 2's
                            // items follow page 1's in the grid.
                            for (int i = 0; i < apiResponse.body().size(); i++) {
                                info = new CommonModels();
                                info.setImageUrl(apiResponse.body().get(i).getThumbnailUrl());
                                info.setTitle(apiResponse.body().get(i).getTitle());
                                info.setQuality(apiResponse.body().get(i).getVideoQuality());
                                info.setimdb(apiResponse.body().get(i).getimdbrating());
                                info.setReleaseDate(apiResponse.body().get(i).getRelease());
                                // An is-tv-series value of "0" maps to movie; any other value,
                                // such as "1", maps to tvseries.
                                info.setVideoType(apiResponse.body().get(i).getIsTvseries().equals("0") ? "movie" : "tvseries");
                                info.setId(apiResponse.body().get(i).getVideosId());
                                info.setisPersian(apiResponse.body().get(i).getisPersian());

                                favoriteList.add(info);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 status leaves the list unchanged and only shows a fetch
                            // error dialog.
                            new MessageDialog(FavoriteFragment.this).show(getString(R.string.fetch_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Movie>> apiCall, Throwable t) {
                        // A failed call ends the loading state the same way a response does.
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        shimmerContainer.setVisibility(View.GONE);

                        // A null user id selects the login message; otherwise the generic fetch
                        // error is shown.
                        if (FavoriteFragment.this.userId == null) {
                            new MessageDialog(FavoriteFragment.this).show(getString(R.string.please_login_first_to_see_favorite_list));
                        } else {
                            new MessageDialog(FavoriteFragment.this).show(getString(R.string.fetch_error));
                        }

                        // Only a failed first page shows the empty layout; when a later page
                        // fails, the items already loaded stay visible.
                        if (FavoriteFragment.this.page == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

}
