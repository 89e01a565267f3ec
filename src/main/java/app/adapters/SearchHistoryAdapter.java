/*
 * Shows recent search titles as rows, each with a tap target and a delete button. Both actions
 * work through static state in SearchFragment. A tap copies the title into its search text. Delete
 * removes the title from its lastSearches list, saves that list to Hawk under "last_search_list",
 * and asks SearchFragment to reload the history.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import app.fragments.SearchFragment;
import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {

    /**
     * Holds only the most recently inflated row.
     */
    View inflatedView;
    Context context;
    List items;
    String sectionTitle, sectionKey, sectionTag;

    public SearchHistoryAdapter(Context context, List items, String sectionTitle, String sectionKey, String sectionTag) {
        this.context = context;
        this.items = items;
        this.sectionTitle = sectionTitle;
        this.sectionKey = sectionKey;
        this.sectionTag = sectionTag;
    }

    /**
     * The clicked view is not used; only the item's title matters.
     */
    private static void onSearchClick(CommonModels item, View view) {
        SearchFragment.setSearchText(item.getTitle());
    }

    private static void onRemoveClick(CommonModels item, View view) {
        List list = SearchFragment.lastSearches;
        if (list != null) {
            // List.remove(Object) drops only the first element equal to the title. When
            // SearchFragment.lastSearches is null, nothing is removed, saved or reloaded.
            list.remove(item.getTitle());
            Hawk.put("last_search_list", SearchFragment.lastSearches);
            SearchFragment.loadSearchHistory();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(HistoryViewHolder holder, int position) {
        CommonModels item = (CommonModels) items.get(position);
        if (item != null) {
            // Listeners are set again on every bind because holders are recycled and must act on
            // the item now shown.
            holder.cardView.setOnClickListener(view -> onSearchClick(item, view));
            holder.genreNameText.setText(item.getTitle());
            holder.deleteButton.setOnClickListener(view -> onRemoveClick(item, view));
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.search_history_iteme, parent, false);
        return new HistoryViewHolder(inflatedView);
    }

    /**
     * Static, so rows hold no reference to the adapter; the adapter wires all click behavior in
     * bindItem.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cardView;
        TextView genreNameText;
        ImageView deleteButton;

        public HistoryViewHolder(View view) {
            super(view);
            genreNameText = view.findViewById(R.id.genre_name_tv);
            cardView = view.findViewById(R.id.card_view);
            deleteButton = view.findViewById(R.id.delet_search);
        }
    }
}
