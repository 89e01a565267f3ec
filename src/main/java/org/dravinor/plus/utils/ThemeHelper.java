/*
 * Puts every activity passed in on the dark app theme; call it before the content is inflated.
 */
package org.dravinor.plus.utils;

import android.app.Activity;

import org.dravinor.plus.R;

public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppThemeDark);
    }
}
