/*
 * Binds one feed post to the views of a social feed list row, with extra panels for prediction
 * posts and for a follow-up post attached to one. The caller gives the holder a feed through
 * setFeedItem, which calls bindFeedItemData. That method fills the header, text, badges and
 * prediction panels in setBaseFeeditemInfo, then fills the image grid and either the
 * forwarded-source block or the plain layout. Views are looked up once in inflateFromXML, and
 * click listeners and presenters are set up in initWidgets before any feed is bound. Because a
 * holder is reused across rows, each bind resets every view it may have changed for an earlier
 * feed: visibility, badges, colors and adapters.
 */
package com.galtarex.prediction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.pay.PredictionFeedBuyActivity;
import com.galtarex.pay.RewardUserFeedActivity;
import com.galtarex.user.UserPermissionsActivity;
import com.galtarex.util.ReadxmlByDom;
import com.galtarex.util.SerUtils;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.ShareContent;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.listener.Listeners;
import com.umeng.comm.core.sdkmanager.ShareSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.LocationFeedActivity;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.comm.ui.adapters.FeedImageAdapter;
import com.umeng.comm.ui.gaolat.TimeUtil;
import com.umeng.comm.ui.presenter.impl.FeedContentPresenter;
import com.umeng.common.ui.adapters.CommonAdapter;
import com.umeng.common.ui.adapters.viewholders.NullViewParser;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.dialogs.FeedListActionDialog;
import com.umeng.common.ui.emoji.EmojiTextView;
import com.umeng.common.ui.listener.FrinendClickSpanListener;
import com.umeng.common.ui.listener.TopicClickSpanListener;
import com.umeng.common.ui.mvpview.MvpFeedDetailActivityView;
import com.umeng.common.ui.mvpview.MvpLikeView;
import com.umeng.common.ui.presenter.impl.LikePresenter;
import com.umeng.common.ui.util.FeedViewRender;
import com.umeng.common.ui.util.UserTypeUtil;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.common.ui.widgets.NetworkImageView;
import com.umeng.common.ui.widgets.RoundBorderImageView;
import com.umeng.common.ui.widgets.WrapperGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both presenter view interfaces, so LikePresenter (built with this) and the action
 * dialog (attached in setFeedItem) report results back through like, updateLikeView and
 * favoriteFeedComplete.
 */
public class PredictionFeedViewHolder extends ViewHolder implements MvpLikeView, MvpFeedDetailActivityView {
    private static final String TAG = "m";
    /**
     * Handles navigation from this row: user pages, image browser, feed detail and origin feed. It
     * is created in initPresenters and given the current feed in setFeedItem.
     */
    FeedContentPresenter feedPresenter;
    /**
     * Posts like and unlike requests. It is handed the current feed again just before each
     * request, because at creation time no feed is bound yet.
     */
    LikePresenter likePresenter;
    public RoundBorderImageView portraitImage;
    public View moreButton;
    /**
     * Menu dialog shown by moreButton. It is created in the (Context, View) constructor, or lazily
     * in setFeedItem when missing.
     */
    FeedListActionDialog actionDialog;
    /**
     * The feed currently bound. Every listener reads this field at click time, so clicks always
     * act on the latest bound feed, not the one current when the listener was attached.
     */
    protected FeedItem feedItem;
    public TextView nameText;
    public EmojiTextView contentText;
    public TextView timeText;
    public TextView vipRoleText;
    public TextView vipLevelText;
    public TextView distanceText;
    public ImageView locationIcon;
    public TextView locationText;
    public View actionLayout;
    /**
     * Null until showImageGridView first inflates imagesStub, which is why every other use checks
     * it for null.
     */
    public WrapperGridView imageGrid;
    public ImageView typeIcon;
    /**
     * Holds the pinned and tagged badge images. It is emptied and refilled on each bind in
     * setTypeIcon.
     */
    public RelativeLayout badgeContainer;
    public LinearLayout userTypeContainer;
    public TextView rewardText;
    public TextView likeText;
    public TextView commentText;
    /**
     * When false, setUserIcon skips filling userTypeContainer with the creator's user-type icons.
     */
    private boolean showMedals = true;
    public ViewStub imagesStub;
    public ImageView lotteryIcon;
    public RelativeLayout forwardLayout;
    public TextView forwardText;
    /**
     * Set only by setShowDistance. When true, each bind writes the formatted feed distance into
     * distanceText.
     */
    private boolean showDistance = false;
    /**
     * Set by setIsFeedDetail. In detail mode every prediction type entry is shown, whatever
     * typeFilterEnabled and Constants.TYPEIDLIST say.
     */
    private boolean feedDetailMode = false;
    private boolean showFavourite = false;
    /**
     * Passed to feedPresenter.gotoUserInfoActivity when the portrait is clicked.
     */
    private String containerClass;
    private boolean favouriteViewShown = false;
    // 列表中是否按 Constants.TYPEIDLIST 过滤预测类型
    private boolean typeFilterEnabled = false;
    /**
     * Backgrounds for the ranking number in the master-title rows, chosen by rank band in
     * setBaseFeeditemInfo.
     */
    protected Drawable rankDrawable1;
    protected Drawable rankDrawable2;
    protected Drawable rankDrawable3;
    protected Drawable rankDrawable4;

    protected Drawable ktVipBgDrawable1;
    protected Drawable ktVipBgDrawable2;
    protected Drawable ktVipBgDrawable3;
    protected Drawable ktVipBgDrawable4;

    /**
     * Status strip whose visibility is decided from feedItem.status and type on each bind.
     */
    public LinearLayout shStateLayout;
    public LinearLayout predictionFeedLayout;
    public LinearLayout predictionTextLayout;
    public LinearLayout masterTitleInfoLayout;
    public LinearLayout feedBuyLayout;
    public ImageView vipBadge;
    public ImageView buyBadge;
    public TextView paidFeedContent;
    public Button paidFeedMoneyButton;

    /**
     * Views for the follow-up post (feedItem.addFeed). They mirror the main prediction views,
     * using ids with an add_ prefix.
     */
    public LinearLayout addFeedLayout;
    public LinearLayout addTextLayout;
    public EmojiTextView addFeedText;
    public RelativeLayout addFeedImageLayout;
    public ViewStub addFeedImagesStub;
    public WrapperGridView addFeedImageGrid;
    public LinearLayout addFeedBuyLayout;
    public ImageView addVipBadge;
    public ImageView addBuyBadge;
    public TextView addPaidFeedContent;
    public Button addPaidFeedMoneyButton;

    //工具mapt<feedId,feedItem>
    private ArrayMap<String, FeedItem> tempFeedMap;

    /**
     * Leaves tempFeedMap null, so buildTempFeed and buildAddTempFeed rebuild their copies on every
     * bind instead of caching them.
     */
    public PredictionFeedViewHolder() {
    }

    /**
     * 判断动态是否已经被删除
     */
    private boolean isDeleted(FeedItem feedItem) {
        // An empty or null publishTime counts as deleted. setForwardItemData uses this to treat a
        // source feed with no publish time as removed.
        return TextUtils.isEmpty(feedItem.publishTime);
    }

    /**
     * Opens the reward screen for this feed. It passes the logged-in user, the feed creator as
     * recipient and the feed id. It is reached only through rewardText's login-checked listener.
     */
    private void startRewardActivity(FeedItem data) {
        Intent intent = new Intent(mContext, RewardUserFeedActivity.class);
        CommUser user = CommConfig.getConfig().loginedUser;
        intent.putExtra("REWARD_TYPE", Constants.REWARD_FEED);
        intent.putExtra("user", user);
        intent.putExtra("TO_USER", data.creator);
        intent.putExtra("TO_FEED_ID", data.id);
        mContext.startActivity(intent);
    }

    /**
     * The map is shared by reference, so any holder given the same map reuses text copies already
     * built by others for the same feed id.
     */
    public PredictionFeedViewHolder(ArrayMap<String, FeedItem> feedMap) {
        super();
        tempFeedMap = feedMap;
    }

    /**
     * 创建并缓存去掉换行的临时动态
     */

