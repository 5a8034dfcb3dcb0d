/*
 * Shows a tabbed prediction ranking screen for one lottery. The first tab, with view id 0, opens a
 * MiracleInfoListFragment, and each further tab is built from the cached prediction settings and
 * opens a UserPredictionListFragment for its prediction type. Tab clicks, onCreateView and
 * setUserVisibleHint all load the child list into one container through replaceFragment. A local
 * broadcast rebuilds the tabs once settings finish loading. The fragment also shows a last-update
 * time and an optional advertising banner, both read from default shared preferences.
 */
package com.galtarex.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictionListTabFragment2 extends BaseFragment {

    protected CommunitySDK communitySDK;
    public View rootView;
    Integer listType = 1;
    String lottery = null;
    /**
     * Id of the selected tab, which is also the prediction type id; 0 means the overview tab, and
     * setUserVisibleHint reloads whichever tab this names.
     */
    Integer predictionTypeId = 0;
    Integer listCount = 20;
    String pageType = "ycbd1";
    CommUser currentUser;
    private LinearLayout predictionTypeLayout;
    private TextView updateTimeView;
    /**
     * Tab views in display order, rebuilt by refreshTabs and walked by the click listener to reset
     * every tab's colours.
     */
    List<TextView> typeViews = new ArrayList<TextView>();
    protected FragmentManager childFragmentManager = null;
    UserPredictionListFragment predictionTypeFragment = null;
    MiracleInfoListFragment predictionOverviewFragment = null;
    protected boolean isCreated = false;
    private LinearLayout advertisingLayout;
    private NetworkImageView advertisingImage;
    /**
     * Each tab's view id doubles as its prediction type id, so getId alone decides which child
     * list is built and what type id it receives.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tempView = (TextView) view;
            // Reset all tabs to the idle look before highlighting the clicked one, so exactly one
            // tab appears selected.
            for (int i = 0; i < typeViews.size(); i++) {
                TextView textView = typeViews.get(i);
                textView.setTextColor(Color.parseColor("#656363"));
                textView.setBackgroundColor(0x00000000);
            }
            tempView.setTextColor(Color.parseColor("#EC292D"));
            tempView.setBackgroundColor(Constants.getBgColorByTheme3());
            Bundle arguments = new Bundle();
            arguments.putParcelable("LIST_USER", currentUser);
            // The list type key includes a trailing space, and the same exact string is used in
            // onCreateView and setUserVisibleHint.
            arguments.putInt("LIST_TYPE ", listType);
            arguments.putString("LIST_LOTTERY", lottery);
            arguments.putInt("LIST_PREDICTION_TYPE_ID", tempView.getId());
            arguments.putInt("LIST_COUNT", listCount);
            arguments.putString("LIST_PAGE_TYPE", pageType);
            // Stored so a later setUserVisibleHint during fastigium time reopens this tab, not the
            // overview.
            predictionTypeId = tempView.getId();
            // Id 0 is the overview tab added first by refreshTabs; a settings entry whose
            // predictionTypeId is 0 would also open the overview.
            if (tempView.getId() == 0) {
                predictionOverviewFragment = new MiracleInfoListFragment();
                predictionOverviewFragment.setArguments(arguments);
                replaceFragment(ResFinder.getId("list_user_info_lh_fragment_container"), predictionOverviewFragment);
            } else {
                predictionTypeFragment = new UserPredictionListFragment();
                predictionTypeFragment.setArguments(arguments);
                replaceFragment(ResFinder.getId("list_user_info_lh_fragment_container"), predictionTypeFragment);
            }
        }
    };

    /**
     * Shows the banner only while the current time lies inside the configured activity window; a
     * missing or malformed config leaves it hidden, because any JSON error is caught here.
     */
    private void initAdvertisingSpace() {
        try {
            final String jsonString = PreferenceManager.getDefaultSharedPreferences(ResFinder.getApplicationContext()).getString(
                    "advertisementInfoConfig10", null);
            if (!TextUtils.isEmpty(jsonString)) {
                // Hidden first so it stays hidden when the time check fails or a later key is
                // missing.
                advertisingLayout.setVisibility(View.GONE);
                final JSONObject advertisement = new JSONObject(jsonString);
                final String startTime = advertisement.getString("activityStartTime");
                final String endTime = advertisement.getString("activityEndTime");
                String nowTime = SerUtils.date2string(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
                // The pattern is fixed-width and zero-padded, so plain string order matches time
                // order, assuming both bounds use the same pattern; both ends of the window are
                // inclusive.
                if (nowTime.compareTo(startTime) >= 0 && nowTime.compareTo(endTime) <= 0) {
                    String imageUrl = advertisement.getString("advertisementImageUrl");
                    // A protocol-relative address gets an "http:" prefix so the image loader
                    // receives a full scheme.
                    if (!imageUrl.startsWith("http")) {
                        imageUrl = "http:" + imageUrl;
                    }
                    advertisingImage.setImageUrl(imageUrl);
                    advertisingLayout.setTag(advertisement);
                    String linkSetInfo = advertisement.getString("advertisementLinkSet");
                    advertisingLayout.setVisibility(View.VISIBLE);
                    // With an empty link set the banner is shown but does nothing when tapped.
                    if (!TextUtils.isEmpty(linkSetInfo)) {
                        advertisingLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The link set is parsed again on every tap from the JSON
                                    // captured when the listener was created.
                                    JSONObject adLinkSet = new JSONObject(advertisement.getString("advertisementLinkSet"));
                                    // linkType selects the target: "activity" starts the class
                                    // named in linkTo, "browser" hands linkTo to
                                    // StringUtils.openUrl, and "web" opens it in WebViewActivity;
                                    // any other value is ignored.
                                    if ("activity".equals(adLinkSet.getString("linkType"))) {
                                        Intent intent = new Intent();
                                        intent.setClassName(ResFinder.getApplicationContext(), adLinkSet.getString("linkTo"));
                                        startActivity(intent);
                                    } else if ("browser".equals(adLinkSet.getString("linkType"))) {
                                        StringUtils.openUrl(ResFinder.getApplicationContext(), adLinkSet.getString("linkTo"));
                                    } else if ("web".equals(adLinkSet.getString("linkType"))) {
                                        Intent intent = new Intent(ResFinder.getApplicationContext(),
                                                WebViewActivity.class);
                                        String url = adLinkSet.getString("linkTo");
                                        BaseBean loginedUser = CommConfig.getConfig().loginedUser;
                                        String ext = "";
                                        if (loginedUser != null) {
                                            ext = "&userId=" + loginedUser.id + "&access_token=" + Constants.REQUEST_ACCESS_TOKEN;
                                        }
                                        // Uses "&" when the URL already has a query, otherwise
                                        // "?"; for example "page" becomes
                                        // "page?client=newApp&lottery=L" and "page?a=1" becomes
                                        // "page?a=1&client=newApp&lottery=L", with the user id and
                                        // token appended after that only when a user is logged in.
                                        if (url.contains("?")) {
                                            url = url + "&client=newApp&lottery=" + Constants.LOTTERY + ext;
                                        } else {
                                            url = url + "?client=newApp&lottery=" + Constants.LOTTERY + ext;
                                        }
                                        intent.putExtra("url", url);
                                        // the access token is masked in the log
                                        Log.d("url=", url.replace("&access_token=" + Constants.REQUEST_ACCESS_TOKEN, "&access_token=***"));
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } else {
                advertisingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PredictionMonthListFragment newInstance() {
        PredictionMonthListFragment fragment = new PredictionMonthListFragment();
        return fragment;
    }

    /**
     * Rebuilds the tab strip from Constants.PREDICTIONSETTINGLIST. It is safe to call repeatedly
     * because it clears both the layout and typeViews first.
     */
    private void refreshTabs() {
        try {
            // The receiver can fire before onCreateView has bound the layout; in that case there
            // is nothing to draw yet.
            if (predictionTypeLayout == null) {
                return;
            }
            predictionTypeLayout.removeAllViews();
            typeViews.clear();
            // Without settings, it starts loading them and stops with an empty strip; the
            // load-success broadcast calls this method again.
            if (Constants.PREDICTIONSETTINGLIST == null) {
                CommunityUtil.initPredictionSetting(getContext(), communitySDK);
                return;
            }
            TextView mText0 = null;
            mText0 = new TextView(getContext());
            int dp50 = CommonUtils.dip2px(getContext(), 50.0f);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp50);
            mText0.setLayoutParams(textParams);
            mText0.setGravity(android.view.Gravity.CENTER);
            mText0.setTextSize(16);
            mText0.setTextColor(Color.parseColor("#EC292D"));
            // The overview tab starts highlighted, matching predictionTypeId being reset to 0 in
            // onCreateView.
            mText0.setBackgroundColor(Constants.getBgColorByTheme3());
            mText0.setText("奇迹榜");
            mText0.setId(0);
            mText0.setOnClickListener(tabClickListener);
            predictionTypeLayout.addView(mText0);
            typeViews.add(mText0);
            // Settings are keyed per lottery, so lottery must be set before this runs. A missing
            // key throws a JSONException that is caught below, leaving only the overview tab.
            for (int i = 0; i < Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + lottery).length(); i++) {
                JSONObject jsonObject = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + lottery).getJSONObject(i);
                TextView mText = null;
                mText = new TextView(getContext());
                mText.setLayoutParams(textParams);
                mText.setGravity(Gravity.CENTER);
                mText.setTextSize(16);
                mText.setTextColor(Constants.getTextColorByTheme());
                mText.setText(jsonObject.getString("name"));
                mText.setId(jsonObject.getInt("predictionTypeId"));
                mText.setOnClickListener(tabClickListener);
                predictionTypeLayout.addView(mText);
                typeViews.add(mText);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after lottery is read from the arguments, because the update-time key depends on
     * it, and before refreshTabs and initAdvertisingSpace, which use the views bound here.
     */
    private void bindViews() {
        predictionTypeLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("prediction_type_lh_list_layout"));
        updateTimeView = (TextView) rootView.findViewById(ResFinder.getId("list_update_time"));
        try {
            String updateInfo = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
                    "PREDICTION_LIST_UPDATE_TIME_" + lottery, "");
            if (!TextUtils.isEmpty(updateInfo)) {
                // The stored JSON holds lhUpdateTime as epoch milliseconds in string form; a
                // non-numeric value throws, and the catch then hides the view.
                String updateTime = (new JSONObject(updateInfo)).getString("lhUpdateTime");
                updateTimeView.setText("更新时间：" + SerUtils.date2string(new Date(Long.parseLong(updateTime)), "MM-dd HH:mm:ss"));
                updateTimeView.setVisibility(View.VISIBLE);
            } else {
                updateTimeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateTimeView.setVisibility(View.GONE);
        }
        advertisingLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("preferential_activities_layout"));
        advertisingImage = (NetworkImageView) rootView.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives for the whole
     * fragment lifetime, including periods with no view.
     */
    private void registerLoadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("predictionset.load.success");
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(loadSuccessReceiver, filter);
    }

    private void unregisterLoadReceiver() {
        BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), loadSuccessReceiver);
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_lianhong_list_frgm_layout");
    }

    /**
     * The first child is added and later ones replace it, with the class name as tag.
     * commitAllowingStateLoss lets this run after state has been saved, but such a commit may be
     * lost if the activity is restored. childFragmentManager is set in onCreateView and must be
     * set before any call.
     */
    public void replaceFragment(int container, Fragment fragment) {
        FragmentTransaction trans = childFragmentManager.beginTransaction();
        // Counts every fragment the child manager holds, not only the one in this container.
        if (childFragmentManager.getFragments().size() > 0) {
            trans.replace(container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        } else {
            trans.add(container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        registerLoadReceiver();
    }

    /**
     * 处理预测设置加载成功的广播消息
     */
    private final BroadcastReceiver loadSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("PredictionGoldListTabFragment-接收到加载预测类型列表成功广播!");
            refreshTabs();//加载预测设置成功
        }
    };

    /**
     * Expects non-null arguments; the same bundle is then filled with list settings and passed on
     * to the child fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        currentUser = arguments.getParcelable("LIST_USER");
        // Falls back to the app-wide lottery when none was passed.
        lottery = arguments.getString("LIST_LOTTERY", Constants.LOTTERY);
        rootView = inflater.inflate(ResFinder.getResourceId(ResFinder.ResType.LAYOUT,
                "prediction_lianhong_list_frgm_layout"), container, false);
        communitySDK = CommunityFactory.getCommSDK(getContext());
        bindViews();
        // Set before refreshTabs and any replaceFragment call, since both paths end in a child
        // transaction.
        childFragmentManager = getChildFragmentManager();
        refreshTabs();
        initAdvertisingSpace();
        try {
            predictionTypeId = 0;//默认显示奇迹榜
            // Outside fastigium time the overview loads immediately; during it, loading waits
            // until setUserVisibleHint reports the page visible.
            if (!ValidationUtil.isFastigiumTime()) {
                arguments.putInt("LIST_TYPE ", listType);
                arguments.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
                arguments.putInt("LIST_COUNT", listCount);
                arguments.putString("LIST_PAGE_TYPE", pageType);
                arguments.putParcelable("LIST_USER", currentUser);
                arguments.putString("LIST_LOTTERY", lottery);
                predictionOverviewFragment = new MiracleInfoListFragment();
                predictionOverviewFragment.setArguments(arguments);
                replaceFragment(ResFinder.getId("list_user_info_lh_fragment_container"), predictionOverviewFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoadReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false until the view is attached, so this does not run before onCreateView
        // has set childFragmentManager.
        if (ValidationUtil.isFastigiumTime() && isVisible() && isVisibleToUser) {
            Bundle arguments = getArguments();
            arguments.putInt("LIST_TYPE ", listType);
            arguments.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
            arguments.putInt("LIST_COUNT", listCount);
            arguments.putString("LIST_PAGE_TYPE", pageType);
            arguments.putParcelable("LIST_USER", currentUser);
            arguments.putString("LIST_LOTTERY", lottery);
            if (predictionTypeId == 0) {
                predictionOverviewFragment = new MiracleInfoListFragment();
                predictionOverviewFragment.setArguments(arguments);
                replaceFragment(ResFinder.getId("list_user_info_lh_fragment_container"), predictionOverviewFragment);
            } else {
                predictionTypeFragment = new UserPredictionListFragment();
                predictionTypeFragment.setArguments(arguments);
                replaceFragment(ResFinder.getId("list_user_info_lh_fragment_container"), predictionTypeFragment);
            }
        }
        // Hidden pages and detached fragments log no analytics event.
        if (!isVisibleToUser || getContext() == null) {
            return;
        }
        Log.d("MobclickAgent", getClass().getName() + "——>event_prediction_load");
        MobclickAgent.onEvent(getContext(), "event_prediction_load", "loading:" + getClass().getName());
    }
}
