/*
 * Hosts six prediction-list tabs in one container, creating each child fragment the first time its
 * tab is chosen and afterwards only hiding and showing it. onCreateView reads the arguments and
 * inflates the layout, then runs initViews, which wires the tabs, sets the container id and asks
 * the server for per-list update times, and then initFragment, which gets the child fragment
 * manager and adds the starting child. Per-lottery read flags in the default SharedPreferences
 * hold 0 for unread and 1 for read. A tab click sets its flag to 1, a newer server time for a read
 * list sets it back to 0, and either change is announced by a local broadcast.
 */
package com.galtarex.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预测列表tab页
 */
public class PredictionListTabFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; initViews looks up every tab view inside it.
     */
    public View mRootView;

    /**
     * List type now shown. It starts from the "LIST_TYPE " argument and is replaced by the number
     * in a clicked tab's tag.
     */
    Integer listType = 0;
    CommUser user;
    /**
     * Suffix of every preference key, so read flags and stored times are kept separately per
     * lottery. A missing argument leaves it null, and initFragment and getBdUpdateTime then put
     * Constants.LOTTERY back.
     */
    String lottery = Constants.LOTTERY;

    /**
     * Each child stays null until its tab is first shown; after that the same instance is reused,
     * so its state survives tab switches.
     */
    private PredictionSerialFragment rqFragment = null; //慢报列表
    private PredictionGoldListFragment jbFragment = null; //胆列表
    private PredictionListTabFragment2 lhFragment = null; //稳倍列表
    private PredictionMonthListFragment ybFragment = null; //月表
    private PredictionWeekListFragment zbFragment = null; //周表
    private PredictionSerialListFragment qbFragment = null; //期表
    /**
     * Child fragment manager, set in initFragment; addFragment and replaceFragment need it to be
     * set first.
     */
    protected FragmentManager fragmentManager = null;
    /**
     * Visible child; the next addFragment or replaceFragment hides it before showing another.
     */
    public Fragment currentFragment;

    /**
     * mTabLayouts and mTabNames are filled in the same order (rq, jb, lh, yb, zb, qb), because
     * setTabSelected colours mTabNames by the index of the clicked layout in mTabLayouts.
     */
    private List<LinearLayout> mTabLayouts; //tab的布局
    private List<TextView> mTabNames; //tab名

    /**
     * Stays 0 until initViews sets it; ensureContainerId rejects any value of 0 or below.
     */
    protected int fragmentContainerId;

    protected Drawable selectedBackground; //选中背景
    protected Drawable unselectedBackground; //未选背景

    protected CommunitySDK sdk;

    /**
     * Finds the clicked tab, shows its child (creating it on first use), marks that list as read
     * and broadcasts the new list type.
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout view = (LinearLayout) v;

            SharedPreferences preferences_update_time = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor_update_time = preferences_update_time.edit();

            // All six flags are read before the loop; a key that was never written counts as 0,
            // which is unread.
            Integer isReadJb = preferences_update_time.getInt("PREDICTION_LIST_READ_JB" + lottery, 0);
            Integer isReadLh = preferences_update_time.getInt("PREDICTION_LIST_READ_LH" + lottery, 0);
            Integer isReadYb = preferences_update_time.getInt("PREDICTION_LIST_READ_YB" + lottery, 0);
            Integer isReadZb = preferences_update_time.getInt("PREDICTION_LIST_READ_ZB" + lottery, 0);
            Integer isReadQb = preferences_update_time.getInt("PREDICTION_LIST_READ_QB" + lottery, 0);
            Integer isReadRq = preferences_update_time.getInt("PREDICTION_LIST_READ_RQ" + lottery, 0);

            boolean clearDot = false;
            for (int i = 0; i < mTabLayouts.size(); i++) {
                LinearLayout currentTab = mTabLayouts.get(i);
                // Tabs are matched by view id, and the layout's tag carries the list type as text:
                // a tag "2" gives listType 2. A tag that is not a number makes parseInt throw.
                if (view.getId() == currentTab.getId()) {
                    listType = Integer.parseInt((String) currentTab.getTag());
                    setTabSelected(i);
                    if (listType.equals(Constants.LIST_TYPE_JB)) {
                        // The first click creates the child with this fragment's own arguments and
                        // adds it; later clicks only show the cached instance through
                        // switchFragment.
                        if (jbFragment == null) {
                            jbFragment = new PredictionGoldListFragment();
                            jbFragment.setArguments(getArguments());
                            addFragment(fragmentContainerId, jbFragment);
                        } else {
                            switchFragment(jbFragment);
                        }
                        jbFragment.setUserVisibleHint(true);
                        // Only a flag still at 0 sets clearDot, so clicking a list already read
                        // writes nothing and sends no reset broadcast.
                        if (isReadJb == 0){
                            clearDot = true;
                            editor_update_time.putInt("PREDICTION_LIST_READ_JB" + lottery, 1);
                            editor_update_time.commit();
                        }
                    } else if (listType.equals(Constants.LIST_TYPE_LH)) {
                        if (lhFragment == null) {
                            lhFragment = new PredictionListTabFragment2();
                            lhFragment.setArguments(getArguments());
                            addFragment(fragmentContainerId, lhFragment);
                        } else {
                            switchFragment(lhFragment);
                        }
                        lhFragment.setUserVisibleHint(true);
                        if (isReadLh == 0){
                            clearDot = true;
                            editor_update_time.putInt("PREDICTION_LIST_READ_LH" + lottery, 1);
                            editor_update_time.commit();
                        }
                    } else if (listType.equals(Constants.LIST_TYPE_YB)) {
                        if (ybFragment == null) {
                            ybFragment = new PredictionMonthListFragment();
                            ybFragment.setArguments(getArguments());
                            addFragment(fragmentContainerId, ybFragment);
                        } else {
                            switchFragment(ybFragment);
                        }
                        ybFragment.setUserVisibleHint(true);
                        if (isReadYb == 0){
                            clearDot = true;
                            editor_update_time.putInt("PREDICTION_LIST_READ_YB" + lottery, 1);
                            editor_update_time.commit();
                        }
                    }else if (listType.equals(Constants.LIST_TYPE_ZB)) {
                        if (zbFragment == null) {
                            zbFragment = new PredictionWeekListFragment();
                            zbFragment.setArguments(getArguments());
                            addFragment(fragmentContainerId, zbFragment);
                        } else {
                            switchFragment(zbFragment);
                        }
                        zbFragment.setUserVisibleHint(true);
                        if (isReadZb == 0){
                            clearDot = true;
                            editor_update_time.putInt("PREDICTION_LIST_READ_ZB" + lottery, 1);
                            editor_update_time.commit();
                        }
                    }else if (listType.equals(Constants.LIST_TYPE_QB)) {
                        if (qbFragment == null) {
                            qbFragment = new PredictionSerialListFragment();
                            qbFragment.setArguments(getArguments());
                            addFragment(fragmentContainerId, qbFragment);
                        } else {
                            switchFragment(qbFragment);
                        }
                        qbFragment.setUserVisibleHint(true);
                        if (isReadQb == 0){
                            clearDot = true;
                            editor_update_time.putInt("PREDICTION_LIST_READ_QB" + lottery, 1);
                            editor_update_time.commit();
                        }
                    }else if (listType.equals(Constants.LIST_TYPE_RQ)) {
                        if (rqFragment == null) {
                            rqFragment = new PredictionSerialFragment();
                            rqFragment.setArguments(getArguments());
                            addFragment(fragmentContainerId, rqFragment);
                        } else {
                            switchFragment(rqFragment);
                        }
                        rqFragment.setUserVisibleHint(true);
                        if (isReadRq == 0){
                            clearDot = true;
                            editor_update_time.putInt("PREDICTION_LIST_READ_RQ" + lottery, 1);
                            editor_update_time.commit();
                        }
                    }

                    // The extra key "LIST_TYPE " ends with a space, the same spelling onCreateView
                    // reads, so receivers must use it exactly. This broadcast goes out on every
                    // matched click, read or not.
                    Intent listTypeIntent = new Intent();
                    listTypeIntent.setAction("PREDICTION_LIST_TYPE_CHANGE");
                    listTypeIntent.putExtra("LIST_TYPE ", listType);
                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(listTypeIntent);
                    // A view id matches at most one tab, so the search stops at the first match.
                    break;
                }
            }

            // Sent at most once per click, and only when this click turned an unread flag into
            // read.
            if (clearDot){
                Intent intent = new Intent();
                intent.setAction("PREDICTION_LIST_RESET");
                LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
            }
        }
    };

    /**
     * Fetches the server's update times for the current lottery and compares them with the JSON
     * kept from the last fetch. Lists updated since then that were marked read go back to unread,
     * and the new JSON is stored for the next comparison.
     */
    private void getBdUpdateTime() {
        if (lottery == null) {
            lottery = Constants.LOTTERY;
        }
        sdk.getBdUpdateTime(lottery, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(JsonResponse response) {
                // Returns early when handleResponseComm returns true; only a false result goes on
                // to the JSON handling.
                boolean success = NetworkUtils.handleResponseComm(response);
                if (success) {
                    return;
                }
                JSONObject mJsonObject = response.mJsonObject;
                try {
                    SharedPreferences preferences_update_time = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor_update_time = preferences_update_time.edit();
                    String time_old = preferences_update_time.getString("PREDICTION_LIST_UPDATE_TIME_" + lottery, "");
                    // With no JSON body nothing is written, so the stored times and flags stay as
                    // they were.
                    if (mJsonObject != null) {
                        try {
                            // With no stored times yet, the JB, LH, YB, ZB and QB flags are set to
                            // 0 and no broadcast is sent.
                            if (TextUtils.isEmpty(time_old)) {
                                editor_update_time.putInt("PREDICTION_LIST_READ_JB" + lottery, 0);
                                editor_update_time.putInt("PREDICTION_LIST_READ_LH" + lottery, 0);
                                editor_update_time.putInt("PREDICTION_LIST_READ_YB" + lottery, 0);
                                editor_update_time.putInt("PREDICTION_LIST_READ_ZB" + lottery, 0);
                                editor_update_time.putInt("PREDICTION_LIST_READ_QB" + lottery, 0);
                            } else {
                                JSONObject mJsonOld = new JSONObject(time_old);

                                Integer isReadJb = preferences_update_time.getInt("PREDICTION_LIST_READ_JB" + lottery, 0);
                                Integer isReadLh = preferences_update_time.getInt("PREDICTION_LIST_READ_LH" + lottery, 0);
                                Integer isReadYb = preferences_update_time.getInt("PREDICTION_LIST_READ_YB" + lottery, 0);
                                Integer isReadZb = preferences_update_time.getInt("PREDICTION_LIST_READ_ZB" + lottery, 0);
                                Integer isReadQb = preferences_update_time.getInt("PREDICTION_LIST_READ_QB" + lottery, 0);

                                boolean changed = false;
                                // Times are compared as strings, so the order is lexicographic:
                                // stored "0905" against new "0930" is negative, and a JB list
                                // marked read becomes unread. A flag still at 0 is left alone. A
                                // missing key makes getString throw JSONException, which skips the
                                // commit, so no pending edit is written and the old stored time is
                                // kept.
                                if (isReadJb == 1 && mJsonOld.getString("jbUpdateTime").compareTo(mJsonObject.getString("jbUpdateTime")) < 0){
                                    editor_update_time.putInt("PREDICTION_LIST_READ_JB" + lottery, 0);
                                    changed = true;
                                }
                                if (isReadLh == 1 && mJsonOld.getString("lhUpdateTime").compareTo(mJsonObject.getString("lhUpdateTime")) < 0){
                                    editor_update_time.putInt("PREDICTION_LIST_READ_LH" + lottery, 0);
                                    changed = true;
                                }
                                if (isReadYb == 1 && mJsonOld.getString("ybUpdateTime").compareTo(mJsonObject.getString("ybUpdateTime")) < 0){
                                    editor_update_time.putInt("PREDICTION_LIST_READ_YB" + lottery, 0);
                                    changed = true;
                                }
                                if (isReadZb == 1 && mJsonOld.getString("zbUpdateTime").compareTo(mJsonObject.getString("zbUpdateTime")) < 0){
                                    editor_update_time.putInt("PREDICTION_LIST_READ_ZB" + lottery, 0);
                                    changed = true;
                                }
                                if (isReadQb == 1 && mJsonOld.getString("qbUpdateTime").compareTo(mJsonObject.getString("qbUpdateTime")) < 0){
                                    editor_update_time.putInt("PREDICTION_LIST_READ_QB" + lottery, 0);
                                    changed = true;
                                }

                                // One reset broadcast covers any number of lists that became
                                // unread.
                                if (changed){
                                    Intent intent = new Intent();
                                    intent.setAction("PREDICTION_LIST_RESET");
                                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                                }
                            }
                            // Runs in both branches, so the next fetch compares against this
                            // response.
                            editor_update_time.putString("PREDICTION_LIST_UPDATE_TIME_" + lottery, mJsonObject.toString());
                            editor_update_time.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any other failure in this callback is only logged.
                    Log.d("getBdUpdateTime", "获取表单更新时间出错");
                }
            }
        });
    }

    /**
     * 没有container id则抛出异常
     */
    private void ensureContainerId() {
        // replaceFragment calls this first, so switching tabs before initViews has set the id
        // throws instead of adding into an invalid container.
        if (fragmentContainerId <= 0) {
            throw new RuntimeException("在调用replaceFragment函数之前请调用setFragmentContainerId"
                    + "函数来设置fragment container id");
        }
    }

    private void initViews() {
        // Shared by setTabSelected and setSelectedListType for the highlighted and plain tab
        // looks.
        selectedBackground = getResources().getDrawable(R.drawable.umeng_comm_members_button_bg3);
        unselectedBackground = getResources().getDrawable(R.drawable.umeng_comm_members_button_bg4);

        mTabLayouts = new ArrayList<LinearLayout>();
        LinearLayout rqLayout = (LinearLayout) mRootView.findViewById(ResFinder.getId("list_name_rq_layout"));
        mTabLayouts.add(rqLayout);
        LinearLayout jbLayout = (LinearLayout) mRootView.findViewById(ResFinder.getId("list_name_jb_layout"));
        mTabLayouts.add(jbLayout);
        LinearLayout lhLayout = (LinearLayout) mRootView.findViewById(ResFinder.getId("list_name_lh_layout"));
        mTabLayouts.add(lhLayout);
        LinearLayout ybLayout = (LinearLayout) mRootView.findViewById(ResFinder.getId("list_name_yb_layout"));
        mTabLayouts.add(ybLayout);
        LinearLayout zbLayout = (LinearLayout) mRootView.findViewById(ResFinder.getId("list_name_zb_layout"));
        mTabLayouts.add(zbLayout);
        LinearLayout qbLayout = (LinearLayout) mRootView.findViewById(ResFinder.getId("list_name_qb_layout"));
        mTabLayouts.add(qbLayout);

        // All six layouts share one listener, which tells them apart by view id.
        for (LinearLayout tab : mTabLayouts) {
            tab.setOnClickListener(mTabClickListener);
        }

        mTabNames = new ArrayList<>();
        mTabNames.add((TextView) mRootView.findViewById(ResFinder.getId("list_name_rq")));
        mTabNames.add((TextView) mRootView.findViewById(ResFinder.getId("list_name_jb")));
        mTabNames.add((TextView) mRootView.findViewById(ResFinder.getId("list_name_lh")));
        mTabNames.add((TextView) mRootView.findViewById(ResFinder.getId("list_name_yb")));
        mTabNames.add((TextView) mRootView.findViewById(ResFinder.getId("list_name_zb")));
        mTabNames.add((TextView) mRootView.findViewById(ResFinder.getId("list_name_qb")));

        // Must be set before initFragment, whose addFragment call uses this id. getBdUpdateTime
        // then starts the asynchronous fetch of update times.
        fragmentContainerId = ResFinder.getId("list_fragment_container2");
        getBdUpdateTime();
    }

    /**
     * 切换到目标fragment：隐藏当前fragment，未添加过则添加，否则显示
     */
    public void replaceFragment(int containerId, Fragment targetFragment) {
        // Switching to the fragment already shown does nothing.
        ensureContainerId();
        if (currentFragment != targetFragment) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            // Children are tagged with their class name, so this lookup finds an instance added
            // earlier. For example, going from jb to an lh added before hides jb, shows lh and
            // adds nothing.
            Fragment fragment = fragmentManager
                    .findFragmentByTag(targetFragment.getClass().getName());
            if (fragment == null) {
                fragmentTransaction.add(containerId, targetFragment,
                        targetFragment.getClass().getName());
            } else {
                fragmentTransaction.show(targetFragment);
            }
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, at the cost of losing the change if the fragment is recreated.
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = targetFragment;
        }
    }

    /**
     * Needs the container id set by initViews. It creates and adds only the child for the starting
     * listType. A listType equal to none of the six constants adds nothing, and the container
     * stays empty until a tab is clicked.
     */
    public void initFragment() {
        if (lottery == null) {
            lottery = Constants.LOTTERY;
        }

        fragmentManager = getChildFragmentManager();

        if (listType == Constants.LIST_TYPE_JB) {
            jbFragment = new PredictionGoldListFragment();
            jbFragment.setArguments(getArguments());
            addFragment(fragmentContainerId, jbFragment);
            jbFragment.setUserVisibleHint(true);
        } else if (listType == Constants.LIST_TYPE_LH) {
            lhFragment = new PredictionListTabFragment2();
            lhFragment.setArguments(getArguments());
            addFragment(fragmentContainerId, lhFragment);
            lhFragment.setUserVisibleHint(true);
        } else if (listType == Constants.LIST_TYPE_YB) {
            ybFragment = new PredictionMonthListFragment();
            ybFragment.setArguments(getArguments());
            addFragment(fragmentContainerId, ybFragment);
            ybFragment.setUserVisibleHint(true);
        } else if (listType == Constants.LIST_TYPE_ZB) {
            zbFragment = new PredictionWeekListFragment();
            zbFragment.setArguments(getArguments());
            addFragment(fragmentContainerId, zbFragment);
            zbFragment.setUserVisibleHint(true);
        } else if (listType == Constants.LIST_TYPE_QB) {
            qbFragment = new PredictionSerialListFragment();
            qbFragment.setArguments(getArguments());
            addFragment(fragmentContainerId, qbFragment);
            qbFragment.setUserVisibleHint(true);
        } else if (listType == Constants.LIST_TYPE_RQ) {
            rqFragment = new PredictionSerialFragment();
            rqFragment.setArguments(getArguments());
            addFragment(fragmentContainerId, rqFragment);
            rqFragment.setUserVisibleHint(true);
        }
        // Highlights by list type through the name views' tags, because no tab index is known at
        // this point.
        setSelectedListType(listType);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be present. getInt returns 0 when "LIST_TYPE " is absent, and that key
        // also ends with a space.
        Bundle args = getArguments();
        user = (CommUser) args.getParcelable("LIST_USER");
        lottery = args.getString("LIST_LOTTERY");
        listType = args.getInt("LIST_TYPE ");

        mRootView = inflater.inflate(
                ResFinder.getResourceId(ResFinder.ResType.LAYOUT,
                        "prediction_list_frgm_layout"), container, false);

        sdk = CommunityFactory.getCommSDK(getContext());

        // initViews runs first because it sets the container id that initFragment uses to add the
        // first child.
        initViews();
        initFragment();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * 添加fragment，隐藏当前fragment并设为当前
     */
    public void addFragment(int containerId, Fragment fragment) {
        // Adds without checking for an existing tag. Callers use it only while their cached child
        // is still null and use switchFragment after that.
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.add(containerId, fragment, fragment.getClass().getName());
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * Works by index: the name at position turns white on the selected background, and all others
     * turn grey on the plain one. A position out of range leaves every tab plain.
     */
    protected void setTabSelected(int position) {
        for (int i = 0; i < mTabNames.size(); i++) {
            if (i == position) {
                mTabNames.get(i).setTextColor(Color.WHITE);
                mTabNames.get(i).setBackgroundDrawable(selectedBackground);
            } else {
                mTabNames.get(i).setTextColor(Color.parseColor("#656363"));
                mTabNames.get(i).setBackgroundDrawable(unselectedBackground);
            }
        }
    }

    /**
     * Matches each name view by the list type in its tag, not by index. A tag that is missing or
     * not numeric throws inside the try, so that tab keeps its current look and the loop goes on.
     */
    protected void setSelectedListType(int listType) {
        Log.d("listType", "listType="+listType);
        for (int i = 0; i < mTabNames.size(); i++) {
            try{
                Integer currentTabType = Integer.valueOf(Integer.parseInt(
                        (String) mTabNames.get(i).getTag()));
                if (currentTabType == listType) {
                    mTabNames.get(i).setTextColor(Color.WHITE);
                    mTabNames.get(i).setBackgroundDrawable(selectedBackground);
                } else {
                    mTabNames.get(i).setTextColor(Color.parseColor("#656363"));
                    mTabNames.get(i).setBackgroundDrawable(unselectedBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在fragment容器中切换到目标fragment
     */
    public void switchFragment(Fragment targetFragment) {
        // Uses the container id that initViews set.
        replaceFragment(fragmentContainerId, targetFragment);
    }
}
