/*
 * Hosts five two-position rule pages and a help page as swipeable ViewPager pages, with a sliding
 * indicator under six tabs, and turns the rules on those pages into a result screen. onCreate runs
 * three steps in order: it binds views, measures the indicator, then builds the pages and the
 * join-mode spinner. The pager listener sends the blank pages at either end back to the nearest
 * real page and slides the indicator between tab slots. The generate button first checks that some
 * page has rules, then runs a GenerateTask. Its background step builds the result using the
 * spinner's join mode and stores it on GenNumberResultActivity, while the show-progress,
 * open-result and hide-progress steps all pass through the main-thread handler.
 */
package com.miroren.lottery.PositionChoseNumber;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.bigchar2.uibase.BaseActivityGroup;
import com.miroren.lottery.AdChoseNumber.NullActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;

/**
 * 两位 主界面
 */
public class TwoPositionChoseNumberMainActivity extends BaseActivityGroup
        implements View.OnClickListener {

    /**
     * Tab labels for pager items 1 to 6. onClick matches them by reference, and the sixth opens
     * the help page.
     */
    TextView tabButton1;
    TextView tabButton2;
    TextView tabButton3;
    TextView tabButton4;
    TextView tabButton5;
    TextView tabButton6;
    /**
     * The sliding indicator. It is only ever moved by TranslateAnimation with fill-after, so its
     * drawn position is the end point of the last animation.
     */
    ImageView indicatorImage;
    private Spinner joinSpinner;
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * setupSpinner fills this once from CHOICE_LABELS, so a spinner position is also an index into
     * CHOICE_FLAGS.
     */
    private ArrayList<String> spinnerItems = new ArrayList<String>();

    /**
     * Pixel sizes set by setupIndicator. The page listener built in setupPager copies screenWidth
     * and indicatorOffset into its tab slots when it is created, so setupIndicator must run first
     * or every slot would be 0.
     */
    int indicatorWidth;
    int screenWidth;
    int indicatorOffset;
    /***
     * 最普通用法，ViewPager 类似于安卓开发中常见的ListView,GridView(具有缓存功能，支持适配器模式）
     */
    private ViewPager viewPager = null;
    /**
     * Pager index of the selected tab, kept between 1 and 6 so the indicator animation knows its
     * start slot. It starts at 1 to match setCurrentItem in setupPager.
     */
    int currentPage = 1;
    /**
     * The most recent task started by startGenerate. It stays null until the first generation, and
     * onDestroy and MSG_OPEN_RESULT both check it.
     */
    private GenerateTask generateTask;

    /**
     * Each hosted page is started under its own id in LocalActivityManager. Ids 00 and 06 carry
     * the blank pages at the two ends of the pager.
     */
    static final String TAB_TAG_00 = "activity00";
    static final String TAB_TAG_01 = "activity01";
    static final String TAB_TAG_02 = "activity02";
    static final String TAB_TAG_03 = "activity03";
    static final String TAB_TAG_04 = "activity04";
    static final String TAB_TAG_05 = "activity05";
    static final String TAB_TAG_06 = "activity06";

    /**
     * Join modes passed to builder.apply: true means one group of rules is enough, false means all
     * groups must hold.
     */
    static final boolean ANY_GROUP_FLAG = true;
    static final boolean ALL_REQUIRED_FLAG = false;

    /**
     * Paired with CHOICE_FLAGS by index. Position 0 gives ALL_REQUIRED_FLAG (false) and position 1
     * gives ANY_GROUP_FLAG (true), so reordering one array without the other swaps the modes.
     */
    private static final String[] CHOICE_LABELS = new String[]{"同时满足", "至少满足一组"};
    private static final boolean[] CHOICE_FLAGS = new boolean[]{ALL_REQUIRED_FLAG, ANY_GROUP_FLAG};

    /**
     * Message codes for the handler. GenerateTask and generateResults send these instead of
     * touching dialogs or starting activities from their own code paths.
     */
    static final int MSG_SHOW_PROGRESS = 4;
    static final int MSG_HIDE_PROGRESS = 5;
    static final int MSG_OPEN_RESULT = 6;

    /**
     * Created on the UI thread when the activity is constructed, so the no-argument Handler binds
     * to the main looper and every case below runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    CommonUtils2.showProgressDialog(
                            TwoPositionChoseNumberMainActivity.this, getTitle().toString(),
                            "正在生成总结果。。。");
                    break;
                case MSG_HIDE_PROGRESS:
                    CommonUtils2.dismissProgress();
                    break;
                case MSG_OPEN_RESULT:
                    // Drops the open request from a cancelled task, so no result screen starts
                    // after onDestroy has cancelled generation.
                    if (generateTask != null && generateTask.isCancelled()) {
                        break;
                    }
                    Intent i = new Intent(
                            TwoPositionChoseNumberMainActivity.this, GenNumberResultActivity.class);
                    startActivity(i);
                    break;
            }

        }

    };

    /**
     * Runs inside doInBackground, off the UI thread. It builds a PositionRuleSelector, applies the
     * flag for the spinner position, and stores the count and the text statically in
     * GenNumberResultActivity. Both values are set before the open message is sent, so the result
     * screen reads the new ones.
     */
    private void generateResults() {
        ResultBuilder builder = new PositionRuleSelector(null);
        // For example, spinner position 1 gives CHOICE_FLAGS[1], which is true (any group).
        builder.apply(CHOICE_FLAGS[joinSpinner.getSelectedItemPosition()]);
        GenNumberResultActivity.setResultCount(builder.countSelected());
        GenNumberResultActivity.setResultText(builder.describe());
        // 打开结果界面
        handler.sendEmptyMessage(MSG_OPEN_RESULT);

    }

    /**
     * 自定义一个异步线程
     *
     */
    private class GenerateTask extends AsyncTask<Void, Void, Void> {

        /**
         * The work runs in three steps. onPreExecute queues show-progress, doInBackground builds
         * the result and queues open-result, and onPostExecute queues hide-progress.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            generateResults();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The open-result message is queued from doInBackground before this method runs, so
            // the main looper opens the results before the progress dialog is hidden. A cancelled
            // AsyncTask never calls this method.
            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        }

        @Override
        protected void onPreExecute() {
            // Showing the dialog through the handler keeps every dialog call on one path with the
            // dismiss message.
            handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }

    }

    @Override
    protected void onDestroy() {
        // This is null when generation was never started. cancel(true) may interrupt a task that
        // is still running. It runs before super.onDestroy destroys the pages the task reads.
        if (generateTask != null) {
            generateTask.cancel(true);
            // Clears any queued show, open or hide message so that none of them runs against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            // Needed because a cancelled task skips onPostExecute, so its hide message would never
            // be sent.
            CommonUtils2.dismissProgress();
        }
        super.onDestroy();
    }

    /**
     * Must run first in onCreate, because setupIndicator, setupPager and setupSpinner all use the
     * fields filled here. The generate button is not kept in a field, so onClick recognises it by
     * id.
     */
    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabButton1 = (TextView) findViewById(R.id.txt_1);
        tabButton1.setOnClickListener(this);

        tabButton2 = (TextView) findViewById(R.id.txt_2);
        tabButton2.setOnClickListener(this);

        tabButton3 = (TextView) findViewById(R.id.txt_3);
        tabButton3.setOnClickListener(this);

        tabButton4 = (TextView) findViewById(R.id.txt_4);
        tabButton4.setOnClickListener(this);

        tabButton5 = (TextView) findViewById(R.id.txt_5);
        tabButton5.setOnClickListener(this);

        tabButton6 = (TextView) findViewById(R.id.txt_6);
        tabButton6.setOnClickListener(this);

        indicatorImage = (ImageView) findViewById(R.id.img);

        joinSpinner = (Spinner) findViewById(R.id.spinner_join);

        Button main = (Button) findViewById(R.id.gennummain);
        main.setOnClickListener(this);

    }

    private void initUi() {
        setupPager();
        setupSpinner();
    }

    private void setupIndicator() {
        // Only the bitmap's width is used, to centre the indicator within one sixth of the screen.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.a);
        indicatorWidth = image.getWidth(); // 获取图片宽度
        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth(); // 获取分辨率宽度
        // Free space left in one tab slot. For example, a 720 px screen with a 40 px image gives
        // 120 - 40 = 80.
        indicatorOffset = (screenWidth) / 6 - indicatorWidth;
        // Shifts the indicator by half the free space, centring it under tab 1. In the example it
        // moves 40 px and so spans 40 to 80 px inside the 0 to 120 px slot.
        Animation animation = new TranslateAnimation(0, indicatorOffset / 2, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(100);
        indicatorImage.startAnimation(animation);
    }

    private void setupSpinner() {

        // Appends on every call. onCreate calls this once, so the spinner holds exactly the two
        // labels.
        for (int loop = 0; loop < CHOICE_LABELS.length; loop++) {
            spinnerItems.add(CHOICE_LABELS[loop]);
        }
        spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerItems);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        joinSpinner.setAdapter(spinnerAdapter);
        // The default join mode requires all groups to be satisfied.
        joinSpinner.setSelection(0);
    }

    private void setupPager() {
        // 用 LocalActivityManager 加载各子页面，首尾两页为空白占位页

        Intent null0 = new Intent(this, NullActivity.class);
        // Each started activity's decor view becomes a pager page, and the activity stays alive in
        // the group while its view is shown.
        View view0 = getLocalActivityManager()
                .startActivity(TAB_TAG_00, null0).getDecorView();

        Intent intent1 = new Intent(this, TwoPositionPailieActivity.class);
        View view1 = getLocalActivityManager()
                .startActivity(TAB_TAG_01, intent1).getDecorView();

        Intent intent2 = new Intent(this, TwoPositionQuandaoActivity.class);
        View view2 = getLocalActivityManager()
                .startActivity(TAB_TAG_02, intent2).getDecorView();

        Intent intent3 = new Intent(this, TwoPositionHeshuActivity.class);
        View view3 = getLocalActivityManager()
                .startActivity(TAB_TAG_03, intent3).getDecorView();

        Intent intent4 = new Intent(this, TwoPositionChashuActivity.class);
        View view4 = getLocalActivityManager()
                .startActivity(TAB_TAG_04, intent4).getDecorView();

        Intent intent5 = new Intent(this, TwoPositionChongshuActivity.class);
        View view5 = getLocalActivityManager()
                .startActivity(TAB_TAG_05, intent5).getDecorView();

        // The help layout is inflated without a parent. instantiateItem attaches it when the pager
        // needs it.
        View view8 = getLayoutInflater().inflate(
                R.layout.adgennum_helpinfo, null);

        Intent intent6 = new Intent(this, NullActivity.class);
        View view6 = getLocalActivityManager()
                .startActivity(TAB_TAG_06, intent6).getDecorView();

        // List order is pager order: 0 blank, 1 to 5 the rule pages in the order started above, 6
        // the help view and 7 blank. The tab buttons and the edge jump in onPageSelected depend on
        // this layout.
        final ArrayList<View> pages = new ArrayList<View>();
        pages.add(view0);
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        pages.add(view4);
        pages.add(view5);
        pages.add(view8);
        pages.add(view6);

        PagerAdapter mPagerAdapter = new PagerAdapter() {

            // Detaches the view from the pager but keeps it in pages, so instantiateItem can
            // attach the same view again later.
            @Override
            public void destroyItem(View arg0, int arg1, Object arg2) {
                ((ViewPager) arg0).removeView(pages.get(arg1));
            }

            @Override
            public void finishUpdate(View arg0) {
            }

            @Override
            public int getCount() {
                // Always 8, including the two blank end pages.
                return pages.size();
            }

            @Override
            public Object instantiateItem(View arg0, int arg1) {
                ((ViewPager) arg0).addView(pages.get(arg1));
                return pages.get(arg1);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void restoreState(Parcelable arg0, ClassLoader arg1) {
            }

            @Override
            public Parcelable saveState() {
                // Nothing is saved, so restoreState has nothing to restore.
                return null;
            }

            @Override
            public void startUpdate(View arg0) {
            }

        };

        viewPager.setAdapter(mPagerAdapter);
        // This is called before the listener is attached, so no onPageSelected runs for it and
        // currentPage already holds 1.
        viewPager.setCurrentItem(currentPage);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Left edge of the indicator for each tab: slot k = offset/2 + (k-1) * screenWidth/6.
            // With 720 px and an offset of 80 the slots are 40, 160, 280, 400, 520 and 640.
            int tab1 = indicatorOffset / 2;
            int tab2 = indicatorOffset / 2 + screenWidth / 6;
            int tab3 = indicatorOffset / 2 + screenWidth * 2 / 6;
            int tab4 = indicatorOffset / 2 + screenWidth * 3 / 6;
            int tab5 = indicatorOffset / 2 + screenWidth * 4 / 6;
            int tab6 = indicatorOffset / 2 + screenWidth * 5 / 6;

            @Override
            public void onPageScrollStateChanged(int arg0) {
                new StringBuilder().append("").append(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                new StringBuilder().append("--").append(arg0).append("--")
                        .append(arg1).append("--").append(arg2);
            }

            @Override
            public void onPageSelected(int arg0) {
                // Swiping onto blank page 0 jumps to page 1, and swiping onto page 7 jumps to page
                // 6. currentPage is left unchanged, so the onPageSelected call for the real page
                // animates from the old slot.
                if (arg0 == pages.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        getViewPager(TwoPositionChoseNumberMainActivity.this)
                                .setCurrentItem(arg0 + 1);
                    } else {
                        getViewPager(TwoPositionChoseNumberMainActivity.this)
                                .setCurrentItem(arg0 - 1);
                    }
                } else {

                    // This stays null when the new page equals currentPage, for example a jump
                    // back from page 0 while already on page 1, so the indicator does not restart.
                    Animation animation = null;
                    // Each case moves from currentPage's slot to the slot for arg0. For example,
                    // currentPage 2 and arg0 5 give TranslateAnimation(tab2, tab5), which moves
                    // from 160 to 520 on a 720 px screen.
                    switch (arg0) {
                        case 1:
                            if (currentPage == 2) {
                                animation = new TranslateAnimation(tab2, tab1, 0, 0);
                            } else if (currentPage == 3) {
                                animation = new TranslateAnimation(tab3, tab1, 0, 0);
                            } else if (currentPage == 4) {
                                animation = new TranslateAnimation(tab4, tab1, 0, 0);
                            } else if (currentPage == 5) {
                                animation = new TranslateAnimation(tab5, tab1, 0, 0);
                            } else if (currentPage == 6) {
                                animation = new TranslateAnimation(tab6, tab1, 0, 0);
                            }
                            break;
                        case 2:
                            if (currentPage == 1) {
                                animation = new TranslateAnimation(tab1, tab2, 0, 0);
                            } else if (currentPage == 3) {
                                animation = new TranslateAnimation(tab3, tab2, 0, 0);
                            } else if (currentPage == 4) {
                                animation = new TranslateAnimation(tab4, tab2, 0, 0);
                            } else if (currentPage == 5) {
                                animation = new TranslateAnimation(tab5, tab2, 0, 0);
                            } else if (currentPage == 6) {
                                animation = new TranslateAnimation(tab6, tab2, 0, 0);
                            }
                            break;
                        case 3:
                            if (currentPage == 1) {
                                animation = new TranslateAnimation(tab1, tab3, 0, 0);
                            } else if (currentPage == 2) {
                                animation = new TranslateAnimation(tab2, tab3, 0, 0);
                            } else if (currentPage == 4) {
                                animation = new TranslateAnimation(tab4, tab3, 0, 0);
                            } else if (currentPage == 5) {
                                animation = new TranslateAnimation(tab5, tab3, 0, 0);
                            } else if (currentPage == 6) {
                                animation = new TranslateAnimation(tab6, tab3, 0, 0);
                            }
                            break;
                        case 4:
                            if (currentPage == 1) {
                                animation = new TranslateAnimation(tab1, tab4, 0, 0);
                            } else if (currentPage == 2) {
                                animation = new TranslateAnimation(tab2, tab4, 0, 0);
                            } else if (currentPage == 3) {
                                animation = new TranslateAnimation(tab3, tab4, 0, 0);
                            } else if (currentPage == 5) {
                                animation = new TranslateAnimation(tab5, tab4, 0, 0);
                            } else if (currentPage == 6) {
                                animation = new TranslateAnimation(tab6, tab4, 0, 0);
                            }
                            break;
                        case 5:
                            if (currentPage == 1) {
                                animation = new TranslateAnimation(tab1, tab5, 0, 0);
                            } else if (currentPage == 2) {
                                animation = new TranslateAnimation(tab2, tab5, 0, 0);
                            } else if (currentPage == 3) {
                                animation = new TranslateAnimation(tab3, tab5, 0, 0);
                            } else if (currentPage == 4) {
                                animation = new TranslateAnimation(tab4, tab5, 0, 0);
                            } else if (currentPage == 6) {
                                animation = new TranslateAnimation(tab6, tab5, 0, 0);
                            }
                            break;
                        case 6:
                            if (currentPage == 1) {
                                animation = new TranslateAnimation(tab1, tab6, 0, 0);
                            } else if (currentPage == 2) {
                                animation = new TranslateAnimation(tab2, tab6, 0, 0);
                            } else if (currentPage == 3) {
                                animation = new TranslateAnimation(tab3, tab6, 0, 0);
                            } else if (currentPage == 4) {
                                animation = new TranslateAnimation(tab4, tab6, 0, 0);
                            } else if (currentPage == 5) {
                                animation = new TranslateAnimation(tab5, tab6, 0, 0);
                            }
                            break;
                    }
                    // Updated whether or not an animation was made, so the next move starts from
                    // this slot.
                    currentPage = arg0;
                    if (animation != null) {
                        animation.setFillAfter(true);// True:图片停在动画结束位置
                        animation.setDuration(300);
                        indicatorImage.startAnimation(animation);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        setupIndicator();

        initUi();

    }

    /**
     * Static accessor that the pager listener uses to reach viewPager for the edge jump.
     */
    static ViewPager getViewPager(TwoPositionChoseNumberMainActivity mact) {
        return mact.viewPager;
    }

    @Override
    public void onClick(View arg0) {
        // Changing the item fires onPageSelected, which moves the indicator and updates
        // currentPage.
        if (arg0 == tabButton1) {
            viewPager.setCurrentItem(1);
        } else if (arg0 == tabButton2) {
            viewPager.setCurrentItem(2);
        } else if (arg0 == tabButton3) {
            viewPager.setCurrentItem(3);
        } else if (arg0 == tabButton4) {
            viewPager.setCurrentItem(4);
        } else if (arg0 == tabButton5) {
            viewPager.setCurrentItem(5);
        } else if (arg0 == tabButton6) {
            viewPager.setCurrentItem(6);
        } else if (arg0.getId() == R.id.gennummain) {
            startGenerate();
        }
    }

    private void startGenerate() {
        // Short-circuit OR: the check stops at the first page that reports rules. Generation needs
        // at least one rule on any of the five pages.
        boolean hasRules = TwoPositionPailieActivity.getInstance().hasRules()
                || TwoPositionQuandaoActivity.getInstance().hasRules()
                || TwoPositionHeshuActivity.getInstance().hasRules()
                || TwoPositionChashuActivity.getInstance().hasRules()
                || TwoPositionChongshuActivity.getInstance().hasRules();

        if (hasRules) {
            // Each press creates and starts a new task, and the field then refers only to that
            // latest task.
            generateTask = new GenerateTask();
            generateTask.execute();
        } else {
            // With no rules on any page, nothing is generated and only this alert is shown.
            CommonUtils2.showAlert(
                    TwoPositionChoseNumberMainActivity.this, "请添加条件！");
        }

    }

    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        // Runs after the base class has updated its buttons, so the share button ends up hidden on
        // this screen.
        findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        // The layout is inflated without a parent and returned to the base class as this
        // activity's content.
        return getLayoutInflater().inflate(R.layout.adgennum_main, null);
    }

    @Override
    protected int getAdPosition() {
        // A fixed value returned to the base class for this screen.
        return 14;
    }

}
