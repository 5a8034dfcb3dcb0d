/*
 * Shows a FavoritesFragment under three switch buttons, which map in switchListener to
 * Constants.LOTTERY1, LOTTERY2 and LOTTERY5. onCreate reads the user and list type from the intent
 * and inflates the layout. It then runs initView to find and label the views, initSwitchView to
 * highlight the button matching Constants.LOTTERY and attach listeners, and initFragment to add
 * the first fragment for that same value. After that, switchListener restyles the buttons and
 * swaps in a new fragment, using each button's selected flag as the record of which tab is active.
 * The back button and the title both use returnListener, which hides the buttons and finishes the
 * activity.
 */
package com.umeng.comm.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.FavoritesFragment;
import com.umeng.common.ui.activities.BaseFragmentActivity;

public class MyFavoritesActivity extends BaseFragmentActivity {

    /**
     * Set in onCreate from the "user" parcelable extra of the launching intent.
     */
    protected CommUser mUser;
    protected CommunitySDK mCommunitySDK;
    /**
     * Set in onCreate from the int extra stored under the literal key "LIST_TYPE " (with its
     * trailing space), so a sender must use that exact string; Bundle.getInt yields 0 when the key
     * is absent.
     */
    protected Integer listType;
    /**
     * Points at the fragment last added or passed to replaceFragment; every tab switch builds a
     * new instance rather than reusing this one.
     */
    private FavoritesFragment favoritesFragment = null;
    private TextView mTitleView;
    private ImageView button_return;
    /**
     * lotteryButton1, lotteryButton2 and lotteryButton5 are bound in initView to the switch ids
     * one, two and three, and map in switchListener to LOTTERY1, LOTTERY2 and LOTTERY5
     * respectively.
     */
    private TextView lotteryButton1;
    private TextView lotteryButton2;
    private TextView lotteryButton5;

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; the title
     * gets text and returnListener but is then set to GONE.
     */
    private void initView() {

        button_return = (ImageView) findViewById(ResFinder
                .getId("umeng_comm_title_back_btn"));
        button_return.setOnClickListener(returnListener);

        mTitleView = (TextView) findViewById(ResFinder
                .getId("umeng_comm_title_tv"));
        mTitleView.setText("\u6536\u85cf");
        mTitleView.setVisibility(View.GONE);
        mTitleView.setOnClickListener(returnListener);

        findViewById(ResFinder.getId("umeng_comm_title_setting_btn"))
                .setVisibility(View.GONE);
        lotteryButton1 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_one"));
        lotteryButton2 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_two"));
        lotteryButton5 = (TextView) findViewById(ResFinder.getId("lottery_switch_button_three"));

        // The button labels come from DESHelper.decrypt rather than from the layout.
        lotteryButton1.setText(DESHelper.decrypt(""));
        lotteryButton2.setText(DESHelper.decrypt(""));
        lotteryButton5.setText(DESHelper.decrypt(""));
    }

    /**
     * Adds the first list into the umeng_comm_my_msg_fragment container, filtered by the same
     * Constants.LOTTERY value that initSwitchView used to pick the highlighted button, so the tab
     * and the list agree on entry.
     */
    public void initFragment() {
        favoritesFragment = new FavoritesFragment();
        favoritesFragment.setLottery(Constants.LOTTERY);
        addFragment(ResFinder.getId("umeng_comm_my_msg_fragment"),favoritesFragment);
    }

    /**
     * Picks the initial tab from Constants.LOTTERY: an empty value or LOTTERY1 highlights button
     * one, LOTTERY2 button two, LOTTERY5 button three. Any other non-empty value matches neither
     * inner branch, so no button is styled or selected, yet listeners are still attached and all
     * three are shown.
     */
    public void initSwitchView() {
        // Example: with LOTTERY equal to LOTTERY2 the outer test passes and the first inner branch
        // marks lotteryButton2 selected at 20f, bold, with the others gray at 16f.
        if(!TextUtils.isEmpty(Constants.LOTTERY)&&!Constants.LOTTERY1.equals(Constants.LOTTERY)){
            if(Constants.LOTTERY2.equals(Constants.LOTTERY)){
                lotteryButton2.setTextColor(Color.parseColor("#4169E1"));
                lotteryButton2.setTextSize(20f);
                lotteryButton2.getPaint().setFakeBoldText(true);
                // switchListener checks this flag, so marking the active button here stops a tap
                // on it from reloading the same list.
                lotteryButton2.setSelected(true);
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(16f);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton5.setTextColor(Color.GRAY);
                lotteryButton5.setTextSize(16f);
                lotteryButton5.getPaint().setFakeBoldText(false);
            }else if(Constants.LOTTERY5.equals(Constants.LOTTERY)){
                lotteryButton5.setTextColor(Color.parseColor("#4169E1"));
                lotteryButton5.setTextSize(20f);
                lotteryButton5.getPaint().setFakeBoldText(true);
                lotteryButton5.setSelected(true);
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(16f);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton2.setTextColor(Color.GRAY);
                lotteryButton2.setTextSize(16f);
                lotteryButton2.getPaint().setFakeBoldText(false);
            }
        }else{
            lotteryButton1.setTextColor(Color.parseColor("#4169E1"));
            lotteryButton1.setTextSize(20f);
            lotteryButton1.getPaint().setFakeBoldText(true);
            lotteryButton1.setSelected(true);
            lotteryButton2.setTextColor(Color.GRAY);
            lotteryButton2.setTextSize(16f);
            lotteryButton2.getPaint().setFakeBoldText(false);
            lotteryButton5.setTextColor(Color.GRAY);
            lotteryButton5.setTextSize(16f);
            lotteryButton5.getPaint().setFakeBoldText(false);
        }
        // This runs whichever branch was taken, so every button is clickable and visible even when
        // none was highlighted.
        lotteryButton1.setOnClickListener(switchListener);
        lotteryButton2.setOnClickListener(switchListener);
        lotteryButton5.setOnClickListener(switchListener);
        lotteryButton1.setVisibility(View.VISIBLE);
        lotteryButton2.setVisibility(View.VISIBLE);
        lotteryButton5.setVisibility(View.VISIBLE);
    }

