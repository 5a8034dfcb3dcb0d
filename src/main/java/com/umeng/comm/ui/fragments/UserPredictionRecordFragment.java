/*
 * Shows one user's prediction record for a lottery as a table that is built in code. initWidgets
 * requests the record through CommunitySDK.getUserRecord. When the response arrives, a header row
 * and then one row per entry of "items" are appended to userRecordInfoList. Each row shows the
 * type name, the hit count, the continuity and the yield, each coloured by bands, and tapping a
 * row opens UserPredictionRecordDetailActivity for that type. setCurrentUser, setLottery,
 * setActivity and any scroll listener must be set before initWidgets runs, because initWidgets
 * reads mUser.id and only installs the scroll callback when mListener is already non-null.
 */
package com.umeng.comm.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarex.record.UserPredictionRecordDetailActivity;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.presenter.impl.NullPresenter;
import com.umeng.common.ui.widgets.CustomScrollView;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPredictionRecordFragment extends BaseFragment<Void, NullPresenter> {
    
	/**
	 * Created in initWidgets just before getUserRecordInfo uses it, so it is null until then.
	 */
	protected CommunitySDK mCommunitySDK;
	
    /**
     * Context for the detail Intent in showRecordDetail; it only has a value if setActivity was
     * called.
     */
    protected Activity mActivity = null;
    
	protected CommUser mUser = null;

    /**
     * Sent both with the record request and as an extra to the detail screen.
     */
    protected String lottery = null;
    
    /**
     * Rebuilt on every response with only the id and name of each item.
     */
    protected JSONArray predictionTypeList = null;

    /**
     * The raw "items" array from the latest response; rows are drawn from it.
     */
    protected JSONArray recordList = null;
    
	/**
	 * Rows are appended here: the header first, then one row per item.
	 */
	protected LinearLayout userRecordInfoList;

	protected CustomScrollView scrollView = null;
	
	/**
	 * Notified when the record list scrolls to its start or end.
	 */
	private Listeners.OnResultListener mListener = null;

	/**
	 * Add one record line to the record info list.
	 * 
	 * @param line the line index.
	 * @param each the record of one prediction type.
	 */
	private void addRecordLine(int line, final JSONObject each) {
		// Any missing key throws, and then the whole row is dropped, because the row is only added
		// to the container at the very end.
		try {
			LinearLayout linearLayout = new LinearLayout(getContext());
			// The row's view id is the prediction type id, so each row can be found by its type.
			linearLayout.setId(each.getInt("predictionTypeId"));
			// Fixed height of 120 pixels, the same as the header row, so the rows line up.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(layoutParams);
			// Even indexes get a white background and odd ones keep the container's background,
			// which gives striped rows; index 0 is the first row after the header.
			if (line % 2 == 0) {
				linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// All four text columns share this one weight-3 params object, so each text column
			// gets an equal share of the width.
			layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
			TextView textView = new TextView(getContext());
			textView.setTextColor(Color.parseColor("#9B9B9B"));
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER);
			textView.setText(each.getString("predictionTypeName"));
			linearLayout.addView(textView);
			
			textView = new TextView(getContext());
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER);
			Integer n = each.getInt("predictionTrueCount");
			// For example, a feed count of 10 and a true count of 7 give the text "近10中7".
			String tipStatsInfo = "近" + each.getInt("predictionFeedCount") + "中" + n;
			textView.setText(tipStatsInfo);
            // Bands for the hit count: 0 shows "--" in grey; 1–2 and negative values stay grey;
            // 3–4 use jjzj4, 5–6 jjzj6, 7–8 jjzj8, and 9 or more jjzj10. A count of 7 is therefore
            // jjzj8.
            if (n == 0) {
                textView.setTextColor(Color.parseColor("#9B9B9B"));
                textView.setText("--");
            } else if (n > 2 && n <= 4) {
                textView.setTextColor(Constants.jjzj4);
            } else if (n > 4 && n <= 6) {
                textView.setTextColor(Constants.jjzj6);
            } else if (n > 6 && n <= 8) {
                textView.setTextColor(Constants.jjzj8);
            } else if (n > 8) {
                textView.setTextColor(Constants.jjzj10);
            } else {
                textView.setTextColor(Color.parseColor("#9B9B9B"));
            }
			linearLayout.addView(textView);
			
			textView = new TextView(getContext());
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER);
			// Continuity uses the same bands as the hit count; for example, 3 shows "3连中" in
			// jjzj4.
			Integer m = each.getInt("continuity");
			textView.setText(m + "连中");
            if (m == 0) {
                textView.setTextColor(Color.parseColor("#9B9B9B"));
                textView.setText("--");
            } else if (m > 2 && m <= 4) {
                textView.setTextColor(Constants.jjzj4);
            } else if (m > 4 && m <= 6) {
                textView.setTextColor(Constants.jjzj6);
            } else if (m > 6 && m <= 8) {
                textView.setTextColor(Constants.jjzj8);
            } else if (m > 8) {
                textView.setTextColor(Constants.jjzj10);
            } else {
                textView.setTextColor(Color.parseColor("#9B9B9B"));
            }
			linearLayout.addView(textView);
			
			textView = new TextView(getContext());
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER);
			Double p = each.getDouble("yields");
			// yields as a rounded percentage.
			BigDecimal yields = BigDecimal.valueOf(p).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
			// Example: a yield of 0.456 becomes 45.6, is rounded half-up to 46 and shows as "46%";
			// 0.004 rounds to 0 and is shown as "--".
			textView.setText(yields.toString() + "%");
            // Because the scale is 0, the value is a whole number. So the bands are: 0 or less
            // gives grey "--", 1–19 stays grey, 20–39 is jjzj4, 40–59 jjzj6, 60–79 jjzj8, and 80
            // or more jjzj10.
            if (yields.compareTo(BigDecimal.ZERO) <= 0) {
                textView.setTextColor(Color.parseColor("#9B9B9B"));
                textView.setText("--");
            } else if (yields.compareTo(new BigDecimal(20)) >= 0 && yields.compareTo(new BigDecimal(40)) < 0) {
                textView.setTextColor(Constants.jjzj4);
            } else if (yields.compareTo(new BigDecimal(40)) >= 0 && yields.compareTo(new BigDecimal(60)) < 0) {
                textView.setTextColor(Constants.jjzj6);
            } else if (yields.compareTo(new BigDecimal(60)) >= 0 && yields.compareTo(new BigDecimal(80)) < 0) {
                textView.setTextColor(Constants.jjzj8);
            } else if (yields.compareTo(new BigDecimal(80)) >= 0) {
                textView.setTextColor(Constants.jjzj10);
            } else {
                textView.setTextColor(Color.parseColor("#9B9B9B"));
            }
			linearLayout.addView(textView);
			
			LinearLayout temp = new LinearLayout(getContext());
			layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			temp.setLayoutParams(layoutParams);
			
			// A fixed 80x40 arrow image, centred, closes each row; its drawable is looked up by
			// name through ColorQueque.
			ImageView wv = new ImageView(getContext());
			layoutParams = new LinearLayout.LayoutParams(80, 40);
			layoutParams.gravity = Gravity.CENTER;
			wv.setLayoutParams(layoutParams);
			wv.setImageDrawable(ColorQueque.getDrawable("umeng_comm_to_datail"));
			linearLayout.addView(wv);
			
			// The listener captures this row's item, so a tap opens the detail for that type;
			// mUser and lottery are read when the tap happens.
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showRecordDetail(mUser, lottery, each);
				}
			});
			userRecordInfoList.addView(linearLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The user lottery record info list.
	 * 
	 * @param lottery the lottery.
	 * @param userId the user id.
	 */
	private void getUserRecordInfo(String lottery, String userId) {
		// The request is asynchronous, so the rows appear later, inside onComplete.
		mCommunitySDK.getUserRecord(lottery, userId, new Listeners.SimpleFetchListener<JsonResponse>() {
			@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
			@Override
            public void onComplete(JsonResponse response) {
                response.toString();
                // When handleResponseCheck returns true, the response is abandoned and nothing is
                // added to the list.
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                
                try {
                    JSONObject result = response.mJsonObject;
                    Log.d("getUserRecord", result.toString());
                    // Without an "items" key nothing is drawn at all. The container is never
                    // cleared, so each call appends another header and set of rows.
                    if (result.has("items")) {
                    	try {
                    		// header.
                    		LinearLayout linearLayout = new LinearLayout(getContext());
                    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120);
                    		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    		linearLayout.setLayoutParams(layoutParams);
                    		layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
                    		TextView textView = new TextView(getContext());
                    		textView.setTextColor(Color.parseColor("#9B9B9B"));
                    		textView.setLayoutParams(layoutParams);
                    		textView.setGravity(Gravity.CENTER);
                    		textView.setText("方案");
                    		linearLayout.addView(textView);
                    		
                    		textView = new TextView(getContext());
                    		textView.setTextColor(Color.parseColor("#9B9B9B"));
                    		textView.setLayoutParams(layoutParams);
                    		textView.setGravity(Gravity.CENTER);
                    		textView.setText("命中率");
                    		linearLayout.addView(textView);
                    		
                    		textView = new TextView(getContext());
                    		textView.setTextColor(Color.parseColor("#9B9B9B"));
                    		textView.setLayoutParams(layoutParams);
                    		textView.setGravity(Gravity.CENTER);
                    		textView.setText("连中");
                    		linearLayout.addView(textView);
                    		
                    		textView = new TextView(getContext());
                    		textView.setTextColor(Color.parseColor("#9B9B9B"));
                    		textView.setLayoutParams(layoutParams);
                    		textView.setGravity(Gravity.CENTER);
                    		textView.setText("收益率");
                    		linearLayout.addView(textView);
                    		
                    		layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    		LinearLayout temp = new LinearLayout(getContext());
                    		temp.setLayoutParams(layoutParams);
                    		
                    		// This image has no drawable; it only takes the place of the rows'
                    		// arrow so the header columns stay aligned.
                    		ImageView wv = new ImageView(getContext());
                    		layoutParams = new LinearLayout.LayoutParams(80, 40);
                    		layoutParams.gravity = Gravity.CENTER;
                    		wv.setLayoutParams(layoutParams);
                    		linearLayout.addView(wv);
                    		
                    		userRecordInfoList.addView(linearLayout);
                    	} catch (Exception e) {
                    		e.printStackTrace();
                    	}
                    	
                    	// First pass: collect the id and name of every item. If an item lacks
                    	// either key, this throws into the outer catch, so the header stays but no
                    	// rows are drawn.
                    	predictionTypeList = new JSONArray();
                    	recordList = result.getJSONArray("items");
                    	for (int i = 0; i < recordList.length(); i++) {
                            JSONObject each = (JSONObject)recordList.get(i);
            				JSONObject newEach = new JSONObject();
            				newEach.put("predictionTypeId", each.getInt("predictionTypeId"));
            				newEach.put("predictionTypeName", each.getString("predictionTypeName"));
            				predictionTypeList.put(newEach);
                    	}
                    	
                    	// Second pass: draw the rows. The index is passed on only for the
                    	// striping.
                    	for (int i = 0; i < recordList.length(); i++) {
                    		JSONObject each = (JSONObject)recordList.get(i);
                    		addRecordLine(i, each);
                    	}
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
			}
			
			@Override
            public void onStart() {
            }
		});
	}

	/**
	 * Show the user lottery record detail.
	 * 
	 * @param user the user.
	 * @param lottery the lottery.
	 * @param predictionTypeInfo the record of the prediction type.
	 */
	private void showRecordDetail(CommUser user, String lottery, JSONObject predictionTypeInfo) {
		try {
			// If the item has no predictionTypeId, getInt throws and no activity is started.
			Intent intent = new Intent(mActivity, UserPredictionRecordDetailActivity.class);
			intent.putExtra("user", user);
			intent.putExtra(Constants.TAG_LOTTERY, lottery);
			intent.putExtra(Constants.TAG_PREDICTION_TYPE_ID, predictionTypeInfo.getInt("predictionTypeId"));
			this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
    protected int getFragmentLayout() {
        // The layout is resolved by resource name through ResFinder.
        return ResFinder.getLayout("user_prediction_record_info");
    }

    @Override
    protected void initWidgets() {
		mCommunitySDK = CommunityFactory.getCommSDK(getContext());

		// The container must be found before the request is sent, because the callback appends to
		// it.
		userRecordInfoList = (LinearLayout)findViewById(ResFinder.getId("user_record_info_list"));

		// Throws NullPointerException if setCurrentUser was not called first.
		getUserRecordInfo(lottery, mUser.id);
		
        scrollView = (CustomScrollView) findViewById(ResFinder.getId("user_record_info_list_scrollView"));
        // The scroll callback is only installed when a listener was set before this point; setting
        // one later has no effect here.
        if (mListener != null) {
			scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollToStart() {
					// Reports 0 only when the content is taller than the scroll view, that is,
					// only when it can actually scroll; with no child, nothing is reported.
					View view = scrollView.getChildAt(0);
					if (view == null) {
						return;
					}
					
					int subHeight = view.getHeight();
					int h = scrollView.getHeight();
					if (h < subHeight) {
						// Return the scroll direction.
						mListener.onResult(0);
					}
				}

				// Always reports 1 on reaching the end, whatever the content height.
				@Override
				public void onScrollToEnd() {
					// Return the scroll direction.
					mListener.onResult(1);
				}
			});
        }
    }

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setCurrentUser(CommUser currentUser) {
		mUser = currentUser;
	}

	/**
	 * Set the lottery type.
	 * 
	 * @param lottery the lottery type.
	 */
	public void setLottery(String lottery) {
		this.lottery = lottery;
	}

    /**
     * Set a callback method. It will be executed when list is in top or bottom position.
     * 
     * @param listener the listener to be called.
     */
    public void setOnAnimationResultListener(Listeners.OnResultListener listener) {
        // This must be called before initWidgets to have any effect.
        mListener = listener;
    }
}
