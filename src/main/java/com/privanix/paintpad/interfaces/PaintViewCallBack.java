package com.privanix.paintpad.interfaces;

/** Tells the screen about the paint view's touches. */
public interface PaintViewCallBack {
    void onHasDraw();

    void onTouchDown();
}