    private FeedItem buildTempFeed() {
        // Returns a display copy of the feed with line breaks removed, keyed by feed id. Once
        // cached, later changes to feedItem.text are not reflected for that id until the map entry
        // is removed. The original FeedItem is never modified; only topics, atFriends and text are
        // copied.
        FeedItem builtFeed = tempFeedMap != null ? tempFeedMap.get(feedItem.id) : null;
        if (builtFeed == null) {
            // 为了不影响原始数据，在这创建临时的FeedItem对象
            builtFeed = new FeedItem();
            builtFeed.topics = feedItem.topics;
            builtFeed.atFriends = feedItem.atFriends;
            String content = feedItem.text;
            // replaceBlank calls replaceAll on the text, so feedItem.text must be non-null here.
            builtFeed.text = replaceBlank(content);
            if (tempFeedMap != null) {
                tempFeedMap.put(feedItem.id, builtFeed);
            }
        }
        return builtFeed;
    }

    /**
     * 创建并缓存去掉换行的临时动态（添加版）
     */

    private FeedItem buildAddTempFeed() {
        // Same caching as buildTempFeed, but keyed by the follow-up post's id in the same map, so
        // the main and follow-up copies do not collide as long as their ids differ.
        FeedItem builtFeed = tempFeedMap != null ? tempFeedMap.get(feedItem.addFeed.id) : null;
        if (builtFeed == null) {
            // 为了不影响原始数据，在这创建临时的FeedItem对象
            builtFeed = new FeedItem();
            builtFeed.topics = feedItem.addFeed.topics;
            builtFeed.atFriends = feedItem.addFeed.atFriends;
            String content = feedItem.addFeed.text;
            builtFeed.text = replaceBlank(content);
            if (tempFeedMap != null) {
                tempFeedMap.put(feedItem.addFeed.id, builtFeed);
            }
        }
        return builtFeed;
    }

    /**
     * Shared by locationIcon and locationText. After the login check it opens the location feed
     * screen for the currently bound feed.
     */
    private View.OnClickListener loginClickListener = new Listeners.LoginOnViewClickListener() {

        @Override
        protected void doAfterLogin(View v) {
            Intent intent = new Intent(mContext, LocationFeedActivity.class);
            intent.putExtra("feed", feedItem);
            mContext.startActivity(intent);
        }
    };

    /**
     * 去掉文本中的换行符
     */

    protected String replaceBlank(String content) {
        // Only "\n" is removed. For example, "a\r\nb" becomes "a\rb", so carriage returns stay in
        // the text.
        content = content.replaceAll("\n", "");
        return content;
    }

