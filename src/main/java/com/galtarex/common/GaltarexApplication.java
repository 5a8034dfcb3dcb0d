/*
 * Keeps the application Context in a static field, set in onCreate from getApplicationContext, so
 * code without its own Context can read it through getContext. setContext can replace it at any
 * time.
 */
package com.galtarex.common;

import android.app.Application;
import android.content.Context;

public class GaltarexApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        GaltarexApplication.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
