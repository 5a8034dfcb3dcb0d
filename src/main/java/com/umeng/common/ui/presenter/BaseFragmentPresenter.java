/*
 * Presenter base that loads data when attached: cached database data first if offline, then the
 * server in every case; the load, load-more and save hooks do nothing until a subclass overrides
 * them.
 */
package com.umeng.common.ui.presenter;

import android.content.Context;

import com.umeng.comm.core.utils.DeviceUtils;

public abstract class BaseFragmentPresenter<T> extends BasePresenter {

	
	/**
	 * Set these before attach, since attach starts the loads.
	 */
	protected String mId,lottery;

	@Override
	public void attach(Context context) {
		super.attach(context);
		// Offline: show cached data first, then still try the server
		if (!DeviceUtils.isNetworkAvailable(context)) {
			loadDataFromDB();
			loadDataFromServer();
		} else {
			// Online, the database load is skipped.
			loadDataFromServer();
		}
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setLottery(String lottery) {
		this.lottery = lottery;
	}

	public void loadDataFromServer() {

	};

	public void loadDataFromDB() {

	};

	public void loadMoreData() {

	}

	/**
	 * Default discards the feeds.
	 */
	protected void saveDataToDB(T feeds) {

	}

}
