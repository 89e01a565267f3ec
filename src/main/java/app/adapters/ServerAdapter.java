/*
 * Shows each server's title as a row and routes a tap by mode. The selected row lives in
 * selectedPosition and gets the accent color on bind. updateSelection moves it by recoloring the
 * old holder directly and rebinding the new position. Download mode needs the context to be a
 * DetailsActivity, which supplies the file entry for the tapped row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.DetailsActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.EpiModel;

/**
 * The server list of the play and download dialogs. In "download" mode a tap opens the download
 * choices for that server's file entry, named by the title and the label; otherwise it reports
 * the link and the server to the listener.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerViewHolder> {

    public interface ServerClickListener {
        void onLinkSelected(String url);

        void onServerClick(View view, CommonModels model, int position, ServerViewHolder holder);
    }

    private final Context context;
    private final List<CommonModels> servers;
    private final String mode;
    private ServerClickListener listener;
    /**
     * -1 means nothing is selected, so every row starts in the normal color.
     */
    private int selectedPosition = -1;

    public ServerAdapter(Context context, List<CommonModels> servers, String mode) {
        this.context = context;
        this.servers = servers;
        this.mode = mode;
    }

    public void setOnServerClickListener(ServerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Pass the holder of the old selection, or null. That row is recolored in place because only
     * its holder is known; the new position is redrawn through notifyItemChanged.
     */
    public void updateSelection(ServerViewHolder previous, int position) {
        if (previous != null) {
            previous.name.setTextColor(ContextCompat.getColor(context, R.color.details_text));
        }
        selectedPosition = position;
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServerViewHolder holder, int position) {
        CommonModels server = servers.get(position);
        holder.name.setText(server.getTitle());
        // Both colors are set on every bind, so a recycled view drops an earlier row's accent
        // color.
        holder.name.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.colorAccent : R.color.details_text));
        holder.itemView.setOnClickListener(v -> {
            if (mode.equals("download")) {
                if (server.getStremURL() != null && context instanceof DetailsActivity) {
                    // The download entry is read at the holder's current adapter position, so the
                    // third server row asks the activity for entry 2.
                    EpiModel file = ((DetailsActivity) context).getDownloadEntry(holder.getAdapterPosition());
                    ((DetailsActivity) context).showDownloadDialog(file.getTitleAndLabel(), server.getStremURL(), file);
                }
            } else if (listener != null) {
                // Two callbacks, in this order: the bare URL first, then the server, its position
                // and its holder, which match the parameters of updateSelection.
                listener.onLinkSelected(server.getStremURL());
                listener.onServerClick(v, server, holder.getAdapterPosition(), holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ServerViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
