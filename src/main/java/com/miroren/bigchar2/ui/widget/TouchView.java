/*
 * Lets an image view be dragged with one finger and pinch-zoomed with two by changing its own
 * layout frame. On the first touch it records its current frame as the original one. Drags and
 * zooms are then clamped so the view always covers that frame, and zoom keeps the size between the
 * recorded size and four times it. On release, a view no larger than the screen size is slid back
 * inside it with a short animation. mode, set by the down and pointer events, decides whether a
 * move drags, zooms or does nothing.
 */
package com.miroren.bigchar2.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 提供拖动,缩放
 */

public class TouchView extends ImageView {
    private TranslateAnimation animation;

    /**
     * Gesture state read by ACTION_MOVE: one finger drags, two fingers more than 10 px apart zoom,
     * and a second pointer going up ends both.
     */
    static final int MODE_NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;
    private int mode = MODE_NONE;

    private float oldSpacing;
    private float newSpacing;
    /**
     * Fraction of the current size added to each side per zoom step, so each step changes the size
     * by 4%.
     */
    private float zoomStep = 0.02f;

    private int lastRawX;
    private int lastRawY;
    /**
     * Where the finger touched the view, used to place the view relative to the finger while
     * dragging.
     */
    private int touchOffsetX;
    private int touchOffsetY;

    /**
     * Frame recorded by saveOriginalBounds; the view may move and grow but is kept covering this
     * frame.
     */
    private int origLeft;
    private int origRight;
    private int origTop;
    private int origBottom;
    private int minHeight = 200;
    private int minWidth = 200;
    private int maxHeight;
    private int maxWidth;

    /**
     * Set only by the screen-size constructor; otherwise 0, so the release step never repositions
     * a view of positive size.
     */
    private int screenWidth;
    private int screenHeight;
    static final int SCALE_UP = 3;
    static final int SCALE_DOWN = 4;
    /**
     * Constructors run before layout, when position and size are still 0, so the first touch
     * records the bounds again.
     */
    boolean initialized = false;

    public TouchView(Context context) {
        super(context);
        saveOriginalBounds();
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveOriginalBounds();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        saveOriginalBounds();
    }

    public TouchView(Context context, int screenwidth, int screenheight) {
        super(context);
        setPadding(0, 0, 0, 0);
        screenWidth = screenwidth;
        screenHeight = screenheight;
        minWidth = screenwidth;
        minHeight = screenheight;
        maxHeight = minHeight * 4;
        maxWidth = minWidth * 4;
        saveOriginalBounds();
    }

    /**
     * Records the current frame as the original one and the current size as the minimum, with a
     * maximum four times larger; a 300 x 200 view may grow to 1200 x 800.
     */
    private void saveOriginalBounds() {
        origLeft = getLeft();
        origRight = getRight();
        origTop = getTop();
        origBottom = getBottom();
        minHeight = getHeight();
        minWidth = getWidth();
        maxHeight = minHeight * 4;
        maxWidth = minWidth * 4;
    }

    /**
     * Moves both edges of an axis together, which keeps the size while stopping any edge from
     * uncovering the original frame. With original frame (0, 0, 300, 200) and a request of left
     * 20, right 320, the left edge is pulled back to 0 and the right to 300. A view at its
     * original size therefore cannot be dragged at all.
     */
    private void clampLayout(int left, int top, int right, int bottom) {
        int l_l = left;
        int l_r = right;
        int l_t = top;
        int l_b = bottom;

        if (origLeft < l_l) {
            l_r -= (l_l - origLeft);
            l_l = origLeft;
        }
        if (origRight > l_r) {
            l_l += (origRight - l_r);
            l_r = origRight;
        }
        if (origTop < l_t) {
            l_b -= (l_t - origTop);
            l_t = origTop;
        }
        if (origBottom > l_b) {
            l_t += (origBottom - l_b);
            l_b = origBottom;
        }
        layout(l_l, l_t, l_r, l_b);
    }

