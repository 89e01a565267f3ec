/*
 * Shows either the titles of one collection or the list of collections, chosen by which
 * constructor built the adapter. The collections flag fixes the layout and the bind path for the
 * adapter's lifetime. Title posters open DetailsActivity. Collection rows show a description and
 * open the list screen with the type "collection".
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.Collection;
import org.dravinor.plus.models.CommonModels;

/**
 * Either the titles of one collection (posters opening their details) or the list of collections
 * (rows opening the collection's titles).
 */
public class CollectionAdapter extends RecyclerView.Adapter<CardHolder> {
    /**
     * A raw List, because it holds either CommonModels or Collection. The collections flag decides
     * which cast onBindViewHolder applies.
     */
    private final List items;
    private final boolean collections;

    /**
     * The two constructors differ in argument count. That is what lets both take a List, since
     * List<CommonModels> and List<Collection> erase to the same type.
     */
    public CollectionAdapter(Context context, List<CommonModels> titles, String place) {
        this.items = titles;
        this.collections = false;
    }

    public CollectionAdapter(Context context, List<Collection> collections) {
        this.items = collections;
        this.collections = true;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Collections use item_row because only their rows set desc, which the chip and poster
        // layouts are not bound for.
        return new CardHolder(parent, collections ? R.layout.item_row : R.layout.item_poster);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        if (collections) {
            Collection collection = (Collection) items.get(position);
            holder.bind(collection.getname(), collection.getimage_url());
            holder.desc.setText(collection.getDescription());
            // The list screen's title is the collection name with a fixed prefix in front of it.
            holder.parentLayout.setOnClickListener(v -> CardHolder.openList(v.getContext(), collection.getcollection_id(), "کالکشن " + collection.getname(), "collection"));
        } else {
            CommonModels title = (CommonModels) items.get(position);
            holder.bind(title.getTitle(), title.getImageUrl());
            holder.parentLayout.setOnClickListener(v -> CardHolder.openDetails(v.getContext(), title.getVideoType(), title.getId()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