    protected void setTypeIcon() {
        // Type 1 shows the announcement icon. Any other type uses INVISIBLE rather than GONE, so
        // the icon's space stays reserved and the header does not shift between rows.
        if (feedItem.type == 1) {
            Drawable d = ColorQueque.getDrawable("umeng_comm_discuss_announce");
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageDrawable(d);
        } else {
            typeIcon.setVisibility(View.INVISIBLE);
        }

        // Cleared first because the holder is reused; without this, badges from a previously bound
        // feed would accumulate.
        badgeContainer.removeAllViews();
        if (feedItem.isTop == 1) {
            ImageView ding = new ImageView(mContext);
            ding.setImageDrawable(ColorQueque.getDrawable("umeng_comm_weibo_ding"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            badgeContainer.addView(ding, params);
        }
        if (feedItem.tag == 1) {
            ImageView jing = new ImageView(mContext);
            jing.setImageDrawable(ColorQueque.getDrawable("umeng_comm_weibo_jing"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // RelativeLayout stacks children at the top-left by default, so when a pinned badge is
            // already present the tag badge is pushed to the right edge to avoid drawing over it.
            if (feedItem.isTop == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            badgeContainer.addView(jing, params);
        }
    }

    public void hideActionButtons() {

    }

    private void setUserIcon() {
        // UserTypeUtil fills userTypeContainer from the creator's data. It is skipped entirely
        // when medals are turned off, leaving whatever the container already holds.
        if (showMedals) {
            UserTypeUtil.SetUserType(mContext, feedItem.creator, userTypeContainer);
        }
    }

    private String getRunningActivityName() {
        // Relies on the default Object.toString form "package.ClassName@hash" of the context. For
        // example, "x.y.UserInfoActivity@1f2e" gives "UserInfoActivity".
        String contextString = mContext.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
    }

    private void setupUserIcon(NetworkImageView view, final CommUser user) {
        if (user != null && view != null) {
            // The placeholder image is chosen by the user's gender before the icon URL loads.
            ImgDisplayOption option = ImgDisplayOption.getOptionByGender(user.gender);
            view.setImageUrl(user.iconUrl, option);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips navigation when the row is already shown inside UserInfoActivity, so
                    // tapping a portrait there does not stack another user page.
                    if (!getRunningActivityName().equals("UserInfoActivity")) {
                        feedPresenter.gotoUserInfoActivity(user, containerClass, 1);
                    }
                }
            });
        }
    }

    private void shareToSns(Activity activity) {
        // Builds share content from the current feed and hands it to the current share SDK.
        ShareContent content = new ShareContent();
        content.mText = feedItem.text;
        List<ImageItem> imageUrls = feedItem.imageUrls;
        // For a forwarded feed, the images come from the source feed, and only the first image is
        // attached.
        if (feedItem.sourceFeed != null) {
            imageUrls = feedItem.sourceFeed.imageUrls;
        }
        if (imageUrls.size() > 0) {
            content.mImageItem = imageUrls.get(0);
        }
        content.mTargetUrl = feedItem.shareLink;
        // Falls back to the source feed's share link when this feed has none.
        if (TextUtils.isEmpty(content.mTargetUrl) && feedItem.sourceFeed != null) {
            content.mTargetUrl = feedItem.sourceFeed.shareLink;
        }
        content.mFeedId = feedItem.id;
        content.mTitle = feedItem.text;
        ShareSDKManager.getInstance().getCurrentSDK().share(activity, content);
    }

    protected void inflateFromXML() {
        // Ids are resolved by resource name through ResFinder rather than generated R constants.
        // Renaming a layout id therefore fails at lookup time, not at compile time.
        int typeImg = ResFinder.getId("feed_type_img_btn");
        int userPortraitImg = ResFinder.getId("user_portrait_img_btn");
        int userName = ResFinder.getId("umeng_comm_msg_user_name");
        int msgContent = ResFinder.getId("umeng_comm_msg_text");
        int msgTime = ResFinder.getId("umeng_comm_msg_time_tv");
        int umeng_comm_location = ResFinder.getId("umeng_comm_msg_location");
        int umeng_comm_location_text = ResFinder.getId("umeng_comm_msg_location_text");
        int images = ResFinder.getId("umeng_comm_msg_images_gv_viewstub");
        int forwardGridLayout = ResFinder.getId("forward_image_gv_layout");
        int forwardTextId = ResFinder.getId("umeng_comm_forard_text_tv");
        int distance = ResFinder.getId("umeng_comm_distance");
        int badgeContainer1 = ResFinder.getId("feed_type_icon_container");
        int userTypeContainer1 = ResFinder.getId("user_type_icon_container");
        int lotteryType = ResFinder.getId("umeng_comm_lottery_type");
        typeIcon = (ImageView) findViewById(typeImg);
        this.badgeContainer = (RelativeLayout) findViewById(badgeContainer1);
        this.userTypeContainer = (LinearLayout) findViewById(userTypeContainer1);
        typeIcon = (ImageView) findViewById(typeImg);
        portraitImage = (RoundBorderImageView) findViewById(userPortraitImg);
        lotteryIcon = (ImageView) findViewById(lotteryType);
        vipRoleText = (TextView) findViewById(ResFinder.getId("user_portrait_img_btn_vip_level"));
        vipLevelText = (TextView) findViewById(ResFinder.getId("user_vip_level_text"));
        // Tapping the VIP level label either asks the app to show login, when no user is logged
        // in, or opens the permissions screen for the logged-in user. Any exception is caught and
        // printed, so the tap then does nothing.
        vipLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!CommonUtils.isLogin(mContext)) {
                        //未登录
                        Intent intentLogin = new Intent();
                        // The login request is a local broadcast on the application context. Only
                        // a receiver registered for this action inside the app will react.
                        intentLogin.setAction("umeng.community.other.login");
                        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intentLogin);
                    } else {
                        CommUser user = CommConfig.getConfig().loginedUser;
                        Intent intent = new Intent(mContext, UserPermissionsActivity.class);
                        intent.putExtra("user", user);
                        mContext.startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        nameText = (TextView) findViewById(userName);
        contentText = (EmojiTextView) findViewById(msgContent);
        actionLayout = findViewById(ResFinder.getId("umeng_comm_feed_action_layout"));
        timeText = (TextView) findViewById(msgTime);
        locationIcon = (ImageView) findViewById(umeng_comm_location);
        locationText = (TextView) findViewById(umeng_comm_location_text);
        imagesStub = (ViewStub) findViewById(images);
        forwardLayout = (RelativeLayout) findViewById(forwardGridLayout);
        forwardText = (TextView) findViewById(forwardTextId);
        moreButton = findViewById(ResFinder.getId("umeng_comm_dialog_btn"));
        rewardText = (TextView) findViewById(ResFinder.getId("umeng_comm_reward_tv"));
        likeText = (TextView) findViewById(ResFinder.getId("umeng_comm_like_tv"));
        commentText = (TextView) findViewById(ResFinder.getId("umeng_comm_comment_tv"));
        distanceText = (TextView) findViewById(distance);
        // The drawables are loaded once per holder so each bind can reuse them for ranking
        // backgrounds without another lookup.
        rankDrawable1 = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg1");
        rankDrawable2 = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg2");
        rankDrawable3 = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg3");
        rankDrawable4 = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg4");
        ktVipBgDrawable1 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg11");
        ktVipBgDrawable2 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg12");
        ktVipBgDrawable3 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg13");
        ktVipBgDrawable4 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg14");
        shStateLayout = (LinearLayout) findViewById(ResFinder.getId("user_sh_state"));
        predictionFeedLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_feed"));
        predictionTextLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_text"));
        masterTitleInfoLayout = (LinearLayout) findViewById(ResFinder.getId("user_master_title_info_layout"));
        feedBuyLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_feed_buy_layout"));
        vipBadge = (ImageView) findViewById(ResFinder.getId("prediction_is_vip"));
        buyBadge = (ImageView) findViewById(ResFinder.getId("prediction_is_buy"));
        paidFeedContent = (TextView) findViewById(ResFinder.getId("prediction_thePaidFeedContent"));
        paidFeedMoneyButton = (Button) findViewById(ResFinder.getId("prediction_thePaidFeedMoney"));

        //添加动态
        addFeedLayout = (LinearLayout) findViewById(ResFinder.getId("add_prediction_feed"));
        addTextLayout = (LinearLayout) findViewById(ResFinder.getId("add_prediction_text"));
        addFeedText = (EmojiTextView) findViewById(ResFinder.getId("add_feed_text"));
        addFeedImageLayout = (RelativeLayout) findViewById(ResFinder.getId("add_feed_image_gv_layout"));
        addFeedImagesStub = (ViewStub) findViewById(ResFinder.getId("add_feed_images_gv_viewstub"));
        addFeedBuyLayout = (LinearLayout) findViewById(ResFinder.getId("add_prediction_feed_buy_layout"));
        addVipBadge = (ImageView) findViewById(ResFinder.getId("add_prediction_is_vip"));
        addBuyBadge = (ImageView) findViewById(ResFinder.getId("add_prediction_is_buy"));
        addPaidFeedContent = (TextView) findViewById(ResFinder.getId("add_prediction_thePaidFeedContent"));
        addPaidFeedMoneyButton = (Button) findViewById(ResFinder.getId("add_prediction_thePaidFeedMoney"));
    }

    private void paddingPicture(TextView view, int resId) {
        // The icon is given fixed bounds of 48 by 45 pixels and placed as the left compound
        // drawable, so its size does not follow screen density.
        Drawable rmbDrawable = ContextCompat.getDrawable(mContext, resId);
        rmbDrawable.setBounds(0, 0, 48, 45);
        view.setCompoundDrawables(rmbDrawable, null, null, null);

    }

    private void setForwardItemData(final FeedItem dataItem) {
        // Renders the forwarded source feed into forwardText, or a "deleted" notice when the
        // source is no longer valid.
        FeedItem source = dataItem.sourceFeed;

        // 检查源动态是否被删除
        if (source.status >= 2 && feedItem.status != 7 || isDeleted(source)) {
            // 反馈已被删除的提示
            forwardText.setGravity(Gravity.CENTER);
            forwardText.setText(ResFinder.getString("umeng_comm_feed_deleted"));
            // 隐藏图片
            if (imageGrid != null) {
                imageGrid.setVisibility(View.GONE);
            }
            // When both feeds have status at least 2 and this feed's status is not 7, the whole
            // forward block is hidden. Otherwise the notice stays visible and the source is
            // removed from the local database.
            if (dataItem.status >= 2 && dataItem.sourceFeed.status >= 2 && feedItem.status != 7) {
                forwardLayout.setVisibility(View.GONE);
            } else {
                // 源动态本地数据删除
                deleteInvalidateFeed(dataItem.sourceFeed);
            }
            return;
        }

        // Resets the centered gravity a previous deleted-source bind may have left on this reused
        // view.
        forwardText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // 转发动态的默认文本

        String forwardContent = dataItem.sourceFeed.text;
        // The source creator's name is prefixed as "@name: ". An empty source text is replaced by
        // a default string from resources, so the prefix is never shown alone.
        String prefix = "@" + dataItem.sourceFeed.creator.name + ": ";
        forwardContent = prefix + (TextUtils.isEmpty(forwardContent) ? ResFinder
                .getString("umeng_comm_forward_default_text") : forwardContent);

        // 解析文本中的@，以及话题

        List<CommUser> allAting = new ArrayList<CommUser>(dataItem.sourceFeed.atFriends);
        allAting.add(dataItem.sourceFeed.creator);
        FeedViewRender.parseTopicsAndFriends(forwardText, forwardContent, allAting, dataItem.topics,
                // 解析出话题后，点击事件处理
                new TopicClickSpanListener() {

                    @Override
                    public void onClick(Topic topic) {
                        Intent intent = new Intent(mContext, TopicDetailActivity.class);
                        intent.putExtra("topic", topic);
                        mContext.startActivity(intent);
                    }
                },
                // 解析出@后，点击事件的处理
                new FrinendClickSpanListener() {

                    @Override
                    public void onClick(CommUser commUser) {
                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        intent.putExtra("user", commUser);
                        mContext.startActivity(intent);
                    }
                });

        // 显示图片

        if (imageGrid != null) {
            imageGrid.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 删除本地数据库中不合法的feed
     */

    protected void deleteInvalidateFeed(FeedItem feed) {
        // Deletes only the local database row for this id. The list row itself is not removed
        // here.
        DatabaseAPI.getInstance().getFeedDBAPI().deleteFeedFromDB(feed.id);
    }

    protected void setBaseFeeditemInfo() {
        // Fills header, body text and prediction panels. bindFeedItemData calls it before the
        // image and forward handling, which may then override location visibility for forwarded
        // feeds.
        setTypeIcon();

        setUserIcon();
        setupUserIcon(portraitImage, feedItem.creator);

        // The nickname is preferred and the account name is the fallback.
        if (!TextUtils.isEmpty(feedItem.creator.nickName)) {
            nameText.setText(feedItem.creator.nickName);
        } else {
            nameText.setText(feedItem.creator.name);
        }


        String keTingVipRoleName = feedItem.creator.vipRoleName;
        String keTingVipRoleId = feedItem.creator.vipRoleId;
        // VIP styling needs both the role name and the role id. The id is appended to a drawable
        // name, so role id "2" selects the drawable named "gaolat_bt_user_vip_drawable2".
        if (TextUtils.isEmpty(keTingVipRoleName) || TextUtils.isEmpty(keTingVipRoleId)) {
            vipRoleText.setVisibility(View.GONE);
            nameText.setTextColor(Color.parseColor("#323232"));
            portraitImage.setMbt(4);
            portraitImage.setMbos(Color.BLACK);
        } else {
            vipRoleText.setVisibility(View.VISIBLE);
            vipRoleText.setText(feedItem.creator.vipRoleName);
            vipRoleText.setBackgroundDrawable(ColorQueque.getDrawable("gaolat_bt_user_vip_drawable" + feedItem.creator.vipRoleId));
            nameText.setTextColor(Color.parseColor("#ffc107"));
            portraitImage.setMbt(4);
            portraitImage.setMbos(0xffffc641);
        }

        // publishTime is a millisecond timestamp string. A non-numeric value makes parseLong throw
        // out of this method, stopping the rest of the bind.
        timeText.setText(TimeUtil.getGaolatFormat(Long.valueOf(Long.parseLong(feedItem.publishTime))));

        if (lotteryIcon != null) {

            try {
                lotteryIcon.setVisibility(View.VISIBLE);
                Drawable d = ColorQueque.getDrawable("umeng_comm_lottery_qxc");
                // Lottery codes "1", "2" and "5" pick their own icon. Any other code keeps the
                // default icon assigned on the line above. If a drawable lookup throws, the icon
                // is hidden instead.
                if ("1".equals(feedItem.lottery)) {
                    d = ColorQueque.getDrawable("umeng_comm_lottery_qxc");
                } else if ("2".equals(feedItem.lottery)) {
                    d = ColorQueque.getDrawable("umeng_comm_lottery_plw");
                } else if ("5".equals(feedItem.lottery)) {
                    d = ColorQueque.getDrawable("umeng_comm_lottery_fc3d");
                }
                lotteryIcon.setImageDrawable(d);
            } catch (Exception ex) {
                lotteryIcon.setVisibility(View.INVISIBLE);
            }
        }


        // Topic and mention parsing runs on the newline-free copy, so the original feed's text is
        // what sharing and other screens still see.
        FeedItem buildTempFeed = buildTempFeed();

        FeedViewRender.parseTopicsAndFriends(contentText, buildTempFeed, new TopicClickSpanListener() {

            @Override
            public void onClick(Topic topic) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("topic", topic);
                mContext.startActivity(intent);
            }
        }, new FrinendClickSpanListener() {

            @Override
            public void onClick(CommUser commUser) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("user", commUser);
                mContext.startActivity(intent);
            }
        });

        int shStatus = feedItem.status;
        // The status strip is hidden for status 0 or 7, and for prediction posts (type 2) in
        // status 1. For example, type 2 with status 1 hides it, but type 1 with status 1 shows it.
        if (shStatus == 0 || shStatus == 7 || (feedItem.type == 2 && shStatus == 1)) {
            shStateLayout.setVisibility(View.GONE);
        } else {
            shStateLayout.setVisibility(View.VISIBLE);
        }

        //预测
        if (feedItem.type == 2) {
            predictionFeedLayout.setVisibility(View.VISIBLE);
            //金红月周榜排名信息
            try {
                if (masterTitleInfoLayout != null && !TextUtils.isEmpty(feedItem.userMasterTitleInfo)) {
                    // userMasterTitleInfo is a JSON array of objects with masterTitle,
                    // predictionTypeName and ranking. Malformed JSON falls to the catch below,
                    // which hides the whole title block.
                    JSONArray jsonArray = new JSONArray(feedItem.userMasterTitleInfo);

                    if (jsonArray.length() > 0) {
                        masterTitleInfoLayout.setVisibility(View.VISIBLE);
                        // At most three entries are shown, filling rows 1 to 3 in order. Entries
                        // beyond the third are ignored.
                        for (int i = 1; i <= (jsonArray.length() > 3 ? 3 : jsonArray.length()); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i - 1);
                            LinearLayout layout = (LinearLayout) findViewById(ResFinder.getId("user_master_title_info" + i));
                            layout.setVisibility(View.VISIBLE);

                            TextView title = (TextView) findViewById(ResFinder.getId("user_master_title" + i));
                            title.setText(jsonObject.getString("masterTitle"));

                            TextView predictionTypeName = (TextView) findViewById(ResFinder.getId("user_master_type_name" + i));
                            predictionTypeName.setText(jsonObject.getString("predictionTypeName"));

                            TextView ranking = (TextView) findViewById(ResFinder.getId("user_master_ranking" + i));
                            ranking.setText(jsonObject.getString("ranking"));

                            // Ranking bands: 1–5 use rankDrawable1, 6–10 rankDrawable2, 11–15
                            // rankDrawable3, 16 and above rankDrawable4. For example, ranking 7
                            // gets rankDrawable2. getInt also accepts a numeric string.
                            if (jsonObject.getInt("ranking") < 6) {
                                ranking.setBackgroundDrawable(rankDrawable1);
                            } else if (jsonObject.getInt("ranking") < 11) {
                                ranking.setBackgroundDrawable(rankDrawable2);
                            } else if (jsonObject.getInt("ranking") < 16) {
                                ranking.setBackgroundDrawable(rankDrawable3);
                            } else {
                                ranking.setBackgroundDrawable(rankDrawable4);
                            }
                            try {
                                // The entry's JSON object is stored as the row's tag so
                                // masterTitleClickListener can read its title on click.
                                layout.setTag(jsonObject);
                                layout.setOnClickListener(masterTitleClickListener);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // 隐藏没有数据的排名行
                        for (int i = 3; i > jsonArray.length(); i--) {
                            ((LinearLayout) findViewById(ResFinder.getId("user_master_title_info" + i))).setVisibility(View.GONE);
                        }
                    } else {
                        masterTitleInfoLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (masterTitleInfoLayout != null) {
                        masterTitleInfoLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                if (masterTitleInfoLayout != null) {
                    masterTitleInfoLayout.setVisibility(View.GONE);
                }
                ex.printStackTrace();
            }

            try {
                // isChargeFee is compared as the string "true". Null or any other value takes the
                // free branch. The paid branch hides the prediction text and shows the teaser and
                // buy button instead.
                if (TextUtils.equals("true", feedItem.isChargeFee)) {//收费信息
                    predictionTextLayout.setVisibility(View.GONE);
                    feedBuyLayout.setVisibility(View.VISIBLE);

                    List<String> stringStyleList = new ArrayList<>();

                    String string = feedItem.thePaidFeedContent;

                    // The teaser may mark one emphasised part with a single span tag pair. Only
                    // the first pair is located.
                    int start = string.indexOf("<span>");
                    int end = string.indexOf("</span>");

                    // The end index is shifted by 6, the length of the opening tag that is removed
                    // before styling. For example, "ab<span>cd</span>" gives start 2 and end 10.
                    // After removing the tags the text is "abcd", and the range 2,4 covers "cd".
                    if (start >= 0 && end > 0) {
                        int start1 = start;
                        int end1 = end - 6;

                        String string2 = start1 + "," + end1;
                        stringStyleList.add(string2);

                        string = string.replace("<span>", "");
                        string = string.replace("</span>", "");

                        paidFeedContent.setText(makeformatString(string, stringStyleList));
                    } else {
                        paidFeedContent.setText(string);
                    }

                    // The button shows the coin price taken from thePaidFeedMoney between fixed
                    // label text.
                    String moneyString = "查看预测" + feedItem.thePaidFeedMoney + "金币";
                    paidFeedMoneyButton.setText(moneyString);

                    // After the login check, opens the purchase screen with buyer, payee (the feed
                    // creator), the feed and its price.
                    paidFeedMoneyButton.setOnClickListener(new Listeners.LoginOnViewClickListener() {
                        @Override
                        protected void doAfterLogin(View v) {
                            CommUser user = CommConfig.getConfig().loginedUser;
                            Intent intent = new Intent(mContext, PredictionFeedBuyActivity.class);
                            intent.putExtra("user", user);
                            intent.putExtra("payToUser", feedItem.creator);
                            intent.putExtra("feed", feedItem);
                            intent.putExtra("payCoins", feedItem.thePaidFeedMoney);
                            mContext.startActivity(intent);
                        }
                    });

                    buyBadge.setVisibility(View.GONE);
                    vipBadge.setVisibility(View.GONE);
                } else {//免费信息
                    predictionTextLayout.setVisibility(View.VISIBLE);
                    feedBuyLayout.setVisibility(View.GONE);

                    // On free posts, the monthly badge takes priority over the bought badge; at
                    // most one of them is shown.
                    if (TextUtils.equals("true", feedItem.isMasterMonthly)) {
                        buyBadge.setVisibility(View.GONE);
                        vipBadge.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals("true", feedItem.isBuyFeed)) {
                        buyBadge.setVisibility(View.VISIBLE);
                        vipBadge.setVisibility(View.GONE);
                    } else {
                        buyBadge.setVisibility(View.GONE);
                        vipBadge.setVisibility(View.GONE);
                    }
                }

                LinearLayout predictionType1 = (LinearLayout) findViewById(ResFinder.getId("predictionType1"));
                LinearLayout predictionType2 = (LinearLayout) findViewById(ResFinder.getId("predictionType2"));
                LinearLayout predictionType3 = (LinearLayout) findViewById(ResFinder.getId("predictionType3"));
                LinearLayout predictionType4 = (LinearLayout) findViewById(ResFinder.getId("predictionType4"));

                // All four type slots are hidden first, so slots left over from a previous feed
                // with more entries do not stay visible.
                predictionType1.setVisibility(View.GONE);
                predictionType2.setVisibility(View.GONE);
                predictionType3.setVisibility(View.GONE);
                predictionType4.setVisibility(View.GONE);

                TextView serial = (TextView) findViewById(ResFinder.getId("prediction_serial"));
                TextView date = (TextView) findViewById(ResFinder.getId("prediction_date"));
                TextView yields = (TextView) findViewById(ResFinder.getId("prediction_yields"));
                TextView lotteryNumber = (TextView) findViewById(ResFinder.getId("prediction_lottery_number"));
                LinearLayout numberLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_number_layt"));
                lotteryIcon = (ImageView) findViewById(ResFinder.getId("umeng_comm_lottery_type"));

                // Night theme uses a black background for the prediction text area; any other
                // theme uses a light gray.
                if ("NightTheme".equals(Constants.theme)) {
                    predictionTextLayout.setBackgroundColor(Color.BLACK);
                } else {
                    predictionTextLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }

                if (lotteryIcon != null) {

                    try {
                        lotteryIcon.setVisibility(View.VISIBLE);
                        Drawable d = ColorQueque.getDrawable("umeng_comm_lottery_qxc");
                        if ("1".equals(feedItem.lottery)) {
                            d = ColorQueque.getDrawable("umeng_comm_lottery_qxc");
                        } else if ("2".equals(feedItem.lottery)) {
                            d = ColorQueque.getDrawable("umeng_comm_lottery_plw");
                        } else if ("5".equals(feedItem.lottery)) {
                            d = ColorQueque.getDrawable("umeng_comm_lottery_fc3d");
                        }
                        lotteryIcon.setImageDrawable(d);
                    } catch (Exception ex) {
                        lotteryIcon.setVisibility(View.INVISIBLE);
                    }
                }

                // The serial number is wrapped in fixed label text, and the date is formatted from
                // the same publishTime timestamp as the header time.
                serial.setText("第" + feedItem.serial + "期");
                date.setText(SerUtils.transferLongToDate(Long.valueOf(Long.parseLong(feedItem.publishTime))));
                // yields is a decimal ratio shown as a whole percent, rounded half-up. For
                // example, "0.125" becomes 12.5, which rounds to 13 and shows as 13%. Zero,
                // negative or unparsable values show empty text.
                if (!TextUtils.isEmpty(feedItem.yields)) {
                    try {
                        BigDecimal bigDecimal = new BigDecimal(feedItem.yields);
                        if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                            yields.setText("收益率:" + bigDecimal.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP) + "%");
                        } else {
                            yields.setText("");
                        }
                    } catch (Exception ex) {
                        yields.setText("");
                    }
                } else {
                    yields.setText("");
                }

                if (lotteryNumber != null && !TextUtils.isEmpty(feedItem.lotteryNumber)) {
                    try {
                        List<String> stringStyleList = new ArrayList<>();
                        // The span strings emphasise the first 3 characters of the lottery number
                        // when Constants.LOTTERY equals LOTTERY5, and the first 4 otherwise.
                        // makeformatString catches a range longer than the number, so the base
                        // style still applies.
                        if (Constants.LOTTERY.equals(Constants.LOTTERY5)) {
                            String string = "0,3";
                            stringStyleList.add(string);
                        } else {
                            String string = "0,4";
                            stringStyleList.add(string);
                        }
                        lotteryNumber.setText(makeformatString(feedItem.lotteryNumber, stringStyleList));
                        lotteryNumber.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        lotteryNumber.setText("");
                    }
                } else if (lotteryNumber != null) {
                    lotteryNumber.setText("");
                }

                // The number row is hidden only when there is neither a yields value nor a lottery
                // number. A yields value that is non-empty but not positive still keeps the row
                // visible, with empty text.
                if (TextUtils.isEmpty(feedItem.yields) && (lotteryNumber == null || TextUtils.isEmpty(feedItem.lotteryNumber))) {
                    numberLayout.setVisibility(View.GONE);
                } else {
                    numberLayout.setVisibility(View.VISIBLE);
                }

                // rich_content is parsed into one map per prediction type. Entry j fills the views
                // whose ids end in j, matching the four slots hidden above.
                List<Map> arr_map = ReadxmlByDom.readStringXmlOut(feedItem.rich_content);
                for (int j = 1; j <= arr_map.size(); j++) {
                    LinearLayout predictionType = (LinearLayout) findViewById(ResFinder.getId("predictionType" + j));

                    TextView typeTitle = (TextView) findViewById(ResFinder.getId("predictionType" + j + "_type_name"));
                    TextView accuracy = (TextView) findViewById(ResFinder.getId("predictionType" + j + "_accuracy"));
                    TextView expert_content = (TextView) findViewById(ResFinder.getId("predictionType" + j + "_content1"));
                    TextView expert_content2 = (TextView) findViewById(ResFinder.getId("predictionType" + j + "_content2"));
                    Map map = arr_map.get(j - 1);
                    typeTitle.setText((String) map.get("title"));

                    // A titleTrue of "1" marks the title in red. Otherwise the title and
                    // background follow the theme, which also resets a red title left from a
                    // reused row.
                    if ("1".equals((String) map.get("titleTrue"))) {
                        typeTitle.setTextColor(Color.RED);
                    } else {
                        if ("NightTheme".equals(Constants.theme)) {
                            predictionTextLayout.setBackgroundColor(Color.BLACK);
                            typeTitle.setTextColor(Color.WHITE);
                        } else {
                            predictionTextLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                            typeTitle.setTextColor(Color.parseColor("#323232"));
                        }
                    }

                    // The accuracy text is shown only when the entry has a jjzj key. Its color
                    // value is used as a color resource id, not as an ARGB value.
                    if (map.containsKey("jjzj")) {
                        accuracy.setText((String) map.get("jjzj"));
                        accuracy.setTextColor(mContext.getResources().getColor((int) map.get("color")));
                        accuracy.setVisibility(View.VISIBLE);
                    } else {
                        accuracy.setVisibility(View.GONE);
                    }

                    // contentType "1" uses the first content view and anything else the second.
                    // Exactly one of the two is visible for each entry.
                    if ("1".equals((String) map.get("contentType"))) {
                        expert_content.setText(makeformatString((String) map.get("string"), (List<String>) map.get("stringStyleList")));
                        expert_content.setVisibility(android.view.View.VISIBLE);
                        expert_content2.setVisibility(android.view.View.GONE);
                    } else {
                        expert_content2.setText(makeformatString((String) map.get("string"), (List<String>) map.get("stringStyleList")));
                        expert_content2.setVisibility(android.view.View.VISIBLE);
                        expert_content.setVisibility(android.view.View.GONE);
                    }

                    // Filtering applies only in list mode with typeFilterEnabled set. A null or
                    // empty TYPEIDLIST shows every entry rather than none.
                    if (feedDetailMode || !typeFilterEnabled) {//预测详情模式 显示所有预测类型,如果需要过滤类型，显示选中类型
                        predictionType.setVisibility(View.VISIBLE);
                    } else {
                        String predictionTypeId = (String) map.get("predictionTypeId");
                        if (Constants.TYPEIDLIST != null && Constants.TYPEIDLIST.size() != 0) {
                            if (Constants.TYPEIDLIST.contains(predictionTypeId)) {
                                predictionType.setVisibility(View.VISIBLE);
                            } else {
                                predictionType.setVisibility(View.GONE);
                            }
                        } else {
                            predictionType.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //添加动态判断处理
            if (feedItem.addFeed != null && !TextUtils.isEmpty(feedItem.addFeed.id)) {
                addFeedLayout.setVisibility(View.VISIBLE);
                FeedItem addFeed = feedItem.addFeed;
                try {
                    if (TextUtils.equals("true", addFeed.isChargeFee)) {//收费信息
                        addTextLayout.setVisibility(View.GONE);
                        addFeedBuyLayout.setVisibility(View.VISIBLE);

                        List<String> stringStyleList = new ArrayList<>();

                        String string = addFeed.thePaidFeedContent;

                        int start = string.indexOf("<span>");
                        int end = string.indexOf("</span>");

                        if (start >= 0 && end > 0) {
                            int start1 = start;
                            int end1 = end - 6;

                            String string2 = start1 + "," + end1;
                            stringStyleList.add(string2);

                            string = string.replace("<span>", "");
                            string = string.replace("</span>", "");

                            addPaidFeedContent.setText(makeformatString(string, stringStyleList));
                        } else {
                            addPaidFeedContent.setText(string);
                        }

                        String moneyString = "查看预测" + addFeed.thePaidFeedMoney + "金币";
                        addPaidFeedMoneyButton.setText(moneyString);

                        addPaidFeedMoneyButton.setOnClickListener(new Listeners.LoginOnViewClickListener() {
                            @Override
                            protected void doAfterLogin(android.view.View v) {
                                CommUser user = CommConfig.getConfig().loginedUser;
                                Intent intent = new Intent(mContext, PredictionFeedBuyActivity.class);
                                intent.putExtra("user", user);
                                intent.putExtra("payToUser", addFeed.creator);
                                intent.putExtra("feed", addFeed);
                                intent.putExtra("payCoins", addFeed.thePaidFeedMoney);
                                mContext.startActivity(intent);
                            }
                        });

                        addBuyBadge.setVisibility(View.GONE);
                        addVipBadge.setVisibility(View.GONE);
                    } else {//免费信息
                        addTextLayout.setVisibility(View.VISIBLE);
                        addFeedBuyLayout.setVisibility(View.GONE);

                        if (TextUtils.equals("true", addFeed.isMasterMonthly)) {
                            addBuyBadge.setVisibility(View.GONE);
                            addVipBadge.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("true", addFeed.isBuyFeed)) {
                            addBuyBadge.setVisibility(View.VISIBLE);
                            addVipBadge.setVisibility(View.GONE);
                        } else {
                            addBuyBadge.setVisibility(View.GONE);
                            addVipBadge.setVisibility(View.GONE);
                        }
                    }

                    // The follow-up post has its own four type slots, reset the same way before
                    // filling.
                    LinearLayout predictionType1 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType1"));
                    LinearLayout predictionType2 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType2"));
                    LinearLayout predictionType3 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType3"));
                    LinearLayout predictionType4 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType4"));

                    predictionType1.setVisibility(View.GONE);
                    predictionType2.setVisibility(View.GONE);
                    predictionType3.setVisibility(View.GONE);
                    predictionType4.setVisibility(View.GONE);

                    TextView serial = (TextView) findViewById(ResFinder.getId("add_prediction_serial"));
                    TextView date = (TextView) findViewById(ResFinder.getId("add_prediction_date"));
                    TextView yields = (TextView) findViewById(ResFinder.getId("add_prediction_yields"));
                    TextView lotteryNumber = (TextView) findViewById(ResFinder.getId("add_prediction_lottery_number"));
                    LinearLayout numberLayout = (LinearLayout) findViewById(ResFinder.getId("add_prediction_number_layt"));

                    serial.setText("第" + addFeed.serial + "期");
                    date.setText(SerUtils.transferLongToDate(Long.valueOf(Long.parseLong(addFeed.publishTime))));
                    if (!TextUtils.isEmpty(addFeed.yields)) {
                        try {
                            BigDecimal bigDecimal = new BigDecimal(addFeed.yields);
                            if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                yields.setText("收益率:" + bigDecimal.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP) + "%");
                            } else {
                                yields.setText("");
                            }
                        } catch (Exception ex) {
                            yields.setText("");
                        }
                    } else {
                        yields.setText("");
                    }

                    if (lotteryNumber != null && !TextUtils.isEmpty(addFeed.lotteryNumber)) {
                        try {
                            List<String> stringStyleList = new ArrayList<>();
                            if (Constants.LOTTERY.equals(Constants.LOTTERY5)) {
                                String string = "0,3";
                                stringStyleList.add(string);
                            } else {
                                String string = "0,4";
                                stringStyleList.add(string);
                            }
                            lotteryNumber.setText(makeformatString(addFeed.lotteryNumber, stringStyleList));
                            lotteryNumber.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            lotteryNumber.setText("");
                        }
                    } else if (lotteryNumber != null) {
                        lotteryNumber.setText("");
                    }

                    if (TextUtils.isEmpty(addFeed.yields) && (lotteryNumber == null || TextUtils.isEmpty(addFeed.lotteryNumber))) {
                        numberLayout.setVisibility(View.GONE);
                    } else {
                        numberLayout.setVisibility(View.VISIBLE);
                    }

                    List<Map> arr_map = ReadxmlByDom.readStringXmlOut(addFeed.rich_content);
                    for (int j = 1; j <= arr_map.size(); j++) {
                        LinearLayout predictionType = (LinearLayout) findViewById(ResFinder.getId("add_predictionType" + j));

                        TextView typeTitle = (TextView) findViewById(ResFinder.getId("add_predictionType" + j + "_type_name"));
                        TextView accuracy = (TextView) findViewById(ResFinder.getId("add_predictionType" + j + "_accuracy"));
                        TextView expert_content = (TextView) findViewById(ResFinder.getId("add_predictionType" + j + "_content1"));
                        TextView expert_content2 = (TextView) findViewById(ResFinder.getId("add_predictionType" + j + "_content2"));
                        Map map = arr_map.get(j - 1);
                        typeTitle.setText((String) map.get("title"));

                        if ("1".equals((String) map.get("titleTrue"))) {
                            typeTitle.setTextColor(Color.RED);
                        } else {
                            if ("NightTheme".equals(Constants.theme)) {
                                addTextLayout.setBackgroundColor(Color.BLACK);
                                typeTitle.setTextColor(Color.WHITE);
                            } else {
                                addTextLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                                typeTitle.setTextColor(Color.parseColor("#323232"));
                            }
                        }

                        if (map.containsKey("jjzj")) {
                            accuracy.setText((String) map.get("jjzj"));
                            accuracy.setTextColor(mContext.getResources().getColor((int) map.get("color")));
                            accuracy.setVisibility(View.VISIBLE);
                        } else {
                            accuracy.setVisibility(View.GONE);
                        }

                        if ("1".equals((String) map.get("contentType"))) {
                            expert_content.setText(makeformatString((String) map.get("string"), (List<String>) map.get("stringStyleList")));
                            expert_content.setVisibility(android.view.View.VISIBLE);
                            expert_content2.setVisibility(android.view.View.GONE);
                        } else {
                            expert_content2.setText(makeformatString((String) map.get("string"), (List<String>) map.get("stringStyleList")));
                            expert_content2.setVisibility(android.view.View.VISIBLE);
                            expert_content.setVisibility(android.view.View.GONE);
                        }

                        if (feedDetailMode || !typeFilterEnabled) {//预测详情模式 显示所有预测类型,如果需要过滤类型，显示选中类型
                            predictionType.setVisibility(View.VISIBLE);
                        } else {
                            String predictionTypeId = (String) map.get("predictionTypeId");
                            if (Constants.TYPEIDLIST != null && Constants.TYPEIDLIST.size() != 0) {
                                if (Constants.TYPEIDLIST.contains(predictionTypeId)) {
                                    predictionType.setVisibility(View.VISIBLE);
                                } else {
                                    predictionType.setVisibility(View.GONE);
                                }
                            } else {
                                predictionType.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The follow-up text gets its own newline-free copy, cached under the
                    // follow-up's id.
                    FeedItem buildAddTempFeed = buildAddTempFeed();
                    FeedViewRender.parseTopicsAndFriends(addFeedText, buildAddTempFeed, new TopicClickSpanListener() {

                        @Override
                        public void onClick(Topic topic) {
                            Intent intent = new Intent(mContext, TopicDetailActivity.class);
                            intent.putExtra("topic", topic);
                            mContext.startActivity(intent);
                        }
                    }, new FrinendClickSpanListener() {

                        @Override
                        public void onClick(CommUser commUser) {
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            intent.putExtra("user", commUser);
                            mContext.startActivity(intent);
                        }
                    });

                    // Images for the follow-up go in a separate grid, so the main feed's grid and
                    // adapter are not affected.
                    setupAddFeedImageGridView(addFeed);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                addFeedLayout.setVisibility(View.GONE);
            }
        } else {
            // For non-prediction posts, every prediction-only block is hidden so a reused row does
            // not keep an earlier prediction's panels.
            predictionFeedLayout.setVisibility(View.GONE);
            addFeedLayout.setVisibility(View.GONE);
            if (masterTitleInfoLayout != null) {
                masterTitleInfoLayout.setVisibility(View.GONE);
            }
        }

        // Location views appear only with an address. For forwarded feeds they are hidden again
        // later by setForwardViewVisibility.
        if (TextUtils.isEmpty(feedItem.locationAddr)) {
            locationText.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
            locationText.setText(feedItem.locationAddr);
        }
        // Visibility is based on the original text, while the displayed text comes from the
        // newline-free copy set above.
        if (TextUtils.isEmpty(feedItem.text)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
        }
        // Tapping the body text opens the feed through feedPresenter, which was given this feed in
        // setFeedItem.
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedPresenter.clickFeedItem();
            }
        });
        // Distance text is only written once setShowDistance has been called. Otherwise
        // distanceText keeps whatever it held.
        if (showDistance) {
            int distance = feedItem.distance;
            distanceText.setText(CommonUtils.formatDistance(distance));
        }

    }

    protected void bindFeedItemData() {
        // A feed with no id is not bound at all, so the row keeps the views from its previous
        // feed.
        if (TextUtils.isEmpty(feedItem.id)) {
            return;
        }
        setBaseFeeditemInfo();
        // The image grid is set up before the forward handling because setForwardItemData may hide
        // the grid for a deleted source.
        setupImageGridView();
        // Forwarded feeds get the framed source block. Plain feeds get the flat layout with header
        // views restored.
        if (feedItem.sourceFeed != null) {
            setForwardViewVisibility(feedItem);
            setForwardItemData(feedItem);
        } else {
            setCommFeedViewVisibility(feedItem);
        }

        // Counts are formatted by CommonUtils.getLimitedCount before display. The reward label
        // uses the virtual reward user count.
        String rewardUserCount = CommonUtils.getLimitedCount(feedItem.virtualRewardUserCount);
        rewardText.setText("¥ " + "打赏 " + rewardUserCount);

        String likeCount = CommonUtils.getLimitedCount(feedItem.likeCount);
        this.likeText.setText(likeCount);

        String commentCount = CommonUtils.getLimitedCount(feedItem.commentCount);
        this.commentText.setText(commentCount);
        // Syncs the like icon with the feed's liked flag through the same path the presenter uses
        // after a like request.
        like(feedItem.id, feedItem.isLiked);

    }

    private void clickAnima(View view) {
        // A 100 ms scale from 100% to 110% with no fill, so the view snaps back to its normal size
        // when it ends.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
        animation.setDuration(100);
        view.startAnimation(animation);
    }

    /**
     * Frames the forward block with 6 dp padding and the list background color. Both the block and
     * its text open the origin feed.
     */
    private void setForwardViewVisibility(FeedItem item) {
        forwardLayout.setVisibility(View.VISIBLE);
        int padding = CommonUtils.dip2px(mContext, 6);
        forwardLayout.setPadding(padding, padding, padding, padding);
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedPresenter.clickOriginFeedItem(feedItem);
            }
        });
        forwardLayout.setBackgroundColor(ColorQueque.getColor("umeng_comm_feed_list_bg"));
        if (forwardText != null) {
            forwardText.setVisibility(View.VISIBLE);

            forwardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedPresenter.clickOriginFeedItem(feedItem);
                }
            });

        }
        // Forwarded rows never show a location, even if the forwarding feed has an address.
        locationIcon.setVisibility(View.GONE);
        locationText.setVisibility(View.GONE);
    }

