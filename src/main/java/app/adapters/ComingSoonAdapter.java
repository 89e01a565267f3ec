package app.adapters;

import android.content.Context;

import java.util.List;

import org.dravinor.plus.models.CommonModels;

/**
 * Upcoming titles; the same poster cards as ContentViewModel.
 */
public class ComingSoonAdapter extends ContentViewModel {

    public ComingSoonAdapter(Context context, List<CommonModels> items) {
        super(context, items);
    }
}
