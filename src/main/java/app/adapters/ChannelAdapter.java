/*
 * Lists live-TV channels as chip cards showing the channel name and thumbnail. A tap starts
 * PlayerActivity with the channel's stream source, URL and name. These are passed as the extras
 * "stream_Type", "stream_url" and "stream_title".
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
import org.dravinor.plus.network.model.Channel;

/**
 * Live-TV channels; a tap plays the channel's stream.
 */
public class ChannelAdapter extends RecyclerView.Adapter<CardHolder> {
    private final List<Channel> channels;

    public ChannelAdapter(Context context, List<Channel> channels, String place) {
        this.channels = channels;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        Channel channel = channels.get(position);
        holder.bind(channel.getTvName(), channel.getThumbnailUrl());
        // The intent is built inside the click rather than at bind time, so nothing is allocated
        // for rows that are never tapped.
        holder.parentLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PlayerActivity.class);
            // The extra key has a capital T ("stream_Type") and must stay spelled that way to
            // match what PlayerActivity reads. DownloadsAdapter and ItemAdapter use the same keys.
            intent.putExtra("stream_Type", channel.getStreamFrom());
            intent.putExtra("stream_url", channel.getStreamUrl());
            intent.putExtra("stream_title", channel.getTvName());
            CardHolder.start(v.getContext(), intent);
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
