/*
 * Lists the signed-in user's collections from the favourites API, one per row, with paging on
 * scroll and pull-to-refresh. initViews reads the stored user id, builds the list and both
 * listeners, then sends the first request through loadCollection, whose callback appends each page
 * to the shared collection list. isLoading blocks new page requests while one is in flight or
 * after a short page has ended paging. refreshes lets a callback drop replies to requests sent
 * before the latest refresh.
 */
package org.dravinor.plus;

import app.adapters.CollectionAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.models.Collection;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;

public class CollectionActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private CollectionAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;
    private RelativeLayout shimmerContainer;
    private RelativeLayout adView;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Backing list shared with CollectionAdapter; callbacks append whole pages to it and the
     * refresh clears it.
     */
    private List collection = new ArrayList<>();
    /**
     * Set when a scroll asks for a page or when a short page arrives; each callback clears it
     * before the short-page check.
     */
    private boolean isLoading = false;
    private int page = 1;
    // Counts pull-to-refreshes; a reply to an earlier one is dropped.
    private int refreshes = 0;
    private int collectionCount = 0;
    private int itemCount = 0;
    private boolean hasMore = true;
    /**
     * Read from PreferenceStore in initViews; null when no user id is stored, which is checked
     * before the first request.
     */
    private String userId = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(CollectionActivity.this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_item_show);
        // The shared item-show layout is reused here with a fixed title.
        TextView titleText = findViewById(R.id.notif_add_text);
        titleText.setText("کالکشن ها");
        ImageView backButton = findViewById(R.id.des_back_iv);
        backButton.setOnClickListener(view -> onBackPressed());
        initViews();
    }

    private void initViews() {
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);
        userId = new PreferenceStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        recyclerView = findViewById(R.id.recyclerView);
        // A single-column grid with zero spacing, so each collection takes a full-width row.
        recyclerView.setLayoutManager(new GridLayoutManager(CollectionActivity.this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DimensionUtils.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CollectionAdapter(this, collection);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the bottom with no request in flight, asks for the next page. Example: after
                // page 1 returned 20 items, page becomes 2 and isLoading stays true until that
                // reply arrives.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    page = page + 1;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadCollection(userId, page);
                }
            }
        });
        // The refresh resets page and the list; the reply sets isLoading again.
        swipeRefresh.setOnRefreshListener(() -> {
            recyclerView.setVisibility(View.GONE);
            recyclerView.removeAllViews();
            page = 1;
            // Bumped before the list is cleared, so replies to requests already sent are ignored
            // rather than appended to the emptied list.
            refreshes++;
            collection.clear();
            adapter.notifyDataSetChanged();
            if (new NetworkChecker(CollectionActivity.this).isConnected()) {
                loadCollection(userId, page);
            } else {
                emptyText.setText(getString(R.string.no_internet));
                shimmerContainer.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
        // The first load runs only with a connection and a stored user id; otherwise the shimmer
        // is hidden and the empty layout explains why.
        if (new NetworkChecker(this).isConnected()) {
            if (userId != null) {
                loadCollection(userId, page);
            } else {
                emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches one page of the user's collections with the fixed "fav" argument and hands the reply
     * to the callbacks below.
     */
    private void loadCollection(String userId, int page) {
        Call<List<Collection>> call = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class).getcollectionList("YOUR_API_KEY", userId, page, "fav");
        // Captured at send time; a callback whose value no longer equals refreshes belongs to an
        // earlier list and returns at once.
        final int refresh = refreshes;
        call.enqueue(new Callback<List<Collection>>() {
            @Override
            public void onFailure(Call<List<Collection>> apiCall, Throwable t) {
                if (refresh != refreshes) {
                    return;
                }
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                // The dialog text depends on whether a user id is stored.
                if (CollectionActivity.this.userId == null) {
                    MessageDialog messageDialog = new MessageDialog(CollectionActivity.this);
                    messageDialog.show(getString(R.string.please_login_first_to_see_favorite_list));
                } else {
                    new MessageDialog(CollectionActivity.this).show(getString(R.string.fetch_error));
                }
                // On later pages the items already shown stay visible, only the dialog reports
                // the failure, and the next scroll asks for that page again.
                if (CollectionActivity.this.page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    CollectionActivity.this.page--;
                }
            }

            @Override
            public void onResponse(Call<List<Collection>> apiCall, Response<List<Collection>> apiResponse) {
                if (refresh != refreshes) {
                    return;
                }
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                if (apiResponse.code() == 200) {
                    // An empty first page shows the empty layout with its not-found text and keeps
                    // page at 1.
                    if (apiResponse.body().size() == 0 && CollectionActivity.this.page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        CollectionActivity.this.page = 1;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    // A short page means there is nothing more to load
                    if (apiResponse.body().size() < 20) {
                        // Example: a page of 12 items leaves isLoading true, so the scroll
                        // listener sends no more requests; a full page of 20 leaves it false.
                        isLoading = true;
                    }
                    if (CollectionActivity.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                    // The page is appended after the earlier pages, then the adapter redraws.
                    collection.addAll(apiResponse.body());
                    adapter.notifyDataSetChanged();
                } else if (CollectionActivity.this.page > 1) {
                    CollectionActivity.this.page--;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes with the slide transition, and the event still goes on to super.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
