/*
 * Runs the prediction module's main screen: three lottery switch buttons, a tab indicator over a
 * ViewPager of eight child fragments, a toolbar of ranking-list shortcuts with "has update"
 * badges, and a toggle that collapses or expands feeds. initWidgets does setup in a fixed order
 * (title and indicator, switch buttons, toolbar, fragments, pager, broadcasts). It runs again
 * whenever the user picks another lottery, and the global Constants.LOTTERY is the shared state
 * that every step reads. Badge state lives in default SharedPreferences, keyed by list code plus
 * lottery: getBdUpdateTime clears read flags when the server reports a newer time, the jump
 * methods set flags to 1, and setBdUpdateType turns flags into badge visibility. Tab clicks and
 * slides update chooseBtIndex and stateType, which drive the indicator scroll and the remark link.
 */
package com.umeng.comm.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galtarex.list.PredictionGoldListFragment;
import com.galtarex.list.PredictionHeatFragment;
import com.galtarex.list.PredictionListTabFragment2;
import com.galtarex.list.PredictionMonthListFragment;
import com.galtarex.list.PredictionSerialFragment;
import com.galtarex.list.PredictionSerialListFragment;
import com.galtarex.list.PredictionWeekListFragment;
import com.galtarex.prediction.PredictionListActivity;
import com.galtarex.prediction.PredictionSearchFragment;
import com.miroren.lottery.common.util.ValidationUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.MessageCount;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.R;
import com.umeng.comm.ui.activities.FindActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.fragments.FeedListBaseFragment;
import com.umeng.common.ui.mvpview.MvpUnReadMsgView;
import com.umeng.common.ui.presenter.impl.NullPresenter;
import com.umeng.common.ui.widgets.MainIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预测模块列表，包含预测搜索记录、连红、月榜等
 * <ul>
 * 实现的主要功能：
 * <li>实现展示模块列表的布局；
 * <li>针对不同类型的记录需加载不同的fragment，管理fragment
 * <li>对fragment进行切换
 * <li>对顶部title的样式进行切换，用户扩展需要
 * <ul>
 */
