/*
 * Shows the downloaded episodes stored by Hawk under my_downloads_temp as a one-column list,
 * newest first, and pull-to-refresh reads storage again. The views, adapter and list are static so
 * loadDownloads can run without an instance, as the refresh listener's method reference does.
 * onCreate must assign them before the first load, and onDestroy drops them.
 */
package org.dravinor.plus;

import app.adapters.DownloadsAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dravinor.plus.models.EpiModel;

public class DownloadsActivity extends AppCompatActivity {
    static RecyclerView recyclerView;
    static GridLayoutManager layoutManager;
    static SwipeRefreshLayout swipeRefresh;
    static DownloadsAdapter adapter;
    static RelativeLayout emptyLayout;
    /**
     * Rebuilt on each load from the stored list, with every item cast to EpiModel.
     */
    static List downloads = new ArrayList<>();

    /**
     * Needs the static views set by onCreate. It clears and refills downloads, then builds a new
     * layout manager and adapter on every call. Example: stored [A, B, C] is shown as [C, B, A].
     */
    public static void loadDownloads() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        downloads.clear();
        recyclerView.removeAllViews();
        List downloadEpiModel = Hawk.get("my_downloads_temp");
        // When nothing is stored, an empty list is used, so the empty layout shows.
        if(downloadEpiModel == null) {
            downloadEpiModel = new ArrayList<>();
        }

        // Newest downloads first
        for (int i = downloadEpiModel.size() - 1; i > -1; i--) {
            downloads.add((EpiModel) downloadEpiModel.get(i));
        }

        if (downloadEpiModel.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        layoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        adapter = new DownloadsAdapter(recyclerView.getContext(), downloads);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Reading from local storage finishes in this call, so the refresh spinner is stopped
        // here.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_downloads);
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("دانلود ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        LinearLayout shimmerContainer = findViewById(R.id.shimmer_lay);
        // The data is local with nothing to wait for, so the shimmer placeholder is hidden at
        // once.
        shimmerContainer.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh.setOnRefreshListener(DownloadsActivity::loadDownloads);
        loadDownloads();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views and adapter let go of this screen, unless a newer one holds them.
        if (recyclerView != null && recyclerView.getContext() == this) {
            recyclerView = null;
            layoutManager = null;
            swipeRefresh = null;
            adapter = null;
            emptyLayout = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
