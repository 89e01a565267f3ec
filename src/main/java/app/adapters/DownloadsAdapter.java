/*
 * Lists downloaded files as item_row cards. Each card shows the combined title and label, the
 * picture, and the getSeson text in desc. A tap plays the file in PlayerActivity. It passes the
 * model's server type and its stored path instead of a network URL, under the same extra keys the
 * channel and resume launches use.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.PlayerActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.EpiModel;

/**
 * Downloaded files, each named by its title and label; a tap plays the downloaded file.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<CardHolder> {
    private final List<EpiModel> downloads;

    public DownloadsAdapter(Context context, List<EpiModel> downloads) {
        this.downloads = downloads;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_row);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        EpiModel download = downloads.get(position);
        // The name is built once per bind and reused as both the card text and the player title,
        // so the two always match.
        String name = download.getTitleAndLabel();
        holder.bind(name, download.getImageUrl());
        holder.desc.setText(download.getSeson());
        holder.parentLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PlayerActivity.class);
            intent.putExtra("stream_Type", download.getServerType());
            // The player gets getpath() under "stream_url".
            intent.putExtra("stream_url", download.getpath());
            intent.putExtra("stream_title", name);
            CardHolder.start(v.getContext(), intent);
        });
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }
}
