/*
 * Parcelable record of a user's raw bet numbers: three independent integers (left, middle, right)
 * and a fixed array of seven digits. Index-based access goes through getDigit and setDigit, which
 * report out-of-range indexes with UNKNOWN or false rather than throwing. writeToParcel and the
 * private Parcel constructor move the same four fields in the same order, so the two must change
 * together.
 */
package com.miroren.lottery.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户投注原始号码
 */
public class Numbers implements Parcelable {

    private int leftValue;
    private int middleValue;
    private int rightValue;
    /**
     * Always exactly seven entries, all zero until set; the reference is final, but the contents
     * change through setDigit or the array from getDigits.
     */
    private final int[] digits = new int[7];

    public static final int UNKNOWN = -1;

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    // 根据索引返回值
    public int getDigit(int index) {
        if (index >= 0 && index < digits.length) {
            return digits[index];
        } else {
            return UNKNOWN;
        }
    }

    /**
     * Returns the internal array itself rather than a copy, so writes through it change this
     * object.
     */
    public final int[] getDigits() {
        return digits;
    }

    public String digitsToString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Digits are concatenated with no separator, so 1, 2, 3 followed by four zeros gives
        // 1230000; a value of 10 or -1 adds extra characters.
        for (int i = 0; i < digits.length; ++i) {
            stringBuffer.append(String.valueOf(digits[i]));
        }

        return stringBuffer.toString();
    }

    public int getMiddleValue() {
        return middleValue;
    }

    public int getLeftValue() {
        return leftValue;
    }

    public int getRightValue() {
        return rightValue;
    }

    /**
     * 设置digits的值
     */
    public boolean setDigit(int index, int value) {
        if (index >= 0 && index < digits.length) {
            digits[index] = value;
            return true;
        } else {
            return false;
        }
    }

    public void setMiddleValue(int middleValue) {
        this.middleValue = middleValue;
    }

    public void setLeftValue(int leftValue) {
        this.leftValue = leftValue;
    }

    public void setRightValue(int rightValue) {
        this.rightValue = rightValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(leftValue);
        dest.writeInt(middleValue);
        dest.writeInt(rightValue);
        dest.writeIntArray(digits);
    }

    public Numbers() {

    }

    private Numbers(Parcel in) {
        leftValue = in.readInt();
        middleValue = in.readInt();
        rightValue = in.readInt();
        // Fills the existing seven-slot array in place, which lets digits stay final; the parcel
        // must hold an array of that same length, as writeToParcel writes.
        in.readIntArray(digits);
    }

    public static final Parcelable.Creator<Numbers> CREATOR = new Parcelable.Creator<Numbers>() {
        @Override
        public Numbers createFromParcel(Parcel source) {
            return new Numbers(source);
        }

        @Override
        public Numbers[] newArray(int size) {
            return new Numbers[size];
        }
    };
}
