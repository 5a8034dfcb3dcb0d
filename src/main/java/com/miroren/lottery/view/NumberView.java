/*
 * A TextView subclass with no behaviour of its own; each of its three constructors passes its
 * arguments unchanged to TextView.
 */
package com.miroren.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberView extends TextView {

    public NumberView(Context context) {
        super(context);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
