/*
 * Shows a paged, pull-to-refresh list of trailers from a remote series API, turning each returned
 * Slide into a CommonModels row in a static list that the adapter renders and getTrailerItems
 * exposes. onViewCreated resets paging and calls initViews before the first load, because the
 * request callbacks use the views and adapter that initViews assigns. Reaching the bottom of the
 * list raises currentPage and sets isLoading before the next request. Each callback clears
 * isLoading, hides the spinners, and then either appends rows or rolls currentPage back. A swipe
 * empties the list and restarts at page 1, or shows the no-internet text when offline.
 */
package app.fragments;

import app.adapters.ContentAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.home_content.Slide;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.TvSeriesApi;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.R;

public class TrailerListFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares this list and it outlives view recreation;
     * the adapter holds this same list, so any change needs notifyDataSetChanged to show.
     */
    private static List trailerItems = new ArrayList<>();
    private TextView emptyText;
    /**
     * Set once a page returns fewer than 15 items; it stops the scroll listener from paging until
     * a refresh or a new view resets it.
     */
    private boolean isLastPage = false;
    /**
     * Keeps repeated scroll-state events from starting overlapping requests; the scroll listener
     * sets it and every callback outcome clears it.
     */
    private boolean isLoading = false;
    ProgressBar loadingProgress;
    private MainActivity activity;
    private RecyclerView recyclerView;
    private RelativeLayout coordinatorLayout;
    private ProgressBar itemProgress;
    /**
     * One-based page sent to the API; raised before a request and lowered again when a later page
     * fails.
     */
    private int currentPage = 1;
    private SwipeRefreshLayout swipeRefresh;
    private ContentAdapter adapter;

    /**
     * Page 1 empties the shared list first, so a refresh or a fresh view replaces the rows while
     * later pages append; results arrive asynchronously in the callbacks below.
     */
    private void loadTrailers(int page) {
        if (page == 1) {
            trailerItems.clear();
        }
        RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class).getTrailer("YOUR_API_KEY", page).enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                // Any status other than 200 goes to the else branch, which is handled the same way
                // as a transport failure.
                if (response.code() == 200) {
                    isLoading = false;
                    itemProgress.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // A short page means there is nothing more to load
                    if (response.body().size() < 15) {
                        isLastPage = true;
                    }
                    // The empty-state layout shows only when the first page is empty; an empty
                    // later page keeps the rows already shown.
                    if (response.body().size() == 0 && currentPage == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // Copies each slide into a row, mapping several fields to differently named
                    // setters: action type to video type, button text to release date, action id
                    // to file size, action URL to poster URL, and date to brief.
                    int i = 0;
                    while (i < response.body().size()) {
                        Slide slideItem = response.body().get(i);
                        CommonModels commonModels = new CommonModels();
                        commonModels.setId(slideItem.getId());
                        commonModels.setTitle(slideItem.getTitle());
                        commonModels.setImageUrl(slideItem.getImageLink());
                        commonModels.setdescription(slideItem.getDescription());
                        commonModels.setVideoType(slideItem.getActionType());
                        commonModels.setReleaseDate(slideItem.getActionBtnText());
                        commonModels.setFileSize(slideItem.getActionId());
                        commonModels.setPosterUrl(slideItem.getActionUrl());
                        commonModels.setBrief(slideItem.getdate());
                        trailerItems.add(commonModels);
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                    // The list stays hidden until the first page arrives; it then becomes visible
                    // and plays its layout animation once, and later pages just extend it.
                    if (currentPage == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    isLoading = false;
                    itemProgress.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // On page 1 there is nothing to show, so the empty state appears. On a later
                    // page the counter rolls back: a failed page 3 resets currentPage to 2, so the
                    // next bottom scroll asks for 3 again.
                    if (currentPage == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        currentPage--;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable ex) {
                // Clearing isLoading lets a later scroll start another request, for the failed
                // page again.
                isLoading = false;
                itemProgress.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // Same outcome as a non-200 response: empty state on the first page, rollback on
                // later ones.
                if (currentPage == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    currentPage--;
                }
            }
        });
    }

    /**
     * Returns the shared static list itself, so callers read, and can change, the rows this
     * fragment displays.
     */
    public static List getTrailerItems() {
        return trailerItems;
    }

    /**
     * Binds the views, sets a grid whose column count follows orientation, attaches the adapter to
     * the shared list, and installs the paging and refresh listeners.
     */
    private void initViews(View view) {
        loadingProgress = view.findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        itemProgress = view.findViewById(R.id.item_progress_bar);
        swipeRefresh = view.findViewById(R.id.swipe_layout);
        coordinatorLayout = view.findViewById(R.id.coordinator_lyt);
        emptyText = view.findViewById(R.id.tv_noitem);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        // Landscape gets two columns. Portrait gets one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // The decoration's column count matches the layout manager's span count, with zero
            // spacing converted from dp.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DimensionUtils.dpToPx(getActivity(), 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DimensionUtils.dpToPx(getActivity(), 0), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is handed the static list directly, so clearing or appending to trailerItems
        // changes what it shows once notified.
        adapter = new ContentAdapter(getContext(), trailerItems, "list");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(1) && !isLoading && !isLastPage) {
                    // Hides any empty state from an earlier failure before the next page is
                    // requested.
                    coordinatorLayout.setVisibility(View.GONE);
                    currentPage++;
                    isLoading = true;
                    itemProgress.setVisibility(View.VISIBLE);
                    loadTrailers(currentPage);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and notifying the adapter before the request removes stale
                // rows even if the reload fails; isLastPage resets only when a request is actually
                // sent.
                currentPage = 1;
                coordinatorLayout.setVisibility(View.GONE);
                trailerItems.clear();
                recyclerView.removeAllViews();
                recyclerView.clearAnimation();
                recyclerView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                if (new NetworkChecker(getContext()).isConnected()) {
                    isLastPage = false;
                    loadTrailers(currentPage);
                    return;
                }
                // Offline, no callback will run, so the refresh spinner must be stopped here.
                emptyText.setText(getResources().getString(R.string.no_internet));
                swipeRefresh.setRefreshing(false);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        // Inflating with a null parent means the XML root's layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_list_dark, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The instance can outlive its view, so each new view starts again from page 1 (which
        // empties the kept list) with the last-page flag reset.
        isLastPage = false;
        currentPage = 1;
        initViews(view);
        if (new NetworkChecker(getContext()).isConnected()) {
            loadTrailers(currentPage);
            return;
        }
        // Offline on first show: the empty state carries the no-internet text, and the loading
        // spinner that initViews made visible is hidden, since no request will hide it.
        emptyText.setText(getResources().getString(R.string.no_internet));
        coordinatorLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }
}
