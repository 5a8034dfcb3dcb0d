/*
 * Holds two small helpers: a phone-number format check, and a view Intent that opens a URL in
 * whatever app handles it.
 */
package com.privanix.paintpad.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyUtils {

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNo(String mobiles) {
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
