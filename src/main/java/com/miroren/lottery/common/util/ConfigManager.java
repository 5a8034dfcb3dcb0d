/*
 * Keeps one shared store of remote configuration in SharedPreferences and refreshes it from a
 * server. init must run first: until it has supplied the preferences, reads return the caller's
 * default and writes are dropped. fetchConfig takes a server URL override from the application's
 * own preferences and sends the app id with the stored version number. It then decrypts the reply
 * with AesCipherUtil and writes each key/value item through putString. Finally it stores the new
 * version and reports to the ConfigCallback.
 */
package com.miroren.lottery.common.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.miroren.bigchar2.ui.LingLingApplication;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    private SharedPreferences prefs;

    private static ConfigManager sInstance;

    private ConfigManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call, so preferences and app id set by init are shared by all callers.
     */
    public static ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    private String appId;
    private String url = "http://www.config.example/Config/fetchConfigAes";
    private final String VERSION_KEY = "configVersion";
    private final String URL_KEY = "lottery_server_fetchconfig_url";

    /**
     * A value stored as an int makes SharedPreferences.getString throw ClassCastException, so the
     * int is read instead and turned into text. Example: a stored int 5 with default "0" gives
     * "5". If the default is not numeric, the second read fails too and the original default is
     * returned.
     */
    public String getString(String key, String defaultValue) {
        if (prefs != null) {
            try {
                defaultValue = prefs.getString(key, defaultValue);
            } catch (Exception e) {
                try {
                    defaultValue = "" + prefs.getInt(key, Integer.parseInt(defaultValue));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public void init(String appId, SharedPreferences prefs) {
        this.appId = appId;
        this.prefs = prefs;
    }


    /**
     * Replaces the fetch URL as well, but fetchConfig still swaps in any URL saved under URL_KEY
     * before it sends the request.
     */
    public void init(String appId, SharedPreferences prefs, String url) {
        this.appId = appId;
        this.prefs = prefs;
        this.url = url;
    }

    /**
     * 保存一个字符串。
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        // Without init the write is silently skipped.
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit writes synchronously, so in fetchConfig each item is on disk before the next
            // one is handled.
            editor.commit();
        }
    }


    public void fetchSerial() {
        // The read timeout works out to 20 * 60 = 1200 seconds; the client is passed to the
        // request only as its tag.
        okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .readTimeout(20 * 60, TimeUnit.SECONDS)
                .build();

        // Sends a GET to the current url with serial set to "0"; on error only the message is
        // printed.
        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .url(url)
                .addParams("serial", "0")
                .tag(okHttpClient)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        System.out.println(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {

                    }
                });
    }

    public void fetchConfig(final ConfigCallback callback) {
        final String defaultVersion = "0";
        // The value read here is written back into the url field, so later fetchSerial calls also
        // go to the overridden address.
        url = LingLingApplication.getInstance().getSharedPrefs().getString(URL_KEY, url);
        try {
            // A missing stored version makes the request carry "0", so the first fetch asks for
            // the full configuration.
            String version = getString(VERSION_KEY, defaultVersion);

            com.zhy.http.okhttp.OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("appid", appId)
                    .addParams("version", version)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int i) {
                            // Network failures are the only path that reaches callback.onError;
                            // failures while parsing or decrypting the reply are only printed
                            // below.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                String result = s;

                                // A body sent as a JSON string literal has its first and last
                                // characters dropped before decryption, e.g. "\"abc\"" becomes
                                // abc.
                                if (s.startsWith("\"")) {
                                    result = s.substring(1, s.length() - 1).replace("", "");
                                }
                                //解密
                                result = AesCipherUtil.decryptDefaultTrimmed(result);

                                JSONObject object = new JSONObject(result);
                                // These early returns call neither callback method, so a reply
                                // with no items leaves the caller without any notification.
                                if (!object.has("configItems")) {
                                    return;
                                }
                                String configItems = object.getString("configItems");
                                if (TextUtils.isEmpty(configItems) || "null".equals(configItems) || "[]".equals(configItems)) {
                                    return;
                                }
                                JSONArray array = object.getJSONArray("configItems");
                                // Every item needs both "key" and "value"; a missing field throws,
                                // and the items already written stay saved.
                                for (int i1 = 0; i1 < array.length(); i1++) {
                                    JSONObject subObj = array.getJSONObject(i1);
                                    String key = subObj.getString("key");
                                    String value = subObj.getString("value");
                                    putString(key, value);
                                }

                                // The version is read only after the items are stored. A reply
                                // without a "version" field therefore throws after saving, and
                                // onSuccess is skipped. onSuccess receives the decrypted JSON
                                // text, not the raw body.
                                if (array.length() > 0 ) {
                                    String version = object.getString("version");
                                    if (!TextUtils.isEmpty(version)) {
                                        putString(VERSION_KEY, version);
                                    }
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * onError is used only for transport errors, and onSuccess only after at least one item has
     * been saved.
     */
    public interface ConfigCallback {

        void onError(Exception e);

        void onSuccess(String result);
    }
}
