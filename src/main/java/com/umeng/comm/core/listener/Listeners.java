package com.umeng.comm.core.listener;

/**
 * Second name of the SDK's callback types ({@link com.umeng.comm.core.listeners.Listeners}),
 * used by the prediction screens.
 */
public class Listeners extends com.umeng.comm.core.listeners.Listeners {

    /** See {@link com.umeng.comm.core.listeners.Listeners.LoginOnViewClickListener}. */
    public static abstract class LoginOnViewClickListener
            extends com.umeng.comm.core.listeners.Listeners.LoginOnViewClickListener {
    }
}
