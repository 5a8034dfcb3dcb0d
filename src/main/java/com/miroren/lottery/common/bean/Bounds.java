/*
 * Mutable holder for four integer edges (left, top, right, bottom), each zero until set; setters
 * store values unchecked, so nothing keeps left below right or top below bottom.
 */
package com.miroren.lottery.common.bean;

public class Bounds {

    private int left;

    private int top;

    private int right;

    private int bottom;

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
