/*
 * Mutable holder for a label with an integer minimum, maximum and step. Values are stored exactly
 * as given, so nothing keeps minValue at or below maxValue or step above zero, and all three read
 * 0 until set.
 */
package com.miroren.lottery.common.bean;

public class ResultRecord {

    private String label;
    private int minValue;
    private int maxValue;
    private int step;

    public int getStep() {
        return step;
    }

    public int getMinValue() {
        return minValue;
    }

    public String getLabel() {
        return label;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
