package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

/** One image to load: its url, the view to show it in (null = only cache it) and the options. */
public class ImageRequest {
    public String mUrl;
    public ImageView mImageView;
    public ImgDisplayOption mOption;

    public ImageRequest(String url, ImageView imageView, ImgDisplayOption option) {
        mUrl = url;
        mImageView = imageView;
        mOption = option;
    }
}
