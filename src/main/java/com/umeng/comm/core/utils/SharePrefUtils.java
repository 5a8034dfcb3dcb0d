/*
 * Returns the SharedPreferences object itself, not an editor, so callers call edit() on it to
 * write.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePrefUtils {

    private SharePrefUtils() {
    }

    /** The private preferences file of this name. */
    public static SharedPreferences getSharePrefEdit(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
