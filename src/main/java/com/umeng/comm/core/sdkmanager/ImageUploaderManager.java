/*
 * Holds the single process-wide manager of image uploaders, with DefaultImageUploader as the
 * current one until another is added and selected.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.image.DefaultImageUploader;
import com.umeng.comm.core.image.ImageUploader;

public class ImageUploaderManager extends SDKManager<ImageUploader> {

    private static final ImageUploaderManager sInstance = new ImageUploaderManager();

    private ImageUploaderManager() {
        super(new DefaultImageUploader());
    }

    public static ImageUploaderManager getInstance() {
        return sInstance;
    }
}
