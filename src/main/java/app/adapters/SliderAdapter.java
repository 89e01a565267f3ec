package app.adapters;

import java.util.ArrayList;

import org.dravinor.plus.models.home_content.Slide;

public class SliderAdapter extends ImageSliderAdapter {

    public SliderAdapter(ArrayList<Slide> slides) {
        super(slides);
    }
}
