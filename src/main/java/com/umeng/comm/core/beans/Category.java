/*
 * Holds one category of the community: its name, icon url, description, creation time and custom
 * field, each starting as an empty string.
 */
package com.umeng.comm.core.beans;

public class Category extends BaseBean {
    public static final Creator<Category> CREATOR = new BeanCreator<Category>(Category.class);
    public String name = "";
    public String iconUrl = "";
    public String description = "";
    public String createTime = "";
    public String customField = "";
}
