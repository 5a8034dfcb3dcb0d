/*
 * Pager adapter over a copy of a caller-supplied fragment list. replaceFragments swaps the list
 * and notifies the pager. setFragments swaps the list and marks each position for reload without
 * notifying. instantiateItem consumes those marks: when the fragment the state adapter hands back
 * is not the list's entry, it swaps the list's fragment in under the old tag, once per position.
 * getItemPosition returns POSITION_NONE, so every notify rebuilds all pages.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment适配器
 * 
 */
public class FragmentTabAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Maps a position to a pending-reload flag; true means the next instantiateItem at that
	 * position swaps in the list's fragment.
	 */
	private HashMap<Integer, Boolean> reloadFlags = new HashMap<Integer, Boolean>();
	private FragmentManager fragmentManager;
	private Context context;

	public FragmentTabAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		fragmentManager = fm;
		this.reloadFlags.clear();
		this.fragments.clear();
		this.context = context;
		if (fragments != null) {
			this.fragments.addAll(fragments);
		}
	}

	public List<Fragment> getFragments() {
		return this.fragments;
	}

	/**
	 * 替换
	 * 
	 * @param fragments
	 */
	public void replaceFragments(List<Fragment> fragments) {
		this.reloadFlags.clear();
		this.fragments.clear();
		if (fragments != null) {
			this.fragments.addAll(fragments);
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置并标记为需要重新加载
	 * 
	 * @param fragments
	 */
	public void setFragments(List<Fragment> fragments) {
		// Unlike replaceFragments, this does not call notifyDataSetChanged; the marks take effect
		// only when the pager next instantiates each position.
		this.fragments.clear();
		if (fragments != null) {
			this.fragments.addAll(fragments);
		}
		this.reloadFlags.clear();
		for (int i = 0; i < this.fragments.size(); i++) {
			this.reloadFlags.put(i, true);
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		if (this.fragments.size() < position) {
			return null;
		}
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		Boolean reload = reloadFlags.get(position);
		// The swap happens only when the position is flagged and the returned fragment is a
		// different object. One transaction removes the old fragment and adds the new one to the
		// same container under the old tag. The flag is then cleared, so later instantiations keep
		// the new fragment.
		if (reload != null && reload && fragment != getItem(position)) {
			String tag = fragment.getTag();
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.remove(fragment);
			fragment = getItem(position);
			trans.add(container.getId(), fragment, tag);
			trans.attach(fragment);
			trans.commit();
			reloadFlags.put(position, false);
		}
		return fragment;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		try {
			// Exceptions while restoring saved state are swallowed, so the pager starts without
			// its saved pages instead of crashing.
			super.restoreState(state, loader);
		} catch (Exception e) {
			// 忽略恢复状态时的异常
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
