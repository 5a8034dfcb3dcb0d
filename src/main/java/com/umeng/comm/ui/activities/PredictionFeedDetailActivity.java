/*
 * Displays one feed's details in a replaceable FeedDetailFragment. onCreate builds the presenter,
 * wires the title bar and views, parses the intent, then registers for feed-update broadcasts;
 * initViews has to run before initFeed because initFeed reads mFavoriteImg and mRootView. The
 * intent carries either just a "feed_id", so the fragment waits for the presenter's
 * fetchDataComplete, or a parcelable "feed", so the fragment is built at once and the later fetch
 * only updates it. Favorite toggles go through the presenter and return in favoriteFeedComplete,
 * which syncs the icon, the item's flag and the action dialog; a broadcast for the same feed id
 * rebuilds the fragment.
 */
package com.umeng.comm.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listener.Listeners;
import com.umeng.comm.core.sdkmanager.ShareSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.fragments.FeedDetailFragment;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.dialogs.FeedActionDialog;
import com.umeng.common.ui.mvpview.MvpFeedDetailActivityView;
import com.umeng.common.ui.mvpview.MvpFeedDetailView;
import com.umeng.common.ui.presenter.impl.PredictionFeedDetailActivityPresenter;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.CommentEditTextHalf;

/**
 * 帖子详情页面
 * 
 */
public class PredictionFeedDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener, MvpFeedDetailView, MvpFeedDetailActivityView {

    /**
     * 帖子详情Fragment
     */
    FeedDetailFragment mFeedFrgm;

    /***
     * 记录帖子id
     */
    private String mFeedId = "";
    /**
     * Feed主体
     */
    FeedItem mFeedItem;

    /**
     * 页面的presenter
     */
    PredictionFeedDetailActivityPresenter mActivityPresenter;
    /**
     * 收藏按钮
     */
    private View mFavoriteImg;

    FeedActionDialog mActionDialog;

    /**
     * 当前界面的根view
     */
    private View mRootView;

    /**
     * 评论输入框
     */
    private CommentEditTextHalf mCommentEditText;

    private BaseView mBaseView;

