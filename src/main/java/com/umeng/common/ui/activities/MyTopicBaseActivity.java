/*
 * Base screen for a topic list that lets the user switch between two lottery kinds and puts the
 * global kind back on leaving. onCreate loads the layout and registers the fragment container. It
 * then calls the subclass's initParams before initTitle, and initTitle ends by calling the
 * abstract showFragment, so anything showFragment reads must already be prepared by initParams.
 * The chosen kind lives in the static Constants.LOTTERY, and Constants.AK_CHANGE is set to true
 * whenever this screen changes it. baseLottery keeps the value seen on entry, and both the back
 * button and onPause restore it and finish the activity.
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

public abstract class MyTopicBaseActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Value of Constants.LOTTERY captured in initTitle; onClick and onPause compare against it to
     * undo any switch made on this screen.
     */
    private String baseLottery;

    private TextView mTitleView;

    public View mBtnContainerView;

    public View mFragmentContainerView;

    public Fragment[] mFragments;

    public View[] mDots;

    /**
     * Read from the shared config once, when the activity object is constructed, not on each
     * resume.
     */
    public MessageCount mUnreadMsg = CommConfig.getConfig().mMessageCount;

    public TextView lotteryButton1;

    public TextView lotteryButton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_commm_my_favorites_layout"));
        setFragmentContainerId(ResFinder.getId("umeng_comm_my_msg_fragment"));
        initParams();
        initTitle();
    }

    /**
     * 切换彩种按钮，选中后刷新页面
     */
    private View.OnClickListener switchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap acts only when the other button is currently selected, so tapping the kind
            // already shown changes nothing. For example, with button two selected, tapping button
            // one makes it blue, 22sp and bold, greys button two to 18sp and sets LOTTERY to "1".
            if (v.getId() == ResFinder.getId("lottery_switch_button_one") && lotteryButton2.isSelected()) {
                lotteryButton1.setTextColor(Color.parseColor("#4169E1"));
                lotteryButton1.setTextSize(22);
                lotteryButton1.setSelected(true);
                lotteryButton1.getPaint().setFakeBoldText(true);
                lotteryButton2.setTextColor(Color.GRAY);
                lotteryButton2.setTextSize(18);
                lotteryButton2.setSelected(false);
                lotteryButton2.getPaint().setFakeBoldText(false);
                Constants.LOTTERY = "1";
                Constants.AK_CHANGE = true;
            } else if (v.getId() == ResFinder.getId("lottery_switch_button_two") && lotteryButton1.isSelected()) {
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(18);
                lotteryButton1.setSelected(false);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton2.setTextColor(Color.parseColor("#4169E1"));
                lotteryButton2.setTextSize(22);
                lotteryButton2.setSelected(true);
                lotteryButton2.getPaint().setFakeBoldText(true);
                Constants.LOTTERY = "2";
                Constants.AK_CHANGE = true;
            }
            // Constants.AK_CHANGE is static and this listener never clears it, so once it is true,
            // showFragment runs after any tap, including a tap on the button that is already
            // selected.
            if(Constants.AK_CHANGE){
                showFragment();
            }
        }
    };

    private void initTitle() {
        // Captured before anything on this screen can change the kind, so it is the value to
        // restore on exit.
        baseLottery = Constants.LOTTERY;
        View backBtn = findViewById(ResFinder.getId("umeng_comm_title_back_btn"));
        backBtn.setOnClickListener(this);
        mTitleView = (TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"));
        mTitleView.setText("话题");

        mFragmentContainerView = findViewById(ResFinder.getId("umeng_comm_my_msg_fragment"));
        // The fragment container starts hidden, and nothing in this class makes it visible again,
        // so that is left to subclass code such as showFragment.
        mFragmentContainerView.setVisibility(View.GONE);
        mBtnContainerView = findViewById(ResFinder.getId("umeng_comm_my_msg_item_content"));
        View settingBackBtn = findViewById(ResFinder.getId("umeng_comm_title_setting_btn"));
        settingBackBtn.setVisibility(View.GONE);

        lotteryButton1 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_one"));
        lotteryButton2 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_two"));
        lotteryButton1.setText(DESHelper.decrypt(""));
        lotteryButton2.setText(DESHelper.decrypt(""));
        // A null or empty kind is treated as "1". Any value other than "1", such as "2" or an
        // unknown value, highlights button two.
        if (TextUtils.isEmpty(Constants.LOTTERY) || "1".equals(Constants.LOTTERY)) {
            lotteryButton1.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton1.setTextSize(22);
            lotteryButton2.setTextColor(Color.GRAY);
            lotteryButton1.getPaint().setFakeBoldText(true);
            lotteryButton2.setTextSize(18);
            lotteryButton1.setSelected(true);
            lotteryButton2.getPaint().setFakeBoldText(false);
        } else {
            lotteryButton1.setTextColor(Color.GRAY);
            lotteryButton1.setTextSize(18);
            lotteryButton1.getPaint().setFakeBoldText(false);
            lotteryButton2.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton2.setTextSize(22);
            lotteryButton2.setSelected(true);
            lotteryButton2.getPaint().setFakeBoldText(true);
        }
        lotteryButton1.setOnClickListener(switchListener);
        lotteryButton2.setOnClickListener(switchListener);
        lotteryButton1.setVisibility(View.VISIBLE);
        lotteryButton2.setVisibility(View.VISIBLE);
        // First showFragment call of the screen, made only after the buttons reflect the current
        // kind.
        showFragment();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so reaching here always means
        // leaving the screen.
        lotteryButton1.setVisibility(View.GONE);
        lotteryButton2.setVisibility(View.GONE);
        // 离开页面时恢复进入前的彩种
        if(!Constants.LOTTERY.equals(baseLottery)){
            Constants.LOTTERY = baseLottery;
            // The restore is flagged the same way as a switch, so code that watches AK_CHANGE sees
            // the kind change back.
            Constants.AK_CHANGE = true;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also restores the entry kind and ends the screen, so a switch never outlives the
        // visit. After onClick calls finish this runs too, but LOTTERY already equals baseLottery
        // by then, so the restore is skipped.
        lotteryButton1.setVisibility(View.GONE);
        lotteryButton2.setVisibility(View.GONE);
        if(!Constants.LOTTERY.equals(baseLottery)){
            Constants.LOTTERY = baseLottery;
            Constants.AK_CHANGE = true;
        }
        finish();
    }

    /**
     * Takes no argument, so the kind to show has to be read from Constants.LOTTERY, which both
     * callers update before calling.
     */
    public abstract void showFragment();

    /**
     * Runs in onCreate before initTitle looks up any view.
     */
    public abstract void initParams();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
