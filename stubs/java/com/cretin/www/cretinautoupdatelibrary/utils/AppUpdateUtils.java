// Stand-in for CretinAutoUpdateLibrary (not served by any registry): when the offered version is newer
// than the app's, shows the update dialog on the current screen; "update" downloads the apk through the
// served okhttp3 into the app's cache. The stand-in installs nothing.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A process-wide singleton: init stores the application, registers one lifecycle tracker per
 * application and takes the already-resumed screen. checkUpdate shows a plain AlertDialog on that
 * screen when the offered version code is above the installed one, and its OK button downloads the
 * apk in the background; this stub ignores the config's theme and icon settings and shows no
 * download progress.
 */
public class AppUpdateUtils {

    private static final String TAG = "AppUpdateUtils";
    private static AppUpdateUtils instance;

    private Application application;
    private UpdateConfig config;
    private Activity currentActivity;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized void init(Application application, UpdateConfig config) {
        AppUpdateUtils utils = getInstance();
        utils.config = config;
        if (utils.application != application) {
            utils.application = application;
            application.registerActivityLifecycleCallbacks(utils.new ActivityTracker());
            // The screen the user is on was resumed before the tracker came: a checkUpdate right after init
            // shows its dialog there.
            utils.currentActivity = resumedActivity();
        }
    }

    /** The process's resumed activity, from the ActivityThread's records (as update libraries find it), or null. */
    private static Activity resumedActivity() {
        try {
            Field records = ActivityThread.class.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(ActivityThread.currentActivityThread())).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && activity.isResumed() && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "current screen not found", e);
        }
        return null;
    }

    public static synchronized AppUpdateUtils getInstance() {
        if (instance == null) {
            instance = new AppUpdateUtils();
        }
        return instance;
    }

    public void checkUpdate(final DownloadInfo info) {
        if (application == null) {
            throw new IllegalStateException("AppUpdateUtils.init was not called");
        }
        try {
            PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // Equal or older codes end the check silently, as does any package lookup failure;
            // offered 12 against installed 12 shows nothing.
            if (info.getProdVersionCode() <= pi.versionCode) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        Activity activity = currentActivity;
        // With no resumed screen the check is dropped, not queued.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(info.getProdVersionName())
                .setMessage(info.getUpdateLog())
                .setCancelable(!info.isForceUpdate())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        if (!info.isForceUpdate()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    private void download(DownloadInfo info) {
        final File target = new File(application.getCacheDir(), "update_" + info.getProdVersionCode() + ".apk");
        client.newCall(new Request.Builder().url(info.getApkUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "download failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response; InputStream in = r.body().byteStream();
                     OutputStream out = new FileOutputStream(target)) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                if (config != null && config.isDebug()) {
                    Log.d(TAG, "downloaded " + target);
                }
            }
        });
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
