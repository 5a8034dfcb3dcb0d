// Stand-in for the UpYun Android SDK (not served by any registry): builds the policy (Base64 of the
// parameters as JSON) and its signature (MD5 of policy&apiKey), uploads the file with UploadClient to
// host/bucket and reports the result on the main thread. The host is the setting FORM_HOST_KEY (default
// preferences; the start command and tests point it at the replacement server); without it the upload fails.
package com.upyun.library.common;

import android.app.ActivityThread;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.upyun.library.listener.SignatureListener;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.AsyncRun;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class FormUploader implements Runnable {

    public static final String FORM_HOST_KEY = "upyun_form_host";

    private final UploadClient client;
    private final File file;
    private final Map<String, Object> params;
    private final String apiKey;
    private final SignatureListener signatureListener;
    private final UpCompleteListener completeListener;
    private final UpProgressListener progressListener;

    public FormUploader(UploadClient client, File file, Map<String, Object> params, String apiKey,
                        SignatureListener signatureListener, UpCompleteListener completeListener,
                        UpProgressListener progressListener) {
        this.client = client;
        this.file = file;
        this.params = params;
        this.apiKey = apiKey;
        this.signatureListener = signatureListener;
        this.completeListener = completeListener;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        try {
            String policy = Base64.encodeToString(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP);
            String signature = apiKey != null ? md5(policy + "&" + apiKey) : signatureListener.getSignature(policy + "&");
            String host = PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication())
                    .getString(FORM_HOST_KEY, "");
            final String response = client.fromUpLoad(file, host + "/" + params.get("bucket"), policy, signature,
                    progressListener);
            AsyncRun.run(new Runnable() {
                @Override
                public void run() {
                    completeListener.onComplete(true, response);
                }
            });
        } catch (final Exception e) {
            AsyncRun.run(new Runnable() {
                @Override
                public void run() {
                    completeListener.onComplete(false, e.toString());
                }
            });
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
