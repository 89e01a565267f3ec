// Stands in for IslamKhSh CardSlider 1.0's CardSliderIndicator (not served by any registry
// reachable here). The app only finds it in the layout, so it is a plain LinearLayout.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardSliderIndicator extends LinearLayout {

    public CardSliderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
