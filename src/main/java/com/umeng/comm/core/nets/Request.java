package com.umeng.comm.core.nets;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.http.HttpNetworkFlinger;
import com.umeng.comm.core.nets.http.NetworkFlinger;
import com.umeng.comm.core.utils.GaolatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the community server: a path under the base url, an HTTP method, body params and
 * headers. {@link #performAsync(Class)} sends it on the flinger's pool and hands the parsed
 * response to the listener on the main thread; {@link #perform(Class)} sends it on the calling
 * thread. GET and DELETE carry their params in the query, POST and PUT in the body.
 */
public class Request<T extends Response> {

    public enum HttpType {
        PUT, POST, GET, DELETE
    }

    private static final NetworkFlinger sFlinger = new HttpNetworkFlinger();

    protected final String TAG = getClass().getSimpleName();

    protected RequestParams mParams = new RequestParams();
    protected Map<String, String> mHeaders = new HashMap<String, String>();
    protected FetchListener<T> mListener;

    private HttpType mHttpType = HttpType.GET;
    private final String mPath;
    private String mBaseUrl;
    private final Map<String, String> mStatisticsParams = new LinkedHashMap<String, String>();
    private Class<T> mResponseClass;
    private boolean mParamsAttached;
    private volatile boolean mCancel;

    public Request(String path) {
        this(HttpType.GET, path, null);
    }

    public Request(String path, FetchListener<T> listener) {
        this(HttpType.GET, path, listener);
    }

    public Request(HttpType httpType, String path) {
        this(httpType, path, null);
    }

    public Request(HttpType httpType, String path, FetchListener<T> listener) {
        mHttpType = httpType;
        mPath = path == null ? "" : path;
        mListener = listener;
    }

    /** Adds a param; a List goes out as the key repeated, a Bundle as its own keys. */
    public void addBodyParams(String key, Object value) {
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            for (String k : bundle.keySet()) {
                mParams.addBodyParam(k, bundle.get(k));
            }
            return;
        }
        mParams.addBodyParam(key, value);
    }

    public void addFileParams(RequestParams.FilePair pair) {
        mParams.addFilePair(pair.mFileName, pair);
    }

    /** Params sent in the query of every method (e.g. the lottery a list is for). */
    public void setStatisticsParams(String key, String value) {
        if (value != null) {
            mStatisticsParams.put(key, value);
        }
    }

    public Map<String, String> getStatisticsParams() {
        return mStatisticsParams;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /** The base url set on this request, else the community server's. */
    public String getBaseUrl() {
        return mBaseUrl != null ? mBaseUrl : GaolatUtil.getGaolatServerUrl();
    }

    /** Base url + path, with the query: statistics params, the access token and, for GET/DELETE, the params. */
    public String generateUrl() {
        Uri.Builder builder = Uri.parse(getBaseUrl() + mPath).buildUpon();
        if (mHttpType == HttpType.GET || mHttpType == HttpType.DELETE) {
            for (Map.Entry<String, Object> entry : mParams.getBodyParams().entrySet()) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        builder.appendQueryParameter(entry.getKey(), String.valueOf(item));
                    }
                } else if (value != null) {
                    builder.appendQueryParameter(entry.getKey(), value.toString());
                }
            }
        }
        for (Map.Entry<String, String> entry : mStatisticsParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(Constants.REQUEST_ACCESS_TOKEN)) {
            builder.appendQueryParameter("access_token", Constants.REQUEST_ACCESS_TOKEN);
        }
        return builder.build().toString();
    }

    /** Lets the request put its params (once). */
    public void attachParams() {
        if (!mParamsAttached) {
            mParamsAttached = true;
            prepareParams();
        }
    }

    /** Hook for subclasses to fill mParams / mHeaders just before sending. */
    protected void prepareParams() {
    }

    public String getCacheKey() {
        return mHttpType + " " + generateUrl();
    }

    public boolean shouldCache() {
        return false;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public HttpType getHttpMethod() {
        return mHttpType;
    }

    public void setHttpType(HttpType httpType) {
        mHttpType = httpType;
    }

    public RequestParams getParams() {
        return mParams;
    }

    /** The body params as JSON. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : mParams.getBodyParams().entrySet()) {
                Object value = entry.getValue();
                json.put(entry.getKey(), value instanceof List ? new JSONArray((List<?>) value) : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean isCancel() {
        return mCancel;
    }

    public void cancel() {
        mCancel = true;
    }

    public FetchListener<T> getListener() {
        return mListener;
    }

    public Class<T> getResponseClass() {
        return mResponseClass;
    }

    /** Sends the request on the flinger's pool; the listener gets the response on the main thread. */
    public void performAsync(Class<T> responseClass) {
        mResponseClass = responseClass;
        sFlinger.enqueue(this);
    }

    /** Sends the request on this thread and gives the response (the listener is not called). */
    public T perform(Class<T> responseClass) {
        mResponseClass = responseClass;
        return sFlinger.send(this);
    }
}
