/*
 * Turns flings seen by a GestureDetector into left or right swipe calls on the SwipeCallback given
 * at construction.
 */
package com.miroren.lottery.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	public interface SwipeCallback {
		public void onSwipeRight();
		public void onSwipeLeft();
	}

	SwipeCallback listener;
	
	public SwipeGestureListener(SwipeCallback listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		super.onDown(e);

		// Returning true claims the down event; without it GestureDetector stops tracking the
		// gesture and onFling is never reached.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {

		// Only the start and end x positions count; velocity and vertical movement are ignored, so
		// a one-pixel shift still fires, and equal x returns false, leaving the event unhandled.
		if (event1.getX() > event2.getX()) {
			listener.onSwipeLeft();
		} else if (event1.getX() < event2.getX()) {
			listener.onSwipeRight();
		} else {
			return false;
		}

		return true;
	}
}
