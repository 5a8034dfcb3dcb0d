/*
 * Screen and network facts about the device: dp-to-pixel conversion, screen size in pixels, and
 * the active network's names or connectivity. Both network methods share one lookup of the
 * connectivity service. The static context field is filled by ResFinder.initContext and is never
 * set in this class.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public final class DeviceUtils {

    /** The application context (set with ResFinder's). */
    public static Context context;

    private DeviceUtils() {
    }

    public static Context getContext() {
        return context;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; 10 dp at
        // density 1.5 gives 15.5, which truncates to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width and height of the screen in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** {type name, subtype name} of the active network; {"Unknown", "Unknown"} when none. */
    public static String[] getNetworkAccessMode(Context context) {
        String[] mode = {"Unknown", "Unknown"};
        NetworkInfo info = activeNetwork(context);
        if (info != null) {
            mode[0] = info.getTypeName();
            mode[1] = info.getSubtypeName();
        }
        return mode;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service this returns null, which both callers treat as no
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
