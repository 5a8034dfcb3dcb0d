package com.miroren.lottery.tugui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose drag-to-scroll over its children can be switched off at runtime; it starts off.
 */
public class TuguiScrollview extends ScrollView {
	

	private boolean scrollable=false;
	
	
	public TuguiScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public TuguiScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TuguiScrollview(Context context) {
		super(context);
	}

	public boolean getScrollable() {
		return scrollable;
	}


	/**
	 * When scrollable is false, touches are never intercepted from children, so they get every
	 * event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable;
	}



	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
