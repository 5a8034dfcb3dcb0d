/*
 * Lets the user pick a lottery type and a serial entry, then fetches that many recent numbers
 * through the lottery service on a background task. It generates number groups from those numbers
 * and shows them as a pageable chart. A spinner selection starts LoadLotteriesTask, whose
 * queryLotteries call runs off the main thread and reports back only through messageHandler codes
 * for progress, errors and the chart rebuild. The chart then pages over 24 indexes with the prev
 * and next buttons. The provider, index, channel flags and cell sizes are static, so any other
 * instance shares them.
 */
package com.miroren.lottery.tugui.autogen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.numbers.ShortLotteryPopup;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.tugui.NumberGroup;
import com.miroren.lottery.tugui.TuguiManager;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.List;

public class TuguiAutoTargetActivity extends TuguiAutoBaseActivity {

	private static TuguiManager provider;

	protected List<Lotterynumbers> targetLotteries;

	private static int currentIndex;
	private WindowManager windowManager;
	private LinearLayout container;
	private ScrollView scrollView;
	private Button prevButton, nextButton;
	private ILotteryInfoFacade lotteryService = null;
	private Handler handler = new Handler();
	private Spinner serialSpinner;
	private ArrayAdapter<String> serialAdapter;

	private static String[] serialOptions;

	private static boolean showFirst;
	private static boolean showSecond;
	private static boolean showThird;
	private static boolean showFourth;
	private static List<Lotterynumbers> lotteries3;

	private static int colA;
	private static int colB;
	private static int rowIndex;
	private static int colC;

	/**
	 * Message codes for messageHandler; each what value maps to one UI action.
	 */
	final int msgNoData = 0;
	final int msgShowLoading = 1;
	final int msgHideLoading = 2;
	final int msgNoRule = 3;
	final int msgSearching = 4;
	final int msgSearchDone = 5;
	final int msgRefresh = 6;
	final int msgBlank = 7;

	final int msgNext = 8;

	final int msgPrev = 9;

	final int msgSpare = 10;

	/**
	 * Created on the main thread, so messages sent here from the background task run where views
	 * can be changed.
	 */
	Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case msgShowLoading:

					CommonUtils2.showProgressDialog(TuguiAutoTargetActivity.this, "" + DESHelper.decrypt("") + "", "");

					break;

				case msgHideLoading:

					CommonUtils2.dismissProgress();

					break;

				case msgNoData:

					Toast.makeText(TuguiAutoTargetActivity.this, "没有足够数据", Toast.LENGTH_SHORT).show();

					break;

				case msgNoRule:

					Toast.makeText(TuguiAutoTargetActivity.this, "没有找到规律,请重试 ^_^!", Toast.LENGTH_SHORT).show();
					break;

				case msgSearching:

					CommonUtils2.showProgressDialog(TuguiAutoTargetActivity.this, "", "努力找规律中，耐心等等哈^_^");

					break;

				case msgSearchDone:

					CommonUtils2.dismissProgress();
					break;

				case msgRefresh:

					// Rebuilds the chart from the newly generated provider and scrolls to the
					// newest rows.
					rebuildView(TuguiAutoTargetActivity.this);
					scrollToBottom();
					break;
				case msgBlank:

					Toast.makeText(TuguiAutoTargetActivity.this, "", Toast.LENGTH_SHORT).show();
					break;

				case msgNext:
					shiftActivityIndex(TuguiAutoTargetActivity.this, true);
					break;

