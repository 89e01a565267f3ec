/*
 * Feeds an image slider the pictures of one title. Each slide inflates image_slider_layout_item,
 * and its ImageView loads the slide's image link through Glide. The poster placeholder shows until
 * the image arrives. The slide count is the list size, and the list is kept by reference.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

import org.dravinor.plus.R;
import org.dravinor.plus.models.home_content.Slide;

/**
 * The pictures of one title on its details screen.
 */
public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.ImageHolder> {
    private final ArrayList<Slide> slides;

    public ImageSliderAdapter(ArrayList<Slide> slides) {
        this.slides = slides;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Glide is tied to the holder view's context, so the load follows that screen's lifecycle.
        Glide.with(holder.itemView.getContext()).load(slides.get(position).getImageLink()).placeholder(R.drawable.poster_placeholder).into(holder.image);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    /**
     * Holds the single ImageView of the slide layout.
     */
    static class ImageHolder extends SliderViewAdapter.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageview);
        }
    }
}
