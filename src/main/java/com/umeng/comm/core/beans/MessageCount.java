package com.umeng.comm.core.beans;

/** Unread message counters of the logged-in user. */
public class MessageCount extends BaseBean {
    public static final Creator<MessageCount> CREATOR = new BeanCreator<MessageCount>(MessageCount.class);
    public int unReadTotal;
    public int unReadNotice;
}
