// Stands in for IslamKhSh CardSlider 1.0's CardSliderViewPager (not served by any registry
// reachable here): a ViewPager over a CardSliderAdapter.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CardSliderViewPager extends ViewPager {

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
