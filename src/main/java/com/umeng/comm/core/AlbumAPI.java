package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import com.umeng.comm.core.beans.Comment.CommentOrder;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.*;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

/** Album and image upload calls of the community server (see AlbumAPIImpl). */
public interface AlbumAPI {

    void fetchAlbums(String uid, Listeners.FetchListener<AlbumResponse> listener);

    ImageResponse uploadImage(String path);

    void uploadImage(String imgUri, Listeners.SimpleFetchListener<ImageResponse> listener);

    void uploadImage(Bitmap bitmap, Listeners.SimpleFetchListener<ImageResponse> listener);
}
