/*
 * Shows blog posts, each with a Glide-loaded thumbnail, title and meta description, plus a share
 * button per row. A share tap passes the post's title, content and thumbnail URL to
 * ShareUtils.share with the tapped view's context. A scroll listener registered on attach clears
 * initialScroll when the user first scrolls.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.home_content.Blog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.ShareUtils;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {
    /**
     * The constructor replaces this with the caller's list reference. bindBlog casts each element
     * to Blog.
     */
    private List blogs = new ArrayList();
    private int lastPosition = -1;
    /**
     * Starts true and is set to false on the first scroll-state change; nothing in this class sets
     * it back.
     */
    private boolean initialScroll = true;
    private int spanCount = 2;
    List pendingBlogs = new ArrayList();

    private Context context;


    public BlogAdapter(Context context, List blogList) {
        this.blogs = blogList;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A new listener is added on every attach, so attaching the adapter to more than one
        // RecyclerView registers one listener per attach.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                initialScroll = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(BlogViewHolder holder, int position) {
        bindBlog(holder, position);
    }

    public void bindBlog(final BlogViewHolder holder, int position) {
        final Blog blog = (Blog) this.blogs.get(position);
        // The load is tied to the application context, so Glide does not cancel it with an
        // activity's lifecycle. The placeholder shows while the image loads.
        Glide.with(MyAppClass.getAppContext())
                .load(blog.getthumbnail_url())
                .placeholder(R.drawable.poster_placeholder)
                .into(holder.thumbnailView);


        holder.titleView.setText(blog.getpost_title());
        holder.descView.setText(blog.getmeta_description());


        // Recreated on each bind and capturing this position's Blog, so a recycled holder always
        // shares the post it currently shows.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(blog.getpost_title(), blog.getcontent(), blog.getthumbnail_url(),v.getContext());
            }
        });


    }


    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, false);
        return new BlogViewHolder(view);
    }


    public class BlogViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder's own itemView field, though both refer to the same view passed to
         * the constructor.
         */
        public View itemView;

        public ImageView thumbnailView;
        public TextView titleView;
        public RelativeLayout containerLayout;
        public TextView descView;


        Button shareButton;

        public BlogViewHolder(View view) {
            super(view);
            itemView = view;
            thumbnailView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.name);
            containerLayout = view.findViewById(R.id.lyt_parent);
            descView = view.findViewById(R.id.desc);
            // The share control is the Button with id more.
            shareButton = view.findViewById(R.id.more);
        }
    }


}
