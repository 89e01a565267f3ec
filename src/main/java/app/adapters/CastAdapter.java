/*
 * Shows people as chip cards, one per list entry, in list order. A tap opens the list screen for
 * that person with the type "star". The context and place arguments are taken but not kept.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.CastCrew;

/**
 * Cast and star cards; a tap lists the person's titles.
 */
public class CastAdapter extends RecyclerView.Adapter<CardHolder> {
    private final List<CastCrew> people;

    public CastAdapter(Context context, List<CastCrew> people, String place) {
        this.people = people;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CastCrew person = people.get(position);
        holder.bind(person.getName(), person.getImageUrl());
        // The person is captured at bind time, so the click always uses the entry bound to this
        // row, even after a recycle rebinds it.
        holder.parentLayout.setOnClickListener(v -> CardHolder.openList(v.getContext(), person.getId(), person.getName(), "star"));
    }

    @Override
    public int getItemCount() {
        return people.size();
    }
}
