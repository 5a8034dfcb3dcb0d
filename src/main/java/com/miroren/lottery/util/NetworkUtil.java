/*
 * Asks the system services about connectivity: whether an active network is connected, and the MAC
 * address from the current Wi-Fi connection info.
 */
package com.miroren.lottery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network instead of failing.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network (null info) and a network that is not yet connected both give false.
        return info != null && info.isConnected();
    }

    /**
     * The Wi-Fi MAC address, or null when there is no Wi-Fi service or it gives none.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) return null;
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
