/*
 * Two static helpers: dp-to-pixel conversion for the current display, and plain-text sharing.
 */
package org.dravinor.plus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import org.dravinor.plus.R;

public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        // Scales dp by display density and rounds to nearest, e.g. 10 dp at density 2.625 gives
        // 26.25, so 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Shares the text, followed by the app's link (share_url is its host) through the share sheet. */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Empty text sends just the link with no line break; a null text throws on isEmpty.
        intent.putExtra(Intent.EXTRA_TEXT, (text.isEmpty() ? "" : text + "\n") + "https://" + activity.getString(R.string.share_url));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }
}
