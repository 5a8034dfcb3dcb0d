package com.umeng.comm.core.imageloader.utils;

/** Cache keys of the image loader: the MD5 of an image url (same as core.utils.Md5Helper). */
public final class Md5Helper {

    private Md5Helper() {
    }

    public static String toMD5(String text) {
        return com.umeng.comm.core.utils.Md5Helper.toMD5(text);
    }
}
