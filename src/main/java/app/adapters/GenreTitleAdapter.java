/*
 * Shows featured genres as chip cards with a name and image. A tap opens the list screen with the
 * genre's id, its name and the type "genre". The place and type arguments are not kept.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.GenreModel;

/**
 * Cards of featured genres; a tap lists the genre's titles.
 */
public class GenreTitleAdapter extends RecyclerView.Adapter<CardHolder> {
    private final List<GenreModel> genres;

    public GenreTitleAdapter(Context context, List<GenreModel> genres, String place, String type) {
        this.genres = genres;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        GenreModel genre = genres.get(position);
        holder.bind(genre.getName(), genre.getimage());
        // The id and name come from the captured genre at tap time.
        holder.parentLayout.setOnClickListener(v -> CardHolder.openList(v.getContext(), genre.getId(), genre.getName(), "genre"));
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }
}