public class PredictionMainFragment extends BaseFragment<Void, NullPresenter> implements
        View.OnClickListener, MvpUnReadMsgView {

    /**
     * Runs only in the peak period reported by ValidationUtil.isFastigiumTime and only when this
     * fragment becomes visible. It sets the visible hint again on each child whose hint is already
     * true, so that child's visibility handling runs once more now that the parent is on screen.
     * Children whose hint is false are left alone.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (ValidationUtil.isFastigiumTime() && isVisibleToUser) {
            for (Fragment fragment : fragments) {
                if (fragment.getUserVisibleHint()) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }

    }

    private static final int COLOR_GRAY = 0xff999000;
    private LinearLayout listPopularity;
    private LinearLayout listContinuity;
    private LinearLayout listGold;
    private LinearLayout listSerial;
    private LinearLayout listWeek;
    private LinearLayout listMonth;
    private LinearLayout listHot;
    private TextView rqHasUpdate;
    private TextView jbHasUpdate;
    private TextView lhHasUpdate;
    private TextView ybHasUpdate;
    private TextView zbHasUpdate;
    private TextView qbHasUpdate;
    protected Integer listType;
    /**
     * 1 while the first tab (search) is selected, 2 for any other tab. It starts at 2 and decides
     * which link the remark button opens.
     */
    protected Integer stateType = 2;
    protected CommunitySDK mCommunitySDK;
    protected CommUser mUser;
    String lottery= Constants.LOTTERY;
    /**
     * Class name of the host activity, filled in by initWidgets and sent to FindActivity as
     * "type_class".
     */
    private String mContainerClass;
    /** 导航栏的可见性,默认为不可见 */
    private int mBackButtonVisible = View.GONE;
    /**
     * Read only in initTitle, so setNavTitleVisibility takes effect only if it is called before
     * widgets are initialized or rebuilt.
     */
    private int mTitleVisible = View.VISIBLE;
    private View mTitleLayout;
    private ViewPager mViewPager;
    /**
     * Starts from the global config's count, is replaced by onFetchUnReadMsg, and is read in
     * onResume.
     */
    private MessageCount mUnreadMsg = CommConfig.getConfig().mMessageCount;

    /** tab选中的序号 */
    int chooseBtIndex=0;
    private MainIndicator indicator;
    private HorizontalScrollView scrollView;

    /**
     * Its length sets both the indicator tab count and the adapter page count. Because getItem
     * indexes fragments by position, this array must not be longer than fragments (eight entries).
     */
    private String[] mTitles;
    private IndicatorListerner mIndicatorListerner;

    private TextView button1;
    private TextView button2;
    /**
     * Third switch button. It stands for Constants.LOTTERY5 and is written as "5" when selected.
     */
    private TextView button5;
    private PredictionSearchFragment predictionFragment = null;
    private PredictionSerialFragment popularityListTabFragment = null;
    private PredictionGoldListFragment goldListTabFragment = null;
    private PredictionListTabFragment2 lianhongListTabFragment = null;
    private PredictionMonthListFragment monthListTabFragment = null;
    private PredictionWeekListFragment weekListTabFragment = null;
    private PredictionSerialListFragment serialListTabFragment = null;
    private PredictionHeatFragment predictionHeatFragment = null;//热门预测
    private TextView predictionRemarkBtn;
    private ArrayList<FeedListBaseFragment> mFeedListBaseFragments = new ArrayList<FeedListBaseFragment>();
    /**
     * Built once by initFragment. The order fixes page indices: 0 search, 1 serial, 2 list tab, 3
     * gold, 4 serial list, 5 week, 6 month, 7 heat. initFragment hides tabs 5 and 6 by index, the
     * tab listeners treat 7 as the hot page, and reloadSerial casts index 0.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView feed_hide_or_show;
    private LinearLayout feed_hide_or_show_layout;

    /**
     * Pager page saved by switchListener before a rebuild and restored at the end of initWidgets.
     * It stays null until the first lottery switch.
     */
    private Integer oldpageid;
    @Override
    protected int getFragmentLayout() {
        return R.layout.prediction_main_frag_layout;
    }

    /**
     * Sends each toolbar entry to its jump method by view id; other ids do nothing. The pairing is
     * not by name: list_serial opens the QB list, list_week the ZB list and list_month the YB
     * list.
     */
    private View.OnClickListener listBtListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.list_popularity) {
                jumpToListPopularityActivity(getContext());
            } else if (v.getId() == R.id.list_gold) {
                jumpToListGoldActivity(getContext());
            } else if (v.getId() == R.id.list_continuity) {
                jumpToListContinuityActivity(getContext());
            } else if (v.getId() == R.id.list_serial) {
                jumpToListSerialActivity(getContext());
            } else if (v.getId() == R.id.list_week) {
                jumpToListWeekActivity(getContext());
            }else if (v.getId() == R.id.list_month) {
                jumpToListMonthActivity(getContext());
            }else if(v.getId() == R.id.list_hot){
              jumpToListHotActivity(getContext());
            }

        }
    };
    /**
     * Each branch acts only when its lottery is not already current, so tapping the highlighted
     * button does nothing. Otherwise it highlights the tapped button (red, 22, bold, selected),
     * resets the other two (gray, 18, not selected), writes the new code into Constants.LOTTERY,
     * raises AK_CHANGE and reruns initWidgets. The rerun fetches update times again and hands the
     * new lottery to every child fragment.
     */
    private View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Must be read before initWidgets rebuilds the pager, so the same page can be restored
            // afterwards.
            oldpageid=mViewPager.getCurrentItem();
            if (v.getId() == ResFinder.getId("lottery_switch_button_one")){
                if(!Constants.LOTTERY.equals(Constants.LOTTERY1)) {
                    button1.setTextColor(Color.parseColor("#ec292d"));
                    button1.setTextSize(22);
                    button1.setSelected(true);
                    button1.getPaint().setFakeBoldText(true);
                    Constants.LOTTERY="1";
                    button2.setTextColor(Color.GRAY);
                    button2.setTextSize(18);
                    button2.setSelected(false);
                    button2.getPaint().setFakeBoldText(false);
                    button5.setTextColor(Color.GRAY);
                    button5.setTextSize(18);
                    button5.setSelected(false);
                    button5.getPaint().setFakeBoldText(false);
                    Constants.AK_CHANGE=true;
                    initWidgets();
                }
            }else if(v.getId() == ResFinder.getId("lottery_switch_button_two")){
                if(!Constants.LOTTERY.equals(Constants.LOTTERY2)) {
                    button2.setTextColor(Color.parseColor("#ec292d"));
                    button2.setTextSize(22);
                    button2.setSelected(true);
                    button2.getPaint().setFakeBoldText(true);
                    Constants.LOTTERY="2";
                    button1.setTextColor(Color.GRAY);
                    button1.setTextSize(18);
                    button1.setSelected(false);
                    button1.getPaint().setFakeBoldText(false);
                    button5.setTextColor(Color.GRAY);
                    button5.setTextSize(18);
                    button5.setSelected(false);
                    button5.getPaint().setFakeBoldText(false);
                    Constants.AK_CHANGE=true;
                    initWidgets();
                }
            }else if(v.getId() == ResFinder.getId("lottery_switch_button_three")){
                if(!Constants.LOTTERY.equals(Constants.LOTTERY5)) {
                    button5.setTextColor(Color.parseColor("#ec292d"));
                    button5.setTextSize(22);
                    button5.setSelected(true);
                    button5.getPaint().setFakeBoldText(true);
                    Constants.LOTTERY="5";
                    button1.setTextColor(Color.GRAY);
                    button1.setTextSize(18);
                    button1.setSelected(false);
                    button1.getPaint().setFakeBoldText(false);
                    button2.setTextColor(Color.GRAY);
                    button2.setTextSize(18);
                    button2.setSelected(false);
                    button2.getPaint().setFakeBoldText(false);
                    Constants.AK_CHANGE=true;
                    initWidgets();
                }
            }


        }
    };
    /**
     * Flips the global flag between 0 (expanded) and 1 (collapsed). The label always shows the
     * action the next tap performs: "收起" while expanded, "展开" while collapsed. The local broadcast
     * lets any receiver of that action react; this class sends it and does not receive it.
     */
    private View.OnClickListener feedHideOrShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(Constants.LIST_FEED_HIDE_OR_SHOW==0){
                Constants.LIST_FEED_HIDE_OR_SHOW=1;
                feed_hide_or_show.setText("展开");
            }else{
                Constants.LIST_FEED_HIDE_OR_SHOW=0;
                feed_hide_or_show.setText("收起");
            }
            Intent intent = new Intent();
            intent.setAction("LIST_FEED_HIDE_OR_SHOW_CHANGE");
            LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);

        }
    };
    /**
     * Binds the three switch buttons and styles them from Constants.LOTTERY. An empty value is
     * treated like the first lottery. If the value matches none of the three codes, no button is
     * styled, but the listeners are still attached.
     */
    public void initSwitchView(View view){
        button1=(TextView) view.findViewById(R.id.lottery_switch_button_one);
        button2=(TextView) view.findViewById(R.id.lottery_switch_button_two);
        button5=(TextView)view.findViewById(R.id.lottery_switch_button_three);
        button1.setText(DESHelper.decrypt(""));
        button2.setText(DESHelper.decrypt(""));
        button5.setText(DESHelper.decrypt(""));
        // Only the highlighted button gets setSelected(true) here, and getSelectLottery reads that
        // state.
        if (TextUtils.isEmpty(Constants.LOTTERY) || Constants.LOTTERY1.equals(Constants.LOTTERY)) {
            button1.setTextColor(Color.parseColor("#ec292d"));
            button1.setTextSize(22);
            button1.getPaint().setFakeBoldText(true);
            button1.setSelected(true);
            button2.setTextColor(Color.GRAY);
            button2.setTextSize(18);
            button2.getPaint().setFakeBoldText(false);
            button5.setTextColor(Color.GRAY);
            button5.setTextSize(18);
            button5.getPaint().setFakeBoldText(false);
        }else if(Constants.LOTTERY2.equals(Constants.LOTTERY)){
            button2.setTextColor(Color.parseColor("#ec292d"));
            button2.setTextSize(22);
            button2.getPaint().setFakeBoldText(true);
            button2.setSelected(true);
            button1.setTextColor(Color.GRAY);
            button1.setTextSize(18);
            button1.getPaint().setFakeBoldText(false);
            button5.setTextColor(Color.GRAY);
            button5.setTextSize(18);
            button5.getPaint().setFakeBoldText(false);
        }else if(Constants.LOTTERY5.equals(Constants.LOTTERY)){
            button5.setTextColor(Color.parseColor("#ec292d"));
            button5.setTextSize(22);
            button5.getPaint().setFakeBoldText(true);
            button5.setSelected(true);
            button1.setTextColor(Color.GRAY);
            button1.setTextSize(18);
            button1.getPaint().setFakeBoldText(false);
            button2.setTextColor(Color.GRAY);
            button2.setTextSize(18);
            button2.getPaint().setFakeBoldText(false);
        }
        // All three buttons share one listener, which tells them apart by view id.
        button1.setOnClickListener(switchListener);
        button2.setOnClickListener(switchListener);
        button5.setOnClickListener(switchListener);
    }
    /**
     * The order matters. initTitle must run before initFragment, which reads indicator children 5
     * and 6. initFragment must run before initViewPager, because the adapter serves pages from
     * fragments. getBdUpdateTime needs mCommunitySDK, so the SDK is set first.
     */
    @Override
    protected void initWidgets() {
        mCommunitySDK = CommunityFactory.getCommSDK(getContext());
        mContainerClass = getActivity().getClass().getName();
        getBdUpdateTime();
        initTitle(mRootView);
        initSwitchView(mRootView);
        initListToolBar(mRootView);
        initFragment();
        initViewPager(mRootView);
        registerInitSuccessBroadcast();
        // Null on first setup. After a lottery switch it holds the page shown before the rebuild.
        if(oldpageid!=null){
            mViewPager.setCurrentItem(oldpageid);
        }
        // A second request for the same lottery, made after the toolbar badge views are bound.
        getBdUpdateTime();
    }

    /**
     * 获取被选中的彩种
     * @return
     */
    public String getSelectLottery() {
        // Checks the buttons in order and returns the lottery of the first selected one. If none
        // is selected, or anything throws (for example, buttons not yet bound), it falls back to
        // Constants.LOTTERY1.
        try {
            if(button1.isSelected()){
                return Constants.LOTTERY1;
            }else if(button2.isSelected()){
                return Constants.LOTTERY2;
            }else if(button5.isSelected()){
                return Constants.LOTTERY5;
            }else{
                return Constants.LOTTERY1;
            }
        }catch (Exception e){
            return Constants.LOTTERY1;
        }
    }
    /**
     * 获取导航栏
     * 
     * @return
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * 跳转到查找页面
     * 
     * @param user 需要传递过去的参数
     */
    public void gotoFindActivity(CommUser user) {
        // Returns without doing anything when the fragment is detached or the host is finishing. A
        // null user falls back to the logged-in user from config, which is itself null when nobody
        // is logged in.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Intent intent = new Intent(getActivity(), FindActivity.class);
        if (user == null) {
            intent.putExtra("user", CommConfig.getConfig().loginedUser);
        } else {
            intent.putExtra("user", user);
        }
        intent.putExtra("type_class", mContainerClass);
        getActivity().startActivity(intent);
    }


    /**
     * 获取各榜单的更新时间，并重置有更新的榜单的已读标记
     */

    private void getBdUpdateTime() {
        // Asks the SDK for the list update times of the current lottery. The listener below
        // compares them with the last stored copy and clears the read flag of each list that
        // changed.
        mCommunitySDK.getBdUpdateTime(Constants.LOTTERY,new Listeners.SimpleFetchListener<JsonResponse>() {

            @Override
            public void onStart() {

            }
            public void onComplete(JsonResponse response) {
                // A response that the check flags as failed ends the callback with no stored data
                // and no badges changed.
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                JSONObject mJsonObject = response.mJsonObject;
                try{
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Last server JSON saved for this lottery. It is empty on first use, and in
                    // that case all six read flags are cleared so every badge shows.
                    String preUpdateTime = sharedPreferences.getString("PREDICTION_LIST_UPDATE_TIME_"+ Constants.LOTTERY, "");
                    if(mJsonObject!=null) {
                        try {
                            if (TextUtils.isEmpty(preUpdateTime)) {
                                editor.putInt("PREDICTION_LIST_READ_RQ"+ Constants.LOTTERY, 0);
                                editor.putInt("PREDICTION_LIST_READ_JB"+ Constants.LOTTERY, 0);
                                editor.putInt("PREDICTION_LIST_READ_LH"+ Constants.LOTTERY, 0);
                                editor.putInt("PREDICTION_LIST_READ_YB"+ Constants.LOTTERY, 0);
                                editor.putInt("PREDICTION_LIST_READ_ZB"+ Constants.LOTTERY, 0);
                                editor.putInt("PREDICTION_LIST_READ_QB"+ Constants.LOTTERY, 0);

                            } else {
                                // If the stored or new JSON lacks one of the six keys, the
                                // JSONException is caught below. Nothing is committed and the
                                // badges keep their state.
                                JSONObject preJsonObject = new JSONObject(preUpdateTime);
                                // Each pair is compared as strings, lexically. For example, stored
                                // "0910" against new "0911" gives a negative result, so the RQ
                                // flag goes back to 0 (unread). The server key nbUpdateTime maps
                                // to the RQ flag, and each other key maps to its own suffix.
                                if (preJsonObject.getString("nbUpdateTime").compareTo(mJsonObject.getString("nbUpdateTime")) < 0) {
                                    editor.putInt("PREDICTION_LIST_READ_RQ"+ Constants.LOTTERY, 0);
                                }
                                if (preJsonObject.getString("jbUpdateTime").compareTo(mJsonObject.getString("jbUpdateTime")) < 0) {
                                    editor.putInt("PREDICTION_LIST_READ_JB"+ Constants.LOTTERY, 0);
                                }
                                if (preJsonObject.getString("lhUpdateTime").compareTo(mJsonObject.getString("lhUpdateTime")) < 0) {
                                    editor.putInt("PREDICTION_LIST_READ_LH"+ Constants.LOTTERY, 0);
                                }
                                if (preJsonObject.getString("ybUpdateTime").compareTo(mJsonObject.getString("ybUpdateTime")) < 0) {
                                    editor.putInt("PREDICTION_LIST_READ_YB"+ Constants.LOTTERY, 0);
                                }
                                if (preJsonObject.getString("zbUpdateTime").compareTo(mJsonObject.getString("zbUpdateTime")) < 0) {
                                    editor.putInt("PREDICTION_LIST_READ_ZB"+ Constants.LOTTERY, 0);
                                }
                                if (preJsonObject.getString("qbUpdateTime").compareTo(mJsonObject.getString("qbUpdateTime")) < 0) {
                                    editor.putInt("PREDICTION_LIST_READ_QB"+ Constants.LOTTERY, 0);
                                }
                            }
                            // The new JSON becomes the baseline for the next comparison. commit
                            // writes synchronously, so setBdUpdateType reads the updated flags.
                            editor.putString("PREDICTION_LIST_UPDATE_TIME_"+ Constants.LOTTERY, mJsonObject.toString());
                            editor.commit();
                            setBdUpdateType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    // Catches any other failure, such as getContext returning null after detach,
                    // and only logs it.
                    com.umeng.comm.core.utils.Log.d("getBdUpdateTime","获取表单更新时间出错");
                }
            }

        });
    }
    /**
     * 初始化tile,其生命周期由该MainFragment托管
     * 
     * @param view
     */
    private void initTitle(View view) {
        // The title bar is hidden first and then set to mTitleVisible, so that field alone decides
        // its final state.
        mIndicatorListerner = new IndicatorListerner();
        mTitles = getResources().getStringArray(com.umeng.comm.common.ui.R.array.umeng_comm_prediction_titles);
        mTitleLayout = view.findViewById(R.id.topic_action_bar);
        mTitleLayout.setVisibility(View.GONE);
        view.findViewById(R.id.umeng_comm_back_btn).setOnClickListener(this);
        // View.VISIBLE is 0, so only GONE or INVISIBLE are applied here; VISIBLE leaves the back
        // button as the layout defines it.
        if (mBackButtonVisible != 0) {
            view.findViewById(R.id.umeng_comm_back_btn).setVisibility(mBackButtonVisible);
        }
        mTitleLayout.setVisibility(mTitleVisible);
        indicator = (MainIndicator) view.findViewById(R.id.umeng_comm_segment_view);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);

        indicator.setTabItemTitles(mTitles);

        // Shows every title at once, with one tab per title.
        indicator.setVisibleTabCount(mTitles.length);
        indicator.SetIndictorClick(mIndicatorListerner);
        /***
         * ScrollView移动到一开始看不到的地方
         */
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                setScrollViewPersition();
            }
        });
        //预测说明
        predictionRemarkBtn=(TextView) view.findViewById(R.id.prediction_remark_btn);
        predictionRemarkBtn.setVisibility(View.VISIBLE);
        // Opens the prediction note link while the search tab is active (stateType 1), and the
        // ranking note link on any other tab.
        predictionRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                if(stateType==1){
                    intent.putExtra("url", Constants.WEB_LINK_YCSM);
                }else{
                    intent.putExtra("url", Constants.WEB_LINK_BDSM);
                }
                getContext().startActivity(intent);
            }
        });
        // The feed toggle starts visible, and its label follows the current global flag.
        feed_hide_or_show_layout = (LinearLayout)findViewById(ResFinder.getId("feed_hide_or_show_layout"));
        feed_hide_or_show_layout.setOnClickListener(feedHideOrShowListener);
        feed_hide_or_show_layout.setVisibility(View.VISIBLE);
        feed_hide_or_show = (TextView)findViewById(ResFinder.getId("feed_hide_or_show"));
        if(Constants.LIST_FEED_HIDE_OR_SHOW==0){
            feed_hide_or_show.setText("收起");
        }else{
            feed_hide_or_show.setText("展开");
        }
    }

    /**
     * 对tab导航区域进行监听的类
     */
    private class IndicatorListerner implements MainIndicator.IndicatorListener {

        @Override
        public void SetItemClick() {
            // Gives each indicator child its own click listener. chooseBtIndex is stored one-based
            // (index + 1) because setScrollViewPersition sums the widths of the children before
            // the chosen one plus half of the chosen one. Tab 0 hides the feed toggle and sets
            // stateType to 1; other tabs show it and set 2. Tab 7 also opens the hot prediction
            // web page as well as selecting its page.
            int childCount = indicator.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final int itemIndex = i;
                indicator.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        chooseBtIndex=itemIndex+1;
                        mViewPager.setCurrentItem(itemIndex);
                        if(itemIndex==0){
                            feed_hide_or_show_layout.setVisibility(View.GONE);
                            stateType=1;
                        }else{
                            feed_hide_or_show_layout.setVisibility(View.VISIBLE);
                            stateType=2;
                        }
                        if(itemIndex==7){
                            jumpToListHotActivity(getContext());
                        }
                        setScrollViewPersition();
                    }
                });
            }
        }

        /**
         * 滑动到该item
         *
         * @param position
         */
        @Override
        public void SetItemSlideClick(int position) {
            // Same rules as a click, for a tab reached by sliding. The toggle and stateType change
            // only once the toggle layout is bound; the scroll position is updated either way.
            chooseBtIndex=position+1;
            if(feed_hide_or_show_layout!=null){
                if(position==0){
                    feed_hide_or_show_layout.setVisibility(View.GONE);
                    stateType=1;
                }else{
                    feed_hide_or_show_layout.setVisibility(View.VISIBLE);
                    stateType=2;
                }
                if(position==7){
                    jumpToListHotActivity(getContext());
                }
            }
            setScrollViewPersition();
        }
    }


    /**
     * Serves pages through the child fragment manager, with count from mTitles and items from the
     * fragments list.
     */
    class CommFragmentPageAdapter extends FragmentPagerAdapter {

        public CommFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }
    }

    /**
     * 初始化viewpager
     * 
     * @param view
     */
    private void initViewPager(View view) {

        // During peak time, up to six pages on each side of the current one are kept alive, so
        // most tabs keep their state. At other times only one neighbour on each side is kept.
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        if(ValidationUtil.isFastigiumTime()){
            mViewPager.setOffscreenPageLimit(6);//当use高峰期
        }else{
            mViewPager.setOffscreenPageLimit(1);
        }
        CommFragmentPageAdapter adapter = new CommFragmentPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("page", "" + position);
            }
        });

        // Binds the indicator to the pager. The 2 is the same value initFragment passes when it
        // moves the indicator off hidden tabs 5 and 6.
        indicator.setViewPager(mViewPager, 2);
    }


    private Fragment getFragment(int position) {


        // Direct index into fragments; a position beyond its size throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    private void initFragment(){

        // A fresh bundle on every call. LIST_LOTTERY carries the lottery current at this moment to
        // the child fragments.
        Bundle args = new Bundle();
        Parcelable user = args.getParcelable("user");
        args.putParcelable("LIST_USER", user);
        int anInt = args.getInt("LIST_TYPE ");
        args.putInt("LIST_TYPE ", anInt);
        args.putString("LIST_LOTTERY", Constants.LOTTERY);

        Log.d("PredictionMainFragment1","fragments.size()="+fragments.size());
        // Children are created only on the first call. Later calls from a lottery switch keep the
        // same instances and reach them only through the arguments reassigned at the end of this
        // method.
        if(fragments.size()==0) {
            predictionFragment = new PredictionSearchFragment();
            predictionFragment.setArguments(args);
            fragments.add(predictionFragment);
            popularityListTabFragment = new PredictionSerialFragment();
            popularityListTabFragment.setArguments(args);
            fragments.add(popularityListTabFragment);
            lianhongListTabFragment = new PredictionListTabFragment2();
            lianhongListTabFragment.setArguments(args);
            fragments.add(lianhongListTabFragment);
            goldListTabFragment = new PredictionGoldListFragment();
            goldListTabFragment.setArguments(args);
            fragments.add(goldListTabFragment);
            serialListTabFragment = new PredictionSerialListFragment();
            serialListTabFragment.setArguments(args);
            fragments.add(serialListTabFragment);
            weekListTabFragment = new PredictionWeekListFragment();
            weekListTabFragment.setArguments(args);
            fragments.add(weekListTabFragment);
            monthListTabFragment = new PredictionMonthListFragment();
            monthListTabFragment.setArguments(args);
            fragments.add(monthListTabFragment);
            predictionHeatFragment=new PredictionHeatFragment();
            predictionHeatFragment.setArguments(args);
            fragments.add(predictionHeatFragment);
        }

        // Children 5 and 6 match the week and month pages in fragments order. They are hidden for
        // LOTTERY5 and shown for the other lotteries. On the first call mViewPager is still null,
        // because initViewPager runs afterwards, so the current-item check is skipped.
        View childAt = indicator.getChildAt(5);
        View childAt2 = indicator.getChildAt(6);
        if(Constants.LOTTERY5.equals(Constants.LOTTERY)){
            childAt.setVisibility(View.GONE);
            childAt2.setVisibility(View.GONE);
            if(mViewPager!=null){
                int currentItem = mViewPager.getCurrentItem();
                if(currentItem==5||currentItem==6){
                    indicator.setViewPager(mViewPager,2);
                }
            }
        }else{
            childAt.setVisibility(View.VISIBLE);
            childAt2.setVisibility(View.VISIBLE);
        }
        // Gives every existing child the bundle with the new lottery, including children created
        // in earlier calls.
        for (Fragment fragment: fragments) {
            fragment.setArguments(args);
        }
    }



    /**
     * Binds the seven shortcut entries to listBtListener and the six badge views. setBdUpdateType
     * and the jump methods use the badge views, so this must run before they do.
     */
    private void initListToolBar(View rootView){
        listPopularity = (LinearLayout)rootView.findViewById(R.id.list_popularity);
        listPopularity.setOnClickListener(listBtListener);

        listContinuity = (LinearLayout)rootView.findViewById(R.id.list_continuity);
        listContinuity.setOnClickListener(listBtListener);

        listGold = (LinearLayout)rootView.findViewById(R.id.list_gold);
        listGold.setOnClickListener(listBtListener);

        listSerial = (LinearLayout)rootView.findViewById(R.id.list_serial);
        listSerial.setOnClickListener(listBtListener);

        listWeek = (LinearLayout)rootView.findViewById(R.id.list_week);
        listWeek.setOnClickListener(listBtListener);
        listMonth = (LinearLayout)rootView.findViewById(R.id.list_month);
        listMonth.setOnClickListener(listBtListener);
        listHot= (LinearLayout)rootView.findViewById(R.id.list_hot);
        listHot.setOnClickListener(listBtListener);
        rqHasUpdate=(TextView) rootView.findViewById(R.id.rqHasUpdate);
        jbHasUpdate=(TextView) rootView.findViewById(R.id.jbHasUpdate);
        lhHasUpdate=(TextView) rootView.findViewById(R.id.lhHasUpdate);
        ybHasUpdate=(TextView) rootView.findViewById(R.id.ybHasUpdate);
        zbHasUpdate=(TextView) rootView.findViewById(R.id.zbHasUpdate);
        qbHasUpdate=(TextView) rootView.findViewById(R.id.qbHasUpdate);
    }

    /**
     * 跳转到人气
     */
    public  void jumpToListPopularityActivity(Context context){

        // Opens the ranking list with the RQ type under the key "LIST_TYPE " (the trailing space
        // is part of the key, and the receiving screen must use the same key). It then marks RQ as
        // read for the current lottery and hides its badge at once instead of waiting for
        // setBdUpdateType.
        Intent intent = new Intent(context, PredictionListActivity.class);
        //如果用户未登录,这里返回null
        CommUser loginUser = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_RQ);
        intent.putExtra("user", loginUser);
        context.startActivity(intent);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREDICTION_LIST_READ_RQ"+ Constants.LOTTERY, 1);
        editor.commit();
        rqHasUpdate.setVisibility(View.GONE);
    }

    /**
     * 跳转到huang jin
     */
    public  void jumpToListGoldActivity(Context context){

        // Same steps as the RQ jump, for the JB list type and its read flag and badge.
        Intent intent = new Intent(context, PredictionListActivity.class);
        //如果用户未登录,这里返回null
        CommUser loginUser = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_JB);
        intent.putExtra("user", loginUser);
        context.startActivity(intent);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREDICTION_LIST_READ_JB"+ Constants.LOTTERY, 1);
        editor.commit();
        jbHasUpdate.setVisibility(View.GONE);
    }
    /**
     * 跳转到lh
     */
    public  void jumpToListContinuityActivity(Context context){

        // Same steps as the RQ jump, for the LH list type and its read flag and badge.
        Intent intent = new Intent(context, PredictionListActivity.class);
        //如果用户未登录,这里返回null
        CommUser loginUser = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_LH);
        intent.putExtra("user", loginUser);
        context.startActivity(intent);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREDICTION_LIST_READ_LH"+ Constants.LOTTERY, 1);
        editor.commit();
        lhHasUpdate.setVisibility(View.GONE);
    }


    /**
     * 跳转到yb
     */
    public  void jumpToListMonthActivity(Context context){

        // Same steps as the RQ jump, for the YB list type; listBtListener reaches it from
        // list_month.
        Intent intent = new Intent(context, PredictionListActivity.class);
        //如果用户未登录,这里返回null
        CommUser loginUser = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_YB);
        intent.putExtra("user", loginUser);
        context.startActivity(intent);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREDICTION_LIST_READ_YB"+ Constants.LOTTERY, 1);
        editor.commit();
        ybHasUpdate.setVisibility(View.GONE);
    }
    /**
     * 跳转到zb
     */
    public  void jumpToListWeekActivity(Context context){

        // Same steps as the RQ jump, for the ZB list type; listBtListener reaches it from
        // list_week.
        Intent intent = new Intent(context, PredictionListActivity.class);
        //如果用户未登录,这里返回null
        CommUser loginUser = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_ZB);
        intent.putExtra("user", loginUser);
        context.startActivity(intent);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREDICTION_LIST_READ_ZB"+ Constants.LOTTERY, 1);
        editor.commit();
        zbHasUpdate.setVisibility(View.GONE);
    }

    /**
     * 跳转到qb
     */
    public  void jumpToListSerialActivity(Context context){

        // Same steps as the RQ jump, for the QB list type; listBtListener reaches it from
        // list_serial.
        Intent intent = new Intent(context, PredictionListActivity.class);
        //如果用户未登录,这里返回null
        CommUser loginUser = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_QB);
        intent.putExtra("user", loginUser);
        context.startActivity(intent);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREDICTION_LIST_READ_QB"+ Constants.LOTTERY, 1);
        editor.commit();
        qbHasUpdate.setVisibility(View.GONE);
    }

    /**
     * 跳转到热门预测
     */
    public  static void jumpToListHotActivity(Context context){
        // Static, so the tab listeners can call it without touching any instance state. The URL is
        // the hot-prediction link plus "&lottery=" and the current code. A logged-in user adds
        // userId and access_token; when nobody is logged in nothing more is added. For example,
        // lottery 2 and user id 7 give the suffix "&lottery=2&userId=7&access_token=" followed by
        // the token.
        Intent intent = new Intent(context, WebViewActivity.class);
        //如果用户未登录,这里返回null
        BaseBean loginnedUser = CommConfig.getConfig().loginedUser;
        String hotPredictionLink= loginnedUser==null? "":"&userId="+loginnedUser.id+ "&access_token=" +Constants.REQUEST_ACCESS_TOKEN;
        intent.putExtra("url", Constants.WEB_LINK_YCTJ+"&lottery="+ Constants.LOTTERY+
               hotPredictionLink);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; it finishes the host activity.
        if (v.getId() == ResFinder.getId("umeng_comm_back_btn")) {
            getActivity().finish();
        }
    }

    @Override
    public void onFetchUnReadMsg(MessageCount msg) {
        // Stores the latest count so onResume compares against fresh numbers.
        mUnreadMsg = msg;
        if (mUnreadMsg.unReadTotal > 0) {
        }
    }

    /**
     * 注册初始化成功及榜单重置的广播
     */
    private void registerInitSuccessBroadcast() {
        // Both receivers are registered through LocalBroadcastManager on the application context
        // and removed again in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("umeng.community.init.success");
       LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(
                mInitConfigReceiver, filter);
        filter.addAction("PREDICTION_LIST_RESET");
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(
                listResetReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(mInitConfigReceiver);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(listResetReceiver);
        super.onDestroy();
    }

    /**
     * On the SDK init-success broadcast, reloads the unread message count from global config.
     */
    private BroadcastReceiver mInitConfigReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onFetchUnReadMsg(CommConfig.getConfig().mMessageCount);
        }
    };

    /**
     * On PREDICTION_LIST_RESET, reads the stored read flags again and redraws the badges, so other
     * screens can change the flags and have this toolbar follow.
     */
    private BroadcastReceiver listResetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setBdUpdateType();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Unread messages other than notices cause a CommonUtils.isLogin check against the host
        // activity.
        if (mUnreadMsg.unReadTotal - mUnreadMsg.unReadNotice > 0) {
            CommonUtils.isLogin(getActivity());
        }
    }

    /**
     * 提供给外部设置导航栏的可见性，默认为不可见<br/>
     * 
     * @param visibility 只接受View.Visible.GONE,View.Visible.INVISIBLE,View.Visible.VISIBLE
     */
    public void setBackButtonVisibility(int visibility) {
        // Values other than the three visibility constants are ignored. The stored value is
        // applied only in initTitle, so it must be set before widgets are initialized or rebuilt.
        if (visibility == View.GONE || visibility == View.INVISIBLE || visibility == View.VISIBLE) {
            mBackButtonVisible = visibility;
        }
    }

    public void setNavTitleVisibility(int visibility) {
        // Same filter as setBackButtonVisibility; the value is applied to the title bar in
        // initTitle.
        if (visibility == View.GONE || visibility == View.INVISIBLE || visibility == View.VISIBLE) {
            mTitleVisible = visibility;
        }
    }

    private void setScrollViewPersition() {
        try {
            // Works out the centre of the chosen tab: the full widths of the tabs before it plus
            // half its own width. It then scrolls so that point sits mid-view. Example: tabs 100px
            // wide, chooseBtIndex 4, so 100+100+100+50 = 350; a 300px view has half-width 150, so
            // it scrolls to 200. A centre at or left of the half-width scrolls back to 0, and
            // chooseBtIndex 0 always gives 0.
            int leftPadding = 0;
            int rightPadding = 0;
            for (int i = 0; i < chooseBtIndex; i++) {
                View childAt = (TextView) indicator.getChildAt(i);
                // A missing child (index past the tab count) stops without scrolling.
                if(childAt==null){
                    return;
                }
                if(i==chooseBtIndex-1){
                    leftPadding+= childAt.getWidth()/2;
                }else{
                    leftPadding+= childAt.getWidth();
                }
            }
            int width = scrollView.getWidth();
            int i1 = width / 2;
            if(leftPadding>i1){
                scrollView.scrollTo(leftPadding-i1,0);
            }else{
                scrollView.scrollTo(0,0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
     }


     public void setBdUpdateType(){
         // A flag that was never stored reads as 0, which means unread, so every badge shows until
         // its list is opened or a stored time says otherwise. Keys carry the current lottery, so
         // each lottery keeps its own badge state.
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
         Integer read_rq = sharedPreferences.getInt("PREDICTION_LIST_READ_RQ"+ Constants.LOTTERY, 0);
         Integer read_jb = sharedPreferences.getInt("PREDICTION_LIST_READ_JB"+ Constants.LOTTERY, 0);
         Integer read_lh = sharedPreferences.getInt("PREDICTION_LIST_READ_LH"+ Constants.LOTTERY, 0);
         Integer read_yb = sharedPreferences.getInt("PREDICTION_LIST_READ_YB"+ Constants.LOTTERY, 0);
         Integer read_zb = sharedPreferences.getInt("PREDICTION_LIST_READ_ZB"+ Constants.LOTTERY, 0);
         Integer read_qb = sharedPreferences.getInt("PREDICTION_LIST_READ_QB"+ Constants.LOTTERY, 0);

         if(read_rq==0){//未读
             rqHasUpdate.setVisibility(View.VISIBLE);
         }else{
             rqHasUpdate.setVisibility(View.GONE);
         }
         if(read_jb==0){
             jbHasUpdate.setVisibility(View.VISIBLE);
         }else{
             jbHasUpdate.setVisibility(View.GONE);
         }
         if(read_lh==0){
             lhHasUpdate.setVisibility(View.VISIBLE);
         }else{
             lhHasUpdate.setVisibility(View.GONE);
         }
         if(read_yb==0){
             ybHasUpdate.setVisibility(View.VISIBLE);
         }else{
             ybHasUpdate.setVisibility(View.GONE);
         }
         if(read_zb==0){
             zbHasUpdate.setVisibility(View.VISIBLE);
         }else{
             zbHasUpdate.setVisibility(View.GONE);
         }
         if(read_qb==0){
             qbHasUpdate.setVisibility(View.VISIBLE);
         }else{
             qbHasUpdate.setVisibility(View.GONE);
         }
     }

    public void reloadSerial() {
        try{
            // Passes the call to the first page, which is expected to be the
            // PredictionSearchFragment created first in initFragment. An empty list is skipped,
            // and any exception (such as a failed cast) is only printed.
            if (fragments!=null&&fragments.size() > 0) {
                ((PredictionSearchFragment)fragments.get(0)).reloadSerial();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
