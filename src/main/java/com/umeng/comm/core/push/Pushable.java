package com.umeng.comm.core.push;

import android.content.Context;

/** A push service the community turns on for the logged-in user. */
public interface Pushable {
    void enable(Context context);
}
