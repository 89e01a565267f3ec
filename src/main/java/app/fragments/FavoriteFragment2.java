/*
 * Shows the signed-in user's favourites as a paged grid, with two columns in landscape and one in
 * portrait. setupViews, run from onViewCreated, reads the user id, connects a MovieAdapter to the
 * shared movies list, and starts the first request when online and logged in. Scrolling to the end
 * raises page and requests that page; pull-to-refresh clears the list and starts again from page
 * 1. loadFavorites turns each returned Movie into a CommonModels appended to movies, and when a
 * later page fails it undoes the page increase so the next scroll retries it. The loading flag,
 * set before a paged call and cleared in either callback, stops scrolling from starting a second
 * request while one is pending.
 */
package app.fragments;

import app.adapters.MovieAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.MainActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.Movie;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.MessageDialog;

public class FavoriteFragment2 extends Fragment {

    private RecyclerView recyclerView;
    private MainActivity activity;
    /**
     * Read from PreferenceStore in setupViews. onFailure shows the login message instead of the
     * fetch error when it is null.
     */
    private String userId = "";
    private boolean loading = false;
    /**
     * page is the last page requested and starts at 1. The loadFavorites parameter has the same
     * name, so the callbacks write FavoriteFragment2.this.page.
     */
    private int page = 1, pageCount = 0, unusedCounter = 0;
    private boolean hasMore = true;
    private MovieAdapter adapter;
    /**
     * Shared with MovieAdapter by reference. loadFavorites appends to it and refresh clears it,
     * each followed by notifyDataSetChanged.
     */
    private List<CommonModels> movies = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;

    public FavoriteFragment2() {
    }

    /**
     * The page number is sent as the page, together with the type "list".
     */
    private void loadFavorites(String userId_, int page) {
        // A new service proxy is made for each call from the shared Retrofit instance. enqueue
        // runs the request asynchronously, and Retrofit on Android delivers the callbacks below on
        // the main thread.
        FavouriteApi favouriteApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<List<Movie>> call = favouriteApi.getFavoriteList("YOUR_API_KEY", userId_, page, "list");
        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                // Both callbacks first clear loading and hide the spinners, whatever the outcome.
                loading = false;
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // Only status 200 counts as success. Any other code keeps the current list and,
                // past page 1, lowers page.
                if (response.code() == 200) {
                    // An empty first page means there are no favourites, so the empty layout
                    // shows. An empty later page adds nothing and leaves page raised, so the next
                    // end-of-list scroll asks for the page after it.
                    if (response.body().size() == 0 && FavoriteFragment2.this.page == 1) {

                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        FavoriteFragment2.this.page = 1;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // Each Movie is copied field by field into a new CommonModels in response
                    // order, after the rows already shown.
                    for (int i = 0; i < response.body().size(); i++) {
                        CommonModels model = new CommonModels();
                        model.setImageUrl(response.body().get(i).getThumbnailUrl());
                        model.setTitle((response.body().get(i).getTitle()));
                        model.setQuality(response.body().get(i).getVideoQuality());
                        model.setimdb(response.body().get(i).getimdbrating());
                        model.setReleaseDate(response.body().get(i).getRelease());
                        model.setupdate_text(response.body().get(i).getupdate_text());
                        model.setdate_time(response.body().get(i).getdate_time());
                        // Only "0" maps to movie; any other value becomes tvseries.
                        if (response.body().get(i).getIsTvseries().equals("0")) {
                            model.setVideoType("movie");
                        } else {
                            model.setVideoType("tvseries");
                        }
                        model.setId(response.body().get(i).getVideosId());
                        model.setisPersian(response.body().get(i).getisPersian());
                        movies.add(model);
                    }

                    adapter.notifyDataSetChanged();
                } else if (FavoriteFragment2.this.page > 1) {
                    FavoriteFragment2.this.page--;
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (userId == null) {
                    new MessageDialog(activity).show(getString(R.string.please_login_first_to_see_favorite_list));
                } else {
                    new MessageDialog(activity).show(getString(R.string.fetch_error));
                }
                // On page 1 there is no earlier page to fall back to, so the empty layout shows
                // instead.
                if (FavoriteFragment2.this.page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    FavoriteFragment2.this.page--;
                }
            }
        });
    }

    private void setupViews(View v) {
        swipeRefresh = v.findViewById(R.id.swipe_layout);
        emptyLayout = v.findViewById(R.id.coordinator_lyt);
        progressBar = v.findViewById(R.id.item_progress_bar);
        emptyText = v.findViewById(R.id.tv_noitem);

        // The same store is later read by the refresh listener, which captures it.
        PreferenceStore store = new PreferenceStore(activity);
        userId = store.getString("USER_COLUMN_USER_ID");
        recyclerView = v.findViewById(R.id.recyclerView);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            // Spacing is 0 dp in both orientations; the column count matches the layout manager.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DimensionUtils.dpToPx(activity, 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DimensionUtils.dpToPx(activity, 0), true));
        }
        // Fixed size lets RecyclerView skip relayout of itself when only item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MovieAdapter(activity, movies);
        recyclerView.setAdapter(adapter);
        // load the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires on any scroll-state change while the list cannot scroll further down.
                // The loading flag blocks a second request until a response arrives. The page
                // number goes up before the call and goes back down when that page fails.
                if (!recyclerView.canScrollVertically(1) && !loading) {
                    FavoriteFragment2.this.page++;
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    // The LOGGED flag is read again on each scroll. When it is false, page is
                    // reset to 1 and the empty text shows instead of a request.
                    if (new PreferenceStore(activity).getBoolean("LOGGED")) {
                        loadFavorites(userId, FavoriteFragment2.this.page);
                    } else {

                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        page = 1;
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and empties the grid before fetching, so the new first page is
                // not appended after the old rows.
                recyclerView.removeAllViews();
                page = 1;
                movies.clear();
                adapter.notifyDataSetChanged();

                // When offline, this shows the no-internet text and stops the spinner, leaving the
                // list empty until the next refresh.
                if (new NetworkChecker(activity).isConnected()) {
                    if (store.getBoolean("LOGGED")) {
                        loadFavorites(userId, page);
                    } else {
                        swipeRefresh.setRefreshing(false);

                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        page = 1;
                    }
                } else {
                    emptyText.setText(getString(R.string.no_internet));
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // First load: no network shows the no-internet text; a null user id shows the login
        // prompt; an id without the LOGGED flag shows the empty text. Only the remaining case
        // requests page 1.
        if (new NetworkChecker(activity).isConnected()) {
            if (userId != null) {
                if (store.getBoolean("LOGGED")) {
                    loadFavorites(userId, page);
                } else {

                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(" چیزی پیدا نشد");
                    page = 1;
                }
            } else {
                emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setText(getString(R.string.no_internet));
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews relies on activity, which onCreateView sets; that callback runs before this
        // one.
        setupViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs getActivity() to return a MainActivity, or it throws ClassCastException.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_fav, null);
    }
}
