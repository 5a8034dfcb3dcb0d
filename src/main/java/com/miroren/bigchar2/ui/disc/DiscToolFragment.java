/*
 * Hosts a two-page ViewPager with lazily created, cached child fragments and two text tabs.
 * onCreateView inflates rootView2 and builds viewFinder before initWidgets, which finds the tabs,
 * builds the pager and styles page 0. Swipes and tab clicks both end in onPageSelected, which
 * restyles the tabs, records currentTab and sets their selected flags. getShareBitmap renders the
 * content area with a watermark for sharing.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.GaolatHowDowloadActivity;
import com.miroren.bigchar2.uibase.BaseFragment2;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.util.ViewFinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class DiscToolFragment extends BaseFragment2
{

	DiscFragment firstFragment;
	ToolboardFragment2 secondFragment;
	private ViewPager pager;
	private TextView discTab;
	private TextView toolTab;
	private FragmentPagerAdapter pagerAdapter;
	private int screenWidth;
	/**
	 * Page the cursor was last computed for; starts at 0.
	 */
	private int currentTab;
	private View tabCursor;
	private int cursorOffset;
	protected ViewFinder viewFinder;
	protected View rootView2;

	private void initViewPager() {
		pager = (ViewPager) rootView2.findViewById(R.id.disc_tool_root_container);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					discTab.setTextColor(Color.parseColor("#ec292d"));
					discTab.setTextSize(22);
					discTab.setSelected(true);
					discTab.getPaint().setFakeBoldText(true);
					toolTab.setTextColor(Color.GRAY);
					toolTab.setTextSize(18);
					toolTab.setSelected(false);
					toolTab.getPaint().setFakeBoldText(false);
				}else {
					discTab.setTextColor(Color.GRAY);
					discTab.setTextSize(18);
					discTab.setSelected(false);
					discTab.getPaint().setFakeBoldText(false);
					toolTab.setTextColor(Color.parseColor("#ec292d"));
					toolTab.setTextSize(22);
					toolTab.setSelected(true);
					toolTab.getPaint().setFakeBoldText(true);
				}
				// Cursor math reads currentTab before moveTabCurosr overwrites it.
				moveTabCurosr(position);
				changeSelectedTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Clear fragments the child manager still holds so the adapter starts fresh
		 Class<? extends FragmentManager> managerClass = getChildFragmentManager().getClass(); 
		    // Clears the child manager's private mAdded list and mActive map by reflection. On any
		    // failure the stack trace is printed and setup continues.
		    try { 
		        Field field1 = managerClass.getDeclaredField("mAdded"); 
		        field1.setAccessible(true); 
		        ArrayList<Fragment> list = (ArrayList<Fragment>) field1.get(getChildFragmentManager()); 
		        list.clear(); 
		        Field field2 = managerClass.getDeclaredField("mActive"); 
		        field2.setAccessible(true); 
		        HashMap<String,Fragment> map =(HashMap<String,Fragment>) field2.get(getChildFragmentManager()); 
		        if(map!=null){ 
		            map.clear(); 
		        } 
		    } catch (Exception e) { 
		        e.printStackTrace(); 
		    } 
		// Two pages are created through getFragment; the adapter calls getItem only when the
		// manager holds no fragment for a position.
		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			
			@Override
			public int getCount() {
				return 2;
			}
			
			@Override
			public Fragment getItem(int position) {
				return getFragment(position);
			}
		};
		
		pager.setAdapter(pagerAdapter);
		
		}

	/**
	 * Only updates the selected flags and never moves the pager, so calling it from onPageSelected
	 * does not re-enter a page change.
	 */
	private void changeSelectedTab(int position) {
		discTab.setSelected(position == 0);
		toolTab.setSelected(position == 1);
	}
	
	/**
	 * Positions 0 and 1 return their cached instances, and anything else returns null. The first
	 * page receives toolTab, so initWidgets looks up the tabs before the pager is built.
	 */
	private Fragment getFragment(int position) {
		if (position == 0) {
			if (firstFragment == null) {
				firstFragment = new DiscFragment();
				firstFragment.setToolTextView(toolTab);
			}
			return firstFragment;
		} else if (position == 1) {
			if (secondFragment == null) {
				secondFragment = new ToolboardFragment2();
			}
			return secondFragment;
		}
		return null;
	}
	
	/**
	 * Worked example: with cursorOffset 0 and 80dp at 240px, going from tab 1 to tab 0 yields
	 * fromX 240 and toX 0. The method returns immediately when the position is unchanged.
	 */
	private void moveTabCurosr(int position) {
		if (currentTab == position) {
			return;
		}
		float fromX = 0, toX = 0;
		fromX = currentTab == 0 ? cursorOffset : CommonUtils.dip2px(
				getActivity(), 80) + 3 * cursorOffset;
		toX = position == 0 ? cursorOffset : CommonUtils.dip2px(getActivity(),
				80) + 3 * cursorOffset;
		currentTab = position;
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
		anim.setDuration(180);
		anim.setFillAfter(true);
	}
	
	
	/**
	 * Unchecked cast to the caller's type; a mismatch throws ClassCastException at the assignment.
	 */
	protected <V extends View> V findViewById(int id) {
		return (V) viewFinder.findViewById(id);
	}
	
	/**
	 * Page 0 styling for startup, because the listener fires only on a page selection.
	 */
	public void initSwitchView(){
		discTab.setTextColor(Color.parseColor("#ec292d"));
		discTab.setTextSize(22);
		discTab.setSelected(true);
		discTab.getPaint().setFakeBoldText(true);
		toolTab.setTextColor(Color.GRAY);
		toolTab.setTextSize(18);
		toolTab.setSelected(false);
		toolTab.getPaint().setFakeBoldText(false);
	}
	
	protected void initWidgets() {
		screenWidth = DeviceUtils.getScreenSize(getActivity()).x;
		discTab = (TextView) findViewById(ResFinder.getId("disc_tab_bt"));
		discTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});
		
		toolTab = (TextView) findViewById(ResFinder.getId("tool_tab_bt"));
		toolTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});

		tabCursor = findViewById(ResFinder.getId("umeng_comm_tab_cursor"));
		
		initViewPager();
		initSwitchView();
		
		// Share button removed; the record button is shown and launches GaolatHowDowloadActivity
		// through the fragment's startActivity.
		rootView2.findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
		
		View downView = rootView2.findViewById(R.id.actionbar_record_bt);
		downView.setVisibility(View.VISIBLE);
		downView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity().getApplicationContext(), GaolatHowDowloadActivity.class);
				startActivity(intent);
			}
		});
	}
	

	@Override
	protected Bitmap getShareBitmap() {
		// 将当前窗口的布局转换为bitmap
		View root = rootView2.findViewById(R.id.contentLayout);
		// Zero before layout, which Bitmap.createBitmap rejects with IllegalArgumentException.
		int width = root.getWidth();
		int height = root.getHeight();

		// RGB_565 uses 2 bytes per pixel without alpha.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		BitMapUtils.drawWatermark(canvas);

		return bitmap;
	}

	@Override
	protected String getTitle() {
		// DESHelper.decrypt output followed by the literal 工具.
		return DESHelper.decrypt("") + "工具";
	}
	
	@Override
	protected View createContentView() {
		return getActivity().getLayoutInflater().inflate(R.layout.activity_singlepane_disc, null);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A null parent means the root's XML layout params are not applied against container.
		rootView2 = inflater.inflate(R.layout.activity_singlepane_disc, null);
		viewFinder = new ViewFinder(rootView2);
		initWidgets();
		
		return rootView2;
	}

}