    /**
     * 刷新
     */
    private ImageButton mRefreshButton;
    /**
     * 评论输入框布局
     */
    private View mCommentLayout;

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and the remaining setup steps are skipped.
        try {
            super.onCreate(savedInstanceState);
            CommunityFactory.getCommSDK(getApplicationContext());
            setContentView(ResFinder.getLayout("umeng_comm_prediction_feed_detail"));
            // A failure to inject components is swallowed so layout and presenter setup still
            // proceed.
            try{
            	CommonUtils.injectComponentImpl(getApplicationContext());
            }catch(Exception e){
            	
            }
            
            setFragmentContainerId(ResFinder.getId("umeng_comm_prediction_feed_container"));

            // The presenter must exist before initViews and initFeed, since the favorite click
            // handler and the fetch both call it.
            mActivityPresenter = new PredictionFeedDetailActivityPresenter(this);
            mActivityPresenter.attach(this);

            initViews();
            initFeed(getIntent());
            // Paired with unRegisterBroadcast in onDestroy.
            BroadcastUtils.registerFeedUpdateBroadcast(this, mReceiver);
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Kept as a field so a repeated load failure shows the same dialog instead of building a new
     * one.
     */
    AlertDialog dialog = null;
    /**
     * 初始化帖子主体
     * 
     * @param intent
     */
    private void initFeed(Intent intent) {
        // The extras loader must be set before reading the bundle so parcelable feed and image
        // items can be unmarshalled.
        intent.setExtrasClassLoader(ImageItem.class.getClassLoader());
        Bundle bundle = intent.getExtras();
        // Without extras nothing else runs: no action dialog, no fetch, no favorite state.
        if (bundle == null) {
            return;
        }
        // A fresh action dialog is built on every parse, including from onNewIntent.
        mActionDialog = new FeedActionDialog(this);
        
        /* 带过来的参数可能是feed_id, 也可能直接是feed */
        if (bundle.containsKey("feed_id")) {
            // When both keys are present, "feed_id" wins and only the id is kept; the feed is
            // fetched by id.
            mActivityPresenter.setExtraData(bundle);
            mFeedId = bundle.getString("feed_id");
            mActionDialog.setFeedId(mFeedId);
        } else if (bundle.containsKey("feed")) {
            mFeedItem = (FeedItem)bundle.getParcelable("feed");
            mFeedId = mFeedItem.id;
            mActionDialog.setFeedItem(mFeedItem);
            if(bundle.containsKey("comment_id")){
            	// The comment id is stored on the feed's extraData so the detail fragment built
            	// from that item can reach it.
            	mFeedItem.extraData.putString("comment_id", bundle.getString("comment_id"));
            }
            initFragment(mFeedItem);
            // Must follow initFragment, which creates mFeedFrgm; the flag is only honored when a
            // full feed was passed.
            if (bundle.containsKey("is_comment")) {
                // 跳转到评论
                mFeedFrgm.mIsShowComment = true;
            }
        }
        // The fetch runs in both cases, so a passed-in feed is refreshed and the result reaches
        // fetchDataComplete.
        fetchFeedInfo(mRootView);
        checkFeedItem();
        mActionDialog.attachView(this);
        // When only an id was passed and no item is loaded yet, the icon starts unselected.
        if (mFeedItem != null && mFeedItem.isCollected) {
            mFavoriteImg.setSelected(true);
        } else {
            mFavoriteImg.setSelected(false);
        }
    }
    
    /**
     * 检查Feed是否被删除，如果被删除，则提示并自动返回
     */
    private void checkFeedItem() {
        if (mFeedItem != null) {
            // Any status of 2 or more except 7 counts as deleted: 3 toasts and finishes, 7 or 1
            // stays open.
            if (mFeedItem.status >= 2 && mFeedItem.status != 7) {
                ToastMsg.showShortMsgByResName("umeng_comm_feed_deleted");
                finish();
            }
        }
    }
    /**
     * 获取Feed的数据
     * 
     * @param rootView  当前的根View
     */
    private void fetchFeedInfo(View rootView) {
    	mActivityPresenter.fetchFeedWithId(mFeedId);
    }

    /**
     * 初始化详情页Fragment，FeedItem为空时提示获取失败
     * 
     */
    private void initFragment(FeedItem feed) {
        // A null feed shows a failure dialog whose button closes the screen; otherwise a new
        // detail fragment replaces the current one.
        if (feed == null) {
        	if(dialog == null) {
        		dialog = new AlertDialog.Builder(PredictionFeedDetailActivity.this, AlertDialog.THEME_HOLO_LIGHT)
        				.setMessage("获取帖子信息失败！")
        				.setPositiveButton("确定", 
        						new DialogInterface.OnClickListener() {  
        					
        					@Override
        					public void onClick(DialogInterface dialog, int which) {  
        						finish();
        					}  
        				}).create();  
        				
        	}
	        dialog.show();
        } else {
            mFeedFrgm = FeedDetailFragment.newFeedDetailFragment(feed);
            // The fragment's arguments are replaced with the full intent extras.
            mFeedFrgm.setArguments(getIntent().getExtras());
            replaceFragment(mFeedFrgm);
        }
    }

    /**
     * 重写onNewIntent, 重新解析传入的帖子数据
     **/
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the same parsing as onCreate for a newly delivered intent.
        initFeed(intent);
    }

