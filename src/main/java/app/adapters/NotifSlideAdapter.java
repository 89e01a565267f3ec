/*
 * Feeds a list of Slide objects to the auto image slider. onCreateViewHolder inflates one slide
 * layout per page, and onBindViewHolder hands the binding to a SlideAdapter built over the same
 * list, so both read the same slide for a given index.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

import org.dravinor.plus.R;
import org.dravinor.plus.models.home_content.Slide;

/**
 * Slides of the home notification slider. Each slide is bound, and acts on a tap, as in the main
 * card slider.
 */
public class NotifSlideAdapter extends SliderViewAdapter<NotifSlideAdapter.SlideHolder> {
    private final ArrayList<Slide> slides;
    private final SlideAdapter slideBinder;

    public NotifSlideAdapter(ArrayList<Slide> slides, Context context) {
        this.slides = slides;
        // Built over the same list object, with an empty string as its second argument, so a
        // position here names the same slide in the binder.
        this.slideBinder = new SlideAdapter(slides, "", context);
    }

    @Override
    public SlideHolder onCreateViewHolder(ViewGroup parent) {
        return new SlideHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SlideHolder holder, int position) {
        slideBinder.bindSlide(position, holder.itemView, slides.get(position));
    }

    @Override
    public int getCount() {
        // An empty list gives a count of zero, so the slider has no pages to show.
        return slides.size();
    }

    static class SlideHolder extends SliderViewAdapter.ViewHolder {
        SlideHolder(View itemView) {
            super(itemView);
        }
    }
}
