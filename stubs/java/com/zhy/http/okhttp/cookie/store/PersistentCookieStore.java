// Stand-in for zhy okhttputils (not served by any registry): keeps cookies per host in the app's own
// preferences, so they live across restarts; expired cookies are dropped.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (!(e.getValue() instanceof Set)) {
                continue;
            }
            HttpUrl url = HttpUrl.parse("http://" + e.getKey() + "/");
            Map<String, Cookie> hostCookies = new LinkedHashMap<>();
            for (Object text : (Set<?>) e.getValue()) {
                Cookie cookie = url == null ? null : Cookie.parse(url, text.toString());
                if (cookie != null) {
                    hostCookies.put(key(cookie), cookie);
                }
            }
            cookies.put(e.getKey(), hostCookies);
        }
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : newCookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies.remove(key(cookie));
            } else {
                hostCookies.put(key(cookie), cookie);
            }
        }
        save(url.host(), hostCookies);
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            for (Cookie cookie : hostCookies.values()) {
                // Only cookies that are unexpired and match the URL are returned here, unlike
                // okhttputils, which returns every cookie kept for the host.
                if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        prefs.edit().clear().apply();
        return true;
    }

    private void save(String host, Map<String, Cookie> hostCookies) {
        Set<String> texts = new HashSet<>();
        for (Cookie cookie : hostCookies.values()) {
            texts.add(cookie.toString());
        }
        prefs.edit().putStringSet(host, texts).apply();
    }

    private static String key(Cookie cookie) {
        // The path is part of the key here, so same-named cookies on different paths are kept
        // apart. okhttputils keys a cookie by name and domain only.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
