/*
 * Shows two child fragments in a ViewPager, with two text tabs above it that both switch and show
 * the current page. onCreateView inflates rootView3 and wraps it in viewFinder, then initWidgets
 * looks up the tabs, builds the pager and sets up the action-bar buttons. A tab click or a swipe
 * ends in onPageSelected, which restyles both tabs and updates currentTab. getShareBitmap renders
 * the content area with a watermark.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.GaolatHowDowloadActivity;
import com.miroren.bigchar2.uibase.BaseFragment2;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.util.ViewFinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class DiscMainFragment extends BaseFragment2 {

    /**
     * Page fragments, created by getFragment the first time they are asked for and reused after
     * that.
     */
    DiscTwoFragment mainTabFragment;
    ToolboardTwoFragment toolTabFragment;
    private ViewPager pager;
    private TextView discTab;
    private TextView toolTab;
    private FragmentPagerAdapter pagerAdapter;
    private int screenWidth;
    /**
     * Page the cursor was last placed for; starts at 0 and changes only in moveTabCurosr.
     */
    private int currentTab;
    private View tabCursor;
    private int cursorOffset;
    protected ViewFinder viewFinder;
    protected View rootView3;

    private void initViewPager() {
        pager = (ViewPager) rootView3.findViewById(R.id.disc_tool_root_container);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The chosen tab becomes 22sp, bold, selected and highlight-coloured, and the
                // other becomes 18sp grey, so the two tabs always show opposite states.
                if (position == 0) {
                    discTab.setTextColor(Color.parseColor("#ec292d"));
                    discTab.setTextSize(22);
                    discTab.setSelected(true);
                    discTab.getPaint().setFakeBoldText(true);
                    toolTab.setTextColor(Color.GRAY);
                    toolTab.setTextSize(18);
                    toolTab.setSelected(false);
                    toolTab.getPaint().setFakeBoldText(false);
                } else {
                    discTab.setTextColor(Color.GRAY);
                    discTab.setTextSize(18);
                    discTab.setSelected(false);
                    discTab.getPaint().setFakeBoldText(false);
                    toolTab.setTextColor(Color.parseColor("#ec292d"));
                    toolTab.setTextSize(22);
                    toolTab.setSelected(true);
                    toolTab.getPaint().setFakeBoldText(true);
                }

                moveTabCurosr(position);
                // Also calls setCurrentItem with the position that was just selected.
                changeSelectedTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clear fragments the child manager still holds so the adapter starts fresh
        Class<? extends FragmentManager> managerClass = getChildFragmentManager().getClass();
        // Reaches the child manager's private mAdded list and mActive map by name on its runtime
        // class; if a field is missing or of another type, the exception is swallowed and the
        // adapter is built over whatever the manager still holds.
        try {
            Field field1 = managerClass.getDeclaredField("mAdded");
            field1.setAccessible(true);
            ArrayList<Fragment> list = (ArrayList<Fragment>) field1.get(getChildFragmentManager());
            list.clear();

            Field field2 = managerClass.getDeclaredField("mActive");
            field2.setAccessible(true);
            HashMap<String, Fragment> map = (HashMap<String, Fragment>) field2.get(getChildFragmentManager());
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
        }
        // FragmentPagerAdapter calls getItem only when the manager has no fragment for a position.
        // So the cleared manager state and getFragment's caching together decide which instance is
        // shown.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }
        };

        pager.setAdapter(pagerAdapter);

    }

    /**
     * Positions 0 and 1 return their cached fragments, and any other position returns null. Page 0
     * is given toolTab when it is created, so the tabs must already be looked up, which
     * initWidgets does before initViewPager.
     */
    private Fragment getFragment(int position) {

        if (position == 0) {
            if (mainTabFragment == null) {
                mainTabFragment = new DiscTwoFragment();
                mainTabFragment.setToolEntry(toolTab);
            }
            return mainTabFragment;
        } else if (position == 1) {
            if (toolTabFragment == null) {
                toolTabFragment = new ToolboardTwoFragment();
            }
            return toolTabFragment;
        }
        return null;
    }

    /**
     * Worked example: with cursorOffset 10 and 80dp at 160px, moving from tab 0 to tab 1 gives
     * fromX 10 and toX 160 + 30 = 190. The method returns early when the position is unchanged.
     */
    private void moveTabCurosr(int position) {
        if (currentTab == position) {
            return;
        }
        float fromX = 0, toX = 0;
        fromX = currentTab == 0 ? cursorOffset : CommonUtils.dip2px(
                getActivity(), 80) + 3 * cursorOffset;
        toX = position == 0 ? cursorOffset : CommonUtils.dip2px(getActivity(),
                80) + 3 * cursorOffset;

        currentTab = position;
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(180);
        anim.setFillAfter(true);
    }

    /**
     * Sets the selected flags from i and moves the pager there; an i other than 0 or 1 deselects
     * both tabs.
     */
    public void changeSelectedTab(int i) {

        discTab.setSelected(i == 0);
        toolTab.setSelected(i == 1);
        pager.setCurrentItem(i);
    }

    /**
     * The caller's target type decides an unchecked cast, so a mismatched view fails with
     * ClassCastException when the result is assigned.
     */
    protected <V extends View> V findViewById(int id) {
        return (V) viewFinder.findViewById(id);
    }

    /**
     * Applies the page-0 style at startup, because the listener runs only when a page is selected.
     */
    public void initSwitchView() {
        discTab.setTextColor(Color.parseColor("#ec292d"));
        discTab.setTextSize(22);
        discTab.setSelected(true);
        discTab.getPaint().setFakeBoldText(true);
        toolTab.setTextColor(Color.GRAY);
        toolTab.setTextSize(18);
        toolTab.setSelected(false);
        toolTab.getPaint().setFakeBoldText(false);
    }

    /**
     * Must run after viewFinder exists, and tab lookups by resource name must come before
     * initViewPager.
     */
    protected void initWidgets() {
        screenWidth = DeviceUtils.getScreenSize(getActivity()).x;
        discTab = (TextView) findViewById(ResFinder.getId("disc_tab_bt"));
        discTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });

        toolTab = (TextView) findViewById(ResFinder.getId("tool_tab_bt"));
        toolTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });

        tabCursor = findViewById(ResFinder.getId("umeng_comm_tab_cursor"));
        Log.i("GaolatDiscMainFragment", "initViewPager....");
        initViewPager();
        Log.i("GaolatDiscMainFragment", "initViewPager。");
        Log.i("GaolatDiscMainFragment", "initSwitchView....");
        initSwitchView();
        Log.i("GaolatDiscMainFragment", "initSwitchView。");

        // The share button is removed, and the record button is shown and opens
        // GaolatHowDowloadActivity.
        rootView3.findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);

        View downView = rootView3.findViewById(R.id.actionbar_record_bt);
        downView.setVisibility(View.VISIBLE);
        Log.i("GaolatDiscMainFragment", "downView.setOnClickListener....");
        downView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("GaolatDiscMainFragment", "downView.onClick");
                Intent intent = new Intent(getActivity().getApplicationContext(), GaolatHowDowloadActivity.class);
                startActivity(intent);
            }
        });
        Log.i("GaolatDiscMainFragment", "downView.setOnClickListener。");

        Button retbutview = (Button) rootView3.findViewById(R.id.actionbar_setting_bt);
        // INVISIBLE keeps the settings button's space in the bar, unlike GONE.
        retbutview.setVisibility(View.INVISIBLE);
    }


    @Override
    protected Bitmap getShareBitmap() {
        // 将当前窗口的布局转换为bitmap
        View root = rootView3.findViewById(R.id.contentLayout);
        // Uses the laid-out size; before layout both values are 0, and Bitmap.createBitmap rejects
        // that with IllegalArgumentException.
        int width = root.getWidth();
        int height = root.getHeight();

        // RGB_565 stores 2 bytes per pixel with no alpha, so a 1080x1920 area takes about 4 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        BitMapUtils.drawWatermark(canvas);

        return bitmap;
    }

    @Override
    protected String getTitle() {
        // The title is the DESHelper.decrypt result followed by the literal suffix 工具.
        return DESHelper.decrypt("") + "工具";
    }

    @Override
    protected View createContentView() {
        return getActivity().getLayoutInflater().inflate(R.layout.activity_singlepane_disc_two, null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // container.
        rootView3 = inflater.inflate(R.layout.activity_singlepane_disc_two, null);
        viewFinder = new ViewFinder(rootView3);
        initWidgets();

        return rootView3;
    }


}
