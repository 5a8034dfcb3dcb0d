/*
 * Builds the prediction home screen. It has a title bar whose tab indicator drives a ViewPager of
 * eight child fragments, a two-button lottery switch, and a toolbar of leaderboard shortcuts that
 * each carry an update badge. initWidgets sets all of this up in a fixed order and runs again
 * whenever the switch changes Constants.LOTTERY, which keys the child arguments, the preference
 * entries and the update-time request. Indicator taps and slides set chooseBtIndex and stateType,
 * which steer the tab strip's scroll, the heat toggle and the remark page. getBdUpdateTime clears
 * per-list read flags when the server reports newer times, setBdUpdateType shows a badge for every
 * flag still 0, and each jumpTo method sets its flag to 1.
 */
package com.umeng.comm.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
 * 预测主页的Tab框架
 */
public class PredictionMainFragment1 extends BaseFragment<Void, NullPresenter>
        implements View.OnClickListener, MvpUnReadMsgView {

    private static final int COLOR_GRAY = 0xFF999000;
    PredictionSearchFragment predictionFragment = null;
    protected CommunitySDK mCommunitySDK;
    /**
     * Applied to the back button in initTitle, so setBackButtonVisibility has an effect only if it
     * is called before initWidgets runs.
     */
    private int mBackButtonVisible = View.GONE;
    private int mTitleVisible = View.VISIBLE;
    /**
     * Holds 1 while the first tab is chosen and 2 otherwise, starting at 2; the remark button
     * reads it to pick which explanation page to open.
     */
    protected Integer stateType = 2;
    private MainIndicator indicator;
    private HorizontalScrollView scrollView;
    private ViewPager mViewPager;
    private String[] mTitles;
    /**
     * Starts from the global config's message count and is replaced by onFetchUnReadMsg; onResume
     * reads it to decide on the login check.
     */
    private MessageCount mUnreadMsg = CommConfig.getConfig().mMessageCount;
    private IndicatorListerner mIndicatorListerner;
    /**
     * One more than the index of the tab last chosen through the indicator, and 0 before any
     * choice; setScrollViewPersition adds up the widths of the tabs before this position.
     */
    int chooseBtIndex = 0;
    private String mContainerClass;
    private View mTitleLayout;

    //list列表工具条
    private LinearLayout listHot;
    private LinearLayout listWeek;
    private LinearLayout listMonth;
    /**
     * Badges mark a leaderboard with updates the user has not opened yet; together with
     * rqHasUpdate, zbHasUpdate and qbHasUpdate declared further down, setBdUpdateType toggles them
     * from stored read flags.
     */
    private TextView ybHasUpdate;
    private TextView jbHasUpdate;
    private TextView lhHasUpdate;


    private PredictionSerialFragment popularityListTabFragment = null;
    private PredictionGoldListFragment goldListTabFragment = null;
    private PredictionListTabFragment2 lianhongListTabFragment = null;
    private PredictionMonthListFragment monthListTabFragment = null;
    private PredictionWeekListFragment weekListTabFragment = null;
    private PredictionSerialListFragment serialListTabFragment = null;
    private PredictionHeatFragment predictionHeatFragment = null;

    private ArrayList<FeedListBaseFragment> mFeedListBaseFragments = new ArrayList<>();

    /**
     * Pager pages in tab order. The list is built once in initFragment and reused when initWidgets
     * runs again, so pager position i always maps to element i, and element 0 is the
     * PredictionSearchFragment that reloadSerial casts to.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    //按钮
    private TextView button1;
    private TextView button2;
    //备注按钮
    private TextView predictionRemarkBtn;

    //热度统计显示与隐藏
    private LinearLayout feed_hide_or_show_layout;
    private TextView feed_hide_or_show;

    /**
     * 当前选中的彩种
     */
    public String getSelectLottery() {
        // Answers from button1's selected state rather than from Constants.LOTTERY; before
        // initSwitchView has run, button1 is null and the result falls back to LOTTERY1.
        if (button1 == null || button1.isSelected()) {
            return Constants.LOTTERY1;
        }
        return Constants.LOTTERY2;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * 开启发现好友页面
     *
     * @param user 当前用户
     */
    public void gotoFindActivity(CommUser user) {
        // Does nothing without a live host activity. The host's class name, captured in
        // initWidgets as mContainerClass, travels as the type_class extra.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(getActivity(), FindActivity.class);
            if (user == null) { // 若user为null,则使用当前登录用户
                user = CommConfig.getConfig().loginedUser;
            }
            intent.putExtra("user", user);
            intent.putExtra("type_class", mContainerClass);
            getActivity().startActivity(intent);
        }
    }

    //切换彩种按钮
    public void initSwitchView(View rootView) {

        button1 = (TextView) rootView.findViewById(R.id.lottery_switch_button_one);
        button2 = (TextView) rootView.findViewById(R.id.lottery_switch_button_two);
        button1.setText(DESHelper.decrypt(""));
        button2.setText(DESHelper.decrypt(""));
        // A non-empty LOTTERY other than "1" selects button2; an empty LOTTERY or "1" selects
        // button1. For example, LOTTERY "2" gives button2 red 22sp bold text and button1 gray 18sp
        // plain text.
        if (!TextUtils.isEmpty(Constants.LOTTERY) && !"1".equals(Constants.LOTTERY)) {
            button1.setTextColor(Color.GRAY);
            button1.setTextSize(18);
            button2.setTextColor(Color.parseColor("#ec292d"));
            button1.getPaint().setFakeBoldText(false);
            button2.setTextSize(22);
            button2.setSelected(true);
            button2.getPaint().setFakeBoldText(true);
        } else {
            button1.setTextColor(Color.parseColor("#ec292d"));
            button1.setTextSize(22);
            button2.setTextColor(Color.GRAY);
            button1.getPaint().setFakeBoldText(true);
            button2.setTextSize(18);
            button1.setSelected(true);
            button2.getPaint().setFakeBoldText(false);
        }
        // Both buttons share one listener, which tells them apart by view id.
        button1.setOnClickListener(switchListener);
        button2.setOnClickListener(switchListener);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.prediction_main_frag_layout1;
    }

    /**
     * Setup order matters. initTitle creates the indicator and mTitles, which initViewPager binds
     * to and which sets the adapter count. initFragment fills the list that the adapter serves.
     * initListToolBar finds the badge views before getBdUpdateTime can lead to setBdUpdateType
     * writing to them.
     */
    @Override
    protected void initWidgets() {
        mCommunitySDK = CommunityFactory.getCommSDK(getContext());
        mContainerClass = getActivity().getClass().getName();

        initTitle(mRootView);
        initSwitchView(mRootView);
        initListToolBar(mRootView);
        initFragment();
        initViewPager(mRootView);
        registerInitSuccessBroadcast();

        // oldpageid is set only by switchListener just before it re-runs this method, so after a
        // lottery switch the pager returns to the page that was showing; on the first run it is
        // null and the pager keeps its default page.
        if (oldpageid != null) {
            mViewPager.setCurrentItem(oldpageid);
        }
        getBdUpdateTime();
    }

    private Fragment getFragment(int position) {
        return fragments.get(position);
    }

    private void initFragment() {

        Bundle args = new Bundle();
        args.putParcelable("LIST_USER", args.getParcelable("user"));
        args.putInt("LIST_TYPE ", args.getInt("LIST_TYPE "));
        // The current lottery goes into every child's arguments, which is how the pages follow the
        // switch.
        args.putString("LIST_LOTTERY", Constants.LOTTERY);
        Log.d("PredictionMainFragment1", "fragments.size()=" + fragments.size());
        // Instances are created only while the list is empty. Later runs keep the same eight
        // fragments in this order: search, popularity, lianhong, gold, serial list, week, month,
        // heat.
        if (fragments.size() == 0) {
            predictionFragment = new PredictionSearchFragment();
            predictionFragment.setArguments(args);
            popularityListTabFragment = new PredictionSerialFragment();
            popularityListTabFragment.setArguments(args);
            lianhongListTabFragment = new PredictionListTabFragment2();
            lianhongListTabFragment.setArguments(args);
            goldListTabFragment = new PredictionGoldListFragment();
            goldListTabFragment.setArguments(args);
            serialListTabFragment = new PredictionSerialListFragment();
            serialListTabFragment.setArguments(args);
            weekListTabFragment = new PredictionWeekListFragment();
            weekListTabFragment.setArguments(args);
            monthListTabFragment = new PredictionMonthListFragment();
            monthListTabFragment.setArguments(args);
            predictionHeatFragment = new PredictionHeatFragment();
            predictionHeatFragment.setArguments(args);
            fragments.add(predictionFragment);
            fragments.add(popularityListTabFragment);
            fragments.add(lianhongListTabFragment);
            fragments.add(goldListTabFragment);
            fragments.add(serialListTabFragment);
            fragments.add(weekListTabFragment);
            fragments.add(monthListTabFragment);
            fragments.add(predictionHeatFragment);
        }
        // Every run hands the freshly built bundle to all pages, including reused ones, so their
        // LIST_LOTTERY always reflects the lottery at the time of the latest initWidgets.
        for (Fragment frag : fragments) {
            frag.setArguments(args);
        }
    }

    //list工具条按钮
    private void initListToolBar(View rootView) {
        // Wires seven shortcut buttons to one listener and looks up six badge views; the hot-list
        // button has no badge.
        listPopularity = rootView.findViewById(R.id.list_popularity);
        listPopularity.setOnClickListener(listBtListener);
        listContinuity = rootView.findViewById(R.id.list_continuity);
        listContinuity.setOnClickListener(listBtListener);
        listGold = rootView.findViewById(R.id.list_gold);
        listGold.setOnClickListener(listBtListener);
        listSerial = rootView.findViewById(R.id.list_serial);
        listSerial.setOnClickListener(listBtListener);
        listWeek = rootView.findViewById(R.id.list_week);
        listWeek.setOnClickListener(listBtListener);
        listMonth = rootView.findViewById(R.id.list_month);
        listMonth.setOnClickListener(listBtListener);
        listHot = rootView.findViewById(R.id.list_hot);
        listHot.setOnClickListener(listBtListener);

        rqHasUpdate = rootView.findViewById(R.id.rqHasUpdate);
        jbHasUpdate = rootView.findViewById(R.id.jbHasUpdate);
        lhHasUpdate = rootView.findViewById(R.id.lhHasUpdate);
        ybHasUpdate = rootView.findViewById(R.id.ybHasUpdate);
        zbHasUpdate = rootView.findViewById(R.id.zbHasUpdate);
        qbHasUpdate = rootView.findViewById(R.id.qbHasUpdate);

    }

    //list工具条按钮事件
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
            } else if (v.getId() == R.id.list_month) {
                jumpToListMonthActivity(getContext());
            } else if (v.getId() == R.id.list_hot) {
                jumpToListHotActivity(getContext());
            }

        }
    };


    /**
     * Page index saved by the lottery switch so the rebuilt pager can restore it.
     */
    private Integer oldpageid;
    //切换彩种事件
    private View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saved before anything is rebuilt, while the old pager still reports its page.
            oldpageid = mViewPager.getCurrentItem();
            // Clicking the button that is already selected changes nothing. Only a real change
            // rewrites LOTTERY, sets AK_CHANGE and re-runs initWidgets, which re-applies child
            // arguments and requests update times under the new lottery's keys.
            if (v.getId() == ResFinder.getId("lottery_switch_button_one")) {
                if (button2.isSelected()) {
                    button1.setTextColor(Color.parseColor("#ec292d"));
                    button1.setTextSize(22);
                    button1.setSelected(true);
                    button1.getPaint().setFakeBoldText(true);
                    button2.setTextColor(Color.GRAY);
                    button2.setTextSize(18);
                    button2.setSelected(false);
                    button2.getPaint().setFakeBoldText(false);

                    Constants.LOTTERY = "1";
                    Constants.AK_CHANGE = true;
                    initWidgets();
                }
            } else if (v.getId() == ResFinder.getId("lottery_switch_button_two")) {
                if (button1.isSelected()) {
                    button1.setTextColor(Color.GRAY);
                    button1.setTextSize(18);
                    button1.setSelected(false);
                    button1.getPaint().setFakeBoldText(false);
                    button2.setTextColor(Color.parseColor("#ec292d"));
                    button2.setTextSize(22);
                    button2.setSelected(true);
                    button2.getPaint().setFakeBoldText(true);

                    Constants.LOTTERY = "2";
                    Constants.AK_CHANGE = true;
                    initWidgets();
                }
            }
        }
    };

    //热度统计显示与隐藏按钮事件
    private View.OnClickListener feedHideOrShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the global flag between 0 and 1. With 0 the label offers to collapse, and with
            // 1 it offers to expand. The local broadcast that follows lets listening lists read
            // the new flag.
            if (Constants.LIST_FEED_HIDE_OR_SHOW == 0) {
                Constants.LIST_FEED_HIDE_OR_SHOW = 1;
                feed_hide_or_show.setText("展开");
            } else {
                Constants.LIST_FEED_HIDE_OR_SHOW = 0;
                feed_hide_or_show.setText("收起");
            }
            //发射广播
            Intent intent = new Intent();
            intent.setAction("LIST_FEED_HIDE_OR_SHOW_CHANGE");
            LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button is given this fragment as its click listener in initTitle.
        if (v.getId() == ResFinder.getId("umeng_comm_back_btn")) {
            getActivity().finish();
        }
    }

    /**
     * 初始化TopBar
     */
    private void initTitle(View rootView) {
        mIndicatorListerner = new IndicatorListerner();
        mTitles = getResources().getStringArray(com.umeng.comm.common.ui.R.array.umeng_comm_prediction_titles);
        mTitleLayout = rootView.findViewById(R.id.topic_action_bar);
        mTitleLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.umeng_comm_back_btn).setOnClickListener(this);

        // View.VISIBLE equals 0, so only INVISIBLE or GONE are pushed here; a VISIBLE setting
        // leaves the button as the layout declares it.
        if (mBackButtonVisible != 0) {
            rootView.findViewById(R.id.umeng_comm_back_btn).setVisibility(mBackButtonVisible);
        }

        mTitleLayout.setVisibility(mTitleVisible);
        indicator = (MainIndicator) rootView.findViewById(R.id.umeng_comm_segment_view);
        indicator.setTabItemTitles(mTitles);
        // Every title is shown at once; the surrounding HorizontalScrollView scrolls the strip
        // when the tabs do not fit.
        indicator.setVisibleTabCount(mTitles.length);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollView);
        indicator.SetIndictorClick(mIndicatorListerner);
        // Deferred until after layout, because setScrollViewPersition needs measured tab widths
        // and before layout they read 0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                setScrollViewPersition();
            }
        });

        predictionRemarkBtn = (TextView) rootView.findViewById(R.id.prediction_remark_btn);
        predictionRemarkBtn.setVisibility(View.VISIBLE);
        predictionRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // With the first tab chosen (stateType 1) the remark button opens WEB_LINK_YCSM;
                // on any other tab it opens WEB_LINK_BDSM.
                if (stateType == 1) {
                    intent.putExtra("url", Constants.WEB_LINK_YCSM);
                } else {
                    intent.putExtra("url", Constants.WEB_LINK_BDSM);
                }
                getContext().startActivity(intent);
            }
        });

        //热度统计显示与隐藏
        feed_hide_or_show_layout = (LinearLayout) findViewById(ResFinder.getId("feed_hide_or_show_layout"));
        feed_hide_or_show_layout.setOnClickListener(feedHideOrShowListener);
        feed_hide_or_show_layout.setVisibility(View.VISIBLE);
        feed_hide_or_show = (TextView) findViewById(ResFinder.getId("feed_hide_or_show"));
        if (Constants.LIST_FEED_HIDE_OR_SHOW == 0) {
            feed_hide_or_show.setText("收起");
        } else {
            feed_hide_or_show.setText("展开");
        }

    }

    /**
     * Centres the chosen tab in the strip. For chooseBtIndex 3 and tab widths 100, 120 and 80,
     * itemWidth is 100 + 120 + 80/2 = 260, the middle of the third tab. With a strip 400 wide,
     * runWidth is 200, so it scrolls to 60. A total of 200 or less, or chooseBtIndex 0, scrolls to
     * 0. A missing child returns without scrolling.
     */
    private void setScrollViewPersition() {
        try {
            int itemWidth = 0;
            for (int i = 0; i < chooseBtIndex; i++) {
                TextView textView = (TextView) indicator.getChildAt(i);
                if (null == textView) {
                    return;
                }
                itemWidth += i == chooseBtIndex - 1 ? textView.getWidth() / 2 : textView.getWidth();
            }
            int runWidth = scrollView.getWidth() / 2;
            if (itemWidth > runWidth) {
                scrollView.scrollTo(itemWidth - runWidth, 0);
            } else {
                scrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(View rootView) {
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // While ValidationUtil.isFastigiumTime() is true, six pages on each side stay alive;
        // otherwise only one does.
        if (ValidationUtil.isFastigiumTime()) {
            mViewPager.setOffscreenPageLimit(6);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        // The child fragment manager scopes the pages to this fragment. The count comes from
        // mTitles, so the titles array must not be longer than the fragments list, or getFragment
        // throws IndexOutOfBoundsException.
        CommFragmentPageAdapter adapter = new CommFragmentPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        // This listener only logs; tab state is updated through IndicatorListerner callbacks
        // instead.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("page", "" + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicator.setViewPager(mViewPager, 2);
    }

    /**
     * 注册初始化成功与榜单重置广播
     */
    private void registerInitSuccessBroadcast() {
        // Both receivers listen on the app-wide LocalBroadcastManager and are removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("umeng.community.init.success");// 注册init action
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(mInitConfigReceiver,
                filter);

        filter.addAction("PREDICTION_LIST_RESET");// 注册榜单重置 action
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(listResetReceiver, filter);
    }

    /**
     * Refreshes the stored unread count from the global config once the community reports that
     * init has succeeded.
     */
    private BroadcastReceiver mInitConfigReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFetchUnReadMsg(CommConfig.getConfig().mMessageCount);
        }
    };
    /**
     * Redraws the badges from the stored read flags when a list reset is broadcast.
     */
    private BroadcastReceiver listResetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setBdUpdateType();
        }
    };


    @Override
    public void onFetchUnReadMsg(MessageCount unReadMsg) {
        mUnreadMsg = unReadMsg;
        int unreadNum = unReadMsg.unReadTotal;
    }

    public void setBackButtonVisibility(int visibility) {
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE
                || visibility == View.GONE) {
            mBackButtonVisible = visibility;
        }
    }

    public void setNavTitleVisibility(int visibility) {
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE
                || visibility == View.GONE) {
            mTitleVisible = visibility;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login check runs only when unread messages outnumber unread notices. For example, a
        // total of 5 with 5 notices skips it, while 5 with 3 notices runs it.
        if (mUnreadMsg.unReadTotal - mUnreadMsg.unReadNotice > 0) {
            CommonUtils.isLogin(getActivity());
        }
    }

    public void reloadSerial() {
        try {
            // Relies on position 0 holding the PredictionSearchFragment; a failed cast or any
            // other exception is printed and ignored.
            if (null != fragments && fragments.size() > 0) {
                PredictionSearchFragment searchFragment = (PredictionSearchFragment) fragments.get(0);
                searchFragment.reloadSerial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles both tab taps and pager slides the same way. Each sets chooseBtIndex to index + 1,
     * hides the heat toggle and sets stateType 1 on the first tab, opens the hot-list page on
     * index 7, and then recentres the strip.
     */
    private class IndicatorListerner implements MainIndicator.IndicatorListener {

        @Override
        public void SetItemClick() {
            // Attaches a click listener to each child the indicator currently holds, so each tab
            // knows its own index.
            int childCount = indicator.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final int index = i;
                indicator.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseBtIndex = index + 1;
                        mViewPager.setCurrentItem(index);
                        //第一页隐藏热度统计控件
                        if (index == 0) {
                            feed_hide_or_show_layout.setVisibility(View.GONE);
                            stateType = 1;
                        } else {
                            feed_hide_or_show_layout.setVisibility(View.VISIBLE);
                            stateType = 2;
                        }

                        // Index 7 is the eighth page, where the heat fragment sits; choosing it
                        // also opens the hot-list web page on top.
                        if (index == 7) {
                            jumpToListHotActivity(getContext());
                        }
                        setScrollViewPersition();
                    }
                });
            }
        }


        @Override
        public void SetItemSlideClick(int which) {
            chooseBtIndex = which + 1;
            //第一页隐藏热度统计控件
            if (feed_hide_or_show_layout != null) {
                if (which == 0) {
                    feed_hide_or_show_layout.setVisibility(View.GONE);
                    stateType = 1;
                } else {
                    feed_hide_or_show_layout.setVisibility(View.VISIBLE);
                    stateType = 2;
                }
                if (which == 7) {
                    jumpToListHotActivity(getContext());
                }
            }


            setScrollViewPersition();
        }

    }

    /**
     * Serves pages straight from the fragments list by position, with the count taken from the
     * titles.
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
     * Shortcut buttons and badges assigned in initListToolBar and read by the jumpTo methods and
     * setBdUpdateType.
     */
    private LinearLayout listPopularity;
    private LinearLayout listContinuity;
    private LinearLayout listGold;
    private LinearLayout listSerial;
    private TextView rqHasUpdate;
    private TextView zbHasUpdate;
    private TextView qbHasUpdate;

    /**
     * 注销广播
     */
    @Override
    public void onDestroy() {
        // Removes the two receivers registered in registerInitSuccessBroadcast.
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(mInitConfigReceiver);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(listResetReceiver);
        super.onDestroy();
    }

    /**
     * Static, so callers can open the hot list without a fragment instance. The URL is
     * WEB_LINK_YCTJ plus &lottery= and the current LOTTERY, plus &userId= and &access_token= when
     * someone is logged in. For example, LOTTERY "2" with user id abc appends
     * &lottery=2&userId=abc&access_token= followed by the token. No read flag or badge is touched.
     */
    public static void jumpToListHotActivity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        BaseBean user = CommConfig.getConfig().loginedUser;
        String userParam = "";
        if (null != user) {
            userParam = "&userId=" + user.id + "&access_token=" + Constants.REQUEST_ACCESS_TOKEN;
        }
        intent.putExtra("url", Constants.WEB_LINK_YCTJ + "&lottery=" + Constants.LOTTERY + userParam);
        context.startActivity(intent);
    }

    /**
     * Opens the popularity list as LIST_TYPE_RQ, then commits read flag 1 under the RQ key
     * suffixed by the lottery, for example PREDICTION_LIST_READ_RQ1 for lottery "1", and hides the
     * badge at once rather than waiting for setBdUpdateType.
     */
    public void jumpToListPopularityActivity(Context context) {
        Intent intent = new Intent(context, PredictionListActivity.class);
        CommUser user = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_RQ);
        intent.putExtra("user", user);
        context.startActivity(intent);
        SharedPreferences.Editor mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mSharedPreferences.putInt("PREDICTION_LIST_READ_RQ" + Constants.LOTTERY, 1);
        mSharedPreferences.commit();
        rqHasUpdate.setVisibility(View.GONE);
    }

    /**
     * Gold list: same steps as the popularity shortcut, using LIST_TYPE_JB, the JB read flag and
     * jbHasUpdate.
     */
    public void jumpToListGoldActivity(Context context) {
        Intent intent = new Intent(context, PredictionListActivity.class);
        CommUser user = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_JB);
        intent.putExtra("user", user);
        context.startActivity(intent);
        SharedPreferences.Editor mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mSharedPreferences.putInt("PREDICTION_LIST_READ_JB" + Constants.LOTTERY, 1);
        mSharedPreferences.commit();
        jbHasUpdate.setVisibility(View.GONE);
    }

    /**
     * Continuity list: same steps, using LIST_TYPE_LH, the LH read flag and lhHasUpdate.
     */
    public void jumpToListContinuityActivity(Context context) {
        Intent intent = new Intent(context, PredictionListActivity.class);
        CommUser user = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_LH);
        intent.putExtra("user", user);
        context.startActivity(intent);
        SharedPreferences.Editor mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mSharedPreferences.putInt("PREDICTION_LIST_READ_LH" + Constants.LOTTERY, 1);
        mSharedPreferences.commit();
        lhHasUpdate.setVisibility(View.GONE);
    }

    /**
     * Serial list: same steps, using LIST_TYPE_QB, the QB read flag and qbHasUpdate.
     */
    public void jumpToListSerialActivity(Context context) {
        Intent intent = new Intent(context, PredictionListActivity.class);
        CommUser user = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_QB);
        intent.putExtra("user", user);
        context.startActivity(intent);
        SharedPreferences.Editor mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mSharedPreferences.putInt("PREDICTION_LIST_READ_QB" + Constants.LOTTERY, 1);
        mSharedPreferences.commit();
        qbHasUpdate.setVisibility(View.GONE);
    }

    /**
     * Week list: same steps, using LIST_TYPE_ZB, the ZB read flag and zbHasUpdate.
     */
    public void jumpToListWeekActivity(Context context) {
        Intent intent = new Intent(context, PredictionListActivity.class);
        CommUser user = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_ZB);
        intent.putExtra("user", user);
        context.startActivity(intent);
        SharedPreferences.Editor mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mSharedPreferences.putInt("PREDICTION_LIST_READ_ZB" + Constants.LOTTERY, 1);
        mSharedPreferences.commit();
        zbHasUpdate.setVisibility(View.GONE);
    }

    /**
     * Month list: same steps, using LIST_TYPE_YB, the YB read flag and ybHasUpdate.
     */
    public void jumpToListMonthActivity(Context context) {
        Intent intent = new Intent(context, PredictionListActivity.class);
        CommUser user = CommConfig.getConfig().loginedUser;
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_YB);
        intent.putExtra("user", user);
        context.startActivity(intent);
        SharedPreferences.Editor mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mSharedPreferences.putInt("PREDICTION_LIST_READ_YB" + Constants.LOTTERY, 1);
        mSharedPreferences.commit();
        ybHasUpdate.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only while isFastigiumTime() is true and this fragment becomes visible, it calls
        // setUserVisibleHint(true) again on each child that already reports being visible, which
        // re-runs that child's visibility handling.
        if (ValidationUtil.isFastigiumTime()) {
            if (isVisibleToUser) {
                for (Fragment frag : fragments) {
                    if (frag.getUserVisibleHint()) {
                        frag.setUserVisibleHint(true);
                    }
                }
            }
        }
    }


    /**
     * Fetches per-list update times for the current lottery. When no baseline is stored yet, all
     * six flags reset to 0, so every badge shows. Otherwise each stored time is compared with the
     * new one as a string, and a flag resets only when the new string sorts later. The response
     * then becomes the new baseline, and the badges are redrawn.
     */
    private void getBdUpdateTime() {
        mCommunitySDK.getBdUpdateTime(Constants.LOTTERY, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(JsonResponse response) {
                // A response that handleResponseCheck flags ends the callback with no preference
                // changes.
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                JSONObject data = response.mJsonObject;
                try {

                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor mSharedPreferencesEdit = mSharedPreferences.edit();
                    String old = mSharedPreferences.getString("PREDICTION_LIST_UPDATE_TIME_" + Constants.LOTTERY, "");
                    if (data != null) {
                        try {
                            if (TextUtils.isEmpty(old)) {
                                mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_RQ" + Constants.LOTTERY, 0);
                                mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_JB" + Constants.LOTTERY, 0);
                                mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_LH" + Constants.LOTTERY, 0);
                                mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_YB" + Constants.LOTTERY, 0);
                                mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_ZB" + Constants.LOTTERY, 0);
                                mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_QB" + Constants.LOTTERY, 0);
                            } else {
                                JSONObject oldObj = new JSONObject(old);
                                // The comparison is lexicographic, so it matches chronological
                                // order only for equal-width time strings; for example, stored
                                // "0900" against new "1000" gives a negative result and resets the
                                // flag. The nb time drives the RQ (popularity) flag.
                                if (oldObj.getString("nbUpdateTime").compareTo(data.getString("nbUpdateTime")) < 0) {
                                    mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_RQ" + Constants.LOTTERY, 0);
                                }
                                if (oldObj.getString("jbUpdateTime").compareTo(data.getString("jbUpdateTime")) < 0) {
                                    mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_JB" + Constants.LOTTERY, 0);
                                }
                                if (oldObj.getString("lhUpdateTime").compareTo(data.getString("lhUpdateTime")) < 0) {
                                    mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_LH" + Constants.LOTTERY, 0);
                                }
                                if (oldObj.getString("ybUpdateTime").compareTo(data.getString("ybUpdateTime")) < 0) {
                                    mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_YB" + Constants.LOTTERY, 0);
                                }
                                if (oldObj.getString("zbUpdateTime").compareTo(data.getString("zbUpdateTime")) < 0) {
                                    mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_ZB" + Constants.LOTTERY, 0);
                                }
                                if (oldObj.getString("qbUpdateTime").compareTo(data.getString("qbUpdateTime")) < 0) {
                                    mSharedPreferencesEdit.putInt("PREDICTION_LIST_READ_QB" + Constants.LOTTERY, 0);
                                }
                            }
                            // A missing key throws JSONException before this point, so neither the
                            // flags nor the baseline are committed and the badges keep their
                            // previous state.
                            mSharedPreferencesEdit.putString("PREDICTION_LIST_UPDATE_TIME_" + Constants.LOTTERY, data.toString());
                            mSharedPreferencesEdit.commit();
                            setBdUpdateType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Exception e) {
                    Log.d("getBdUpdateTime", "获取表单更新时间出错");
                }


            }
        });
    }

    /**
     * Reads the six read flags under the current lottery's keys. A missing flag defaults to 0, so
     * a lottery with no stored flags shows all six badges. A flag of 0 shows its badge, and any
     * other value hides it.
     */
    public void setBdUpdateType() {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        Integer read_rq = mSharedPreferences.getInt("PREDICTION_LIST_READ_RQ" + Constants.LOTTERY, 0);
        Integer read_jb = mSharedPreferences.getInt("PREDICTION_LIST_READ_JB" + Constants.LOTTERY, 0);
        Integer read_lh = mSharedPreferences.getInt("PREDICTION_LIST_READ_LH" + Constants.LOTTERY, 0);
        Integer read_yb = mSharedPreferences.getInt("PREDICTION_LIST_READ_YB" + Constants.LOTTERY, 0);
        Integer read_zb = mSharedPreferences.getInt("PREDICTION_LIST_READ_ZB" + Constants.LOTTERY, 0);
        Integer read_qb = mSharedPreferences.getInt("PREDICTION_LIST_READ_QB" + Constants.LOTTERY, 0);

        if (read_rq == 0) {
            rqHasUpdate.setVisibility(View.VISIBLE);
        } else {
            rqHasUpdate.setVisibility(View.GONE);
        }
        if (read_jb == 0) {
            jbHasUpdate.setVisibility(View.VISIBLE);
        } else {
            jbHasUpdate.setVisibility(View.GONE);
        }
        if (read_lh == 0) {
            lhHasUpdate.setVisibility(View.VISIBLE);
        } else {
            lhHasUpdate.setVisibility(View.GONE);
        }
        if (read_yb == 0) {
            ybHasUpdate.setVisibility(View.VISIBLE);
        } else {
            ybHasUpdate.setVisibility(View.GONE);
        }
        if (read_zb == 0) {
            zbHasUpdate.setVisibility(View.VISIBLE);
        } else {
            zbHasUpdate.setVisibility(View.GONE);
        }
        if (read_qb == 0) {
            qbHasUpdate.setVisibility(View.VISIBLE);
        } else {
            qbHasUpdate.setVisibility(View.GONE);
        }
    }
}
