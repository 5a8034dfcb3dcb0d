/*
 * Mutable holder for a start and end time as longs, an integer count and a label. Nothing ties the
 * values together, so endTime before startTime or a negative count is kept as given, and numbers
 * read 0 until set.
 */
package com.miroren.lottery.common.bean;

public class TimeSpan {

    private long startTime;
    private long endTime;
    private int count;
    private String label;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
