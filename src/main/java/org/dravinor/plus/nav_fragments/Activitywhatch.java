/*
 * Shows the user's watch history from DetailsViewModel as a three-column grid in reversed order,
 * and lets the user clear it. onCreate applies the theme and layout, then initViews binds the
 * views, sets up the toolbar, reads the stored user id and obtains the view model. It also wires
 * the clear-confirmation dialog and subscribes to the view model's item list. Each emission of
 * that list either rebuilds the grid with a fresh adapter or, when empty, shows the "nothing
 * found" state. Pull-to-refresh is switched off, so new data arrives only through the observer.
 */
package org.dravinor.plus.nav_fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ItemAdapter;
import app.repository.DetailsViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;

public class Activitywhatch extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Button clearButton;
    private RelativeLayout adView;
    private TextView noItemText;
    private RelativeLayout shimmerViewContainer;
    private DetailsViewModel viewModel;
    private List items = new ArrayList<>();
    private boolean isFetching = false;
    private int pageNumber = 1;
    private int offset = 0;
    private int counter = 0;
    private boolean canLoadMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout coordinatorLayout;
    private ProgressBar progressBar;
    private String userId = "";

    /**
     * Must run after setContentView, because every findViewById here searches the layout set there
     * and would return null before it.
     */
    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        clearButton = findViewById(R.id.continue_watching_clear_btn);
        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("در حال تماشا");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        // Read from shared preferences under that key and kept in the userId field.
        userId = new PreferenceStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);

        recyclerView = findViewById(R.id.recyclerView);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On "yes" the dialog closes, the view model is asked to clear the history and the
                // grid is hidden right away without waiting for the next emission. On "no" the
                // dialog is only cancelled.
                new AlertDialog.Builder(Activitywhatch.this)
                        .setMessage("آیا می خواهید لیست فیلم های تماشا شده خود را پاک کنید؟").setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewModel.clearHistory();
                        recyclerView.setVisibility(View.GONE);
                    }
                }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();
            }
        });

        // Observing with the activity as lifecycle owner means updates arrive only while it is
        // started, and the observer is dropped on destroy.
        viewModel.getItems().observe(this, new Observer<List>() {
            @Override
            public void onChanged(List detailsEntities) {
                showItems(detailsEntities);
            }

            // Runs on every emission of the list. Collections.reverse reorders the emitted list in
            // place, and that same list is handed to the adapter, so an emission of [a, b, c] is
            // shown as c, b, a.
            public void showItems(List items) {
                if (items.size() > 0) {
                    Collections.reverse(items);
                    recyclerView.setLayoutManager(new GridLayoutManager(MyAppClass.getAppContext(), 3));
                    // The decoration is given the same span count of 3 as the GridLayoutManager,
                    // which it needs in order to work out each item's column. The spacing is 0dp
                    // and the edge flag is on.
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DimensionUtils.dpToPx(Activitywhatch.this, 0), true));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    ItemAdapter adapter = new ItemAdapter(MyAppClass.getAppContext(), items);
                    recyclerView.setAdapter(adapter);
                    shimmerViewContainer.setVisibility(View.GONE);
                } else {
                    // Empty list: the shimmer is hidden and the empty-state container is shown
                    // with its message. Child views are removed, and the clear button becomes
                    // INVISIBLE, so it keeps its layout space while nothing remains to clear.
                    noItemText.setText("چیزی پیدا نشد");
                    shimmerViewContainer.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Turned off because this screen has no refresh handler; the list changes only through the
        // observer above.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Plays the same slide animation that onCreate uses.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // setTheme comes before setContentView so that the dark style applies when the layout is
        // inflated.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow finishes the activity with the back-slide animation, and the
        // superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        return super.onOptionsItemSelected(item);
    }
}
