/*
 * Builds and shows toasts and keeps one loading dialog. On API 24 and 25 only, every toast made
 * here has Toast's internal handler, reached by reflection, replaced with SafelyHandlerWarpper,
 * which discards exceptions thrown while a message is dispatched. popLoadingDialog and
 * dismissLoadingDialog share the one static dialog.
 */
package com.galtarex.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

@SuppressLint("SoonBlockedPrivateApi")
public class ToastUtils {

    /**
     * These stay null if the lookup fails; hook then throws NullPointerException, catches it, and
     * leaves the toast unchanged.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    private Toast mToast;
    static ProgressDialog mProgress;

    static {
        // Above M (23) and at most N_MR1 (25) means API 24 or 25.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {       //获取字段TN
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                //获取字段TN中的Handler属性
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The wrapper keeps the old handler, so messages still reach its handleMessage. The wrapper
     * comes from Handler's no-argument constructor and so binds to the calling thread's Looper; on
     * a thread without one, that constructor throws and the toast keeps its own handler.
     */
    private static void hook(Toast toast) {
        try {       // 获取toast的Object对象（这里得到的是TN类的对象）
            Object tn = sField_TN.get(toast);
            //获取tn里边的handler属性
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);

            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless the latest dialog is showing; a failing dismiss is printed.
     */
    public static void dismissLoadingDialog() {
        if (mProgress != null && true == mProgress.isShowing()) {
            try {
                mProgress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast mToast = Toast.makeText(context, text, duration);
        setHook(mToast);
        return mToast;
    }

    /**
     * Each call replaces mProgress with a new non-cancelable dialog, so dismissLoadingDialog
     * reaches only the newest one. Failures while building or showing it are dropped.
     */
    public static void popLoadingDialog(Context mContext, String title, String text) {
        try {
            mProgress = new ProgressDialog(mContext);
            mProgress.setMessage(text);
            mProgress.setTitle(title);
            mProgress.setCancelable(false);
            mProgress.show();

            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        } catch (Exception e) {
        }
    }

    private static void setHook(Toast mToast) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            hook(mToast);
        }

    }

    public static void showLong(Context mContext, String content) {
        try {
            Toast toast = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
            setHook(toast);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showShort(Context mContext, String content) {
        try {
            Toast toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
            setHook(toast);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static Toast makeText(Context context, int resId, int duration) {
        Toast mToast = Toast.makeText(context, resId, duration);
        setHook(mToast);
        return mToast;
    }

    /**
     * Stores a new hooked Toast, with no text or view set, for getToast, which returns null until
     * this runs.
     */
    public void ZtAppCompatToast(Context context) {
        mToast = new Toast(context);
        setHook(mToast);
    }

    public Toast getToast() {
        return mToast;
    }

    /**
     * dispatchMessage runs inside a try, so any exception from handling a message, including one
     * from the wrapped handler, is discarded.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }

        }

        @Override
        public void handleMessage(Message msg) {
            // Reached through super.dispatchMessage when the message has no callback.
            impl.handleMessage(msg);
        }
    }
}
