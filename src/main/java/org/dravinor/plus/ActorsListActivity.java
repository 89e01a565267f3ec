/*
 * Shows a paged grid of stars fetched from the movie API, copying each PopularStars reply into a
 * CastCrew row for CastCrewAdapter. onCreate builds the views and sends the first request. The
 * scroll listener asks loadStars for the next page when the list reaches the bottom, and
 * pull-to-refresh runs reload, which resets the paging state. page, isLoading and isLastPage are
 * shared between the listener and the Retrofit callbacks, which run on the main thread. refreshes
 * lets each callback tell whether it still belongs to the current list.
 */
package org.dravinor.plus;

import app.adapters.CastCrewAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.dravinor.plus.models.CastCrew;
import org.dravinor.plus.models.home_content.PopularStars;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.MovieApi;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.ThemeHelper;

public class ActorsListActivity extends AppCompatActivity {
    ProgressBar progressBar;
    String typeLoad;
    TextView messageText;
    GridLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    CastCrewAdapter adapter;
    /**
     * Backing list handed to CastCrewAdapter; rows are only appended by loadStars or cleared by
     * reload, and the adapter is notified after each change.
     */
    List starList = new ArrayList<>();
    /**
     * True while a scroll-triggered page is in flight, so reaching the bottom again sends no
     * second request until a callback clears it.
     */
    boolean isLoading = false;
    /**
     * Page last requested, starting at 1; a failed later page is stepped back so the next scroll
     * asks for it again.
     */
    int page = 1;
    // Counts pull-to-refreshes; a reply to an earlier one is dropped.
    private int refreshes = 0;
    String itemId = "";
    String type = "";
    /**
     * Set when a page comes back empty; it stops the scroll listener from requesting more pages
     * until reload clears it.
     */
    boolean isLastPage = false;
    RelativeLayout emptyLayout, shimmerContainer;

    /**
     * Enqueues one page request; both callbacks first compare the captured refresh count with
     * refreshes before touching any view.
     */
    private void loadStars(int page, String type) {
        Call<List<PopularStars>> call = RetrofitClient.getRetrofitInstance().create(MovieApi.class).getAllStars("YOUR_API_KEY", page);
        // Snapshot of the refresh count at send time. Example: a request goes out while refreshes
        // is 0, then a pull-to-refresh makes it 1, so that reply sees 0 != 1 and is ignored
        // instead of appending rows to the new list.
        final int refresh = refreshes;
        call.enqueue(new Callback<List<PopularStars>>() {
            @Override
            public void onFailure(Call<List<PopularStars>> call, Throwable t) {
                if (refresh != refreshes) {
                    return;
                }
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // Only an empty first page shows the empty layout; when a later page fails, the
                // rows already loaded stay on screen and the next scroll asks for it again.
                if (ActorsListActivity.this.page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    ActorsListActivity.this.page--;
                }
                swipeRefresh.setVisibility(View.VISIBLE);
                shimmerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<PopularStars>> call, Response<List<PopularStars>> response) {
                if (refresh != refreshes) {
                    return;
                }
                if (response.code() == 200) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // An empty body ends paging. Example: page 3 returns no rows, so isLastPage
                    // becomes true and, because page is not 1, the empty layout stays hidden over
                    // the rows already shown.
                    if (response.body().size() == 0) {
                        isLastPage = true;
                    }
                    if (response.body().size() == 0 && ActorsListActivity.this.page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // Each entry is copied into a CastCrew with its id, name and image URL, and
                    // appended after the rows of earlier pages.
                    for (int i = 0; i < response.body().size(); i++) {
                        PopularStars starModel = response.body().get(i);
                        CastCrew castCrew = new CastCrew();
                        castCrew.setId(starModel.getStartId());
                        castCrew.setName(starModel.getStarName());
                        castCrew.setImageUrl(starModel.getImageUrl());
                        starList.add(castCrew);
                    }
                    adapter.notifyDataSetChanged();
                    // Only the first page reveals the list and plays its layout animation; later
                    // pages just extend it.
                    if (ActorsListActivity.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // A non-200 reply is handled like a failure. Example: page 2 returns an error,
                    // page goes back to 1, and reaching the bottom again requests page 2.
                    if (ActorsListActivity.this.page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        ActorsListActivity.this.page--;
                    }
                }
                swipeRefresh.setVisibility(View.VISIBLE);
                // The shimmer placeholder fades to transparent over 600 ms and is set to GONE only
                // when the fade ends; once it is hidden, later pages skip the fade.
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
        });
    }

    private void reload() {
        // Puts the screen back to a fresh page-1 state; isLastPage is reset so scrolling can page
        // again after an earlier empty page.
        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        emptyLayout.setVisibility(View.GONE);
        isLastPage = false;
        page = 1;
        // Answers to requests sent before this refresh are dropped.
        refreshes++;
        starList.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();
        // When offline no request is sent, so the refresh spinner is stopped here and the empty
        // layout shows the offline message.
        if (new NetworkChecker(this).isConnected()) {
            loadStars(page, type);
        } else {
            messageText.setText("به اینترنت متصل نیستید");
            swipeRefresh.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the slide transition after the back press has started finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the right-to-left layout direction of the Persian locale are set before
        // super.onCreate and setContentView, so the views inflated below use them.
        ThemeHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        ImageView backImageView = findViewById(R.id.des_back_iv);
        backImageView.setOnClickListener(view -> onBackPressed());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        // The title extra goes to both the action bar and notif_add_text; requireNonNull fails at
        // once if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        messageText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        itemId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        typeLoad = getIntent().getStringExtra("type_load");
        ((TextView) findViewById(R.id.notif_add_text)).setText(getIntent().getStringExtra("title"));
        // Landscape gets 6 columns and portrait gets 3; the count is chosen once, when the
        // activity is created.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CastCrewAdapter(this, starList, "list");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down. Example:
                // with page 1 loaded and no request in flight, page becomes 2, isLoading blocks
                // repeat triggers, and the progress bar shows until a callback hides it.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isLoading && !isLastPage) {
                        page += 1;
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadStars(page, type);
                    }
                }
            }
        });
        // First load of page 1; when offline the empty layout shows the offline message, and a
        // pull-to-refresh tries again.
        if (new NetworkChecker(this).isConnected()) {
            loadStars(page, type);
        } else {
            messageText.setText("به اینترنت متصل نیستید");
            emptyLayout.setVisibility(View.VISIBLE);
        }
        swipeRefresh.setOnRefreshListener(this::reload);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes with the same slide transition as back and consumes the
        // event by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
