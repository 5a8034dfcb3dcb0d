/*
 * Shows the user's favorites split across two switchable tabs, each backed by its own
 * FavoritesFragment. onCreate sets the layout and fragment container, then runs initParams,
 * initTitle and initFragment in that order: the two-slot mFragments array must exist before
 * initFragment stores into it, and initTitle assigns the tab buttons that the back and switch
 * listeners touch. The first fragment is chosen from Constants.LOTTERY; tapping the other tab
 * restyles both buttons and calls showFragment(String), which creates a tab's fragment on first
 * use and reuses the stored one afterwards.
 */
package com.umeng.comm.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.FavoritesFragment;
import com.umeng.common.ui.activities.BaseFragmentActivity;

public class NewFavoritesActivity extends BaseFragmentActivity {
    private TextView mTitleView;
    public Fragment[] mFragments;
    public TextView lotteryButton1;
    public TextView lotteryButton2;
    /**
     * 初始化Fragment的数据
     */
    public void initFragment() {
        FavoritesFragment mFavFrgm = new FavoritesFragment();
        mFavFrgm.setLottery(Constants.LOTTERY);
        // Slot index is the 1-based lottery number minus one, with an empty value treated as slot
        // 0: "" gives 0, "2" gives 1. Only empty, "1" or "2" fit the two-slot array; a non-numeric
        // value makes parseInt throw.
        mFragments[TextUtils.isEmpty(Constants.LOTTERY) ? 0 : Integer.parseInt(Constants.LOTTERY) - 1] = mFavFrgm;
        addFragment(ResFinder.getId("umeng_comm_my_msg_fragment"), mFavFrgm);
        showFragment(mFavFrgm);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // The back button hides both tab buttons before closing the screen.
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryButton1.setVisibility(View.GONE);
                lotteryButton2.setVisibility(View.GONE);
                finish();
            }
        });
        mTitleView = (TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"));
        mTitleView.setText("收藏");

        View settingBtn = findViewById(ResFinder.getId("umeng_comm_title_setting_btn"));
        settingBtn.setVisibility(View.GONE);

        lotteryButton1 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_one"));
        lotteryButton2 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_two"));
        lotteryButton1.setText(DESHelper.decrypt(""));
        lotteryButton2.setText(DESHelper.decrypt(""));
        // An empty or "1" lottery highlights the first tab (larger, bold, colored, selected); any
        // other value highlights the second. This initial state is what the switch listener's
        // isSelected checks rely on.
        if(TextUtils.isEmpty(Constants.LOTTERY) || "1".equals(Constants.LOTTERY)){
            lotteryButton1.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton1.setTextSize(22);
            lotteryButton2.setTextColor(Color.GRAY);
            lotteryButton1.getPaint().setFakeBoldText(true);
            lotteryButton2.setTextSize(18);
            lotteryButton1.setSelected(true);
            lotteryButton2.getPaint().setFakeBoldText(false);
        }else{
            lotteryButton1.setTextColor(Color.GRAY);
            lotteryButton1.setTextSize(18);
            lotteryButton2.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton1.getPaint().setFakeBoldText(false);
            lotteryButton2.setTextSize(22);
            lotteryButton2.setSelected(true);
            lotteryButton2.getPaint().setFakeBoldText(true);
        }
        // One listener serves both tabs and tells them apart by view id.
        lotteryButton1.setOnClickListener(switchListener);
        lotteryButton2.setOnClickListener(switchListener);
        lotteryButton1.setVisibility(View.VISIBLE);
        lotteryButton2.setVisibility(View.VISIBLE);
    }
    private View.OnClickListener switchListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // A tab reacts only when the other tab is the selected one, so tapping the already
            // active tab does nothing and the same fragment is never re-added.
            if (v.getId() == ResFinder.getId("lottery_switch_button_one") && lotteryButton2.isSelected()) {
                lotteryButton1.setTextColor(Color.BLUE);
                lotteryButton1.setTextSize(22);
                lotteryButton1.setSelected(true);
                lotteryButton1.getPaint().setFakeBoldText(true);
                lotteryButton2.setTextColor(Color.GRAY);
                lotteryButton2.setTextSize(18);
                lotteryButton2.setSelected(false);
                lotteryButton2.getPaint().setFakeBoldText(false);
                // The String overload maps the lottery number to a slot and creates that slot's
                // fragment if it is still empty.
                showFragment(Constants.LOTTERY1);
            } else if (v.getId() == ResFinder.getId("lottery_switch_button_two") && lotteryButton1.isSelected()) {
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(18);
                lotteryButton1.setSelected(false);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton2.setTextColor(Color.BLUE);
                lotteryButton2.setTextSize(22);
                lotteryButton2.setSelected(true);
                lotteryButton2.getPaint().setFakeBoldText(true);
                showFragment(Constants.LOTTERY2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(ResFinder.getLayout("umeng_commm_my_favorites_layout"));
        setFragmentContainerId(ResFinder.getId("umeng_comm_my_msg_fragment"));
        initParams();
        initTitle();
        initFragment();
    }

    /**
     * 初始化参数
     */
    public void initParams() {
        // Two slots, one per tab; index = lottery number - 1.
        mFragments = new Fragment[2];
    }

    /**
     * @param lottery 从1开始的彩种编号
     */
    public void showFragment(String lottery) {
        // "1" maps to slot 0 and "2" to slot 1; a number outside 1..2 overruns the array.
        int index = Integer.parseInt(lottery) - 1;
        // On first use a FavoritesFragment is built for this lottery, stored so later taps reuse
        // it, and added to the container; otherwise the stored instance is shown through the base
        // class's Fragment overload.
        if (mFragments[index] == null) {
            FavoritesFragment fragment = new FavoritesFragment();
            fragment.setLottery(lottery);
            mFragments[index] = fragment;
            addFragment(ResFinder.getId("umeng_comm_my_msg_fragment"), fragment);
        } else {
            showFragment(mFragments[index]);
        }
    }
}
