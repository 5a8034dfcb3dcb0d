/*
 * Extends the platform web view so that one registered listener hears about every change in scroll
 * position. onScrollChanged lets the base view update first. It then forwards the same four values
 * to the listener the setter last stored. With no listener set, scrolling behaves as in the plain
 * view.
 */
package com.miroren.forum;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomScrollWebView extends WebView {

    public CustomScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * Holds at most one listener. Each setter call replaces it, and passing null stops the
     * forwarding.
     */
    ScrollListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public CustomScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomScrollWebView(Context context) {
        super(context);
    }
}
