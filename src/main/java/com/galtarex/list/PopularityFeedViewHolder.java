/*
 * Binds one feed item to a recycled list row, covering ordinary posts, forwarded posts and
 * prediction posts (type 2), which may carry an attached addFeed section. The two-argument
 * constructor looks up every widget by resource name and creates the content and like presenters.
 * After that, setFeedItem is called on every bind: it stores the item, re-points the presenter and
 * action dialog at it, and runs bindFeedItemData, which fills the header, image grid, forward
 * block, prediction panels, content spans, location, distance and the advertisement slot. Because
 * rows are reused, most steps set visibility both ways and rebuild dynamically added child views
 * from scratch. Clicks send Intents carrying the feed or user to other activities, or go to the
 * presenters. The like and favorite callbacks act only when their id matches the bound feed.
 */
package com.galtarex.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.pay.PredictionFeedBuyActivity;
import com.galtarex.prediction.PredictionListActivity;
import com.galtarex.user.UserPermissionsActivity;
import com.galtarex.util.ReadxmlByDom;
import com.galtarex.util.SerUtils;
import com.miroren.lottery.common.util.StringUtils;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.beans.BaseBean;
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
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.activities.LocationFeedActivity;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.comm.ui.adapters.FeedImageAdapter;
import com.umeng.comm.ui.gaolat.TimeUtil;
import com.umeng.comm.ui.presenter.impl.FeedContentPresenter;
import com.umeng.common.ui.activities.WebViewActivity;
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
import com.umeng.common.ui.widgets.RoundImageView;
import com.umeng.common.ui.widgets.WrapperGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表中每一条帖子的ui
 */
public class PopularityFeedViewHolder extends ViewHolder implements MvpLikeView, MvpFeedDetailActivityView {
	private static final String TAG = "m";
	public EmojiTextView addFeedText;
	public RelativeLayout addFeedImageLayout;
	/**
	 * Null until showAddFeedImageGridView inflates addFeedImagesStub; hideAddFeedImageGridView
	 * checks for null before touching it.
	 */
	public WrapperGridView addFeedImageGrid;
	public ViewStub addFeedImagesStub;
	protected JSONObject feedJson;
	public ImageView feedTypeIcon;
	public LinearLayout addPredictionFeedLayout;
	public LinearLayout predictionFeedLayout;
	public LinearLayout userInfoLayout;
	public RoundBorderImageView portraitImage;
	public TextView vipLevelText;
	public TextView userNameText;
	public EmojiTextView contentText;
	public ImageView locationIcon;
	public TextView locationText;
	public ViewStub imagesStub;
	/**
	 * Null until showImageGridView inflates imagesStub, so the other methods that use it check for
	 * null first.
	 */
	public WrapperGridView imageGrid;
	public RelativeLayout forwardLayout;
	public TextView forwardText;
	public View actionDialogButton;
	public TextView timeText;
	public TextView distanceText;
	public RelativeLayout feedTypeContainer;
	public LinearLayout userTypeContainer;
	public ImageView lotteryTypeIcon;
	/**
	 * Paid-post widgets for the main prediction. They are shown in place of predictionTextLayout
	 * when the feed's isChargeFee equals the string "true".
	 */
	public LinearLayout predictionBuyLayout ;
	public ImageView predictionVipIcon ;
	public ImageView predictionBuyIcon ;
	public TextView paidFeedContentText ;
	public Button paidFeedMoneyButton ;
	public LinearLayout userShStateLayout ;
	public LinearLayout predictionTextLayout;
	//虚拟打赏
	public TextView virtualRewardCountText;
	//帖子排人排期
	public ImageView rankIcon;
	public TextView rankSeqText;
	//大师称号排行骄傲榜单
	public LinearLayout masterTitleLayout ;
	/**
	 * Receives virtualBuyFeedCount wrapped in parentheses, so a count of 12 shows as "(12)".
	 */
	public TextView buyFeedCountText;
	public LinearLayout buyerListLayout ;
	/**
	 * Counterparts of the paid-post widgets for feedItem.addFeed, filled by the same steps as the
	 * main section.
	 */
	public LinearLayout addPredictionBuyLayout ;
	public ImageView addPredictionVipIcon ;
	public ImageView addPredictionBuyIcon ;
	public TextView addPaidFeedContentText ;
	public Button addPaidFeedMoneyButton ;
	public LinearLayout addPredictionTextLayout;

	/**
	 * When false, setUserIcon leaves userTypeContainer untouched; changed only through
	 * setIsShowMedals.
	 */
	private boolean showMedals = true;
	private boolean isFeedDetail = false;
	/**
	 * Once setShowDistance sets this flag, every later bind writes the formatted distance; nothing
	 * in the class clears it.
	 */
	private boolean distanceVisible = false;
	/**
	 * Passed through to contentPresenter.gotoUserInfoActivity when the author area is tapped.
	 */
	private String containerClass;
	/**
	 * Created by the two-argument constructor or lazily in setFeedItem, then pointed at the
	 * current feed on each bind.
	 */
	FeedListActionDialog actionDialog;

	protected Drawable rightBg1Drawable;
	protected Drawable rightBg2Drawable;
	protected Drawable rightBg3Drawable;
	protected Drawable rightBg4Drawable;

	protected Drawable nameBadgeDrawable1;
	protected Drawable nameBadgeDrawable2;
	protected Drawable nameBadgeDrawable3;
	protected Drawable nameBadgeDrawable4;

	/**
	 * The feed now shown. It is replaced on every setFeedItem, and the click listeners read it at
	 * tap time, so a recycled row acts on whatever feed it currently displays.
	 */
	protected FeedItem feedItem;

	/**
	 * Created in initPresenters; every method that dereferences these assumes initWidgets has
	 * already run.
	 */
	FeedContentPresenter contentPresenter;
	LikePresenter likePresenter;

	/**
	 * Optional map from feed id to the temporary FeedItem built by buildTempFeed and
	 * buildAddTempFeed. Only the ArrayMap constructor sets it; when it is null, a new temporary
	 * item is built on each bind.
	 */
	private ArrayMap<String, FeedItem> feedCache;

