package com.umeng.comm.core.nets.requests;

import android.text.TextUtils;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.ProfileResponse;

/** A user's profile, by uid (or by source + source_uid added by the caller). */
public class UserProfileRequest extends Request<ProfileResponse> {
    public UserProfileRequest(String uid, FetchListener<ProfileResponse> listener) {
        super(HttpType.GET, "v2/user/profile", listener);
        if (!TextUtils.isEmpty(uid)) {
            addBodyParams("uid", uid);
        }
    }
}
