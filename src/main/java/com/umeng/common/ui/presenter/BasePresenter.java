package com.umeng.common.ui.presenter;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;

/** Base of the community presenters: the context of its view and the SDK it calls. */
public abstract class BasePresenter {

    protected Context mContext;
    protected CommunitySDK mCommunitySDK;

    public void attach(Context context) {
        mContext = context;
        mCommunitySDK = CommunityFactory.getCommSDK(context);
    }

    public void detach() {
    }

    public void onDestroy() {
        detach();
    }
}
