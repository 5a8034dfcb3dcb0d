/*
 * Resolves resource ids at run time from a type and a name in the package of the stored context,
 * so layouts, views, strings and drawables are found by string. initContext must run before any
 * lookup, because every lookup dereferences sContext; it also passes the same context to
 * DeviceUtils. A missing resource gives id 0 plus an error log, and the string and drawable
 * helpers turn that 0 into "" or null.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the app's resources by name (umeng_comm_*, ERROR_*, gaolat_* …) in the application
 * package. The application context is kept by {@link #initContext(Context)}.
 */
public final class ResFinder {

    private static final String TAG = "ResFinder";

    /**
     * Null until initContext receives a non-null context.
     */
    private static Context sContext;

    public enum ResType {
        LAYOUT("layout"), ID("id"), STRING("string"), DRAWABLE("drawable"), STYLE("style"),
        COLOR("color"), DIMEN("dimen"), ANIM("anim"), RAW("raw"), ARRAY("array");

        private final String mName;

        ResType(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            // getResourceId passes this name as the type argument of getIdentifier, so it must
            // match Android's type names, such as "layout".
            return mName;
        }
    }

    private ResFinder() {
    }

    public static void initContext(Context context) {
        // A null argument is ignored, and any earlier context stays in place.
        if (context != null) {
            // When a context is passed, its application context is kept, so the static field does
            // not hold on to that context itself.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            DeviceUtils.context = sContext;
        }
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static int getResourceId(ResType type, String name) {
        // getIdentifier returns 0 when there is no resource of that type and name.
        int id = sContext.getResources().getIdentifier(name, type.toString(), sContext.getPackageName());
        if (id == 0) {
            Log.e(TAG, "no " + type + " resource named " + name);
        }
        return id;
    }

    public static int getId(String name) {
        return getResourceId(ResType.ID, name);
    }

    public static int getLayout(String name) {
        return getResourceId(ResType.LAYOUT, name);
    }

    public static int getStyle(String name) {
        return getResourceId(ResType.STYLE, name);
    }

    /** The text of a string resource, "" when there is none of that name. */
    public static String getString(String name) {
        int id = getResourceId(ResType.STRING, name);
        return id == 0 ? "" : sContext.getString(id);
    }

    public static Drawable getDrawable(String name) {
        int id = getResourceId(ResType.DRAWABLE, name);
        return id == 0 ? null : sContext.getResources().getDrawable(id);
    }
}
