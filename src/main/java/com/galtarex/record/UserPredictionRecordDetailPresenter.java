/*
 * Loads a user's prediction records through the community SDK and keeps the fragment's list in
 * step with them. loadDataFromServer gets the first page and puts new records at the top, and
 * loadMoreData follows nextPageUrl and adds records at the end. Both pass through handleResponse,
 * which drops records whose serial is already shown and then tells the view. attach registers the
 * feed update, login and logout receivers and detach removes them: a login or logout reloads the
 * list, and a feed update changes the matching record's purchase flags in place.
 */
package com.galtarex.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordDetailView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;
import com.umeng.common.ui.util.BroadcastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户预测记录详情数据的Presenter
 * 
 */
public class UserPredictionRecordDetailPresenter extends
		BaseFragmentPresenter<List<JSONObject>> {

	MvpUserPredictionRecordDetailView view;

	CommUser user = null;
	String userId = null;
	Integer pageNum = null;
	String lottery = null;

	String serial = null;
	String serialFrom = null;
	String serialTo = null;

	String feedTypeFilter = null;

	String recordFilter = null;

	public UserPredictionRecordDetailPresenter(
			MvpUserPredictionRecordDetailView v) {
		this.view = v;
	}

	public void setRecordFilter(String recordFilter) {
		this.recordFilter = recordFilter;
	}

	public void setFeedTypeFilter(String feedTypeFilter) {
		this.feedTypeFilter = feedTypeFilter;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * 是否已经加载过
	 */
	private boolean loaded;

	@Override
	public void attach(Context context) {
		// registerBroadcast passes mContext to the broadcast helpers, so it is called after
		// super.attach.
		super.attach(context);
		// 注册相关的广播
		registerBroadcast();
	}

	@Override
	public void detach() {
		// 取消注册的广播
		unRegisterBroadcast();
	}

	/**
	 * Login and logout both come here and reload the first page for the current userId.
	 */
	protected void fetchDataFromServerByLogin() {
		// 此处需要加载数据
		loadDataFromServer();
	}

	protected void afterUserLogin() {
		fetchDataFromServerByLogin();
	}

	protected void afterUserLogout() {
		fetchDataFromServerByLogin();
	}

	/**
	 * This receiver is registered for the login success action on the local broadcast manager of
	 * the application context.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("FeedListPresenter", "接收到用户登录的广播");
			afterUserLogin();
		}
	};

	/**
	 * The base receiver is called first. Only the logout type reloads the list; other user
	 * broadcasts are ignored here.
	 */
	private BroadcastUtils.DefalutReceiver logoutReceiver = new BroadcastUtils.DefalutReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("FeedListPresenter", "接收到用户退出登录的广播");
			super.onReceive(context, intent);
			if (this.getType(intent) == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_LOGOUT) {
				afterUserLogout();
			}
		}
	};

	/**
	 * 注册BroadcastReceiver，包括注册登陆广播和动态更新的广播
	 */
	private void registerBroadcast() {
		// 注册Feed更新广播
		BroadcastUtils.registerFeedUpdateBroadcast(mContext, feedUpdateReceiver);
		// 注册登录广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("umeng.community.login.success");
		// The login receiver is registered with the application context, and unRegisterBroadcast
		// removes it with the same context.
		LocalBroadcastManager.getInstance(ResFinder.getApplicationContext())
				.registerReceiver(loginReceiver, intentFilter);
		BroadcastUtils.registerUserBroadcast(mContext, logoutReceiver);
	}

	/** 更新feed消息流的广播信息接收 */
	protected BroadcastUtils.DefalutReceiver feedUpdateReceiver = new BroadcastUtils.DefalutReceiver() {

		@Override
		public void onReceiveUpdateFeed(Intent intent) {

			System.out
					.println("广播监听到：PredictionRecordDetailPresenter-onReceiveUpdateFeed");

			// Updates that arrive when there is no view are ignored.
			if (null == view) {
				return;
			}
			// 获取更新的feed
			FeedItem feed;
			try {
				// The first shown record whose feedId equals the updated feed's id gets the feed's
				// charge, bought and monthly flags in its JSON, and bindData reads these on the
				// next redraw. Records without a feedId are skipped.
				feed = getFeed(intent);

				List<JSONObject> datas = view.getBindDataSource();

				boolean updated = false;
				for (JSONObject data : datas) {
					if (data.has("feedId")) {
						String feedId = data.getString("feedId");
						if (feedId.equals(feed.id)) {
							data.put("charge_fee", feed.isChargeFee);
							data.put("buy_feed", feed.isBuyFeed);
							data.put("master_monthly", feed.isMasterMonthly);

							updated = true;
							break;
						}
					}
				}

				// The list is redrawn only when a record matched.
				if (updated) {
					view.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	private void unRegisterBroadcast() {
		BroadcastUtils.unRegisterBroadcast(mContext, feedUpdateReceiver);
		// Errors while removing the login and logout receivers are logged and dropped; the feed
		// update receiver is removed outside the try, so an error there is passed on.
		try {
			BroadcastUtils.unRegisterBroadcast(
					ResFinder.getApplicationContext(), loginReceiver);
			BroadcastUtils.unRegisterBroadcast(mContext, logoutReceiver);

		} catch (Exception e) {
			Log.w("unRegisterBroadcast", e.getMessage());
		}
	}

	public void setUser(CommUser user) {
		this.user = user;
		if (user != null) {
			this.userId = user.id;
		}
	}
	public void setUserId(String id) {
		this.userId = id;
	}

	@Override
	public void setLottery(String lottery) {
		this.lottery = lottery;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setSerialFrom(String serialFrom) {
		this.serialFrom = serialFrom;
	}

	public void setSerialTo(String serialTo) {
		this.serialTo = serialTo;
	}

	@Override
	public void loadDataFromServer() {
		// No request is made while userId is null, so setUser or setUserId has to be called first.
		if(userId != null)
		mCommunitySDK.getUserRecordDetail(userId, lottery, pageNum, serial, serialFrom, serialTo, feedTypeFilter, recordFilter,
				new Listeners.SimpleFetchListener<JsonResponse>() {
					@Override
					public void onComplete(JsonResponse response) {
						loaded = true;
						handleResponse(response, false);
					}
				});
	}

	@Override
	public void loadMoreData() {
		// An empty or null nextPageUrl means there are no more pages, and only the loading state
		// is ended.
		if (TextUtils.isEmpty(nextPageUrl)) {
			// 已经加载完所有数据
			view.onRefreshEnd();
			return;
		}
		mCommunitySDK.fetchNextPageData(nextPageUrl, JsonResponse.class,
				new Listeners.SimpleFetchListener<JsonResponse>() {
					@Override
					public void onComplete(JsonResponse response) {
						handleResponse(response, true);
					}
				});
	}

	/**
	 * Removes from items, in place, each record whose serial equals that of a record already in
	 * the view's list, and returns the same list. Example: with serials 101 and 102 shown, an
	 * input of 103, 102, 101 leaves 103. Moving i back after a removal makes sure the next item is
	 * still checked. A record without a serial throws and ends the filtering, and items is
	 * returned as filtered up to that point.
	 */
	private List<JSONObject> removeExsitItems(List<JSONObject> items) {
		List<JSONObject> dataSet = view.getBindDataSource();
		try {
			for (int i = 0; i < items.size(); i++) {
				JSONObject item1 = items.get(i);
				Integer serial1 = item1.getInt("serial");

				for (int j = 0; j < dataSet.size(); j++) {
					JSONObject item2 = dataSet.get(j);
					Integer serial2 = item2.getInt("serial");

					if (serial1.equals(serial2)) {
						items.remove(i);
						i--;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * This is set from the first page response only while it is empty, and then each load-more
	 * response moves it on; an empty value ends paging.
	 */
	String nextPageUrl;

	private void handleResponse(JsonResponse response, boolean isLoadMore) {
		// When handleResponseAll returns true, nothing is added and only the loading state is
		// ended.
		if (NetworkUtils.handleResponseAll(response)) {
			view.onRefreshEnd();
			return;
		}
		// Load-more adds records after the current rows and always takes the new nextPageUrl. A
		// refresh puts unseen records at the top.
		if (isLoadMore) {
			// 去重
			List<JSONObject> items = removeExsitItems(response.result);
			// 加载到数据源
			view.getBindDataSource().addAll(items);
			// 记录下一页Url
			nextPageUrl = response.nextPageUrl;
		} else {
			// 去重
			List<JSONObject> items = removeExsitItems(response.result);
			// 刷新，插入到数据源头部
			view.getBindDataSource().addAll(0, items);
			// 留着备用
			if (TextUtils.isEmpty(nextPageUrl)) {
				// A refresh keeps an existing next page link, so load-more goes on from the page
				// it had reached instead of starting again after the first page.
				nextPageUrl = response.nextPageUrl;
			}
		}
		// 更新数据
		view.recordDataSetChange();
		view.onRefreshEnd();
	}
}
