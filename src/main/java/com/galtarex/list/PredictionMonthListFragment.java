/*
 * Shows a month-by-month prediction ranking: a vertical column of prediction-type tabs, a month
 * spinner with previous/next buttons, and a child UserPredictionListFragment that is rebuilt
 * whenever the tab or month changes. onCreateView binds the views, builds the tabs from the shared
 * prediction settings and, unless ValidationUtil.isFastigiumTime() holds, fetches the month list
 * at once; otherwise setUserVisibleHint fetches it when the page becomes visible. The month list
 * fills two parallel arrays (monthLabels, monthRanges) whose index is kept in selectedIndex and
 * shared by the spinner listener and the two buttons. A local broadcast registered in onCreate
 * rebuilds the tabs once the prediction settings finish loading, and an optional promotion banner
 * is read from shared preferences.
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
import android.text.TextUtils;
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
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅用于高翻月列表FRAGMENT
 */

public class PredictionMonthListFragment extends BaseFragment{
    protected CommunitySDK communitySdk ;
    CommUser user;
    /**
     * Sent to each child list as LIST_TYPE; it never changes in this class.
     */
    Integer listType = 2;
    String lottery = null;
    /**
     * Id of the selected type tab; 0 is the "总榜" tab built in populatePredictionTypes, other
     * values come from each setting's predictionTypeId.
     */
    Integer predictionTypeId = 0;
    /**
     * Start of the selected month, cut from the selected entry of monthLabels up to its "~".
     */
    String dateFrom = null;
    /**
     * Page size sent to every child list as LIST_COUNT.
     */
    Integer count = 20;
    String pageType = "ycbd1";
    private LinearLayout predictionTypeLayout;
    /**
     * One view per tab, in display order; typeClickListener walks it to reset every tab before
     * highlighting the tapped one.
     */
    List<TextView> typeViews= new ArrayList<TextView>();
    private TextView lastMonthButton;
    private TextView nextMonthButton;
    /**
     * Full labels with their span markup removed; monthRanges holds the shortened text for the
     * same index, shown in the spinner.
     */
    String[] monthLabels = {};
    String[] monthRanges = {};
    //初始索引
    Integer selectedIndex = 1;
    private Spinner monthSpinner;
    String  year="";

    //活动广告位
    private LinearLayout activityLayout;
    private NetworkImageView activityImage;

    /**
     * Child fragment manager, assigned in populatePredictionTypes, so that method must run before
     * any call to showFragment.
     */
    protected FragmentManager fragmentManager = null;

    protected boolean created = false;

    UserPredictionListFragment listFragment = null;
    private LinearLayout monthSelectLayout;

    public static PredictionMonthListFragment newInstance() {
        PredictionMonthListFragment fragment = new PredictionMonthListFragment();
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_month_list_frgm_layout");
    }



