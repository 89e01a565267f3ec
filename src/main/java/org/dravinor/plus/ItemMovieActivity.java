/*
 * Shows a paged grid of videos fetched from the movie API, with the list chosen by the intent
 * extras "id", "type" and "type_load". onCreate builds the grid with either GenreAdapter (when
 * type_load is "music") or ContentViewModel, and both are given the same items list. The first
 * page loads on start, and each scroll to the bottom bumps page and calls loadMovies. Each reply
 * is turned into CommonModels, appended to items, and the adapter is notified. Pull-to-refresh
 * clears items, sets page back to 1 and bumps refreshes, so replies still in flight from before
 * are ignored.
 */
package org.dravinor.plus;

import app.adapters.ContentViewModel;
import app.adapters.GenreAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import java.util.Locale;
import java.util.Objects;

import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.home_content.Video;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.MovieApi;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.ThemeHelper;

public class ItemMovieActivity extends AppCompatActivity {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    RelativeLayout emptyContainer, shimmerContainer;
    ContentViewModel movieAdapter;
    GenreAdapter genreAdapter;
    SwipeRefreshLayout swipeRefresh;
    GridLayoutManager gridLayoutManager;
    /**
     * Holds the rows shown by whichever adapter onCreate creates. Replies append to it, refresh
     * clears it, and the matching adapter is notified after each change.
     */
    List items = new ArrayList<>();
    /**
     * Only the scroll listener sets this to true, and every reply or failure clears it. While it
     * is true, further bottom-scrolls do not fire a second request for the same page.
     */
    boolean loading = false;
    TextView noItemText;
    /**
     * A 1-based page number that is raised before a request is sent. It is lowered again when a
     * later page fails, so a page that failed is asked for again on the next scroll.
     */
    int page = 1;
    // Counts pull-to-refreshes; a reply to an earlier one is dropped.
    private int refreshes = 0;
    /**
     * These are read from the intent in onCreate. A null id makes loadMovies use the general movie
     * list, whatever the type is.
     */
    String id = "", type = "", loadType;
    /**
     * This is set when a successful reply has an empty body, which stops paging until refresh
     * clears it.
     */
    boolean reachedEnd = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so that the views are
        // inflated with it.
        ThemeHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);

        Configuration configuration = getResources().getConfiguration();
        // The "fa" locale is right-to-left, so the layout is mirrored for the whole activity
        // before any view is created.
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyContainer = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        loadType = getIntent().getStringExtra("type_load");

        ((TextView) findViewById(R.id.notif_add_text)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.des_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This check on type_load must match the ones in onResponse and refresh, because only the
        // adapter created here is ever non-null.
        if (loadType != null && loadType.equals("music")) {
            // Music rows use 4 columns in landscape and 2 in portrait.
            gridLayoutManager = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false)
                    : new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            genreAdapter = new GenreAdapter(this, items, "genre");
            recyclerView.setAdapter(genreAdapter);
        } else {
            // Other rows use 6 columns in landscape and 3 in portrait.
            gridLayoutManager = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false)
                    : new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            movieAdapter = new ContentViewModel(this, items);
            recyclerView.setAdapter(movieAdapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list reaches its bottom
                if (!recyclerView.canScrollVertically(1)) {
                    // When canScrollVertically(1) is false, the list is at its bottom. A
                    // "collection" list is never paged past its first request.
                    if (!loading && !reachedEnd && !type.equalsIgnoreCase("collection")) {
                        page++;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMovies(page, type);
                    }
                }

            }
        });
        // When offline, no request is sent. The empty view shows the message instead, and the
        // first load waits for a pull-to-refresh.
        if(!new NetworkChecker(this).isConnected()){
            noItemText.setText("به اینترنت متصل نیستید");
            emptyContainer.setVisibility(View.VISIBLE);
        }else {

            loadMovies(page, type);
        }
        swipeRefresh.setOnRefreshListener(() -> refresh());
    }

    private void loadMovies(int page, String type) {

        MovieApi api = RetrofitClient.getRetrofitInstance().create(MovieApi.class);
        // Picks the endpoint in this order: a null id gives the general list; otherwise the type,
        // compared without case, chooses country, genre (which also sends loadType), series,
        // category, collection or age group; any other type falls through to the star lookup.
        // Callers always pass the page field, so the page parameter and this.page hold the same
        // number here.
        Call<List<Video>> call = (id == null) ? api.getMovies("YOUR_API_KEY", page) :
                type.equalsIgnoreCase("country") ? api.getMovieByCountryId("YOUR_API_KEY", id, page) :
                        type.equalsIgnoreCase("genre") ? api.getMovieByGenreId("YOUR_API_KEY", id, this.page, loadType) :
                                type.equalsIgnoreCase("series") ? api.getTvSerieslast("YOUR_API_KEY", this.page) :
                                        type.equalsIgnoreCase("category") ? api.getMovieBycategoryId("YOUR_API_KEY", id, this.page) :
                                                type.equalsIgnoreCase("collection") ? api.getMovieBycollectionId("YOUR_API_KEY", id, this.page) :

                                                        type.equalsIgnoreCase("age_group") ? api.getcontent_by_age_groupId("YOUR_API_KEY", id, this.page) :
                                                                api.getMovieByStarId("YOUR_API_KEY", id, page);

        // Saves the refresh count at send time. For example, if a request leaves with 0 and the
        // user then pulls to refresh (making it 1), the old reply sees 0 ≠ 1 and returns, so it
        // cannot append stale rows to the new list.
        final int refresh = refreshes;
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (refresh != refreshes) {
                    return;
                }
                if (response.code() == 200) {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    // A successful but empty page means there is nothing more to fetch.
                    if (response.body().size() == 0) {
                        reachedEnd = true;
                    }

                    // The empty view appears only when the very first page is empty. An empty
                    // later page just ends paging and leaves the rows already shown in place.
                    if (response.body().size() == 0 && ItemMovieActivity.this.page == 1)
                        emptyContainer.setVisibility(View.VISIBLE);
                    else emptyContainer.setVisibility(View.GONE);

                    for (int i = 0; i < response.body().size(); i++) {

                        Video video = response.body().get(i);
                        CommonModels commonModel = new CommonModels();
                        commonModel.setImageUrl(video.getThumbnailUrl());
                        commonModel.setTitle(video.getTitle());
                        // The IMDb rating fills both the imdb and the quality fields of the row.
                        commonModel.setimdb(video.getimdbrating());
                        commonModel.setQuality(video.getimdbrating());
                        commonModel.setReleaseDate(video.getRelease());

                        commonModel.setisPersian(video.getisPersian());
                        commonModel.setlast_ep_added(video.getlast_ep_added());

                        // A row is marked "tvseries" when the whole list is a series list or when
                        // the video's own flag is "1". Otherwise it is marked "movie".
                        if (type.equalsIgnoreCase("series") || video.getIsTvseries().equals("1")) {
                            commonModel.setVideoType("tvseries");
                        } else {
                            commonModel.setVideoType("movie");
                        }

                        commonModel.setId(video.getVideosId());
                        items.add(commonModel);
                    }

                    if (loadType != null && loadType.equals("music")) {
                        genreAdapter.notifyDataSetChanged();
                    } else {
                        movieAdapter.notifyDataSetChanged();
                    }
                    // Page 1 follows either the first load or a refresh, which hid the list. The
                    // list is shown again and its layout animation replays.
                    if (ItemMovieActivity.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {

                    // Any code other than 200 is handled like a failure: page 1 shows the empty
                    // view, and a later page steps page back so the next scroll retries it.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (ItemMovieActivity.this.page == 1)
                        emptyContainer.setVisibility(View.VISIBLE);
                    else ItemMovieActivity.this.page--;

                }

                swipeRefresh.setVisibility(View.VISIBLE);
                // The placeholder fades out over 600 ms only once. Later pages find it already
                // GONE and skip the animation.
                if (shimmerContainer.getVisibility() == View.VISIBLE) {
                    shimmerContainer.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerContainer.setVisibility(View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<List<Video>> apiCall, Throwable throwable) {
                if (refresh != refreshes) {
                    return;
                }
                // Resets loading so scrolling can retry the same page. The empty view is shown
                // only when the first page fails.
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (ItemMovieActivity.this.page == 1) {
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    ItemMovieActivity.this.page--;
                }
                swipeRefresh.setVisibility(View.VISIBLE);
                // On failure the placeholder is hidden at once, with no fade.
                shimmerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets the screen to page 1 and reloads it. Bumping refreshes makes any reply still in
     * flight be dropped by the check in loadMovies.
     */
    private void refresh() {

        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        emptyContainer.setVisibility(View.GONE);

        reachedEnd = false;
        page = 1;
        refreshes++;

        items.clear();
        // Clearing items and calling removeAllViews come before the notify, so no stale rows stay
        // on screen while page 1 loads.
        recyclerView.removeAllViews();
        if (loadType != null && loadType.equals("music")) {
            genreAdapter.notifyDataSetChanged();
        } else {
            movieAdapter.notifyDataSetChanged();
        }

        if(!new NetworkChecker(this).isConnected()){
            noItemText.setText("به اینترنت متصل نیستید");
            // With no request to end the pull spinner, it is stopped here directly.
            swipeRefresh.setRefreshing(false);
            emptyContainer.setVisibility(View.VISIBLE);
        }else {
            loadMovies(page, type);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the activity with the same slide as the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
