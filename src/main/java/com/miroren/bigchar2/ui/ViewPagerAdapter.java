/*
 * PagerAdapter over a list of ready-made page views. instantiateItem adds the view for a position
 * to the pager and returns that same view as the page key, so isViewFromObject compares by
 * identity and destroyItem removes the view again. The list is read live, so changing its size
 * needs notifyDataSetChanged.
 */
package com.miroren.bigchar2.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 引导页面滚动适配器
 */
public class ViewPagerAdapter extends PagerAdapter{
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews){
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        // A null list is treated as having no pages.
        if (pageViews != null) {
            return pageViews.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ((ViewPager) container).addView(pageViews.get(position), 0);
        // The view itself serves as the key that isViewFromObject later matches.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((View) object);
    }

}
