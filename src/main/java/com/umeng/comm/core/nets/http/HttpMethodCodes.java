/*
 * Maps each HttpType ordinal to a fixed code (PUT 1, POST 2, GET 3, DELETE 4) that
 * setRequestMethod switches on. If a constant is missing at run time, its slot stays 0.
 */
package com.umeng.comm.core.nets.http;

import com.umeng.comm.core.nets.Request.HttpType;

class HttpMethodCodes{
    /**
     * Sized for four constants. Any ordinal of 4 or more would index past the end.
     */
    static int[] methodCodes = new int[4];
    static {
        try {
            methodCodes[HttpType.PUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCodes[HttpType.POST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCodes[HttpType.GET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCodes[HttpType.DELETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
