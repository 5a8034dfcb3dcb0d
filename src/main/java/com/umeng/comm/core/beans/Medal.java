/*
 * Holds one medal a user can wear: name, description, image url and classify, each starting as an
 * empty string.
 */
package com.umeng.comm.core.beans;

public class Medal extends BaseBean {
    public static final Creator<Medal> CREATOR = new BeanCreator<Medal>(Medal.class);
    public String name = "";
    public String desc = "";
    public String imgUrl = "";
    public String classify = "";
}
