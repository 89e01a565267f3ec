package app.adapters;

import java.util.ArrayList;

import org.dravinor.plus.models.home_content.Slide;
import org.dravinor.plus.utils.MyAppClass;

/**
 * Slides of the second home slider; the same slides as the notification slider.
 */
public class SecondSlideAdapter extends NotifSlideAdapter {

    public SecondSlideAdapter(ArrayList<Slide> slides) {
        super(slides, MyAppClass.getAppContext());
    }
}
