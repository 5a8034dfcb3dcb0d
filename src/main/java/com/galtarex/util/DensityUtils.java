/*
 * Converts dp to pixels by the screen density, rounding to nearest: 3 dp at density 1.5 gives 4.5
 * + 0.5, truncated to 5.
 */
package com.galtarex.util;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
