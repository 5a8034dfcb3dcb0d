/*
 * Holds one user rule, made of a type index, a position index and the selected digits. clone
 * copies the digit array so that the copy and the original don't share it.
 */
package com.miroren.lottery.PositionChoseNumber;

/**
 * 单个规则化条件数据
 *
 */
public class RuleCondition {
    private int type;           // 号码组合类型，[0, 6]
    private int position;       // 位置
    private int[] digits;       // 数字组

    @Override
    public RuleCondition clone() {
        // digits must be set before cloning, because its length is read here.
        RuleCondition rule = new RuleCondition();
        rule.setType(this.type);
        rule.setPosition(this.position);
        int[] newDigits = new int[this.digits.length];
        for (int i = 0; i < digits.length; i++) {
            newDigits[i] = this.digits[i];
        }
        rule.setDigits(newDigits);
        return rule;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored array itself, so a caller that changes it also changes this rule.
     */
    public int[] getDigits() {
        return digits;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDigits(int[] digits) {
        this.digits = digits;
    }
}
