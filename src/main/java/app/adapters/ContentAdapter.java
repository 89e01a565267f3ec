/*
 * Shows trailer chip cards. A tap opens TrailerActivity at the tapped card. The extras are the
 * card's position, as a string, and the place string under "type", which TrailerActivity uses with
 * that position.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.TrailerActivity;
import org.dravinor.plus.models.CommonModels;

/**
 * Trailer cards; a tap opens the trailer pager at that card. The place ("home" or "list") tells
 * TrailerActivity which list the cards come from.
 */
public class ContentAdapter extends RecyclerView.Adapter<CardHolder> {
    private final List<CommonModels> trailers;
    private final String place;

    public ContentAdapter(Context context, List<CommonModels> trailers, String place) {
        this.trailers = trailers;
        this.place = place;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CommonModels trailer = trailers.get(position);
        holder.bind(trailer.getTitle(), trailer.getImageUrl());
        holder.parentLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), TrailerActivity.class);
            // The position is read at click time and sent as a String. For example, the third card
            // sends "2", which TrailerActivity must parse back into a number.
            intent.putExtra("position", String.valueOf(holder.getAdapterPosition()));
            intent.putExtra("type", place);
            CardHolder.start(v.getContext(), intent);
        });
    }

    @Override
    public int getItemCount() {
        return trailers.size();
    }
}
