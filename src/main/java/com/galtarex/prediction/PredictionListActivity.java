/*
 * Shows prediction lists split across three lottery tabs, with one PredictionListTabFragment per
 * tab placed in list_fragment_container. onCreate reads the user and list type from the intent and
 * builds the views. initSwitchView then picks the starting tab from the static Constants.LOTTERY,
 * and after that initFragment builds the first fragment from the lotteryType that step set. Later
 * tab clicks build a new fragment with the same bundle layout and replace the current one. A local
 * broadcast receiver keeps listType current, and a toggle flips a static show/hide flag and
 * broadcasts that it changed.
 */
package com.galtarex.prediction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.list.PredictionListTabFragment;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.activities.WebViewActivity;

public class PredictionListActivity extends BaseFragmentActivity {
    protected CommUser user;
    protected CommunitySDK communitySdk;
    /**
     * This is boxed and gets unboxed by putInt whenever a bundle is built, so it must be set
     * before initFragment or any tab click. listTypeReceiver may change it later.
     */
    protected Integer listType;
    /**
     * Holds 1, 2 or 5 once initSwitchView or a tab click has chosen a tab. initFragment and the
     * comparisons there unbox it.
     */
    protected Integer lotteryType;
    protected View rootView;
    private LinearLayout returnButton;
    private TextView lotteryButtonOne;
    private TextView lotteryButtonTwo;
    private TextView lotteryButtonThree;
    private LinearLayout feedToggleLayout;
    private TextView feedToggleText;
    protected Drawable buttonBackground3;
    protected Drawable buttonBackground4;
    /**
     * Each tab click creates a new fragment and overwrites the matching field. Switching back to a
     * tab never reuses an earlier fragment.
     */
    private PredictionListTabFragment lotteryOneFragment = null;
    private PredictionListTabFragment lotteryTwoFragment = null;
    private PredictionListTabFragment lotteryFiveFragment = null;
    private TextView remarkButton;

