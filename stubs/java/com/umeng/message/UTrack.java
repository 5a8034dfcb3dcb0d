// Stand-in for the Umeng push SDK (not served by any registry): message tracking stays in the process
// (ids of clicked messages are kept in memory); nothing is sent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }

    private static UTrack instance;
    private final List<String> clicked = new ArrayList<>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clicked.add(msg.msg_id);
    }
}