    /**
     * Undoes setForwardViewVisibility for a reused holder: transparent background, no padding,
     * forward text hidden, header views shown.
     */
    private void setCommFeedViewVisibility(FeedItem feedItem) {
        forwardLayout.setBackgroundColor(Color.TRANSPARENT);
        forwardLayout.setPadding(0, 0, 0, 0);
        if (imageGrid != null) {
            imageGrid.setPadding(0, 0, 0, 0);
        }
        if (forwardText != null) {
            forwardText.setVisibility(View.GONE);
        }
        timeText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        portraitImage.setVisibility(View.VISIBLE);

    }

    protected void atOriginFeedCreator(FeedItem dataItem) {
        String content = dataItem.text;
        String prefix = "@" + dataItem.creator.name + ": ";
        boolean isAting = content.contains(prefix);
        if (!isAting) {
            dataItem.text = prefix + content;
            dataItem.atFriends.add(dataItem.creator);
        }
    }

    @Override
    protected void initWidgets() {
        // The order matters: views must be found before initEventHandle attaches listeners to
        // them, and the presenters exist before any setFeedItem call.
        inflateFromXML();
        initEventHandle();
        initPresenters();
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    protected void initPresenters() {
        // Both presenters are attached to mContext. When called from the constructor, feedItem is
        // still null, so the like presenter starts with no feed.
        feedPresenter = new FeedContentPresenter();
        feedPresenter.attach(mContext);

        likePresenter = new LikePresenter(this);
        likePresenter.attach(mContext);
        likePresenter.setFeedItem(feedItem);
    }

    protected void initEventHandle() {
        // Reward, like and location clicks all go through login-checking listeners. Only the
        // reward setup is wrapped in try and catch.
        try {
            rewardText.setOnClickListener(new Listeners.LoginOnViewClickListener() {
                @Override
                protected void doAfterLogin(android.view.View v) {
                    startRewardActivity(feedItem);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        likeText.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                clickAnima(likeText);
                // The feed is set again here because the presenter was created before any feed was
                // bound and the holder may since have been rebound.
                likePresenter.setFeedItem(feedItem);
                if (feedItem.isLiked) {
                    likePresenter.postUnlike(feedItem.id);
                } else {
                    likePresenter.postLike(feedItem.id);
                }

            }
        });
        locationIcon.setOnClickListener(loginClickListener);
        locationText.setOnClickListener(loginClickListener);
    }

    @Override
    public void like(String feedID, boolean isLike) {
        // Callbacks for another feed id are ignored, since a reused holder may receive results for
        // a feed it no longer shows.
        if (!feedItem.id.equals(feedID)) {
            return;
        }
        feedItem.isLiked = isLike;
        likeText.setSelected(isLike);
        if (feedItem.isLiked) {
            paddingPicture(likeText, R.drawable.umeng_comm_feed_detail_like_p);
        } else {
            paddingPicture(likeText, R.drawable.umeng_comm_feed_detail_like_n);
        }
    }

    protected void setupImageGridView() {
        // Null and empty image lists both hide the grid.
        if (feedItem.getImages() == null || feedItem.getImages().size() <= 0) {
            hideImageGridView();
        } else {
            showImageGridView();
        }
    }

    public void showImageGridView() {
        // The image grid sits inside forwardLayout, so the layout is made visible even for plain
        // feeds with images.
        forwardLayout.setVisibility(View.VISIBLE);
        // The stub reports GONE only before its first inflation. After that its visibility stays
        // VISIBLE, so the inflate and grid lookup happen once per holder.
        if (imagesStub.getVisibility() == View.GONE) {
            imagesStub.setVisibility(View.VISIBLE);
            imageGrid = (WrapperGridView) findViewById(ResFinder.getId("umeng_comm_msg_gridview"));
            imageGrid.hasScrollBar = true;
        }
        imageGrid.setBackgroundColor(Color.TRANSPARENT);
        imageGrid.setVisibility(View.VISIBLE);
        // A new adapter is built on each bind so the grid never shows images from a previous feed.
        // The grid is fixed at three columns.
        CommonAdapter<ImageItem, NullViewParser> imageAdapter = new FeedImageAdapter(mContext);
        imageAdapter.addDatasOnly(feedItem.getImages());
        imageGrid.setAdapter(imageAdapter);
        int columnCount = 3;
        imageGrid.updateColumns(columnCount);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                feedPresenter.jumpToImageBrowser(feedItem.getImages(), position);
            }
        });

    }

    protected void setupAddFeedImageGridView(FeedItem feed) {
        // Null and empty image lists both clear and hide the follow-up grid.
        if (feed.getImages() == null || feed.getImages().size() <= 0) {
            hideAddFeedImageGridView(feed);
        } else {
            showAddFeedImageGridView(feed);
        }
    }

    public void showAddFeedImageGridView(final FeedItem feed) {
        // The layout and stub are looked up again on every call, and the same once-only inflate
        // check as the main grid then applies.
        addFeedImageLayout = (RelativeLayout) findViewById(ResFinder.getId("add_feed_image_gv_layout"));
        addFeedImagesStub = (ViewStub) findViewById(ResFinder.getId("add_feed_images_gv_viewstub"));

        addFeedImageLayout.setVisibility(View.VISIBLE);
        if (addFeedImagesStub.getVisibility() == View.GONE) {
            addFeedImagesStub.setVisibility(View.VISIBLE);
            addFeedImageGrid = (WrapperGridView) findViewById(ResFinder.getId("umeng_comm_msg_gridview2"));
            addFeedImageGrid.hasScrollBar = true;
        }
        addFeedImageGrid.setBackgroundColor(Color.TRANSPARENT);
        addFeedImageGrid.setVisibility(View.VISIBLE);
        CommonAdapter<ImageItem, NullViewParser> imageAdapter = new FeedImageAdapter(mContext);
        imageAdapter.addDatasOnly(feed.getImages());
        addFeedImageGrid.setAdapter(imageAdapter);
        int columnCount = 3;
        addFeedImageGrid.updateColumns(columnCount);
        addFeedImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                feedPresenter.jumpToImageBrowser(feed.getImages(), position);
            }
        });
    }

    protected void hideAddFeedImageGridView(FeedItem feed) {
        if (addFeedImageGrid != null) {
            // An empty adapter is set before hiding so the grid drops the previous feed's images.
            addFeedImageGrid.setAdapter(new FeedImageAdapter(mContext));
            addFeedImageGrid.setVisibility(View.GONE);
        }
    }

    protected void hideImageGridView() {
        if (imageGrid != null) {
            // Does nothing when the grid was never inflated, since there is nothing to clear.
            imageGrid.setAdapter(new FeedImageAdapter(mContext));
            imageGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteFeedSuccess() {

    }

    @Override
    public void fetchDataComplete(FeedItem feed) {

    }

    @Override
    public void loadMoreLike(List<Like> likes) {

    }

    @Override
    public void fetchFeedFaild() {

    }

    @Override
    public void forbidUserComplete() {

    }

    @Override
    public void cancelForbidUserComplete() {

    }

    /**
     * Context, root view and finder are assigned before initWidgets, which looks up views and
     * creates the dialog and presenters with mContext. tempFeedMap stays null with this
     * constructor.
     */
    public PredictionFeedViewHolder(Context context, View root) {
        super();
        mContext = context;
        itemView = root;
        mViewFinder = new ViewFinder(itemView);
        actionDialog = new FeedListActionDialog(mContext);
        initWidgets();
    }

    @Override
    public void favoriteFeedComplete(String feedId, boolean isFavoriteAdded) {
        // Only updates the dialog when the result is for the currently bound feed.
        if (feedId.equals(feedItem.id)) {
            actionDialog.updateFavoriteBtnState();
        }
    }

    /**
     * The entry point for binding. The presenter and dialog are pointed at the new feed before
     * bindFeedItemData renders it, so clicks during or after rendering act on this feed.
     */
    public void setFeedItem(FeedItem item) {
        feedItem = item;
        feedPresenter.setFeedItem(feedItem);
        // Recreated only if missing, so the dialog instance is reused across binds.
        if (actionDialog == null) {
            actionDialog = new FeedListActionDialog(mContext);
        }
        actionDialog.setFeedItem(feedItem);
        actionDialog.attachView(this);
        bindFeedItemData();
    }

    /**
     * One-way switch with no reset. Once set, every later bind shows all prediction types.
     */
    public void setIsFeedDetail() {
        feedDetailMode = true;
    }

    public boolean isTypeFilterEnabled() {

        return typeFilterEnabled;
    }

    /**
     * Read during binding, so a change takes effect on the next setFeedItem call.
     */
    public void setTypeFilterEnabled(boolean value) {

        typeFilterEnabled = value;
    }

    public void setIsShowMedals(boolean isShowMedals) {
        showMedals = isShowMedals;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    /**
     * The position is captured when this is called, so it must be called again on each rebind or
     * comment clicks report an outdated position.
     */
    public void setOnItemViewClickListener(final int position,
            final com.umeng.comm.core.listeners.Listeners.OnItemViewClickListener<FeedItem> l) {
        itemViewClickListener = l;
        commentText.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                clickAnima(commentText);
                if (itemViewClickListener != null) {
                    itemViewClickListener.onItemClick(position, feedItem);
                }
            }
        });
    }

    public void setOnUpdateListener(com.umeng.comm.core.listeners.Listeners.OnResultListener listener) {
        // Requires likePresenter, so this must come after initPresenters has run.
        likePresenter.setResultListener(listener);
    }

    @Override
    protected int getItemLayout() {
        // Names the row layout whose ids inflateFromXML and the binding methods look up.
        return ResFinder.getLayout("prediction_material_feed_lv_item");
    }

    public void setShareActivity(Activity activity) {
        // The passed activity is not read. The more button only shows the action dialog for the
        // current feed.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.show();
            }
        });

    }

    public void setContainerClass(String name) {
        containerClass = name;
    }

    public void setShowFavouriteView(boolean show) {
        this.showFavourite = show;
        favouriteViewShown = true;
    }

    @Override
    public void updateLikeView(String feedId) {
        // The feedId argument is not checked; the count is always read from the currently bound
        // feed.
        String likeCount = CommonUtils.getLimitedCount(feedItem.likeCount);
        this.likeText.setText(likeCount);
    }

    public void setShowDistance() {
        // Makes the distance view visible immediately and enables writing the distance on later
        // binds.
        showDistance = true;
        this.distanceText.setVisibility(View.VISIBLE);
    }

    /**
     * First applies a theme base style over the whole text. Then each "start,end" string adds an
     * emphasis span over that range. For example, "0,4" on "12345" emphasises "1234".
     */
    public SpannableString makeformatString(String string, List<String> stringStyleList) {
        SpannableString spannableString = new SpannableString(string);
        try {
            if ("NightTheme".equals(Constants.theme)) {
                spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_night), 0,
                        string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_normal1), 0,
                        string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // An invalid range or malformed entry throws into the catch, which stops the remaining
            // entries. The spans already applied, including the base style, are kept.
            for (String str : stringStyleList) {
                String[] abc = str.split(",");

                int start = Integer.parseInt(abc[0]);
                int end = Integer.parseInt(abc[1]);

                spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_emphasize), start,
                        end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Reads the JSON entry stored as the row's tag during binding. Each of the five known title
     * strings opens the prediction list with its own list-type constant. Any other title does
     * nothing.
     */
    private View.OnClickListener masterTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                JSONObject jsonObject = (JSONObject) v.getTag();
                String title = jsonObject.getString("masterTitle");
                if ("金".equals(title)) {
                    Intent intent = new Intent(mContext, PredictionListActivity.class);
                    CommUser mUser = CommConfig.getConfig().loginedUser;
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_JB);
                    intent.putExtra("user", mUser);
                    mContext.startActivity(intent);
                    // After opening the list, a read flag of 1 is committed synchronously under a
                    // key that joins a per-list prefix with Constants.LOTTERY, so the flag is kept
                    // separately for each lottery.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putInt("PREDICTION_LIST_READ_JB" + Constants.LOTTERY, 1);
                    editor.commit();
                } else if ("红".equals(title)) {
                    Intent intent = new Intent(mContext, PredictionListActivity.class);
                    CommUser mUser = CommConfig.getConfig().loginedUser;
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_LH);
                    intent.putExtra("user", mUser);
                    mContext.startActivity(intent);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putInt("PREDICTION_LIST_READ_LH" + Constants.LOTTERY, 1);
                    editor.commit();
                } else if ("月".equals(title)) {
                    Intent intent = new Intent(mContext, PredictionListActivity.class);
                    CommUser mUser = CommConfig.getConfig().loginedUser;
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_YB);
                    intent.putExtra("user", mUser);
                    mContext.startActivity(intent);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putInt("PREDICTION_LIST_READ_YB" + Constants.LOTTERY, 1);
                    editor.commit();
                } else if ("周".equals(title)) {
                    Intent intent = new Intent(mContext, PredictionListActivity.class);
                    CommUser mUser = CommConfig.getConfig().loginedUser;
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_ZB);
                    intent.putExtra("user", mUser);
                    mContext.startActivity(intent);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putInt("PREDICTION_LIST_READ_ZB" + Constants.LOTTERY, 1);
                    editor.commit();
                } else if ("期".equals(title)) {
                    Intent intent = new Intent(mContext, PredictionListActivity.class);
                    CommUser mUser = CommConfig.getConfig().loginedUser;
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_QB);
                    intent.putExtra("user", mUser);
                    mContext.startActivity(intent);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putInt("PREDICTION_LIST_READ_QB" + Constants.LOTTERY, 1);
                    editor.commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Set by setOnItemViewClickListener and called on comment clicks. While it is null, comment
     * taps only animate.
     */
    private com.umeng.comm.core.listeners.Listeners.OnItemViewClickListener<FeedItem> itemViewClickListener;

}
