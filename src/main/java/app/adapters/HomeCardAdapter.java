/*
 * Binds a list of CommonModel entries into grid cards inflated from card_home_view, showing the
 * title, the trimmed rating text, the release text and a Glide-loaded poster. Series entries also
 * get two extra thumbnail layers and, based on their last-episode date, a new-episode badge. A
 * Persian marker is shown or hidden from a string flag. Watched state comes from a string list of
 * video ids stored in Hawk under "poster_watch", which a bind writes when nothing is stored yet.
 * Taps on a card's parent layout are passed to the optional ItemClickListener with the model at
 * the tapped position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dravinor.plus.R;
import org.dravinor.plus.network.model.CommonModel;
import org.dravinor.plus.utils.MyAppClass;

public class HomeCardAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Backing list, kept by reference as passed in. Each element is cast to CommonModel when bound
     * or clicked, so it must hold only that type; null entries are skipped at bind.
     */
    List models;
    /**
     * Scratch flags shared by every bind. watched is reset to false before each lookup, so one
     * card's result does not carry over to the next.
     */
    Boolean watched, defaultFlag;
    /**
     * Grows by one "0" on every bind. It is written to Hawk as the "poster_watch" list when no
     * list is stored.
     */
    List watchedIds = new ArrayList();
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private ItemClickListener itemClickListener;
    private int spanCount = 2;
    private int selectedPosition = -1;
    private boolean firstScrollPending = true;

    /**
     * The caller's list is used directly, not copied, so later changes to it must be followed by a
     * notify call on this adapter.
     */
    public HomeCardAdapter(List arrayList, Context context) {
        models = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                firstScrollPending = false;
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to CardViewHolder holds.
        bindItem((CardViewHolder) holder, position);
    }

    public void bindItem(CardViewHolder holder, int position) {
        CommonModel model = (CommonModel) models.get(position);

        if (model != null) {
            holder.nameText.setText(model.getTitle());
            holder.qualityText.setText(model.getimdb().trim());
            holder.releaseDateText.setText(model.getRelease());
            Glide.with(MyAppClass.getAppContext()).load(model.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(holder.posterImage);
            holder.qualityTv4.setText("سریال");
            holder.qualityTv3.setText("سینمایی");

            // Visibility is set in both branches because holders are recycled; a view left
            // untouched would keep the previous card's state. Only the exact string "true" shows
            // the marker.
            if (model.getisPersian().equals("true")) {
                holder.persianIcon.setVisibility(View.VISIBLE);
            } else {
                holder.persianIcon.setVisibility(View.GONE);
            }
            // Only the exact string "1" marks a series. Both extra layers reuse the same thumbnail
            // URL, and the badge starts hidden until the date check below.
            if (model.getIsTvseries().equals("1")) {
                Glide.with(MyAppClass.getAppContext()).load(model.getThumbnailUrl()).into(holder.imageTop);
                Glide.with(MyAppClass.getAppContext()).load(model.getThumbnailUrl()).into(holder.imageBottom);
                holder.imageTop.setVisibility(View.VISIBLE);
                holder.imageBottom.setVisibility(View.VISIBLE);
                holder.newEpisodeLayout.setVisibility(View.GONE);

                // show the new-episode badge when the last episode was added recently
                if (model.getlast_ep_added() != null) {
                    String last_ep_added = model.getlast_ep_added();
                    Date date = null;
                    try {
                        // Text that does not match dd-MM-yyyy leaves date null, so the badge stays
                        // hidden.
                        date = new SimpleDateFormat("dd-MM-yyyy").parse(last_ep_added);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        Date now = Calendar.getInstance().getTime();
                        // The absolute gap treats a date in the future the same as one in the
                        // past.
                        long diffInMillisec = Math.abs(date.getTime() - now.getTime());
                        // DAYS.convert truncates to whole days, then 1 is added. A 30-hour gap
                        // gives 1+1=2, which is under 3, so the badge shows. A 50-hour gap gives
                        // 2+1=3, which hides it. The badge therefore shows only for gaps under 48
                        // hours.
                        long differenceDates = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS) + 1;
                        if (differenceDates < 3) {
                            holder.newEpisodeLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.newEpisodeLayout.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                holder.imageTop.setVisibility(View.GONE);
                holder.imageBottom.setVisibility(View.GONE);
            }

            watchedIds.add("0");
            this.watched = this.defaultFlag = Boolean.FALSE;
            List list = Hawk.get("poster_watch");

            // The completed icon is hidden for every card here.
            holder.completedIcon.setVisibility(View.GONE);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Each stored element is cast to String and compared with equals against the
                    // card's video id; any match marks the card watched.
                    if (((String) list.get(i)).equals(model.getVideosId())) {
                        this.watched = Boolean.TRUE;
                    }
                }
            } else {
                // Stores a list so that later binds find one under this key.
                Hawk.put("poster_watch", watchedIds);
            }

            if (this.watched) {
                holder.seenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.seenIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public HomeCardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row RecyclerView layout params without
        // attaching it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.card_home_view, parent, false);
        return new CardViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(CommonModel commonModel);

    }

    /**
     * Inner, not static, so the click handler can read the adapter's models and itemClickListener.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageTop, imageBottom, seenIcon, completedIcon, posterImage, persianIcon;
        public TextView qualityTv3, qualityTv4, nameText, qualityText, releaseDateText;
        public RelativeLayout parentLayout, newEpisodeLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.image);
            imageTop = itemView.findViewById(R.id.image2);
            imageBottom = itemView.findViewById(R.id.image3);
            qualityTv3 = itemView.findViewById(R.id.quality_tv3);
            qualityTv4 = itemView.findViewById(R.id.quality_tv4);

            nameText = itemView.findViewById(R.id.name);
            seenIcon = itemView.findViewById(R.id.seen);
            completedIcon = itemView.findViewById(R.id.completedic);
            // Selecting the title lets a marquee ellipsize set in the layout scroll.
            nameText.setSelected(true);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
            newEpisodeLayout = itemView.findViewById(R.id.new_episode);
            qualityText = itemView.findViewById(R.id.quality_tv);
            releaseDateText = itemView.findViewById(R.id.release_date_tv);
            persianIcon = itemView.findViewById(R.id.is_persian);


            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getAdapterPosition is read at click time, so it reflects the holder's
                        // current position after rebinds.
                        itemClickListener.onItemClick((CommonModel) models.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
