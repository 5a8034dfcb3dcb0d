/*
 * Implements the hooks of UserInfoBaseActivity for a user page: layout, tabs, lottery switching,
 * follow toggling, and links to followers and fans. Each tab fragment is built on first display
 * from mUser, its id and chooseLottery, then cached in mTabs. Choosing another lottery removes all
 * cached tabs and rebuilds only the current one. Following or unfollowing goes through the
 * community SDK, then updates the toggle and sends a broadcast. ReceiverComplete applies follow
 * changes received for the shown user. The counts in the tab labels come in through
 * updateFeedTextView and updatePredictionTextView.
 */
package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.galtarex.user.FansUsersActivity;
import com.galtarex.user.FollowUsersActivity;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listener.Listeners.LoginOnViewClickListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.FeedsFragment;
import com.umeng.common.ui.activities.UserInfoBaseActivity;
import com.umeng.common.ui.util.BroadcastUtils;

import androidx.fragment.app.Fragment;

/**
 * A user's home page (extras "user", lottery, "fromFlag"): the header of
 * {@link UserInfoBaseActivity} and three tabs for the selected lottery: the user's feeds, his
 * predictions and his prediction records.
 */
public class UserInfoActivity extends UserInfoBaseActivity {

    /**
     * Loaded by name through the fragment factory, so this class has no compile-time dependency on
     * it.
     */
    private static final String RECORD_FRAGMENT = "com.galtarex.record.PredictionRecordFragment";

    /**
     * Index 0 holds the feeds tab, 1 the predictions tab and 2 the records tab. A slot is null
     * until its tab is first shown or after a lottery change.
     */
    private final Fragment[] mTabs = new Fragment[3];

    @Override
    public int GetLayout() {
        return ResFinder.getLayout("umeng_comm_user_info_layout");
    }

    @Override
    public void initFragment() {
        // The container is set before showTab adds the first fragment. A fromFlag out of range,
        // such as -1 or 3, opens tab 0.
        setFragmentContainerId(ResFinder.getId("umeng_comm_user_info_fragment_container"));
        // fromFlag names the tab to open: 0 feeds, 1 predictions, 2 records.
        showTab(fromFlag >= 0 && fromFlag < mTabs.length ? fromFlag : 0);
    }

