package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

/** Result of a login or logout: the community server answers 0 on success, an account system 200. */
public interface LoginListener {
    void onStart();

    void onComplete(int stCode, CommUser userInfo);
}
