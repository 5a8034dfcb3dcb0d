package com.umeng.comm.core.push;

import android.content.Context;

/** Push service for apps without push: does nothing. */
public class NullPushImpl implements Pushable {
    @Override
    public void enable(Context context) {
    }
}
