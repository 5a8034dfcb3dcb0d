/*
 * Turns local image paths into uploaded ImageItems one path at a time, blocking the calling
 * thread. For each path it may first ask the server for a token, then sends the image and appends
 * whatever items the response holds; the context argument is not used. The returned list can be
 * shorter than paths, or empty.
 */
package com.umeng.comm.core.image;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.requests.UploadImageRequest;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.TokenResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads each image with {@link UploadImageRequest}; under upload policy 0 it first fetches the
 * upload token. An image that fails is left out of the result.
 */
public class DefaultImageUploader implements ImageUploader {

    @Override
    public List<ImageItem> upload(Context context, List<String> paths) {
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (String path : paths) {
            String token = null;
            // The policy is read again for each image, so under policy 0 a token is fetched per
            // image rather than once per call.
            if (CommConfig.getUploadPolicy() == 0) {
                TokenResponse tokenResponse = new Request<TokenResponse>("v2/user/upload_image")
                        .perform(TokenResponse.class);
                if (tokenResponse == null || tokenResponse.errCode != 0) {
                    // A failed token request skips only this image; the loop goes on with the next
                    // path.
                    continue;
                }
                token = tokenResponse.getToken();
            }
            // Under any policy other than 0 the token stays null.
            UploadImageRequest request = new UploadImageRequest(token);
            request.setImagePath(path);
            ImageResponse response = request.perform(ImageResponse.class);
            if (response != null && response.errCode == 0 && response.result != null) {
                // All items of a successful response are added, in the order of paths; a failed or
                // empty response adds nothing.
                items.addAll(response.result);
            }
        }
        return items;
    }
}
