/*
 * Hosts a user's bill list: onCreate reads the "user" extra, inflates the layout and calls
 * initView. initView wires the back button and then calls initFragment, which hands the same user
 * to a BillListFragment in the container.
 */
package com.galtarex.user;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galtarex.income.BillListFragment;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;

public class MyIncomeActivity extends BaseFragmentActivity{
	protected CommunitySDK sdk;
	protected CommUser user;
	private LinearLayout returnButton;
	private BillListFragment billListFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sdk = CommunityFactory.getCommSDK(getApplicationContext());
		// The launching Intent must carry extras; otherwise getExtras() is null and this line
		// throws. A missing "user" key leaves user null, and that null is passed to the fragment
		// unchecked.
		user = getIntent().getExtras().getParcelable("user");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResFinder.getLayout("my_income_home_layout"));
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		//返回按钮
		returnButton = (LinearLayout) findViewById(ResFinder.getId("button_return"));
		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyIncomeActivity.this.finish();
			}
		});
		initFragment();
	}
	
	/**
	 * 初始化账单列表的fragment
	 */
	public void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", user);
		billListFragment = new BillListFragment();
		billListFragment.setArguments(bundle);
		addFragment(ResFinder.getId("my_bill_list_fragment_container"), billListFragment);
	}
}
