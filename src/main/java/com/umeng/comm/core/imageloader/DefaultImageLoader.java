/*
 * Shows and preloads community images through the shared Universal-Image-Loader instance. Every
 * call goes through loader(), which configures that instance on first use with ImageCache's disk
 * cache and memory-plus-disk caching. execute sends a queued request either to a plain load or to
 * displayImage, and pause and resume act on the whole shared loader.
 */
package com.umeng.comm.core.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.utils.ResFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Image loader of the community, on Universal-Image-Loader: memory and disk cache, the disk
 * files named by {@link ImageCache}'s keys.
 */
public class DefaultImageLoader implements UMImageLoader {

    /** Images queued to be loaded ahead of display. */
    public static List<ImageRequest> mPreLoadList = Collections.synchronizedList(new ArrayList<ImageRequest>());

    /**
     * ImageLoader is a process-wide singleton, so whichever code initialises it first fixes its
     * configuration; if it is already set up, this configuration is skipped.
     */
    private static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context context = ResFinder.getApplicationContext();
            loader.init(new ImageLoaderConfiguration.Builder(context)
                    .diskCache(ImageCache.getInstance().getDiskCache())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true).build())
                    .build());
        }
        return loader;
    }

    public void execute(ImageRequest request) {
        if (request.mImageView == null) {
            // With no view, the image is only fetched into the caches, with no listener.
            loader().loadImage(request.mUrl, null);
        } else {
            displayImage(request.mUrl, request.mImageView, request.mOption);
        }
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImgDisplayOption option) {
        // Options are built fresh for each call instead of using the configured defaults, so the
        // caching flags are repeated here.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (option != null) {
            // The failed-load resource also serves for an empty url; with a null option no
            // placeholder is set.
            builder.showImageOnLoading(option.mLoadingResId)
                    .showImageForEmptyUri(option.mLoadFailedResId)
                    .showImageOnFail(option.mLoadFailedResId);
        }
        loader().displayImage(url, imageView, builder.build());
    }

    @Override
    public void resume() {
        // Resumes all tasks on the shared loader, not only those started through this class.
        loader().resume();
    }

    @Override
    public void pause() {
        loader().pause();
    }

}
