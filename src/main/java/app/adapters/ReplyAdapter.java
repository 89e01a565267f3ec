/*
 * Lists the replies of a comment with the same CommentHolder and item_comment layout that
 * CommentAdapter uses, so a reply is drawn like a top-level comment. Binding goes through
 * CommentHolder.bind, with the stored context and the reply at that position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.CommentModel;

/**
 * The replies of one comment, in the reply sheet.
 */
public class ReplyAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private final Context context;
    private final List<CommentModel> replies;

    public ReplyAdapter(Context context, List<CommentModel> replies) {
        this.context = context;
        this.replies = replies;
    }

    @NonNull
    @Override
    public CommentAdapter.CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the context given to the constructor, not the parent's context.
        return new CommentAdapter.CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.CommentHolder holder, int position) {
        holder.bind(context, replies.get(position));
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
}
