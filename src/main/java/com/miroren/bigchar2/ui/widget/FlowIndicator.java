/*
 * Draws a horizontal row of dots that marks which of several positions is selected. The
 * constructor reads the count, spacing, radius and both colours from XML attributes. onMeasure
 * sizes the view to fit the row plus padding, and onDraw centres the row in the actual width.
 * next, previous and setSeletion change selectedIndex and invalidate so the view redraws.
 */
package com.miroren.bigchar2.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.miroren.bigchar2.ui.R;

public class FlowIndicator extends View {
    private int selected_bg;
    private int unselected_bg;
    /**
     * Zero-based position of the highlighted dot; a value outside 0 to count - 1 highlights no
     * dot.
     */
    private int selectedIndex = 0;
    // 默认4个
    private int count;
    private float spacing;
    private float pointRadius;

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
        // When an attribute is absent, the view uses 4 dots and 9 px for both spacing and radius,
        // because getDimension returns the given default unchanged.
        count = ta.getInteger(R.styleable.FlowIndicator_count, 4);
        spacing = ta.getDimension(R.styleable.FlowIndicator_space, 9);
        pointRadius = ta.getDimension(R.styleable.FlowIndicator_point_radius, 9);
        unselected_bg = ta.getColor(R.styleable.FlowIndicator_point_normal_color,
                Color.TRANSPARENT);
        selected_bg = ta.getColor(R.styleable.FlowIndicator_point_seleted_color, 0xFFFFFF07);
        attrs.getAttributeCount();
        ta.recycle();
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the given size. AT_MOST caps the sum of the dot diameter, the vertical
        // padding and 1 at that size, and UNSPECIFIED uses the sum as is; for example, radius 9
        // with no padding gives 19.
        if (mode != MeasureSpec.EXACTLY) {
            int padding = getPaddingTop() + getPaddingBottom();
            int h = (int) ((pointRadius * 2) + padding + 1);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(h, size);
            } else {
                result = h;
            }
        } else {
            result = size;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            float padding = getPaddingLeft() + getPaddingRight();
            // Counts the spacing between dots: 4 dots of radius 9, spacing 9 and no padding give
            // 72 + 27 + 1 = 100.
            int w = (int) (padding + (count * pointRadius * 2) + (count - 1) * spacing + 1);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(w, size);
            } else {
                result = w;
            }
        } else {
            result = size;
        }
        return result;
    }

    public void next() {
        // Wraps around: with 4 dots, index 3 goes to 0.
        if (selectedIndex < count - 1)
            selectedIndex += 1;
        else {
            selectedIndex = 0;
        }
        invalidate();
    }

    public void previous() {
        // Wraps the other way: with 4 dots, index 0 goes to 3.
        if (selectedIndex > 0)
            selectedIndex -= 1;
        else {
            selectedIndex = count - 1;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float width = getWidth();
        float diameter = pointRadius * 2;
        float space = spacing;
        // Left edge of the centred row. With width 100 and 4 dots of radius 9 and spacing 9, the
        // row spans 99, giving 0.5, so the centres fall at 9.5, 36.5, 63.5 and 90.5 before left
        // padding is added.
        float centerX = (width - (diameter * count + space * (count - 1))) / 2;
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                paint.setColor(selected_bg);
            } else {
                paint.setColor(unselected_bg);
            }
            float x = centerX + getPaddingLeft();
            float cx = x + pointRadius + i * (space + pointRadius + pointRadius);
            float cy = getHeight() / 2;
            canvas.drawCircle(cx, cy, pointRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setCount(int count) {
        // Only redraws: the row is re-centred in the current width, and selectedIndex is not
        // adjusted to the new count.
        this.count = count;
        invalidate();
    }

    /**
     * 更新指针位置
     */
    public void setSeletion(int index) {
        this.selectedIndex = index;
        invalidate();
    }

}
