package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.listeners.Listeners;

/**
 * Pull to refresh (SwipeRefreshLayout) around a list that also loads more when scrolled to its
 * end. Scroll direction changes go to an optional listener (1 = up, 0 = down).
 *
 * @param <T> the list view type
 */
public abstract class RefreshLayout<T extends AbsListView> extends SwipeRefreshLayout
        implements AbsListView.OnScrollListener {

    /** Called when the list reaches its end and more items may be loaded. */
    public interface OnLoadListener {
        void onLoad();
    }

    protected T mAbsListView;
    protected boolean isLoading = false;
    private OnLoadListener mOnLoadListener;
    private Listeners.OnResultListener mScrollDirectionListener;
    private int mLastFirstVisible = -1;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getListView();
    }

    /** Finds the view with this id in the layout; the list view found this way becomes the list. */
    @SuppressWarnings("unchecked")
    public View findRefreshViewById(int id) {
        View view = findViewById(id);
        if (view instanceof AbsListView) {
            attachList((T) view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    protected T getListView() {
        if (mAbsListView == null) {
            T list = (T) findList(this);
            if (list != null) {
                attachList(list);
            }
        }
        return mAbsListView;
    }

    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    protected void attachList(T list) {
        mAbsListView = list;
        mAbsListView.setOnScrollListener(this);
    }

    public abstract void setAdapter(ListAdapter adapter);

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setOnScrollDirectionListener(Listeners.OnResultListener listener) {
        mScrollDirectionListener = listener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        onLoadingChanged(loading);
    }

    /** Hook for subclasses showing the loading state (e.g. a footer). */
    protected void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollDirectionListener != null && mLastFirstVisible >= 0 && firstVisibleItem != mLastFirstVisible) {
            mScrollDirectionListener.onResult(firstVisibleItem > mLastFirstVisible ? 1 : 0);
        }
        mLastFirstVisible = firstVisibleItem;
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && visibleItemCount < totalItemCount;
        if (atEnd && !isLoading && !isRefreshing() && mOnLoadListener != null) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }
}
