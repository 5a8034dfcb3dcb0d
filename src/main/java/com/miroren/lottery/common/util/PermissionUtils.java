/*
 * Requests Android runtime permissions and routes the results back to a PermissionCallback. An
 * INDEX_ constant is both a position in PERMISSIONS and the request code of a single-permission
 * request, and REQUEST_CODE_MULTI marks batch requests. The activity's onRequestPermissionsResult
 * must pass its arguments to requestPermissionsResult, which calls the callback on success or
 * shows a dialog leading to app settings. On Android 13 and later, the two external-storage
 * permissions give way to READ_MEDIA_IMAGES. The R.array.stringArrayItems resource is indexed by
 * request code, so it needs an entry for every PERMISSIONS position.
 */
package com.miroren.lottery.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.galtarex.util.ToastUtils;
import com.miroren.lottery.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    private static final String TAG = "";

    static String getTag() {
        return TAG;
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }

    /**
     * These values must match the order of entries in PERMISSIONS, which is indexed by them.
     */
    public static final int INDEX_RECORD_AUDIO = 0;
    public static final int INDEX_GET_ACCOUNTS = 1;
    public static final int INDEX_READ_PHONE_STATE = 2;

    public static final int INDEX_CALL_PHONE = 3;
    public static final int INDEX_CAMERA = 4;

    public static final int INDEX_FINE_LOCATION = 5;

    public static final int INDEX_COARSE_LOCATION = 6;

    public static final int INDEX_READ_EXTERNAL_STORAGE = 7;
    public static final int INDEX_WRITE_EXTERNAL_STORAGE = 8;

    public static final int INDEX_READ_MEDIA_IMAGES = 9;

    /**
     * Set outside the 0..9 index range, so a batch result cannot be mistaken for a
     * single-permission one.
     */
    public static final int REQUEST_CODE_MULTI = 100;

    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    //GET_ACCOUNTS
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    //phone
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;

    //camera
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;

    public static final String PERMISSION_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static final String PERMISSION_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;


    public static final String PERMISSION_READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    private static final String[] PERMISSIONS = new String[]{
            PERMISSION_RECORD_AUDIO,
            PERMISSION_GET_ACCOUNTS,
            PERMISSION_READ_PHONE_STATE,
            PERMISSION_CALL_PHONE,
            PERMISSION_CAMERA,
            PERMISSION_FINE_LOCATION,
            PERMISSION_COARSE_LOCATION,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            //13
            PERMISSION_READ_MEDIA_IMAGES
    };

    /**
     * Returns denied permissions split by whether the system would show a rationale. True gives
     * those denied before with rationale expected. False gives those never asked or denied for
     * good. A failed permission check shows a toast and returns null instead of a list.
     */
    public static ArrayList<String> getDeniedPermissions(Activity activity, boolean withShouldRationale) {
        ArrayList<String> permissionsList = new ArrayList<>();
        boolean mediaImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        for (int i = 0, size = PERMISSIONS.length; i < size; i++) {
            // Android 13 replaced the storage pair with READ_MEDIA_IMAGES, as in requestPermission:
            // ask only for the one that the platform grants.
            if (i == INDEX_READ_MEDIA_IMAGES ? !mediaImages
                    : mediaImages && (i == INDEX_READ_EXTERNAL_STORAGE || i == INDEX_WRITE_EXTERNAL_STORAGE)) {
                continue;
            }
            String permission = PERMISSIONS[i];
            int result = PackageManager.PERMISSION_GRANTED;
            try {
                // Example of the skip above: on API 33 indexes 7 and 8 are passed over, while
                // below it index 9 is.
                result = ContextCompat.checkSelfPermission(activity, permission);
            }catch (RuntimeException e){
                Toast.makeText(activity, "please open those permission", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + e.getMessage());
                return null;
            }
            if (result != PackageManager.PERMISSION_GRANTED) {
                boolean should = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission);
                if (should) {
                    if (withShouldRationale) {
                        permissionsList.add(permission);
                    }
                } else {
                    if (!withShouldRationale) {
                        permissionsList.add(permission);
                    }
                    // no answered and no deny,should to ask
                }
            }
        }
        return permissionsList;
    }

    /**
     * Opens the per-app notification screen on API 26 and later and the app details screen on
     * older versions. NEW_TASK lets the screen open as its own task.
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 26) {
            //Android 8.0以上
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
        } else {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * Pressing OK opens this app's details page in system settings. An exception from
     * startActivity is printed and the dialog simply closes.
     */
    private static void showSettingsDialog(final Activity activity, String message){
        showMessageDialog(activity,message
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //send to settings
                        // with an intent setting.
                        try{
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Both lists are built first; if either check failed and returned null, nothing is requested
     * and the callback is not called. Permissions never asked are requested directly. Ones needing
     * a rationale are requested only after the user presses OK in a dialog. The callback runs only
     * when nothing is denied, and it is called without a null check, so it must not be null.
     */
    public static void requestMultiPermissions(final Activity activity, PermissionCallback callback) {
        List<String> permissionsList = getDeniedPermissions(activity, false);
        final List<String> shouldRationalePermissionsList = getDeniedPermissions(activity, true);
        if (permissionsList == null
                || shouldRationalePermissionsList == null) {
            return;
        }
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_MULTI);
        } else if (shouldRationalePermissionsList.size() > 0) {
            showMessageDialog(activity,
                    "should open those permission",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity,
                                    shouldRationalePermissionsList.toArray(new String[shouldRationalePermissionsList.size()]),
                                    REQUEST_CODE_MULTI);
                        }
                    });
        } else// all granted
        {
            callback.onPermissionGranted(REQUEST_CODE_MULTI);
        }
    }


    /**
     * Any entry not granted sends the user to the settings dialog instead of the callback. With
     * empty result arrays the loop adds nothing, so that case takes the success path. The arrays
     * are read at the same index, so grantResults must be at least as long as permissions.
     */
    private static void handleMultiPermissionResult(Activity activity, String[] permissions
            , int[] grantResults, PermissionCallback callback) {
        if(activity == null){
            return;
        }
        Map<String, Integer> perms = new HashMap<>();
        ArrayList<String> notGranted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permissions[i]);
            }
        }
        if (notGranted.size() == 0) {

            Toast.makeText(activity, "all permission success" + notGranted,
                    Toast.LENGTH_SHORT).show();
            callback.onPermissionGranted(REQUEST_CODE_MULTI);
        } else {
            showSettingsDialog(activity, "those permission need granted!");
        }
    }

    /**
     * Shows the settings dialog only when notifications are disabled; when enabled it does
     * nothing.
     */
    public static void checkNotificationEnabled(Activity activity, String message) {
        if(NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
        }else {
            showSettingsDialog(activity, message);
        }
    }

    /**
     * A request code outside 0..PERMISSIONS.length-1 does nothing and never calls the callback.
     * Below API 23 permissions are granted at install, so the callback runs at once.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        if (requestCode >= 0 && requestCode < PERMISSIONS.length) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.M) {
                if (callback != null) {
                    callback.onPermissionGranted(requestCode);
                }
                return;
            }
            String permission = PERMISSIONS[requestCode];
            int result = PackageManager.PERMISSION_GRANTED;
            try {
                result = ContextCompat.checkSelfPermission(activity, permission);
            }catch (RuntimeException e){
                ToastUtils.showShort(activity, "请打开这个权限：" + permission);
                Log.e(TAG, "RuntimeException:" + e.getMessage());
                return;
            }

            // On API 33 and later, a denied storage request is switched to index 9. The system
            // request and the later callback then carry code 9 rather than 7 or 8. Example:
            // requestCode 8 denied on API 33 becomes a READ_MEDIA_IMAGES request with code 9.
            boolean needUpgrade = sdkInt >= Build.VERSION_CODES.TIRAMISU;
            //检查android 13 权限问题
            if(needUpgrade) {
                if(result != PackageManager.PERMISSION_GRANTED
                        && (requestCode == PermissionUtils.INDEX_WRITE_EXTERNAL_STORAGE|| requestCode == PermissionUtils.INDEX_READ_EXTERNAL_STORAGE)){
                    requestCode = PermissionUtils.INDEX_READ_MEDIA_IMAGES;
                    permission = PERMISSIONS[requestCode];

                    result = ContextCompat.checkSelfPermission(activity, permission);
                }
            }

            // An already granted permission calls back at once, so the system prompt appears only
            // for missing permissions.
            if (result != PackageManager.PERMISSION_GRANTED) {
                int requestCode1 = requestCode;
                String permission1 = permission;
                ActivityCompat.requestPermissions(activity, new String[]{permission1},
                        requestCode1);
            } else {
                if (callback != null) {
                    callback.onPermissionGranted(requestCode);
                }
            }
        }

    }

    public static void requestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                                @NonNull int[] grantResults, PermissionCallback callback) {
        if(activity == null){
            return;
        }
        // Batch results are told apart by their request code, 100.
        if (requestCode == REQUEST_CODE_MULTI) {
            handleMultiPermissionResult(activity,permissions, grantResults, callback);
            return;
        }
        // A single-permission request counts as granted only when exactly one result came back and
        // it is granted. Any other result shows the settings dialog, with the message for that
        // index read from the resource array.
        if (requestCode >= 0 && requestCode < PERMISSIONS.length) {
            // Check for granted permission
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onPermissionGranted(requestCode);
                }
            } else {
                showSettingsDialog(activity,
                        activity.getResources().getStringArray(R.array.stringArrayItems)[requestCode]);
            }
        } else {
            Toast.makeText(activity, "illegal requestCode:" + requestCode,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Prefixes the permission's resource message with "Rationale: " and asks the system for that
     * permission again when the user presses OK.
     */
    private static void showRationaleDialog(final Activity activity, final int requestCode, final String permission) {
        showMessageDialog(activity, "Rationale: "
                        + activity.getResources().getStringArray(R.array.stringArrayItems)[requestCode]
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission},
                                requestCode);
                    }
                });
    }

    /**
     * OK runs the given listener, while Cancel has no listener and just dismisses the dialog.
     */
    private static void showMessageDialog(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity,
                3)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }
}
