package org.dravinor.plus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps the last seen update time of each followed title.
 */
public class DataManager {
    private static final String PREFS = "followed_updates";

    /**
     * Counts the titles whose update time is later than the one seen before, and remembers the new
     * times. A title seen for the first time is remembered without being counted.
     */
    public static int countUpdates(Context context, List<UpdateItem> items) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int count = 0;
        for (UpdateItem item : items) {
            if (item.getDate() == null || item.getVideosId() == null) {
                continue;
            }
            long seen = prefs.getLong(item.getVideosId(), -1);
            if (seen != -1 && item.getDate().getTime() > seen) {
                count++;
            }
            if (item.getDate().getTime() > seen) {
                editor.putLong(item.getVideosId(), item.getDate().getTime());
            }
        }
        editor.apply();
        return count;
    }
}
