/*
 * Shows a paged grid of live TV channels for the category id passed in the intent, fetched from
 * the live TV API. onCreate sets up a 3- or 6-column grid backed by a ChannelAdapter over the
 * items list, loads page 1, and asks for the next page whenever the list is scrolled to its
 * bottom. loadChannels appends the returned Channel objects directly to items and notifies the
 * adapter. Pull-to-refresh resets page, reachedEnd and items and bumps refreshes, so any reply to
 * a request sent earlier is ignored.
 */
package org.dravinor.plus;

import app.adapters.ChannelAdapter;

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

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.LiveTvApi;
import org.dravinor.plus.network.model.Channel;
import org.dravinor.plus.utils.NetworkChecker;

public class ItemTVActivity extends AppCompatActivity {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    RelativeLayout emptyContainer, shimmerContainer;
    ChannelAdapter tvAdapter;
    SwipeRefreshLayout swipeRefresh;
    GridLayoutManager gridLayoutManager;
    /**
     * Holds the Channel objects shown by tvAdapter. Replies append to it and refresh clears it.
     */
    List items = new ArrayList<>();
    /**
     * Only the scroll listener sets this to true, and each reply or failure clears it. It blocks a
     * second request while a page is in flight.
     */
    boolean loading = false;
    TextView noItemText;
    /**
     * A 1-based page number that is raised before a request. A failed later page lowers it again
     * so the same page is retried.
     */
    int page = 1;
    // Counts pull-to-refreshes; a reply to an earlier one is dropped.
    private int refreshes = 0;
    String id = "", type = "";
    /**
     * This is set by an empty successful reply and cleared by refresh. While it is true, scrolling
     * sends no more requests.
     */
    boolean reachedEnd = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the right-to-left "fa" layout direction are set before super.onCreate so
        // that the inflated views use them.
        setTheme(R.style.AppThemeDark);
        Configuration configuration = getResources().getConfiguration();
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
        ((TextView) findViewById(R.id.notif_add_text)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.des_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The grid uses 6 columns in landscape and 3 in portrait.
        gridLayoutManager = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false)
                : new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        tvAdapter = new ChannelAdapter(this, items,"page");

        recyclerView.setAdapter(tvAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list reaches its bottom
                if (!recyclerView.canScrollVertically(1)) {
                    // The list is at its bottom when canScrollVertically(1) is false. Unlike the
                    // movie list, every category here is paged.
                    if (!loading && !reachedEnd) {
                        page++;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadChannels(page, type);
                    }
                }

            }
        });
        // When offline, no request is made. The empty view shows the message until the user pulls
        // to refresh.
        if(!new NetworkChecker(this).isConnected()){
            noItemText.setText("به اینترنت متصل نیستید");
            emptyContainer.setVisibility(View.VISIBLE);
        }else {

            loadChannels(page, type);
        }
        swipeRefresh.setOnRefreshListener(() -> refresh());
    }

    private void loadChannels(int page, String type) {

        LiveTvApi api = RetrofitClient.getRetrofitInstance().create(LiveTvApi.class);
        // Every request asks for the channels of the intent's category id at the given page,
        // whatever type holds.
        Call<List<Channel>> call =api.getTvChannelByCategory("YOUR_API_KEY",id,page);

        // Saves the refresh count at send time so the callbacks can tell whether a pull-to-refresh
        // happened since. A mismatch means the reply belongs to a cleared list and is discarded.
        final int refresh = refreshes;
        call.enqueue(new Callback<List<Channel>>() {
            @Override
            public void onResponse(Call<List<Channel>> call, Response<List<Channel>> response) {
                if (refresh != refreshes) {
                    return;
                }
                if (response.code() == 200) {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);


                    // An empty successful page ends paging.
                    if (response.body().size() == 0) {
                        reachedEnd = true;
                    }

                    // The empty view is shown only when page 1 comes back empty. For later pages
                    // it is hidden, so the rows already loaded stay visible.
                    if (response.body().size() == 0 && ItemTVActivity.this.page == 1)
                        emptyContainer.setVisibility(View.VISIBLE);
                    else emptyContainer.setVisibility(View.GONE);

                    if(response.body().size()>0){
                        items.addAll(response.body());
                    }
                    tvAdapter.notifyDataSetChanged();

                    // After the first load or a refresh, the list was hidden. It is made visible
                    // again and its layout animation is replayed.
                    if (ItemTVActivity.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {

                    // A code other than 200 follows the failure path: page 1 shows the empty view,
                    // and a later page decrements page so the next scroll asks for it again.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (ItemTVActivity.this.page == 1)
                        emptyContainer.setVisibility(View.VISIBLE);
                    else ItemTVActivity.this.page--;

                }

                swipeRefresh.setVisibility(View.VISIBLE);
                // The placeholder fades over 600 ms only while it is still visible, which in
                // practice is after the first completed reply.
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
            public void onFailure(Call<List<Channel>> apiCall, Throwable throwable) {
                if (refresh != refreshes) {
                    return;
                }
                // Resets loading so scrolling can retry the same page. The empty view is shown
                // only for a failed first page.
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (ItemTVActivity.this.page == 1) {
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    ItemTVActivity.this.page--;
                }
                swipeRefresh.setVisibility(View.VISIBLE);
                // On failure the placeholder is hidden at once instead of fading.
                shimmerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets the screen to page 1 and reloads it. Raising refreshes makes replies to earlier
     * requests fail the check in loadChannels.
     */
    private void refresh() {

        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        emptyContainer.setVisibility(View.GONE);

        reachedEnd = false;
        page = 1;
        refreshes++;

        items.clear();
        // Items are cleared and views removed before the notify, so the old channels vanish before
        // page 1 arrives.
        recyclerView.removeAllViews();

        tvAdapter.notifyDataSetChanged();

        if(!new NetworkChecker(this).isConnected()){
            noItemText.setText("به اینترنت متصل نیستید");
            // No request will end the pull spinner here, so it is stopped directly.
            swipeRefresh.setRefreshing(false);
            emptyContainer.setVisibility(View.VISIBLE);
        }else {
            loadChannels(page, type);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the activity with the same slide transition as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
