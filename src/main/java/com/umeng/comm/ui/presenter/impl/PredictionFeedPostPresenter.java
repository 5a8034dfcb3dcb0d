/*
 * Turns a prediction post from the compose screen into a published feed and reports each stage to
 * the view and the notification bar. postNewPredictionFeed checks the network, the lottery, the
 * serial, the saved plan and the draw hour, then starts a PostFeedTask. That task saves a draft,
 * uploads the images off the main thread and hands the feed to mCommunitySDK.postPredictionFeed,
 * whose reply goes through postFeedResponse. Attaching also asks for the device location and
 * reverse-geocodes it, so the view can show nearby places held in mLocationItems.
 */
package com.umeng.comm.ui.presenter.impl;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.miroren.lottery.common.util.TimeConfig;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.image.ImageUploader;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.location.Locateable;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.ImageUploaderManager;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.notifycation.PostNotifycation;
import com.umeng.common.ui.dialogs.CustomToast;
import com.umeng.common.ui.mvpview.MvpPostFeedActivityView;
import com.umeng.common.ui.presenter.BasePresenter;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.util.ContentChecker;
import com.umeng.common.ui.util.FeedMemento;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class PredictionFeedPostPresenter extends BasePresenter {

    /**
     * Set once in the constructor and not read in this class.
     */
    ContentChecker mChecker;
    MvpPostFeedActivityView mActivityView;
    Location mLocation;
    /**
     * Holds the places found for mLocation; it is cleared and refilled on each geocoding reply,
     * and the same instance is passed to the view.
     */
    List<LocationItem> mLocationItems = new ArrayList<LocationItem>();
    boolean isForwardFeed = false;
    /**
     * When set, the community screen is opened after a post starts and on back press.
     */
    boolean isRepost = false;

    public PredictionFeedPostPresenter(MvpPostFeedActivityView activityView, ContentChecker checker) {
        mChecker = checker;
        mActivityView = activityView;
    }

    private void executePostFeed(FeedItem feedItem, boolean isFeedDraft) {
        // Type 1 marks a draft and 0 a normal post; postNewPredictionFeed always passes false, so
        // it posts with type 0.
        feedItem.type = isFeedDraft ? 1 : 0;
        new PostFeedTask(feedItem).execute();
    }

    private void executeRealPostFeed(FeedItem feedItem,boolean isDraft) {
        executePostFeed(feedItem,isDraft);
        // The task started above runs on its own, so the community screen may open before the
        // upload finishes.
        if (isRepost) {
            mCommunitySDK.openCommunity(mContext);
        }
        mActivityView.startPostFeed();
    }

    /**
     * 查找附带的地理位置详细地址
     */
    private void getLocationDetailAddr() {
        mCommunitySDK.getLocationAddr(mLocation, new Listeners.SimpleFetchListener<LocationResponse>() {

            @Override
            public void onComplete(LocationResponse response) {
                mLocationItems.clear();
                // The raw Collection cast is what lets the result be added to a List<LocationItem>
                // here.
                mLocationItems.addAll((Collection) response.result);
                mActivityView.changeLocLayoutState(mLocation, mLocationItems);
            }
        });
    }

    /**
     * Runs on the main thread before any upload, so the post survives as a draft even if the
     * upload or the request fails; the draft is cleared only when the server accepts it.
     */
    private void saveFeedItem(FeedItem feedItem) {
        // 保存草稿
        FeedMemento.createMemento(mContext, feedItem);

        mActivityView.clearState();

        String informationStr = ResFinder.getString("umeng_comm_send_ing");
        PostNotifycation.showPostNotifycation(mContext, informationStr, feedItem.text);
    }

    class PostFeedTask extends AsyncTask<Void, Void, Boolean> {

        FeedItem mFeedItem;
        /**
         * Chosen when the task is built, from the uploader currently set in ImageUploaderManager.
         */
        ImageUploader mImageUploader = ImageUploaderManager.getInstance().getCurrentSDK();
        /**
         * Replaced with the upload result in uploadFeedImages and copied into the feed in
         * onPostExecute.
         */
        List<ImageItem> uploadedImageItems = new ArrayList<ImageItem>();

        public PostFeedTask(FeedItem feedItem) {
            mFeedItem = feedItem;
        }

        @Override
        protected void onPreExecute() {
            // 保存到草稿箱
            saveFeedItem(mFeedItem);

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            //upload imageitem
            return uploadFeedImages(mFeedItem.imageUrls);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Swaps the local image items for the uploaded ones, so the server gets their
                // upload results rather than device paths.
                mFeedItem.imageUrls.clear();
                mFeedItem.imageUrls.addAll(uploadedImageItems);
                mCommunitySDK.postPredictionFeed(mFeedItem, postFeedListener);
                // The view is told the post is complete right after the request is sent;
                // postFeedResponse reports to the view again when the reply arrives.
                if (mActivityView != null)
                    mActivityView.postFeedComplete(true);

            } else {
                String info = ResFinder.getString("umeng_comm_send_failed");
                // 图片上传失败，提示发送失败
                PostNotifycation.showPostNotifycation(mContext, info, mFeedItem.text);
            }
        }

        private List<String> getImagePathList(List<ImageItem> imageItems) {
            List<String> images = new ArrayList<String>(imageItems.size());
            for (ImageItem imageItem : imageItems) {
                String imagePath = Uri.parse(imageItem.originImageUrl).getPath();
                images.add(imagePath);
            }
            return images;
        }

        private boolean uploadFeedImages(List<ImageItem> imageItems) {
            if (!DeviceUtils.isNetworkAvailable(mContext) ) {
                return false;
            }

            List<String> images = getImagePathList(imageItems);
            uploadedImageItems = mImageUploader.upload(mContext, images);

            // Success means every image came back: three picked and two uploaded gives false, and
            // onPostExecute then shows the failure notification and posts nothing.
            return imageItems.size() == uploadedImageItems.size() ? true : false;
        }

        /**
         * Built with each task, so mFeedItem in the callback is the feed this task posted.
         */
        Listeners.SimpleFetchListener<FeedItemResponse> postFeedListener = new Listeners.SimpleFetchListener<FeedItemResponse>() {

            @Override
            public void onComplete(FeedItemResponse response) {

                postFeedResponse(response, response.result);
                // Sets the shared AK_CHANGE flag for every lottery value except Constants.LOTTERY.
                if(!com.umeng.comm.core.constants.Constants.LOTTERY.equals(mFeedItem.lottery)){
                    Constants.AK_CHANGE = true; /**< 刷新主界面 */
                }
            }
        };


    }

    // 定位相关
    /**
     * 获取用户当前所在地理位置
     */
    public void getMyLocation() {
        // Uses whichever location SDK LocationSDKManager currently holds.
        Locateable locateSDK = LocationSDKManager.getInstance()
                .getCurrentSDK();
        locateSDK.requestLocation(mContext, new Listeners.SimpleFetchListener<Location>() {

            @Override
            public void onComplete(Location location) {
                mLocation = location;
                if (mLocation != null) {
                    // 反向地理编码，根据经纬度查找地理位置
                    getLocationDetailAddr();
                } else {
                    // With no fix the view still gets a call, with a null location and the places
                    // from any earlier lookup.
                    mActivityView.changeLocLayoutState(mLocation,mLocationItems);
                }
            }
        });
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        // Location lookup starts as soon as a context is attached, before the user sends anything.
        getMyLocation();
    }

    public void handleBackKeyPressed() {
        if (isRepost) {
            mCommunitySDK.openCommunity(mContext);
        }
    }


    protected void postFeedResponse(FeedItemResponse response, final FeedItem feedItem) {
        // When handleResponseComm reports a handled error, the failure notification shows and the
        // view gets false. With no view this branch is skipped, and the codes below are checked
        // instead.
        if (mActivityView != null && NetworkUtils.handleResponseComm(response)) {
            String info = ResFinder.getString("umeng_comm_send_failed") + NetworkUtils.getMessage(response.errCode);
            PostNotifycation.showPredectionPostNotifycation(mContext, info, feedItem.text);
            mActivityView.postFeedComplete(false);
            return;
        } else if (response.errCode == 0) {
            // Status 4 only shows the review toast, so the draft, the sending notification and the
            // broadcast are all left in place.
            if (feedItem.status == 4) {
                ToastMsg.showShortMsgByResName("umeng_comm_send_success_review");
            } else {
                ToastMsg.showShortMsgByResName("umeng_comm_send_success");
                // 清除之前一直发出来通知
                PostNotifycation.clearPostNotifycation(mContext);

                FeedMemento.clear(mContext);

                BroadcastUtils.sendFeedPostBroadcast(mContext, feedItem);
            }

        }
        // Reached for code 0 and for nonzero codes that the first branch did not handle, so the
        // view gets true in both cases.
        if(mActivityView != null)
            mActivityView.postFeedComplete(true);

    }

    /**
     * 发送一条新的 分享
     *
     * @param feedItem
     */
    public void postNewPredictionFeed(FeedItem feedItem) {
        // Each failed check shows a message, calls canNotPostFeed and returns before anything is
        // uploaded.
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            ToastMsg.showShortMsgByResName("umeng_comm_not_network");
            mActivityView.canNotPostFeed();
            return;
        }
        if (TextUtils.isEmpty(feedItem.lottery)) {
            CustomToast.showTopicDefaultMsg(mContext, "未选择彩种！");
            mActivityView.canNotPostFeed();
            return;
        }
        if (TextUtils.isEmpty(feedItem.serial)) {
            CustomToast.showTopicDefaultMsg(mContext, "未获取到下期期号！");
            mActivityView.canNotPostFeed();
            return;
        }
        // A plan that is an empty JSON array "[]" counts as not saved.
        if (TextUtils.isEmpty(feedItem.rich_content) || feedItem.rich_content.equals("[]")) {
            CustomToast.showTopicDefaultMsg(mContext,"请先保存方案！");
            mActivityView.canNotPostFeed();
            return;
        }
        // 开奖时间所在的整点内禁止发帖
        Long etime = System.currentTimeMillis();
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(etime);
        int hour = nowTime.get(Calendar.HOUR_OF_DAY);
        // Takes the hour before the first colon in TimeConfig.lotteryOpenTime, read in the device
        // time zone. If it were "21:30", posts from 21:00 to 21:59 would be refused.
        int openTimeHour  = Integer.parseInt(TimeConfig.lotteryOpenTime.split(":")[0]);
        if (hour == openTimeHour) {
            CustomToast.showTopicDefaultMsg(mContext,DESHelper.decrypt("") + "期间暂时不允许发布预测贴！");
            mActivityView.canNotPostFeed();
            return;
        }

        executeRealPostFeed(feedItem,false);
    }

}
