package com.umeng.common.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.umeng.common.ui.presenter.BasePresenter;
import com.umeng.common.ui.util.ViewFinder;

/**
 * Base of the community fragments: inflates {@link #getFragmentLayout()}, sets up the widgets,
 * then creates the presenter (unless one exists already) and attaches it.
 *
 * @param <D> the data the fragment shows
 * @param <P> its presenter
 */
public class BaseFragment<D, P extends BasePresenter> extends Fragment {

    protected View mRootView;
    protected P mPresenter;
    protected ViewFinder mViewFinder;

    protected int getFragmentLayout() {
        return 0;
    }

    protected void initWidgets() {
    }

    protected P createPresenters() {
        return null;
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // A subclass may have inflated and set up its own root view already.
            mRootView = inflater.inflate(getFragmentLayout(), container, false);
            mViewFinder = new ViewFinder(mRootView);
            initWidgets();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        if (mPresenter != null) {
            mPresenter.attach(getActivity());
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
