/*
 * Sends a PUT that updates a user profile. prepareParams runs the base preparation first. It then
 * adds the name, an optional custom field, the configured name rules, a numeric gender and the age
 * from the given CommUser.
 */
package com.umeng.comm.core.nets.requests;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

/**
 * This class defines a PUT request to update the profile of current login
 * user.{@link CommUser}
 */

public class UpdateProfileRequest extends Request<Response> {

    private CommUser mUser;

    public UpdateProfileRequest(CommUser user, Listeners.CommListener listener) {
        super(HttpType.PUT, "v2/user/profile", listener);
        mUser = user;
    }

    @Override
    protected void prepareParams() {
        super.prepareParams();
        getParams().addBodyParam("name", mUser.name);

        // FEMALE maps to 0; every other value, null included, maps to 1.
        int gender = mUser.gender == CommUser.Gender.FEMALE ? 0 : 1;
        if(!TextUtils.isEmpty(mUser.customField)) {
            mParams.addBodyParam("custom", mUser.customField);
        }
        mParams.addBodyParam("name_p", CommConfig.getConfig().mRule);
        mParams.addBodyParam("name_l",CommConfig.getConfig().mUserNameLenRule);
        mParams.addBodyParam("gender", gender);
        mParams.addBodyParam("age", mUser.age);
    }

}
