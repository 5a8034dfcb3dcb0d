/*
 * Uploads a bitmap as the user's avatar, taking one of two routes chosen by
 * CommConfig.getUploadPolicy(). Under policy 0 it POSTs to a fixed external upload URL with an
 * Authorization token, a random name, a size and the bytes as "content". Under any other policy it
 * sends a PUT to "v2/user/icon" with the bytes as file "icon". generateUrl and prepareParams each
 * read the policy separately, so URL and body match only if the policy stays the same between the
 * two calls.
 */
package com.umeng.comm.core.nets.requests;

import android.graphics.Bitmap;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.utils.BitmapUtils;

import java.util.UUID;

/**
 * 上传头像请求
 */
public class AvatarRequest extends Request<PortraitUploadResponse> {

    private String token;
    private Bitmap icon;

    public AvatarRequest(HttpType httpType, String uri, Listeners.FetchListener<PortraitUploadResponse> listener, String token, Bitmap icon) {
        super(HttpType.PUT, "v2/user/icon", listener);
        this.token = token;
        this.icon = icon;
    }

    @Override
    public String generateUrl() {
        if(CommConfig.getUploadPolicy() == 0) {
            return "http://upload.media.aliyun.com/api/proxy/upload";
        }
        return super.generateUrl();
    }

    @Override
    protected void prepareParams() {
        if (CommConfig.getUploadPolicy() == 0) {
            setHttpType(HttpType.POST);
            mHeaders.put("Authorization", token);
            // A random UUID names the uploaded object, so repeated uploads of the same image get
            // distinct names.
            String name = UUID.randomUUID().toString();
            mParams.addBodyParam("name", name);
            // "size" is the byte length of the encoded bitmap that is also attached below as
            // "content".
            mParams.addBodyParam("size", BitmapUtils.bitmapToBytes(icon).length);
            addFileParams(new RequestParams.FilePair("content",BitmapUtils.bitmapToBytes(icon)));
        } else {
            addFileParams(new RequestParams.FilePair("icon",BitmapUtils.bitmapToBytes(icon)));
        }
        super.prepareParams();
    }
}
