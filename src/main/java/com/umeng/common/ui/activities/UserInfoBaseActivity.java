/*
 * Builds the base profile screen for one community user, filling a header, a three-tab bar,
 * lottery selectors, chat and report buttons and a comment box from the user passed in the
 * launching Intent. onCreate fixes the order: layout, Intent extras, presenter, initUIComponents
 * (which ends with initCommentView and then the subclass ListenerSet), presenter.onCreate,
 * setupUserInfo, initHeaderView, broadcast registration and finally the subclass initFragment. The
 * shared mUser is replaced by setupUserInfo only when the ids match, and it is changed in place by
 * the follow and block callbacks and by feed broadcasts. Subclasses supply the layout, the
 * fragments, click handling, tab text colours and the reaction to follow broadcasts.
 */
package com.umeng.common.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.Gender;
import com.umeng.comm.core.beans.CommUser.Permisson;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.listener.Listeners.LoginOnViewClickListener;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.anim.CustomAnimator;
import com.umeng.common.ui.anim.UserInfoAnimator;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.dialogs.UserReportDialog;
import com.umeng.common.ui.dialogs.UserReportDialog.AfterOperateListener;
import com.umeng.common.ui.mvpview.MvpUserInfoView;
import com.umeng.common.ui.presenter.impl.UserInfoPresenter;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.util.UserTypeUtil;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.common.ui.widgets.CommentEditText;
import com.umeng.common.ui.widgets.RoundBorderImageView;
import com.umeng.common.ui.widgets.SquareImageView;

