package com.umeng.comm.core.image;

import android.content.Context;

import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

/** Uploads local images (blocking) and gives their web urls. */
public interface ImageUploader {
    List<ImageItem> upload(Context context, List<String> paths);
}
