/*
 * Static text helpers: blank and digit checks, a threshold-based level lookup, and a picker that
 * returns the first present size key from a JSON object of play URLs. They also include an
 * http/https prefix test and a helper that opens a URL through an ACTION_VIEW intent.
 */
package com.miroren.lottery.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class StringUtils {
    /**
      * 等级阈值数组
      */
    private static final int[] THRESHOLDS = {
    };

    /**
      * 根据阈值数组计算等级
      * @param level    需要计算的值
      * @return         返回计算得到的等级
      */
    public static int findLevel(int level) {
        // Counts the leading thresholds the level is strictly greater than and adds one. With the
        // array as declared, which has no entries, the loop never runs and the result is always 1.
        int chairs = 0;
        while (chairs < THRESHOLDS.length && level > THRESHOLDS[chairs]) {
            chairs++;
        }
        return chairs+1;
    }

    /**
     * 检测String是否全是空格
     *
     * @param str
     * @return 是返回true，否则返回false
     */
    public static boolean isBlank(String str) {
        int strLen;
        // The text "null" in any letter case also counts as blank, so "NULL" and "   " both return
        // true.
        if (str == null || (strLen = str.length()) == 0 || str.equalsIgnoreCase("null")) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keys are tried from the smallest size up, so "240" wins over "720" when both exist. Invalid
     * JSON or none of the six keys gives null.
     */
    public static String getPlayUrl(String urls) {
        try {
            JSONObject jsonObject = new JSONObject(urls);
            if (jsonObject.has("240")) {
                return jsonObject.getString("240");
            } else if (jsonObject.has("360")) {
                return jsonObject.getString("360");
            } else if (jsonObject.has("640")) {
                return jsonObject.getString("640");
            } else if (jsonObject.has("720")) {
                return jsonObject.getString("720");
            } else if (jsonObject.has("1024")) {
                return jsonObject.getString("1024");
            } else if (jsonObject.has("origin")) {
                return jsonObject.getString("origin");
            }

        } catch (Exception e) {
        }
        return null;
    }


    public static boolean isAllSameChar(String s) {
        // Every occurrence of the first character becomes a space and the result is trimmed. So
        // "aaa" and "a a" give true and "aab" gives false. An empty string throws, because
        // charAt(0) has no character to read.
        String target = s.replace(s.charAt(0), ' ');
        return target.trim().length() == 0;
    }

    /**
     * 验证参数是否为空字符串
     *
     * @param str String字符串
     * @return 为空返回true; 非空返回false
     */
    public static boolean isEmptyString(String str) {
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(str).matches();
    }

    /**
     * 验证参数是否全为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // An empty string passes this check and returns true. Character.isDigit also accepts
        // digits from non-Latin scripts.
        int len = str.length();

        while (--len >= 0) {
            if (!Character.isDigit(str.charAt(len)))
                return false;
        }
        return true;
    }


    /***是否为http https 链接*/
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Failures, such as no app able to handle the URI, are printed rather than passed to the
     * caller.
     */
    public static void openUrl(Context mContext, String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
