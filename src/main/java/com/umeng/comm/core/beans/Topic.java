/*
 * Holds one topic of the community: its text fields, whether the current user follows it, its
 * counts and its images.
 */
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class Topic extends BaseBean {
    public static final Creator<Topic> CREATOR = new BeanCreator<Topic>(Topic.class);
    public String name = "";
    public String desc = "";
    public String createTime = "";
    public boolean isFocused;
    /**
     * Counts are long, unlike the int counters of users and feeds.
     */
    public long feedCount;
    public long fansCount;
    public String icon = "";
    public String customField = "";
    public List<ImageItem> imageItems = new ArrayList<ImageItem>();
}
