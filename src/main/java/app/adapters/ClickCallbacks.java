/*
 * Shows the episode rows of a title and decides, per tap, whether the row may play. On a tap,
 * isLocked runs the access rules first. A refused tap shows a payment dialog, a message with the
 * login screen, or the AccessChecker response, and nothing else happens. An allowed tap records
 * the row in selectedPosition, rebinds all rows so only that row uses the accent colour, and then
 * calls the registered listener. accessType and userBought are fixed at construction, while login
 * and free-app state are read fresh from PreferenceStore on each tap.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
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

import org.dravinor.plus.DetailsActivity;
import org.dravinor.plus.LoginActivity;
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

    /**
     * The callback receives the episode's server type and the episode itself. It also gets the
     * adapter position at tap time, the tapped holder and the adapter's whole episode list, so the
     * receiver can move to neighbouring episodes.
     */
    public interface CommentSheetListener {
        void onEpisodeSelected(String type, EpiModel episode, int position, EpisodeHolder holder, List episodes);
    }

    private final Context context;
    private final List<EpiModel> episodes;
    private CommentSheetListener listener;
    /**
     * -1 means no row is highlighted. It changes only after an allowed tap.
     */
    private int selectedPosition = -1;
    private final String accessType;
    private final String userBought;

    public ClickCallbacks(Context context, List<EpiModel> episodes, String type, String accessType, String userBought) {
        this.context = context;
        this.episodes = episodes;
        this.accessType = accessType;
        this.userBought = userBought;
    }

    /**
     * A row plays where the watch button would (DetailsActivity.onPlayClick): paid states "0" and
     * "4" play, "3" once bought, "1" and "2" for a logged-in user when the app is free or the
     * subscription check allows it. A refused row shows what the watch button shows.
     */
    private boolean isLocked() {
        // A new store is built on each call, so a login or a change to the free-app flag since the
        // list was bound takes effect on the next tap.
        PreferenceStore store = new PreferenceStore(context);
        // && binds tighter than ||, so "3" unlocks only together with userBought "true". For
        // example, accessType "3" with userBought "false" fails this test, reaches the next
        // branch, shows the "pay" dialog and returns true.
        if ("0".equals(accessType) || "4".equals(accessType) || "3".equals(accessType) && "true".equals(userBought)) {
            return false;
        } else if ("3".equals(accessType)) {
            ((DetailsActivity) context).showPaymentDialog("pay");
        } else if (!store.getBoolean("LOGGED")) {
            // A logged-out user sees the message and is sent to LoginActivity. The method then
            // returns true, so the episode does not play.
            new MessageDialog(context).show(context.getString(R.string.single_pay_10));
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if ("1".equals(store.getString("IS_APP_FREE"))) {
            return false;
        } else if (DetailsActivity.isNewApp()) {
            if (AccessChecker.isAllowed(context)) {
                return false;
            }
            // These branches cast the context to DetailsActivity, so the adapter is built with
            // that activity.
            AccessChecker.onNotAllowed((DetailsActivity) context);
        } else if ("2".equals(accessType) && "true".equals(userBought)) {
            return false;
        } else {
            ((DetailsActivity) context).showPaymentDialog("sub");
        }
        return true;
    }

    public void setOnEpisodeClickListener(CommentSheetListener listener) {
        this.listener = listener;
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
        // The colour is set on every bind, not only for the selected row, because a recycled
        // holder would otherwise keep the accent colour from an earlier row.
        holder.name.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.colorAccent : R.color.details_text));
        Glide.with(context).load(episode.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.image);
        holder.parentLayout.setOnClickListener(v -> {
            if (isLocked()) {
                return;
            }
            // The position is read at click time rather than captured from the bind. That way it
            // stays correct if rows were inserted or removed since this holder was bound.
            int clicked = holder.getAdapterPosition();
            selectedPosition = clicked;
            // A full rebind is used so the previously highlighted row, wherever it is, goes back
            // to the normal text colour.
            notifyDataSetChanged();
            // With no listener set, a tap still runs the access check and moves the highlight, but
            // nothing plays.
            if (listener != null) {
                listener.onEpisodeSelected(episode.getServerType(), episode, clicked, holder, episodes);
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    /**
     * Holds the three views of item_episode.
     */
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
