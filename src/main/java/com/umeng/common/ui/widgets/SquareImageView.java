/*
 * Measures with the width spec passed for both dimensions, so the height follows the width.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** NetworkImageView as high as it is wide. */
public class SquareImageView extends NetworkImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: a 300 px wide slot gives a 300 by 300 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
