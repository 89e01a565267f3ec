/*
 * Shows either title posters that open DetailsActivity or the genre chips of one title, chosen by
 * the constructor. A null mediaType means title mode. A genre chip opens ItemMovieActivity with
 * the genre's id and name and the type "genre". It also passes the media type as "type_load", so
 * the list is limited to that kind of title.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.ItemMovieActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.single_details.Genre;

/**
 * Either the titles of a genre list (posters opening their details) or the genre chips of one
 * title, each listing that genre for the title's media type.
 */
public class GenreAdapter extends RecyclerView.Adapter<CardHolder> {
    /**
     * A raw List, because it holds either CommonModels or Genre. mediaType decides which cast is
     * applied.
     */
    private final List items;
    private final String mediaType;

    public GenreAdapter(Context context, List<CommonModels> titles, String place) {
        this.items = titles;
        this.mediaType = null;
    }

    /**
     * The argument order differs from the other constructor because both would otherwise erase to
     * (Context, List, String). A null mediaType here would switch the adapter into title mode, so
     * this constructor needs a non-null one.
     */
    public GenreAdapter(List<Genre> genres, Context context, String mediaType) {
        this.items = genres;
        this.mediaType = mediaType;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, mediaType == null ? R.layout.item_poster : R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        if (mediaType == null) {
            CommonModels title = (CommonModels) items.get(position);
            holder.bind(title.getTitle(), title.getImageUrl());
            holder.parentLayout.setOnClickListener(v -> CardHolder.openDetails(v.getContext(), title.getVideoType(), title.getId()));
            return;
        }
        Genre genre = (Genre) items.get(position);
        // Genre chips have no image, so bind gets a null URL and the placeholder stays.
        holder.bind(genre.getName(), null);
        holder.parentLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ItemMovieActivity.class);
            intent.putExtra("id", genre.getGenreId());
            intent.putExtra("title", genre.getName());
            intent.putExtra("type", "genre");
            intent.putExtra("type_load", mediaType);
            CardHolder.start(v.getContext(), intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
