/*
 * Shows one user's entry in a prediction ranking list. onCreate reads the user and ranking
 * statistics from the launching intent's extras, then builds the screen in a fixed order:
 * initUIComponents finds the views and measures the screen, setupUserInfo fills the name and
 * avatar, initView writes the title, period, record and yield, and initFragment adds a fragment
 * with the user's posted predictions. If the user extra is missing, onCreate stops before this
 * setup. A UserInfoPresenter is created with this activity as its view, and the MvpUserInfoView
 * callbacks other than setupUserInfo leave the screen unchanged.
 */
package com.umeng.comm.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.PostedPredictionFeedsFragment;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.mvpview.MvpUserInfoView;
import com.umeng.common.ui.presenter.impl.UserInfoPresenter;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.common.ui.widgets.RoundImageView;

import java.math.BigDecimal;

import config.AppConstants;

/**
 * "用户信息"界面
 */
public final class UserListInfoActivity extends BaseFragmentActivity implements OnClickListener, MvpUserInfoView {

    /**
     * Parsed as an integer in initView to index AppConstants.ENCODED_TABLE for the title, and also
     * passed to the fragment as a filter.
     */
    protected String lottery;
    protected String serial;
    protected String dateFrom;
    protected String dateEnd;
    protected String listName;
    protected String serialFrom;
    protected String serialTo;
    /**
     * Decimal string, shown as a rounded percentage, so "0.456" becomes "46%".
     */
    protected String yields;
    /**
     * Zero-based rank, shown as NO.(index+1), so 0 appears as NO.1.
     */
    protected Integer index;
    /**
     * Used only for week and month lists, where its difference from predictionFeedCount is shown
     * as the missing count.
     */
    protected Integer feedCount;
    protected Integer fromFlag;
    
    protected ViewFinder mViewFinder;
    protected UserInfoPresenter mPresenter;
    protected CommUser mUser;
    protected ImgDisplayOption mUserMedalImgOption;
    protected LinearLayout typeContainer;
    protected TextView userListTimeBetween;
    protected TextView mPredictionCountTv;
    protected TextView mPredictionRecordTv;
    protected TextView mPredictionYieldsTv;
    private RoundImageView mHeaderImageView;
    protected TextView mUserListInfoTitleTv;
    /**
     * Hidden in initUIComponents, but moveTabCurosr still animates it.
     */
    protected View mTabCursor;
    protected TextView mUserNameTv;
    /**
     * Current selected tab
     */
    protected int mCurrentTab;

    protected Integer predictionTrueCount;
    protected Integer predictionFeedCount;

    /**
     * Used to calculate animation
     */
    protected int mScreenWidth;
    /**
     * Created and attached in initFragment.
     */
    private PostedPredictionFeedsFragment mPredictionFeedFragment = null;
    
    
    /**
     * Looks up the layout id by resource name at runtime through ResFinder.
     */
    public int GetLayout() {
        int layoutId = ResFinder.getLayout("umeng_comm_user_list_info_layout");
        return layoutId;
    }
    
    /**
     * Must run after onCreate has read the extras. It ends with moveTabCurosr, which uses
     * mScreenWidth, so initUIComponents must run first.
     */
    public void initFragment(){
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", mUser);
        bundle.putString(Constants.TAG_LOTTERY, lottery);
        bundle.putString(Constants.TAG_SERIAL, serial);
        bundle.putString(Constants.TAG_SERIAL_FROM, serialFrom);
        bundle.putString(Constants.TAG_SERIAL_TO, serialTo);
        mPredictionFeedFragment = new PostedPredictionFeedsFragment();
        mPredictionFeedFragment.setArguments(bundle);
        addFragment(ResFinder.getId("umeng_comm_user_info_fragment_container"), mPredictionFeedFragment);
        
        moveTabCurosr(1);
    }

