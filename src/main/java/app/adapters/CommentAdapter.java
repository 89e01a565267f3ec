/*
 * Shows a title's comments, each with the author's name, picture, text, time and a reply count.
 * The holder fills the fixed fields. The adapter adds the reply counter and its click. A tap on
 * the counter asks DetailsActivity to open the reply sheet for that comment. When the adapter sits
 * in any other context, the tap does nothing.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dravinor.plus.DetailsActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.CommentModel;

/**
 * The comments of a title; a tap on a comment's reply count opens its reply sheet.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private final Context context;
    private final List<CommentModel> comments;

    public CommentAdapter(Context context, List<CommentModel> comments) {
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        CommentModel comment = comments.get(position);
        holder.bind(context, comment);
        // The counter is made visible on every bind, whatever the count, so rows with zero replies
        // also show it.
        holder.replies.setVisibility(View.VISIBLE);
        // String concatenation turns the count into text with a fixed suffix. This makes setText
        // take a CharSequence rather than treating the int as a resource id.
        holder.replies.setText(comment.getRepliesCount() + " پاسخ");
        holder.replies.setOnClickListener(v -> {
            // The instanceof check keeps the cast from failing when the list is hosted outside
            // DetailsActivity. In that case the tap is ignored.
            if (context instanceof DetailsActivity) {
                ((DetailsActivity) context).showCommentReplyDialog(comment.getCommentsId(), comment.getCommentsId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Maps item_comment's views. The comment text uses the shared desc id.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView text;
        final TextView date;
        final TextView replies;

        CommentHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            text = itemView.findViewById(R.id.desc);
            date = itemView.findViewById(R.id.date);
            replies = itemView.findViewById(R.id.comment_replies);
        }

        /**
         * Fills only the fixed fields. The reply counter and its click are set by the adapter,
         * which needs the hosting context.
         */
        void bind(Context context, CommentModel comment) {
            name.setText(comment.getUserName());
            text.setText(comment.getComment());
            date.setText(comment.getCommentAt());
            // Authors without a picture keep the user placeholder.
            Glide.with(context).load(comment.getUserImgUrl()).placeholder(R.drawable.details_user_placeholder).into(image);
        }
    }
}