    /**
     * Grows or shrinks each side by z times the current size, then applies the same clamp as
     * clampLayout. At width 300 and z 0.02, each side moves 6 px, giving 312 or 288. A mode other
     * than the two scale modes falls back to the original frame.
     */
    private void zoom(float z, int mode) {
        int l_l = origLeft;
        int l_r = origRight;
        int l_t = origTop;
        int l_b = origBottom;
        if (mode == SCALE_UP) {
            l_l = getLeft() - (int) (getWidth() * z);
            l_t = getTop() - (int) (getHeight() * z);
            l_r = getRight() + (int) (getWidth() * z);
            l_b = getBottom() + (int) (getHeight() * z);

        } else if (mode == SCALE_DOWN) {
            l_l = getLeft() + (int) (getWidth() * z);
            l_t = getTop() + (int) (getHeight() * z);
            l_r = getRight() - (int) (getWidth() * z);
            l_b = getBottom() - (int) (getHeight() * z);

        }
        if (origLeft < l_l) {
            l_r -= (l_l - origLeft);
            l_l = origLeft;
        }
        if (origRight > l_r) {
            l_l += (origRight - l_r);
            l_r = origRight;
        }
        if (origTop < l_t) {
            l_b -= (l_t - origTop);
            l_t = origTop;
        }
        if (origBottom > l_b) {
            l_t += (origBottom - l_b);
            l_b = origBottom;
        }
        setFrame(l_l, l_t, l_r, l_b);
    }

    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers, because it reads pointer index 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handle touch events here...
        try {
            if (!initialized) {
                saveOriginalBounds();
                initialized = true;
            }
            // The mask strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match whichever finger is involved.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = MODE_DRAG;
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    touchOffsetX = (int) event.getX();
                    touchOffsetY = lastRawY - getTop();
                    if (event.getPointerCount() == 2)
                        oldSpacing = spacing(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom starts only when the two fingers are more than 10 px apart; otherwise
                    // the drag mode stays.
                    if (spacing(event) > 10f) {
                        mode = MODE_ZOOM;
                        oldSpacing = spacing(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //图像拖拽
                    if (mode == MODE_DRAG) {
                        // Moves the view only while the proposed left and top stay within 88 and
                        // 85 px of the current ones, so larger jumps are ignored. The frame is set
                        // from the position stored at the previous event, and this event's
                        // position is stored for the next move.
                        if (Math.abs(lastRawX - touchOffsetX - getLeft()) < 88
                                && Math.abs(lastRawY - touchOffsetY - getTop()) < 85) {
                            clampLayout(lastRawX - touchOffsetX, lastRawY -
                                            + touchOffsetY,
                                    lastRawX + getWidth() - touchOffsetX,
                                    lastRawY - touchOffsetY + getHeight());
                            lastRawX = (int) event.getRawX();
                            lastRawY = (int) event.getRawY();
                        }
                    }
                    //图像缩放
                    else if (mode == MODE_ZOOM) {
                        if (spacing(event) > 10f) {
                            newSpacing = spacing(event);
                            float scale = newSpacing - oldSpacing;
                            // A step is taken only after the finger spacing has changed by more
                            // than 10 px since the last step, because oldSpacing is updated only
                            // after a step. If the predicted size falls outside the limits, the
                            // break leaves the size unchanged.
                            if (scale != 0 && Math.abs(scale) > 10) {
                                if (scale > 0) {
                                    float newWidth = getWidth() * (1.0f + zoomStep * 2);
                                    float newHeight = getHeight() * (1.0f + zoomStep * 2);
                                    if (newWidth > maxWidth || newHeight > maxHeight)
                                        break;
                                    zoom(zoomStep, SCALE_UP);
                                } else {
                                    // Shrinking is refused once a 4% step would go below the
                                    // recorded size: at width 300 with minimum 300, 288 is too
                                    // small.
                                    float newWidth = getWidth() * (1.0f - zoomStep * 2);
                                    float newHeight = getHeight() * (1.0f - zoomStep * 2);
                                    if (newWidth < minWidth || newHeight < minHeight)
                                        break;
                                    zoom(zoomStep, SCALE_DOWN);
                                }
                                oldSpacing = newSpacing;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int l_offset_x = 0;
                    int l_offset_y = 0;
                    // Snaps a view no taller than the screen back inside it vertically and records
                    // the jump for the animation. Top -40 with height 200 moves to 0, giving
                    // offset -40; top 650 with height 200 on an 800 screen moves to 600, giving
                    // offset 50.
                    if (getHeight() <= screenHeight) {
                        if (getTop() < 0) {
                            l_offset_y = getTop();
                            layout(getLeft(), 0, getRight(), getHeight() + 0);
                            l_offset_y -= getTop();
                        } else if (getBottom() > screenHeight) {
                            l_offset_y = getHeight() - screenHeight + getTop();
                            layout(getLeft(), screenHeight - getHeight(), getRight(), screenHeight);
                        }
                    }
                    // Snaps horizontally the same way; the offset comes from the old left edge, or
                    // from how far the right edge went past the screen width.
                    if (getWidth() <= screenWidth) {
                        if (getLeft() < 0) {
                            l_offset_x = getLeft();
                            layout(0, getTop(), getWidth() + 0, getBottom());
                        } else if (getRight() > screenWidth) {
                            l_offset_x = getWidth() - screenWidth + getLeft();
                            layout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                        }
                    }
                    if (l_offset_x != 0 || l_offset_y != 0) {
                        // Starts at the old position, given as an offset from the new frame, and
                        // slides to 0 over 500 ms, so the snap looks like a slide rather than a
                        // jump.
                        animation = new TranslateAnimation(l_offset_x, 0, l_offset_y, 0);
                        animation.setDuration(500);
                        startAnimation(animation);
                    }
                    mode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one finger of a pinch ends the gesture; the remaining finger does
                    // not drag until a new touch starts.
                    mode = MODE_NONE;
                    break;
            }
        } catch (IllegalArgumentException e) {
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
