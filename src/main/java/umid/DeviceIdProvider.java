package umid;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {

    /** The device's ANDROID_ID, or null when the system gives none. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
