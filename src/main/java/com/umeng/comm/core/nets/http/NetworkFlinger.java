package com.umeng.comm.core.nets.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * Sends {@link Request}s: enqueue sends in the background and delivers on the main thread, send
 * sends on the calling thread. toResponse builds the request's response class from the JSON.
 */
public abstract class NetworkFlinger {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public abstract <T extends Response> void enqueue(Request<T> request);

    public abstract <T extends Response> T send(Request<T> request);

    /** Builds the response of the request's class out of the JSON (null JSON too). */
    protected <T extends Response> T toResponse(Request<T> request, JSONObject json) {
        Class<T> clazz = request == null ? null : request.getResponseClass();
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(JSONObject.class).newInstance(json);
        } catch (Exception e) {
            throw new IllegalStateException("cannot build " + clazz.getName(), e);
        }
    }

    /** Tells the listener that the request starts (main thread) and adds the session cookie. */
    protected void prepareRequest(final Request<?> request) {
        if (!TextUtils.isEmpty(Constants.COOKIE)) {
            request.getHeaders().put("Cookie", Constants.COOKIE);
        }
        final FetchListener<?> listener = request.getListener();
        if (listener != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
    }

    /** Gives the response to the request's listener on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void deliverResponse(final Request request, final Response response) {
        final FetchListener listener = request.getListener();
        if (listener == null || request.isCancel()) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
