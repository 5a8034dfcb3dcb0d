// Stand-in for the Umeng common SDK (not served by any registry): keeps the settings the app gives it
// inside the process; no network.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;
    private static boolean encryptEnabled;
    private static int deviceType = DEVICE_TYPE_PHONE;
    private static Context appContext;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void init(Context context, int type, String pushSecret) {
        appContext = context.getApplicationContext();
        deviceType = type;
    }
}
