package com.privanix.paintpad.painttools;

import java.io.Serializable;

/** Where a stroke started and where it is now, as fractions of the view width. */
public class FirstCurrentPosition implements Serializable {
    private static final long serialVersionUID = 1L;
    public float firstX;
    public float firstY;
    public float currentX;
    public float currentY;
}
