/*
 * Builds a three-column grid of live-TV categories from the static TvCategoryStore.categories
 * list. Each category is mapped to a CommonModels with an id and a title, and the list goes to
 * ItemAdapter with the livetv type and tv as its last argument. It reuses the item-show layout,
 * hides the shimmer and turns off pull-to-refresh, because the data is already in memory.
 */
package org.dravinor.plus;

import app.adapters.ItemAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.network.model.TvCategory;
import org.dravinor.plus.utils.TvCategoryStore;

/**
 * The live-TV categories stored at start-up; a category opens its channels.
 */
public class LiveTvActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        ((TextView) findViewById(R.id.notif_add_text)).setText("پخش زنده");
        findViewById(R.id.des_back_iv).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
        findViewById(R.id.swipe_layout).setEnabled(false);

        List<CommonModels> items = new ArrayList<>();
        // The store is read only once, here, so categories added after onCreate appear only when
        // the activity is created again. A null list counts as empty.
        if (TvCategoryStore.categories != null) {
            for (TvCategory category : TvCategoryStore.categories) {
                CommonModels item = new CommonModels();
                item.setId(category.getLiveTvCategoryId());
                item.setTitle(category.getLiveTvCategory());
                items.add(item);
            }
        }
        // With no categories, the coordinator_lyt view is made visible while the grid stays empty.
        if (items.isEmpty()) {
            findViewById(R.id.coordinator_lyt).setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ItemAdapter(this, items, "livetv", "list", "tv"));
    }
}
