package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.PreferenceStore;

/**
 * The episode (or movie file) row list of the details screen; a tap marks the row and hands the
 * episode to the listener, which plays it.
 */
public class ClickCallbacks extends RecyclerView.Adapter<ClickCallbacks.EpisodeHolder> {

    public interface CommentSheetListener {
        void onEpisodeSelected(String type, EpiModel episode, int position, EpisodeHolder holder, List episodes);
    }

    private final Context context;
    private final List<EpiModel> episodes;
    private CommentSheetListener listener;
    private int selectedPosition = -1;
    private final String userBought;

    public ClickCallbacks(Context context, List<EpiModel> episodes, String type, String accessType, String userBought) {
        this.context = context;
        this.episodes = episodes;
        this.userBought = userBought;
    }

    /**
     * An episode of a paid title ("ghofl" "1") plays only where it was bought, or for a logged-in
     * user when the app is free or the stored subscription grants access.
     */
    private boolean isLocked(EpiModel episode) {
        PreferenceStore store = new PreferenceStore(context);
        return "1".equals(episode.getghofl()) && !"true".equals(userBought) && !(store.getBoolean("LOGGED")
                && ("1".equals(store.getString("IS_APP_FREE")) || AccessChecker.isSubscribed(context)));
    }

    public void setCommentSheetListener(CommentSheetListener listener) {
        this.listener = listener;
    }

    public void setOnEpisodeClickListener(CommentSheetListener listener) {
        setCommentSheetListener(listener);
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        EpiModel episode = episodes.get(position);
        holder.name.setText(episode.getEpi());
        holder.name.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.colorAccent : R.color.details_text));
        Glide.with(context).load(episode.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);
        holder.parentLayout.setOnClickListener(v -> {
            if (isLocked(episode)) {
                new MessageDialog(context).showError("این قابلیت نیازمند خرید اشتراک است.");
                return;
            }
            int clicked = holder.getAdapterPosition();
            selectedPosition = clicked;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onEpisodeSelected(episode.getServerType(), episode, clicked, holder, episodes);
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public static class EpisodeHolder extends RecyclerView.ViewHolder {
        final View parentLayout;
        final ImageView image;
        final TextView name;

        EpisodeHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
