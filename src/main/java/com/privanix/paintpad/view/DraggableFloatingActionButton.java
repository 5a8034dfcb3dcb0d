/*
 * Draws a round floating button: a translucent circle with a square icon of fixed side centered on
 * it, the icon chosen by the shared Constants.BROWSER_ICON_INDEX. The touch handler drags the view
 * with the finger using raw screen coordinates. A release within 5 px counts as a click, and every
 * release snaps the view to the right screen edge and records its vertical position in
 * Constants.SCREEN_HEIGHT_POSITION. init runs from the constructor and stores the screen width
 * that onTouchEvent reads.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.constants.Constants;

public class DraggableFloatingActionButton extends View {


    private Paint mBackgroundPaint;
    private Drawable mIcon;
    private Drawable mIcon1;
    private Drawable mIcon2;
    private Drawable mIconAll;
    private float mStartX, mStartY, mLastTouchX, mLastTouchY;
    int screenW, screenH;
    int iconWidth1;


    /**
     * iconWidth is the side in pixels of the drawn icon, and also sets where the view snaps on
     * release.
     */
    public DraggableFloatingActionButton(Context context, AttributeSet attrs, int iconWidth) {
        super(context, attrs);
        iconWidth1 = iconWidth;
        init();
    }

    private void init() {
        //初始化图标
        mIcon = getResources().getDrawable(R.drawable.flick_button_icon);
        mIcon1 = getResources().getDrawable(R.drawable.flick_button_icon);
        mIcon2 = getResources().getDrawable(R.drawable.packup_button_icon);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.parseColor("#1F000000"));
        // Stored in shared Constants; onTouchEvent copies it into screenW on each event.
        Constants.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The shared Constants.BROWSER_ICON_INDEX picks the icon: 1 shows mIcon1, 2 shows mIcon2.
        // Only toggleIcon changes it, so a redraw for layout or a move keeps the icon.
        if (Constants.BROWSER_ICON_INDEX == 1) {
            mIcon = mIcon1;
        } else {
            mIcon = mIcon2;
        }

        // The radius is half the smaller side, so the circle fits inside a non-square view.
        canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2,
                mBackgroundPaint);

        int iconWidth = iconWidth1;

        // Example: width 120 and iconWidth 60 give left 30, so the icon spans 30 to 90.
        int left = (width - iconWidth) / 2;
        int top = (height - iconWidth) / 2;

        mIcon.setBounds(left, top, (left + iconWidth), (top + iconWidth));
        mIcon.draw(canvas);
    }

    /**
     * Switches to the other icon, for when the menu that this button opens is shown or closed.
     */
    public void toggleIcon() {
        Constants.BROWSER_ICON_INDEX = Constants.BROWSER_ICON_INDEX == 1 ? 2 : 1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getRawX();
        final float y = event.getRawY();

        screenW = Constants.SCREEN_WIDTH;
        int factor = 5;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mLastTouchX = x;
                mLastTouchY = y;
                // Moves add the finger's raw offset to this start position, so the view follows
                // the finger without jumping to it.
                mStartX = this.getX();
                mStartY = this.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                float offsetX = x - mLastTouchX;
                float offsetY = y - mLastTouchY;

                this.setX(mStartX + offsetX);
                this.setY(mStartY + offsetY);
                break;

            case MotionEvent.ACTION_UP:

                offsetX = x - mLastTouchX;
                offsetY = y - mLastTouchY;

                // Only movement under 5 px in both directions counts as a click.
                if (Math.abs(offsetX) < factor && Math.abs(offsetY) < factor) {
                    performClick();
                }

                // Example: screen width 1080 and iconWidth 60 give x 1010, whichever way the view
                // was dragged.
                float moveStart = screenW - iconWidth1 - 10;

                {
                    this.setX(moveStart - 0);
                }

                // The stored Y is the start position plus the final offset, which is where the
                // view was dropped.
                Constants.SCREEN_HEIGHT_POSITION = mStartY + offsetY;
                break;

            default:
                break;
        }

        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true;
    }
}
