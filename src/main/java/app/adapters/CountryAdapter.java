/*
 * Shows countries as chip cards with a name and image. A tap opens the list screen with the
 * country's id, its name as the title, and the type "country". The context and place arguments are
 * not kept.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;

/**
 * Country chips; a tap lists the country's titles.
 */
public class CountryAdapter extends RecyclerView.Adapter<CardHolder> {
    private final List<CommonModels> countries;

    public CountryAdapter(Context context, List<CommonModels> countries, String place) {
        this.countries = countries;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(parent, R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CommonModels country = countries.get(position);
        holder.bind(country.getTitle(), country.getImageUrl());
        // The id is read from the captured item when the chip is tapped.
        holder.parentLayout.setOnClickListener(v -> CardHolder.openList(v.getContext(), country.getId(), country.getTitle(), "country"));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
