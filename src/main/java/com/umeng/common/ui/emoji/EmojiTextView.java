package com.umeng.common.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView of feed and comment texts (emoji are plain unicode text here). */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
