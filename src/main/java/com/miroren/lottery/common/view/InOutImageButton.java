package com.miroren.lottery.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button of the fan-out composer menu: AnimationHelper shows it (IN) and hides it (OUT)
 * together with its siblings.
 */
public class InOutImageButton extends Button {

    public InOutImageButton(Context context) {
        super(context);
    }

    public InOutImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
