/*
 * Shows a ranking screen for one lottery. It has a row of prediction-type tabs, a serial picker
 * with previous and next buttons, an optional time-limited banner, and a child
 * UserPredictionListFragment that shows the list itself. onCreateView binds the views, builds the
 * tabs from Constants.PREDICTIONSETTINGLIST and sets up the banner. Depending on
 * ValidationUtil.isFastigiumTime(), it then loads the serial list at once or leaves that to
 * setUserVisibleHint. The serial list comes from SharedPreferences when it is less than a minute
 * old, otherwise from sdk.predictionSerialListKjxxList. Each change of serial or type builds a new
 * child fragment from the shared fields and swaps it in through showFragment.
 */
package com.galtarex.list;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.util.CommunityUtil;
import com.galtarex.util.SerUtils;
import com.miroren.lottery.common.util.StringUtils;
import com.miroren.lottery.common.util.ValidationUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.StringUtil;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ResFinder.ResType;
import com.umeng.comm.ui.R;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionSerialListFragment extends BaseFragment {
	/**
	 * Fixed values passed unchanged to every child fragment under LIST_TYPE, LIST_COUNT and
	 * LIST_PAGE_TYPE. Only predictionTypeId and serial change, through the tab and serial
	 * handlers.
	 */
	Integer predictionType = 4;
	String lottery = null;
	Integer predictionTypeId = 0;
	/**
	 * Stays null until a serial has been parsed from a spinner entry. While it is null, a tab
	 * click loads the serial list instead of building a child fragment.
	 */
	Integer serial = null;
	Integer count = 20;
	String pageType = "ycbd1";
	private TextView lastSerialButton;
	private Spinner serialSpinner;
	private TextView nextSerialButton;
	private LinearLayout serialSelectLayout;
	private LinearLayout predictionTypeLayout;
	private LinearLayout activitiesLayout;
	private NetworkImageView adImage;

	/**
	 * Holds the tab views in the order they were added to predictionTypeLayout, so
	 * typeClickListener can reset all of them before highlighting the clicked one.
	 */
	List<TextView> typeViews = new ArrayList<TextView>();
	String[] serialTexts = new String[] {};
	/**
	 * Index into serialTexts, matching the spinner position. Index 0 is the first entry of the
	 * fetched list, which the buttons treat as the latest serial: "下期" (next) moves toward 0 and
	 * "上期" (previous) moves toward the end.
	 */
	Integer currentIndex = 1;

	protected FragmentManager fragmentManager = null;

	CommUser user;
	UserPredictionListFragment currentFragment = null;
	protected CommunitySDK sdk;

	/**
	 *  判断当前的fragment是否已经创建
	 */
	protected boolean created = false;

	public View rootView;

	/**
	 * Shows the banner only when a config is stored under advertisementInfoConfig12 and the
	 * current time lies within its activity window. A missing key or malformed JSON throws, the
	 * outer catch swallows it, and the layout stays hidden.
	 */
	private void initAdvertisingSpace(){
		try{
			SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(ResFinder.getApplicationContext());
			final String adText = preferences.getString("advertisementInfoConfig12",null);
			if(!TextUtils.isEmpty(adText)) {
				String imageUrl = null;
				activitiesLayout.setVisibility(View.GONE);
				final JSONObject ads = new JSONObject(adText);

				String startTimeText = ads.getString("activityStartTime");
				String endTimeText = ads.getString("activityEndTime");

				Date now = Calendar.getInstance().getTime();
				String nowText = SerUtils.date2string(now,"yyyy-MM-dd HH:mm:ss");

				// Both sides use the fixed-width "yyyy-MM-dd HH:mm:ss" form, so string order
				// equals time order and both ends of the window count as inside. This holds only
				// if the stored times use the same format.
				if(nowText.compareTo(startTimeText)>=0&&nowText.compareTo(endTimeText)<=0){
					activitiesLayout.setVisibility(View.VISIBLE);
					imageUrl = ads.getString("advertisementImageUrl");
					if (!imageUrl.startsWith("http")) {
						imageUrl = "http:" + imageUrl;
					}

					adImage.setImageUrl(imageUrl);

					activitiesLayout.setTag(ads);
					if (!TextUtils.isEmpty(ads.getString("advertisementLinkSet"))) {
						activitiesLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								try {
									JSONObject advertisementLinkSet = new JSONObject(ads.getString("advertisementLinkSet"));

									// linkType selects the action: "activity" starts a class by
									// name, "browser" hands the link to StringUtils.openUrl, and
									// "web" opens WebViewActivity. Any other value does nothing.
									if ("activity".equals(advertisementLinkSet.getString("linkType"))) {
										Intent intent = new Intent();
										intent.setClassName(ResFinder.getApplicationContext(), advertisementLinkSet.getString("linkTo"));
										startActivity(intent);
									} else if ("browser".equals(advertisementLinkSet.getString("linkType"))) {
										StringUtils.openUrl(ResFinder.getApplicationContext(), advertisementLinkSet.getString("linkTo"));
									} else if ("web".equals(advertisementLinkSet.getString("linkType"))) {
										Intent intent = new Intent(ResFinder.getApplicationContext(), WebViewActivity.class);
										String url = advertisementLinkSet.getString("linkTo");
										BaseBean loginedUser = CommConfig.getConfig().loginedUser;
										String userStr = "";
										if (loginedUser != null) {
											userStr = "&userId=" + loginedUser.id + "&access_token=" + Constants.REQUEST_ACCESS_TOKEN;
										}
										// Appends the client and lottery parameters, plus user id
										// and token when someone is logged in, with "&" if the
										// link already has a query. For example, "x?a=1" becomes
										// "x?a=1&client=newApp&lottery=...", while "x" becomes
										// "x?client=newApp&lottery=...".
										if (url.contains("?")) {
											url = url + "&client=newApp&lottery=" + Constants.LOTTERY + userStr;
										} else {
											url = url + "?client=newApp&lottery=" + Constants.LOTTERY + userStr;
										}
										intent.putExtra("url", url);
										// the full url carries the access token, so only the link target is logged
										Log.d("url=", advertisementLinkSet.getString("linkTo"));
										startActivity(intent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}else{
				activitiesLayout.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static PredictionSerialListFragment newInstance() {
    	PredictionSerialListFragment serialSelectableFragment = new PredictionSerialListFragment();

        return serialSelectableFragment;
    }

	/**
	 * Steps through serialTexts for both buttons, telling them apart by their text. At either end,
	 * or with fewer than two serials, needLoad stays false and nothing changes.
	 */
	private View.OnClickListener serialClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean needLoad = false;
			TextView textView = (TextView) v;
			if(serialTexts.length > 1){
				if("上期".equals(textView.getText()) && currentIndex < serialTexts.length-1){
						needLoad = true;
						currentIndex += 1;
				}

				if("下期".equals(textView.getText()) && currentIndex > 0){
						needLoad = true;
						currentIndex -= 1;
				}
			}
			if(needLoad) {
				//先触发自动加载  serialSpinner
				serialSpinner.setSelection(currentIndex);

				String serialText = serialTexts[currentIndex];
				// Takes the number between "第" and "期". For example, "第123期 ..." gives 123. Text
				// without these markers throws, and nothing here catches it.
				serial = Integer.parseInt(serialText.substring(serialText.indexOf("第") + 1, serialText.indexOf("期")));

				Bundle params = new Bundle();
				params.putParcelable("LIST_USER", user);
				params.putInt("LIST_TYPE ", predictionType);
				params.putString("LIST_LOTTERY", lottery);
				params.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
				params.putInt("LIST_SERIAL", serial);
				params.putInt("LIST_COUNT", count);
				params.putString("LIST_PAGE_TYPE", pageType);

				currentFragment = new UserPredictionListFragment();
				currentFragment.setArguments(params);
				showFragment(ResFinder.getId("list_user_info_qb_fragment_container"), currentFragment);

				// Gray marks a button that cannot move further: next at index 0, previous at the
				// last index. Red marks a button that can still move.
				if (currentIndex == 0) {
					nextSerialButton.setTextColor(Color.GRAY);
				} else {
					nextSerialButton.setTextColor(Color.RED);
				}

				if (currentIndex == serialTexts.length - 1) {
					lastSerialButton.setTextColor(Color.GRAY);
				} else {
					lastSerialButton.setTextColor(Color.RED);
				}
			}
		}
	};

	/**
	 * Reacts to spinner selection, including the setSelection calls made by populateSerialSpinner
	 * and serialClickListener. It records the position, parses the serial and rebuilds the child
	 * list the same way the buttons do.
	 */
	private class SerialSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
			String seletedItem = parent.getItemAtPosition(position).toString();
			currentIndex = position;

			serial = Integer.parseInt(seletedItem.substring(seletedItem.indexOf("第") + 1, seletedItem.indexOf("期")));
			// Starts from this fragment's own arguments bundle, so the LIST_USER stored there
			// carries over. The listed keys are overwritten with the current state.
			Bundle params = getArguments();
			params.putString("LIST_LOTTERY", lottery);
			params.putInt("LIST_TYPE ", predictionType);
			params.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
			params.putInt("LIST_SERIAL", serial);
			params.putInt("LIST_COUNT", count);
			params.putString("LIST_PAGE_TYPE", pageType);

			currentFragment = new UserPredictionListFragment();
			currentFragment.setArguments(params);
			showFragment(ResFinder.getId("list_user_info_qb_fragment_container"), currentFragment);

			if (currentIndex == 0) {
				nextSerialButton.setTextColor(Color.GRAY);
			} else {
				nextSerialButton.setTextColor(Color.RED);
			}

			if (currentIndex == serialTexts.length - 1) {
				lastSerialButton.setTextColor(Color.GRAY);
			} else {
				lastSerialButton.setTextColor(Color.RED);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}

	}

	/**
	 * Highlights the clicked tab and stores its view id as predictionTypeId, since
	 * refreshPredictionTypes gives each tab its type id as the view id.
	 */
	private View.OnClickListener typeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView clickedTypeView = (TextView) v;
			for (int i = 0; i < typeViews.size(); i++) {
                TextView typeView = typeViews.get(i);
				typeView.setTextColor(Color.parseColor("#656363"));
				typeView.setBackgroundColor(0);
			}
			clickedTypeView.setTextColor(Color.parseColor("#EC292D"));
			clickedTypeView.setBackgroundColor(Constants.getBgColorByTheme3());
			predictionTypeId = v.getId();
			if(serial != null) {
				Bundle params = new Bundle();
				params.putParcelable("LIST_USER", user);
				params.putInt("LIST_TYPE ", predictionType);
				params.putString("LIST_LOTTERY", lottery);
				params.putInt("LIST_PREDICTION_TYPE_ID", v.getId());
				params.putInt("LIST_SERIAL", serial);
				params.putInt("LIST_COUNT", count);
				params.putString("LIST_PAGE_TYPE", pageType);

				currentFragment = new UserPredictionListFragment();
				currentFragment.setArguments(params);
				showFragment(ResFinder.getId("list_user_info_qb_fragment_container"), currentFragment);
			} else {
				loadSerialList();
			}
		}
	};

	/**
	 * Rebuilds the tab row from the cached prediction settings for the current lottery. It also
	 * sets fragmentManager, which showFragment needs, so this must run before any serial is shown.
	 */
	private void refreshPredictionTypes(){
		fragmentManager = getChildFragmentManager();
		try {
			if(predictionTypeLayout == null){
				return;
			}
			predictionTypeLayout.removeAllViews();
			typeViews.clear();
			// With no settings cached yet, this only starts CommunityUtil.initPredictionSetting
			// and leaves the row empty. predictionSetReceiver calls this method again on
			// "predictionset.load.success".
			if(Constants.PREDICTIONSETTINGLIST == null){
				CommunityUtil.initPredictionSetting(getContext(), sdk);
			} else {

				TextView sumView = new TextView(getContext());
                Integer buttonHeight = CommonUtils.dip2px(getContext(), 50);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
				sumView.setLayoutParams(buttonParams);
				sumView.setGravity(Gravity.CENTER);
				sumView.setTextSize(18);
				sumView.setTextColor(Color.parseColor("#EC292D"));
				sumView.setBackgroundColor(Constants.getBgColorByTheme3());
				sumView.setText("总榜");
				// Id 0 is the overall-ranking tab ("总榜") and is highlighted first. It matches the
				// initial predictionTypeId of 0.
				sumView.setId(0);
				sumView.setOnClickListener(typeClickListener);
				predictionTypeLayout.addView(sumView);
				typeViews.add(sumView);

				// Reads the settings array under a key that includes the lottery. If that key is
				// missing, a JSONException ends the loop and the catch leaves only the tabs added
				// so far.
				for (int i = 0; i < Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + lottery).length(); i++) {
                    JSONObject typeObject = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + lottery).getJSONObject(i);
                    TextView typeView = new TextView(getContext());
					typeView.setLayoutParams(buttonParams);
					typeView.setGravity(Gravity.CENTER);
					typeView.setTextSize(18);
					typeView.setTextColor(Color.parseColor("#656363"));
					typeView.setText(typeObject.getString("name"));
					typeView.setId(typeObject.getInt("predictionTypeId"));
					typeView.setOnClickListener(typeClickListener);
					predictionTypeLayout.addView(typeView);
					typeViews.add(typeView);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    private void bindViews() {
		lastSerialButton = (TextView) rootView.findViewById(ResFinder.getId("last_serial_bt"));
		lastSerialButton.setOnClickListener(serialClickListener);

		serialSelectLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("serial_select_layout"));

		serialSpinner = (Spinner) rootView.findViewById(ResFinder.getId("select_serial_spinner"));

		nextSerialButton = (TextView) rootView.findViewById(ResFinder.getId("next_serial_bt"));
		nextSerialButton.setOnClickListener(serialClickListener);

		predictionTypeLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("prediction_type_qb_list_layout"));
		activitiesLayout = (LinearLayout)rootView.findViewById(ResFinder.getId("preferential_activities_layout"));
		adImage = (NetworkImageView) rootView.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
	}

	/**
	 * Turns each server entry into plain spinner text plus a highlighted version, installs the
	 * adapter and selects the first entry. Every call, including one fed from the cache, stores
	 * the list again and resets the timestamp that loadSerialList checks.
	 */
	private void populateSerialSpinner(JSONArray kjxxList){
    	try {
    		SpannableString[] spannableStrings = new SpannableString[kjxxList.length()];
    		serialTexts = new String[kjxxList.length()];
			for (int i = 0; i < kjxxList.length(); i++) {
				JSONObject serialObject = (JSONObject) kjxxList.get(i);
				// Strips the server's inline red-span markup, so the color comes only from
				// buildHighlightedText.
				String text = serialObject.getString("text").replace("<span style=\"color:#ec292d\">", "").replace("</span>", "");
				List<String> emphasizeRanges = new ArrayList<String>();
				// Entries containing the marker built here get no emphasis. All other entries get
				// the four characters after the first space emphasized. For example, with the
				// first space at index 5, the range is "6,10".
				if(!text.contains("待" + DESHelper.decrypt(""))) {
					int redStart = text.indexOf(" ") + 1;
					int redEnd = text.indexOf(" ") + 5;
					emphasizeRanges.add(redStart + "," + redEnd);
				}
				serialTexts[i] = text;
				spannableStrings[i] = buildHighlightedText(text, emphasizeRanges);
			}
			ArrayAdapter<SpannableString> serialSpinnerAdapter = new ArrayAdapter<SpannableString>(getContext(), R.layout.my_spinner, spannableStrings);
			serialSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			serialSpinner.setAdapter(serialSpinnerAdapter);
			serialSpinner.setOnItemSelectedListener(new SerialSelectedListener());
			serialSpinner.setSelection(0);
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putString("predictionSerialListKjxxList,lottery:" + lottery, kjxxList.toString());
			editor.putLong("predictionSerialListKjxxListTime,lottery:" + lottery, System.currentTimeMillis());
			editor.apply();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Registered in onCreate and removed in onDestroy, so tabs can still be rebuilt after settings
	 * arrive once the view exists. refreshPredictionTypes returns early when the layout is null.
	 */
	private final BroadcastReceiver predictionSetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("PredictionGoldListTabFragment-接收到加载预测类型列表成功广播!");
			refreshPredictionTypes();
		}
	};

	private void registerPredictionSetReceiver() {
		IntentFilter predictionSetFilter = new IntentFilter();
		predictionSetFilter.addAction("predictionset.load.success");
		LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(predictionSetReceiver, predictionSetFilter);
	}

	private void unregisterPredictionSetReceiver() {
		BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), predictionSetReceiver);
	}

	@Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_serial_list_frgm_layout");
    }

	/**
	 * Uses replace when the child manager already holds any fragment and add otherwise. The
	 * fragment's class name is its tag. commitAllowingStateLoss lets this run even after the state
	 * has been saved.
	 */
	public void showFragment(int containerId, Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments.size() > 0) {
			fragmentTransaction.replace(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
		} else {
			fragmentTransaction.add(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
		}
	}

	/**
	 * Uses the cached list when its timestamp is less than 60,000 ms old, otherwise it fetches.
	 * For example, a timestamp 30 s old reuses the cache, while one 90 s old, or a missing one
	 * (read as 0), triggers the network call.
	 */
	public void loadSerialList(){
	    try {
            SharedPreferences predictionSerialListKjxxListSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            long serialListUpdateTime = predictionSerialListKjxxListSharedPreferences.getLong("predictionSerialListKjxxListTime,lottery:" + lottery, 0);
            if (System.currentTimeMillis() - serialListUpdateTime < 60 * 1000) {
                String predictionSerialList = predictionSerialListKjxxListSharedPreferences.getString("predictionSerialListKjxxList,lottery:" + lottery, null);
                if (!StringUtil.isEmpty(predictionSerialList)) {
                    JSONArray kjxxList = new JSONArray(predictionSerialList);
                    populateSerialSpinner(kjxxList);
                } else {
                    // An empty cached list removes its timestamp, so the next call fetches from
                    // the network.
                    SharedPreferences.Editor editor = predictionSerialListKjxxListSharedPreferences.edit();
                    editor.remove("predictionSerialListKjxxListTime,lottery:" + lottery);
                    editor.apply();
                }
            } else {
                sdk.predictionSerialListKjxxList(lottery, new Listeners.SimpleFetchListener<JsonResponse>() {

                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                    @Override
                    public void onComplete(JsonResponse response) {
                        // Returns without changes when handleResponseCheck reports the response as
                        // handled or failed. The context check skips the update once the fragment
                        // is detached.
                        if (NetworkUtils.handleResponseCheck(response)) {
                            return;
                        }
                        try {
                            if (getContext() == null) {
                                return;
                            }
                            JSONObject jsonObject = response.mJsonObject;
                            if (jsonObject != null && jsonObject.has("kjxxList")) {
                                final JSONArray kjxxList = jsonObject.getJSONArray("kjxxList");
                                populateSerialSpinner(kjxxList);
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
        }catch (Exception e) {
	        e.printStackTrace();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
		registerPredictionSetReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments to be set before the view is created. LIST_LOTTERY falls back to
		// Constants.LOTTERY.
		user = (CommUser) getArguments().getParcelable("LIST_USER");
		lottery = getArguments().getString("LIST_LOTTERY", Constants.LOTTERY);

		rootView = inflater.inflate(ResFinder.getResourceId(ResType.LAYOUT, "prediction_serial_list_frgm_layout"), container,
				false);
		sdk = CommunityFactory.getCommSDK(getContext());
		// Views must be bound before the tabs, banner and spinner code run, because each of them
		// writes to these fields.
		bindViews();

		refreshPredictionTypes();
		initAdvertisingSpace();

		// When isFastigiumTime() is true, the serial list is not loaded here; setUserVisibleHint
		// loads it once the fragment is visible.
		if(!ValidationUtil.isFastigiumTime()) {
			loadSerialList();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterPredictionSetReceiver();
	}

	/**
	 * 标记部分文字的颜色
	 * @param text 要处理的文字
	 * @param emphasizeRanges 需要标记颜色的开始结束位置
	 * @return 带样式的文字
	 */
	public SpannableString buildHighlightedText(String text, List<String> emphasizeRanges) {
		// Applies the normal style to the whole text, then the emphasized style to each
		// "start,end" range. A malformed or out-of-range entry throws, and the spans applied
		// before it are kept.
		SpannableString spannableString = new SpannableString(text);
		try {
			spannableString.setSpan(new TextAppearanceSpan(getContext(), com.umeng.comm.common.ui.R.style.order_remark_normal), 0,
					text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			for (String emphasizeString : emphasizeRanges) {
				String[] emphasizeRange = emphasizeString.split(",");
				int emphasizeStart = Integer.parseInt(emphasizeRange[0]);
				int emphasizeEnd = Integer.parseInt(emphasizeRange[1]);
				spannableString.setSpan(new TextAppearanceSpan(getContext(), com.umeng.comm.common.ui.R.style.order_remark_emphasize),
						emphasizeStart, emphasizeEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return spannableString;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads serials here only in the mode where onCreateView skipped them, and only while the
		// fragment is both shown and marked visible.
		if(ValidationUtil.isFastigiumTime() && isVisible() && isVisibleToUser){
			loadSerialList();
		}
		// Logs the analytics event only when the fragment becomes visible and is still attached to
		// a context.
		if(!isVisibleToUser || getContext() == null){
			return;
		}

		Log.d("MobclickAgent", this.getClass().getName()+"——>" + "event_prediction_load");
		MobclickAgent.onEvent(getContext(), "event_prediction_load", "loading:"+this.getClass().getName());
	}

}
