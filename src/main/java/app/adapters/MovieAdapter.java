package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.GenreModel;

/**
 * Either rows of featured genres, each with its titles in a horizontal strip, or the followed
 * titles with their latest update.
 */
public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view-type ids. rowType is fixed per adapter, so one adapter never mixes both kinds of
     * row.
     */
    private static final int GENRE_ROW = 0;
    private static final int FOLLOWED_ROW = 1;
    private final Context context;
    private final List items;
    private final int rowType;

    /**
     * The two constructors differ in argument count, which lets both take a List. The place and
     * type arguments are not kept.
     */
    public MovieAdapter(Context context, List<GenreModel> genres, String place, String type) {
        this.context = context;
        this.items = genres;
        this.rowType = GENRE_ROW;
    }

    public MovieAdapter(Context context, List<CommonModels> followed) {
        this.context = context;
        this.items = followed;
        this.rowType = FOLLOWED_ROW;
    }

    /**
     * Every row reports the adapter's single type. That value is what onCreateViewHolder branches
     * on.
     */
    @Override
    public int getItemViewType(int position) {
        return rowType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // GENRE_ROW inflates the nested-list layout. Any other value gives an item_row card for a
        // followed title.
        if (viewType == GENRE_ROW) {
            return new GenreRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre_row, parent, false));
        }
        return new CardHolder(parent, R.layout.item_row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding checks the holder's class rather than rowType. This gives the same result
        // because each type always produces the same holder class.
        if (holder instanceof GenreRowHolder) {
            GenreModel genre = (GenreModel) items.get(position);
            GenreRowHolder row = (GenreRowHolder) holder;
            row.title.setText(genre.getName());
            row.more.setOnClickListener(v -> CardHolder.openList(v.getContext(), genre.getId(), genre.getName(), "genre"));
            // Each bind gives the nested list a new horizontal layout manager and a new
            // ContentViewModel over the genre's titles. This replaces whatever a recycled row held
            // before.
            row.list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The nested posters open DetailsActivity through ContentViewModel's own click
            // handling.
            row.list.setAdapter(new ContentViewModel(context, genre.getList()));
        } else {
            CommonModels item = (CommonModels) items.get(position);
            CardHolder card = (CardHolder) holder;
            card.bind(item.getTitle(), item.getImageUrl());
            // desc and date exist because item_row is inflated for this path. They show the
            // followed title's update text and time.
            card.desc.setText(item.getupdate_text());
            card.date.setText(item.getdate_time());
            card.parentLayout.setOnClickListener(v -> CardHolder.openDetails(v.getContext(), item.getVideoType(), item.getId()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the genre name, the "more" link that opens the genre's full list, and the horizontal
     * list of that genre's titles.
     */
    static class GenreRowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView more;
        final RecyclerView list;

        GenreRowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.name);
            more = view.findViewById(R.id.more);
            list = view.findViewById(R.id.recyclerView);
        }
    }
}
