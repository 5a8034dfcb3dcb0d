/*
 * Sends Request objects over HttpURLConnection and turns the JSON reply into the request's
 * Response type. enqueue hands a RequestTask to a shared thread pool, and that task calls send.
 * send validates the URL, attaches params, serves or stores results in a static cache keyed by the
 * request's cache key, and otherwise calls requestJson. executeHttp adds a timestamp and an MD5
 * signature to the URL, then sets method, headers and timeouts. For POST/PUT it writes a form,
 * multipart or single "content" body, and finally parses the reply. Failures caught in requestJson
 * become an err_code/err_msg JSON object instead of propagating.
 */
package com.umeng.comm.core.nets.http;

import android.net.Uri;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.MD5Util;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes Http requests with HttpURLConnection and returns {@link Response}.
 * For each {@link Request}, it will attach the parameters, and then set the
 * HTTP type, the request headers, and a body for POST/PUT requests.
 */
public class HttpNetworkFlinger extends NetworkFlinger {

    private static final String LOG_TAG = "com.umeng.comm.core.nets.a.d";

    /**
     * One pool is shared by every instance and sized to the processor count. Requests beyond that
     * many wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors());
    /**
     * The cache is static, so entries are shared by all instances and live for the process. This
     * class only adds entries and never removes them.
     */
    private static Map<String,Response> responseCache = new ConcurrentHashMap<String, Response>();

    /** 多文件上传时的boundary */
    private static String boundary = UUID.randomUUID().toString();

    /** 文件上传使用的换行符 */
    private static final String LINE_END = "\r\n";

    /**
     * Read only in generateSign, where it adds a log of the signed string without the secret.
     */
    private boolean debugEnabled = false;

    @Override
    public <T extends Response> void enqueue(final Request<T> request) {
        // Returns at once. RequestTask later prepares, sends and delivers the request on a pool
        // thread.
        executor.execute(new RequestTask(this,request));
    }

    private String extractPath(String url){
        Uri uri = Uri.parse(url);
        return uri.getPath();
    }

    /**
     * Builds a failure with err_code -1 and a localized message. send also calls this with a null
     * request, and that null is passed on to toResponse.
     */
    private <T extends Response> T errorResponse(Request<T> request){
        String errMsg = ResFinder.getString("umeng_comm_invalid_req");
        return toResponse(request, buildErrorJson(errMsg, -1));
    }

    /**
     * Runs synchronously on the calling thread. An invalid request yields an err_code -1 response
     * rather than an exception.
     */
    @Override
    public <T extends Response> T send(final Request<T> request) {
        if (request == null) {
            Log.e(LOG_TAG, "### The Http request is null.");
            return errorResponse(request);
        }

        String url = request.getBaseUrl();
        // Also rejects the literal text "null", which is what concatenating a null reference into
        // a string produces.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            Log.e("", " =====>  无效的网络请求的地址: url = " + url);
            return errorResponse(request);
        }

        // attachParams runs here, before the cache key is read and before executeHttp reads params
        // for the signature and body.
        request.attachParams();
        String key = request.getCacheKey();
        // A hit skips the network and returns the very Response object stored earlier, cast
        // unchecked to T.
        if (request.shouldCache() && responseCache.containsKey(key)) {
            return (T) responseCache.get(key);
        }
        // requestJson does not throw. It gives the reply JSON, an error JSON, or null when the
        // scheme is not http/https or the status is not 200.
        T response = toResponse(request, requestJson(request));

