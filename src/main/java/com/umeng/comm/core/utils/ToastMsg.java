/*
 * Looks up a string resource by name and posts a short toast of it to the main looper, so callers
 * on any thread can use it.
 */
package com.umeng.comm.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts of string resources named by the community code. */
public final class ToastMsg {

    private ToastMsg() {
    }

    public static void showShortMsgByResName(final String resName) {
        final String msg = ResFinder.getString(resName);
        // A missing resource gives "" from ResFinder, so nothing is shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application context stored by ResFinder, not the caller's
                // context.
                Toast.makeText(ResFinder.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
