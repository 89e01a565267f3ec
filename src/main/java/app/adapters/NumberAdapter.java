/*
 * Draws one numbered chip per list element, using only the list's size, with the numbers starting
 * at 1. It keeps exactly one chip highlighted by tracking its holder in the one-element array
 * selectedHolder. A tap calls NumberSelectListener with the zero-based position and genreId, then
 * moves the highlight drawable from the previous holder to the tapped one. initialPosition, fixed
 * at construction, decides which position is drawn highlighted when bound.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.utils.MyAppClass;

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberViewHolder> {

    private final List items;
    /**
     * Holds the currently highlighted holder. It is null until the initial position is bound or a
     * chip is tapped, and resetHolder tolerates that null.
     */
    final NumberViewHolder[] selectedHolder = {null};
    private NumberAdapter.NumberSelectListener selectionListener;
    private int selectedPosition = -1;
    int genreId;
    int initialPosition;


    public NumberAdapter(List numbers, int genre_id, int activePosition) {

        items = numbers;
        genreId = genre_id;
        initialPosition = activePosition;

    }

    private void resetHolder(NumberAdapter.NumberViewHolder holder) {
        if (holder != null) {
            holder.titleView.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre));
        }
    }

    /**
     * With no listener set, a tap does nothing, not even a highlight change. With one set, the
     * listener is notified first, then the old holder is reset and the new one highlighted.
     */
    private void selectHolder(int selectPosition, NumberAdapter.NumberViewHolder holder, View view) {
        if (selectionListener != null) {
            selectionListener.onNumberSelected(selectPosition, genreId);

            resetHolder(selectedHolder[0]);
            selectedHolder[0] = holder;

            holder.titleView.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre_lite));
        }
    }


    public interface NumberSelectListener {
        void onNumberSelected(int position, int genre_id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NumberAdapter.NumberViewHolder holder, int position) {

        bindNumber(holder, position);
    }


    public void bindNumber(final NumberAdapter.NumberViewHolder holder, int position) {
        // Example: position 0 displays "1" and reports position 0 to the listener when tapped.
        final int number = position + 1;

        // The bind-time highlight follows only initialPosition, which taps never change. Binding
        // that position also makes its holder the one reset by the next tap.
        if (initialPosition == position) {
            holder.titleView.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre_lite));
            selectedHolder[0] = holder;
        } else {
            holder.titleView.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre));
        }
        holder.titleView.setText(String.valueOf(number));

        // The lambda captures the position from this bind, so the holder reports it until it is
        // bound again.
        holder.titleView.setOnClickListener(
                view -> selectHolder(position, holder, view)
        );

    }

    @Override
    public NumberAdapter.NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_number, parent, false);
        return new NumberAdapter.NumberViewHolder(view);
    }


    public void setSelectionListener(NumberAdapter.NumberSelectListener listener) {
        this.selectionListener = listener;
    }

    public static class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public NumberViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_item_genre_title);

        }
    }


}
