/*
 * Shows either chips of genres, categories or live-TV categories, or the continue-watching
 * posters, chosen by the constructor. A null type marks continue-watching mode. Those posters
 * resume playback through resume. For chips, the type "livetv" opens ItemTVActivity, and every
 * other type opens the list screen with the type passed through unchanged. Both launch paths go
 * through CardHolder.start.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.repository.WatchItem;
import org.dravinor.plus.ItemTVActivity;
import org.dravinor.plus.PlayerActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;

/**
 * Either chips of genres, categories or live-TV categories, each opening its list, or the
 * continue-watching items, each resuming in the player.
 */
public class ItemAdapter extends RecyclerView.Adapter<CardHolder> {
    /**
     * A raw List holding either CommonModels or WatchItem. type decides which cast is applied.
     */
    private final List items;
    private final String type;

    /**
     * The two constructors differ in argument count, so both can take a List. The place and
     * videoType arguments are not kept.
     */
    public ItemAdapter(Context context, List<CommonModels> items, String type, String place, String videoType) {
        this.items = items;
        this.type = type;
    }

    public ItemAdapter(Context context, List<WatchItem> items) {
        this.items = items;
        this.type = null;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Continue-watching items use poster cards, and categories use chips.
        return new CardHolder(parent, type == null ? R.layout.item_poster : R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        if (type == null) {
            WatchItem item = (WatchItem) items.get(position);
            holder.bind(item.getTitle(), item.getImageUrl());
            holder.parentLayout.setOnClickListener(v -> resume(v.getContext(), item));
            return;
        }
        CommonModels item = (CommonModels) items.get(position);
        holder.bind(item.getTitle(), item.getImageUrl());
        // type is non-null on this path, so calling equals on it cannot fail. Only the exact
        // string "livetv" picks ItemTVActivity.
        if (type.equals("livetv")) {
            holder.parentLayout.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), ItemTVActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("type", type);
                CardHolder.start(v.getContext(), intent);
            });
        } else {
            holder.parentLayout.setOnClickListener(v -> CardHolder.openList(v.getContext(), item.getId(), item.getTitle(), type));
        }
    }

    /**
     * Starts PlayerActivity with the stream extras the other launches use. It adds
     * continue_watching_bool true, the content details, and the saved position so the player can
     * resume. The server type is sent twice, under "stream_Type" and "server_type".
     */
    private void resume(Context context, WatchItem item) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("stream_Type", item.getServerType());
        intent.putExtra("stream_url", item.getStreamUrl());
        intent.putExtra("stream_title", item.getTitle());
        intent.putExtra("continue_watching_bool", true);
        intent.putExtra("content_id", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("image_url", item.getImageUrl());
        intent.putExtra("category_type", item.getMediaType());
        intent.putExtra("server_type", item.getServerType());
        intent.putExtra("position", item.getPosition());
        CardHolder.start(context, intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
