// Stand-in for the Umeng push SDK (not served by any registry). No push server is reached: register
// succeeds with a device token made on the device (kept in the app's own preferences), aliases and tags
// stay in memory, and a message reaches the app's handlers only when a run or test hands one over with
// deliver(UMessage) or clickNotification(UMessage).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_agent";
    private static final String KEY_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int notificationPlaySound;
    private boolean enabled = true;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        callback.onSuccess(token);
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void onAppStart() {
        // The real SDK reports the app start to its servers; there is nothing to report here.
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        callBack.onMessage(true, alias);
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** Hands a push message to the app's message handler, as the push channel would. */
    public void deliver(UMessage msg) {
        if (enabled) {
            messageHandler.handleMessage(context, msg);
        }
    }

    /** Hands a click on a shown push notification to the app's click handler. */
    public void clickNotification(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
