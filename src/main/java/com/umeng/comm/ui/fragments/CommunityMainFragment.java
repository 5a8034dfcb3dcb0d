/*
 * Hosts the community tab. initWidgets wires a back button, labels three lottery buttons and calls
 * showFeeds. showFeeds highlights the button of mSelectLottery and puts a new FeedsFragment for
 * that lottery into the child container. A button tap for a different lottery updates
 * mSelectLottery and the global Constants.LOTTERY before calling showFeeds again, so a
 * FeedsFragment built afterwards starts from the same lottery.
 */
package com.umeng.comm.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.presenter.impl.NullPresenter;

import config.AppConstants;

/**
 * The community tab: a switch between the three lotteries and the newest feeds of the selected
 * one. A feed the user posts appears at the top.
 */
public class CommunityMainFragment extends BaseFragment<Void, NullPresenter> {

    /**
     * Evaluated when the fragment is constructed. An empty or null Constants.LOTTERY falls back to
     * LOTTERY1.
     */
    private String mSelectLottery = TextUtils.isEmpty(Constants.LOTTERY) ? Constants.LOTTERY1 : Constants.LOTTERY;
    private int mBackButtonVisibility = View.VISIBLE;
    private TextView[] mLotteryButtons;
    /**
     * Parallel to mLotteryButtons: index i of one array pairs with index i of the other.
     */
    private final String[] mLotteries = {Constants.LOTTERY1, Constants.LOTTERY2, Constants.LOTTERY5};

    public String getSelectLottery() {
        return mSelectLottery;
    }

    /**
     * The value is stored so initWidgets can apply it if the view does not exist yet. When
     * mRootView is already set, the change takes effect at once.
     */
    public void setBackButtonVisibility(int visibility) {
        mBackButtonVisibility = visibility;
        if (mRootView != null) {
            findViewById(ResFinder.getId("umeng_comm_back_btn")).setVisibility(visibility);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_community_main_layout");
    }

    @Override
    protected void initWidgets() {
        View back = findViewById(ResFinder.getId("umeng_comm_back_btn"));
        back.setVisibility(mBackButtonVisibility);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The three buttons must be listed in the same order as mLotteries.
        mLotteryButtons = new TextView[]{
                (TextView) findViewById(ResFinder.getId("lottery_switch_button_one")),
                (TextView) findViewById(ResFinder.getId("lottery_switch_button_two")),
                (TextView) findViewById(ResFinder.getId("lottery_switch_button_three"))};
        for (int i = 0; i < mLotteryButtons.length; i++) {
            final String lottery = mLotteries[i];
            // The lottery code is parsed as an integer and used as an index into ENCODED_TABLE.
            // Each code must therefore be a numeric string within the table's range, or parseInt
            // or the array access throws.
            mLotteryButtons[i].setText(DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(lottery)]));
            mLotteryButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button that is already selected does nothing, so the list is not
                    // rebuilt.
                    if (!lottery.equals(mSelectLottery)) {
                        mSelectLottery = lottery;
                        // Writing the shared static keeps other screens that read
                        // Constants.LOTTERY on the same lottery.
                        Constants.LOTTERY = lottery;
                        showFeeds();
                    }
                }
            });
        }
        showFeeds();
    }

    /** Highlights the selected lottery and shows its feeds. */
    private void showFeeds() {
        for (int i = 0; i < mLotteryButtons.length; i++) {
            boolean selected = mLotteries[i].equals(mSelectLottery);
            mLotteryButtons[i].setSelected(selected);
            // The selected button turns red and bold; the others turn gray and plain.
            mLotteryButtons[i].setTextColor(selected ? Color.parseColor("#ec292d") : Color.GRAY);
            mLotteryButtons[i].getPaint().setFakeBoldText(selected);
        }
        // The arguments request the lottery kind for the selected lottery, with the user's own
        // posts shown at the top of the list.
        Bundle args = new Bundle();
        args.putString("kind", FeedsFragment.KIND_LOTTERY);
        args.putString(Constants.TAG_LOTTERY, mSelectLottery);
        args.putBoolean("show_posted", true);
        // Each switch replaces the child fragment, so the new list loads from scratch.
        // commitAllowingStateLoss avoids an exception if the state has already been saved, but
        // then the change may not survive a restore.
        getChildFragmentManager().beginTransaction()
                .replace(ResFinder.getId("umeng_comm_community_container"), FeedsFragment.newInstance(args))
                .commitAllowingStateLoss();
    }
}
