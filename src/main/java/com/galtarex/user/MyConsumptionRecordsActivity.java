/*
 * Shows a user's consumption records filtered by type. onCreate gets the SDK and the user from the
 * Intent, inflates the layout and calls initView, which builds the type spinner and adds the first
 * ConsumptionFragment. Each different spinner choice stores its position in typeIndex, and
 * reLoadFragment puts in a new fragment carrying the user and that index.
 */
package com.galtarex.user;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galtarex.consumption.ConsumptionFragment;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;

public class MyConsumptionRecordsActivity  extends BaseFragmentActivity {

	protected CommUser user;
	protected CommunitySDK sdk;
	private LinearLayout returnButton;

	private Spinner typeSpinner;
	public int listType;
	Integer typeIndex = null;

	private ConsumptionFragment recordsFragment = null;

	/**
	 * 初始化各个控件
	 *
	 */
	private void initView() {
		returnButton = (LinearLayout) findViewById(ResFinder.getId("button_return"));
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		typeSpinner = (Spinner) findViewById(ResFinder.getId("my_bill_type_spinner"));
		// Set to 0 before the listener is attached, so the callback from setSelection(0) sees no
		// change and no second fragment is built.
		typeIndex = 0;
		// 建立数据源
		String[] arrTyp = {"全部", "打赏", "购买有偿贴", "购买VIP",
				"包月看帖", "充值金币", "系统分成"};

		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_one, arrTyp);
		_Adapter.setDropDownViewResource(R.layout.my_drop_down_item_one);

		typeSpinner.setAdapter(_Adapter);
		typeSpinner.setOnItemSelectedListener(new RecordTypeListener());
		typeSpinner.setSelection(0);


		initFragment();

	}





	private void reLoadFragment()
	{
		// The fragment gets its inputs as arguments: the user under user, and typeIndex under a
		// key used exactly as written, trailing space included.
		Bundle args = new Bundle();
		args.putParcelable("user", user);
		args.putInt("LIST_TYPE ", typeIndex);
		recordsFragment = new ConsumptionFragment();
		recordsFragment.setArguments(args);

		// Later changes go through replaceFragment from the base activity rather than addFragment.
		replaceFragment(recordsFragment);
	}



	public void initFragment() {
		Bundle args = new Bundle();
		args.putParcelable("user", user);
		args.putInt("LIST_TYPE ", typeIndex);
		recordsFragment = new ConsumptionFragment();
		recordsFragment.setArguments(args);

		addFragment(ResFinder.getId("my_bill_list_fragment_container"), recordsFragment);


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e) {
			e.printStackTrace();
		}

		sdk = CommunityFactory.getCommSDK(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		// Extras must be present with a CommUser under user, since getParcelable is called on them
		// directly.
		user = bundle.getParcelable("user");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResFinder.getLayout("my_consumption_records_home_layout"));
		initView();



	}




	/**
	 * 交易类型点击效果
	 */
	private class RecordTypeListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3)
		{
			// typeIndex is unboxed for the compare; arg2 is the spinner position, 0 to 6 for the
			// seven labels, and choosing the current one again skips the reload.
			if (typeIndex!=arg2){
				//做处理
				typeIndex = arg2;
				//做数据更新
				reLoadFragment();
			}
		}

		public void onNothingSelected(AdapterView<?> arg0){}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
