/*
 * Static helpers that read and write single values in one private SharedPreferences file named by
 * PREFS_NAME. Each getter has two forms: the one ending in 2 uses a fixed fallback (false,
 * DEFAULT_INT_VALUE, DEFAULT_LONG_VALUE or an empty string), and the WithDefault form takes the
 * caller's fallback. Each put method opens its own editor and commits one key synchronously, so
 * consecutive puts are separate disk writes on the calling thread.
 */
package com.miroren.bigchar2.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Every method opens this same file, so a key written by a put method here is read back by the
     * matching getter.
     */
    private static final String PREFS_NAME = "GaoLatSetting";

    public static final long DEFAULT_LONG_VALUE = 0l;

    public static final int DEFAULT_INT_VALUE = 0;

    public static final String FIRST_OPEN_KEY = "first_open";//boolean

    public static final String LAST_WORSHIP_TIME_KEY = "lastWorshipcaishentime";//long

    /**
     * The result is boxed, but the stored value and the false fallback are primitives, so this
     * never returns null.
     */
    public static Boolean getBoolean2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * A null defaultValue is unboxed to a primitive boolean and throws NullPointerException, even
     * when the key exists.
     */
    public static Boolean getBooleanWithDefault(Context context, String key, Boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Returns DEFAULT_INT_VALUE when the key is absent. If the key holds a non-int value,
     * SharedPreferences throws ClassCastException.
     */
    public static int getInt2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, DEFAULT_INT_VALUE);
    }

    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static long getLong2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, DEFAULT_LONG_VALUE);
    }

    public static long getLongWithDefault(Context context, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static String getString2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * A null value is unboxed when passed to putBoolean and throws NullPointerException before
     * anything is written.
     */
    public static void putBoolean(Context c, String key, Boolean value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit() blocks until the write finishes, and its boolean result is ignored, so a failed
        // write goes unreported.
        editor.commit();
    }

    public static void putInt(Context c, String key, int value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context c, String key, long value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context c, String key, String value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
