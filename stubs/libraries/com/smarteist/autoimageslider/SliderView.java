// Stands in for com.smarteist:autoimageslider's SliderView (not served by any registry reachable
// here): a FrameLayout holding a ViewPager over a SliderViewAdapter, with timed auto-cycling.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scrollTimeInSec = 2;
    private boolean autoCycle = false;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            slideToNextPosition();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // Ignores the animation it is given and sets no page transformer, so pages slide plainly,
        // whereas the library's SliderView installs a transformer for the chosen animation.
        viewPager.setPageTransformer(false, null);
    }

    /**
     * The body is empty and no page indicator is drawn, whereas the library's SliderView animates
     * its indicator with the given type.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    public void slideToNextPosition() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
    }

    public void slideToPreviousPosition() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() - 1 + count) % count, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
