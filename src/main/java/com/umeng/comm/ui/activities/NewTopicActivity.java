/*
 * Topic screen that reuses the base class's five-page layout but only ever fills page 0 with a
 * favorites list.
 */
package com.umeng.comm.ui.activities;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.umeng.comm.ui.fragments.FavoritesFragment;
import com.umeng.common.ui.activities.MyTopicBaseActivity;

public class NewTopicActivity extends MyTopicBaseActivity {

	@Override
	public void showFragment() {
		// 默认显示第一个Fragment
		if (mFragments[0] == null) {
			FavoritesFragment favoritesFragment = new FavoritesFragment();
			mFragments[0] = favoritesFragment;
		}
		if(mFragments[0] != null){
			showFragment(mFragments[0]);
		}
		mFragmentContainerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void initParams() {
		// Five dots and five fragment slots; only slot 0 is populated here.
		mDots = new View[5];
		mFragments = new Fragment[5];
	}
	
}