public abstract class UserInfoBaseActivity extends BaseFragmentActivity implements View.OnClickListener,
        MvpUserInfoView {
    /**
     * Resource id handed to setContentView at the very start of onCreate, so the layout must
     * contain every id that the lookups below ask ResFinder for.
     */
    public abstract int GetLayout();

    /**
     * Called last in onCreate, after the header, the user info and the receivers are ready; it is
     * never reached when the Intent carries no user.
     */
    public abstract void initFragment();

    // 点击事件监听响应函数
    @Override
    public abstract void onClick(View v);

    /**
     * Created in onCreate with this activity as both context and view; it stays null when no user
     * extra is present, which is why onDestroy checks it.
     */
    protected UserInfoPresenter mPresenter;

    // 头部View的ImageView
    private RoundBorderImageView mHeaderImageView;

    // 用户组图片
    protected SquareImageView mUserMedalImg;
    protected ImgDisplayOption mUserMedalImgOption;
    /**
     * Shown only when the user has both a VIP role name and a VIP role id; its background drawable
     * name is built by appending the role id.
     */
    protected TextView user_portrait_img_btn_vip_level;

    protected ImageView mFollowToggleButton;// 右上角关注按钮

    /**
     * Made visible when the viewed user is blacked, either by updataBlockBtnState or directly by
     * the report dialog callbacks, and hidden otherwise.
     */
    protected ImageView mBlockToggleButton; // 被屏蔽后出现的 对方用户信息组件里
                                            // 屏蔽图标

    protected View mHeaderView; // 用户头部View
    protected View mTitleView; // 标题View
    protected TextView mPostedTv;// 发布信息
    protected TextView mPostedCountTv;
    protected TextView mPredictionPostedTv;// 预测发布信息
    protected TextView mPredictionPostedCountTv;
    protected View messageBtn;
    /**
     * Lottery code read from the Intent and replaced by Constants.LOTTERY when empty; it picks the
     * highlighted selector button and which per-lottery count the message and prediction labels
     * show.
     */
    protected String chooseLottery;

    /**
     * Bundle.getInt yields 0 when the extra is absent.
     */
    protected Integer fromFlag;
    /**
     * Copy of chooseLottery taken in onCreate; nothing in this class writes it afterwards.
     */
    protected String baseLottery;

    protected TextView mUserRecordTv;
    protected ImageView mGenderImageView; // 性别
    protected LinearLayout typeContainer;
    protected TextView mUserNameTv;
    protected TextView mAlbumTextView; // 相册
    protected TextView mFollowTextView; // 关注
    protected TextView mFansTextView; // 粉丝
    protected TextView mTopicTextView; // 话题
    protected TextView lotteryBt1;
    protected TextView lotteryBt2;
    protected TextView lotteryBt5;

    /**
     * Overwritten in initUIComponents with the theme highlight colour, so this literal only
     * applies before that call.
     */
    protected int mSelectedColor = 0xFF0000FF; // 选中的颜色
    /**
     * Index 0 to 2 of the tab under the cursor; moveTabCurosr reads it as the animation start and
     * then stores the new tab.
     */
    protected int mCurrentTab; // 当前页卡编号

    protected ViewFinder mViewFinder;

    protected UserReportDialog mReportDialog;
    protected CommentEditText mCommentEditText;
    protected View mCommentLayout;
    protected CommUser mUser;

    /**
     * Drives the header slide in mListener; its start position is set once by mChangeListener.
     */
    protected CustomAnimator mCustomAnimator = new UserInfoAnimator();

    protected Drawable userGrzxLeftbtYes, userGrzxRightbtYes, userGrzxLeftbtNo,
            userGrzxRightbtNo;

    /**
     * 设置导航文本颜色
     *
     * @param color
     * @param predictionColor
     * @param recordColor
     */
    protected void changeTextColor(int color, int predictionColor,
                                   int recordColor) {
        // Three colours for the three tabs: the posted tab's label and count, the prediction tab's
        // label and count, and the record tab's label, which has no count view.
        mPostedTv.setTextColor(color);
        mPostedCountTv.setTextColor(color);
        mPredictionPostedTv.setTextColor(predictionColor);
        mPredictionPostedCountTv.setTextColor(predictionColor);
        mUserRecordTv.setTextColor(recordColor);
    }

    /**
     * 隐藏评论输入框
     */
    protected void hideCommentLayout() {
        mCommentLayout.setVisibility(View.GONE);
        // Hides the soft keyboard as well, so closing the box does not leave the keyboard open
        // over the profile.
        hideInputMethod(mCommentEditText); // 执行隐藏操作
    }

    /**
     * 初始化评论
     */
    protected void initCommentView() {
        // Uses mViewFinder, which initUIComponents creates before calling this method, so this
        // must not run earlier.
        mCommentEditText = (CommentEditText) mViewFinder.findViewById(ResFinder
                .getId("umeng_comm_comment_edittext"));
        mCommentLayout = findViewById(ResFinder
                .getId("umeng_comm_commnet_edit_layout"));
        // The send button routes to the subclass onClick like the other tab and title buttons.
        findViewById(ResFinder.getId("umeng_comm_comment_send_button"))
                .setOnClickListener(this);
        // Returning true consumes the back press inside the edit text, so the first back only
        // closes the comment box instead of leaving the screen.
        mCommentEditText
                .setEditTextBackListener(new CommentEditText.EditTextBackEventListener() {

                    @Override
                    public boolean onClickBack() {
                        hideCommentLayout();
                        return true;
                    }

                });
    }

    /**
     * 初始化用户资料栏和标题栏
     */
    protected void initHeaderView() {
        // Runs after initUIComponents in onCreate; mChangeListener is registered once here and
        // removes itself on its first call.
        mHeaderView = findViewById(ResFinder.getId("umeng_comm_portrait_layout"));
        mHeaderView.getViewTreeObserver().addOnGlobalFocusChangeListener(
                mChangeListener);
        mTitleView = findViewById(ResFinder.getId("umeng_comm_title_layout"));
    }

    /**
     * 初始化相册、关注、粉丝等UI控件
     */
    protected void initUIComponents() {
        // Wraps the window's decor view so lookups reach the whole screen; it must exist before
        // initCommentView and the ViewFinder lookups below.
        mViewFinder = new ViewFinder(getWindow().getDecorView());
        mSelectedColor = ColorQueque.getColor("umeng_comm_indicator_highlight");

        // 注册底部导航条的点击响应事件
        findViewById(ResFinder.getId("umeng_comm_posted_layout"))
                .setOnClickListener(this);
        findViewById(ResFinder.getId("prediction_posted_layout"))
                .setOnClickListener(this);
        findViewById(ResFinder.getId("prediction_record_layout"))
                .setOnClickListener(this);
        findViewById(ResFinder.getId("umeng_comm_title_back_btn"))
                .setOnClickListener(this);

        // The selector texts come from DESHelper.decrypt, and each button routes its taps to the
        // subclass onClick.
        lotteryBt1 = (TextView) findViewById(ResFinder.getId("lottery_select_1"));
        lotteryBt2 = (TextView) findViewById(ResFinder.getId("lottery_select_2"));
        lotteryBt5 = (TextView) findViewById(ResFinder.getId("lottery_select_5"));
        lotteryBt1.setText(DESHelper.decrypt(""));
        lotteryBt2.setText(DESHelper.decrypt(""));
        lotteryBt5.setText(DESHelper.decrypt(""));

        lotteryBt1.setOnClickListener(this);
        lotteryBt2.setOnClickListener(this);
        lotteryBt5.setOnClickListener(this);

        // All three selectors are first reset to gray, 18sp and not bold; the branch below then
        // gives only the matching one blue 22sp bold text and the selected state. If chooseLottery
        // equals none of the three constants, all stay gray.
        lotteryBt1.setTextColor(Color.GRAY);
        lotteryBt1.setTextSize(18.0f);
        lotteryBt1.getPaint().setFakeBoldText(false);

        lotteryBt2.setTextColor(Color.GRAY);
        lotteryBt2.setTextSize(18.0f);
        lotteryBt2.getPaint().setFakeBoldText(false);

        lotteryBt5.setTextColor(Color.GRAY);
        lotteryBt5.setTextSize(18.0f);
        lotteryBt5.getPaint().setFakeBoldText(false);

        // 高亮当前所选的彩种
        if (chooseLottery.equals(Constants.LOTTERY1)) {
            lotteryBt1.setTextColor(Color.parseColor("#4169E1"));
            lotteryBt1.setTextSize(22.0f);
            lotteryBt1.getPaint().setFakeBoldText(true);
            lotteryBt1.setSelected(true);

        } else if (chooseLottery.equals(Constants.LOTTERY2)) {
            lotteryBt2.setTextColor(Color.parseColor("#4169E1"));
            lotteryBt2.setTextSize(22.0f);
            lotteryBt2.getPaint().setFakeBoldText(true);
            lotteryBt2.setSelected(true);

        } else if (chooseLottery.equals(Constants.LOTTERY5)) {
            lotteryBt5.setTextColor(Color.parseColor("#4169E1"));
            lotteryBt5.setTextSize(22.0f);
            lotteryBt5.getPaint().setFakeBoldText(true);
            lotteryBt5.setSelected(true);
        }

        // 初始化聊天界面按钮
        messageBtn = findViewById(ResFinder.getId("umeng_comm_title_chat_btn"));
        // The chat button is hidden when nobody is logged in, when the profile is the logged-in
        // user's own, or when neither side is ADMIN or SUPPER_ADMIN; && binds tighter than ||, so
        // the two permission tests form one term. Example: a normal user viewing an ADMIN profile
        // gets the button.
        CommUser user = CommConfig.getConfig().loginedUser;
        if (user == null || user.id.equals(mUser.id)
                || (mUser.permisson != Permisson.ADMIN && mUser.permisson != Permisson.SUPPER_ADMIN)
                && (user.permisson != Permisson.SUPPER_ADMIN && user.permisson != Permisson.ADMIN)) {
            messageBtn.setVisibility(View.GONE);
        } else {
            messageBtn.setVisibility(View.VISIBLE);
            messageBtn.setOnClickListener(new LoginOnViewClickListener() {

                @Override
                protected void doAfterLogin(View v) {
                    // The chat screen receives the viewed user's id and name under the "uid" and
                    // "userName" keys.
                    Intent intent = new Intent(UserInfoBaseActivity.this, MessageChatActivity.class);
                    intent.putExtra("uid", mUser.id);
                    intent.putExtra("userName", mUser.name);
                    UserInfoBaseActivity.this.startActivity(intent);
                }
            });
        }


        // 举报按钮初始化
        View moreBt = findViewById(ResFinder.getId("umeng_comm_title_more_btn"));
        // 判断普通用户 或者 超级用户是 否要显示 举报按钮
        Permisson permission = null;
        // For an ADMIN profile the report button turns INVISIBLE, so it keeps its space in the
        // title bar.
        if (null != mUser && null != mUser.permisson) {
            permission = mUser.permisson;
            if (permission == Permisson.ADMIN) {
                moreBt.setVisibility(View.INVISIBLE);
            }
        }

        moreBt.setOnClickListener(new LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {

                // A new dialog is built on each tap; its callbacks switch the block icon directly
                // and leave mUser.isBlacked unchanged.
                mReportDialog = new UserReportDialog(UserInfoBaseActivity.this);
                mReportDialog.setTargetUser(mUser);
                mReportDialog.setListener(new AfterOperateListener() {

                    @Override
                    public void blackUserComplete() {
                        mBlockToggleButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void canceBlackUserComplete() {
                        mBlockToggleButton.setVisibility(View.GONE);
                    }
                });
                mReportDialog.show();
            }
        });

        // For one's own profile or a SUPPER_ADMIN profile the report button is removed with GONE,
        // which also overrides the INVISIBLE above. A visible chat button is then pinned to the
        // parent's right edge to take the freed place.
        if (mUser.id.equals(CommConfig.getConfig().loginedUser.id)
                || mUser.permisson == Permisson.SUPPER_ADMIN) {
            moreBt.setVisibility(View.GONE);// 无举报功能
            if (messageBtn.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageBtn
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }

        mPostedTv = (TextView) mViewFinder.findViewById(ResFinder
                .getId("umeng_comm_posted_msg_tv"));
        // The posted tab starts highlighted, matching mCurrentTab's default of 0 and the cursor's
        // starting position.
        mPostedTv.setTextColor(mSelectedColor);
        mPostedCountTv = (TextView) mViewFinder.findViewById(ResFinder
                .getId("umeng_comm_posted_count_tv"));
        mPostedCountTv.setTextColor(mSelectedColor);

        mPredictionPostedTv = (TextView) mViewFinder.findViewById(ResFinder
                .getId("prediction_posted_tv"));
        mPredictionPostedCountTv = (TextView) mViewFinder.findViewById(ResFinder
                .getId("prediction_posted_count_tv"));

        mUserRecordTv = (TextView) mViewFinder.findViewById(ResFinder
                .getId("prediction_record_tv"));

        mUserNameTv = (TextView) mViewFinder.findViewById(ResFinder
                .getId("umeng_comm_user_name_tv"));
        // The name is set here and again in setupUserInfo, which runs right after the presenter is
        // created.
        mUserNameTv.setText(mUser.name);
        mHeaderImageView = (RoundBorderImageView) mViewFinder
                .findViewById(ResFinder.getId("umeng_comm_user_header"));

        // The placeholder image is chosen by gender and shown until the icon URL loads.
        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(mUser.gender);
        mHeaderImageView.setImageUrl(mUser.iconUrl, option);

        mGenderImageView = (ImageView) mViewFinder.findViewById(ResFinder
                .getId("umeng_comm_user_gender"));
        mFollowToggleButton = (ImageView) mViewFinder
                .findViewById(ResFinder.getId("umeng_comm_user_follow"));
        mBlockToggleButton = (ImageView) mViewFinder
                .findViewById(ResFinder.getId("umeng_comm_user_block"));
        mAlbumTextView = (TextView) mViewFinder
                .findViewById(ResFinder.getId("umeng_comm_user_albums_tv"));
        mFollowTextView = (TextView) mViewFinder
                .findViewById(ResFinder.getId("umeng_comm_followed_user_tv"));
        user_portrait_img_btn_vip_level= (TextView) mViewFinder.findViewById(ResFinder.getId("user_portrait_img_btn_vip_level"));
        mFansTextView = (TextView) mViewFinder.findViewById(ResFinder
                .getId("umeng_comm_my_fans_tv"));
        mTopicTextView = (TextView) mViewFinder.findViewById(ResFinder
                .getId("umeng_comm_user_topic_tv"));
        // Both visibility checks run again in setupUserInfo, which can show the buttons when the
        // user data changes.
        if (isHideFollowStatus()) {
            // 隐藏关注按钮 true 表示隐藏，false 表示显示
            mFollowToggleButton.setVisibility(View.GONE);
        }
        if (isHideBlockStatus()) {
            // 隐藏屏蔽信息, true为隐藏，false为显示
            mBlockToggleButton.setVisibility(View.GONE);
        }
        // 初始化评论界面
        initCommentView();
        //获取屏幕大小尺寸
        Point screenSize = DeviceUtils.getScreenSize(this.getApplicationContext());
        // Screen width in pixels, used by moveTabCurosr to place the cursor under each tab.
        mScreenWidth = screenSize.x;
        mTabCursor = findViewById(ResFinder.getId("umeng_comm_tab_cursor"));
        mUserMedalImg = (SquareImageView) mViewFinder.findViewById(ResFinder
                .getId("user_comm_user_medal_img"));

        // Called last, so subclasses can attach listeners to every view found above, the comment
        // views included.
        ListenerSet();
    }

    protected abstract void ListenerSet();

    /**
     * 是否隐藏屏蔽信息
     *
     * @return true为隐藏，false为显示
     */
    protected boolean isHideBlockStatus() {
        // The block icon is hidden for an empty id, when nobody is logged in, for one's own
        // profile and for a SUPPER_ADMIN profile; otherwise it is hidden unless isBlacked.
        // Example: a blacked normal user seen by someone else gives false, so the icon shows.
        if (TextUtils.isEmpty(mUser.id))
            return true;
        BaseBean loginedUser = CommConfig.getConfig().loginedUser;
        // 无登录用户或是自己，直接隐藏；超级用户隐藏；否则该用户已屏蔽时显示
        return null == loginedUser || mUser.id.equals(loginedUser.id)
                ? true : (mUser.permisson == Permisson.SUPPER_ADMIN ? true : !mUser.isBlacked);
    }


    /**
     * 隐藏关注信息
     *
     * @return true为隐藏，false为显示
     */
    protected boolean isHideFollowStatus() {
        // The follow button is hidden for an empty id, for one's own profile, or for a
        // SUPPER_ADMIN profile that is already followed; a SUPPER_ADMIN not yet followed still
        // shows it.
        if (TextUtils.isEmpty(mUser.id))
            return true;
        BaseBean loginedUser = CommConfig.getConfig().loginedUser;
        // 和当前登陆用户相同，或者是超级用户并且已经关注，直接隐藏，否则显示
        return mUser.id.equals(loginedUser.id) ? true : ((mUser.permisson == Permisson.SUPPER_ADMIN && mUser.isFollowed ? true : false));
    }

    /**
     * 携带当前用户信息跳转到指定界面
     *
     * @param activity
     */
    protected void jumpToActivityWithUid(Class<?> activity) {
        // The user goes as a Parcelable under "user", the same key onCreate reads, and the id
        // separately under "user_id".
        Intent intent = new Intent(getApplicationContext(), activity);
        intent.putExtra("user", (Parcelable) mUser);
        intent.putExtra("user_id", mUser.id);
        startActivity(intent);
    }

    /**
     * 更新导航文本的颜色
     */
    protected abstract void changeSelectedText();

    protected int mScreenWidth;
    protected View mTabCursor;

    /**
     * 移动TabCursur
     *
     * @param selectedTab 0：我的信息，1：锋芒预测，2：预测记录
     */
    protected void moveTabCurosr(int selectedTab) {
        int selectedX = 0;
        // Tab offsets are 0, gap plus 60dp, and twice the gap plus 120dp, where gap is half of the
        // screen width minus 248dp. Example: 1080px wide at density 3 gives 744px for 248dp, a gap
        // of 168 and offsets 0, 348 and 696.
        int screenFirstThirdWidth = (mScreenWidth - CommonUtils.dip2px(getApplicationContext(), 248)) / 2;
        // The start offset comes from the tab the cursor is leaving; a value outside 0 to 2 leaves
        // the offset at 0.
        switch (mCurrentTab) {
            case 0: {
                selectedX = 0 + 0;
            }
            break;
            case 1: {
                selectedX = screenFirstThirdWidth + CommonUtils.dip2px(getApplicationContext(), 60);
            }
            break;
            case 2: {
                selectedX = screenFirstThirdWidth * 2 + CommonUtils.dip2px(getApplicationContext(), 120);
            }
            break;
        }

        int moveX = 0;
        switch (selectedTab) {
            case 0: {
                moveX = 0 + 0;
            }
            break;
            case 1: {
                moveX = screenFirstThirdWidth + CommonUtils.dip2px(getApplicationContext(), 60);
            }
            break;
            case 2: {
                moveX = screenFirstThirdWidth * 2 + CommonUtils.dip2px(getApplicationContext(), 120);
            }
            break;
        }
        // Stored before the animation starts, so the next call animates from this tab's offset.
        mCurrentTab = selectedTab;

        // 底部动画条
        TranslateAnimation animation = new TranslateAnimation(selectedX, moveX, 0, 0);
        animation.setDuration(200);
        // The translation does not move the view's layout position, so fill-after is what keeps
        // the cursor drawn under the chosen tab between calls.
        animation.setFillAfter(true);
        mTabCursor.startAnimation(animation);

    }

    /**
     * 根据回调结果隐藏或显示头部View
     */
    protected Listeners.OnResultListener mListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int errCode) {
            // Code 1 slides the header out and 0 slides it back; any other code is ignored.
            if (errCode == 1) { // 隐藏title
                mCustomAnimator.startDismissAnimation(mHeaderView);
            } else if (errCode == 0) { // 显示title
                mCustomAnimator.startShowAnimation(mHeaderView);
            }
        }
    };

    /**
     * 首次焦点变化时记录头部View的高度，作为动画的起始位置
     */
    protected ViewTreeObserver.OnGlobalFocusChangeListener mChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // The header's height minus its top padding becomes the animator's start position; it
            // is taken on the first global focus change, once layout has given the header a
            // height.
            int top = mHeaderView.getHeight() - mHeaderView.getPaddingTop();
            mCustomAnimator.setStartPosition(top);
            // 去除监听器
            mHeaderView.getViewTreeObserver().removeOnGlobalFocusChangeListener(
                    mChangeListener);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(GetLayout());
        // Read under the same "user" key that jumpToActivityWithUid writes.
        mUser = getIntent().getExtras().getParcelable("user");

        chooseLottery = getIntent().getExtras().getString(Constants.TAG_LOTTERY);
        if (TextUtils.isEmpty(chooseLottery)) {
            chooseLottery = Constants.LOTTERY;
        }
        baseLottery = chooseLottery;

        // Origin flag from the Intent; with no extra it is 0.
        fromFlag = getIntent().getExtras().getInt("fromFlag");

        // Without a user, everything after the layout is skipped: no presenter, no UI setup, no
        // receivers and no fragments.
        if (mUser == null)
            return;
        mUserMedalImgOption = new ImgDisplayOption();
        mPresenter = new UserInfoPresenter(this, this, mUser);
        typeContainer = (LinearLayout) findViewById(ResFinder.getId("user_type_icon_container"));
        // init ui and data
        initUIComponents();
        // Runs after initUIComponents, so the views already exist if the presenter calls back into
        // this view.
        mPresenter.onCreate(savedInstanceState);
        // The same object is passed in, so the id check in setupUserInfo passes and the first full
        // refresh happens here.
        setupUserInfo(mUser);
        initHeaderView();

        // 注册消息和用户广播
        BroadcastUtils.registerFeedBroadcast(getApplicationContext(), mReceiver);
        BroadcastUtils.registerUserBroadcast(getApplicationContext(), mReceiver);

        initFragment();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        BroadcastUtils.unRegisterBroadcast(getApplicationContext(), mReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // While the comment box is showing, the back key only closes it and is consumed.
            if (mCommentLayout.isShown()) {
                mCommentLayout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the user carried by a user broadcast and whether it was a follow or an unfollow.
     */
    protected abstract void ReceiverComplete(CommUser user, boolean isFollow);

    /**
     * 关注和取消关注操作完成后回调，恢复按钮可点击
     */
    protected Listeners.OnResultListener mResultListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int errCode) {
            // The follow button is enabled again whatever the result code, so the user can retry
            // after a failure.
            mFollowToggleButton.setClickable(true);
        }

    };
    protected Listeners.OnResultListener mResultBlockListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int errCode) {
            // The block button is enabled again whatever the result code.
            mBlockToggleButton.setClickable(true);
        }

    };

    /**
     * 关注用户数更新回调
     */
    protected Listeners.OnResultListener mFollowListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int errCode) {
            // UI-thread work runs only when the presenter reports that the follow count label
            // needs updating.
            if (mPresenter.isUpdateFollowUserCountTextView()) {
                CommonUtils.runOnUIThread(UserInfoBaseActivity.this, new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }

        }

    };

    /**
     * 粉丝数更新回调
     */
    protected Listeners.OnResultListener mFansListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int errCode) {
            // UI-thread work runs only when the presenter reports that the fans count label needs
            // updating.
            if (mPresenter.isUpdateFansCountTextView()) {
                CommonUtils.runOnUIThread(UserInfoBaseActivity.this, new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        }

    };

    /**
     * 刷新UI，在此处更新用户信息，动态数，关注数等
     *
     * @param user
     */
    @Override
    public void setupUserInfo(CommUser user) {

        // Data for another user is ignored, so a late result cannot overwrite this profile; on a
        // match the new object replaces mUser.
        if (user != null && mUser != null
                && user.id.equals(mUser.id)) {
            mUser = user;

            mUserNameTv.setText(mUser.name);
            // A gender other than MALE or FEMALE leaves whatever drawable the gender view already
            // has.
            if (mUser.gender == Gender.MALE) {
                mGenderImageView.setImageDrawable(ColorQueque
                        .getDrawable("umeng_comm_male_icon"));
            } else if (mUser.gender == Gender.FEMALE) {
                mGenderImageView.setImageDrawable(ColorQueque
                        .getDrawable("umeng_comm_female_icon"));
            }

            ImgDisplayOption displayOption = ImgDisplayOption.getOptionByGender(user.gender);
            mHeaderImageView.setImageUrl(user.iconUrl, displayOption);
            // 旁边带有VIP小标志
            if (!TextUtils.isEmpty(mUser.vipRoleName) && !TextUtils.isEmpty(mUser.vipRoleId)) {
                user_portrait_img_btn_vip_level.setVisibility(View.VISIBLE);
                user_portrait_img_btn_vip_level.setText(mUser.vipRoleName);
                user_portrait_img_btn_vip_level.setBackgroundDrawable(ColorQueque
                        .getDrawable("gaolat_bt_user_vip_drawable" + mUser.vipRoleId));
                // reset color
                mUserNameTv.setTextColor(Color.parseColor("#ffc107"));
                mHeaderImageView.setMbt(4);
                mHeaderImageView.setMbos(Color.parseColor("#ffc641"));
            } else {
                user_portrait_img_btn_vip_level.setVisibility(View.GONE);
                // reset color
                mUserNameTv.setTextColor(Color.parseColor("#323232"));
                mHeaderImageView.setMbt(4);
                mHeaderImageView.setMbos(Color.parseColor("#000000"));
            }
            // Resumes the image loader so queued avatar and badge loads proceed.
            ImageLoaderManager.getInstance().getCurrentSDK().resume();

            if (isHideFollowStatus()) { // 隐藏关注信息
                mFollowToggleButton.setVisibility(View.GONE);
            } else { // 显示关注信息
                mFollowToggleButton.setVisibility(View.VISIBLE);
                updataFollowBtnState();
            }

            TextView userPointTextView = (TextView) findViewById(ResFinder
                    .getId("umeng_comm_user_jifen_tv"));
            // The label is the localized score prefix followed by mUser.point.
            StringBuffer sb = new StringBuffer(ResFinder.getString("umeng_comm_user_socre"));
            if (isHideBlockStatus()) { // 隐藏屏蔽信息
                mBlockToggleButton.setVisibility(View.GONE);
            } else { // 显示屏蔽信息
                mBlockToggleButton.setVisibility(View.VISIBLE);
            }

            sb.append(mUser.point);
            userPointTextView.setText(sb.toString());

            // The user-type icons are rebuilt inside typeContainer for the updated user.
            UserTypeUtil.SetUserType(UserInfoBaseActivity.this, user, typeContainer);
        }
    }

    // 更新关注按钮状态图片
    protected void updataFollowBtnState() {
        // Three states: mutual follow, followed only, and not followed; isFollowingMe alone still
        // shows the add-follow image.
        boolean hasFollowed = mUser.isFollowed;
        boolean isFollowingMe = mUser.isFollowingMe;
        if (hasFollowed && isFollowingMe) {//互相关注
            mFollowToggleButton.setImageDrawable(ColorQueque
                    .getDrawable("umeng_comm_user_inter_follow_btn"));
        } else if (hasFollowed) {//已关注
            mFollowToggleButton.setImageDrawable(ColorQueque
                    .getDrawable("umeng_comm_user_cancel_follow_btn"));
        } else {//+关注
            mFollowToggleButton.setImageDrawable(ColorQueque
                    .getDrawable("umeng_comm_user_add_follow_btn"));
        }
    }

    // 更新拉黑按钮状态
    protected void updataBlockBtnState() {
        boolean isBlack = mUser.isBlacked;
        // 已屏蔽时显示屏蔽图标
        if (isBlack) {
            mBlockToggleButton.setVisibility(View.VISIBLE);
        } else {
            mBlockToggleButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void setToggleButtonStatus(boolean isFollow) {
        // The flag is stored in mUser first, because updataFollowBtnState reads it from there.
        mUser.isFollowed = isFollow;
        updataFollowBtnState();
    }

    @Override
    public void setToggleBlockButtonStatus(boolean isblack) {
        // The flag is stored in mUser first, because updataBlockBtnState reads it from there.
        mUser.isBlacked = isblack;
        updataBlockBtnState();
    }

    @Override
    public void updateFeedTextView(int feedCount, int feedCount1, int feedCount2, int feedCount5) {
        // The total is kept in mUser. For codes "1", "2" and "5" the label shows that lottery's
        // count over the limited total, for example "消息(3/10)"; any other code shows only the
        // limited total.
        mUser.feedCount = feedCount;
        if ("1".equals(chooseLottery)) {
            mPostedCountTv.setText("消息(" + feedCount1
                    + "/" + CommonUtils.getLimitedCount(mUser.feedCount) + ")");
        } else if ("2".equals(chooseLottery)) {
            mPostedCountTv.setText("消息(" + feedCount2
                    + "/" + CommonUtils.getLimitedCount(mUser.feedCount) + ")");
        } else if ("5".equals(chooseLottery)) {
            mPostedCountTv.setText("消息(" + feedCount5
                    + "/" + CommonUtils.getLimitedCount(mUser.feedCount) + ")");
        } else {
            mPostedCountTv.setText("消息(" + CommonUtils.getLimitedCount(mUser.feedCount) + ")");
        }
    }

    @Override
    public void updatePredictionTextView(int totalCount, int count1, int count2,
                                         int count5) {
        // 根据所选彩种显示预测数
        if (null != mPredictionPostedCountTv) {
            // Same pattern as the message label, but the total is not kept in mUser.
            if ("1".equals(chooseLottery)) {
                mPredictionPostedCountTv.setText("预测(" + count1
                        + "/" + CommonUtils.getLimitedCount(totalCount) + ")");
            } else if ("2".equals(chooseLottery)) {
                mPredictionPostedCountTv.setText("预测(" + count2
                        + "/" + CommonUtils.getLimitedCount(totalCount) + ")");
            } else if ("5".equals(chooseLottery)) {
                mPredictionPostedCountTv.setText("预测(" + count5
                        + "/" + CommonUtils.getLimitedCount(totalCount) + ")");
            } else { // 其他情况显示总预测
                mPredictionPostedCountTv.setText("预测(" + CommonUtils.getLimitedCount(totalCount) + ")");
            }
        }
    }

    @Override
    public void updateFollowTextView(int count) {
        // Skipped when the view is absent, since this callback can come from the presenter.
        if (null != mFollowTextView) {
            mFollowTextView.setText("关注 " + CommonUtils.getLimitedCount(count));
        }
    }

    @Override
    public void updateFansTextView(int count) {
        if (null != mFansTextView) {
            mFansTextView.setText("粉丝 " + CommonUtils.getLimitedCount(count));
        }
    }

    /**
     * 注册的Intent回调
     */
    protected BroadcastUtils.DefalutReceiver mReceiver = new BroadcastUtils.DefalutReceiver() {

        @Override
        public void onReceiveFeed(Intent intent) {
            // Only broadcasts carrying a feed, and only on one's own profile, change the count: a
            // post adds one to mUser.feedCount and a delete subtracts one before the label is
            // refreshed.
            if (null != getFeed(intent)) {
                if (CommonUtils.isMyself(mUser)) {
                    BroadcastUtils.BROADCAST_TYPE type = getType(intent);
                    if (BroadcastUtils.BROADCAST_TYPE.TYPE_FEED_POST == type) {
                        updateFeedTextView(++mUser.feedCount);// 发布一条消息后
                    }
                    if (BroadcastUtils.BROADCAST_TYPE.TYPE_FEED_DELETE == type) {
                        updateFeedTextView(--mUser.feedCount);// 删除一条消息后
                    }

                }
            }
        }

        @Override
        public void onReceiveUser(Intent intent) {
            CommUser user = getUser(intent);
            BroadcastUtils.BROADCAST_TYPE type = getType(intent);

            // The flag starts true, so any user broadcast type other than cancel-follow is passed
            // on as a follow.
            boolean isFollow = true;
            if (type == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_FOLLOW) {
                isFollow = true;
            } else if (type == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_CANCEL_FOLLOW) {
                isFollow = false;
            }
            ReceiverComplete(user, isFollow);
        }
    };

}
