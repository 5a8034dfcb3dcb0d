/*
 * Shows images full screen in a ViewPager. Its adapter builds one NetworkImageView per page from
 * the shared mImages list and loads each item's originImageUrl. setImageList replaces that list,
 * refreshes the pager and jumps to the chosen page without a scroll animation. Tapping any page
 * dismisses the dialog.
 */
package com.umeng.common.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/** Full-screen pager over a list of images; a tap closes it. */
public class ImageBrowser extends Dialog {

    private final ViewPager mViewPager;
    private final List<ImageItem> mImages = new ArrayList<ImageItem>();

    public ImageBrowser(Context context, Activity activity) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (activity != null) {
            setOwnerActivity(activity);
        }
        mViewPager = new ViewPager(context);
        mViewPager.setBackgroundColor(Color.BLACK);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                NetworkImageView image = new NetworkImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The pager passes positions below getCount, so position indexes mImages directly.
                image.setImageUrl(mImages.get(position).originImageUrl);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // The page must be added to the container and also returned, because
                // isViewFromObject compares the page view with the returned object.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager discard every page on notifyDataSetChanged, so
                // pages from an earlier list are rebuilt from the new images.
                return POSITION_NONE;
            }
        });
        setContentView(mViewPager);
    }

    public void setImageList(List<ImageItem> images, int position) {
        mImages.clear();
        // The items are copied into mImages, so later changes to the caller's list reach the pager
        // only through another setImageList call.
        mImages.addAll(images);
        mViewPager.getAdapter().notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the pager knows the new count. For example, position
        // 2 with five images opens the third image directly.
        mViewPager.setCurrentItem(position, false);
    }
}
