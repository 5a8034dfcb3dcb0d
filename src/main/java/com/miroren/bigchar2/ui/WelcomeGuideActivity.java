/*
 * First-run guide that pages through five inflated layouts. Each page has a btn_login button that
 * shows the loading overlay and opens SplashActivity. While the user scrolls, the root background
 * and status bar blend between colours from the splash_bg array. Selecting a page moves the
 * enabled dot. The activity finishes in onPause, so it never stays in the back stack behind
 * another screen.
 */
package com.miroren.bigchar2.ui;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends Activity implements View.OnClickListener {
    //向导的页面
    private static final int[] GUIDE_LAYOUTS = new int[]{R.layout.guid_view1, R.layout.guid_view2,
            R.layout.guid_view3, R.layout.guid_view4, R.layout.guid_view5}; //引导页的布局文件
    private ViewPager viewPager;
    private ViewPager guidePager;
    private RelativeLayout rootLayout;
    private List<View> pageViews;//页面列表
    private ImageView[] dotViews;//指示点列表
    /**
     * Index of the one dot that is currently enabled and drawn with dot_selector.
     */
    private int currentDot;//当前页
    private ViewPagerAdapter pagerAdapter;
    private int statusBarOffset = 0;
    private RelativeLayout loadingLayout;
    private Button enterButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pageViews = new ArrayList<>();
        loadingLayout = findViewById(R.id.dly_loading_bg);
        loadingLayout.setVisibility(View.GONE);
        for (int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            View pageView = LayoutInflater.from(this).inflate(GUIDE_LAYOUTS[i], null);
            // Every guide layout must contain btn_login, or this lookup returns null and the
            // listener call throws. After the loop, the field holds only the last page's button.
            enterButton = pageView.findViewById(R.id.btn_login);
            enterButton.setTag("enter");
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    openSplash();
                }
            });
            pageViews.add(pageView);
        }
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        // Starts the status bar white until the first scroll callback sets a blended colour.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), statusBarOffset);
        colorEvaluator = new ArgbEvaluator();
        // The array must not be empty, since onPageScrolled takes indices modulo its length and a
        // length of 0 throws ArithmeticException.
        backgroundColors = getResources().getIntArray(R.array.splash_bg);
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: position 1 with offset 0.25 gives a colour a quarter of the way from
                // backgroundColors[1] to backgroundColors[2]. The modulo wraps the index past the
                // end back to the start.
                int colorUpdate = (int) colorEvaluator.evaluate(positionOffset, backgroundColors[position % backgroundColors.length], backgroundColors[(position + 1) % backgroundColors.length]);
                StatusBarUtil.setColor(WelcomeGuideActivity.this, colorUpdate, statusBarOffset);
                rootLayout.setBackgroundColor(colorUpdate);
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter = new ViewPagerAdapter(pageViews);
        guidePager.setAdapter(pagerAdapter);
        // Runs after the adapter is set. The pager starts at page 0, which matches the dot that
        // initDots enables.
        initDots();
    }

    /**
     * SplashActivity already cleared first_time_start before opening this guide, so the splash it
     * opens takes the ad path rather than returning here.
     */
    private void openSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private int[] backgroundColors;
    private ArgbEvaluator colorEvaluator;

    //初始化并更新页面指示点
    private void initDots() {
        // The ll layout needs at least as many ImageView children as there are guide layouts,
        // taken in child order. Otherwise the cast fails or a null dot throws.
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.ll);
        dotViews = new ImageView[GUIDE_LAYOUTS.length];
        for (int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            dotViews[i] = (ImageView) dotsLayout.getChildAt(i);
            // All dots start disabled with dot_selector_yes, and only the current one is switched
            // to enabled with dot_selector.
            dotViews[i].setEnabled(false);
            dotViews[i].setImageResource(R.drawable.dot_selector_yes);
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i);
        }
        currentDot = 0;
        // 设为选中状态
        dotViews[0].setEnabled(true);
        dotViews[currentDot].setImageResource(R.drawable.dot_selector);
    }

    private void selectDot(int position) {
        // Negative positions and reselecting the current dot are ignored.
        if (position < 0 || position > GUIDE_LAYOUTS.length || currentDot == position) {
            return;
        }
        dotViews[position].setEnabled(true);
        dotViews[position].setImageResource(R.drawable.dot_selector);
        dotViews[currentDot].setEnabled(false);//更新是否选中
        dotViews[currentDot].setImageResource(R.drawable.dot_selector_yes);//更新是否选中
        currentDot = position;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged "enter" act here. The dots register this listener with Integer tags,
        // which never equal "enter", so clicking a dot does nothing.
        if (v.getTag().equals("enter")) {
            openSplash();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause drops the guide whenever it leaves the foreground, including when
        // openSplash starts SplashActivity.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
