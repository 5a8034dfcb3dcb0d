/*
 * Shows a user's bill list for one month along with that month's spending and income totals.
 * onCreate gets the SDK and the user, and initView builds the type spinner and month label, sets
 * startDate and endDate for the current month, then calls initFragment. Picking another type or a
 * date changes typeIndex or the date range and calls reLoadFragment, which builds a fresh
 * BillInfoFragment and refetches the totals. typeIndex, startDate and endDate are the state every
 * fragment build reads.
 */
package com.galtarex.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtarex.bill.BillInfoFragment;
import com.galtarex.util.SerUtils;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class MyBillInfoActivity extends BaseFragmentActivity {


	protected CommUser user;
	protected CommunitySDK sdk;
	private LinearLayout returnButton;

	private Spinner typeSpinner;
	public int filterIndex;
	/**
	 * Query state shared by the fragment builders and listeners; both dates are yyyy-MM-dd
	 * strings.
	 */
	String startDate = null;
	String endDate = null;
	Integer typeIndex = null;


	/**
	 * Set by onCreateDialog and read by timeClickListener to search the shown dialog's views.
	 */
	Dialog datePickerDialog = null;
	private Calendar calendar= null;
	// 选择日期
	private TextView timeSelectView;


	//支出
	private TextView spendingView;
	//收入
	private TextView incomeView;

	private BillInfoFragment billListFragment = null;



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
		// change and adds no reload on top of initFragment.
		typeIndex = 0;
		// 建立数据源
		String[] arrTyp = {"全部", "打赏", "购买有偿贴", "购买VIP",
				"包月看帖", "充值金币", "系统分成"};

		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_one, arrTyp);
		_Adapter.setDropDownViewResource(R.layout.my_drop_down_item_one);

		typeSpinner.setAdapter(_Adapter);
		typeSpinner.setOnItemSelectedListener(new BillTypeListener());
		typeSpinner.setSelection(0);

		// 选择时间
		timeSelectView = (TextView) findViewById(ResFinder.getId("my_bill_time_select"));

		// 获取当前系统日期
		Calendar cal = Calendar.getInstance();
		Date showDate = cal.getTime();
		int year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so a MONTH of 2 becomes 3 and is shown padded as 03.
		int month = cal.get(Calendar.MONTH)+1;
		if(month<10){
			timeSelectView.setText(year+"年0" + month + "月");
		}else
		{
			timeSelectView.setText(year+"年" + month + "月");
		}
		timeSelectView.setOnClickListener(timeClickListener);
		// The range starts on the first day of the current month; endDate passes the month end
		// through updateDay with an offset of 1.
		startDate = SerUtils.date2string(SerUtils.getMonthStartTime(showDate),"yyyy-MM-dd");
		endDate = SerUtils.date2string(SerUtils.updateDay(SerUtils.getMonthEndTime(showDate), 1),"yyyy-MM-dd");



		// Assigned before initFragment, whose summary callback writes into these views.
		spendingView = (TextView) findViewById(ResFinder.getId("month_spending"));
		incomeView = (TextView) findViewById(ResFinder.getId("month_income"));


		initFragment();

	}





	private void reLoadFragment()
	{
		// A new fragment is built on each change; startDate goes in through setOrderStatus and
		// endDate through setKeyword. Unlike initFragment, setActivity is not called here.
		billListFragment = new BillInfoFragment();
		billListFragment.setCurrentUser(user);
		billListFragment.setSortOrder(typeIndex);

		billListFragment.setOrderStatus(startDate);
		billListFragment.setKeyword(endDate);

		replaceFragment(billListFragment);
		//更新本月收支数据
		loadMonthSummary(startDate,endDate);
	}



	/**
	 * 递归查找当前View中的日期选择控件

	 * @return 返回日期选择控件
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first: each nested ViewGroup is searched before later siblings, so the first
		// DatePicker met is returned; a null group or a tree without one gives null.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null) return result;
				}
			}
		}
		return null;
	}

	public static int getSdkVersion() {
		int ver = 0;
		try {
			// If the SDK string does not parse, 0 is returned, which the caller treats as below
			// 11.
			ver = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return ver;
	}

	/**
	 *  选择时间控件的监听事件
	 */
	private View.OnClickListener timeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Managed dialogs call onCreateDialog(0) on the first show and reuse that dialog
			// after, so datePickerDialog is set before it is read below.
			showDialog(0);


			// 按SDK版本隐藏日期选择器中的日栏
			final int SDK_VERSION = getSdkVersion();
			DatePicker dp = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
			if (dp != null) {
				// Below 11 the day column is found by child index, above 14 by its view id. Versions 11 to 14
				// are left unchanged and still show the day column.
				if (SDK_VERSION < 11) {
					ViewGroup parent = (ViewGroup) dp.getChildAt(0);
					parent.getChildAt(1).setVisibility(View.GONE);
				} else if (SDK_VERSION > 14) {
					int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
					View dayView = dayId != 0 ? dp.findViewById(dayId) : null;
					if (dayView != null) {
						dayView.setVisibility(View.GONE);
					}
				}
			}

		}
	};


	// 加载数据
	private  void loadMonthSummary(String startDate,String endDate)
	{

		// Asynchronous: the totals arrive in onComplete and are written straight into the two text
		// views.
		sdk.getUserBillByMonth(startDate, endDate, new Listeners.SimpleFetchListener<JsonResponse>() {

			@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
			@Override
			public void onComplete(JsonResponse response) {
				response.toString();
				// A true result from the check ends the callback without touching the totals.
				if (NetworkUtils.handleResponseCheck(response)) {
					return;
				}

				String monthSpending ;
				String monthIncome ;
				try {
					JSONObject jsonObject = response.mJsonObject;
					if (jsonObject!=null){
						// Each total is set only if its key is present, so a missing key keeps the
						// old text; a getString failure is caught below.
						if (jsonObject.has("monthSpending"))
						{
							monthSpending = jsonObject.getString("monthSpending");
							spendingView.setText(monthSpending);
						}
					}

					if (jsonObject!=null){
						if (jsonObject.has("monthIncome"))
						{
							monthIncome = jsonObject.getString("monthIncome");
							incomeView.setText(monthIncome);
						}
					}


				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onStart() {
			}
		});
	}

	/**
	 * Runs once from initView, adding the first fragment with addFragment; later changes go
	 * through reLoadFragment.
	 */
	public void initFragment() {
		billListFragment = new BillInfoFragment();
		billListFragment.setCurrentUser(user);
		billListFragment.setActivity(this);
		billListFragment.setSortOrder(typeIndex);

		billListFragment.setOrderStatus(startDate);
		billListFragment.setKeyword(endDate);
		addFragment(ResFinder.getId("my_bill_list_fragment_container"), billListFragment);


		//更新本月收支数据
		loadMonthSummary(startDate,endDate);


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must be set before initView, since initFragment calls loadMonthSummary, which uses sdk.
		sdk = CommunityFactory.getCommSDK(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		user = bundle.getParcelable("user");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResFinder.getLayout("umeng_comm_wdzd_home_layout"));
		initView();



	}



	/**
	 * 时间弹出框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Reset on each call, so any id other than 0 returns null.
		datePickerDialog = null;
		switch (id) {
			case 0:
				//弹出时间选择框
				calendar = Calendar.getInstance();
				datePickerDialog = new DatePickerDialog(this,

						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {


								// monthOfYear is 0-based: 8 becomes 9 and is padded to 09 for the
								// label.
								int month = monthOfYear+1;
								if(month<10){
									timeSelectView.setText(year+"年0" + month + "月");
								}else
								{
									timeSelectView.setText(year+"年" + month + "月");
								}


								// Built without zero padding and parsed back with the yyyy-MM-dd
								// pattern; both range ends are then recomputed from it as in
								// initView.
								String dateString = year+"-"+month+"-"+dayOfMonth;

								Calendar arg1Cal = Calendar.getInstance();
								arg1Cal.setTime(SerUtils.string2Date(dateString, "yyyy-MM-dd"));
								Date showDate = arg1Cal.getTime();
								startDate = SerUtils.date2string(SerUtils.getMonthStartTime(showDate),"yyyy-MM-dd");
								endDate = SerUtils.date2string(SerUtils.updateDay(SerUtils.getMonthEndTime(showDate), 1),"yyyy-MM-dd");

								reLoadFragment();


							}
						}
						,calendar.get(Calendar.YEAR)
						,calendar.get(Calendar.MONTH)
						,calendar.get(Calendar.DAY_OF_MONTH));
				break;

			default:
				break;
		}
		return datePickerDialog;
	}


	/**
	 * 交易类型点击效果
	 */
	private class BillTypeListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3)
		{
			// typeIndex is unboxed for the compare, so picking the current item again does
			// nothing; arg2 is the position in the labels array.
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