	/**
	 * Shared by predictionFeedLayout and addPredictionFeedLayout, so tapping either prediction
	 * block opens the detail screen of the outer feed.
	 */
	private OnClickListener feedClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try {
				// With no bound item, a plain alert is shown instead of navigating; any failure
				// while starting the activity is caught and printed.
				if(feedItem == null){
					final AlertDialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
					dialog.setMessage("获取帖子信息失败");
					dialog.show();
				}else{
					Intent intent  = new Intent(mContext,FeedDetailActivity.class);
					intent.putExtra("feed", feedItem);
					mContext.startActivity(intent);
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Stored by setOnItemViewClickListener; no other method in the class reads it.
	 */
	com.umeng.comm.core.listeners.Listeners.OnItemViewClickListener<FeedItem> itemClickListener;

	/**
	 * 更多定位信息按钮
	 */
	private OnClickListener locationFeedClickListener = new Listeners.LoginOnViewClickListener() {

		@Override
		protected void doAfterLogin(View v) {
			// Passes the bound feed to LocationFeedActivity under the "feed" extra from inside
			// doAfterLogin.
			Intent i = new Intent(mContext, LocationFeedActivity.class);
			i.putExtra("feed", feedItem);
			mContext.startActivity(i);
		}

	};

	/**
	 * 大师名称点击事件
	 */
	private OnClickListener masterTitleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the JSONObject that addMasterTitles stored on the tapped row, and its
			// masterTitle value selects one of six list-type constants. Each branch opens
			// PredictionListActivity for the logged-in user and then stores 1 under the matching
			// PREDICTION_LIST_READ_ key. A title that matches no branch does nothing, and a
			// missing tag or key ends in the catch.
			try {
				JSONObject json = (JSONObject)v.getTag() ;
				String masterTitle = json.getString("masterTitle") ;
				if("人".equals(masterTitle)) {
					Intent i = new Intent(mContext, PredictionListActivity.class);
					CommUser user = CommConfig.getConfig().loginedUser;
					i.putExtra("LIST_TYPE ", Constants.LIST_TYPE_RQ);
					i.putExtra("user", user);
					mContext.startActivity(i);
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					Editor e = sp.edit();
					// The key is suffixed with Constants.LOTTERY, so each lottery keeps its own
					// flag; commit writes the preference synchronously before the handler returns.
					e.putInt("PREDICTION_LIST_READ_RQ"+Constants.LOTTERY, 1);
					e.commit();
				}else if("金".equals(masterTitle)) {
					Intent i = new Intent(mContext, PredictionListActivity.class);
					CommUser user = CommConfig.getConfig().loginedUser;
					i.putExtra("LIST_TYPE ", Constants.LIST_TYPE_JB);
					i.putExtra("user", user);
					mContext.startActivity(i);
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					Editor e = sp.edit();
					e.putInt("PREDICTION_LIST_READ_JB"+Constants.LOTTERY, 1);
					e.commit();
				}else if("红".equals(masterTitle)) {
					Intent i = new Intent(mContext, PredictionListActivity.class);
					CommUser user = CommConfig.getConfig().loginedUser;
					i.putExtra("LIST_TYPE ", Constants.LIST_TYPE_LH);
					i.putExtra("user", user);
					mContext.startActivity(i);
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					Editor e = sp.edit();
					e.putInt("PREDICTION_LIST_READ_LH"+Constants.LOTTERY, 1);
					e.commit();
				}else if("月".equals(masterTitle)) {
					Intent i = new Intent(mContext, PredictionListActivity.class);
					CommUser user = CommConfig.getConfig().loginedUser;
					i.putExtra("LIST_TYPE ", Constants.LIST_TYPE_YB);
					i.putExtra("user", user);
					mContext.startActivity(i);
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					Editor e = sp.edit();
					e.putInt("PREDICTION_LIST_READ_YB"+Constants.LOTTERY, 1);
					e.commit();
				}else if("周".equals(masterTitle)) {
					Intent i = new Intent(mContext, PredictionListActivity.class);
					CommUser user = CommConfig.getConfig().loginedUser;
					i.putExtra("LIST_TYPE ", Constants.LIST_TYPE_ZB);
					i.putExtra("user", user);
					mContext.startActivity(i);
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					Editor e = sp.edit();
					e.putInt("PREDICTION_LIST_READ_ZB"+Constants.LOTTERY, 1);
					e.commit();
				}else if("期".equals(masterTitle)) {
					Intent i = new Intent(mContext, PredictionListActivity.class);
					CommUser user = CommConfig.getConfig().loginedUser;
					i.putExtra("LIST_TYPE ", Constants.LIST_TYPE_QB);
					i.putExtra("user", user);
					mContext.startActivity(i);
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					Editor e = sp.edit();
					e.putInt("PREDICTION_LIST_READ_QB"+Constants.LOTTERY, 1);
					e.commit();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	public void hideActionButtons() {

	}

	/**
	 * 点击后动画演示
	 *
	 * @param viewToAnim
	 *            需要做动画的控件
	 */
	private void clickAnima(View viewToAnim) {
		// Scales the view from 100% to 110% on both axes over 100 ms. This constructor pivots at
		// the view's top-left corner, and because fillAfter is not set the view returns to its
		// normal size afterwards.
		Animation anima = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
		anima.setDuration(100);
		viewToAnim.startAnimation(anima);
	}

	/**
	 * 设置转发中的帖子信息
	 *
	 * @param feedItem 转发帖子
	 */
	private void setForwardItemData(FeedItem feedItem) {
		// Assumes feedItem.sourceFeed is non-null; bindFeedItemData calls this only on that
		// branch, after setForwardViewVisibility.
		FeedItem sourceFeed = feedItem.sourceFeed;
		// The source counts as removed when its status is 2 or more while the outer feed's status
		// is not 7, or when it has no publishTime. Example: source status 3 with outer status 0
		// takes this branch. Source status 3 with outer status 7 takes it only if the source's
		// publishTime is empty.
		if (sourceFeed.status >= 2 && this.feedItem.status != 7 || isDeleted(sourceFeed)) {
			// 源帖子状态可能正常但已经被删除，因此还要用isDeleted方法来判断。
			forwardText.setGravity(Gravity.CENTER);
			forwardText.setText(ResFinder.getString("umeng_comm_feed_deleted"));
			if (imageGrid != null) {
				imageGrid.setVisibility(View.GONE);
			}
			// The whole forward block is hidden only when both feeds have status 2 or more and the
			// outer status is not 7. Otherwise the centred placeholder stays visible and the
			// source row is deleted from the local database.
			if (feedItem.status >= 2 && feedItem.sourceFeed.status >= 2 && this.feedItem.status != 7) {
				forwardLayout.setVisibility(View.GONE);
			} else {
				// 源帖子如果在数据库中存在， 将其删除，保证数据库中数据的有效性
				deleteInvalidateFeed(feedItem.sourceFeed);
			}
		} else {
			// Resets the gravity that the removed-source branch may have left on this recycled
			// view.
			forwardText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			String feedContent = feedItem.sourceFeed.text;
			// 在源帖子内容前加上@原作者
			String addHead = "@" + feedItem.sourceFeed.creator.name + ": ";
			feedContent = addHead + (TextUtils.isEmpty(feedContent) ? ResFinder.getString("umeng_comm_forward_default_text") : feedContent);
			// The new list is a copy, so adding the creator does not change the source feed's own
			// atFriends.
			List<CommUser> users = new ArrayList<CommUser>(feedItem.sourceFeed.atFriends);
			users.add(feedItem.sourceFeed.creator);
			// Topic spans are matched against the outer feedItem's topics, not the source feed's.
			FeedViewRender.parseTopicsAndFriends(forwardText, feedContent, users, feedItem.topics, new TopicClickSpanListener() {
				@Override
				public void onClick(Topic topic) {
					Intent intent = new Intent(mContext, TopicDetailActivity.class);
					intent.putExtra("topic", topic);
					mContext.startActivity(intent);
				}
			}, new FrinendClickSpanListener() {
				@Override
				public void onClick(CommUser user) {
					Intent intent = new Intent(mContext, UserInfoActivity.class);
					intent.putExtra("user", user);
					mContext.startActivity(intent);
				}
			});
			if (imageGrid != null) {
				imageGrid.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 判断转发中的帖子或者原帖是否被删除
	 */
	private boolean isDeleted(FeedItem feedItem) {
		// Only publishTime is checked: null or empty means deleted, whatever the status field
		// says.
		if (TextUtils.isEmpty(feedItem.publishTime)) {
			return true;
		}
		return false;
	}

	/**
	 * Only applies subContent's 300-character and six-line limits; no whitespace is removed.
	 */
	protected String replaceBlank(String content) {
		return subContent(content);
	}

	/**
	 * 截取内容小于300，最多6行
	 */
	protected String subContent(String content) {
		// The character cap is applied before the line cap. Example: a 500-character text keeps
		// characters 0 to 299, then subContentByline trims it to at most six lines.
		if (content.length() > 300) {
			content = content.substring(0, 300);
		}
		return subContentByline(content);
	}

	/**
	 * 截取最多6行
	 */
	protected String subContentByline(String content) {
		// Keeps the first six lines and puts "..." after the sixth. For eight lines a to h the
		// result is "a\nb\nc\nd\ne\nf...", while exactly six lines come back unchanged.
		// String.split drops trailing empty strings, so blank lines at the end do not count.
		String[] array = content.split("\n");
		if (array.length > 6) {
			StringBuilder sb = new StringBuilder();
			// The break at i == 5 ends the loop before the i <= 6 bound is reached.
			for (int i = 0; i < array.length && i <= 6; i++) {
				sb.append(array[i]);
				if (i >= 5) {
					sb.append("...");
					break;
				}
				sb.append("\n");
			}
			return sb.toString();
		}
		return content;
	}

	/**
	 * 删除存储在数据库中并且已经无效的帖子信息
	 *
	 * @param feedItem
	 *            无效的帖子信息
	 */
	protected void deleteInvalidateFeed(FeedItem feedItem) {
		// Deletes the stored row for this feed id through the shared DatabaseAPI instance.
		DatabaseAPI.getInstance().getFeedDBAPI().deleteFeedFromDB(feedItem.id);
	}

	@Override
	protected int getItemLayout() {
		// The row layout is resolved by name at runtime through ResFinder.
		return ResFinder.getLayout("umeng_comm_popularity_feed_lv_item");
	}

	@Override
	protected void initWidgets() {
		// Views must be looked up before the presenters attach; the two-argument constructor runs
		// both steps once.
		inflateFromXML();
		initPresenters();
	}

	/**
	 * 初始化哟用到的presenter
	 */
	protected void initPresenters() {
		// Both presenters are attached to the holder's context; contentPresenter handles most of
		// the navigation triggered from this row.
		contentPresenter = new FeedContentPresenter();
		contentPresenter.attach(mContext);

		likePresenter = new LikePresenter(this);
		likePresenter.attach(mContext);

		likePresenter.setFeedItem(feedItem);
	}

	protected void inflateFromXML() {
		// Resource ids are resolved by name once here and reused for the lookups below.
		int feed_type_img_btn = ResFinder.getId("feed_type_img_btn");
		int user_portrait_img_btn = ResFinder.getId("user_portrait_img_btn");
		int umeng_comm_msg_user_name = ResFinder.getId("umeng_comm_msg_user_name");
		int umeng_comm_msg_text = ResFinder.getId("umeng_comm_msg_text");
		int umeng_comm_msg_time_tv = ResFinder.getId("umeng_comm_msg_time_tv");
		int umeng_comm_msg_location = ResFinder.getId("umeng_comm_msg_location");
		int umeng_comm_msg_location_text = ResFinder.getId("umeng_comm_msg_location_text");
		int umeng_comm_msg_images_gv_viewstub = ResFinder.getId("umeng_comm_msg_images_gv_viewstub");
		int forward_image_gv_layout = ResFinder.getId("forward_image_gv_layout");
		int umeng_comm_forard_text_tv = ResFinder.getId("umeng_comm_forard_text_tv");
		int umeng_comm_distance = ResFinder.getId("umeng_comm_distance");
		int feed_type_icon_container = ResFinder.getId("feed_type_icon_container");
		int user_type_icon_container = ResFinder.getId("user_type_icon_container");
		int umeng_comm_lottery_type = ResFinder.getId("umeng_comm_lottery_type");

		feedTypeIcon = (ImageView) findViewById(feed_type_img_btn);
		feedTypeContainer = (RelativeLayout) findViewById(feed_type_icon_container);
		userTypeContainer = (LinearLayout) findViewById(user_type_icon_container);
		predictionFeedLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_feed"));
		// Both prediction containers share feedClickListener, which opens FeedDetailActivity for
		// the bound feed.
		predictionFeedLayout.setOnClickListener(feedClickListener);
		predictionTextLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_text")) ;
		userInfoLayout = (LinearLayout) findViewById(ResFinder.getId("user_info_layout"));
		portraitImage = (RoundBorderImageView) findViewById(user_portrait_img_btn);
		lotteryTypeIcon = (ImageView) findViewById(umeng_comm_lottery_type);
		vipLevelText = (TextView)findViewById(ResFinder.getId("user_vip_level_text"));
		//点击查看会员说明
		vipLevelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// A logged-out user triggers a local broadcast with the community login
					// action, and the return keeps the permissions screen from opening.
					if(!CommonUtils.isLogin(mContext)){
						Intent i = new Intent();
						i.setAction("umeng.community.other.login");
						LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ResFinder.getApplicationContext());
						localBroadcastManager.sendBroadcast(i);
						return ;
					}

					// Opens UserPermissionsActivity with the logged-in user, not with the feed's
					// author.
					CommUser user = CommConfig.getConfig().loginedUser;
					Intent i = new Intent(mContext, UserPermissionsActivity.class);
					i.putExtra("user", user);
					mContext.startActivity(i);

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		userNameText = (TextView) findViewById(umeng_comm_msg_user_name);
		contentText = (EmojiTextView) findViewById(umeng_comm_msg_text);
		timeText = (TextView) findViewById(umeng_comm_msg_time_tv);
		locationIcon = (ImageView) findViewById(umeng_comm_msg_location);
		locationText = (TextView) findViewById(umeng_comm_msg_location_text);
		imagesStub = (ViewStub) findViewById(umeng_comm_msg_images_gv_viewstub);
		forwardLayout = (RelativeLayout) findViewById(forward_image_gv_layout);
		forwardText = (TextView) findViewById(umeng_comm_forard_text_tv);
		// Only looked up here; no listener is attached to it in this class.
		actionDialogButton = findViewById(ResFinder.getId("umeng_comm_dialog_btn"));
		distanceText = (TextView) findViewById(umeng_comm_distance);

		predictionBuyLayout = (LinearLayout)findViewById(ResFinder.getId("prediction_feed_buy_layout")) ;
		predictionVipIcon = (ImageView)findViewById(ResFinder.getId("prediction_is_vip")) ;
		predictionBuyIcon = (ImageView)findViewById(ResFinder.getId("prediction_is_buy")) ;
		paidFeedContentText = (TextView)findViewById(ResFinder.getId("prediction_thePaidFeedContent")) ;
		paidFeedMoneyButton = (Button)findViewById(ResFinder.getId("prediction_thePaidFeedMoney")) ;
		userShStateLayout = (LinearLayout) findViewById(ResFinder.getId("user_sh_state"));

		rightBg1Drawable = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg1") ;
		rightBg2Drawable = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg2") ;
		rightBg3Drawable = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg3") ;
		rightBg4Drawable = ResFinder.getDrawable("umeng_comm_members_dstx_rightbg4") ;

		nameBadgeDrawable1 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg11") ;
		nameBadgeDrawable2 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg12") ;
		nameBadgeDrawable3 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg13") ;
		nameBadgeDrawable4 = ResFinder.getDrawable("umeng_comm_mypg_ktvip_name_bqbg14") ;

		//帖子排人排期
		rankIcon = (ImageView)findViewById(ResFinder.getId("rank_icon")) ;
		rankSeqText = (TextView)findViewById(ResFinder.getId("rank_seq")) ;
		virtualRewardCountText = (TextView) findViewById(ResFinder.getId("virtual_reward_count"));
		//大师称号排行骄傲榜单
		masterTitleLayout = (LinearLayout) findViewById(ResFinder.getId("user_master_title_list_layout"));
		buyFeedCountText = (TextView) findViewById(ResFinder.getId("buyFeedCount"));
		buyerListLayout = (LinearLayout) findViewById(ResFinder.getId("buyerList"));

		//加期转文字信息
		addPredictionFeedLayout = (LinearLayout) findViewById(ResFinder.getId("add_prediction_feed"));
		addPredictionFeedLayout.setOnClickListener(feedClickListener);
		addPredictionTextLayout = (LinearLayout) findViewById(ResFinder.getId("add_prediction_text")) ;
		addFeedText = (EmojiTextView) findViewById(ResFinder.getId("add_feed_text"));
		addFeedImageLayout = (RelativeLayout) findViewById(ResFinder.getId("add_feed_image_gv_layout"));
		addFeedImagesStub = (ViewStub) findViewById(ResFinder.getId("add_feed_images_gv_viewstub"));
		addPredictionBuyLayout = (LinearLayout)findViewById(ResFinder.getId("add_prediction_feed_buy_layout")) ;
		addPredictionVipIcon = (ImageView)findViewById(ResFinder.getId("add_prediction_is_vip")) ;
		addPredictionBuyIcon = (ImageView)findViewById(ResFinder.getId("add_prediction_is_buy")) ;
		addPaidFeedContentText = (TextView)findViewById(ResFinder.getId("add_prediction_thePaidFeedContent")) ;
		addPaidFeedMoneyButton = (Button)findViewById(ResFinder.getId("add_prediction_thePaidFeedMoney")) ;
		// The advertisement views are assigned here, although their fields are declared further
		// down the class, next to initAdvertisingSpace.
		activityLayout = (LinearLayout)findViewById(ResFinder.getId("preferential_activities_layout")) ;
		activityImage = (NetworkImageView)findViewById(ResFinder.getId("user_gaolat_huodong_hf")) ;
	}

	/**
	 * 给指定区间的文字设置强调样式
	 */
	public SpannableString makeformatString(String sourceString,List<String> start_end){
		// Each start_end entry is "start,end" in character indices of sourceString. The whole
		// string first gets the night or normal remark style, and each range then gets the
		// emphasize style on top. Example: "12345" with ["0,3"] emphasizes "123". A malformed
		// entry or an out-of-range index throws, and the catch returns the string with the spans
		// set so far.
		SpannableString spanString = new SpannableString(sourceString);
		try {

			// Constants.theme chooses the base style only; the emphasize style is the same in both
			// themes.
			if("NightTheme".equals(Constants.theme)) {
				spanString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_night),0,sourceString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				spanString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_normal),0,sourceString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			for(String se:start_end){
				String[] ses = se.split(",");
				int start = Integer.parseInt(ses[0]);
				int end   = Integer.parseInt(ses[1]);
				spanString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_emphasize),start,end,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return spanString;
	}

	/**
	 * 刷新一下ui
	 */
	protected void bindFeedItemData() {
		// A feed without an id is skipped entirely, and the row keeps whatever it showed before.
		if (TextUtils.isEmpty(feedItem.id)) {
			return;
		}
		// Base info and the image grid come first; the forward or ordinary styling that follows
		// then adjusts the same views, such as forwardLayout and the location widgets.
		setBaseFeeditemInfo();
		setupImageGridView();
		FeedItem feedItem = this.feedItem;
		// A non-null sourceFeed marks a forward, whose source content goes into forwardText.
		if (feedItem.sourceFeed != null) {// 是转发的帖子
			setForwardViewVisibility(feedItem);
			setForwardItemData(this.feedItem);
		} else {// 普通帖子的用户信息和文本信息
			setCommFeedViewVisibility(feedItem);
		}
		// 转发数等信息
		CommonUtils.getLimitedCount(this.feedItem.likeCount);
		CommonUtils.getLimitedCount(this.feedItem.commentCount);
		CommonUtils.getLimitedCount(this.feedItem.forwardCount);

		FeedItem tmpItem = this.feedItem;
		// Routes the model's own like state through like(), which applies it only when the id
		// matches the bound feed.
		like(tmpItem.id, tmpItem.isLiked);
	}

	/**
	 * 显示转发中的帖子的特定UI
	 */
	private void setForwardViewVisibility(FeedItem feedItem) {
		// A 6 dp padding and the list background colour set the forwarded block apart;
		// setCommFeedViewVisibility undoes both for ordinary posts.
		forwardLayout.setVisibility(View.VISIBLE);// 文本和大图
		int padding = CommonUtils.dip2px(mContext, 6);
		forwardLayout.setPadding(padding, padding, padding, padding);
		forwardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field when tapped, so a recycled row opens the origin of the feed it
				// currently shows.
				contentPresenter.clickOriginFeedItem(PopularityFeedViewHolder.this.feedItem);
			}
		});
		forwardLayout.setBackgroundColor(ColorQueque.getColor("umeng_comm_feed_list_bg"));

		// 添加点击转发帖子事件
		forwardText.setVisibility(View.VISIBLE);
		forwardText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentPresenter.clickOriginFeedItem(PopularityFeedViewHolder.this.feedItem);
			}
		});
		// 转发没有更多位置信息
		locationIcon.setVisibility(View.GONE);
		// This runs after setBaseFeeditemInfo, so for forwards it overrides the location shown
		// from locationAddr.
		locationText.setVisibility(View.GONE);
	}

