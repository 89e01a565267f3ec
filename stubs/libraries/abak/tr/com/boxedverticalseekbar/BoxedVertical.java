// Stands in for abak.tr.com:BoxedVerticalSeekbar's BoxedVertical (not served by any registry
// reachable here): a vertical bar filled from the bottom up to value / max, set by dragging.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BoxedVertical extends View {

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedVertical, int points);

        void onStartTrackingTouch(BoxedVertical boxedVertical);

        void onStopTrackingTouch(BoxedVertical boxedVertical);
    }

    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int max = 100;
    private int value;
    private OnValuesChangeListener listener;

    /**
     * Reads none of the layout's own attributes and always uses dark gray and white, whereas the
     * library's BoxedVertical takes values such as its max, points and colors from the XML
     * attributes.
     */
    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.DKGRAY);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0, getHeight() - getHeight() * (float) value / max, getWidth(), getHeight(), progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                break;
        }
        setValue(Math.round(max * (getHeight() - event.getY()) / getHeight()));
        if (listener != null) listener.onPointsChanged(this, value);
        return true;
    }
}
