package app.adapters;

import android.content.Context;

import java.util.List;

import org.dravinor.plus.models.CastCrew;

/**
 * The all-stars list; the same cards as CastAdapter.
 */
public class CastCrewAdapter extends CastAdapter {

    public CastCrewAdapter(Context context, List<CastCrew> people, String place) {
        super(context, people, place);
    }
}
