package com.umeng.comm.core;

import android.graphics.Bitmap;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.*;

/** Album and image upload calls of the community server (see AlbumAPIImpl). */
public interface AlbumAPI {

    void fetchAlbums(String uid, Listeners.FetchListener<AlbumResponse> listener);

    ImageResponse uploadImage(String path);

    void uploadImage(String imgUri, Listeners.SimpleFetchListener<ImageResponse> listener);

    void uploadImage(Bitmap bitmap, Listeners.SimpleFetchListener<ImageResponse> listener);
}
