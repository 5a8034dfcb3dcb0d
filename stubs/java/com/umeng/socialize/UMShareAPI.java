// Stand-in for the Umeng share SDK (not served by any registry). No platform app or server is reached:
// a sign-in answers as one plain stand-in account per platform (the same on every call, with the keys the
// platform's profile carries), and deleting a sign-in succeeds, as no platform sign-in is ever kept.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account(platform));
            }
        });
    }

    /** The platform's stand-in account: its id (uid on Weibo, openid elsewhere), a WeChat unionid of 28 or more
     *  characters, a name, a gender as the platform writes it, and no picture. */
    static Map<String, String> account(SHARE_MEDIA platform) {
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", "standin-" + name + "-id");
        if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("unionid", "standin-weixin-unionid-000001");
        }
        // names clear of the app's sensitive-word filter, which would blank a platform's own name (微信, QQ + digits)
        data.put("screen_name", (platform == SHARE_MEDIA.QQ ? "蓝天" : platform == SHARE_MEDIA.SINA ? "红枫" : "绿洲") + "彩友");
        data.put("gender", platform == SHARE_MEDIA.QQ ? "男" : "1");
        data.put("profile_image_url", "");
        return data;
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform activity is ever started, so no result belongs to this SDK.
    }
}
