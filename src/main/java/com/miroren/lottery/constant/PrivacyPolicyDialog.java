/*
 * Shows a modal privacy-policy alert and records the user's acceptance as a boolean under the
 * preference key "pravatepolicy", which isPolicyAccepted reads back. Accepting stores the flag and
 * closes the dialog, while declining ends the whole process, so callers can check the flag first
 * and show the dialog only when it is false.
 */
package com.miroren.lottery.constant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Show privacy policy.
 *
 */
public class PrivacyPolicyDialog {
    private static String PRIVACY_POLICY_TEXT = "我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡IMSI信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力。友盟隐私权政策链接：https://www.umeng.com/page/policy";

    /**
     * Returns false both when preferences is null and when the flag was never written, so a fresh
     * install counts as not accepted.
     */
    public static boolean isPolicyAccepted(SharedPreferences preferences) {
        if(preferences != null) {
            return preferences.getBoolean("pravatepolicy", false);
        }else {
            return false;
        }
    }

    /**
     * Preferences must be non-null here, because the accept handler calls edit on it with no
     * check.
     */
    public static void showPrivacyDialog(final SharedPreferences preferences, final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("隐私政策");
        builder.setMessage(PRIVACY_POLICY_TEXT);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("pravatepolicy", true);
                // Commit writes synchronously, so a later isPolicyAccepted call already sees true.
                editor.commit();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining terminates the process instead of only closing the dialog, so the app
                // cannot continue without acceptance.
                System.exit(0);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
