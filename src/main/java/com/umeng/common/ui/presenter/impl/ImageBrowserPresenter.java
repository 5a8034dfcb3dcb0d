/*
 * Copies an image that is already in the app's disk cache into the device gallery, and tells the
 * user the outcome with a toast. saveImage first asks PermissionUtils for a permission through the
 * activity. Only in the granted callback does it hash the URL with MD5, look that key up in the
 * shared ImageCache, and stream the cached entry to ImageUtil.saveStreamToGallery. The context
 * given to the constructor is used for saving and for toasts; the activity is used only for the
 * permission request.
 */
package com.umeng.common.ui.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.ImageUtil;
import com.miroren.lottery.common.util.PermissionUtils;
import com.umeng.comm.core.imageloader.cache.DiskLruCache;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.imageloader.utils.Md5Helper;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;

import config.AppConstants;

public class ImageBrowserPresenter {

    Context mContext;
    Activity mActivity;

    public ImageBrowserPresenter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }


    private void galleryAddPic(File f) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(
                mediaScanIntent);
    }

    /**
     * Works only for images already in the disk cache: when the lookup returns null, no file is
     * written and no message is shown.
     */
    public void saveImage(final String url) {
        PermissionUtils.requestPermission(mActivity, 8, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                DiskLruCache.Snapshot snapshot = null;
                FileOutputStream buffer = null;
                BufferedInputStream ips = null;
                try {
                    // The MD5 of the URL is both the cache key and the base of the saved file
                    // name, so saving the same URL twice produces the same name, key + ".png".
                    final String key = Md5Helper.toMD5(url);
                    snapshot = ImageCache.getInstance().getInputStream(
                            key);
                    if (snapshot != null) {
                        // Index 0 is the first value of the DiskLruCache entry, and reads are
                        // buffered in 8 KB (8 * 1024 bytes) chunks.
                        ips = new BufferedInputStream(
                                snapshot.getInputStream(0), 8 * 1024);
                        final String fileName = key + ".png";
                        boolean success = ImageUtil
                                .saveStreamToGallery(mContext, fileName, ips);
                        if (!success) {
                            Toast.makeText(mContext, "图片保存失败",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The success message appends the configured save directory name, or
                            // "GaoLatImage" when none is stored.
                            final String bb = ConfigManager.getInstance().getString(AppConstants.TAG_SAVE_DIR_KEY,"GaoLatImage");
                            final String msg = ResFinder.getString("umeng_comm_save_pic_success") + bb;
                            Toast.makeText(mContext,msg ,Toast.LENGTH_SHORT).show();
                        }
                    }
                } finally {
                    // Closing in finally releases the cache snapshot and stream even if saving
                    // throws.
                    CommonUtils.closeSilently(snapshot);
                    CommonUtils
                            .closeSilently(buffer);
                    CommonUtils.closeSilently(ips);

                }
            }
        });
    }

}