		/* Cache the response corresponding to the request. */
        if (request.shouldCache() && response != null && response.errCode == 0) {
            // Only responses with errCode 0 are stored, so a failed request goes to the network
            // again next time.
            responseCache.put(key, response);
        }
        return response;
    }

    /**
     * Returns the MD5 of "METHOD:path:seconds:", followed by the sorted body query for POST/PUT,
     * then the app secret. For example, a GET of /v1/feed with ct = 12345 ms signs
     * "GET:/v1/feed:12:" plus the secret. The seconds must match the _t_ value in the URL, which
     * is why executeHttp passes the same ct. If MD5 is unavailable, the signature is an empty
     * string.
     */
    private String generateSign(Request request,long milliseconds ){
        String mymd5 = "";
        if(isBodyMethod(request)){
            try {
                String content = request.getHttpMethod().toString().toUpperCase()+":"+extractPath(request.generateUrl())+":"+milliseconds/1000+":"+toQueryString(request.getParams().getBodyParams())+":"+ Constants.UMENG_SECRET;
                mymd5 = MD5Util.getMD5(content);
                Log.d("myMd5Str=",mymd5);
                if(debugEnabled) {
                    Log.e("xxxxxx", request.getHttpMethod().toString().toUpperCase() + ":" + extractPath(request.generateUrl()) + ":" + milliseconds / 1000 + ":" + toQueryString(request.getParams().getBodyParams()));
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }else{
            try {
                String content = request.getHttpMethod().toString().toUpperCase()+":"+extractPath(request.generateUrl())+":"+milliseconds/1000+":"+ Constants.UMENG_SECRET;
                mymd5 = MD5Util.getMD5(content);
                Log.d("myMd5Str=",mymd5);
                if(debugEnabled) {
                    Log.e("xxxxxx", request.getHttpMethod().toString().toUpperCase() + ":" + extractPath(request.generateUrl()) + ":" + milliseconds / 1000);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return mymd5;
    }

    /**
     * True when there is at least one form field or one file pair. writeBody uses this to choose
     * between a form or multipart body and the single "content" field.
     */
    private boolean hasBodyParams(Request<?> request) {
        return request.getParams().getBodyParams().size() > 0
                || request.getParams().getFileParams().size() > 0;
    }

    /**
     * Only POST and PUT carry a body. The same test decides whether body params are signed,
     * whether doOutput is set and whether a body is written.
     */
    private boolean isBodyMethod(Request<?> request) {
        return request.getHttpMethod() == HttpType.POST || request.getHttpMethod() == HttpType.PUT;
    }

    /**
     * Replaces the process-wide multipart boundary for every later upload from any instance. The
     * new value must not appear inside any part's content.
     */
    public static void setBoundary(String key) {
        boundary = key;
    }

    private JSONObject executeHttp(Request<?> request) throws IOException, JSONException {
        StringBuilder urlBuilder = null;
        // The clock is read once, so the _t_ value and the signature use the same second.
        long ct = System.currentTimeMillis();
        String url = request.generateUrl();
        urlBuilder = new StringBuilder(url);
        // Signing params follow an existing query with "&" or start one with "?". For example,
        // ".../feed?page=1" becomes ".../feed?page=1&_t_=12&_e_=md5&_s_=<md5>".
        if (url.contains("?")) {
            urlBuilder.append("&");
            urlBuilder.append("_t_="+(ct/1000)+"&");
            urlBuilder.append("_e_=md5&");
            urlBuilder.append("_s_="+generateSign(request,ct));
        } else {
            urlBuilder.append("?");
            urlBuilder.append("_t_="+(ct/1000)+"&");
            urlBuilder.append("_e_=md5&");
            urlBuilder.append("_s_="+generateSign(request,ct));
        }

        String fullURL = urlBuilder.toString();
        HttpURLConnection httpUrlConnection;
        // The scheme is checked case-insensitively on the base URL, not the full URL. Any other
        // scheme returns null.
        if (request.getBaseUrl().toLowerCase().startsWith("http://")) {
            httpUrlConnection = (HttpURLConnection) new URL(fullURL).openConnection();
        } else if (request.getBaseUrl().toLowerCase().startsWith("https://")) {
            httpUrlConnection = (HttpsURLConnection) new URL(fullURL).openConnection();
        } else {
            Log.e("umeng", "requests should start with http:// or https://");
            return null;
        }
        // 根据request的类型设置Http请求类型，包括post, put, delete,get
        setRequestMethod(request, httpUrlConnection);

        // 根据request设置http的请求头
        setHeaders(httpUrlConnection, request.getHeaders(), request);

        // Timeouts and doOutput must be set before writeRequestBody opens the output stream,
        // because HttpURLConnection refuses setup changes once it is connected.
        configureConnection(httpUrlConnection, request);

        // The finally block disconnects even when writing or parsing throws, and the exception
        // then reaches requestJson.
        try {
            if (isBodyMethod(request)) {
                writeRequestBody(request, httpUrlConnection);
            }

            // 发送请求，并返回请求之后的数据
            return parseResponse(httpUrlConnection);
        } finally {
            httpUrlConnection.disconnect();
        }
    }

    /**
     * Timeouts give err_code -102 with the time-out message. Any other exception gives -101 with
     * the generic failure message.
     */
    protected JSONObject requestJson(Request<?> request) {
        logRequest(request);

        int errCode = -102;
        String errMsg;

        try {
            // 执行请求
            return executeHttp(request);
        } catch (ConnectTimeoutException e) {
            Log.e(LOG_TAG, "服务器连接超时,请检查您的网络~");
            errCode = -102;
            errMsg = ResFinder.getString("umeng_comm_http_time_out");
        } catch (SocketTimeoutException e1) {
            Log.e(LOG_TAG, "服务器连接超时,请检查您的网络~socket time out"+e1.getMessage());
            errCode = -102;
            errMsg = ResFinder.getString("umeng_comm_http_time_out");
        } catch (Exception e) {
            errCode = -101;
            errMsg = ResFinder.getString("umeng_comm_http_req_failed");
            e.printStackTrace();
        }
        return buildErrorJson(errMsg, errCode);
    }

    protected void logRequest(Request<?> request) {
        Log.i(LOG_TAG, "### HTTP请求 : url = " + request.getBaseUrl() + ", 请求方法 : "
                + request.getHttpMethod().toString() + ", params : " + request.getParams().getBodyParams() + ", static : " + request.getStatisticsParams() + ", headers = "
                + request.getHeaders());
    }

    /**
     * Produces {"err_msg": ..., "err_code": ...}. If put throws, the object is still returned with
     * whatever fields were already set.
     */
    private JSONObject buildErrorJson(String errMsg, int errCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("err_msg", errMsg);
            jsonObject.put("err_code", errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * If the type's code is 0, no case matches and the connection keeps HttpURLConnection's
     * default method, GET.
     */
    protected void setRequestMethod(Request<?> request, HttpURLConnection httpURLConnection)
            throws ProtocolException {
        switch (HttpMethodCodes.methodCodes[request.getHttpMethod().ordinal()]) {
            case 2:
                httpURLConnection.setRequestMethod("POST");
                break;
            case 1:
                httpURLConnection.setRequestMethod("PUT");
                break;
            case 3:
                httpURLConnection.setRequestMethod("GET");
                break;
            case 4:
                httpURLConnection.setRequestMethod("DELETE");
        }
    }

    /**
     * doOutput is enabled only for POST/PUT, using the same test that writeRequestBody and
     * executeHttp use.
     */
    private void configureConnection(HttpURLConnection httpURLConnection, Request<?> request) {
        // 设置连接超时时间
        httpURLConnection.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
        // 设置数据获取超时时间
        httpURLConnection.setReadTimeout(Constants.SOCKET_READ_TIME_OUT);

        if (isBodyMethod(request)) {
            httpURLConnection.setDoOutput(true);
        }
    }

    /**
     * Only status 200 is read, and any other status returns null without reading the body. The
     * body is decompressed according to Content-Encoding (gzip, deflate, otherwise plain) and
     * parsed as a JSON object. An empty body gives null, and non-JSON text throws JSONException.
     */
    protected JSONObject parseResponse(HttpURLConnection httpURLConnection) throws IOException,
            JSONException {
        // getResponseCode sends the request if it has not been sent yet. The second call reuses
        // the stored status.
        httpURLConnection.getResponseCode();
        JSONObject json = null;
        int status = httpURLConnection.getResponseCode();
        if (status == 200) {
            Log.d("http","Umeng http response 200");
            String contentEncoding = httpURLConnection.getContentEncoding();
            if (!TextUtils.isEmpty(contentEncoding)) {
                InputStream is = null;
                if (contentEncoding.equalsIgnoreCase("gzip")) {
                    // 使用GZIPInputStream解析返回的数据
                    Log.i(LOG_TAG, "  Use GZIPInputStream get data....");
                    is = new GZIPInputStream(
                            httpURLConnection.getInputStream());
                } else if (contentEncoding.equalsIgnoreCase("deflate")) {
                    // 使用InflaterInputStream解析返回的数据
                    Log.i(LOG_TAG, "  Use InflaterInputStream get data....");
                    is = new InflaterInputStream(
                            httpURLConnection.getInputStream());
                } else {
                    is = new BufferedInputStream(httpURLConnection.getInputStream());
                }
                String response = NetworkUtils.convertStreamToString(is);
                Log.d("friend","NetworkFlinger response:"+response);
                if (!TextUtils.isEmpty(response)) {
                    json = new JSONObject(response);
                }
                // Cookies are captured only in this branch, when the reply carries a
                // Content-Encoding header. The joined value replaces the global Constants.COOKIE.
                Map<String,List<String>> headersMap = httpURLConnection.getHeaderFields();
                List<String> cookies = headersMap.get("Set-Cookie");
                if (cookies != null) {
                    Constants.COOKIE = joinCookies(cookies);
                }
            } else {
                // 默认从BufferedInputStream中获取数据
                String response = NetworkUtils
                        .convertStreamToString(new BufferedInputStream(httpURLConnection
                                .getInputStream()));
                if (!TextUtils.isEmpty(response)) {
                    json = new JSONObject(response);
                }
            }
        }

        httpURLConnection.disconnect();
        return json;
    }

    /**
     * The Content-Type is set before getOutputStream because properties cannot change after
     * connecting. It also overrides any Content-Type passed in request headers, since setHeaders
     * ran earlier.
     */
    protected void writeRequestBody(Request<?> request, HttpURLConnection httpURLConnection)
            throws UnsupportedEncodingException, IOException {
        if (isBodyMethod(request)) {
            // Multipart with the shared boundary is used if there is any file pair; otherwise the
            // body is urlencoded.
            List<RequestParams.FilePair> fileParams = request.getParams().getFileParams();
            if (fileParams != null && !fileParams.isEmpty()) {
                httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                        + boundary);
            } else {
                httpURLConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            }
            // This stream is closed later by writeBody or writeMultipartEnd, not here.
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            writeBody(httpURLConnection, outputStream, request);
        }
    }

    /**
     * Collects one text part per non-null value into a single string and skips null values. A List
     * value produces one part per element under the same name. The string is written with the
     * platform default charset.
     */
    private void writeMultipartParams(OutputStream stream, Map<String, Object> params)
            throws UnsupportedEncodingException, IOException {
        StringBuilder builder = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            Object value = params.get(key);
            if (value != null) {
                if (isList(value)) {
                    Log.e(LOG_TAG, "### 同名参数列表 :" + value);
                    // 同名参数列表，每个值写成一个表单段
                    appendMultipartList(builder, key, (List<String>) value);
                } else {
                    // 普通键值对写成一个表单段
                    appendFormPart(builder, key, params.get(key).toString(),
                            boundary);
                }
            }
        }
        stream.write(builder.toString().getBytes());
    }

    /**
     * Concatenates the cookie strings in list order with no separator added.
     */
    private String joinCookies(List<String> cookies){
        String totalCookies = "";
        for(String cookie:cookies){
            totalCookies = totalCookies + cookie;
        }
        return totalCookies;
    }

    private void appendMultipartList(StringBuilder builder, String key, List<String> values)
            throws UnsupportedEncodingException {
        for (String value : values) {
            appendFormPart(builder, key, value, boundary);
        }
    }

    /**
     * Repeats the key once per value, so tag=[a,b] gives tag=a&tag=b.
     */
    private void appendQueryList(String key, List<String> values, Uri.Builder builder)
            throws UnsupportedEncodingException {
        for (String value : values) {
            appendQueryParam(key, value, builder);
        }
    }

    /**
     * With file pairs, it writes the text parts, then the file parts, then the closing boundary.
     * With only form fields, it writes urlencoded pairs, and writeFileParams has nothing to add.
     * With neither, it sends the request's toJson text as one urlencoded "content" field.
     */
    private void writeBody(HttpURLConnection httpURLConnection, OutputStream stream,
                        Request<?> request)
            throws UnsupportedEncodingException, IOException {
        // A null JSON becomes an empty string, so the "content" field is still sent.
        String body = request.toJson() == null ? "" : request.toJson().toString();
        Map<String, Object> params = request.getParams().getBodyParams();
        if (hasBodyParams(request)) {
            List<RequestParams.FilePair> fileParams = request.getParams().getFileParams();
            if (fileParams != null && !fileParams.isEmpty()) {
                // write the params
                writeMultipartParams(stream, params);
                // writing the files
                writeFileParams(stream, request.getParams().getFileParams());
                // end the multipart
                writeMultipartEnd(stream, boundary);
            } else {
                // write the params
                writeFormParams(stream, params);
                // writing the files
                writeFileParams(stream, request.getParams().getFileParams());
                stream.flush();
                stream.close();
            }
        } else {
            Log.d("net","url request:"+request.getBaseUrl());
            // Uri.Builder percent-encodes the JSON text, and getEncodedQuery yields "content=..."
            // with no leading "?".
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("content",body);
            stream.write(builder.build().getEncodedQuery().getBytes());
            stream.flush();
            stream.close();
        }
    }

    private boolean isList(Object value) {
        return value instanceof List;
    }

    /**
     * Values become text through toString and are percent-encoded by Uri.Builder. List values
     * repeat their key, and pairs are joined with "&".
     */
    private void writeFormParams(OutputStream stream, Map<String, Object> formParams)
            throws UnsupportedEncodingException, IOException {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = formParams.keySet();
        Uri.Builder builder = new Uri.Builder();
        for (String key : keys) {
            Object value = formParams.get(key);
            if (value != null) {
                if (isList(value)) {
                    // 同名字段
                    appendQueryList(key, (List) value, builder);
                } else {
                    appendQueryParam(key, formParams.get(key).toString(), builder);
                }
            }
        }
        sb.append(builder.build().getEncodedQuery());
        stream.write(sb.toString().getBytes());

    }

    /**
     * Skips pairs whose data is null or empty. A missing file name is replaced by the current time
     * in milliseconds.
     */
    private void writeFileParams(OutputStream stream, List<RequestParams.FilePair> fileParams)
            throws IOException {
        for (RequestParams.FilePair pair : fileParams) {
            byte[] bytes = pair.mBinaryData;
            if (bytes != null && bytes.length >= 1) {
                String filename = pair.mFileName;
                if (TextUtils.isEmpty(filename)) {
                    filename = "" + System.currentTimeMillis();
                }
                writeFilePart(filename, bytes, boundary, stream);
            }
        }
    }

    /**
     * The fixed headers are set first, so a request header with the same name overrides them.
     */
    private void setHeaders(HttpURLConnection httpURLConnection, Map<String, String> headers,
            Request<?> request) {

        // 指定传输的内容是压缩的，使压缩的内容一般是gzip格式的。
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // 保持长连接
        httpURLConnection.setRequestProperty("Keep-Alive", "true");

        if (headers != null && headers.size() > 0) {
            Iterator<String> keyIters = headers.keySet().iterator();
            while (keyIters.hasNext()) {
                String key = keyIters.next();
                httpURLConnection.setRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * The platform's default verifier, installed by setupSsl.
     */
    static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Null key and trust managers make SSLContext use the platform defaults. On any failure the
     * stack trace is printed and the connection keeps its existing socket factory and verifier.
     */
    private void setupSsl(HttpsURLConnection conn) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            conn.setSSLSocketFactory(context.getSocketFactory());
            conn.setHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one text part: "--boundary", the disposition with the field name, a UTF-8 text type,
     * 8bit encoding, a blank line, the value, then CRLF. For field "name" with value "Tom", the
     * body of the part is "Tom" followed by CRLF.
     */
    private void appendFormPart(StringBuilder builder, String key, String value, String boundary) {
        boundary = "--" + boundary;
        builder.append(boundary);
        builder.append(LINE_END);
        builder.append("Content-Disposition: form-data; name=\"").append(key).append("\"");
        builder.append(LINE_END);
        builder.append("Content-Type: text/plain; charset=").append("UTF-8");
        builder.append(LINE_END);
        builder.append("Content-Transfer-Encoding: 8bit").append(LINE_END);
        builder.append(LINE_END);
        builder.append(value);
        builder.append(LINE_END);
    }

    private void appendQueryParam(String key, String value, Uri.Builder builder) {
        builder.appendQueryParameter(key, value);
    }

    /**
     * The file name serves as both the field name and the filename. The headers are written as
     * text, then the raw bytes, then a CRLF that ends the part before the next delimiter.
     */
    private void writeFilePart(String fileName, byte[] fileBinary, String boundary,
            OutputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary);
        sb.append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"");
        sb.append(fileName);
        sb.append("\"; filename=\"");
        sb.append(fileName);
        sb.append("\"");
        sb.append(LINE_END);
        sb.append("Content-Type: application/octet-stream");
        sb.append(LINE_END);
        sb.append("Content-Transfer-Encoding: binary");
        sb.append(LINE_END);
        sb.append(LINE_END);
        stream.write(sb.toString().getBytes());
        stream.write(fileBinary);
        stream.write(LINE_END.getBytes());
    }

    /**
     * The closing delimiter is the boundary with "--" on both sides. Closing the stream here
     * finishes the upload, so nothing can be written after it.
     */
    private void writeMultipartEnd(OutputStream stream, String boundary) throws IOException {
        String nterminal = "--" + boundary + "--";
        stream.write(nterminal.getBytes());
        stream.write(LINE_END.getBytes());
        stream.flush();
        stream.close();
    }

    /**
     * Sorts the keys with a TreeMap so the signature does not depend on map order. Values are not
     * URL-encoded, each List element repeats its key, Entry.toString supplies "key=value", and the
     * trailing "&" is removed. For example, {b=2, a=[x,y]} gives a=x&a=y&b=2.
     */
    private String toQueryString(Map<String,Object> parameters){
        StringBuilder queryBuilder = new StringBuilder();
        TreeMap<String,Object> map = new TreeMap<String, Object>(parameters);
        Log.e("xxxxxx","map="+map.toString());
        for (Map.Entry<String,Object> entry:map.entrySet()) {
            if (this.isList(entry.getValue())){
                List<String> values = (List<String>) entry.getValue();
                for (String item:values){
                    queryBuilder.append(entry.getKey());
                    queryBuilder.append("=");
                    queryBuilder.append(item);
                    queryBuilder.append("&");
                }
            }else{
                queryBuilder.append(entry.toString());
                queryBuilder.append("&");
            }
        }
        if(!TextUtils.isEmpty(queryBuilder.toString())){
            queryBuilder.deleteCharAt(queryBuilder.toString().length()-1);
        }
        return queryBuilder.toString();
    }

    protected boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
