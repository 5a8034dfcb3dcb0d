/*
 * Shows a weekly prediction ranking screen: a column of prediction-type tabs, a week spinner with
 * previous/next buttons, an optional ad banner, and a child list fragment below them. The type
 * tabs are built from the global settings JSON in Constants.PREDICTIONSETTINGLIST, and they are
 * rebuilt when the "predictionset.load.success" local broadcast arrives. The week list comes
 * either from a one-minute SharedPreferences cache or from the SDK call, and applyWeekList parses
 * it and stores it in that cache. Choosing a tab, a spinner entry or a navigation button fills a
 * fresh argument bundle from the shared fields predictionTypeId, dateFrom and selectedWeek. Each
 * of these choices then swaps a new UserPredictionListFragment into the child container.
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
import com.umeng.comm.core.constants.StringUtil;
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class PredictionWeekListFragment extends BaseFragment {
    public View rootView;

    CommUser user;

    /**
     * Passed unchanged into every child list bundle; nothing in this class changes it.
     */
    Integer listType=3;

    /**
     * Set from the "LIST_LOTTERY" argument in onCreateView, falling back to Constants.LOTTERY; it
     * also suffixes the cache keys and the settings key.
     */
    String lottery=null;

    /**
     * Starts at 0, the view id given to the "总榜" tab; typeClickListener updates it, and the week
     * navigation reuses it.
     */
    Integer predictionTypeId=0;

    /**
     * The part of the selected week text before "~"; it stays null until a week is chosen, so a
     * type tapped first sends a null date.
     */
    String dateFrom =null;

    Integer count=20;

    String pageType ="ycbd1";

    private LinearLayout weekSelectLayout;

    private Spinner weekSpinner;

    private TextView lastWeekButton;

    private TextView nextWeekButton;

    private LinearLayout predictionTypeLayout;

    private LinearLayout activitiesLayout;

    private NetworkImageView adImage;

    List<TextView> typeViews=new ArrayList<>();

    /**
     * Parallel to weekRanges, with the same index as the spinner position; it holds the full
     * cleaned week text that dateFrom is cut from.
     */
    String[] weekTexts=new String[0];

    /**
     * The shorter range strings that the spinner actually displays.
     */
    String[] weekRanges=new String[0];

    /**
     * Index into weekTexts; "上周" moves it up toward length-1 and "下周" moves it down toward 0, so
     * index 0 is the newest week; the default 1 matches setSelection(1).
     */
    Integer selectedWeek=1;

    /**
     * Overwritten for every entry in applyWeekList, so after parsing it holds the year of the last
     * entry.
     */
    String year="";

    protected CommunitySDK communitySdk;

    /**
     * Assigned in loadPredictionTypes; showFragment depends on that call having run first.
     */
    protected FragmentManager fragmentManager =null;

    UserPredictionListFragment detailFragment =null;

    protected boolean hasCreated =false;

    /**
     * 初始化广告
     */
    private void initAdvertisingSpace(){
        // Any parse or missing-key failure lands in the outer catch, which leaves the banner in
        // whatever visibility it already had.
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ResFinder.getApplicationContext());
            // The ad config is a JSON string stored in default preferences; an empty or missing
            // value hides the banner.
            String advertisementInfoConfig = preferences.getString("advertisementInfoConfig13",null);

            if(!TextUtils.isEmpty(advertisementInfoConfig)){
                // Hidden first, so the banner is only shown when the current time falls inside the
                // activity window.
                activitiesLayout.setVisibility(View.GONE);
                final JSONObject config = new JSONObject(advertisementInfoConfig);
                String activityStartTime = config.getString("activityStartTime");
                String activityEndTime = config.getString("activityEndTime");
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                // Both the timestamps and the format are fixed-width and zero-padded, so a plain
                // string compareTo orders them chronologically, provided the stored start and end
                // times use the same pattern.
                String dateSpan=SerUtils.date2string(date, "yyyy-MM-dd HH:mm:ss");

                // Before the start or after the end, both branches are empty and the banner stays
                // hidden.
                if(dateSpan.compareTo(activityStartTime)<0)
                {
                }
                else if(dateSpan.compareTo(activityEndTime)>0)
                {
                }
                else
                {
                    String image = config.getString("advertisementImageUrl");
                    // A URL without a scheme, such as one starting with two slashes, gets "http:"
                    // prefixed to it.
                    if(!image.startsWith("http")){
                        image = "http:" + image;
                    }
                    adImage.setImageUrl(image);
                    activitiesLayout.setTag(config);
                    activitiesLayout.setVisibility(View.VISIBLE);
                    // The click handler is attached only when a link set is present; a missing key
                    // throws here, after the banner has already been made visible.
                    if(!TextUtils.isEmpty(config.getString("advertisementLinkSet"))){
                        activitiesLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The link set is itself a JSON string, parsed again on every
                                    // click; any "linkType" other than the three handled ones does
                                    // nothing.
                                    JSONObject jsonObject1=new JSONObject(config.getString("advertisementLinkSet"));
                                    if("activity".equals(jsonObject1.getString("linkType"))){
                                        Intent intent=new Intent();
                                        // For "activity", "linkTo" is treated as a class name
                                        // inside the application package.
                                        intent.setClassName(ResFinder.getApplicationContext(), jsonObject1.getString("linkTo"));
                                        PredictionWeekListFragment.this.startActivity(intent);
                                    }else if("browser".equals(jsonObject1.getString("linkType"))){
                                        StringUtils.openUrl(ResFinder.getApplicationContext(), jsonObject1.getString("linkTo"));
                                    }else if("web".equals(jsonObject1.getString("linkType"))){
                                        Intent intent = new Intent(ResFinder.getApplicationContext(), WebViewActivity.class) ;
                                        String url=jsonObject1.getString("linkTo");
                                        BaseBean loginedUser = CommConfig.getConfig().loginedUser;
                                        String param="";
                                        if(loginedUser!=null){
                                            // The user id and token are appended only when a user
                                            // is logged in; otherwise param stays empty.
                                            param="&userId="+loginedUser.id+"&access_token="+ Constants.REQUEST_ACCESS_TOKEN;
                                        }
                                        // "&" is used when the URL already has a query string, and
                                        // "?" when it does not.
                                        if(url.contains("?")){
                                            url+="&client=newApp&lottery="+Constants.LOTTERY+param;
                                        }else {
                                            url+="?client=newApp&lottery="+Constants.LOTTERY+param;
                                        }
                                        intent.putExtra("url", url);
                                        // 日志中不输出用户参数
                                        Log.d("url=",url.substring(0, url.length()-param.length()));
                                        PredictionWeekListFragment.this.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
            else{
                activitiesLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PredictionWeekListFragment newInstance() {
        return new PredictionWeekListFragment();
    }

    /**
     * 刷新
     */
    private void loadPredictionTypes(){
        // Captures the child manager that showFragment uses, so this method must run before any
        // tab or week selection.
        fragmentManager = getChildFragmentManager();
        JSONObject predictionSettingList = Constants.PREDICTIONSETTINGLIST;
        try {
            // Guards against being called by the broadcast before bindViews has found the layout.
            if(predictionTypeLayout==null){
                return;
            }
            // Clearing both the views and the list keeps a rebuild triggered by the broadcast from
            // adding duplicate tabs.
            predictionTypeLayout.removeAllViews();
            typeViews.clear();
            if(predictionSettingList==null){
                // Settings are not loaded yet, so only a load is requested; loadReceiver calls
                // this method again when "predictionset.load.success" arrives.
                CommunityUtil.initPredictionSetting(getContext(), communitySdk);
            }else{
                // The fixed first tab has id 0 and starts highlighted, matching the initial
                // predictionTypeId of 0.
                TextView textView0=new TextView(getContext());
                Integer layoutHeight= CommonUtils.dip2px(getContext(), 50);
                LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight);
                textView0.setLayoutParams(layoutParams0);
                textView0.setGravity(Gravity.CENTER);
                textView0.setTextSize(18);
                textView0.setTextColor(Color.parseColor("#EC292D"));
                textView0.setBackgroundColor(Constants.getBgColorByTheme3());
                textView0.setText("总榜");
                textView0.setId(0);
                textView0.setOnClickListener(typeClickListener);
                predictionTypeLayout.addView(textView0);
                typeViews.add(textView0);

                // The key is built from lottery; if that key is absent, getJSONArray throws and
                // only the "总榜" tab remains.
                JSONArray jsonArray=predictionSettingList.getJSONArray("predictionSetting,lottery:" + lottery);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    TextView textView=new TextView(getContext());
                    textView.setLayoutParams(layoutParams0);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(18);
                    textView.setTextColor(Color.parseColor("#656363"));
                    textView.setText(jsonObject.getString("name"));
                    // Each tab's view id is its predictionTypeId, which is how typeClickListener
                    // reads the chosen type.
                    textView.setId(jsonObject.getInt("predictionTypeId"));
                    textView.setOnClickListener(typeClickListener);
                    predictionTypeLayout.addView(textView);
                    typeViews.add(textView);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_week_list_frgm_layout");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it spans the
        // fragment's whole life rather than the view's.
        this.hasCreated=true;
        registerLoadReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments to be set; "LIST_USER" is later forwarded to every child list.
        user = getArguments().getParcelable("LIST_USER");
        lottery=getArguments().getString("LIST_LOTTERY", Constants.LOTTERY);
        rootView = inflater.inflate(
                ResFinder.getResourceId(ResFinder.ResType.LAYOUT,
                        "prediction_week_list_frgm_layout"), container, false);
        // The SDK must be created before loadPredictionTypes and loadWeekList, which both use it,
        // and bindViews must run before them for the views they fill.
        communitySdk = CommunityFactory.getCommSDK(getContext());
        bindViews();
        loadPredictionTypes();
        // When isFastigiumTime is true, loading the weeks is deferred to setUserVisibleHint.
        if(!ValidationUtil.isFastigiumTime()) loadWeekList();
        initAdvertisingSpace();
        return rootView;
    }

    private void bindViews(){
        lastWeekButton=(TextView)rootView.findViewById(ResFinder.getId("last_week_bt"));
        lastWeekButton.setOnClickListener(weekNavListener);
        weekSelectLayout=(LinearLayout) rootView.findViewById(ResFinder.getId("week_select_layout"));
        weekSpinner=(Spinner)rootView.findViewById(ResFinder.getId("select_week_spinner"));
        nextWeekButton=(TextView)rootView.findViewById(ResFinder.getId("next_week_bt"));
        nextWeekButton.setOnClickListener(weekNavListener);
        this.predictionTypeLayout =(LinearLayout) rootView.findViewById(ResFinder.getId("prediction_type_zb_list_layout"));
        this.activitiesLayout =(LinearLayout) rootView.findViewById(ResFinder.getId("preferential_activities_layout"));
        this.adImage = (NetworkImageView) rootView.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
    }

    private View.OnClickListener typeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView choiceTextView=(TextView) view;
            // Every tab is reset to grey with no background, then only the tapped one is
            // highlighted.
            for(int i=0;i<typeViews.size();i++){
                TextView textView=typeViews.get(i);
                textView.setTextColor(Color.parseColor("#656363"));
                textView.setBackgroundColor(0);
            }
            choiceTextView.setTextColor(Color.parseColor("#EC292D"));
            choiceTextView.setBackgroundColor(Constants.getBgColorByTheme3());
            // A fresh bundle is built from the current shared fields, and the tab's id becomes the
            // prediction type.
            Bundle bundle=new Bundle();
            bundle.putParcelable("LIST_USER", user);
            bundle.putInt("LIST_TYPE ", listType);
            bundle.putString("LIST_LOTTERY", lottery);
            bundle.putInt("LIST_PREDICTION_TYPE_ID", choiceTextView.getId());
            bundle.putString("LIST_DATEFROM", dateFrom);
            bundle.putInt("LIST_COUNT", count);
            bundle.putString("LIST_PAGE_TYPE", pageType);
            predictionTypeId=choiceTextView.getId();
            detailFragment =new UserPredictionListFragment();
            detailFragment.setArguments(bundle);
            PredictionWeekListFragment.this.showFragment(ResFinder.getId("list_user_info_zb_fragment_container"), detailFragment);
        }
    };

    private View.OnClickListener weekNavListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            TextView choiceTextView=(TextView)v;
            boolean selected=false;
            // The button is identified by its label; each direction stops at its end of the array.
            if("上周".equals(choiceTextView.getText())&&selectedWeek<weekTexts.length-1){
                selectedWeek++;
                selected=true;
            }else if("下周".equals(choiceTextView.getText())&&selectedWeek>0){
                selectedWeek--;
                selected=true;
            }
            if(selected&&selectedWeek<weekTexts.length){
                weekSpinner.setSelection(selectedWeek);
                String mWeek = weekTexts[selectedWeek];
                // Cuts the text before the first "~"; for a week text shaped like
                // "YYYY-MM-DD~YYYY-MM-DD", dateFrom becomes "YYYY-MM-DD".
                dateFrom = mWeek.substring(0, mWeek.indexOf("~"));
                Bundle bundle=new Bundle();
                bundle.putParcelable("LIST_USER", user);
                bundle.putInt("LIST_TYPE ", listType);
                bundle.putString("LIST_LOTTERY", lottery);
                bundle.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
                bundle.putString("LIST_DATEFROM", dateFrom);
                bundle.putInt("LIST_COUNT", count);
                bundle.putString("LIST_PAGE_TYPE", pageType);
                detailFragment =new UserPredictionListFragment();
                detailFragment.setArguments(bundle);
                PredictionWeekListFragment.this.showFragment(ResFinder.getId("list_user_info_zb_fragment_container"), detailFragment);
                // A grey button means it is at its end: "下周" at index 0, "上周" at the last index;
                // otherwise it is red.
                if(selectedWeek==0){
                    nextWeekButton.setTextColor(Color.GRAY);
                }else{
                    nextWeekButton.setTextColor(Color.RED);
                }
                if(selectedWeek==weekTexts.length-1){
                    lastWeekButton.setTextColor(Color.GRAY);
                }else{
                    lastWeekButton.setTextColor(Color.RED);
                }
            }
        }

    };

    /**
     * Spinner选择事件监听器
     */
    private class WeekSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Fires both for user picks and for programmatic setSelection calls, including the
            // initial selection of index 1 in applyWeekList.
            String mWeek = weekTexts[position];
            dateFrom = mWeek.substring(0, mWeek.indexOf("~"));
            selectedWeek = position;
            // Reuses this fragment's own arguments, mutated in place, so "LIST_USER" and
            // "LIST_LOTTERY" come from what the caller originally supplied.
            Bundle bundle=PredictionWeekListFragment.this.getArguments();
            bundle.putInt("LIST_TYPE ", listType);
            bundle.putInt("LIST_PREDICTION_TYPE_ID", predictionTypeId);
            bundle.putString("LIST_DATEFROM", dateFrom);
            bundle.putInt("LIST_COUNT", count);
            bundle.putString("LIST_PAGE_TYPE", pageType);
            detailFragment =new UserPredictionListFragment();
            detailFragment.setArguments(bundle);
            PredictionWeekListFragment.this.showFragment(ResFinder.getId("list_user_info_zb_fragment_container"), detailFragment);
            if(selectedWeek==0){
                nextWeekButton.setTextColor(Color.GRAY);
            }else{
                nextWeekButton.setTextColor(Color.RED);
            }
            if(selectedWeek==weekTexts.length-1){
                lastWeekButton.setTextColor(Color.GRAY);
            }else{
                lastWeekButton.setTextColor(Color.RED);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * 应用星期列表并缓存
     */
    private void applyWeekList(JSONArray array){
        try {
            // Both arrays are reallocated to the new size so the indexes line up with the spinner
            // positions.
            weekTexts=new String[array.length()];
            weekRanges=new String[array.length()];
            for(int i=0;i<array.length();i++){
                JSONObject object=(JSONObject) array.get(i);
                // Strips the highlight span markup so that only the plain date text remains.
                String temp=object.getString("text").replace("<span style=\"color:#f25e58\">","").replace("</span>", "");
                // For "YYYY-MM-DD~YYYY-MM-DD": dateSpan is "MM-DD", dateEnd starts as
                // "YYYY-MM-DD", which is longer than 4 and so is trimmed to "MM-DD", year is
                // "YYYY", and the range is "MM-DD~MM-DD".
                String dateSpan=temp.substring(5, 10);
                String dateEnd=temp.substring(11);
                year=temp.substring(0, 4);
                if(dateEnd.length()>4){
                    dateEnd=dateEnd.substring(5);
                }
                weekTexts[i]=temp;
                weekRanges[i]=dateSpan+"~"+dateEnd;
            }
            // The spinner is set up only while attached; selecting index 1 triggers
            // WeekSelectListener, which loads the first child list.
            if(getContext()!=null){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (getContext(), R.layout.simple_spinner_item_one, weekRanges);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                weekSpinner.setAdapter(adapter);
                weekSpinner.setOnItemSelectedListener(new WeekSelectListener());
                weekSpinner.setSelection(1);
            }
            // The raw array and the current time are cached per lottery; loadWeekList reads both
            // keys.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor edit= preferences.edit();
            edit.putString("getPredictionWeekListKjxxList,lottery:"+lottery,array.toString());
            edit.putLong("getPredictionWeekListKjxxListTime,lottery:"+lottery,System.currentTimeMillis());
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示fragment
     *
     * @param id
     * @param fragment
     */
    public void showFragment(int id, Fragment fragment) {
        // Uses the child manager captured in loadPredictionTypes.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 是否已有fragment
        List<Fragment> fragments = fragmentManager.getFragments();
        // Replaces the content when any child fragment already exists and adds it otherwise,
        // tagging it by class name in both cases.
        if (fragments.size() > 0) {
            ft.replace(id, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        } else {
            ft.add(id, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 加载成功广播接收器
     */
    private final BroadcastReceiver loadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("PredictionGoldListTabFragment-接收到加载预测类型列表成功广播!");
            // Rebuilds the type tabs once the prediction settings have been loaded elsewhere.
            loadPredictionTypes();
        }
    };

    /**
     * 注册加载广播
     */
    private void registerLoadReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("predictionset.load.success");
        // Registered with the application-context LocalBroadcastManager, so only in-process
        // broadcasts reach it.
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(loadReceiver, intentFilter);
    }

    /**
     * 取消注册加载广播
     */
    private void unregisterLoadReceiver(){
        BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), loadReceiver);
    }

    /**
     * 加载星期列表
     */
    public void loadWeekList(){
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            long lastTime = preferences.getLong("getPredictionWeekListKjxxListTime,lottery:"+lottery, 0);
            // The cache is considered fresh for 60 * 1000 ms, one minute, after the stored time;
            // with no stored time, lastTime is 0 and the network path runs.
            if(System.currentTimeMillis()-lastTime<60*1000){//如果刷新的时间小于1分钟
                String userInfo = preferences.getString("getPredictionWeekListKjxxList,lottery:"+lottery, null);
                if(!StringUtil.isEmpty(userInfo)){
                    applyWeekList(new JSONArray(userInfo));
                    // applyWeekList just stamped the current time; restoring the original time
                    // keeps expiry anchored to the real fetch, so the cache cannot extend itself
                    // forever.
                    preferences.edit().putLong("getPredictionWeekListKjxxListTime,lottery:"+lottery,lastTime).apply();
                }else{
                    // A timestamp with no data is removed, so the next call falls through to the
                    // network.
                    SharedPreferences.Editor edit= preferences.edit();
                    edit.remove("getPredictionWeekListKjxxListTime,lottery:"+lottery);
                    edit.apply();
                }
            }else{
                // The network result is delivered asynchronously, and applyWeekList caches it for
                // the next minute.
                communitySdk.predictionWeekListKjxxList(lottery,new Listeners.SimpleFetchListener<JsonResponse>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    @SuppressLint({"CommitPrefEdits","ApplySharedPref"})
                    public void onComplete(final JsonResponse jsonResponse) {
                        // ---判斷訪問是否正常
                        if (NetworkUtils.handleResponseCheck(jsonResponse)) {
                            // Stops here when the response check reports a failure.
                            return;
                        }
                        try {
                            final JSONObject result = jsonResponse.mJsonObject;
                            // A response without "kjxxList" is ignored, leaving the current week
                            // list unchanged.
                            if(result!=null&&result.has("kjxxList")){
                                JSONArray kjxxList = result.getJSONArray("kjxxList");
                                applyWeekList(kjxxList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerLoadReceiver in onCreate.
        unregisterLoadReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In the isFastigiumTime mode, the week list loads each time the visible fragment becomes
        // visible to the user, instead of in onCreateView.
        if(ValidationUtil.isFastigiumTime()&&isVisible()&&isVisibleToUser){
            loadWeekList();
        }
        // The analytics event is logged only when the fragment becomes visible to the user and is
        // attached.
        if(!isVisibleToUser||getContext()==null){
            return;
        }
        //记录加载
        Log.d("MobclickAgent", this.getClass().getName()+"——>event_prediction_load");
        MobclickAgent.onEvent(getContext(), "event_prediction_load", "loading"+":"+this.getClass().getName());
    }
}
