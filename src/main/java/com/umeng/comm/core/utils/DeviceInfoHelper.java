/*
 * Fills the device identifiers in Constants. initDeviceInfo first restores values cached in the
 * "config" preferences. It then reads a MAC address from sysfs files if none is cached, and starts
 * a DeviceIdFetchThread when any of the other four ids is still empty. saveDeviceInfo writes the
 * same Constants fields back under the key names initDeviceInfo reads, so the two must stay in
 * step.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 获取设备信息类
 */
public final class DeviceInfoHelper {

    /**
     * 读取网卡的MAC地址
     */
    private static String readMacAddress() {
        // Paths are tried in this order, and the first one that yields a line wins.
        final String ADRESS_PATH[] = {"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address",
				"/sys/devices/virtual/net/wlan0/address"};

        String macAddress = null;
        for (int i = 0, size = ADRESS_PATH.length; i < size; i++) {
            try {
                // A missing or unreadable file throws, and the empty catch moves on to the next
                // path. If every path fails, the result is null.
                macAddress = readFileLine(ADRESS_PATH[i]);
                if (macAddress != null) {
                    break;
                }
            } catch (Exception e) {
            }
        }

        return macAddress;

    }

    /**
     * Try to read device id, Sn, imei, androidId
     */
    private static void fetchDeviceIds(Context context) {
        // The thread is started and not joined, so initDeviceInfo returns before the ids are
        // fetched.
        DeviceIdFetchThread fetchThread = new DeviceIdFetchThread(context);
        fetchThread.start();
    }

    private static void saveDeviceInfo(Context context) {
        SharedPreferences.Editor edit = SharePrefUtils.getSharePrefEdit(context, "config").edit();
        // Key names do not match field names. "imei" holds DEVICE_ID, while "imeireal" holds IMEI.
        edit.putString("imei", Constants.DEVICE_ID);
        edit.putString("mac", Constants.MAC);
        edit.putString("imeireal", Constants.IMEI);
        edit.putString("androidid", Constants.ANDROID_ID);
        edit.putString("sn", Constants.SN);
        edit.commit();
    }

    public static void initDeviceInfo(Context context) {
        SharedPreferences share = SharePrefUtils.getSharePrefEdit(context, "config");
        // Only the "imei" key is tested. Any other key missing from an older save is restored as
        // "".
        if (share.contains("imei")) {
            Constants.DEVICE_ID = share.getString("imei", "");
            Constants.MAC = share.getString("mac", "");
            Constants.SN = share.getString("sn", "");
            Constants.IMEI = share.getString("imeireal", "");
            Constants.ANDROID_ID = share.getString("androidid", "");
        }
        // 读取物理网卡地址
        if (TextUtils.isEmpty(Constants.MAC)) {
            // A null result leaves MAC null, so the next call to initDeviceInfo tries the files
            // again.
            Constants.MAC = readMacAddress();
        }
        // 读取设备信息
        if (TextUtils.isEmpty(Constants.DEVICE_ID) || TextUtils.isEmpty(Constants.SN)
                || TextUtils.isEmpty(Constants.IMEI) || TextUtils.isEmpty(Constants.ANDROID_ID)) {
            fetchDeviceIds(context);
        }
        // Uses only the first element of the array returned by getNetworkAccessMode.
        Constants.NET_ENV = DeviceUtils.getNetworkAccessMode(context)[0];
    }

    /**
     * read the first line of file
     */
    private static String readFileLine(String filePath) throws FileNotFoundException {
        FileReader fr = new FileReader(filePath);
        BufferedReader in = null;
        String line = null;
        try {
            in = new BufferedReader(fr, 1024);
            line = in.readLine();
            return line;
        } catch (IOException e) {
        } finally {
            // try close stream
            try {
                fr.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

}