    /**
     * Matches the clicked view by resource id and acts only if that button is not already
     * selected, so repeated taps on the active tab do nothing. The chosen button gets blue 20f
     * bold text and the selected flag, and the other two are set gray, 16f, plain and unselected.
     * A new FavoritesFragment for that button's constant then replaces the current one.
     */
    private View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==ResFinder.getId("lottery_switch_button_one")&&!lotteryButton1.isSelected()){
                lotteryButton1.setTextColor(Color.BLUE);
                lotteryButton1.setTextSize(20f);
                lotteryButton1.setSelected(true);
                lotteryButton1.getPaint().setFakeBoldText(true);
                lotteryButton2.setTextColor(Color.GRAY);
                lotteryButton2.setTextSize(16f);
                lotteryButton2.setSelected(false);
                lotteryButton2.getPaint().setFakeBoldText(false);
                lotteryButton5.setTextColor(Color.GRAY);
                lotteryButton5.setTextSize(16f);
                lotteryButton5.setSelected(false);
                lotteryButton5.getPaint().setFakeBoldText(false);
                favoritesFragment = new FavoritesFragment();
                favoritesFragment.setLottery(Constants.LOTTERY1);
                replaceFragment(favoritesFragment);
            }else if(v.getId()==ResFinder.getId("lottery_switch_button_two")&&!lotteryButton2.isSelected()){
                lotteryButton2.setTextColor(Color.BLUE);
                lotteryButton2.setTextSize(20f);
                lotteryButton2.setSelected(true);
                lotteryButton2.getPaint().setFakeBoldText(true);
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(16f);
                lotteryButton1.setSelected(false);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton5.setTextColor(Color.GRAY);
                lotteryButton5.setTextSize(16f);
                lotteryButton5.setSelected(false);
                lotteryButton5.getPaint().setFakeBoldText(false);
                favoritesFragment = new FavoritesFragment();
                favoritesFragment.setLottery(Constants.LOTTERY2);
                replaceFragment(favoritesFragment);
            }else if(v.getId()==ResFinder.getId("lottery_switch_button_three")&&!lotteryButton5.isSelected()){
                lotteryButton5.setTextColor(Color.BLUE);
                lotteryButton5.setTextSize(20f);
                lotteryButton5.setSelected(true);
                lotteryButton5.getPaint().setFakeBoldText(true);
                lotteryButton1.setTextColor(Color.GRAY);
                lotteryButton1.setTextSize(16f);
                lotteryButton1.setSelected(false);
                lotteryButton1.getPaint().setFakeBoldText(false);
                lotteryButton2.setTextColor(Color.GRAY);
                lotteryButton2.setTextSize(16f);
                lotteryButton2.setSelected(false);
                lotteryButton2.getPaint().setFakeBoldText(false);
                favoritesFragment = new FavoritesFragment();
                favoritesFragment.setLottery(Constants.LOTTERY5);
                replaceFragment(favoritesFragment);
            }
        }
    };

    /**
     * Shared by the back button and the title; hides the three switch buttons, then closes the
     * activity.
     */
    private View.OnClickListener returnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            lotteryButton1.setVisibility(View.GONE);
            lotteryButton2.setVisibility(View.GONE);
            lotteryButton5.setVisibility(View.GONE);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommunitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        // The launching intent must carry extras, because getExtras() is dereferenced without a
        // check.
        mUser = getIntent().getExtras().getParcelable("user");
        listType = getIntent().getExtras().getInt("LIST_TYPE ");

        // Android requires window features to be requested before setContentView, so this call
        // cannot move below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResFinder
                .getLayout("umeng_commm_my_favorites_layout"));
        // initSwitchView reads the button fields that initView assigns, so running it first would
        // dereference null fields.
        this.initView();
        this.initSwitchView();
        this.initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
