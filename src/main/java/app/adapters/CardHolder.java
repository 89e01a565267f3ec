/*
 * Inflates the card layouts shared by most list adapters and opens the screens those cards lead
 * to. An adapter creates a CardHolder with a layout id, fills it through bind and attaches a click
 * listener. That listener calls openDetails, openList or start directly. Every launch goes through
 * start, so each new screen gets the same flag and slide animation.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.dravinor.plus.DetailsActivity;
import org.dravinor.plus.ItemMovieActivity;
import org.dravinor.plus.R;

/**
 * The row holder shared by the card layouts (item_poster, item_chip, item_row), and the screens
 * their rows open.
 */
class CardHolder extends RecyclerView.ViewHolder {
    /**
     * The ids are looked up in whatever layout was inflated, and findViewById returns null for an
     * id that layout lacks. The adapters here set desc and date only on item_row rows.
     */
    final View parentLayout;
    final ImageView image;
    final TextView name;
    final TextView desc;
    final TextView date;

    CardHolder(ViewGroup parent, int layout) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        parentLayout = itemView.findViewById(R.id.lyt_parent);
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        desc = itemView.findViewById(R.id.desc);
        date = itemView.findViewById(R.id.date);
    }

    /**
     * Sets the title and loads the image through Glide. The placeholder shows until the load
     * finishes. A null URL, which GenreAdapter passes for genre chips, leaves the placeholder in
     * place.
     */
    void bind(String title, String imageUrl) {
        name.setText(title);
        Glide.with(itemView.getContext()).load(imageUrl).placeholder(R.drawable.poster_placeholder).into(image);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity. The
     * options bundle makes the new screen slide in with the two custom animations instead of the
     * default transition.
     */
    static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
    }

    /**
     * The destination reads the extras "vType" and "id", so these keys must match what
     * DetailsActivity expects.
     */
    static void openDetails(Context context, String vType, String id) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("vType", vType);
        intent.putExtra("id", id);
        start(context, intent);
    }

    /**
     * The "type" extra tells ItemMovieActivity what the id names: callers here pass values such as
     * "star", "country", "genre" and "collection".
     */
    static void openList(Context context, String id, String title, String type) {
        Intent intent = new Intent(context, ItemMovieActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        start(context, intent);
    }
}
