// Stand-in for kankan android-wheel (not served by any registry): a vertical wheel that shows
// visibleItems items around the current one and scrolls by whole items, animated with its interpolator
// or, when enabled, by dragging.
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private Interpolator interpolator;
    private ValueAnimator scroller;
    private float dragStartY;
    private int dragStartItem;
    private boolean dragging;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            // A non-cyclic index out of range is clamped to the first or last item in this stub.
            // android-wheel instead leaves the current item unchanged.
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** Scrolls by itemsToScroll items from the current one, over time ms. */
    public void scroll(int itemsToScroll, int time) {
        if (scroller != null) {
            scroller.cancel();
        }
        final int start = currentItem;
        final int target = start + itemsToScroll;
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            l.onScrollingStarted(this);
        }
        scroller = ValueAnimator.ofFloat(0, itemsToScroll);
        scroller.setDuration(time);
        if (interpolator != null) {
            scroller.setInterpolator(interpolator);
        }
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCurrentItem(start + Math.round((Float) animation.getAnimatedValue()));
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scroller = null;
                setCurrentItem(target);
                for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                    l.onScrollingFinished(WheelView.this);
                }
            }
        });
        scroller.start();
    }

    /** When enabled, dragging moves the wheel by one item per item height. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or has no adapter this returns false, unlike android-wheel,
        // which returns true and so still consumes the gesture.
        if (!isEnabled() || viewAdapter == null || getHeight() == 0) {
            return false;
        }
        float itemHeight = (float) getHeight() / visibleItems;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                // Here the wheel jumps by whole items as the finger moves and does not fling on
                // release. android-wheel scrolls smoothly by pixels and flings.
                setCurrentItem(dragStartItem + Math.round((dragStartY - event.getY()) / itemHeight));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void rebuildItems() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            int index = cyclic ? ((i % count) + count) % count : i;
            View item = viewAdapter.getItem(index, null, this);
            if (item == null) {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
