/*
 * Base screen for favourites that shows three lottery-kind buttons and asks the subclass to
 * display the list for the tapped kind. onCreate loads the shared layout, registers the fragment
 * container, then calls initParams, initTitle and initFragment in that order. Because of that
 * order, initFragment can rely on the buttons being found and styled. A tap passes the kind key
 * (Constants.LOTTERY1, LOTTERY2 or LOTTERY5) straight to showFragment and leaves the static
 * Constants.LOTTERY unchanged. The back button hides the buttons and finishes; pausing does
 * nothing beyond the superclass.
 */
package com.umeng.common.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.MessageCount;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;

public abstract class MyfavoritesBaseActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView mTitleView;

    public View mBtnContainerView;

    public Fragment[] mFragments;

    public View[] mDots;

    public MessageCount mUnreadMsg = CommConfig.getConfig().mMessageCount;

    public TextView lotteryButton1;

    public TextView lotteryButton2;

    /**
     * Third kind button, bound to the view id lottery_switch_button_three and to the key
     * Constants.LOTTERY5.
     */
    public TextView lotteryButton5;

    private String baseLottery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_commm_my_favorites_layout"));
        setFragmentContainerId(ResFinder.getId("umeng_comm_my_msg_fragment"));
        initParams();
        initTitle();
        // initTitle does not call showFragment, so initFragment runs last and finds the buttons
        // already looked up, styled and clickable.
        initFragment();
    }

    /**
     * 切换彩种按钮，选中后显示对应的收藏列表
     */
    private View.OnClickListener switchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch runs only if the tapped button is not already selected, so a repeat tap
            // on the current kind neither restyles nor reloads. The tapped button becomes 22sp,
            // bold and selected, and the other two become 18sp, grey, not bold and unselected, so
            // after any handled tap exactly one button is selected.
            if (v.getId() == ResFinder.getId("lottery_switch_button_one")  && !lotteryButton1.isSelected()) {
                lotteryButton1.setTextColor(Color.BLUE);
                lotteryButton1.setTextSize(22);
                lotteryButton1.setSelected(true);
                lotteryButton1.getPaint().setFakeBoldText(true);
                lotteryButton2.setTextColor(Color.GRAY);
                lotteryButton2.setTextSize(18);
                lotteryButton2.setSelected(false);
                lotteryButton2.getPaint().setFakeBoldText(false);
                lotteryButton5.setTextColor(Color.GRAY);
                lotteryButton5.setTextSize(18);
                lotteryButton5.setSelected(false);
                lotteryButton5.getPaint().setFakeBoldText(false);
                // The key passed is the constant tied to this button, not Constants.LOTTERY, which
                // the listener never writes.
                showFragment(Constants.LOTTERY1);
            } else if (v.getId() == ResFinder.getId("lottery_switch_button_two") && !lotteryButton2.isSelected()) {
                lotteryButton2.setTextColor(Color.BLUE);
                lotteryButton2.setTextSize(22);
                lotteryButton2.setSelected(true);
                lotteryButton2.getPaint().setFakeBoldText(true);
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(18);
                lotteryButton1.setSelected(false);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton5.setTextColor(Color.GRAY);
                lotteryButton5.setTextSize(18);
                lotteryButton5.setSelected(false);
                lotteryButton5.getPaint().setFakeBoldText(false);
                showFragment(Constants.LOTTERY2);
            } else if (v.getId() == ResFinder.getId("lottery_switch_button_three") && !lotteryButton5.isSelected()) {
                lotteryButton5.setTextColor(Color.BLUE);
                lotteryButton5.setTextSize(22);
                lotteryButton5.setSelected(true);
                lotteryButton5.getPaint().setFakeBoldText(true);
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(18);
                lotteryButton1.setSelected(false);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton2.setTextColor(Color.GRAY);
                lotteryButton2.setTextSize(18);
                lotteryButton2.setSelected(false);
                lotteryButton2.getPaint().setFakeBoldText(false);
                showFragment(Constants.LOTTERY5);
            }
        }
    };

    private void initTitle() {
        baseLottery = Constants.LOTTERY;
        View backBtn = findViewById(ResFinder.getId("umeng_comm_title_back_btn"));
        backBtn.setOnClickListener(this);
        mTitleView = (TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"));
        mTitleView.setText("收藏");

        mBtnContainerView = findViewById(ResFinder.getId("umeng_comm_my_msg_item_content"));
        View settingBackBtn = findViewById(ResFinder.getId("umeng_comm_title_setting_btn"));
        settingBackBtn.setVisibility(View.GONE);

        lotteryButton1 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_one"));
        lotteryButton2 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_two"));
        lotteryButton5 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_three"));
        lotteryButton1.setText(DESHelper.decrypt(""));
        lotteryButton2.setText(DESHelper.decrypt(""));
        lotteryButton5.setText(DESHelper.decrypt(""));
        // The initial highlight follows the global kind: null, empty or LOTTERY1 picks button one,
        // LOTTERY2 picks button two, and LOTTERY5 picks button three. Any other value matches no
        // branch, so all three keep their layout styling and none is selected. In that case, the
        // first tap on any button passes its not-selected check and goes through its branch.
        if (TextUtils.isEmpty(Constants.LOTTERY) || Constants.LOTTERY1.equals(Constants.LOTTERY)) {
            lotteryButton1.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton1.setTextSize(22);
            lotteryButton1.getPaint().setFakeBoldText(true);
            lotteryButton1.setSelected(true);
            lotteryButton2.setTextColor(Color.GRAY);
            lotteryButton2.setTextSize(18);
            lotteryButton2.getPaint().setFakeBoldText(false);
            lotteryButton5.setTextColor(Color.GRAY);
            lotteryButton5.setTextSize(18);
            lotteryButton5.getPaint().setFakeBoldText(false);
        } else if (Constants.LOTTERY2.equals(Constants.LOTTERY)) {
            lotteryButton2.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton2.setTextSize(22);
            lotteryButton2.getPaint().setFakeBoldText(true);
            lotteryButton2.setSelected(true);
            lotteryButton1.setTextColor(Color.GRAY);
            lotteryButton1.setTextSize(18);
            lotteryButton1.getPaint().setFakeBoldText(false);
            lotteryButton5.setTextColor(Color.GRAY);
            lotteryButton5.setTextSize(18);
            lotteryButton5.getPaint().setFakeBoldText(false);
        } else if (Constants.LOTTERY5.equals(Constants.LOTTERY)) {
            lotteryButton5.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton5.setTextSize(22);
            lotteryButton5.getPaint().setFakeBoldText(true);
            lotteryButton5.setSelected(true);
            lotteryButton1.setTextColor(Color.GRAY);
            lotteryButton1.setTextSize(18);
            lotteryButton1.getPaint().setFakeBoldText(false);
            lotteryButton2.setTextColor(Color.GRAY);
            lotteryButton2.setTextSize(18);
            lotteryButton2.getPaint().setFakeBoldText(false);
        }
        // The buttons start responding to taps only here, after their initial selection has been
        // set.
        lotteryButton1.setOnClickListener(switchListener);
        lotteryButton2.setOnClickListener(switchListener);
        lotteryButton5.setOnClickListener(switchListener);
        lotteryButton1.setVisibility(View.VISIBLE);
        lotteryButton2.setVisibility(View.VISIBLE);
        lotteryButton5.setVisibility(View.VISIBLE);
    }

    /**
     * Only the back button is registered with this listener. No kind is restored here, because
     * taps on this screen never change Constants.LOTTERY.
     */
    @Override
    public void onClick(View v) {
        lotteryButton1.setVisibility(View.GONE);
        lotteryButton2.setVisibility(View.GONE);
        lotteryButton5.setVisibility(View.GONE);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Plain pass-through, so unlike the topic screen this activity stays alive when paused and
     * keeps its selected button.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Receives one of Constants.LOTTERY1, LOTTERY2 or LOTTERY5, and is called only when a tap
     * actually changes the selection.
     */
    public abstract void showFragment(String key);

    /**
     * Runs first in onCreate, before any view is looked up.
     */
    public abstract void initParams();

    /**
     * Called last in onCreate. This class never calls showFragment at startup, so any list shown
     * before the first tap has to come from subclass code.
     */
    public abstract void initFragment();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
