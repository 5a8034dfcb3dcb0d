package com.umeng.comm.ui.adapters;

import android.content.Context;

/** The feed image grid under the community UI's name (see the common one). */
public class FeedImageAdapter extends com.umeng.common.ui.adapters.FeedImageAdapter {

    public FeedImageAdapter(Context context) {
        super(context);
    }
}
