/*
 * Wraps Glide loads into ImageViews with fixed or caller-given placeholder and error drawables.
 * Each public method first rejects a null view with IllegalArgumentException, then skips the load
 * when isContextAlive reports the Activity finishing or destroyed, since Glide.with fails for a
 * destroyed Activity. The variants differ in caching, cropping, decode format and whether the
 * result goes straight into the view or through a custom target.
 */
package com.miroren.lottery.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miroren.bigchar2.ui.R;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;

public class ImageLoader2 {

    /**
     * Contexts that are not an Activity, such as the application, always count as alive.
     */
    private static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public static void loadImage(Context mContext, ImageView view, File imageUrl) {

        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        // DiskCacheStrategy.ALL caches both the source and the resized result; centerCrop fills
        // the view and trims the overflow.
        Glide.with(mContext).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .crossFade()
                .into(view);
    }

    public static void loadImageWithCallback(Context mContext, ImageView view, String imageUrl) {
        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        Glide.with(mContext).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        view.setImageDrawable(resource);
                    }
                });
    }

    public static void loadImageWithPlaceholder(Context mContext, ImageView view,
                                                String imageUrl, int placeholder, int error) {
        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        // Uses Glide's default disk caching and no crop; placeholder and error are drawable
        // resource ids passed by the caller.
        Glide.with(mContext).load(imageUrl)
                .placeholder(placeholder)
                .error(error)
                .crossFade()
                .into(view);
    }

    public static void loadImageHighQuality(Context mContext, ImageView view, String imageUrl) {
        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        Glide.with(mContext).load(imageUrl)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .into(view);
    }

    public static void loadImageFaded(Context mContext, ImageView view, String imageUrl) {
        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        Glide.with(mContext).load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存策略
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .thumbnail(0.5f)
                .into(view);
    }
}
