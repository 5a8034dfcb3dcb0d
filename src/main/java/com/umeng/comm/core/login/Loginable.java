package com.umeng.comm.core.login;

import android.content.Context;

/** An account system the community logs in with. */
public interface Loginable {
    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);
}
