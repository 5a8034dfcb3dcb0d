/*
 * Shows a layout whose single button opens a hot-list web page in WebViewActivity, and records an
 * analytics event each time the fragment becomes visible to the user. onCreateView inflates the
 * layout, wires the button through bindViews and captures the child fragment manager, which
 * addFragment uses to place a child only when none exists yet.
 */
package com.galtarex.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.R;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.fragments.BaseFragment;

import java.util.List;

public class PredictionHeatFragment extends BaseFragment {

    public View rootView;

    protected CommunitySDK commSDK;

    private TextView hotButton;

    protected FragmentManager childFragmentManager = null;

    protected boolean created = false;

   /**
    * Creates the fragment without arguments. Nothing in this class reads arguments.
    */
   public static PredictionHeatFragment newInstance() {
        PredictionHeatFragment fragment = new PredictionHeatFragment();
        return fragment;
    }

    private View.OnClickListener hotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // The id check limits the listener to the list_hot view, even if it is attached
            // elsewhere.
            if (vid == R.id.list_hot) {
                jumpToListHotActivity(getContext());
            }
        }
    };

    /**
     * 绑定views
     */
    private void bindViews(View rootView) {

        hotButton=rootView.findViewById(R.id.list_hot);
        hotButton.setOnClickListener(hotClickListener);
    }

    /**
     * 跳转热榜网页
     */
    public static void jumpToListHotActivity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // 热榜
        BaseBean activityLoginUser = CommConfig.getConfig().loginedUser;
        String linkParma = "";
        if (activityLoginUser != null) {
            linkParma = "&userId=" + activityLoginUser.id + "&access_token=" + Constants.REQUEST_ACCESS_TOKEN;
        }
        String urlString = Constants.WEB_LINK_YCTJ  + "&lottery=" + Constants.LOTTERY + linkParma;
        intent.putExtra("url", urlString);
        context.startActivity(intent);

    }


    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_heat_frgm_layout");
    }

    /**
     * Adds only when the child manager holds no fragments. Otherwise the given fragment is dropped
     * without any effect. childFragmentManager is set in onCreateView, so this must not be called
     * before then.
     */
    public void addFragment(int resId, Fragment fragment) {
        FragmentTransaction transaction = childFragmentManager
                .beginTransaction();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (fragments.size() <= 0) {
            transaction.add(resId, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(ResFinder.getResourceId(
                ResFinder.ResType.LAYOUT, "prediction_heat_frgm_layout"), container, false);

        bindViews(rootView);
        // Captured after the layout is inflated so that addFragment can use it later.
        childFragmentManager = getChildFragmentManager();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The analytics event is recorded only when the fragment is becoming visible and is
        // attached, since getContext() is null otherwise.
        if (!isVisibleToUser || getContext() == null) {
            return;
        }
        Log.d("MobclickAgent", getClass().getName() + "——>event_prediction_load");
        MobclickAgent.onEvent(getContext(), "event_prediction_load", "loading:" + getClass().getName());
    }

}