    /**
     * Looks up header views by resource name through ResFinder, so the layout set in onCreate must
     * already be in place when this runs.
     */
    private void initView() {
        buttonBackground3 = getResources().getDrawable(R.drawable.umeng_comm_members_button_bg3);
        buttonBackground4 = getResources().getDrawable(R.drawable.umeng_comm_members_button_bg4);

        returnButton = (LinearLayout)findViewById(ResFinder.getId("button_return"));
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lotteryButtonOne = (TextView)findViewById(ResFinder.getId("lottery_switch_button_one"));
        lotteryButtonTwo = (TextView)findViewById(ResFinder.getId("lottery_switch_button_two"));
        lotteryButtonThree = (TextView)findViewById(ResFinder.getId("lottery_switch_button_three"));
        lotteryButtonOne.setText(DESHelper.decrypt( ""));
        lotteryButtonTwo.setText(DESHelper.decrypt(""));
        lotteryButtonThree.setText(DESHelper.decrypt(""));
        feedToggleLayout = (LinearLayout)findViewById(ResFinder.getId("feed_hide_or_show_layout"));
        feedToggleLayout.setOnClickListener(feedToggleListener);
        feedToggleText = (TextView)findViewById(ResFinder.getId("feed_hide_or_show"));
        // The label follows the static flag, which outlives this activity, so a reopened screen
        // shows the state chosen earlier.
        if(Constants.LIST_FEED_HIDE_OR_SHOW==0){
            feedToggleText.setText("\u6536\u8d77");
        }else {
            feedToggleText.setText("\u5c55\u5f00");
        }
        // The remark button opens a WebViewActivity on a link held in Constants, passed under the
        // "url" extra.
        remarkButton = (TextView) findViewById(com.umeng.comm.ui.R.id.prediction_remark_btn);
        remarkButton.setVisibility(View.VISIBLE);
        remarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PredictionListActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.WEB_LINK_BDSM);
                startActivity(intent);
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Only local broadcasts with exactly
     * this action reach listTypeReceiver.
     */
    private void registerTypeReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("PREDICTION_LIST_TYPE_CHANGE");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(listTypeReceiver,filter);
    }

    /**
     * Handles all three tab buttons. The clicked tab is styled as selected (blue, 22sp, fake bold,
     * selected state on), and the other two are reset to gray 18sp and unselected. A new fragment
     * for that lottery then replaces the current one.
     */
    private View.OnClickListener lotterySwitchListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("LIST_USER",user);
            // The key includes a trailing space. Every writer and reader of this extra must use
            // the same string, as onCreate, initFragment and the receiver do.
            bundle.putInt("LIST_TYPE ",listType);
            // The isSelected test makes a click on the tab already shown do nothing, so no
            // fragment is rebuilt.
            if(v.getId() == ResFinder.getId("lottery_switch_button_one") && !lotteryButtonOne.isSelected()){
                lotteryButtonOne.setTextColor(Color.parseColor("#4169E1"));
                lotteryButtonOne.setTextSize(22);
                lotteryButtonOne.setSelected(true);
                lotteryButtonOne.getPaint().setFakeBoldText(true);

                lotteryButtonTwo.setTextColor(Color.GRAY);
                lotteryButtonTwo.setTextSize(18);
                lotteryButtonTwo.setSelected(false);
                lotteryButtonTwo.getPaint().setFakeBoldText(false);

                lotteryButtonThree.setTextColor(Color.GRAY);
                lotteryButtonThree.setTextSize(18);
                lotteryButtonThree.setSelected(false);
                lotteryButtonThree.getPaint().setFakeBoldText(false);

                // The numbers 1, 2 and 5 must match the branches in initFragment and
                // initSwitchView, which compare against the same values.
                lotteryType = 1;
                bundle.putString("LIST_LOTTERY",Constants.LOTTERY1);
                lotteryOneFragment = new PredictionListTabFragment();
                lotteryOneFragment.setArguments(bundle);
                replaceFragment(lotteryOneFragment);
            }else if(v.getId() == ResFinder.getId("lottery_switch_button_two") && !lotteryButtonTwo.isSelected()){
                lotteryButtonTwo.setTextColor(Color.parseColor("#4169E1"));
                lotteryButtonTwo.setTextSize(22);
                lotteryButtonTwo.setSelected(true);
                lotteryButtonTwo.getPaint().setFakeBoldText(true);

                lotteryButtonOne.setTextColor(Color.GRAY);
                lotteryButtonOne.setTextSize(18);
                lotteryButtonOne.setSelected(false);
                lotteryButtonOne.getPaint().setFakeBoldText(false);

                lotteryButtonThree.setTextColor(Color.GRAY);
                lotteryButtonThree.setTextSize(18);
                lotteryButtonThree.setSelected(false);
                lotteryButtonThree.getPaint().setFakeBoldText(false);

                lotteryType = 2;
                bundle.putString("LIST_LOTTERY",Constants.LOTTERY2);
                lotteryTwoFragment = new PredictionListTabFragment();
                lotteryTwoFragment.setArguments(bundle);
                replaceFragment(lotteryTwoFragment);
            }else if(v.getId() == ResFinder.getId("lottery_switch_button_three") && !lotteryButtonThree.isSelected()){
                lotteryButtonThree.setTextColor(Color.parseColor("#4169E1"));
                lotteryButtonThree.setTextSize(22);
                lotteryButtonThree.setSelected(true);
                lotteryButtonThree.getPaint().setFakeBoldText(true);

                lotteryButtonTwo.setTextColor(Color.GRAY);
                lotteryButtonTwo.setTextSize(18);
                lotteryButtonTwo.setSelected(false);
                lotteryButtonTwo.getPaint().setFakeBoldText(false);

                lotteryButtonOne.setTextColor(Color.GRAY);
                lotteryButtonOne.setTextSize(18);
                lotteryButtonOne.setSelected(false);
                lotteryButtonOne.getPaint().setFakeBoldText(false);

                lotteryType = 5;
                bundle.putString("LIST_LOTTERY",Constants.LOTTERY5);
                lotteryFiveFragment = new PredictionListTabFragment();
                lotteryFiveFragment.setArguments(bundle);
                replaceFragment(lotteryFiveFragment);
            }
        }
    };

    /**
     * Flips the static flag and sets the matching label. 0 becomes 1 with the second label; 1, or
     * any other value, becomes 0 with the first label.
     */
    private View.OnClickListener feedToggleListener = new View.OnClickListener(){
        @Override
        public void onClick(View b){
            if(Constants.LIST_FEED_HIDE_OR_SHOW==0){
                Constants.LIST_FEED_HIDE_OR_SHOW = 1;
                feedToggleText.setText("\u5c55\u5f00");
            }else {
                Constants.LIST_FEED_HIDE_OR_SHOW = 0;
                feedToggleText.setText("\u6536\u8d77");
            }
            // The intent carries no extras, so the new state reaches other components only through
            // the static flag they read.
            Intent intent = new Intent();
            intent.setAction("LIST_FEED_HIDE_OR_SHOW_CHANGE");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    };

    /**
     * Must run after initSwitchView, because lotteryType is unboxed in each comparison. Each
     * branch builds a bundle holding the user, listType and the lottery code, and adds the
     * fragment rather than replacing one, since the container is still empty at this point.
     */
    public void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("LIST_USER",user);
        bundle.putInt("LIST_TYPE ",listType);
        if(lotteryType == 1){
            bundle.putString("LIST_LOTTERY", Constants.LOTTERY1);
            lotteryOneFragment = new PredictionListTabFragment();
            lotteryOneFragment.setArguments(bundle);
            addFragment(ResFinder.getId("list_fragment_container"), lotteryOneFragment);
        }else if(lotteryType == 2){
            bundle.putString("LIST_LOTTERY", Constants.LOTTERY2);
            lotteryTwoFragment = new PredictionListTabFragment();
            lotteryTwoFragment.setArguments(bundle);
            addFragment(ResFinder.getId("list_fragment_container"), lotteryTwoFragment);
        }else if(lotteryType == 5){
            bundle.putString("LIST_LOTTERY", Constants.LOTTERY5);
            lotteryFiveFragment = new PredictionListTabFragment();
            lotteryFiveFragment.setArguments(bundle);
            addFragment(ResFinder.getId("list_fragment_container"), lotteryFiveFragment);
        }
    }

    /**
     * Chooses the starting tab from Constants.LOTTERY: null, empty or "1" selects tab one, "2" tab
     * two and "5" tab three. For example, "2" passes the outer test, fails the middle one and
     * lands in the else that sets lotteryType to 2. Unlike the click handler, only the chosen
     * button gets setSelected(true).
     */
    public void initSwitchView(){
        if(!"".equals(Constants.LOTTERY) && null != Constants.LOTTERY && !"1".equals(Constants.LOTTERY)){
            if(!"".equals(Constants.LOTTERY) && null != Constants.LOTTERY && !"2".equals(Constants.LOTTERY)){
                // Reached for any code other than 1, 2 or 5. No button is styled and lotteryType
                // keeps its previous value.
                if(!"".equals(Constants.LOTTERY) && null != Constants.LOTTERY && !"5".equals(Constants.LOTTERY)){

                }else {
                    lotteryButtonThree.setTextColor(Color.parseColor("#4169E1"));
                    lotteryButtonThree.setTextSize(22);
                    lotteryButtonThree.getPaint().setFakeBoldText(true);
                    lotteryButtonThree.setSelected(true);

                    lotteryButtonOne.setTextColor(Color.GRAY);
                    lotteryButtonOne.setTextSize(18);
                    lotteryButtonOne.getPaint().setFakeBoldText(false);

                    lotteryButtonTwo.setTextColor(Color.GRAY);
                    lotteryButtonTwo.setTextSize(18);
                    lotteryButtonTwo.getPaint().setFakeBoldText(false);

                    lotteryType = 5;
                }
            }else {
                lotteryButtonTwo.setTextColor(Color.parseColor("#4169E1"));
                lotteryButtonTwo.setTextSize(22);
                lotteryButtonTwo.getPaint().setFakeBoldText(true);
                lotteryButtonTwo.setSelected(true);

                lotteryButtonOne.setTextColor(Color.GRAY);
                lotteryButtonOne.setTextSize(18);
                lotteryButtonOne.getPaint().setFakeBoldText(false);

                lotteryButtonThree.setTextColor(Color.GRAY);
                lotteryButtonThree.setTextSize(18);
                lotteryButtonThree.getPaint().setFakeBoldText(false);

                lotteryType = 2;
            }
        }else {
            lotteryButtonOne.setTextColor(Color.parseColor("#4169E1"));
            lotteryButtonOne.setTextSize(22);
            lotteryButtonOne.getPaint().setFakeBoldText(true);
            lotteryButtonOne.setSelected(true);

            lotteryButtonTwo.setTextColor(Color.GRAY);
            lotteryButtonTwo.setTextSize(18);
            lotteryButtonTwo.getPaint().setFakeBoldText(false);

            lotteryButtonThree.setTextColor(Color.GRAY);
            lotteryButtonThree.setTextSize(18);
            lotteryButtonThree.getPaint().setFakeBoldText(false);

            lotteryType = 1;
        }
        // Listeners are attached after the initial styling, so the first selection comes only from
        // Constants.LOTTERY and not from a click.
        lotteryButtonOne.setOnClickListener(lotterySwitchListener);
        lotteryButtonTwo.setOnClickListener(lotterySwitchListener);
        lotteryButtonThree.setOnClickListener(lotterySwitchListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed theme lookup is only printed, and the activity keeps its default theme.
        try {
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered before the views exist, which works because the receiver only writes
        // listType.
        registerTypeReceiver();
        communitySdk = CommunityFactory.getCommSDK(getApplicationContext());
        // getExtras() must not be null. The starting intent has to carry the "user" parcelable and
        // the "LIST_TYPE " int, and a missing int reads as 0.
        user = (CommUser) getIntent().getExtras().getParcelable("user");
        listType = (Integer) getIntent().getExtras().getInt("LIST_TYPE ");
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResFinder.getLayout("umeng_comm_list_home_layout"));
        // The order matters. initView finds the buttons, initSwitchView styles them and sets
        // lotteryType, and initFragment needs that lotteryType.
        initView();
        initSwitchView();
        initFragment();
    }

    private BroadcastReceiver listTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is missing, the current listType is kept. A new value reaches only
            // fragments built by later tab clicks, not the one already shown.
            listType = intent.getIntExtra("LIST_TYPE ", listType);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerTypeReceiver, so the receiver stops getting broadcasts once the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(listTypeReceiver);
        // Sets the shared static flag on every destroy, after the receiver has been removed.
        Constants.AK_CHANGE = true;
    }
}
