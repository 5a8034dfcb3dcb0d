/*
 * Tracks one selectable position by index, with separate selected and locked flags that both start
 * false. The flags are independent: locking does not block setSelected.
 */
package com.miroren.lottery.common.bean;

/**
 * 选号状态
 */
public class SelectionState {

    private int index;
    private boolean selected;
    private boolean locked;

    public SelectionState (int index) {
        this.index = index;
        this.selected = false;
        this.locked = false;
    }

    public int getIndex() {
        return index;
    }


    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the same flag as isSelected.
     */
    public boolean isChecked() {
        return selected;
    }

}
