package com.umeng.comm.core.listener;

/**
 * Second name of the SDK's callback types ({@link com.umeng.comm.core.listeners.Listeners}),
 * used by the prediction screens.
 */
public class Listeners extends com.umeng.comm.core.listeners.Listeners {
}