    /**
     * Every tab receives the user, the user's id and the current lottery, so a tab made for one
     * lottery keeps showing that lottery.
     */
    private Fragment createTab(int tab) {
        Bundle args = new Bundle();
        args.putParcelable("user", mUser);
        args.putString("uid", mUser.id);
        args.putString(Constants.TAG_LOTTERY, chooseLottery);
        if (tab == 2) {
            // The records fragment is made by name: it is built only with the pay screens its rows
            // open; without it the tab stays empty.
            Fragment fragment;
            try {
                fragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), RECORD_FRAGMENT);
            } catch (Fragment.InstantiationException e) {
                fragment = new Fragment();
            }
            // The fallback fragment also receives the arguments, so both paths return a fragment
            // set up the same way.
            fragment.setArguments(args);
            return fragment;
        }
        // Tab 0 asks for the user's feeds, and tab 1 for the user's predictions.
        args.putString("kind", tab == 0 ? FeedsFragment.KIND_USER : FeedsFragment.KIND_USER_PREDICTION);
        return FeedsFragment.newInstance(args);
    }

    private void showTab(int tab) {
        // A cached tab is shown again as it is and is not rebuilt.
        if (mTabs[tab] == null) {
            mTabs[tab] = createTab(tab);
        }
        showFragment(mTabs[tab]);
        moveTabCurosr(tab);
        changeSelectedText();
    }

    /** Another lottery: the tabs are made again for it. */
    private void selectLottery(String lottery) {
        // Choosing the lottery already shown does nothing, so the tabs are not rebuilt.
        if (lottery.equals(chooseLottery)) {
            return;
        }
        chooseLottery = lottery;
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved.
                getSupportFragmentManager().beginTransaction().remove(mTabs[i]).commitAllowingStateLoss();
                mTabs[i] = null;
            }
        }
        // Cleared because the fragment it referred to has just been removed.
        mCurrentFragment = null;
        // Only the button matching the lottery is selected; a value matching none leaves all three
        // unselected.
        lotteryBt1.setSelected(Constants.LOTTERY1.equals(lottery));
        lotteryBt2.setSelected(Constants.LOTTERY2.equals(lottery));
        lotteryBt5.setSelected(Constants.LOTTERY5.equals(lottery));
        // The same tab index is reopened, now built for the new lottery.
        showTab(mCurrentTab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResFinder.getId("umeng_comm_title_back_btn")) {
            finish();
        } else if (id == ResFinder.getId("umeng_comm_posted_layout")) {
            showTab(0);
        } else if (id == ResFinder.getId("prediction_posted_layout")) {
            showTab(1);
        } else if (id == ResFinder.getId("prediction_record_layout")) {
            showTab(2);
        } else if (id == ResFinder.getId("lottery_select_1")) {
            selectLottery(Constants.LOTTERY1);
        } else if (id == ResFinder.getId("lottery_select_2")) {
            selectLottery(Constants.LOTTERY2);
        } else if (id == ResFinder.getId("lottery_select_5")) {
            selectLottery(Constants.LOTTERY5);
        } else if (id == ResFinder.getId("umeng_comm_comment_send_button")) {
            hideCommentLayout();
        }
    }

    @Override
    protected void ListenerSet() {
        mFollowToggleButton.setOnClickListener(new LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                mFollowToggleButton.setClickable(false);
                // The direction is decided when clicked: a followed user is unfollowed, otherwise
                // followed.
                final boolean follow = !mUser.isFollowed;
                SimpleFetchListener<Response> listener = new SimpleFetchListener<Response>() {
                    @Override
                    public void onComplete(Response response) {
                        // The result listener gets the error code before the check, so it also
                        // hears about failures.
                        mResultListener.onResult(response.errCode);
                        // When handleResponseComm returns true, the toggle and the broadcasts are
                        // skipped.
                        if (NetworkUtils.handleResponseComm(response)) {
                            return;
                        }
                        setToggleButtonStatus(follow);
                        if (follow) {
                            // The broadcast carries the user, so its receivers can update their
                            // own follow state.
                            BroadcastUtils.sendUserFollowBroadcast(getApplicationContext(), mUser);
                        } else {
                            BroadcastUtils.sendUserCancelFollowBroadcast(getApplicationContext(), mUser);
                        }
                    }
                };
                if (follow) {
                    CommunityFactory.getCommSDK(getApplicationContext()).followUser(mUser, listener);
                } else {
                    CommunityFactory.getCommSDK(getApplicationContext()).cancelFollowUser(mUser, listener);
                }
            }
        });
        mFollowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivityWithUid(FollowUsersActivity.class);
            }
        });
        mFansTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivityWithUid(FansUsersActivity.class);
            }
        });
    }

    @Override
    protected void changeSelectedText() {
        int gray = 0xFF666666;
        // With mCurrentTab 1, only the second label gets mSelectedColor and the other two are
        // gray.
        changeTextColor(mCurrentTab == 0 ? mSelectedColor : gray, mCurrentTab == 1 ? mSelectedColor : gray,
                mCurrentTab == 2 ? mSelectedColor : gray);
    }

    @Override
    protected void ReceiverComplete(CommUser user, boolean isFollow) {
        // Only changes for the user shown on this page update the toggle; a null user is ignored.
        if (user != null && mUser.id.equals(user.id)) {
            setToggleButtonStatus(isFollow);
        }
    }

    @Override
    public void updateFeedTextView(int count) {
        // The new count is also stored on mUser, so it stays with the user object after the label
        // is updated.
        mUser.feedCount = count;
        mPostedCountTv.setText("消息(" + CommonUtils.getLimitedCount(count) + ")");
    }

    @Override
    public void updatePredictionTextView(int count) {
        mPredictionPostedCountTv.setText("预测(" + CommonUtils.getLimitedCount(count) + ")");
    }
}
