/*
 * Shows the user blacklist by reusing the base list fragment with its own layout and title bar,
 * and a BlacklistUserFgPresenter in place of the topic-based presenter. The back button goes
 * through a replaceable result listener whose default finishes the host activity.
 */
package com.umeng.comm.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.presenter.impl.ActiveUserFgPresenter;
import com.umeng.common.ui.presenter.impl.BlacklistUserFgPresenter;

public class BlacklistUserFragment extends BlacklistBaseUserFragment implements View.OnClickListener{

    protected TextView mTitleTextView;
    /**
     * The default action closes the host activity, and setOnResultListener can swap in another
     * action.
     */
    private Listeners.OnResultListener mResultListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int obj) {
            getActivity().finish();
        }
    };

    /**
     * Puts the given id in the arguments under the "user_id" key.
     */
    public static BlacklistUserFragment newInstance(String id) {
        BlacklistUserFragment fragment = new BlacklistUserFragment();
        Bundle args = new Bundle();
        args.putString("user_id", id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_blacklist_user_layout");
    }

    @Override
    protected void initWidgets() {
        // Runs the base setup first so the list, adapter and empty view exist before the title bar
        // is styled; this layout must also contain the title bar views looked up below.
        super.initWidgets();
        mRootView.findViewById(ResFinder.getId("umeng_comm_setting_back")).setOnClickListener(this);


        mTitleTextView = (TextView) mRootView.findViewById(ResFinder.getId("umeng_comm_setting_title"));
        mTitleTextView.setText(ResFinder.getString("umeng_comm_user_blacklist"));
        mTitleTextView.setTextColor(Color.parseColor("#9B9B9B"));
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The title bar background follows the theme colour from Constants.
        mRootView.findViewById(ResFinder.getId("umeng_comm_title_bar_root")).setBackgroundColor(Constants.getBgColorByTheme2());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it passes 0 to the result listener.
        if (v.getId() == ResFinder.getId("umeng_comm_setting_back")) {
            mResultListener.onResult(0);
        }
    }

    public void setOnResultListener(Listeners.OnResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    @Override
    protected ActiveUserFgPresenter createPresenters() {
        // Replaces the base presenter with one built from this view alone, so the "topic" argument
        // is not read here.
        return new BlacklistUserFgPresenter(this);
    }
}
