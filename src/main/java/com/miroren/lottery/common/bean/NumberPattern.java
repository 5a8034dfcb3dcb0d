/*
 * Holds four integer group values and a text pattern, and tests a number string against that
 * pattern. In matchesPattern, each decimal digit in the pattern must match the same position in
 * the number, and any other pattern character accepts anything.
 */
package com.miroren.lottery.common.bean;

public class NumberPattern {

    private int groupOne;
    private int groupTwo;
    private int groupThree;
    private int groupFour;
    private String pattern;

    public int getGroupFour() {
        return groupFour;
    }

    public int getGroupOne() {
        return groupOne;
    }

    public int getGroupThree() {
        return groupThree;
    }

    public String getPattern() {
        return pattern;
    }

    public int getGroupTwo() {
        return groupTwo;
    }

    public boolean matchesPattern(String number) {
        if (number == null) return false;

        // Only the first pattern.length() characters are compared, so a longer number still
        // matches on its prefix, while a shorter one fails here before charAt could read past its
        // end. Example: pattern 1?3 matches 123 and 1234 but not 12.
        if (number.length() < pattern.length()) return false;

        // 模式中的数字位必须一致，其他字符视为通配
        for (int i = 0; i < pattern.length(); ++i) {
            char ch = pattern.charAt(i);
            if (ch >= '0' && ch <= '9') {
                if (ch != number.charAt(i)) return false;
            }
        }

        return true;
    }

    public void setGroupFour(int groupFour) {
        this.groupFour = groupFour;
    }

    public void setGroupOne(int groupOne) {
        this.groupOne = groupOne;
    }

    public void setGroupThree(int groupThree) {
        this.groupThree = groupThree;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setGroupTwo(int groupTwo) {
        this.groupTwo = groupTwo;
    }
}
