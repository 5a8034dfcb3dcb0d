// Stand-in for the UpYun Android SDK (not served by any registry): a form upload (multipart POST of
// policy, signature and file) through the served okhttp3 to the URL it is given.
package com.upyun.library.common;

import com.upyun.library.exception.UpYunException;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadClient {

    private final OkHttpClient client = new OkHttpClient();

    public String fromUpLoad(File file, String url, String policy, String signature,
                             final UpProgressListener listener) throws IOException, UpYunException {
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy)
                .addFormDataPart("signature", signature)
                .addFormDataPart("file", file.getName(), listener == null ? fileBody : new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return fileBody.contentType();
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return fileBody.contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        final long total = contentLength();
                        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                            private long written;

                            @Override
                            public void write(Buffer source, long byteCount) throws IOException {
                                super.write(source, byteCount);
                                written += byteCount;
                                listener.onRequestProgress(written, total);
                            }
                        });
                        fileBody.writeTo(counting);
                        counting.flush();
                    }
                })
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new UpYunException(response.code() + ": " + text);
            }
            return text;
        }
    }
}
