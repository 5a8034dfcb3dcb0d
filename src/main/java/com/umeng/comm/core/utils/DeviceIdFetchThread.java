package com.umeng.comm.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;

/** Reads the device ids into Constants off the main thread (the Android id stands in for IMEI and serial). */
public class DeviceIdFetchThread extends Thread {

    private final Context mContext;

    public DeviceIdFetchThread(Context context) {
        // Keeps the application context when there is one, so the thread does not hold on to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            // A null id becomes empty, so the fields below never get null.
            androidId = "";
        }
        // Each field is filled only while still empty, so ids set before the thread runs are kept;
        // all four take the same Android id.
        if (TextUtils.isEmpty(Constants.ANDROID_ID)) {
            Constants.ANDROID_ID = androidId;
        }
        if (TextUtils.isEmpty(Constants.IMEI)) {
            Constants.IMEI = androidId;
        }
        if (TextUtils.isEmpty(Constants.SN)) {
            Constants.SN = androidId;
        }
        if (TextUtils.isEmpty(Constants.DEVICE_ID)) {
            Constants.DEVICE_ID = androidId;
        }
    }
}
