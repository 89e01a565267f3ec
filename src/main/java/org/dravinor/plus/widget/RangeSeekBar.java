/*
 * Custom view that maps values in minValue..maxValue to x positions inset by one thumb radius at
 * each end. It draws the track, the selected span and two thumbs, and turns touches back into
 * rounded values. A touch-down picks the nearer thumb, and moves and the lift drag it without
 * letting it cross the other. Each change redraws the view and reports selectedMin and selectedMax
 * to the listener.
 */
package org.dravinor.plus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import listeners.OnRangeSeekbarChangeListener;

import org.dravinor.plus.R;

/**
 * A horizontal bar with two thumbs that pick a whole-number range between the min and max values.
 * The listener hears the selected range when it is set and after every move.
 */
public class RangeSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 10dp radius in pixels; it also sets both stroke widths and the inset at each end of the
     * track.
     */
    private final float thumbRadius;
    private float minValue = 0;
    private float maxValue = 100;
    private int selectedMin = 0;
    private int selectedMax = 100;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the same gesture.
     */
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(ContextCompat.getColor(context, R.color.range_track));
        trackPaint.setStrokeWidth(thumbRadius / 3);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        rangePaint.setStrokeWidth(thumbRadius / 2);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.range_thumb));
    }

    /**
     * Resets the lower selection to the new minimum and raises the upper one if it would fall
     * below; the listener is not told.
     */
    public void setMinValue(float value) {
        minValue = value;
        selectedMin = Math.round(value);
        selectedMax = Math.max(selectedMax, selectedMin);
        invalidate();
    }

    /**
     * Mirror of setMinValue: resets the upper selection and lowers the lower one if needed.
     */
    public void setMaxValue(float value) {
        maxValue = value;
        selectedMax = Math.round(value);
        selectedMin = Math.min(selectedMin, selectedMax);
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChanged(selectedMin, selectedMax);
        }
    }

    /**
     * Example: width 220px and radius 10 give a 200px track, so with range 0..100 the value 25
     * lands at 10 + 0.25 * 200 = 60. An empty or inverted range puts every value at the left end.
     */
    private float toX(float value) {
        float width = getWidth() - 2 * thumbRadius;
        float span = maxValue - minValue;
        return thumbRadius + (span <= 0 ? 0 : (value - minValue) / span * width);
    }

    private int toValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // The ratio is clamped to 0..1, so touches past either end pick the bounds; x = 60 from
        // the example above maps back to 25.
        float ratio = width <= 0 ? 0 : (x - thumbRadius) / width;
        ratio = Math.max(0, Math.min(1, ratio));
        return Math.round(minValue + ratio * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of three thumb radii, fitted to the parent's constraint.
        int height = resolveSize((int) (3 * thumbRadius), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, rangePaint);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb wins. When both thumbs sit on one value, ties go to the max
                // thumb unless the touch is left of them, so stacked thumbs can still be pulled
                // apart in both directions.
                draggingMin = Math.abs(event.getX() - toX(selectedMin)) < Math.abs(event.getX() - toX(selectedMax))
                        || (selectedMin == selectedMax && value < selectedMin);
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Other actions, such as cancel, are consumed without moving a thumb.
                return true;
        }
        if (draggingMin) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        notifyListener();
        return true;
    }
}
