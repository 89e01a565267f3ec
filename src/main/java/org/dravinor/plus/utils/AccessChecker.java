package org.dravinor.plus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.dravinor.plus.SubscriptionActivity;

/**
 * The subscription gate. It decides only from the subscription state that Splash and the login
 * screens store from the server (SUBS_COLUMN_STATUS and SUBS_COLUMN_EXPIRE_DATE, "dd-MM-yyyy"):
 * access needs an "active" status whose last day has not passed.
 */
public class AccessChecker {

    private static final String[] SUBSCRIPTION_KEYS = {"SUBS_COLUMN_STATUS", "SUBS_COLUMN_EXPIRE_DATE",
            "SUBS_COLUMN_EXPIRE_TIME_ST", "SUBS_COLUMN_EXPIRE_TIME_INT"};

    public static boolean isSubscribed(Context context) {
        PreferenceStore store = new PreferenceStore(context);
        if (!"active".equals(store.getString("SUBS_COLUMN_STATUS")) || store.getString("SUBS_COLUMN_EXPIRE_DATE") == null) {
            return false;
        }
        try {
            Date expireDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(store.getString("SUBS_COLUMN_EXPIRE_DATE"));
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(expireDate);
            lastDay.add(Calendar.DAY_OF_MONTH, 1);
            return new Date().before(lastDay.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean hasAccess(Context context) {
        return isSubscribed(context);
    }

    public static boolean isAllowed(Context context) {
        return isSubscribed(context);
    }

    public static boolean checkAccess(Context context) {
        return isSubscribed(context);
    }

    /** Shown where access was refused: the subscription screen, to buy or renew. */
    public static void requestAccess(Activity activity) {
        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
    }

    public static void onNotAllowed(Activity activity) {
        new MessageDialog(activity).showError("این قابلیت نیازمند خرید اشتراک است.");
        requestAccess(activity);
    }

    /** Drops a stored subscription that no longer grants access. */
    public static void check(Activity activity) {
        if (!isSubscribed(activity)) {
            reset(activity);
        }
    }

    public static void restoreSession(Activity activity) {
        check(activity);
    }

    public static void reset(Context context) {
        PreferenceStore store = new PreferenceStore(context);
        for (String key : SUBSCRIPTION_KEYS) {
            store.remove(key);
        }
    }
}
