/*
 * Mutable holder for five text fields of a contact: name, phone, address, code and remark. Every
 * field starts null, and each setter stores its argument exactly as given, with no trimming,
 * format check or null check, so a phone or code of any shape is kept as is.
 */
package com.miroren.lottery.common.bean;

public class ContactInfo {

    private String name;

    private String phone;

    private String address;

    private String code;

    private String remark;

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
