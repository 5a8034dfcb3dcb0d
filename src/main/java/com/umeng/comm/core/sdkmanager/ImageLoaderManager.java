/*
 * Holds the single process-wide manager of image loaders, with DefaultImageLoader as the current
 * one until another is added and selected.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.imageloader.DefaultImageLoader;
import com.umeng.comm.core.imageloader.UMImageLoader;

public class ImageLoaderManager extends SDKManager<UMImageLoader> {

    private static final ImageLoaderManager sInstance = new ImageLoaderManager();

    private ImageLoaderManager() {
        super(new DefaultImageLoader());
    }

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }
}
