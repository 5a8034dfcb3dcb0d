/*
 * Keeps one lazily created image cache for the app: a directory under the app's cache dir, wrapped
 * in a Universal Image Loader UnlimitedDiskCache that names each file by the MD5 of its url.
 * getInputStream finds a file by that same key. clearLruCache empties only the global
 * ImageLoader's memory cache.
 */
package com.umeng.comm.core.imageloader.cache;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.imageloader.utils.Md5Helper;
import com.umeng.comm.core.utils.ResFinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** The loaded images: in memory, and on disk as files named by the MD5 of their url. */
public final class ImageCache {

    private static ImageCache sInstance;

    private final File mDir;
    private final DiskCache mDiskCache;

    /**
     * Relies on the application context that ResFinder already holds. The mkdirs result is
     * ignored, so an existing directory is reused as is.
     */
    private ImageCache() {
        mDir = new File(ResFinder.getApplicationContext().getCacheDir(), "umeng_comm_images");
        mDir.mkdirs();
        mDiskCache = new UnlimitedDiskCache(mDir, null, new FileNameGenerator() {
            @Override
            public String generate(String imageUri) {
                // The same naming that getInputStream depends on: the image for url u is stored as
                // new File(mDir, toMD5(u)).
                return Md5Helper.toMD5(imageUri);
            }
        });
    }

    /**
     * Synchronized, so two threads calling at once cannot each build a cache over the same
     * directory.
     */
    public static synchronized ImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCache();
        }
        return sInstance;
    }

    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    /** The cached image of this key (MD5 of the url), or null. */
    public DiskLruCache.Snapshot getInputStream(String md5) {
        File file = new File(mDir, md5);
        if (!file.exists()) {
            return null;
        }
        try {
            // The Snapshot owns this open stream, and the caller must close it. The file can
            // vanish between the exists check and the open, which also gives null.
            return new DiskLruCache.Snapshot(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** Drops the images kept in memory. */
    public void clearLruCache() {
        // Skips the call when the global loader was never initialized, so clearing before setup
        // does nothing.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
