package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** The comment input of the feed detail screen. */
public class CommentEditTextHalf extends CommentEditText {

    public CommentEditTextHalf(Context context) {
        super(context);
    }

    public CommentEditTextHalf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
