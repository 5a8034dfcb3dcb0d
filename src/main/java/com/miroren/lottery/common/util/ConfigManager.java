package com.miroren.lottery.common.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    private SharedPreferences prefs;

    private static ConfigManager sInstance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    private String appId;
    private String url = "http://www.config.example/Config/fetchConfigAes";
    private final String VERSION_KEY = "configVersion";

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
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }


    public void fetchSerial() {
        okhttp3.d_2 okHttpClient = new okhttp3.d_2.a_2()
                .c(20 * 60, TimeUnit.SECONDS)
                .a();

        com.zhy.http.okhttp.a_2
                .d()
                .i(url)
                .a("serial", "0")
                .e(okHttpClient)
                .d()
                .e(new com.zhy.http.okhttp.callback.f_2() {
                    @Override
                    public void d(okhttp3.e_2 call, Exception e, int i) {
                        System.out.println(e.getMessage());
                    }

                    @Override
                    public void e(String s, int i) {

                    }
                });
    }

    public void fetchConfig(final ConfigCallback callback) {
        final String defaultVersion = "0";
        try {
            String version = getString(VERSION_KEY, defaultVersion);

            com.zhy.http.okhttp.a_2
                    .d()
                    .i(url)
                    .a("appid", appId)
                    .a("version", version)
                    .d()
                    .e(new com.zhy.http.okhttp.callback.f_2() {
                        @Override
                        public void d(okhttp3.e_2 call, Exception e, int i) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void e(String s, int i) {
                            try {
                                String result = s;

                                if (s.startsWith("\"")) {
                                    result = s.substring(1, s.length() - 1).replace("", "");
                                }
                                //解密
                                result = AesCipherUtil.decryptDefaultTrimmed(result);

                                JSONObject object = new JSONObject(result);
                                if (!object.has("configItems")) {
                                    return;
                                }
                                String configItems = object.getString("configItems");
                                if (TextUtils.isEmpty(configItems) || "null".equals(configItems) || "[]".equals(configItems)) {
                                    return;
                                }
                                JSONArray array = object.getJSONArray("configItems");
                                for (int i1 = 0; i1 < array.length(); i1++) {
                                    JSONObject subObj = array.getJSONObject(i1);
                                    String key = subObj.getString("key");
                                    String value = subObj.getString("value");
                                    putString(key, value);
                                }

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

    public interface ConfigCallback {

        void onError(Exception e);

        void onSuccess(String result);
    }
}