	/**
	 * 隐藏转发中的帖子UI
	 */
	private void setCommFeedViewVisibility(final FeedItem feedItem) {
		// Clears the colour and padding that setForwardViewVisibility may have left when this row
		// last showed a forward.
		forwardLayout.setBackgroundColor(0);
		forwardLayout.setPadding(0, 0, 0, 0);
		//图片列表
		if (imageGrid != null) {
			imageGrid.setPadding(0, 0, 0, 0);
		}
		if (forwardText != null) {
			forwardText.setVisibility(View.GONE);
		}
		//用户名和头像
		userNameText.setVisibility(View.VISIBLE);
		portraitImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 外部滑动listview导致的加载刷新界面
	 *
	 * @param feedItem
	 *            该viewholder中的帖子
	 */
	public void setFeedItem(FeedItem feedItem) {
		// Needs initWidgets to have run, because contentPresenter is dereferenced here. The order
		// matters: the field is assigned first, so that bindFeedItemData and the dialog both see
		// the new item.
		this.feedItem = feedItem;

		contentPresenter.setFeedItem(feedItem);
		// 重新绑定数据
		if (actionDialog == null) {
			// Created only if the constructor did not create it; attachView then registers this
			// holder with the dialog on every bind.
			actionDialog = new FeedListActionDialog(mContext);
		}
		actionDialog.setFeedItem(this.feedItem);

		actionDialog.attachView(this);

		bindFeedItemData();
	}

	/**
	 * Null and empty image lists both hide the addFeed grid; only a non-empty list shows it.
	 */
	protected void setupAddFeedImageGridView(FeedItem feedItem) {
		if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
			showAddFeedImageGridView(feedItem);
		} else {
			hideAddFeedImageGridView(feedItem);
		}
	}

