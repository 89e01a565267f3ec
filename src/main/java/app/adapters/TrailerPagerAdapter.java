/*
 * Binds each VideoAct trailer to a full-screen page that holds a VideoView, a title and an action
 * button. Playback follows the page's window attachment: the video starts on attach and pauses on
 * detach. The button's click goes through act, which chooses between the details screen and an
 * external view intent, based on the trailer's action fields.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.VideoAct;

/**
 * One full-screen trailer per page. The page's video plays while it is on screen, and its button
 * opens the title (movie or tvseries) or the link the trailer points to.
 */
public class TrailerPagerAdapter extends RecyclerView.Adapter<TrailerPagerAdapter.TrailerHolder> {
    private final List<VideoAct> trailers;

    public TrailerPagerAdapter(List<VideoAct> trailers, Context context) {
        this.trailers = trailers;
    }

    @NonNull
    @Override
    public TrailerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrailerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trailer_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrailerHolder holder, int position) {
        VideoAct trailer = trailers.get(position);
        holder.title.setText(trailer.videoTitle);
        // A missing URL sets a null URI instead of calling Uri.parse, which would throw on null.
        holder.video.setVideoURI(trailer.videoURL == null ? null : Uri.parse(trailer.videoURL));
        holder.action.setText(trailer.ActionBtnText);
        // The button is hidden when its text is null or empty, so a trailer with no action shows
        // only the video and the title.
        holder.action.setVisibility(trailer.ActionBtnText == null || trailer.ActionBtnText.isEmpty() ? View.GONE : View.VISIBLE);
        holder.action.setOnClickListener(v -> act(v.getContext(), trailer));
    }

    private void act(Context context, VideoAct trailer) {
        // Type matching ignores case, so MOVIE or TvSeries also open details. The type is
        // lowercased before it is passed on.
        if ("movie".equalsIgnoreCase(trailer.ActionType) || "tvseries".equalsIgnoreCase(trailer.ActionType)) {
            CardHolder.openDetails(context, trailer.ActionType.toLowerCase(), trailer.ActionId);
        } else if (trailer.ActionUrl != null && !trailer.ActionUrl.isEmpty()) {
            CardHolder.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(trailer.ActionUrl)));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull TrailerHolder holder) {
        // Playback begins each time the page's view is attached, including when a recycled page is
        // attached again.
        holder.video.start();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TrailerHolder holder) {
        // Paused, not stopped, when the page leaves the window, so a detached page no longer
        // plays.
        holder.video.pause();
    }

    @Override
    public int getItemCount() {
        return trailers.size();
    }

    static class TrailerHolder extends RecyclerView.ViewHolder {
        final VideoView video;
        final TextView title;
        final Button action;

        TrailerHolder(View view) {
            super(view);
            video = view.findViewById(R.id.video);
            title = view.findViewById(R.id.name);
            action = view.findViewById(R.id.action);
        }
    }
}
