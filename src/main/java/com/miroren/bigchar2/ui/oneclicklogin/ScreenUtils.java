/*
 * Converts between dp and px using the display density and reads the default display's size in
 * pixels.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * dp转px
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, float dpValue) {
        try {
            final float scale = context.getResources()
                    .getDisplayMetrics().density;
            // Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5 + 0.5 = 28
            // px.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            // If the resources cannot be read, returns the input truncated and unscaled.
            return (int) dpValue;
        }
    }

    /**
     * px转dp
     */
    public static int px2dp(Context context, float pxValue) {
        try {
            final float scale = context.getResources()
                    .getDisplayMetrics().density;
            // The inverse of dp2px, for example 28 px at density 2.75 gives 10.18 + 0.5, truncated
            // to 10 dp.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            return (int) pxValue;
        }
    }

    /**
     * 获取屏高
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the metrics are never filled, so the returned height is zero.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 获取屏宽
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the metrics are never filled, so the returned width is zero.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

}
