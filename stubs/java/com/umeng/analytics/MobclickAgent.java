// Stand-in for the Umeng analytics SDK (not served by any registry): events, errors and page views are
// written to the device log only; nothing is sent or kept outside the app.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + ": " + label);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "error: " + error);
    }

    public static void onPageStart(String page) {
        log("page start " + page + " (" + pageMode + ")");
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        log("kill process");
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