	protected void setupImageGridView() {
		if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
			showImageGridView();
		} else {
			hideImageGridView();
		}
	}

	/**
	 * Setting an empty adapter drops the previous feed's images before the grid is hidden, so a
	 * recycled grid no longer holds old pictures.
	 */
	protected void hideImageGridView() {
		if (imageGrid != null) {
			imageGrid.setAdapter(new FeedImageAdapter(mContext));
			imageGrid.setVisibility(View.GONE);
		}
		imagesStub.setVisibility(View.GONE);
	}

	protected void hideAddFeedImageGridView(FeedItem feedItem) {
		if (addFeedImageGrid != null) {
			addFeedImageGrid.setAdapter(new FeedImageAdapter(mContext));
			addFeedImageGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * Setting the stub VISIBLE inflates it on first use; the grid is then found by id inside the
	 * inflated layout on every call.
	 */
	public void showImageGridView() {
		forwardLayout.setVisibility(View.VISIBLE);// 文本和大图
		imagesStub.setVisibility(View.VISIBLE);

		// 设置图片信息,viewStub
		imageGrid = (WrapperGridView) findViewById(ResFinder.getId("umeng_comm_msg_gridview"));
		// Set before the adapter so the grid's layout uses it when the new items arrive.
		imageGrid.hasScrollBar = true;
		imageGrid.setBackgroundColor(Color.TRANSPARENT);
		imageGrid.setVisibility(View.VISIBLE);
		CommonAdapter<ImageItem, NullViewParser> imageAdapter = new FeedImageAdapter(mContext);
		// A fresh adapter is built on each bind and shown in three columns.
		imageAdapter.addDatasOnly(feedItem.getImages());
		imageGrid.setAdapter(imageAdapter);
		imageGrid.updateColumns(3);

		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// feedItem here is the field, read at tap time; position indexes into that feed's
				// image list.
				contentPresenter.jumpToImageBrowser(feedItem.getImages(), position);
			}
		});
	}

	public void showAddFeedImageGridView(final FeedItem feedItem) {
		// Both views are looked up again on each call rather than relying on the fields set in
		// inflateFromXML.
		addFeedImageLayout = (RelativeLayout) findViewById(ResFinder.getId("add_feed_image_gv_layout"));
		addFeedImagesStub = (ViewStub) findViewById(ResFinder.getId("add_feed_images_gv_viewstub"));

		addFeedImageLayout.setVisibility(View.VISIBLE);// 文本和大图
		// The stub is inflated and the grid looked up only while the stub still reports GONE;
		// otherwise the grid kept in addFeedImageGrid is reused.
		if (addFeedImagesStub.getVisibility() == View.GONE) {
			addFeedImagesStub.setVisibility(View.VISIBLE);
			addFeedImageGrid = (WrapperGridView) findViewById(ResFinder.getId("umeng_comm_msg_gridview2"));
			addFeedImageGrid.hasScrollBar = true;
		}

		// 设置图片信息,viewStub
		addFeedImageGrid.setBackgroundColor(Color.TRANSPARENT);
		addFeedImageGrid.setVisibility(View.VISIBLE);
		CommonAdapter<ImageItem, NullViewParser> imageAdapter = new FeedImageAdapter(mContext);
		imageAdapter.addDatasOnly(feedItem.getImages());
		addFeedImageGrid.setAdapter(imageAdapter);
		addFeedImageGrid.updateColumns(3);

		addFeedImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				contentPresenter.jumpToImageBrowser(feedItem.getImages(), position);
			}
		});
	}

	/**
	 * 从model中构造view的tempfeed用于解析<br/>
	 * 添加atfriends和topics
	 */
	private FeedItem buildTempFeed() {
		// Copies only topics, atFriends and text into the temporary item. When feedCache is set,
		// the first item built for an id is reused for later binds, so later text changes on the
		// model for that id are not re-read.
		FeedItem tempFeedItem = null;
		if (feedCache != null) {
			tempFeedItem = feedCache.get(feedItem.id);
		}
		if (tempFeedItem == null) {
			tempFeedItem = new FeedItem();

			tempFeedItem.topics = feedItem.topics;
			tempFeedItem.atFriends = feedItem.atFriends;
			tempFeedItem.text = feedItem.text;
			if (feedCache != null) {
				feedCache.put(feedItem.id, tempFeedItem);
			}
		}
		return tempFeedItem;
	}

	/**
	 * 从model中构造加期帖子的tempfeed用于解析<br/>
	 * 添加atfriends和topics
	 */
	private FeedItem buildAddTempFeed() {
		FeedItem tempFeedItem = null;
		if (feedCache != null) {
			tempFeedItem = feedCache.get(feedItem.addFeed.id);
		}
		if (tempFeedItem == null) {
			tempFeedItem = new FeedItem();

			tempFeedItem.topics = feedItem.addFeed.topics;
			tempFeedItem.atFriends = feedItem.addFeed.atFriends;
			// Unlike the main text, the addFeed text is cut to 300 characters and six lines before
			// it is parsed and cached.
			tempFeedItem.text = replaceBlank(feedItem.addFeed.text);
			if (feedCache != null) {
				feedCache.put(feedItem.addFeed.id, tempFeedItem);
			}
		}
		return tempFeedItem;
	}

	private LinearLayout activityLayout ;
	private NetworkImageView activityImage ;

	/**
	 * 初始化该帖子的广告位
	 */
	private void initAdvertisingSpace(){
		try{
			// Only the feed ranked first (listSeq 1) carries the banner; every other row hides it.
			if(Integer.valueOf(1).equals(feedItem.listSeq)) {
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
				// The banner settings are a JSON string in default SharedPreferences, and a
				// missing or empty value hides the banner.
				String advertisementInfo_str = sharedPrefs.getString("advertisementInfoConfig9",null);
				if(!TextUtils.isEmpty(advertisementInfo_str)){
					// Hidden first, so a JSON failure or a current time outside the window below
					// leaves it hidden.
					activityLayout.setVisibility(View.GONE);
					final JSONObject advertisementInfo = new JSONObject(advertisementInfo_str);
					String advertisementStartTime = advertisementInfo.getString("activityStartTime");
					String advertisementEndTime = advertisementInfo.getString("activityEndTime");
					// Times compare as strings. With the fixed-width yyyy-MM-dd HH:mm:ss pattern
					// this matches chronological order, provided the configured start and end use
					// the same pattern; both ends of the window are inclusive.
					String currentTime = SerUtils.date2string(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss") ;
					//当前时间 处于 起始时间与结束时间 之内
					if((currentTime.compareTo(advertisementStartTime)>=0)&&(currentTime.compareTo(advertisementEndTime)<=0)){
						String advertisementImageUrl = advertisementInfo.getString("advertisementImageUrl") ;
						// A URL that does not start with "http" gets "http:" in front, which suits
						// scheme-relative values such as "//host/path".
						if(!advertisementImageUrl.startsWith("http")){
							advertisementImageUrl = "http:"+advertisementImageUrl ;
						}
						activityImage.setImageUrl(advertisementImageUrl);
						activityLayout.setTag(advertisementInfo);
						activityLayout.setVisibility(View.VISIBLE);
						// The click handler is attached only when advertisementLinkSet is
						// non-empty, and it re-parses that JSON on each tap.
						if(!TextUtils.isEmpty(advertisementInfo.getString("advertisementLinkSet"))) {
							activityLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										JSONObject advertisementLinkSet = new JSONObject(advertisementInfo.getString("advertisementLinkSet"));
										// linkType "activity" treats linkTo as a class name in
										// this package, "browser" hands it to StringUtils.openUrl,
										// and "web" opens it in WebViewActivity; any other type
										// does nothing.
										if("activity".equals(advertisementLinkSet.getString("linkType"))){//linkTo 设置成要打开的activity
											Intent intent = new Intent();
											intent.setClassName(mContext, advertisementLinkSet.getString("linkTo"));
											mContext.startActivity(intent);
										}else if("browser".equals(advertisementLinkSet.getString("linkType"))) {//linkTo 设置成网址 用系统浏览器打开
											StringUtils.openUrl(mContext,advertisementLinkSet.getString("linkTo"));
										}else if("web".equals(advertisementLinkSet.getString("linkType"))) {//linkTo 设置成网址 用内嵌webview打开
											Intent i = new Intent(mContext, WebViewActivity.class);
											String linkTo = advertisementLinkSet.getString("linkTo");
											// For the web type, client and lottery parameters are
											// added, plus userId and access_token when a user is
											// logged in.
											String userConfig = "";
											BaseBean user = CommConfig.getConfig().loginedUser;
											if(user!=null){
												userConfig = "&userId="+user.id+"&access_token="+Constants.REQUEST_ACCESS_TOKEN;
											}
											// The separator depends on whether the link already
											// has a query. Example: "/a?x=1" becomes
											// "/a?x=1&client=newApp&lottery=" followed by
											// Constants.LOTTERY, while "/a" gets "?client=..."
											// instead.
											if(linkTo.contains("?")){
												linkTo = linkTo+"&client=newApp&lottery="+Constants.LOTTERY+userConfig ;
											}else{
												linkTo = linkTo+"?client=newApp&lottery="+Constants.LOTTERY+userConfig ;
											}
											i.putExtra("url",linkTo);
											mContext.startActivity(i);

										}
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});
						}
					}
				}else{
					activityLayout.setVisibility(View.GONE);
				}
			}else{//非排序第一的帖子，不显示活动广告
				activityLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIsShowMedals(boolean isShowMedals) {
		this.showMedals = isShowMedals;
	}

	public void setIsFeedDetail() {
		this.isFeedDetail = true;
	}

	/**
	 * Also shows distanceText at once, so it becomes visible even before the next bind writes a
	 * value.
	 */
	public void setShowDistance() {
		this.distanceVisible = true;
		distanceText.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the listener is kept; the position argument is not stored.
	 */
	public void setOnItemViewClickListener(int position,
			com.umeng.comm.core.listeners.Listeners.OnItemViewClickListener<FeedItem> listener) {
		this.itemClickListener = listener;
	}

	/**
	 * likePresenter is null until initPresenters runs, so this must be called after the
	 * two-argument constructor.
	 */
	public void setOnUpdateListener(com.umeng.comm.core.listeners.Listeners.OnResultListener onResultListener) {
		likePresenter.setResultListener(onResultListener);
	}

	@Override
	public void fetchDataComplete(FeedItem data) {
		// dummy
	}

	@Override
	public void loadMoreLike(List<Like> likes) {
		// dummy
	}

	@Override
	public void fetchFeedFaild() {
		// dummy
	}

	@Override
	public void showLoading(boolean version) {
		// dummy
	}

	@Override
	public void deleteFeedSuccess() {
		// dummy
	}

	@Override
	public void like(String id, boolean like) {
		// Rows are recycled, so results for any other feed id are ignored. Only the isLiked flag
		// on the model changes; no view is touched.
		if (!feedItem.id.equals(id)) {
			return;
		}
		feedItem.isLiked = like;
	}

	@Override
	public void updateLikeView(String id) {
		CommonUtils.getLimitedCount(feedItem.likeCount);
	}

	@Override
	public void forbidUserComplete() {
		// dummy
	}

	@Override
	public void cancelForbidUserComplete() {
		// dummy
	}

	@Override
	public void favoriteFeedComplete(String id, boolean favorite) {
		// Callbacks for another feed id are ignored; actionDialog exists by then because
		// setFeedItem creates it.
		if (id.equals(feedItem.id)) {
			actionDialog.updateFavoriteBtnState();
		}
	}

	public void setContainerClass(String containerClass) {
		this.containerClass = containerClass;
	}

	protected void atOriginFeedCreator(FeedItem feedItem) {
		String content = feedItem.text;
		String addHead = "@" + feedItem.creator.name + ": ";
		if (!content.contains(addHead)) {
			feedItem.text = addHead + content;

			CommUser creator = feedItem.creator;
			feedItem.atFriends.add(creator);
		}
	}

	public FeedItem getFeedItem() {
		return feedItem;
	}

	protected void setTypeIcon() {
		// 帖子类型
		if (feedItem.type == 1) {
			// feed类型显示
			Drawable drawable = ColorQueque.getDrawable("umeng_comm_discuss_announce");
			// Only type 1 shows the announce icon. The else branch uses INVISIBLE rather than
			// GONE, so the icon's space stays reserved.
			feedTypeIcon.setVisibility(View.VISIBLE);
			feedTypeIcon.setImageDrawable(drawable);
		} else {
			feedTypeIcon.setVisibility(View.INVISIBLE);
		}

		// 置顶和精华
		feedTypeContainer.removeAllViews();
		// The container was just emptied, because the pin and essence icons are added as new child
		// views on every bind.
		if (feedItem.isTop == 1) {
			ImageView iv = new ImageView(mContext);
			iv.setImageDrawable(ColorQueque.getDrawable("umeng_comm_weibo_ding"));
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			feedTypeContainer.addView(iv,llp);
		}

		if (feedItem.tag == 1) {
			ImageView iv = new ImageView(mContext);
			iv.setImageDrawable(ColorQueque.getDrawable("umeng_comm_weibo_jing"));
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// When both icons are present, the essence icon is aligned to the right edge so it
			// does not sit on top of the pin icon in the RelativeLayout.
			if(feedItem.isTop == 1){
				llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			feedTypeContainer.addView(iv,llp);
		}
	}

	/**
	 * 显示用户徽章信息
	 */
	private void setUserIcon() {
		// UserTypeUtil fills userTypeContainer from the creator's data only while medals are
		// enabled.
		if (showMedals) {
			UserTypeUtil.SetUserType(mContext, feedItem.creator,userTypeContainer);
		}
	}

	/**
	 * 显示基本信息
	 */
	protected void setBaseFeeditemInfo() {
		// 显示帖子类型与用户徽章
		setTypeIcon();
		// setupUserIcon also wires the tap on userInfoLayout to the author's profile.
		setUserIcon();

		// 用户头像和名称
		setupUserIcon(portraitImage, feedItem.creator);
		// nickName is preferred, and name is the fallback when nickName is empty.
		if(!TextUtils.isEmpty(feedItem.creator.nickName)){
			userNameText.setText(feedItem.creator.nickName);
		}else{
			userNameText.setText(feedItem.creator.name);
		}
		// VIP styling needs both a role name and a role id; the id becomes the suffix of the
		// background drawable's name. Otherwise the label hides and the default name and border
		// colours are set, so a recycled row drops any earlier VIP look. The border width is 4 in
		// both cases.
		if(!TextUtils.isEmpty(feedItem.creator.vipRoleName) && !TextUtils.isEmpty(feedItem.creator.vipRoleId)) {
			vipLevelText.setVisibility(View.VISIBLE);
			vipLevelText.setText(feedItem.creator.vipRoleName);
			vipLevelText.setBackgroundDrawable(ColorQueque.getDrawable("gaolat_bt_user_ktvip_drawable" + feedItem.creator.vipRoleId));
			userNameText.setTextColor(Color.parseColor("#ffc107"));
			portraitImage.setMbt(4);
			portraitImage.setMbos(0xffffc641);
		}else {
			vipLevelText.setVisibility(View.GONE);
			userNameText.setTextColor(Color.parseColor("#0a8cea"));
			portraitImage.setMbt(4);
			portraitImage.setMbos(0xff000000);
		}
		//打赏
		if(feedItem.creator.virtualRewardCount!=null) {
			virtualRewardCountText.setText(feedItem.creator.virtualRewardCount + "人打赏");
		}
		// publishTime must parse as a long; this call is not inside a try block.
		timeText.setText(TimeUtil.getGaolatFormat(Long.parseLong(feedItem.publishTime)));

		// Status 0 or 7, or a type-2 feed with status 1, hides userShStateLayout; every other
		// combination shows it.
		if(feedItem.status==0||feedItem.status==7
				||(feedItem.type==2&&feedItem.status==1)){
			userShStateLayout.setVisibility(View.GONE);
		}else{
			userShStateLayout.setVisibility(View.VISIBLE);
		}

		// Prediction posts fill the main prediction block and, when present, the addFeed block.
		// Other types hide both blocks and the master-title list.
		if(feedItem.type==2) {
			//预测帖子
			try {
				// Inner try: a failure while building the rank, master titles or buyers hides only
				// the title and buyer lists, and binding continues with the paid or free section.
				try {
					// listSeq 1, 2 and 3 get the pmone, pmtwo and pmthree icons. Any other
					// non-null value is shown as text, and null hides both views.
					if(new Integer(1).equals(feedItem.listSeq)){
						rankIcon.setVisibility(View.VISIBLE);
						rankSeqText.setVisibility(View.GONE);
						rankIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pmone)) ;
					}else if(new Integer(2).equals(feedItem.listSeq)){
						rankIcon.setVisibility(View.VISIBLE);
						rankSeqText.setVisibility(View.GONE);
						rankIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pmtwo)) ;
					}else if(new Integer(3).equals(feedItem.listSeq)){
						rankIcon.setVisibility(View.VISIBLE);
						rankSeqText.setVisibility(View.GONE);
						rankIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pmthree)) ;
					}else if(feedItem.listSeq != null){
						rankIcon.setVisibility(View.GONE);
						rankSeqText.setVisibility(View.VISIBLE);
						rankSeqText.setText(feedItem.listSeq.toString());
					}else{
						rankIcon.setVisibility(View.GONE);
						rankSeqText.setVisibility(View.GONE);
					}
					//大师称号排行骄傲榜单
					if(masterTitleLayout!=null &&!TextUtils.isEmpty(feedItem.userMasterTitleInfo)) {
						// userMasterTitleInfo holds a JSON array string. An empty array hides the
						// layout, and malformed JSON goes to the catch below.
						JSONArray userMasterTitleInfoJsons = new JSONArray(feedItem.userMasterTitleInfo) ;
						if(userMasterTitleInfoJsons.length()>0) {
							masterTitleLayout.setVisibility(View.VISIBLE);
							addMasterTitles(masterTitleLayout, userMasterTitleInfoJsons);
						}else{
							masterTitleLayout.setVisibility(View.GONE);
						}
					}else{
						if(masterTitleLayout!=null){
							masterTitleLayout.setVisibility(View.GONE);
						}
					}
					// A null count is shown as "(null)" by string concatenation.
					buyFeedCountText.setText("("+feedItem.virtualBuyFeedCount+")");
					//购买帖子的用户头像
					if(buyerListLayout!=null &&!TextUtils.isEmpty(feedItem.buyerList)) {
						// buyerList holds a JSON array string of buyer objects; an empty array
						// hides the avatar strip.
						JSONArray buyerListJsons = new JSONArray(feedItem.buyerList) ;
						if(buyerListJsons.length()>0) {
							buyerListLayout.setVisibility(View.VISIBLE);
							addBuyerAvatars(buyerListLayout, buyerListJsons);
						}else{
							buyerListLayout.setVisibility(View.GONE);
						}
					}else{
						if(buyerListLayout!=null){
							buyerListLayout.setVisibility(View.GONE);
						}
					}
				}catch (Exception e){
					if(masterTitleLayout!=null) {
						masterTitleLayout.setVisibility(View.GONE);
					}
					if(buyerListLayout!=null) {
						buyerListLayout.setVisibility(View.GONE);
					}
					e.printStackTrace();
				}

				// isChargeFee is compared with the string "true". A paid post hides the prediction
				// text and shows the teaser and buy button instead.
				if("true".equals(feedItem.isChargeFee)){
					predictionTextLayout.setVisibility(View.GONE);
					predictionBuyLayout.setVisibility(View.VISIBLE);
					List<String> start_end = new ArrayList<String>();
					String thePaidFeedContent = feedItem.thePaidFeedContent ;
					// The first <span> pair marks the highlight. After "<span>" (6 characters) is
					// removed, the closing index moves left by 6. Example: "ab<span>cd</span>e"
					// gives start 2 and end 10, so the range is "2,4", and on "abcde" that covers
					// "cd". Without both tags the text is shown unstyled, tags included.
					int start = thePaidFeedContent.indexOf("<span>") ;
					int end = thePaidFeedContent.indexOf("</span>") ;
					if(start>=0 && end >0){
						start_end.add((start)+","+(end-6));
						thePaidFeedContent = thePaidFeedContent.replace("<span>", "").replace("</span>", "");
						paidFeedContentText.setText(makeformatString(thePaidFeedContent, start_end));
					}else {
						paidFeedContentText.setText(thePaidFeedContent);
					}
					// The label embeds thePaidFeedMoney as given, with no formatting.
					String buyButtonTxt="查看预测"+feedItem.thePaidFeedMoney+"金币";
					paidFeedMoneyButton.setText(buyButtonTxt);
					// doAfterLogin opens PredictionFeedBuyActivity with the logged-in buyer, the
					// author as payee, the feed and its price.
					paidFeedMoneyButton.setOnClickListener(new Listeners.LoginOnViewClickListener() {
						@Override
						protected void doAfterLogin(View view) {
							CommUser loginUser = CommConfig.getConfig().loginedUser;
							Intent intent = new Intent(mContext,PredictionFeedBuyActivity.class) ;
							intent.putExtra("user", loginUser) ;
							intent.putExtra("payToUser", feedItem.creator) ;
							intent.putExtra("feed", feedItem) ;
							intent.putExtra("payCoins", feedItem.thePaidFeedMoney) ;
							mContext.startActivity(intent);
						}
					});
					predictionBuyIcon.setVisibility(View.GONE);
					predictionVipIcon.setVisibility(View.GONE);
				}else {
					predictionTextLayout.setVisibility(View.VISIBLE);
					predictionBuyLayout.setVisibility(View.GONE);

					// For free views the monthly icon takes precedence over the bought icon when
					// both flags are "true".
					if ("true".equals(feedItem.isMasterMonthly)) {
						predictionBuyIcon.setVisibility(View.GONE);
						predictionVipIcon.setVisibility(View.VISIBLE);
					} else if ("true".equals(feedItem.isBuyFeed)) {
						predictionBuyIcon.setVisibility(View.VISIBLE);
						predictionVipIcon.setVisibility(View.GONE);
					} else {
						predictionBuyIcon.setVisibility(View.GONE);
						predictionVipIcon.setVisibility(View.GONE);
					}
				}

				// All four type panels are hidden first; only as many as rich_content yields are
				// shown again below.
				final LinearLayout predictionType1 = (LinearLayout) findViewById(ResFinder.getId("predictionType1")) ;
				final LinearLayout predictionType2 = (LinearLayout) findViewById(ResFinder.getId("predictionType2")) ;
				final LinearLayout predictionType3 = (LinearLayout) findViewById(ResFinder.getId("predictionType3")) ;
				final LinearLayout predictionType4 = (LinearLayout) findViewById(ResFinder.getId("predictionType4")) ;
				predictionType1.setVisibility(View.GONE);
				predictionType2.setVisibility(View.GONE);
				predictionType3.setVisibility(View.GONE);
				predictionType4.setVisibility(View.GONE);
				TextView predictionSerial = (TextView) findViewById(ResFinder.getId("prediction_serial")) ;
				TextView predictionDate   = (TextView) findViewById(ResFinder.getId("prediction_date")) ;
				TextView predictionYields = (TextView) findViewById(ResFinder.getId("prediction_yields")) ;
				TextView predictionLotteryNumber = (TextView) findViewById(ResFinder.getId("prediction_lottery_number")) ;
				LinearLayout predictionNumberLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_number_layt")) ;
				predictionSerial.setText("第"+feedItem.serial+"期");
				predictionDate.setText(SerUtils.transferLongToDate(Long.parseLong(feedItem.publishTime)));

				if(!TextUtils.isEmpty(feedItem.yields)){
					// yields is a fraction shown as a whole percentage rounded half up: "0.1234"
					// becomes 12.34 and then "12%". Zero, negative or unparsable values clear the
					// text.
					try {
						BigDecimal yields_bigDecimal = new BigDecimal(feedItem.yields);
						if(yields_bigDecimal.compareTo(BigDecimal.ZERO)>0){
							yields_bigDecimal = yields_bigDecimal.multiply(new BigDecimal(100)); //乘以100
							yields_bigDecimal = yields_bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);//四舍五入，取整
							predictionYields.setText("收益率:"+yields_bigDecimal+"%");
						}else{
							predictionYields.setText("");
						}
					}catch (Exception e){
						predictionYields.setText("");
					}
				}else{
					predictionYields.setText("");
				}

				// Constants.LOTTERY decides how many leading characters of the number are
				// emphasized: 3 when it equals LOTTERY5, otherwise 4.
				if(predictionLotteryNumber!=null&&!TextUtils.isEmpty(feedItem.lotteryNumber)){
					try {
						List<String> start_end = new ArrayList<String>();
						if(Constants.LOTTERY.equals(Constants.LOTTERY5)) {
							start_end.add("0,3") ;
						}else {
							start_end.add("0,4") ;
						}
						predictionLotteryNumber.setText(makeformatString(feedItem.lotteryNumber,start_end));
						predictionLotteryNumber.setVisibility(View.VISIBLE);
					}catch (Exception e){
						predictionLotteryNumber.setText("");
					}
				}else{
					if(predictionLotteryNumber!=null){
						predictionLotteryNumber.setText("");
					}
				}

				// The number row hides only when there is neither a yields value nor a lottery
				// number to show.
				if(TextUtils.isEmpty(feedItem.yields)&&(predictionLotteryNumber==null||TextUtils.isEmpty(feedItem.lotteryNumber))){
					predictionNumberLayout.setVisibility(View.GONE);
				}else{
					predictionNumberLayout.setVisibility(View.VISIBLE);
				}

				// rich_content is parsed into one map per prediction type, and entry i-1 fills the
				// views whose ids end in predictionType<i>. The keys read are title, titleTrue,
				// jjzj with color (a colour resource id), contentType, string and stringStyleList.
				List<Map> allType = ReadxmlByDom.readStringXmlOut(feedItem.rich_content) ;
				for(int i=1;i<=allType.size();i++){
					LinearLayout predictionType = (LinearLayout) findViewById(ResFinder.getId("predictionType"+i)) ;
					TextView predictionTypeName = (TextView) findViewById(ResFinder.getId("predictionType"+i+"_type_name")) ;
					TextView predictionAccuracy = (TextView) findViewById(ResFinder.getId("predictionType"+i+"_accuracy")) ;
					TextView predictionContent1 = (TextView) findViewById(ResFinder.getId("predictionType"+i+"_content1")) ;
					TextView predictionContent2 = (TextView) findViewById(ResFinder.getId("predictionType"+i+"_content2")) ;
					Map<String,Object> type = allType.get(i-1) ;
					predictionTypeName.setText((String)type.get("title"));
					if("1".equals((String)type.get("titleTrue"))){
						//预测名称红色显示
						predictionTypeName.setTextColor(Color.RED);
					}

					if(type.containsKey("jjzj")) {
						predictionAccuracy.setText((String)type.get("jjzj"));
						predictionAccuracy.setTextColor(mContext.getResources().getColor((Integer)type.get("color")));
						predictionAccuracy.setVisibility(View.VISIBLE);
					}else {
						predictionAccuracy.setVisibility(View.GONE);
					}

					// contentType "1" uses the first content view and any other value the second;
					// the unused one is hidden.
					if("1".equals((String)type.get("contentType"))) {
						predictionContent1.setText(makeformatString((String)type.get("string"), (List<String>)type.get("stringStyleList"))) ;
						predictionContent1.setVisibility(View.VISIBLE);
						predictionContent2.setVisibility(View.GONE);
					}else {
						predictionContent2.setText(makeformatString((String)type.get("string"), (List<String>)type.get("stringStyleList"))) ;
						predictionContent2.setVisibility(View.VISIBLE);
						predictionContent1.setVisibility(View.GONE);
					}
					predictionType.setVisibility(View.VISIBLE);

				}
			}catch (Exception e){
				// Outer catch: an exception stops the rest of the main prediction section, but the
				// addFeed section and the shared content below still run.
				e.printStackTrace();
			}
			//加期的预测帖子
			if(feedItem.addFeed!=null&&!TextUtils.isEmpty(feedItem.addFeed.id)) {
				// The attached addFeed is bound with the same steps into the add_-prefixed views.
				// An absent addFeed, or one without an id, hides this section.
				addPredictionFeedLayout.setVisibility(View.VISIBLE);
				final FeedItem addFeedItem = feedItem.addFeed;
				try {
					if("true".equals(addFeedItem.isChargeFee)){
						addPredictionTextLayout.setVisibility(View.GONE);
						addPredictionBuyLayout.setVisibility(View.VISIBLE);
						List<String> start_end = new ArrayList<String>();
						String thePaidFeedContent = addFeedItem.thePaidFeedContent ;
						int start = thePaidFeedContent.indexOf("<span>") ;
						int end = thePaidFeedContent.indexOf("</span>") ;
						if(start>=0 && end >0){
							start_end.add((start)+","+(end-6));
							thePaidFeedContent = thePaidFeedContent.replace("<span>", "").replace("</span>", "");
							addPaidFeedContentText.setText(makeformatString(thePaidFeedContent, start_end));
						}else {
							addPaidFeedContentText.setText(thePaidFeedContent);
						}
						String buyButtonTxt="查看预测"+addFeedItem.thePaidFeedMoney+"金币";
						addPaidFeedMoneyButton.setText(buyButtonTxt);
						addPaidFeedMoneyButton.setOnClickListener(new Listeners.LoginOnViewClickListener() {
							@Override
							protected void doAfterLogin(View view) {
								CommUser loginUser = CommConfig.getConfig().loginedUser;
								Intent intent = new Intent(mContext,PredictionFeedBuyActivity.class) ;
								intent.putExtra("user", loginUser) ;
								intent.putExtra("payToUser", addFeedItem.creator) ;
								intent.putExtra("feed", addFeedItem) ;
								intent.putExtra("payCoins", addFeedItem.thePaidFeedMoney) ;
								mContext.startActivity(intent);
							}
						});
						addPredictionBuyIcon.setVisibility(View.GONE);
						addPredictionVipIcon.setVisibility(View.GONE);
					}else {
						addPredictionTextLayout.setVisibility(View.VISIBLE);
						addPredictionBuyLayout.setVisibility(View.GONE);

						if ("true".equals(addFeedItem.isMasterMonthly)) {
							addPredictionBuyIcon.setVisibility(View.GONE);
							addPredictionVipIcon.setVisibility(View.VISIBLE);
						} else if ("true".equals(addFeedItem.isBuyFeed)) {
							addPredictionBuyIcon.setVisibility(View.VISIBLE);
							addPredictionVipIcon.setVisibility(View.GONE);
						}else{
							addPredictionBuyIcon.setVisibility(View.GONE);
							addPredictionVipIcon.setVisibility(View.GONE);
						}
					}

					final LinearLayout predictionType1 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType1")) ;
					final LinearLayout predictionType2 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType2")) ;
					final LinearLayout predictionType3 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType3")) ;
					final LinearLayout predictionType4 = (LinearLayout) findViewById(ResFinder.getId("add_predictionType4")) ;
					predictionType1.setVisibility(View.GONE);
					predictionType2.setVisibility(View.GONE);
					predictionType3.setVisibility(View.GONE);
					predictionType4.setVisibility(View.GONE);
					TextView predictionSerial = (TextView) findViewById(ResFinder.getId("add_prediction_serial")) ;
					TextView predictionDate   = (TextView) findViewById(ResFinder.getId("add_prediction_date")) ;
					TextView predictionYields = (TextView) findViewById(ResFinder.getId("add_prediction_yields")) ;
					TextView predictionLotteryNumber = (TextView) findViewById(ResFinder.getId("add_prediction_lottery_number")) ;
					LinearLayout predictionNumberLayout = (LinearLayout) findViewById(ResFinder.getId("add_prediction_number_layt")) ;
					predictionSerial.setText("第"+addFeedItem.serial+"期");
					predictionDate.setText(SerUtils.transferLongToDate(Long.parseLong(addFeedItem.publishTime)));

					if(!TextUtils.isEmpty(addFeedItem.yields)){
						try {
							BigDecimal yields_bigDecimal = new BigDecimal(addFeedItem.yields);
							if(yields_bigDecimal.compareTo(BigDecimal.ZERO)>0){
								yields_bigDecimal = yields_bigDecimal.multiply(new BigDecimal(100)); //乘以100
								yields_bigDecimal = yields_bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);//四舍五入，取整
								predictionYields.setText("收益率:"+yields_bigDecimal+"%");
							}else{
								predictionYields.setText("");
							}
						}catch (Exception e){
							predictionYields.setText("");
						}
					}else{
						predictionYields.setText("");
					}

					if(predictionLotteryNumber!=null &&!TextUtils.isEmpty(addFeedItem.lotteryNumber)){
						try {
							List<String> start_end = new ArrayList<String>();
							if(Constants.LOTTERY.equals(Constants.LOTTERY5)) {
								start_end.add("0,3") ;
							}else {
								start_end.add("0,4") ;
							}
							predictionLotteryNumber.setText(makeformatString(addFeedItem.lotteryNumber,start_end));
							predictionLotteryNumber.setVisibility(View.VISIBLE);
						}catch (Exception e){
							predictionLotteryNumber.setText("");
						}
					}else{
						if(predictionLotteryNumber!=null){
							predictionLotteryNumber.setText("");
						}
					}

					if(TextUtils.isEmpty(addFeedItem.yields)&&(predictionLotteryNumber==null||TextUtils.isEmpty(addFeedItem.lotteryNumber))){
						predictionNumberLayout.setVisibility(View.GONE);
					}else{
						predictionNumberLayout.setVisibility(View.VISIBLE);
					}

					List<Map> allType = ReadxmlByDom.readStringXmlOut(addFeedItem.rich_content) ;
					for(int i=1;i<=allType.size();i++){
						LinearLayout predictionType = (LinearLayout) findViewById(ResFinder.getId("add_predictionType"+i)) ;
						TextView predictionTypeName = (TextView) findViewById(ResFinder.getId("add_predictionType"+i+"_type_name")) ;
						TextView predictionAccuracy = (TextView) findViewById(ResFinder.getId("add_predictionType"+i+"_accuracy")) ;
						TextView predictionContent1 = (TextView) findViewById(ResFinder.getId("add_predictionType"+i+"_content1")) ;
						TextView predictionContent2 = (TextView) findViewById(ResFinder.getId("add_predictionType"+i+"_content2")) ;
						Map<String,Object> type = allType.get(i-1) ;
						predictionTypeName.setText((String)type.get("title"));
						// Unlike the main section, a title not marked "1" here also resets the
						// title colour and the text panel background to match the night or normal
						// theme.
						if("1".equals((String)type.get("titleTrue"))){
							//预测名称红色显示
							predictionTypeName.setTextColor(Color.RED);
						}else if("NightTheme".equals(Constants.theme)) {
							addPredictionTextLayout.setBackgroundColor(Color.BLACK);
							predictionTypeName.setTextColor(Color.WHITE);
						}else{
							addPredictionTextLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
							predictionTypeName.setTextColor(Color.BLACK);
						}

						if(type.containsKey("jjzj")) {
							predictionAccuracy.setText((String)type.get("jjzj"));
							predictionAccuracy.setTextColor(mContext.getResources().getColor((Integer)type.get("color")));
							predictionAccuracy.setVisibility(View.VISIBLE);
						}else {
							predictionAccuracy.setVisibility(View.GONE);
						}

						if("1".equals((String)type.get("contentType"))) {
							predictionContent1.setText(makeformatString((String)type.get("string"), (List<String>)type.get("stringStyleList"))) ;
							predictionContent1.setVisibility(View.VISIBLE);
							predictionContent2.setVisibility(View.GONE);
						}else {
							predictionContent2.setText(makeformatString((String)type.get("string"), (List<String>)type.get("stringStyleList"))) ;
							predictionContent2.setVisibility(View.VISIBLE);
							predictionContent1.setVisibility(View.GONE);
						}
						predictionType.setVisibility(View.VISIBLE);
					}
					// The addFeed text is parsed from a truncated temporary item that is cached by
					// the addFeed's id when feedCache is set.
					FeedItem tempFeedItem = buildAddTempFeed();
					FeedViewRender.parseTopicsAndFriends(addFeedText, tempFeedItem, new TopicClickSpanListener() {
						@Override
						public void onClick(Topic topic) {
							Intent intent = new Intent(mContext, TopicDetailActivity.class);
							intent.putExtra("topic", topic);
							mContext.startActivity(intent);
						}
					}, new FrinendClickSpanListener() {
						@Override
						public void onClick(CommUser user) {
							Intent intent = new Intent(mContext, UserInfoActivity.class);
							intent.putExtra("user", user);
							mContext.startActivity(intent);
						}
					});
					// Runs last inside the try, so an earlier exception in this block also skips
					// the addFeed images.
					setupAddFeedImageGridView(addFeedItem);
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				addPredictionFeedLayout.setVisibility(View.GONE);
			}
			// Shown only after both blocks are filled; a failure inside either try still leaves
			// the main prediction block visible.
			predictionFeedLayout.setVisibility(View.VISIBLE);
		}else{
			// Non-prediction posts hide both prediction blocks so that a recycled row shows none
			// of them.
			predictionFeedLayout.setVisibility(View.GONE);
			addPredictionFeedLayout.setVisibility(View.GONE);
			//大师称号排行骄傲榜单
			if(masterTitleLayout!=null) {
				masterTitleLayout.setVisibility(View.GONE);
			}
		}
		// Content spans are parsed from a temporary item holding only topics, atFriends and text,
		// never from the model itself.
		FeedItem tempFeedItem = buildTempFeed();
		FeedViewRender.parseTopicsAndFriends(contentText, tempFeedItem, new TopicClickSpanListener() {// 使用假的帖子来解析
			@Override
			public void onClick(Topic topic) {
				Intent intent = new Intent(mContext, TopicDetailActivity.class);
				intent.putExtra("topic", topic);
				mContext.startActivity(intent);
			}
		}, new FrinendClickSpanListener() {// 使用假的帖子来解析
			@Override
			public void onClick(CommUser user) {
				Intent intent = new Intent(mContext, UserInfoActivity.class);
				intent.putExtra("user", user);
				mContext.startActivity(intent);
			}
		});

		// 显示位置信息
		if (TextUtils.isEmpty(feedItem.locationAddr)) {
			locationText.setVisibility(View.GONE);
			locationIcon.setVisibility(View.GONE);
		} else {
			locationText.setVisibility(View.VISIBLE);
			locationIcon.setVisibility(View.VISIBLE);
			locationText.setText(feedItem.locationAddr);
		}

		// Visibility follows the model's full text, not the parsed copy shown in the view.
		if (TextUtils.isEmpty(feedItem.text)) {
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind; tapping the text lets contentPresenter handle the
		// click for the feed it was last given.
		contentText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contentPresenter.clickFeedItem();

			}
		});

		// 显示距离信息
		if (distanceVisible) {
			// distance is passed to CommonUtils.formatDistance as an int.
			int distance = feedItem.distance;
			distanceText.setText(CommonUtils.formatDistance(distance));
		}

		// The banner is handled last, after all other content of the row.
		initAdvertisingSpace();
	}

	/**
	 * 显示大师称号列表
	 */
	private void addMasterTitles(LinearLayout masterTitleListelayout, JSONArray userMasterTitleInfoJsons) {
		// Rebuilds the rows from scratch on each bind. Each JSON object becomes one row: a 60 px
		// cell with masterTitle, a cell with predictionTypeName padded by spaces, a 60 px cell
		// with ranking, then achievement in bold red. Text sizes are 20 dp converted to pixels,
		// and -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		masterTitleListelayout.removeAllViews();
		for(int i=0;i<userMasterTitleInfoJsons.length();i++) {
			try {

				JSONObject userMasterTitleInfoJson = userMasterTitleInfoJsons.getJSONObject(i) ;

				final LinearLayout top_ll = new LinearLayout(mContext) ;
				LinearLayout.LayoutParams top_params = new LinearLayout.LayoutParams(-1,-1);
				top_ll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				top_ll.setPadding(0, CommonUtils.dip2px(mContext, 10), 0, 0);
				top_ll.setLayoutParams(top_params);

				final LinearLayout hll = new LinearLayout(mContext) ;
				LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(-2,CommonUtils.dip2px(mContext, 30));
				hll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				parent_params.setMargins(0, 0, 10, 0);
				hll.setLayoutParams(parent_params);
				top_ll.addView(hll);

				LinearLayout.LayoutParams name_params = new LinearLayout.LayoutParams(60,-1);
				TextView name = new TextView(mContext) ;
				name.setLayoutParams(name_params);
				name.setText(userMasterTitleInfoJson.getString("masterTitle"));
				name.setGravity(Gravity.CENTER);
				name.setTextColor(0xffffffff);
				name.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dip2px(mContext, 20));
				name.setIncludeFontPadding(false);
				name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.umeng_comm_members_dstx_leftbg));
				hll.addView(name);

				LinearLayout.LayoutParams periodtitlevalue_params = new LinearLayout.LayoutParams(-2,-1);
				TextView periodtitle_value = new TextView(mContext) ;
				periodtitle_value.setLayoutParams(periodtitlevalue_params);
				periodtitle_value.setText(" "+userMasterTitleInfoJson.getString("predictionTypeName")+" ");
				periodtitle_value.setGravity(Gravity.CENTER);
				periodtitle_value.setTextColor(0xffffffff);
				periodtitle_value.setIncludeFontPadding(false);
				periodtitle_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dip2px(mContext, 20));
				periodtitle_value.setBackgroundColor(Color.parseColor("#f78486"));
				hll.addView(periodtitle_value);

				LinearLayout.LayoutParams pm_params = new LinearLayout.LayoutParams(60,-1);
				TextView period = new TextView(mContext) ;
				period.setLayoutParams(pm_params);
				period.setText(userMasterTitleInfoJson.getString("ranking"));
				period.setIncludeFontPadding(false);
				period.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dip2px(mContext, 20));
				period.setTextColor(0xffffffff);
				period.setGravity(Gravity.CENTER);
				period.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.umeng_comm_members_dstx_rightbg1));
				hll.addView(period);

				LinearLayout.LayoutParams achievement_params = new LinearLayout.LayoutParams(-2,-1);
				TextView achievement = new TextView(mContext) ;
				achievement.setLayoutParams(achievement_params);
				// The margin is set on the params object already attached to the view before the
				// view is added, so the 20 dp left gap still applies.
				achievement_params.setMargins(CommonUtils.dip2px(mContext, 20), 0, 0, 0);
				achievement.setTextColor(Color.parseColor("#EC292D"));
				achievement.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dip2px(mContext, 20));
				achievement.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				achievement.setText(userMasterTitleInfoJson.getString("achievement"));
				top_ll.addView(achievement);

				top_ll.setBackgroundDrawable(ColorQueque.getDrawable("gaolat_bt"));
				// The JSON object is stored as the tag because masterTitleClickListener reads
				// masterTitle back from it; an entry with a missing key is skipped and earlier
				// rows stay.
				top_ll.setTag(userMasterTitleInfoJson);
				top_ll.setOnClickListener(masterTitleClickListener);
				masterTitleListelayout.addView(top_ll);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the strip, then adds round avatars only for buyer objects that have icon_url, each 30
	 * dp square and loaded through CommUser.getIconUrl.
	 */
	private void addBuyerAvatars(LinearLayout buyerListScrollView, JSONArray buyerListJsons) {
		buyerListScrollView.removeAllViews();
		// At most eight entries (indices 0 to 7) are examined. Entries without icon_url are
		// skipped but still count toward the eight.
		for(int i=0;i<buyerListJsons.length()&&i<8;i++) {
			try {

				JSONObject userMasterTitleInfoJson = buyerListJsons.getJSONObject(i) ;
				if(userMasterTitleInfoJson.has("icon_url")){
					RoundBorderImageView iconImg = new RoundBorderImageView(this.mContext);
					iconImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(CommonUtils.dip2px(mContext, 30), CommonUtils.dip2px(mContext, 30));
					layoutParams1.gravity = Gravity.CENTER_VERTICAL;
					if(i>0){
						// A -5 dp left margin makes every avatar after the first overlap its
						// neighbour.
						layoutParams1.setMargins(CommonUtils.dip2px(mContext, -5), 0, 0 ,0);
					}
					iconImg.setLayoutParams(layoutParams1);
					String url = CommUser.getIconUrl(userMasterTitleInfoJson.getJSONObject("icon_url"));
					iconImg.setImageUrl(url);
					buyerListScrollView.addView(iconImg);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		// With eight or more buyers the moreimg image is appended. Example: 10 buyers give eight
		// avatars plus that image; exactly seven give seven avatars and no extra image.
		if(buyerListJsons.length()>=8){
			RoundImageView iconImg = new RoundImageView(this.mContext);
			iconImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(CommonUtils.dip2px(mContext, 30), CommonUtils.dip2px(mContext, 30));
			layoutParams1.gravity = Gravity.CENTER_VERTICAL;

			layoutParams1.setMargins(CommonUtils.dip2px(mContext, -5), 0, 0 ,0);
			iconImg.setLayoutParams(layoutParams1);
			iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.moreimg));
			buyerListScrollView.addView(iconImg);
		}
	}

	/**
	 * A null user or view returns before anything is set. Otherwise the placeholder follows the
	 * user's gender through ImgDisplayOption.
	 */
	private void setupUserIcon(NetworkImageView imageView, final CommUser user) {
		// 设置默认头像
		if (user == null || imageView == null) {
			return;
		}
		ImgDisplayOption option = ImgDisplayOption.getOptionByGender(user.gender);
		imageView.setImageUrl(user.iconUrl, option);

		// 点击用户信息跳转到用户页
		userInfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user is captured as a final parameter, so the tap opens the author bound
				// when this listener was set.
				contentPresenter.gotoUserInfoActivity(user, containerClass, 0);
			}
		});
	}

	public void setShareActivity(Activity activity) {
	}

	/**
	 * 调用SDK的dialog进行分享
	 *
	 * @param activity
	 */
	private void shareToSns(Activity activity) {
		// Text and title are both the feed text. imageUrls must be non-null, since its size is
		// read without a check.
		ShareContent content = new ShareContent();
		content.mText = feedItem.text;
		// 如果转发中的帖子有图片，使用转发的图片
		List<ImageItem> imgUrls = feedItem.imageUrls;
		// A forward shares the source feed's images, and the first image becomes the share image.
		if (feedItem.sourceFeed != null) {
			imgUrls = feedItem.sourceFeed.imageUrls;
		}
		if (imgUrls.size() > 0) {
			content.mImageItem = imgUrls.get(0);
		}

		// 分享链接
		content.mTargetUrl = feedItem.shareLink;
		// The feed's own shareLink is preferred; for a forward, the source's link is used when the
		// feed's own is empty.
		if (TextUtils.isEmpty(content.mTargetUrl) && feedItem.sourceFeed != null) {
			content.mTargetUrl = feedItem.sourceFeed.shareLink;
		}
		content.mFeedId = feedItem.id;
		content.mTitle = feedItem.text;
		ShareSDKManager.getInstance().getCurrentSDK().share(activity, content);
	}

	public PopularityFeedViewHolder() {
	}

	/**
	 * Sets the base ViewHolder fields directly, then builds the widgets and presenters. feedCache
	 * stays null, so temporary items are rebuilt on each bind.
	 */
	public PopularityFeedViewHolder(Context context,View converView) {
		mContext = context;
		itemView = converView;
		mViewFinder = new ViewFinder(itemView);
		actionDialog = new FeedListActionDialog(context);
		initWidgets();
	}

	/**
	 * Only stores the cache; this constructor sets up no context, views or presenters.
	 */
	public PopularityFeedViewHolder(ArrayMap<String, FeedItem> cache) {
		feedCache = cache;
	}

}
