/*
 * Shows titles as poster cards, one per list entry. A tap opens DetailsActivity with the title's
 * video type and id. MovieAdapter nests it inside each genre row, and ComingSoonAdapter reuses it
 * unchanged.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;

/**
 * Poster grid of titles; a tap opens the title's details.
 */
public class ContentViewModel extends RecyclerView.Adapter<CardHolder> {
    private final List<CommonModels> items;

    public ContentViewModel(Context context, List<CommonModels> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_poster);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CommonModels item = items.get(position);
        holder.bind(item.getTitle(), item.getImageUrl());
        // The video type and id are read from the captured item when the card is tapped.
        holder.parentLayout.setOnClickListener(v -> CardHolder.openDetails(v.getContext(), item.getVideoType(), item.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
