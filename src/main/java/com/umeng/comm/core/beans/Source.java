package com.umeng.comm.core.beans;

/** Where a user's account comes from; sent by name as the login "source". */
public enum Source {
    SELF_ACCOUNT, WEIXIN, QQ, SINA, PHONE;

    /** The source of this name, or null. */
    public static Source convert(String name) {
        for (Source s : values()) {
            if (s.name().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }
}
