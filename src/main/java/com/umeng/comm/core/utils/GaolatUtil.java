/*
 * Chooses between the configured outside server URL and the default backup URL, and rewrites one
 * into the other. The two static fields form a timed switch: once the backup is turned on it stays
 * active for five minutes. After that, isUseLoginBackUrl clears it lazily on the next check.
 */
package com.umeng.comm.core.utils;

import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;

public class GaolatUtil {

    /**
     * Backup switch. It only reads true through isUseLoginBackUrl while the expiry time is still
     * ahead.
     */
    private static boolean useLundaoBackUrl;
    private static long lundaoBackeUrl_expireTime;

    // 改成源url
    public static String changeToOrigUrl(String url)
    {
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(Constants.OUT_SIDE_SERVER_URL))
        {
            return url;
        }
        // With no configured URL the input is returned untouched, because there is nothing to swap
        // to.
        return url.replace(Constants.OUT_SIDE_SERVER_URL_DEFAULT, Constants.OUT_SIDE_SERVER_URL);
    }

    // 改成备份url
    public static String changeToBackUrl(String url)
    {
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(Constants.OUT_SIDE_SERVER_URL))
        {
            return url;
        }
        return url.replace(Constants.OUT_SIDE_SERVER_URL, Constants.OUT_SIDE_SERVER_URL_DEFAULT);
    }
    
    public static String getGaolatServerUrl()
    {
        String url;
        
        // The default is used when nothing is configured, or while the backup window is open.
        if (TextUtils.isEmpty(Constants.OUT_SIDE_SERVER_URL))
        {
            url = Constants.OUT_SIDE_SERVER_URL_DEFAULT;
        }
        else if(isUseLoginBackUrl())
        {
            url = Constants.OUT_SIDE_SERVER_URL_DEFAULT;
        }
        else
        {
            url = Constants.OUT_SIDE_SERVER_URL;
        }
        
        return url;
    }
    
    public static boolean isContainBackUrl(String url)
    {
        if(url == null)
        {
            return false;
        }
        return url.contains(Constants.OUT_SIDE_SERVER_URL_DEFAULT);
    }
    
    public static void resetUseLundaoBackUrlStatus(boolean value)
    {
        // The expiry is only set on a false-to-true change. Calling with true again while already
        // true does not extend the window. For example, switching on at time T gives an expiry of
        // T plus 300000 ms.
        if(useLundaoBackUrl != value)
        {
            useLundaoBackUrl = value;
            // 赋值为true时需要设置一个超时时间, 用来过了超时时间后改为false, 让使用原url
            if(useLundaoBackUrl)
            {
                lundaoBackeUrl_expireTime = System.currentTimeMillis() + 5 * 60 * 1000;
            }
        }
    }
    
    public static boolean isUseLoginBackUrl()
    {
        if(useLundaoBackUrl)
        {
            if(lundaoBackeUrl_expireTime > System.currentTimeMillis())
            {
                return true;
            }
            // The window has passed, so the flag is cleared here. The next true value then needs a
            // fresh reset call.
            useLundaoBackUrl = false;
        }

        return false;
    }
}
