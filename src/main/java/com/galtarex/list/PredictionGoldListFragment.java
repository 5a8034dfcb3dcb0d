/*
 * Shows a ranked list of user predictions for one lottery, with a column of prediction-type tabs,
 * two sort buttons, a 10/20/30 row-count spinner, an update-time label and an advertisement that
 * only appears inside a time window. onCreateView reads the user and lottery from the arguments,
 * binds the views, builds the type tabs and then sets up the spinner, whose listener shows the
 * list. Each tab, sort or spinner change writes the current query fields into a Bundle and swaps
 * in a new UserPredictionListFragment through showFragment. A broadcast receiver registered in
 * onCreate rebuilds the tabs when the prediction settings arrive after the view exists.
 */
package com.galtarex.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.util.CommunityUtil;
import com.galtarex.util.SerUtils;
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

/**
 * The query for the child list lives in plain fields, so any control can rebuild the full argument
 * set. The child list is replaced with a new instance on each change rather than updated in place.
 */
public class PredictionGoldListFragment extends BaseFragment {

    /**
     * Inflated in onCreateView. bindViews looks up every view from it, so it must be set before
     * bindViews runs.
     */
    public View rootView;

    protected CommunitySDK commSDK;
    /**
     * Read from the arguments in onCreateView. The tab and sort handlers pass it to the child as
     * "LIST_USER". The spinner and visibility paths reuse the arguments bundle, which already
     * holds it.
     */
    CommUser user;
    private LinearLayout typeListLayout;
    private TextView updateTimeView;
    private Spinner serialCountSpinner;
    private Button orderByKey1Button;
    private Button orderByKey2Button;

    private LinearLayout advertisingLayout;
    private NetworkImageView advertisingImage;

    // 预测类型列表view
    List<TextView> typeViews = new ArrayList<>();

    /**
     * Not reassigned anywhere in this class. It is forwarded unchanged to each child list.
     */
    Integer listType = 0;

    /**
     * Null until onCreateView, which takes it from "LIST_LOTTERY" or falls back to
     * Constants.LOTTERY. It keys both the prediction-settings array and the update-time
     * preference.
     */
    String lotteryName = null;

    /**
     * Id of the selected tab. 0 means the "总榜" tab, which loadPredictionTypes gives view id 0.
     */
    Integer predictionTypeId = 0;

    Integer listCount = 20;

    String pageType = "ycbd1";

    /**
     * The default of 10 matches the spinner's first entry "10期". The spinner listener replaces it
     * with the number in front of "期".
     */
    Integer feedCount = 10;

    /**
     * Either "yields" or the tag of the other sort button. bindViews styles the buttons from this
     * value, treating button 1 as the "yields" button.
     */
    String orderByKey = "yields";

    protected boolean created = false;

    /**
     * Set in onCreateView before initSpinner. showFragment dereferences it, so no list can be
     * shown before the view is created.
     */
    protected FragmentManager childFragmentManager = null;

    /**
     * Holds the most recently shown child list. Every handler creates a fresh instance.
     */
    UserPredictionListFragment listFragment = null;

