package com.privanix.paintpad.interfaces;

import com.privanix.paintpad.graphics.GaolatPath;
import com.privanix.paintpad.painttools.FirstCurrentPosition;

/** A pen whose stroke is rendered by a shape. */
public interface Shapable {
    GaolatPath getPath();

    FirstCurrentPosition getFirstLastPoint();

    void setShap(ShapesInterface shape);
}
