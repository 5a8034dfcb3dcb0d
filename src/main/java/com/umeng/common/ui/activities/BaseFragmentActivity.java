package com.umeng.common.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity holding fragments in one container: add one, replace the container's content, or
 * show one while hiding the one shown before.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected int mFragmentContainer;
    protected Fragment mCurrentFragment;

    public void setFragmentContainerId(int container) {
        mFragmentContainer = container;
    }

    public void addFragment(int container, Fragment fragment) {
        mFragmentContainer = container;
        if (!fragment.isAdded()) {
            // The screen's first fragment takes the place of those that a recreated screen restored.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment == null) {
                transaction.replace(container, fragment, fragment.getClass().getName());
            } else {
                transaction.add(container, fragment, fragment.getClass().getName());
            }
            transaction.commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(mFragmentContainer, fragment)
                .commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    public void showFragment(Fragment fragment) {
        // The current fragment is added, or its add is still pending after addFragment.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null && mCurrentFragment.isAdded()) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(mFragmentContainer, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment).commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    public void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
