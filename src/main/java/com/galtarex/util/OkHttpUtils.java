/*
 * Wraps a single lazily created OkHttpClient to send asynchronous GET, form POST and text/xml POST
 * requests, and hands each result back on the Android main thread. Every public entry point builds
 * a Request and passes it to deliveryResult, which enqueues the call. On response the body is read
 * as a string and, depending on the type argument captured by the ResultCallback subclass, it is
 * passed on raw or parsed with Gson. Failures and parse errors both reach onFailure, and both
 * outcomes are posted through a main-looper Handler.
 */
package com.galtarex.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.umeng.comm.core.utils.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    /**
     * Shared instance, created on first use by getmInstance and kept for the life of the process.
     */
    private static OkHttpUtils mInstance;
    private Gson mGson;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private static final String TAG = "OkHttpUtils";

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mGson = new Gson();
        // Bound to the main looper so callbacks run on the UI thread, whatever thread OkHttp uses
        // for the response.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls cannot create two clients.
     */
    private static synchronized OkHttpUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public static void get(String url, ResultCallback callback) {
        OkHttpUtils.getmInstance().getRequest(url, callback);
    }

    private void getRequest(String url, ResultCallback callback) {
        Request request = new Request.Builder().url(url).build();
        deliveryResult(callback, request);
    }

    private void deliveryResult(final ResultCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("支付处理结果：", "请求失败，" + e.getMessage());
                sendFailCallback(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Log.d("支付处理结果：", "请求成功，" + response.code());
                    // The body is read whatever the HTTP status, so a non-2xx response still goes
                    // to the success path if it parses; the code is only logged.
                    String string = response.body().string();
                    // Subclasses declared as ResultCallback<String> get the raw body without Gson;
                    // a null callback throws here and, through the catch below, is silently
                    // dropped.
                    if (callback.mType == String.class) {
                        sendSuccessCallBack(callback, string);
                    } else {
                        // mType may be generic, e.g. new ResultCallback<List<Foo>>(){} makes Gson
                        // build a List of Foo from a JSON array.
                        Object o = mGson.fromJson(string, callback.mType);
                        sendSuccessCallBack(callback, o);
                    }
                } catch (final Exception e) {
                    sendFailCallback(callback, e);
                }
            }
        });
    }

    public static void post(String url, ResultCallback callback, String content) {
        OkHttpUtils.getmInstance().postRequest(url, callback, content);
    }

    private void postRequest(String url, ResultCallback callback, String content) {
        Request request = buildPostRequest(url, content);
        deliveryResult(callback, request);
    }

    public static void post(String url, ResultCallback callback, List<Param> params) {
        OkHttpUtils.getmInstance().postRequest(url, callback, params);
    }

    private void postRequest(String url, ResultCallback callback, List<Param> params) {
        Request request = buildPostRequest(url, params);
        deliveryResult(callback, request);
    }

    private Request buildPostRequest(String url, List<Param> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each pair is added in list order; duplicate keys are sent twice and an empty list gives
        // an empty form body.
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        FormBody canBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(canBody)
                .build();
    }

    private Request buildPostRequest(String url, String content) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/xml"), content);
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    private void sendFailCallback(final ResultCallback callback, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    private void sendSuccessCallBack(final ResultCallback callback, final Object obj) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        });
    }

    /**
     * Key/value pair for a form POST; the no-argument constructor leaves both fields null.
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Must be subclassed with a concrete type argument, typically as an anonymous class, because
     * the type is read from the subclass's generic superclass.
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // A raw subclass such as new ResultCallback(){} has a plain Class superclass with no
            // type argument to read, so construction fails.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Canonicalizing turns the reflected type into Gson's own Type implementation, which
            // fromJson accepts.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onFailure(Exception e);

        public abstract void onSuccess(T response);
    }
}
