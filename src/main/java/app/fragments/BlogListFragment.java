/*
 * Shows a paged list of blog entries fetched through Retrofit. Page 1 loads when the view is
 * created, and each next page loads when the user scrolls to the bottom. setupViews wires the
 * RecyclerView, the scroll listener and pull-to-refresh, and these listeners and onViewCreated all
 * call loadBlogs. The loadBlogs callback appends results to the shared blogs list shown by the
 * adapter. The fields page, loading and endReached hold the paging state: the scroll listener
 * advances page and sets loading before a request, and the callback clears loading, sets
 * endReached on a short page and steps page back when a later page fails.
 */
package app.fragments;

import app.adapters.BlogAdapter;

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
import org.dravinor.plus.R;
import org.dravinor.plus.models.home_content.Blog;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.TvSeriesApi;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.DimensionUtils;

public class BlogListFragment extends Fragment {

    private static final String API_KEY = "YOUR_API_KEY";

    private RecyclerView recyclerView;
    private BlogAdapter adapter;
    /**
     * Mutated in place by the callback, by refresh and by onViewCreated, and each change is paired
     * with notifyDataSetChanged on the adapter that was built from this list.
     */
    private List<Blog> blogs;
    ProgressBar loadingProgress;
    private MainActivity activity;
    private ProgressBar itemProgressBar;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private TextView noItemText;
    /**
     * True while a scroll-triggered request is in flight, so the scroll listener cannot send a
     * second request for the same page.
     */
    private boolean loading = false;
    /**
     * Set once a page returns fewer than 15 entries, and it stops further scroll loads until a
     * refresh or a new view resets it.
     */
    private boolean endReached = false;
    /**
     * 1-based number of the most recent request; the callback reads this field through
     * BlogListFragment.this.page, not the method parameter, so it sees changes made after the
     * call.
     */
    private int page = 1;


    public BlogListFragment() {
        this.blogs = new ArrayList<>();
    }

    /**
     * Requests one page asynchronously; the callback later updates the views, the list and the
     * paging state.
     */
    private void loadBlogs(int page) {
        TvSeriesApi service = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class);
        service.getBlog(API_KEY, page).enqueue(new Callback<List<Blog>>() {
            @Override
            public void onResponse(Call<List<Blog>> call, Response<List<Blog>> response) {
                // Only status 200 counts as success; any other code takes the else branch below.
                if (response.code() == 200) {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // A short page means there is nothing more to load
                    if (response.body().size() < 15) {
                        // For example, a page of 10 entries sets endReached, so the next scroll to
                        // the bottom sends nothing, while exactly 15 entries leaves it false and
                        // the next scroll may fetch an empty page.
                        endReached = true;
                    }
                    // The empty view appears only when the first page is empty; an empty later
                    // page leaves the existing rows shown.
                    if (response.body().size() == 0 && BlogListFragment.this.page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else
                        emptyLayout.setVisibility(View.GONE);

                    for (int i = 0; i < response.body().size(); i++) {
                        blogs.add(response.body().get(i));
                    }
                    adapter.notifyDataSetChanged();
                    // The list stays hidden until the first page arrives, so only then is it made
                    // visible and its layout animation played.
                    if (BlogListFragment.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // A failed later page keeps the existing rows visible instead of showing the
                    // empty view, and is asked for again by the next scroll.
                    if (BlogListFragment.this.page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        BlogListFragment.this.page--;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Blog>> call, Throwable t) {
                loading = false;
                itemProgressBar.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (BlogListFragment.this.page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    BlogListFragment.this.page--;
                }
            }
        });
    }


    private void setupViews(View view) {
        loadingProgress = view.findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        itemProgressBar = view.findViewById(R.id.item_progress_bar);
        swipeRefresh = view.findViewById(R.id.swipe_layout);
        emptyLayout = view.findViewById(R.id.coordinator_lyt);
        noItemText = view.findViewById(R.id.tv_noitem);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        // Landscape uses two columns and portrait uses one; the spacing passed is 0 dp in both
        // cases.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DimensionUtils.dpToPx(getActivity(), 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DimensionUtils.dpToPx(getActivity(), 0), true));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BlogAdapter(getContext(), blogs);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot move further down, so a
                // request fires only when scrolling stops at the bottom with no load running and
                // the end not reached. For example, with page at 2 this sends page 3.
                if (!recyclerView.canScrollVertically(1) && !loading && !endReached) {
                    emptyLayout.setVisibility(View.GONE);
                    page++;
                    loading = true;
                    itemProgressBar.setVisibility(View.VISIBLE);
                    loadBlogs(page);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and empties the list before any request, so rows
                // from old pages are not left behind.
                page = 1;
                emptyLayout.setVisibility(View.GONE);
                blogs.clear();
                recyclerView.removeAllViews();
                recyclerView.clearAnimation();
                recyclerView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // endReached is reset only when a request will go out; offline, the no-internet
                // text is shown and the refresh spinner is stopped.
                if (new NetworkChecker(getContext()).isConnected()) {
                    endReached = false;
                    loadBlogs(page);
                } else {
                    noItemText.setText(getResources().getString(R.string.no_internet));
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasBeenVisible) {
            hasBeenVisible = true;
        }
    }


    boolean hasBeenVisible = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view of this instance starts again from page 1.
        endReached = false;
        page = 1;
        blogs.clear();
        setupViews(view);
        // Offline, no request is sent: the loading spinner is hidden and the empty view shows the
        // no-internet text.
        if (new NetworkChecker(getContext()).isConnected()) {
            loadBlogs(page);
        } else {
            noItemText.setText(getResources().getString(R.string.no_internet));
            loadingProgress.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts the host activity to MainActivity, which throws ClassCastException under any other
        // host.
        activity = (MainActivity) getActivity();
        // With a null root, the layout params declared on the XML root are not applied against a
        // parent.
        return inflater.inflate(R.layout.fragment_list_dark, null);
    }

}