    /**
     * Puts a new list into the container: it replaces when the child manager already holds
     * fragments and adds otherwise, tagging it with its class name. commitAllowingStateLoss lets
     * the commit go through even after the state has been saved.
     */
    public void showFragment(int resId,Fragment fm){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(fragmentManager.getFragments().size()>0){
            transaction.replace(resId,fm, fm.getClass().getName()).commitAllowingStateLoss();
        }else {
            transaction.add(resId,fm, fm.getClass().getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Fetches the month entries for the current lottery and rebuilds both month arrays and the
     * spinner adapter; the request is asynchronous, so the arrays stay empty until onComplete
     * runs.
     */
    public void loadMonthList(){
        try {
            communitySdk.predictionMonthListKjxxList(lottery,
                    new Listeners.SimpleFetchListener<JsonResponse>() {
                    @Override
                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                    public void onComplete(JsonResponse response) {
                        // An error response stops here, leaving the old arrays and spinner in
                        // place.
                        if (NetworkUtils.handleResponseCheck(response)) {
                            return;
                        }
                        try {
                            JSONObject object = response.mJsonObject;
                            if (object != null && object.has("kjxxList")) {
                                JSONArray results = object.getJSONArray("kjxxList");
                                monthLabels = new String[results.length()];
                                monthRanges = new String[results.length()];
                                for (int i = 0; i < results.length(); i++) {
                                    JSONObject jObject = (JSONObject) results.get(i);
                                    String label = jObject.getString("text");
                                    label = label.replace("<span style=\"color:#f25e58\">","");
                                    label = label.replace("</span>","");
                                    // With a label shaped like "YYYY-MM-DD~YYYY-MM-DD", start is
                                    // "MM-DD" (indices 5 to 9), end starts after the separator at
                                    // index 11, and year is the first four characters.
                                    String start = label.substring(5,10);
                                    String end = label.substring(11);
                                    year=label.substring(0,4);
                                    // An end of ten characters still carries its year, so dropping
                                    // the first five leaves "MM-DD" and the range reads
                                    // "MM-DD~MM-DD"; an end of four characters or fewer is kept as
                                    // is.
                                    if(end.length()>4){
                                        end = end.substring(5);
                                    }
                                    monthLabels[i] = label;
                                    monthRanges[i] = start+"~"+end;
                                }
                                // The response can arrive after the fragment has been detached;
                                // without a context no adapter can be built, so the arrays are
                                // filled but the spinner is left alone.
                                if (getContext() == null) {
                                    return;
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item_one ,monthRanges);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                monthSpinner.setAdapter(adapter);
                                monthSpinner.setOnItemSelectedListener(new MonthSpinnerListener());
                                // Position 1 matches the initial selectedIndex; selecting it lets
                                // MonthSpinnerListener set dateFrom and load the first list for
                                // that entry.
                                monthSpinner.setSelection(1);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                }
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared by both month buttons and told apart by their text: "上月" moves to a higher index and
     * "下月" to a lower one, each only while that index stays in range. With three entries and
     * selectedIndex 1, a "上月" tap gives 2, which greys the "上月" button; a "下月" tap from 1 gives 0,
     * which greys the "下月" button.
     */
    private View.OnClickListener monthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView btn = (TextView)v;
            boolean flag = false;
            if("上月".equals(btn.getText()) && selectedIndex<monthLabels.length-1){
                flag = true;
                selectedIndex = selectedIndex+1;
            } else if("下月".equals(btn.getText()) && selectedIndex > 0) {
                flag = true;
                selectedIndex = selectedIndex - 1 ;
            }

            if(flag){
                // Keeps the spinner in step with the buttons; the child list is then rebuilt here
                // from a fresh Bundle holding user and lottery as well.
                monthSpinner.setSelection(selectedIndex);
                String label = monthLabels[selectedIndex];
                dateFrom = label.substring(0,label.indexOf("~"));
                Bundle args = new Bundle();
                args.putParcelable("LIST_USER", user);
                args.putInt("LIST_TYPE ", listType);
                args.putString("LIST_LOTTERY", lottery);
                args.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
                args.putString("LIST_DATEFROM",dateFrom);
                args.putInt("LIST_COUNT",count);
                args.putString("LIST_PAGE_TYPE",pageType);
                listFragment =  new UserPredictionListFragment();
                listFragment.setArguments(args);
                showFragment(ResFinder.getId("list_user_info_fragment_container"),listFragment);
                if(selectedIndex == 0){
                    nextMonthButton.setTextColor(Color.GRAY);
                } else {
                    nextMonthButton.setTextColor(Color.RED);
                }
                if(selectedIndex == monthLabels.length-1){
                    lastMonthButton.setTextColor(Color.GRAY);
                } else {
                    lastMonthButton.setTextColor(Color.RED);
                }
            }
        }
    };

    /**
     * Highlights only the tapped tab and loads a new list for it, taking the prediction type from
     * the tab's view id and keeping the current dateFrom.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView select = (TextView)v;
            for(int i=0;i<typeViews.size();i++){
                TextView view = typeViews.get(i);
                view.setTextColor(Color.parseColor("#656363"));
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            select.setTextColor(Color.parseColor("#EC292D"));
            select.setBackgroundColor(Constants.getBgColorByTheme3());
            // Stored so that later month changes keep the chosen type.
            predictionTypeId = select.getId();
            Bundle args = new Bundle();
            args.putParcelable("LIST_USER", user);
            args.putInt("LIST_TYPE ", listType);
            args.putString("LIST_LOTTERY", lottery);
            args.putInt("LIST_PREDICTION_TYPE_ID",select.getId());
            args.putString("LIST_DATEFROM",dateFrom);
            args.putInt("LIST_COUNT",count);
            args.putString("LIST_PAGE_TYPE",pageType);
            listFragment =  new UserPredictionListFragment();
            listFragment.setArguments(args);
            showFragment(ResFinder.getId("list_user_info_fragment_container"),listFragment);
        }
    };


    public View rootView;

    /**
     * Registers the settings-loaded receiver once per fragment instance; onDestroy removes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        registerLoadReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Arguments must be set with at least LIST_USER; the lottery falls back to
        // Constants.LOTTERY when LIST_LOTTERY is missing.
        user = getArguments().getParcelable("LIST_USER");
        lottery = getArguments().getString("LIST_LOTTERY", Constants.LOTTERY);

        rootView = inflater.inflate(
                ResFinder.getResourceId(ResFinder.ResType.LAYOUT,
                        "prediction_month_list_frgm_layout"), container, false);
        communitySdk = CommunityFactory.getCommSDK(getContext());
        getContext();
        // Views must be bound before populatePredictionTypes, which returns early while
        // predictionTypeLayout is null, and before loadMonthList fills the spinner.
        bindViews();
        populatePredictionTypes();
        // When this check holds, the month list is loaded from setUserVisibleHint instead, once
        // the page is visible.
        if(!ValidationUtil.isFastigiumTime()){
            loadMonthList();
        }
        //显示广告
        initAdvertisingSpace();

        return rootView;
    }

    /**
     * Shows the promotion banner only when a stored config exists and the current time lies
     * between its start and end times; in every other case the banner stays hidden. Any parse
     * error is caught and printed.
     */
    private void initAdvertisingSpace() {
        try {
            //加载广告位数据
            SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(ResFinder.getApplicationContext());
            String advertisementInfo = sh.getString("advertisementInfoConfig14", null);
            if (!TextUtils.isEmpty(advertisementInfo)) {
                // Hidden first, so a config whose time window has passed leaves the banner hidden
                // after the early return below.
                activityLayout.setVisibility(View.GONE);
                //全部广告位数据
                JSONObject advertisement = new JSONObject(advertisementInfo);
                String advertisementImageUrl = "";
                String activityStartTime = advertisement.getString("activityStartTime");
                String activityEndTime = advertisement.getString("activityEndTime");
                String nowTime = SerUtils.date2string(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
                // Plain string comparison orders correctly because "yyyy-MM-dd HH:mm:ss" sorts the
                // same way as time, provided the stored start and end times use that same format.
                if (nowTime.compareTo(activityStartTime) >= 0 && nowTime.compareTo(activityEndTime) <= 0) {
                    activityLayout.setVisibility(View.VISIBLE);
                    advertisementImageUrl = advertisement.getString("advertisementImageUrl");
                } else {
                    return;
                }
                // A URL that starts with "//" gains the "http:" scheme here, so it can be loaded
                // as a full URL.
                if (!advertisementImageUrl.startsWith("http")) {
                    advertisementImageUrl = "http:" + advertisementImageUrl;
                }
                activityImage.setImageUrl(advertisementImageUrl);
                activityLayout.setTag(advertisement);
                // A click handler is attached only when a link set is present; its JSON is parsed
                // again on each click.
                if (!TextUtils.isEmpty(advertisement.getString("advertisementLinkSet"))) {
                    activityLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(advertisement.getString("advertisementLinkSet"));
                                // "activity" opens an activity whose class name is given in
                                // linkTo, "browser" opens linkTo outside the app, and "web" opens
                                // it in WebViewActivity with extra query parameters; any other
                                // type does nothing.
                                if ("activity".equals(jsonObject1.getString("linkType"))) {
                                    Intent intent = new Intent();
                                    intent.setClassName(ResFinder.getApplicationContext(), jsonObject1.getString("linkTo"));
                                    startActivity(intent);
                                } else if ("browser".equals(jsonObject1.getString("linkType"))) {//browser为外部链接
                                    StringUtils.openUrl(ResFinder.getApplicationContext(), jsonObject1.getString("linkTo"));
                                } else if ("web".equals(jsonObject1.getString("linkType"))) {//web为内部链接
                                    Intent intent = new Intent(ResFinder.getApplicationContext(), WebViewActivity.class);
                                    String url = jsonObject1.getString("linkTo");
                                    String param = "";
                                    // The user id and access token are appended only when someone
                                    // is logged in; otherwise param stays empty.
                                    BaseBean loginedUser = CommConfig.getConfig().loginedUser;
                                    if (loginedUser != null) {
                                        param = "&userId=" + loginedUser.id + "&access_token=" + Constants.REQUEST_ACCESS_TOKEN;
                                    }
                                    // The extra parameters start with "&" when the URL already has
                                    // a query and with "?" otherwise, so the URL stays well
                                    // formed.
                                    if (url.contains("?")) {
                                        url = url + "&client=newApp&lottery=" + Constants.LOTTERY + param;
                                    } else {
                                        url = url + "?client=newApp&lottery=" + Constants.LOTTERY + param;
                                    }
                                    intent.putExtra("url", url);
                                    // log without the user id and access token
                                    Log.d("url=", url.replace(param, ""));
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                activityLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可见界面
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In this mode the month list is loaded each time the page turns visible, since
        // onCreateView skipped it; isVisible() also needs the view to exist.
        if(ValidationUtil.isFastigiumTime()) {
            if (isVisible() && isVisibleToUser) {// 相当于Fragment的onResume
                loadMonthList();
            }
        }
        // The analytics event is sent only when the page turns visible and has a context; hiding
        // the page sends nothing.
        if (!isVisibleToUser || getContext() == null) {
            return;
        }
        String msgName = this.getClass().getName();
        Log.d("MobclickAgent", msgName + "——>" + "event_prediction_load");
        MobclickAgent.onEvent(getContext(), "event_prediction_load", "loading:" + msgName);
    }




    /**
     * Handles spinner selection, whether by the user, by the initial setSelection(1) or by the
     * month buttons, and loads the list for that month.
     */
    private class MonthSpinnerListener implements AdapterView.OnItemSelectedListener{


        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,int position, long id)  {
            String  label=   adapterView.getItemAtPosition(position).toString();
            // Updating selectedIndex here keeps the month buttons' range checks in step with the
            // spinner.
            selectedIndex=position;
            dateFrom = monthLabels[position].substring(0, monthLabels[position].indexOf("~"));

            // Reuses this fragment's own arguments, so LIST_USER and LIST_LOTTERY carry over
            // without being set again.
            Bundle args = getArguments();
            args.putInt("LIST_TYPE ", listType);
            args.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
            args.putString("LIST_DATEFROM",dateFrom);
            args.putInt("LIST_COUNT",count);
            args.putString("LIST_PAGE_TYPE",pageType);
            listFragment =  new UserPredictionListFragment();
            listFragment.setArguments(args);
            showFragment(ResFinder.getId("list_user_info_fragment_container"),listFragment);
            // Index 0 is the newest end of the list, so "下月" turns grey there; the last index
            // greys "上月"; red marks a button that can still move.
            if(selectedIndex == 0){
                nextMonthButton.setTextColor(Color.GRAY);
            } else {
                nextMonthButton.setTextColor(Color.RED);
            }
            if(selectedIndex == monthLabels.length-1){
                lastMonthButton.setTextColor(Color.GRAY);
            } else {
                lastMonthButton.setTextColor(Color.RED);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }


    /**
     * Both month buttons share monthClickListener, which tells them apart by their text, not by
     * their view.
     */
    private void bindViews() {
        lastMonthButton = (TextView)rootView.findViewById(ResFinder.getId("last_month_bt"));
        lastMonthButton.setOnClickListener(monthClickListener);
        monthSelectLayout = (LinearLayout)rootView.findViewById(ResFinder.getId("month_select_layout"));
        monthSpinner = (Spinner) rootView.findViewById(ResFinder.getId("select_month_spinner"));
        nextMonthButton = (TextView)rootView.findViewById(ResFinder.getId("next_month_bt"));
        nextMonthButton.setOnClickListener(monthClickListener);
        predictionTypeLayout = (LinearLayout)rootView.findViewById(ResFinder.getId("prediction_type_list_layout"));

        activityLayout=(LinearLayout) rootView.findViewById(ResFinder.getId("preferential_activities_layout"));
        activityImage=(NetworkImageView) rootView.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
    }

    /**
     * Listens on the app-local broadcast manager for "predictionset.load.success", the cue to
     * rebuild the type tabs.
     */
    private void registerLoadReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("predictionset.load.success");
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(
                loadReceiver, filter);
    }

    private void unregisterLoadReceiver(){
        BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), loadReceiver);
    }

    /**
     * Unregisters the receiver that onCreate registered, so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoadReceiver();
    }

    private final BroadcastReceiver loadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Called for every such broadcast while the fragment exists; each call clears and
            // rebuilds all tabs.
            System.out.println("PredictionGoldListTabFragment-接收到加载预测类型列表成功广播!");
            populatePredictionTypes();
        }
    };

    /**
     * Rebuilds the tab column from Constants.PREDICTIONSETTINGLIST: a leading "总榜" tab with id 0,
     * then one tab per setting for the current lottery, each using that setting's predictionTypeId
     * as its view id.
     */
    private void populatePredictionTypes(){
        // Assigned here rather than in onCreate; showFragment relies on it, so this method runs in
        // onCreateView before any list is shown.
        fragmentManager = this.getChildFragmentManager();
        try {
            if(predictionTypeLayout == null){
                return;
            }
            // Clearing both the layout and typeViews keeps them in step, so a rebuild never leaves
            // duplicate tabs.
            predictionTypeLayout.removeAllViews();
            typeViews.clear();
            // With no settings loaded yet it asks for them and shows no tabs; the broadcast
            // receiver runs this method again on the success broadcast.
            if(Constants.PREDICTIONSETTINGLIST == null){
                CommunityUtil.initPredictionSetting(getContext(),communitySdk);
            } else {
                TextView all = new TextView(getContext());
                Integer height = CommonUtils.dip2px(getContext(),50);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                all.setLayoutParams(params);
                all.setGravity(Gravity.CENTER);
                all.setTextSize(18);
                all.setTextColor(Color.parseColor("#EC292D"));
                all.setBackgroundColor(Constants.getBgColorByTheme3());
                all.setText("总榜");
                all.setId(0);
                all.setOnClickListener(typeClickListener);
                predictionTypeLayout.addView(all);
                typeViews.add(all);
                // Settings are keyed per lottery; if that key is missing, getJSONArray throws, the
                // catch below prints it, and only the "总榜" tab is shown.
                for(int i=0;i<Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + lottery).length();i++){
                    JSONObject jObject = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + lottery).getJSONObject(i);
                    TextView type = new TextView(getContext());
                    type.setLayoutParams(params);
                    type.setGravity(Gravity.CENTER);
                    type.setTextSize(18);
                    type.setTextColor(Color.parseColor("#656363"));
                    type.setText(jObject.getString("name"));
                    type.setId(jObject.getInt("predictionTypeId"));
                    type.setOnClickListener(typeClickListener);
                    predictionTypeLayout.addView(type);
                    typeViews.add(type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
