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

import glide.DecodeFormat;

import java.io.File;

public class ImageLoader2 {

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

        Glide.with(mContext).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .h().K(R.drawable.ic_image_loading)
                .y(R.drawable.ic_empty_picture)
                .e()
                .into(view);
    }

    public static void loadImageWithCallback(Context mContext, ImageView view, String imageUrl) {
        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        Glide.with(mContext).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .h().K(R.drawable.ic_image_loading)
                .y(R.drawable.ic_empty_picture)
                .e()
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

        Glide.with(mContext).load(imageUrl)
                .K(placeholder)
                .y(error)
                .e()
                .into(view);
    }

    public static void loadImageHighQuality(Context mContext, ImageView view, String imageUrl) {
        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        Glide.with(mContext).load(imageUrl)
                .N0()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .K(R.drawable.ic_image_loading)
                .y(R.drawable.ic_empty_picture)
                .into(view);
    }

    public static void loadImageFaded(Context mContext, ImageView view, String imageUrl) {
        if (view == null)
            throw new IllegalArgumentException("argument error");

        if (!isContextAlive(mContext)) return;

        Glide.with(mContext).load(imageUrl)
                .N0()
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存策略
                .K(R.drawable.ic_image_loading)
                .y(R.drawable.ic_empty_picture)
                .X(0.5f)
                .into(view);
    }
}
