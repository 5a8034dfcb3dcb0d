package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

/** Loads web images into views. */
public interface UMImageLoader {
    void displayImage(String url, ImageView imageView, ImgDisplayOption option);

    void resume();

    void pause();
}
