/*
 * Static helpers for rounding and dp-to-pixel conversion, two string checks, setup of the shared
 * OkHttp client, and four time-limited boolean flags. Each flag is switched on by its setter,
 * which starts a five-minute window. Its getter reports true only inside that window and switches
 * the flag off on the first read after the window ends. The flags and their expiry times are
 * static fields shared by the whole process.
 */
package com.miroren.lottery.util;

import android.content.Context;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.concurrent.TimeUnit;

import com.miroren.lottery.util.PersistentCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionPool;

/**
 * 工具类
 */
public class AppUtils2 {
    /**
     * Each flag pairs with the expiry field in the same order below; an expiry is only read while
     * its flag is true.
     */
    private static boolean useLoginBackupUrl;
    private static boolean useCacheBackupUrl;
    private static boolean useBaseBackupUrl;
    private static boolean tempFlagD;
    /**
     * Expiry instants on the System.currentTimeMillis() clock; setting a flag to false leaves the
     * old expiry in place, which is harmless because every getter tests the flag first.
     */
    private static long loginBackupUrlExpiry;
    private static long cacheBackupUrlExpiry;
    private static long baseBackupUrlExpiry;
    private static long tempFlagDExpiry;

    /**
     * Adds 0.5 before the int cast truncates, so non-negative products round half up: 2.5f * 1.5f
     * = 3.75 gives 4. A negative product rounds toward zero instead: -1 * 1 + 0.5 = -0.5 gives 0.
     */
    public static int roundProduct(float a, float b) {
        return (int) (a * b + .5f);
    }

    /**
     * Scales by the screen density and rounds the same way as roundProduct, e.g. 15 dip at density
     * 1.5 gives 22.5 + 0.5, which becomes 23 px.
     */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dip * scale + 0.5f);
    }

    public static HttpRequestBuilder createDefaultHelper() {
        return new HttpRequestBuilder();
    }

    public static void initHttpClient() {

        // The cookie store takes the application context from LingLingApplication.getInstance(),
        // so the application object must already exist.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new PersistentCookieStore(LingLingApplication.getInstance().getApplicationContext()));
        RetryPolicy retry = new RetryPolicy.Builder()
                .maxRetries(3).retryDelay(1000L)
                .build();

        // connectTimeout and readTimeout each take 10 000 ms, i.e. 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool())
                .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar);

        // When retry is present it is added as an application interceptor, so it wraps each call
        // made through this client.
        OkHttpClient okHttpClient = (retry != null ? builder.addInterceptor(retry) : builder)
                .cookieJar(cookieJar)
                .build();

        // Registers the built client with OkHttpUtils, so requests made through that library use
        // these timeouts, cookies and interceptor.
        OkHttpUtils.initClient(okHttpClient);
    }

    public static boolean isEmpty(String value) {
        // Only null and "" count as empty; a string of spaces returns false.
        return value == null || value.equals("");
    }

    /**
     * Returns true for "", and a null value throws when length() is called; Character.isDigit also
     * accepts non-ASCII digits, while signs and decimal points fail.
     */
    public static boolean isNumeric(String value) {
        for (int i = 0; i < value.length(); i++)
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        return true;
    }

    /**
     * Checks the expiry lazily: once the time has passed, the flag is cleared here, so later calls
     * return false without comparing the clock again.
     */
    public static boolean isUseCacheBackupUrl() {
        if (useCacheBackupUrl) {
            if (cacheBackupUrlExpiry > System.currentTimeMillis()) {
                return true;
            }
            useCacheBackupUrl = false;
        }
        return false;
    }

    /**
     * Same lazy expiry check as isUseCacheBackupUrl, for tempFlagD.
     */
    public static boolean isTempFlagD() {
        if (tempFlagD) {
            if (tempFlagDExpiry > System.currentTimeMillis()) {
                return true;
            }
            tempFlagD = false;
        }
        return false;
    }

    /**
     * Same lazy expiry check, for the login flag.
     */
    public static boolean isUseLoginBackupUrl() {
        if (useLoginBackupUrl) {
            if (loginBackupUrlExpiry > System.currentTimeMillis()) {
                return true;
            }
            useLoginBackupUrl = false;
        }
        return false;
    }

    /**
     * Same lazy expiry check, for the base flag.
     */
    public static boolean isUseBaseBackupUrl() {
        if (useBaseBackupUrl) {
            if (baseBackupUrlExpiry > System.currentTimeMillis()) {
                return true;
            }
            useBaseBackupUrl = false;
        }
        return false;
    }

    /**
     * Passing true starts or extends the window to 300000 ms (five minutes) from now; passing
     * false ends it at once.
     */
    public static void setUseCacheBackupUrl(boolean use) {
        useCacheBackupUrl = use;
        if (use) {
            cacheBackupUrlExpiry = 300000L + System.currentTimeMillis();
        }
    }

    public static void setTempFlagD(boolean flagD) {
        tempFlagD = flagD;
        if (flagD) {
            tempFlagDExpiry = 300000L + System.currentTimeMillis();
        }
    }

    public static void setUseLoginBackupUrl(boolean use) {
        useLoginBackupUrl = use;
        if (use) {
            loginBackupUrlExpiry = 300000L + System.currentTimeMillis();
        }
    }

    public static void setUseBaseBackupUrl(boolean use) {
        useBaseBackupUrl = use;
        if (use) {
            baseBackupUrlExpiry = 300000L + System.currentTimeMillis();
        }
    }
}