    /**
     * Each sort button's tag must be a non-null String, because it is cast and compared directly.
     * Tapping the key that is already active does nothing, so the list is not reloaded. Example:
     * with orderByKey "yields", tapping button 2 restyles button 1 as unselected, marks button 2
     * as selected and rebuilds the list with button 2's key.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag();
            if (!key.equals(orderByKey)) {
                orderByKey = key;
                // Only the button that was not tapped is reset. Choosing "yields" unselects button
                // 2, and any other key unselects button 1, matching the pairing that bindViews
                // sets up.
                if (key.equals("yields")) {
                    orderByKey2Button.setTextColor(Color.parseColor("#ec292d"));
                    orderByKey2Button.setBackgroundDrawable(ResFinder.getDrawable("umeng_comm_members_button_bg14"));
                } else {
                    orderByKey1Button.setTextColor(Color.parseColor("#ec292d"));
                    orderByKey1Button.setBackgroundDrawable(ResFinder.getDrawable("umeng_comm_members_button_bg14"));
                }
                ((Button) v).setTextColor(Color.parseColor("#ffffff"));
                v.setBackgroundDrawable(ResFinder.getDrawable("umeng_comm_members_button_bg1"));

                // A fresh Bundle is built here rather than reusing the arguments, so the user must
                // be put in explicitly along with the rest of the query.
                Bundle bundle = new Bundle();
                bundle.putParcelable("LIST_USER", user);
                bundle.putInt("LIST_TYPE ", listType);
                bundle.putString("LIST_LOTTERY", lotteryName);
                bundle.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
                bundle.putInt("LIST_COUNT", listCount);
                bundle.putString("LIST_PAGE_TYPE", pageType);
                bundle.putInt(Constants.TAG_FEED_COUNT, feedCount);
                bundle.putString(Constants.TAG_ORDER_BY_KEY, orderByKey);

                listFragment = new UserPredictionListFragment();
                listFragment.setArguments(bundle);
                showFragment(ResFinder.getId("list_user_info_jb_fragment_container"), listFragment);
            }
        }
    };

    /**
     * Each tab's view id doubles as its prediction type id, so no separate lookup is needed.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView typeView = (TextView) v;

            // Every tab is reset to the unselected style before the tapped one is highlighted, so
            // only one tab ever appears selected.
            for (int i = 0; i < typeViews.size(); i++) {
                TextView tv = typeViews.get(i);
                tv.setTextColor(Color.parseColor("#656363"));
                tv.setBackgroundColor(Color.TRANSPARENT);
            }

            typeView.setTextColor(Color.parseColor("#EC292D"));
            typeView.setBackgroundColor(Constants.getBgColorByTheme3());

            Bundle bundle = new Bundle();
            bundle.putParcelable("LIST_USER", user);
            bundle.putInt("LIST_TYPE ", listType);
            bundle.putString("LIST_LOTTERY", lotteryName);
            // This is the id set in loadPredictionTypes, which is 0 for "总榜" and predictionTypeId
            // from the settings for the other tabs.
            bundle.putInt("LIST_PREDICTION_TYPE_ID", typeView.getId());
            bundle.putInt("LIST_COUNT", listCount);
            bundle.putString("LIST_PAGE_TYPE", pageType);
            bundle.putInt(Constants.TAG_FEED_COUNT, feedCount);
            bundle.putString(Constants.TAG_ORDER_BY_KEY, orderByKey);

            // Stored so that later sort, spinner or visibility rebuilds keep this tab's filter.
            predictionTypeId = typeView.getId();
            listFragment = new UserPredictionListFragment();
            listFragment.setArguments(bundle);
            showFragment(ResFinder.getId("list_user_info_jb_fragment_container"), listFragment);
        }
    };

    /**
     * Reads an ad config JSON string from the default shared preferences and shows the ad only
     * while the current time falls between its start and end. A missing key or malformed JSON
     * before the time check leaves the layout hidden, because the exception is caught below.
     */
    private void initAdvertisingSpace() {
        try {
            final String advertisementInfo = PreferenceManager.getDefaultSharedPreferences(ResFinder.getApplicationContext()).getString("advertisementInfoConfig" + 11, null);
            if (!TextUtils.isEmpty(advertisementInfo)) {
                // The layout is hidden first so that it only becomes visible once the time-window
                // check passes.
                advertisingLayout.setVisibility(View.GONE);
                final JSONObject adConfig = new JSONObject(advertisementInfo);
                String activityStartTime = adConfig.getString("activityStartTime");
                String activityEndTime = adConfig.getString("activityEndTime");
                Calendar now = Calendar.getInstance();
                String currentTimeString = SerUtils.date2string(now.getTime(), "yyyy-MM-dd HH:mm:ss");

                // The times are compared as strings. This works because "yyyy-MM-dd HH:mm:ss" is
                // zero-padded with the largest field first, so lexicographic order equals
                // chronological order. The stored start and end times must use this same format.
                // Both ends are inclusive.
                if (currentTimeString.compareTo(activityStartTime) >= 0
                        && currentTimeString.compareTo(activityEndTime) <= 0) {
                    advertisingLayout.setVisibility(View.VISIBLE);
                    String imageValue = adConfig.getString("advertisementImageUrl");
                    // A value without an "http" prefix, such as one starting with "//", gets
                    // "http:" prepended.
                    if (!imageValue.startsWith("http")) {
                        imageValue = "http:" + imageValue;
                    }
                    advertisingImage.setImageUrl(imageValue);//加载网络图片
                    advertisingLayout.setTag(adConfig);// 存上广告配置数据
                    // The click handler is attached only when advertisementLinkSet is non-empty.
                    // That value is itself a JSON string and is parsed again on every click.
                    if (!TextUtils.isEmpty(adConfig.getString("advertisementLinkSet"))) {
                        advertisingLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    JSONObject clickAdConfig = new JSONObject(adConfig.getString("advertisementLinkSet"));
                                    // linkType chooses the target. "activity" starts the class
                                    // named by linkTo inside this app. "browser" hands linkTo to
                                    // StringUtils.openUrl. "web" opens WebViewActivity. Any other
                                    // value does nothing.
                                    if ("activity".equals(clickAdConfig.getString("linkType"))) {
                                        Intent intent = new Intent();
                                        intent.setClassName(ResFinder.getApplicationContext(), clickAdConfig.getString("linkTo"));
                                        startActivity(intent);
                                    } else if ("browser".equals(clickAdConfig.getString("linkType"))) {
                                        com.miroren.lottery.common.util.StringUtils.openUrl(ResFinder.getApplicationContext(), clickAdConfig.getString("linkTo"));
                                    } else if ("web".equals(clickAdConfig.getString("linkType"))) {
                                        Intent intent = new Intent(ResFinder.getApplicationContext(), WebViewActivity.class);
                                        String urlString = clickAdConfig.getString("linkTo");
                                        String linkParma = "";
                                        BaseBean activityLoginUser = CommConfig.getConfig().loginedUser;
                                        // The user id and access token are appended only when a
                                        // user is logged in. Otherwise linkParma stays empty and
                                        // adds nothing.
                                        if (activityLoginUser != null) {
                                            linkParma = "&userId=" + activityLoginUser.id + "&access_token=" + Constants.REQUEST_ACCESS_TOKEN;
                                        }
                                        // "&" or "?" is chosen by whether the link already has a
                                        // query. For example, "page?a=1" becomes
                                        // "page?a=1&client=newApp…" and "page" becomes
                                        // "page?client=newApp…".
                                        if (urlString.contains("?"))
                                            urlString += "&client=newApp&lottery=" + Constants.LOTTERY + linkParma;
                                        else
                                            urlString += "?client=newApp&lottery=" + Constants.LOTTERY + linkParma;
                                        intent.putExtra("url", urlString);
                                        // 日志中不输出用户凭据
                                        Log.d("url=", urlString.replace(linkParma, ""));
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

    /**
     * 加载预测类型列表
     */
    private void loadPredictionTypes() {
        try {
            // The receiver is registered in onCreate, before any view exists, so its broadcast can
            // arrive while typeListLayout is still null.
            if (this.typeListLayout == null) return;
            // Both the layout and typeViews are cleared so that repeated calls, from onCreateView
            // and from the receiver, do not duplicate tabs.
            this.typeListLayout.removeAllViews();
            typeViews.clear();
            // While the settings are not loaded, this requests them and returns with an empty tab
            // column. loadSuccessReceiver calls this method again on the
            // "predictionset.load.success" broadcast.
            if (Constants.PREDICTIONSETTINGLIST == null) {
                CommunityUtil.initPredictionSetting(getContext(), commSDK);
                return;
            } else {
                //添加预测类型“总榜”
                TextView allTypeView = new TextView(getContext());
                // 50 dp is converted to pixels for the device's density. The same layoutParams
                // object is shared by every tab.
                int itemHeight = CommonUtils.dip2px(getContext(), 50);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                allTypeView.setLayoutParams(layoutParams);
                allTypeView.setGravity(Gravity.CENTER);
                allTypeView.setTextSize(16);
                allTypeView.setTextColor(Color.RED);
                allTypeView.setBackgroundColor(Constants.getBgColorByTheme3());
                allTypeView.setText("总榜");
                // Id 0 ties this tab to predictionTypeId 0, the default, which is why the tab
                // starts highlighted in red.
                allTypeView.setId(0);
                allTypeView.setOnClickListener(typeClickListener);
                this.typeListLayout.addView(allTypeView);
                typeViews.add(allTypeView);

                // The settings JSON holds one array per lottery under "predictionSetting,lottery:"
                // followed by lotteryName. If that key is missing, a JSONException is thrown and
                // caught below, leaving only the "总榜" tab.
                for (int i = 0; i < Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:"+lotteryName).length(); i++) {
                    JSONObject predictionType = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:"+lotteryName).getJSONObject(i);
                    TextView typeView = new TextView(getContext());
                    typeView.setLayoutParams(layoutParams);
                    typeView.setGravity(Gravity.CENTER);
                    typeView.setTextSize(16);
                    typeView.setTextColor(Constants.getTextColorByTheme());
                    typeView.setText(predictionType.getString("name"));
                    // The predictionTypeId from the settings becomes the view id, which
                    // typeClickListener reads back.
                    typeView.setId(predictionType.getInt("predictionTypeId"));
                    typeView.setOnClickListener(typeClickListener);
                    this.typeListLayout.addView(typeView);
                    typeViews.add(typeView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定views
     */
    private void bindViews() {
        typeListLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("prediction_type_jb_list_layout"));
        updateTimeView = (TextView) rootView.findViewById(ResFinder.getId("list_update_time"));
        serialCountSpinner = (Spinner) rootView.findViewById(ResFinder.getId("select_serial_count_spinner"));
        orderByKey1Button = (Button) rootView.findViewById(ResFinder.getId("order_by_key1"));
        orderByKey1Button.setOnClickListener(sortClickListener);
        orderByKey2Button = (Button) rootView.findViewById(ResFinder.getId("order_by_key2"));
        orderByKey2Button.setOnClickListener(sortClickListener);
        // The initial button styles follow orderByKey: "yields" selects button 1, and any other
        // value selects button 2.
        if (orderByKey.equals("yields")) {
            orderByKey1Button.setTextColor(Color.parseColor("#ffffff"));
            orderByKey1Button.setBackgroundDrawable(ResFinder.getDrawable("umeng_comm_members_button_bg1"));
            orderByKey2Button.setTextColor(Color.parseColor("#ec292d"));
            orderByKey2Button.setBackgroundDrawable(ResFinder.getDrawable("umeng_comm_members_button_bg14"));
        } else {
            orderByKey1Button.setTextColor(Color.parseColor("#ec292d"));
            orderByKey1Button.setBackgroundDrawable(ResFinder.getDrawable("umeng_comm_members_button_bg14"));
            orderByKey2Button.setTextColor(Color.parseColor("#ffffff"));
            orderByKey2Button.setBackgroundDrawable(ResFinder.getDrawable("umeng_comm_members_button_bg1"));
        }

        advertisingLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("preferential_activities_layout"));
        advertisingImage = (NetworkImageView) rootView.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
    }

    /**
     * 注册接收预测类型加载成功事件
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("predictionset.load.success");
        // The receiver is registered on the application context's LocalBroadcastManager, so it
        // does not depend on the fragment having a view.
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(loadSuccessReceiver, filter);
    }


    /**
     * This is a single final instance, so onDestroy unregisters the same receiver that onCreate
     * registered.
     */
    private final BroadcastReceiver loadSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("PredictionGoldListTabFragment-接收到加载预测类型列表成功广播!");
            loadPredictionTypes();
        }
    };

    /**
     * 刷新列表更新时间
     */
    private void refreshUpdateTime() {
        try {
            // The value is stored per lottery as JSON whose "jbUpdateTime" holds epoch
            // milliseconds as a string. That string is parsed with Long.parseLong and formatted as
            // MM-dd HH:mm:ss. An empty value, bad JSON or a non-numeric time all hide the label.
            String jbInfoConfig = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PREDICTION_LIST_UPDATE_TIME_" + lotteryName, "");
            if (!TextUtils.isEmpty(jbInfoConfig)) {
                JSONObject configJsonObject = new JSONObject(jbInfoConfig);
                String serverTime = configJsonObject.getString("jbUpdateTime");
                this.updateTimeView.setText("更新：" + SerUtils.date2string(new Date(Long.parseLong(serverTime)), "MM-dd HH:mm:ss"));
                this.updateTimeView.setVisibility(View.VISIBLE);
            } else {
                this.updateTimeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            this.updateTimeView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /** 初始化列表行数筛选 **/
    private void initSpinner() {
        try {
            // The emphasis lists are empty, so each title gets only the normal style.
            SpannableString spannableTitle1 = buildSpannableTitle("10期", new ArrayList<>());
            SpannableString spannableTitle2 = buildSpannableTitle("20期", new ArrayList<>());
            SpannableString spannableTitle3 = buildSpannableTitle("30期", new ArrayList<>());

            ArrayAdapter<SpannableString> adapter = new ArrayAdapter<SpannableString>(getContext(), com.umeng.comm.ui.R.layout.my_spinner1, new SpannableString[] {
                    spannableTitle1, spannableTitle2, spannableTitle3});
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serialCountSpinner.setAdapter(adapter);
            // This listener is what builds and shows the child list for the chosen row count. It
            // calls showFragment, so childFragmentManager must already be set.
            serialCountSpinner.setOnItemSelectedListener(new SpinnerItemListener());
            // Index 0 is "10期", which matches feedCount's default of 10.
            serialCountSpinner.setSelection(0);
            serialCountSpinner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            serialCountSpinner.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Each emphasizeParams entry is "start,end" in character offsets. For example, "0,2" on "10期"
     * emphasizes "10". A malformed or out-of-range entry throws and is caught, keeping the spans
     * applied so far. The string is returned in every case.
     */
    public SpannableString buildSpannableTitle(String text, List<String> emphasizeParams) {
        SpannableString spannableString = new SpannableString(text);
        try {
            TextAppearanceSpan tas = new TextAppearanceSpan(getContext(), com.umeng.comm.common.ui.R.style.order_remark_normal);
            spannableString.setSpan(tas, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (String param : emphasizeParams) {
                String[] range = param.split(",");
                int start = Integer.parseInt(range[0]);
                int end = Integer.parseInt(range[1]);
                TextAppearanceSpan tas2 = new TextAppearanceSpan(getContext(), com.umeng.comm.common.ui.R.style.order_remark_emphasize);
                spannableString.setSpan(tas2, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    private class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String itemTitle = parent.getItemAtPosition(position).toString();
            // The row count is the text in front of "期". For "20期", indexOf gives 2,
            // substring(0,2) gives "20", and feedCount becomes 20.
            feedCount = Integer.parseInt(itemTitle.substring(0, itemTitle.indexOf("期")));
            // This writes into the fragment's own arguments, which already carry LIST_USER from
            // creation, so the child still receives the user. The arguments must not be null.
            Bundle bundle = getArguments();
            bundle.putString("LIST_LOTTERY", lotteryName);
            bundle.putInt("LIST_TYPE ", listType);
            bundle.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
            bundle.putInt("LIST_COUNT", listCount);
            bundle.putString("LIST_PAGE_TYPE", pageType);
            bundle.putInt(Constants.TAG_FEED_COUNT, feedCount);
            bundle.putString(Constants.TAG_ORDER_BY_KEY, orderByKey);
            listFragment = new UserPredictionListFragment();
            listFragment.setArguments(bundle);
            showFragment(ResFinder.getId("list_user_info_jb_fragment_container"), listFragment);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_gold_list_frgm_layout");
    }

    /**
     * Adds the list when the child manager has no fragments yet, and otherwise replaces whatever
     * is in resId, tagging it with the class name. commitAllowingStateLoss avoids an exception
     * when switching after the state is saved, but such a switch can be lost on restore.
     */
    public void showFragment(int resId, Fragment fragment) {
        FragmentTransaction transaction = childFragmentManager
                .beginTransaction();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (fragments.size() > 0) {
            transaction.replace(resId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        } else {
            transaction.add(resId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        }
        // Retries the label whenever it is hidden, so an update time saved after onCreateView
        // appears on the next list switch.
        if(updateTimeView.getVisibility()==View.GONE) {
            refreshUpdateTime();
        }
    }

    /**
     * 取消接收事件
     */
    private void unregisterReceiver() {
        BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), loadSuccessReceiver);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // Registered here and removed in onDestroy, so the receiver covers the whole fragment
        // lifetime, including times without a view.
        registerReceiver2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be non-null. LIST_LOTTERY falls back to Constants.LOTTERY when
        // absent.
        user = getArguments().getParcelable("LIST_USER");
        lotteryName = getArguments().getString("LIST_LOTTERY", Constants.LOTTERY);
        rootView = inflater.inflate(ResFinder.getResourceId(ResFinder.ResType.LAYOUT, "prediction_gold_list_frgm_layout"), container, false);
        commSDK  = CommunityFactory.getCommSDK(getContext());
        bindViews();
        // This must be set before initSpinner, whose listener calls showFragment.
        childFragmentManager = getChildFragmentManager();
        // 加载预测类型列表
        loadPredictionTypes();
        // 刷新列表更新时间
        refreshUpdateTime();
        initAdvertisingSpace();
        try {
            // Resets the filter to the "总榜" tab, which loadPredictionTypes has just highlighted,
            // each time the view is created.
            predictionTypeId = 0;
            initSpinner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消接收事件
        unregisterReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When ValidationUtil.isFastigiumTime() is true and the fragment is visible and becoming
        // visible, the list is rebuilt with the current query each time the tab is shown. Like the
        // spinner listener, this reuses the arguments bundle.
        if(com.miroren.lottery.common.util.ValidationUtil.isFastigiumTime() && isVisible() && isVisibleToUser){
            listFragment = new UserPredictionListFragment();
            Bundle bundle=getArguments();
            bundle.putString("LIST_LOTTERY", lotteryName);
            bundle.putInt("LIST_TYPE ", listType);
            bundle.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
            bundle.putInt("LIST_COUNT", listCount);
            bundle.putString("LIST_PAGE_TYPE", pageType);
            bundle.putInt(Constants.TAG_FEED_COUNT, feedCount);
            bundle.putString(Constants.TAG_ORDER_BY_KEY, orderByKey);
            orderByKey = bundle.getString(Constants.TAG_ORDER_BY_KEY);
            listFragment.setArguments(bundle);
            showFragment(ResFinder.getId("list_user_info_jb_fragment_container"), listFragment);
        }
        // getContext() is null when the fragment is not attached. The analytics event is recorded
        // only when the fragment is shown and attached.
        if (!isVisibleToUser || getContext() == null) {
            return;
        }
        Log.d("MobclickAgent", getClass().getName() + "——>event_prediction_load");
        MobclickAgent.onEvent(getContext(), "event_prediction_load", "loading:" + getClass().getName());
    }

}
