/*
 * Binds a list of JSON prediction records to rows built by PredictionRecordViewHolder2, and gives
 * each new holder the user and user id held by the adapter. createViewHolder reads these fields
 * when it creates a holder, so setUser and setUserId must be called before rows are created; later
 * calls don't reach holders that already exist.
 */
package com.galtarex.record;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

/**
 * 预测记录列表的Adapter
 * 
 */
public class PredictionCommentAdapter extends
		CommonAdapter<JSONObject, PredictionRecordViewHolder2> {

	Listeners.OnItemViewClickListener<JSONObject> commentClickListener;// 评论列表点击监听

	private boolean showDistance = false;
	private boolean showMedals = true;

	CommUser user = null;
	String userId = null;

	public PredictionCommentAdapter(Context context) {
		super(context);
	}

	public void setUserId(String id) {
		this.userId = id;
	}

	public void setUser(CommUser user) {
		this.user = user;
	}

	@Override
	protected PredictionRecordViewHolder2 createViewHolder() {
		return new PredictionRecordViewHolder2(user, userId);
	}

	@Override
	protected void setItemData(int position, PredictionRecordViewHolder2 holder,
			View parent) {
		// The position is looked up in mDataSet and stored on the holder before bindRecord is
		// called, so the holder has its index when it binds the record.
		JSONObject comment = mDataSet.get(position);
		holder.setPosition(position);

		holder.bindRecord(comment);
	}

	/**
	 * 设置评论点击监听
	 */
	public void setCommentClickListener(
			Listeners.OnItemViewClickListener<JSONObject> listener) {
		commentClickListener = listener;
	}

	private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {
		@Override
		public void onResult(int result) {
			// The result code is ignored; any callback redraws every row of this adapter.
			PredictionCommentAdapter.this.notifyDataSetChanged();
		}
	};

	public void setShowDistance() {
		this.showDistance = true;
	}

	public void setShowMedals(boolean show) {
		this.showMedals = show;
	}
}
