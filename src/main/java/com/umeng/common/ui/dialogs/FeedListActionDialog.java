package com.umeng.common.ui.dialogs;

import android.content.Context;

/** The feed actions offered from a row of a feed list. */
public class FeedListActionDialog extends FeedActionDialog {

    public FeedListActionDialog(Context context) {
        super(context);
    }
}