    protected void initUIComponents() {
        // Later lookups search the whole window's decor view.
        mViewFinder = new ViewFinder(getWindow().getDecorView());
        mUserListInfoTitleTv = (TextView)mViewFinder.findViewById(ResFinder.getId("umeng_comm_list_title"));
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(this);
        
        mUserNameTv = (TextView)mViewFinder.findViewById(ResFinder.getId("umeng_comm_user_name_tv"));
        // mUser is non-null here because onCreate returns early when it is null.
        mUserNameTv.setText(mUser.name);
        
        mHeaderImageView = (RoundImageView)mViewFinder.findViewById(ResFinder.getId("umeng_comm_user_header"));
        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(mUser.gender);
        mHeaderImageView.setImageUrl(mUser.iconUrl, option);
        mHeaderImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's profile page with the user and a fromFlag of 1. type_class
                // carries the class name of the application context.
                Intent intent = new Intent(UserListInfoActivity.this.getApplicationContext(), UserInfoActivity.class);
                intent.putExtra("user", mUser);
                String className = UserListInfoActivity.this.getApplicationContext().getClass().getName();
                intent.putExtra("type_class", className);
                intent.putExtra("fromFlag", 1);
                startActivity(intent);
            }
        });
        
        userListTimeBetween = (TextView)mViewFinder.findViewById(ResFinder.getId("user_list_time_between_tv"));
        mPredictionCountTv = (TextView)mViewFinder.findViewById(ResFinder.getId("user_prediction_count_tv"));
        mPredictionRecordTv = (TextView)mViewFinder.findViewById(ResFinder.getId("user_list_record_tv"));
        mPredictionYieldsTv = (TextView)mViewFinder.findViewById(ResFinder.getId("user_list_yields_tv"));
        
        // Screen width in pixels, which moveTabCurosr uses to place the cursor.
        Point point = DeviceUtils.getScreenSize(getApplicationContext());
        mScreenWidth = point.x;

        mTabCursor = findViewById(ResFinder.getId("umeng_comm_tab_cursor"));
        //隐藏tab的高亮条
        mTabCursor.setVisibility(View.GONE);
    }

    protected void initView() {
        try {
            // A lottery value that is not numeric or is out of range throws here. The catch below
            // then skips every remaining text update.
            mUserListInfoTitleTv.setText(DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(lottery)]) + ": "+Constants.LISTNAMEMAP.get(listName));
            // Example for serialList: predictionFeedCount 10 and predictionTrueCount 7 give
            // "近10中7". List names other than the three checked skip straight to the yield.
            if("serialList".equals(listName)){
                userListTimeBetween.setText("第"+serial+"期" + " NO."+(this.index+1));
                mPredictionCountTv.setText(this.predictionFeedCount.toString());
                mPredictionRecordTv.setText("近"+this.predictionFeedCount+"中"+this.predictionTrueCount);
            }else if("weekList".equals(listName) || "monthList".equals(listName)){
                userListTimeBetween.setText(this.dateFrom+"~"+this.dateEnd +" NO."+(this.index+1));
                mPredictionCountTv.setText(this.predictionFeedCount.toString());
                // Example: feedCount 10 and predictionFeedCount 8 give " 缺2". A zero or negative
                // difference adds nothing.
                Integer missNum = this.feedCount-this.predictionFeedCount;
                String missStr = "";
                if(missNum>0){
                    missStr = " 缺"+missNum;
                }
                mPredictionRecordTv.setText(this.feedCount+"中"+this.predictionTrueCount+missStr);
            }
            // A null yields throws here, after the earlier texts are already set, so only the
            // yield stays empty.
            BigDecimal b1 = new BigDecimal(this.yields);
            mPredictionYieldsTv.setText(b1.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP)+"%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Move tab cursor
     */
    protected void moveTabCurosr(int index) {
        // Half of the width left after 164dp. Example: 1080px at density 3 gives (1080 - 492) / 2
        // = 294px.
        int screenWidth = (mScreenWidth - CommonUtils.dip2px(getApplicationContext(), 164)) / 2;

        int prePos = 0;
        // Tab 1 sits at 32dp plus one gap, and tab 2 at 64dp plus two gaps. Other values,
        // including the initial 0, start at 0. Example: tab 1 is 96 + 294 = 390px.
        switch (mCurrentTab) {
        case 1:
            prePos = CommonUtils.dip2px(getApplicationContext(), 32) + screenWidth;
            break;
        case 2:
            prePos = CommonUtils.dip2px(getApplicationContext(), 64) + screenWidth * 2;
            break;

        default:
            break;
        }

        int curPos = 0;
        switch (index) {
        case 1:
            curPos = CommonUtils.dip2px(getApplicationContext(), 32) + screenWidth;
            break;
        case 2:
            curPos = CommonUtils.dip2px(getApplicationContext(), 64) + screenWidth * 2;
            break;
        default:
            break;
        }

        // Stored before the animation starts, so the next call slides from this position.
        mCurrentTab = index;
        final Animation animation = new TranslateAnimation(prePos, curPos, 0, 0);
        animation.setDuration(200);
        // Keeps the cursor at its end position after the 200ms slide.
        animation.setFillAfter(true);
        mTabCursor.startAnimation(animation);
    }

    

    @Override
    public void onClick(View view) {
        // Compares against the id resolved by resource name, the same id whose listener
        // initUIComponents set.
        if (view.getId() == ResFinder.getId("umeng_comm_title_back_btn")) {
            // The same flag is set again in onDestroy, so it ends up true however the screen
            // closes.
            Constants.AK_CHANGE = true;
            this.finish();
        }
    }

    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Neither orientation case adds anything beyond the superclass handling.
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            break;

        case Configuration.ORIENTATION_PORTRAIT:
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GetLayout());
        // Requires the launching intent to carry extras, because getExtras() is dereferenced on
        // every line.
        mUser = getIntent().getExtras().getParcelable("user");
        lottery = getIntent().getExtras().getString(Constants.TAG_LOTTERY);
        serial = getIntent().getExtras().getString(Constants.TAG_SERIAL);
        serialFrom = getIntent().getExtras().getString(Constants.TAG_SERIAL_FROM);
        serialTo = getIntent().getExtras().getString(Constants.TAG_SERIAL_TO);
        yields = getIntent().getExtras().getString(Constants.TAG_YIELDS);
        // getInt yields 0 for a missing key, so these counts and index are never null.
        feedCount = getIntent().getExtras().getInt(Constants.TAG_FEED_COUNT);
        predictionTrueCount = getIntent().getExtras().getInt(Constants.TAG_PREDICTIONTRUECOUNT);
        predictionFeedCount = getIntent().getExtras().getInt(Constants.TAG_PREDICTIONFEEDCOUNT);
        dateFrom = getIntent().getExtras().getString(Constants.TAG_DATE_FROM);
        dateEnd = getIntent().getExtras().getString(Constants.TAG_DATE_END);
        index = getIntent().getExtras().getInt(Constants.TAG_INDEX);
        listName = getIntent().getExtras().getString(Constants.TAG_LISTNAME);
        fromFlag = getIntent().getExtras().getInt("fromFlag");
        // Returns with the layout set but no views filled, no presenter and no fragment.
        if (mUser == null) {
            return;
        }
        mUserMedalImgOption = new ImgDisplayOption();
        // The activity is passed as both the context and the MvpUserInfoView.
        mPresenter = new UserInfoPresenter(this, this, mUser);
        mPresenter.onCreate(savedInstanceState);
        typeContainer = (LinearLayout)findViewById(ResFinder.getId("user_type_icon_container"));
        initUIComponents();
        // Repeats the name and avatar set in initUIComponents, through the interface method.
        setupUserInfo(mUser);
        initView();
        // Comes last because it needs the extras and mScreenWidth set above.
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for a missing user.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Set on every destroy, including the early-return case.
        Constants.AK_CHANGE = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setupUserInfo(CommUser user) {
        // Replaces the stored user before refreshing. Because it writes to views found in
        // initUIComponents, it works only after that has run.
        this.mUser = user;
        mUserNameTv.setText(mUser.name);
        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(mUser.gender);
        mHeaderImageView.setImageUrl(mUser.iconUrl, option);
        
    }

    /**
     * The follow and block states are not shown on this screen.
     */
    @Override
    public void setToggleButtonStatus(boolean isFollowed) {
       
    }

    @Override
    public void setToggleBlockButtonStatus(boolean isBlocked) {

    }
    
    /**
     * The count callbacks from here on leave the ranking texts set in initView untouched.
     */
    @Override
    public void updateFeedTextView(int validCount, int inValidCount, int deleteCount, int pastCount) {
    }

    @Override
    public void updatePredictionTextView(int validCount, int deleteCount, int receiveCount, int pastCount) {
    }

    @Override
    public void updateFansTextView(int count) {
        
    }

    @Override
    public void updateFollowTextView(int count) {
        
    }

    @Override
    public void updateFeedTextView(int count) {
       
    }

    /**
     * Like the callbacks above, this ignores the count it receives.
     */
    @Override
    public void updatePredictionTextView(int count) {
        
    }
}
