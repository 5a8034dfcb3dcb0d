package com.umeng.comm.core.beans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.comm.core.constants.Constants;

import java.io.ByteArrayOutputStream;

/**
 * The community's run-time settings: the logged-in user, unread counters, user-name rules and the
 * image upload policy (0 = direct upload to the image service with a token, otherwise through the
 * community server's v2/feed/image).
 */
public class CommConfig {

    private static final CommConfig sConfig = new CommConfig();

    private static int sUploadPolicy = 1;

    public CommUser loginedUser = new CommUser();
    public MessageCount mMessageCount = new MessageCount();
    public CommUser.USERNAME_RULE mRule = CommUser.USERNAME_RULE.DEFAULT;
    public CommUser.USERNAME_LEN_RULE mUserNameLenRule = CommUser.USERNAME_LEN_RULE.DEFAULT;
    public int mFeedTitleLen = 30;

    private final ImageCompressor mImageCompressor = new ImageCompressor();

    private CommConfig() {
    }

    public static CommConfig getConfig() {
        return sConfig;
    }

    public static int getUploadPolicy() {
        return sUploadPolicy;
    }

    public static void setUploadPolicy(int policy) {
        sUploadPolicy = policy;
    }

    public ImageCompressor getImageCompressor() {
        return mImageCompressor;
    }

    /** Shrinks an image file to the configured bounds and gives its JPEG bytes. */
    public static class ImageCompressor {

        public byte[] compress(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= Constants.BITMAP_WIDTH
                    || options.outHeight / (sample * 2) >= Constants.BITMAP_HEIGHT) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return new byte[0];
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            bitmap.recycle();
            return out.toByteArray();
        }
    }
}