    /**
     * 初始化标题栏的布局
     */
    private void initTitleLayout() {
        View backLayout = findViewById(ResFinder.getId("umeng_comm_title_back_btn"));
        backLayout.setOnClickListener(this);
        findViewById(ResFinder.getId("umeng_comm_title_more_btn")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActionDialog.show();
                    }
                });
        findViewById(ResFinder.getId("umeng_comm_title_favorite_btn")).setOnClickListener(
                new Listeners.LoginOnViewClickListener() {
                    @Override
                    protected void doAfterLogin(View v) {
                        // Toggles: a collected feed is un-favorited, anything else (including no
                        // loaded item) is favorited.
                        if (mFeedItem != null && mFeedItem.isCollected) {
                            mActivityPresenter.cancelFavoritesFeed();
                        } else {
                            mActivityPresenter.favoritesFeed();
                        }
                    }

                });
        mFavoriteImg = findViewById(ResFinder.getId("umeng_comm_favourite_img"));
    }

    private void initViews() {
        initTitleLayout();
        mRootView = findViewById(ResFinder.getId("umeng_comm_feed_detail_root"));
        mBaseView = (BaseView)findViewById(ResFinder.getId("umeng_comm_baseview"));
        mBaseView.forceLayout();
        /**
         * 点击页面空白部分，隐藏评论整个Layout，隐藏输入法
         */
        findViewById(ResFinder.getId("umeng_comm_prediction_feed_container")).setOnTouchListener(
                new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
					@Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // While a comment layout exists, a touch on the feed container hides it
                        // and the keyboard and consumes the touch; otherwise the touch passes
                        // through.
                        if (mCommentLayout != null) {
                            mCommentLayout.setVisibility(View.GONE);
                            hideInputMethod(mCommentEditText);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Valid only when the item is non-null and has a non-empty id.
     */
    private boolean isValidFeedItem(FeedItem feedItem) {
        boolean isValid = false;
        if (feedItem == null || TextUtils.isEmpty(feedItem.id)) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == ResFinder.getId("umeng_comm_title_back_btn")) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareSDKManager.getInstance().getCurrentSDK()
                .onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("", "onBackPressed:" + getClass().getSimpleName());
        finish();
    }

    private BroadcastUtils.DefalutReceiver mReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceiveUpdateFeed(Intent intent) {
            FeedItem receiverFeed = getFeed(intent);
            // Only an update for the feed currently shown replaces the stored item and rebuilds
            // the fragment.
            if (receiverFeed.id.equals(mFeedId)) {
                mFeedItem = receiverFeed;
                initFragment(mFeedItem);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
    }

    @Override
    protected void onDestroy() {
        BroadcastUtils.unRegisterBroadcast(this, mReceiver);
        super.onDestroy();
    }

    /**
     * Several view callbacks below have empty bodies; only deletion, favorite and fetch results
     * change this screen.
     */
    @Override
    public void fetchFeedFaild() {
    }

    @Override
    public void showAllComment(boolean isAllComments) {
    }

    @Override
    public void deleteFeedSuccess() {
        finish();
    }

    @Override
    public void favoriteFeedComplete(String feedId2, boolean isSuccess) {
        // Both the icon and the item's isCollected flag take the isSuccess value, and the action
        // dialog re-reads it.
        mFavoriteImg.setSelected(isSuccess);
        if (mFeedItem != null) {
            mFeedItem.isCollected = isSuccess;
        }
        mActionDialog.updateFavoriteBtnState();
    }

    @Override
    public void fetchDataComplete(FeedItem feedItem) {
        // Invalid results are ignored; the first valid one stores the item and builds the
        // fragment, later ones update the existing fragment in place.
        if (isValidFeedItem(feedItem)) {
            if (mFeedFrgm == null) {
                mFeedItem = feedItem;
                mActionDialog.setFeedItem(mFeedItem);
                initFragment(mFeedItem);
            } else {
                mFeedFrgm.updateFeedItem(feedItem);
            }
        }
    }

    @Override
    public void forbidUserComplete() {
    }

    @Override
    public void cancelForbidUserComplete() {
    }

	@Override
	public void showOwnerComment(boolean isOwnerComments) {

	}

	@Override
	public void showLoading(boolean isShow) {

	}

	@Override
	public void fetchCommentsComplete() {

	}

	@Override
	public void fetchLikesComplete(String fid) {
		
	}
	
}
