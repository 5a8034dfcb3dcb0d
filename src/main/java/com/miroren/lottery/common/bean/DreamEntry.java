/*
 * The alias accessors read and write the parent's remark, name and code, so a change made through
 * either class shows in the other. Only big/small and odd/even are stored by this subclass itself,
 * and they stay null until set.
 */
package com.miroren.lottery.common.bean;

/**
 * 一条梦境：dreamtable 的一行，与 ContactInfo 同一份数据（内容=remark，第一号码=name，第二号码=code），
 * 另带导入文本里的大小、单双。
 */
public class DreamEntry extends ContactInfo {

    private String bigOrSmall;

    private String oddOrEven;

    public String getContent() {
        return getRemark();
    }

    public void setContent(String content) {
        setRemark(content);
    }

    public String getFirstNumber() {
        return getName();
    }

    public void setFirstNumber(String firstNumber) {
        setName(firstNumber);
    }

    public String getSecondNumber() {
        return getCode();
    }

    public void setSecondNumber(String secondNumber) {
        setCode(secondNumber);
    }

    public String getBigOrSmall() {
        return bigOrSmall;
    }

    public void setBigOrSmall(String bigOrSmall) {
        this.bigOrSmall = bigOrSmall;
    }

    public String getOddOrEven() {
        return oddOrEven;
    }

    public void setOddOrEven(String oddOrEven) {
        this.oddOrEven = oddOrEven;
    }
}
