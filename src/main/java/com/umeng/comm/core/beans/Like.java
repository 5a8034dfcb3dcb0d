/*
 * Holds one like, adding only the liking user to the base bean; creator starts as null.
 */
package com.umeng.comm.core.beans;

public class Like extends BaseBean {
    public static final Creator<Like> CREATOR = new BeanCreator<Like>(Like.class);
    public CommUser creator;
}
