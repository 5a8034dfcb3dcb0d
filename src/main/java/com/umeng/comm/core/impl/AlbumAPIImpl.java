/*
 * Fetches a user's album list and uploads images to the server, either from a file path or from a
 * Bitmap. The blocking path upload first builds a signed parameter map with getUpImgToken and
 * hands it to UploadImageUpRequest. The asynchronous uploads branch on
 * CommConfig.getUploadPolicy(). Under policy 0 they first request a token from
 * "v2/user/upload_image" and then send the image with it. Under any other policy they upload in
 * one step with a null token. The token field is shared by both asynchronous overloads and is
 * overwritten by every successful token callback.
 */
package com.umeng.comm.core.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.comm.core.AlbumAPI;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.requests.AccessTokenRequest;
import com.umeng.comm.core.nets.requests.UploadImageRequest;
import com.umeng.comm.core.nets.requests.UploadImageUpRequest;
import com.umeng.comm.core.nets.responses.AccessTokenResponse;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.ImageUpResponse;
import com.umeng.comm.core.nets.responses.TokenResponse;

import java.util.HashMap;
import java.util.Map;

class AlbumAPIImpl implements AlbumAPI {

    /**
     * Latest token received in a token callback. Each upload request is built with the token it
     * was handed, so this field only records the most recent value.
     */
    private String token;

    @Override
    public void fetchAlbums(String uid, Listeners.FetchListener<AlbumResponse> listener) {
        // Asks the album endpoint for Constants.COUNT albums of the user given as fuid; the parsed
        // AlbumResponse goes to the listener.
        Request<AlbumResponse> request = new Request<>("v2/user/album", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("fuid", uid);
        request.performAsync(AlbumResponse.class);
    }

    @Override
    public ImageResponse uploadImage(String path) {
        // Both network steps here are synchronous and block the caller. If the token request
        // returns null, the map is empty and the upload is still attempted with it.
        Map<String, Object> upImgToken = getUpImgToken();
        UploadImageUpRequest request = new UploadImageUpRequest(upImgToken);
        request.setImagePath(path);
        return request.upImage();
    }

    @Override
    public void uploadImage(final String imgUri,final Listeners.SimpleFetchListener<ImageResponse> listener) {
        // Policy 0 takes two asynchronous steps, token and then upload. Three failures
        // short-circuit with an ImageResponse built from null: a null response, a nonzero errCode,
        // or an empty token. On each of them the listener is notified once and no upload is sent.
        if(CommConfig.getUploadPolicy() == 0){
           Request<TokenResponse>  req =  new Request<>("v2/user/upload_image",new Listeners.SimpleFetchListener<TokenResponse>() {
                @Override
                public void onComplete(TokenResponse response) {
                    if(response == null || response.errCode != 0) {
                        listener.onComplete(new ImageResponse(null));
                        return;
                    }
                    token = response.getToken();
                    if(!TextUtils.isEmpty(token)){
                        UploadImageRequest request = new UploadImageRequest(token, listener);
                        // Token-based uploads replace the request's default base URL with this
                        // fixed media-upload host.
                        request.setBaseUrl("https://upload.media.aliyun.com/");
                        request.setImagePath(imgUri);
                        request.performAsync(ImageResponse.class);
                    }else{
                        listener.onComplete(new ImageResponse(null));
                    }
                }
            });
            req.performAsync(TokenResponse.class);
        }else{
            // Without a token the request keeps its default base URL and passes the caller's
            // listener straight through.
            UploadImageRequest request = new UploadImageRequest(null, listener);
            request.setImagePath(imgUri);
            request.performAsync(ImageResponse.class);
        }
    }
    @Override
    public void uploadImage(final Bitmap bitmap,final Listeners.SimpleFetchListener<ImageResponse> listener) {
        // Same two-step flow as the path overload; only the image source differs, set with
        // setImageBitmap.
        if(CommConfig.getUploadPolicy() == 0){
            Request<TokenResponse>  req =  new Request<>("v2/user/upload_image",new Listeners.SimpleFetchListener<TokenResponse>() {
                @Override
                public void onComplete(TokenResponse response) {
                    if(response == null || response.errCode != 0) {
                        listener.onComplete(new ImageResponse(null));
                        return;
                    }
                    token = response.getToken();
                    if(!TextUtils.isEmpty(token)){
                        UploadImageRequest request = new UploadImageRequest(token, listener);
                        request.setBaseUrl("https://upload.media.aliyun.com/");
                        request.setImageBitmap(bitmap);
                        request.performAsync(ImageResponse.class);
                    }else{
                        listener.onComplete(new ImageResponse(null));
                    }
                }
            });
            req.performAsync(TokenResponse.class);
        }else{
            UploadImageRequest request = new UploadImageRequest(null, listener);
            request.setImageBitmap(bitmap);
            request.performAsync(ImageResponse.class);
        }
    }
    /**
     * Copies eight fields of the upload-token response into a map under fixed keys. A null
     * response leaves the map empty rather than returning null.
     */
    private Map<String,Object> getUpImgToken(){
        Request<ImageUpResponse> request = new Request<>("v2/user/upyun_image_token");
        ImageUpResponse upResponse = request.perform(ImageUpResponse.class);
        Map<String,Object> updata = new HashMap<String,Object>();
        if(upResponse != null)  {
            updata.put("signature",upResponse.getSignature());
            updata.put("bucket",upResponse.getBucket());
            updata.put("policy",upResponse.getPolicy());
            updata.put("save-key",upResponse.getSavekey());
            updata.put("upUrl",upResponse.getUpUrl());
            updata.put("viewUrl",upResponse.getViewUrl());
            updata.put("expiration",upResponse.getExpiration());
            updata.put("key",upResponse.getKey());
        }
        return updata;
    }
    /**
     * Fetches an upload token synchronously. If errCode is 50005 or 50009, it performs an
     * AccessTokenRequest, and when that reports errCode 0 it repeats the token request once and
     * takes the new token.
     */
    private String getBaiChuanImgToken() {
        Request<TokenResponse> request = new Request<>("v2/user/upload_image");
        TokenResponse response = request.perform(TokenResponse.class);
        String token = null;
        if (response != null) {
            if (response.errCode == 50005 ||
                    response.errCode == 50009) {
                // 刷新Token
                AccessTokenRequest accessTokenRequest = new AccessTokenRequest(null);
                AccessTokenResponse accessTokenResponse = (AccessTokenResponse) accessTokenRequest.perform(AccessTokenResponse.class);
                if (accessTokenResponse.errCode == 0) {
                    response = request.perform(TokenResponse.class);
                    token = response.getToken();
                }
            }
        }
        // The retried token wins if present. Otherwise the result falls back to the latest
        // response's token, or null when there was no response.
        if (token != null) {
            return token;
        }

        if (response != null) {
            return response.getToken();
        }
        return null;
    }
}
