/*
 * Shows each Country of a title as a chip built by the shared CardHolder. A tap on the chip calls
 * CardHolder.openList with the country's id, its name and the list type country.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.single_details.Country;

/**
 * The country chips of one title; a tap lists the country's titles.
 */
public class RelatedAdapter extends RecyclerView.Adapter<CardHolder> {
    private final List<Country> countries;

    public RelatedAdapter(List<Country> countries, Context context) {
        this.countries = countries;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        Country country = countries.get(position);
        // Only the name is bound; the second bind argument is left null.
        holder.bind(country.getName(), null);
        // The country is captured on each bind, so a recycled holder's listener is replaced with
        // the new row's country.
        holder.parentLayout.setOnClickListener(v -> CardHolder.openList(v.getContext(), country.getCountryId(), country.getName(), "country"));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
