/*
 * Keeps an identifier cached in a static volatile field. getUmid returns that cache, and saveUmid
 * writes a valid value to the preference store and then to the cache. getUmidForVersion returns an
 * empty string whatever its arguments.
 */
package umid;

import storage.PreferenceStore;

import android.content.Context;

import util.StringUtils;

public class UmidManager {

    private static final String PREFS_NAME = "xxxwww_v2";
    private static final String UMID_KEY = "umidtk";

    private static volatile String cachedUmid = "";
    private static volatile boolean initialized = false;

    /**
     * Static synchronized methods here share the class lock, so a read waits for a save in
     * progress to finish.
     */
    public static synchronized String getUmid(Context context) {
        return cachedUmid;
    }

    public static String getUmidForVersion(Context context, int version) {
        return "";
    }

    // Falls back to the device id when the token is empty or all zeros
    private static String resolveUmid(Context context, String umtoken) {
        if (StringUtils.isEmpty(umtoken) || StringUtils.isEqual(umtoken, "000000000000000000000000")) {
            String deviceid = DeviceIdProvider.getDeviceId(context);
            // A device id containing '?' is treated as unusable, so the result is either a device
            // id without '?' or an empty string.
            if (deviceid != null && deviceid.contains("?")) {
                deviceid = "";
            }
            return StringUtils.isEmpty(deviceid) ? "" : deviceid;
        }
        return umtoken;
    }

    private static synchronized void saveUmid(Context context, String umidToUse) {
        // An invalid value leaves both the stored preference and the cached field unchanged.
        if (StringUtils.isValid(umidToUse)) {
            PreferenceStore.putString(context, PREFS_NAME, UMID_KEY, umidToUse);
            cachedUmid = umidToUse;
        }
    }
}