				case msgPrev:
					shiftActivityIndex(TuguiAutoTargetActivity.this, false);
					break;

			}

		}

	};

	private void initProvider() {
		provider = new TuguiManager();

		// Generates from the list as padded by addPlaceholders; queryLotteries trims it right
		// after, so the order pad, generate, trim must stay.
		provider.generate(targetLotteries, 4, 0, 3, 3, 2);
	}

	private void rebuildDetailView() {

		if (detailView != null) {
			container.removeViewInLayout(detailView);
		}

		TuguiChartView tcv = new TuguiChartView(this);

		bindView(tcv, currentIndex);
		// Setting lotteries before the height is computed makes the chart's height follow the
		// queried list.
		setLotteries(targetLotteries);
		tcv.setList(targetLotteries);
		int w = windowManager.getDefaultDisplay().getWidth();
		// Allows one seventh of the screen width per row for the list size plus 10 rows.
		int h = (int) (w / 7f * (lotteries.size() + 10));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

		container.addView(tcv, params);
		detailView = tcv;
	}

	private int getSelectedCount() {

		int v = serialSpinner.getSelectedItemPosition();

		// Maps the spinner position to a count of numbers: position 0 asks for 12, and the tenth
		// option asks for 21.
		return v + 12;
	}

	public static void setChannels(boolean first,
								   boolean second,
								   boolean third,
								   boolean fourth) {
		showFirst = first;
		showSecond = second;
		showThird = third;
		showFourth = fourth;
	}

	public static void setCurrentIndex(int current) {
		currentIndex = current;
	}

	private void loadSerialOptions() {
		serialSpinner = findViewById(R.id.spinner_show_serial);
		int lastSerial = Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastSerial(getLotteryType()));

		// The last three digits choose the options: 19123 leaves 123, which is above 10, so the
		// options run 19123 down to 19114; 19005 leaves 5, so the options are 19005 followed by 1
		// to 9.
		int shi = lastSerial % 1000;

		serialOptions = new String[10];

		if (shi > 10) {

			for (int i = 0; i < serialOptions.length; i++) {
				serialOptions[i] = String.valueOf(lastSerial - i) + "";
			}
		} else {
			serialOptions[0] = String.valueOf(lastSerial) + "";
			for (int i = 1; i < serialOptions.length; i++) {
				serialOptions[i] = "" + i + "";
			}
		}

		List<String> list = new ArrayList<>();
		for (int i = 0; i < serialOptions.length; i++) {
			list.add(serialOptions[i]);
		}

		// 适配器：数组适配器。需要context,一个布局文件id，和数据
		serialAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, list);
		// 适配器设置一个下拉列表样式
		serialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		serialSpinner.setAdapter(serialAdapter);
		// Each selection starts a new LoadLotteriesTask; only the position is used later, through
		// getSelectedCount and addPlaceholders, never the chosen text.
		serialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				new LoadLotteriesTask().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	public static void setCellSizes(int a, int b, int c, int d) {
		colA = a;
		colB = b;
		rowIndex = c;
		colC = d;
	}

	private void loadLotteries() {
		lotteryService = LotteryInfoFacadeImpl.getInstance();
		if (lotteryService != null) {
			try {
				// A RemoteException is only logged, which leaves lotteries and targetLotteries as
				// they were.
				lotteries = lotteryService.fetchNumbersById(getLotteryType());
				targetLotteries = lotteries3;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void addPlaceholders() {

		// Appends three blank entries, then removes one from the end per spinner position, for a
		// net change of 3 minus the position: position 0 adds three, and position 5 removes two.
		int size = serialSpinner.getSelectedItemPosition();

		targetLotteries.add(new Lotterynumbers());
		targetLotteries.add(new Lotterynumbers());
		targetLotteries.add(new Lotterynumbers());

		for (int i = 0; i < size; i++) {
			targetLotteries.remove(targetLotteries.size() - 1);
		}
	}

	private void trimPlaceholders() {

		// Removes four entries from the end only when more than four remain; with 12 numbers at
		// position 0, the list goes from 12 to 15 after padding, then to 11.
		if (targetLotteries.size() > 4) {
			targetLotteries.remove(targetLotteries.size() - 1);
			targetLotteries.remove(targetLotteries.size() - 1);
			targetLotteries.remove(targetLotteries.size() - 1);
			targetLotteries.remove(targetLotteries.size() - 1);
		}
	}

	private void queryLotteries() {
		if (lotteryService != null) {
			try {
				// Asks for getSelectedCount numbers. If fewer come back, it has the service fetch
				// from the first entry's issue, or "0" for an empty list, and then queries once
				// more.
				targetLotteries = lotteryService.fetchNumbersInRange(getLotteryType(), getSelectedCount());

				if (targetLotteries.size() < getSelectedCount()) {

					String lastKey = "0";

					if (targetLotteries != null && targetLotteries.size() > 0) {
						lastKey = targetLotteries.get(0).getIssue();
					}
					// The callback wraps the plain handler field, not messageHandler.
					lotteryService.fetchNumbersByKey(getLotteryType(), new HandlerCallback(this.handler), lastKey);

					targetLotteries = lotteryService.fetchNumbersInRange(getLotteryType(), getSelectedCount());

					if (targetLotteries.size() < getSelectedCount()) {
						// Still short after the fetch, so a toast reports it and the chart is left
						// unchanged.
						messageHandler.sendEmptyMessage(msgNoData);
						return;
					}
				}

				addPlaceholders();
				initProvider();
				trimPlaceholders();

				// Sets rowIndex to 3 and the group config to 4, 0 and 2 before msgRefresh rebuilds
				// the chart with them.
				setCellSizes(4, 0, 3, 2);

				messageHandler.sendEmptyMessage(msgRefresh);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} else {
			// Without a service instance, only the not-enough-data toast appears.
			messageHandler.sendEmptyMessage(msgNoData);
		}
	}

	public static void setProvider(TuguiManager provider) {
		TuguiAutoTargetActivity.provider = provider;
	}

	private void bindView(TuguiChartView tcv, int cIndex) {

		NumberGroup n1 = showFirst ? provider.pickGroup(0, rowIndex, cIndex) : null;
		NumberGroup n2 = showSecond ? provider.pickGroup(1, rowIndex, cIndex) : null;
		NumberGroup n3 = showThird ? provider.pickGroup(2, rowIndex, cIndex) : null;
		NumberGroup n4 = showFourth ? provider.pickGroup(3, rowIndex, cIndex) : null;


		// tcv is null when paging happens before the first rebuild; the groups are then picked but
		// not shown.
		if (tcv != null) {
			tcv.setGroups(n1, n2, n3, n4);

			tcv.setEnabledFlags(showFirst, showSecond, showThird, showFourth);
			tcv.setGroupConfig(colA, colB, colC);

		}

	}

	public static void setTargetLotteries(List<Lotterynumbers> list) {
		lotteries3 = list;
	}

	private void shiftIndex(boolean next) {

		if (next) {
			// Wraps at 24 in both directions: 23 next gives 0, and 0 previous gives 23.
			currentIndex = (currentIndex + 1) % 24;
		} else {
			currentIndex = (currentIndex + 24 - 1) % 24;
		}

		bindView(detailView, currentIndex);
		container.invalidate();
	}

	static void rebuildView(TuguiAutoTargetActivity act) {
		act.rebuildDetailView();
	}

	static void reloadSerialOptions(TuguiAutoTargetActivity act) {
		act.loadSerialOptions();
	}

	static void runQueryTask(TuguiAutoTargetActivity act) {

		act.queryLotteries();
	}

	static void shiftActivityIndex(TuguiAutoTargetActivity act, boolean next) {
		act.shiftIndex(next);
	}

	TuguiChartView detailView;

	private class LoadLotteriesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			// These sends run on the worker thread, but messageHandler delivers them on the main
			// thread, so the progress dialog opens before queryLotteries and closes after it.
			messageHandler.sendEmptyMessage(msgSearching);

			runQueryTask(TuguiAutoTargetActivity.this);
			messageHandler.sendEmptyMessage(msgSearchDone);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	protected void setupTitleBar() {
		TextView topbarTitle = (TextView) findViewById(R.id.topbar_title);

		// The stored type follows LotteryConfig when it reports 1 or 2; any other value keeps the
		// stored type.
		if (LotteryConfig.getLotteryType() == 2) {
			setLotteryType(2);
		} else if (LotteryConfig.getLotteryType() == 1) {
			setLotteryType(1);
		}

		if (getLotteryType() == 2) {
			topbarTitle.setText(DESHelper.decrypt(""));
		} else {
			topbarTitle.setText(DESHelper.decrypt(""));
		}
		Drawable drawableRight = ContextCompat.getDrawable(this, R.drawable.narrow_select_black_xlbg);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set first,
		// here to 30 by 30 pixels.
		drawableRight.setBounds(0, 0, 30, 30);
		topbarTitle.setCompoundDrawables(null, null, drawableRight, null);

		topbarTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ShortLotteryPopup.ShortLotteryListener listener = new ShortLotteryPopup.ShortLotteryListener() {

					@Override
					public void onQxc() {

						topbarTitle.setText(DESHelper.decrypt(""));

						setLotteryType(1);

						// Switching type rebuilds the serial spinner from the new type's last
						// serial.
						reloadSerialOptions(TuguiAutoTargetActivity.this);
					}

					@Override
					public void onPlw() {

						topbarTitle.setText(DESHelper.decrypt(""));

						setLotteryType(2);
						reloadSerialOptions(TuguiAutoTargetActivity.this);
					}
				};

				PopupWindow popup = new ShortLotteryPopup(TuguiAutoTargetActivity.this, listener);

				// Centers the popup under the title, 18 pixels down: a 400-wide title and a
				// 300-wide popup give an x offset of 50.
				popup.showAsDropDown(v, v.getWidth() / 2 - popup.getWidth() / 2, 18);

			}
		});
	}

	protected void initViews() {

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		container = findViewById(R.id.container);
		scrollView = findViewById(R.id.scrollView);
		prevButton = findViewById(R.id.prev_bt);
		nextButton = findViewById(R.id.next_bt);
		// lotteries now refers to the list given through setTargetLotteries, in place of the one
		// loadLotteries fetched.
		setLotteries(lotteries3);
		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shiftActivityIndex(TuguiAutoTargetActivity.this, false);
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shiftActivityIndex(TuguiAutoTargetActivity.this, true);
			}
		});

		// The chart appears only after a spinner selection runs LoadLotteriesTask and msgRefresh
		// arrives.
		loadSerialOptions();
	}

	public void scrollToBottom() {
		this.scrollToEnd(scrollView, container);
	}

	public void scrollToEnd(final View scroll, final View inner) {

		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}

				// Lines the bottom of the content up with the bottom of the viewport, clamped at 0
				// when the content is shorter.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}

	@Override
	protected String getShareTitle() {

		return ShareLoginHelper.TUGUI_AUTO_GEN_DETAIL_FOLDER;
	}

	@Override
	protected Bitmap getShareBitmap() {

		View view = findViewById(R.id.container);
		// Needs the container laid out; createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		BitMapUtils.drawWatermark(canvas);
		return bitmap;
	}

	@Override
	protected String getShareText() {

		return ShareLoginHelper.prefixWithBase(getTitle().toString());
	}

	@Override
	protected void updateSettingButton() {

		View settingButton = findViewById(R.id.actionbar_save_bt);

		settingButton.setVisibility(View.VISIBLE);

		// The title bar and its type picker are set up together with the action bar button.
		setupTitleBar();
	}

	@Override
	protected View createContentView() {

		return getLayoutInflater().inflate(R.layout.tuguiautotarget, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// loadLotteries also stores lotteryService, which queryLotteries needs; without it, every
		// query ends in the not-enough-data toast.
		loadLotteries();
		initViews();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected int getAdPosition() {
		return 21;
	}
}
