/*
 * Shows one chart of number groups with prev and next paging over 24 positions. Before starting
 * it, a caller fills the static fields through setLotteryList, setProvider, setChannels,
 * setLayoutSizes and setCurrentIndex. onCreate copies the list into the base class, wires the
 * buttons and sends a message whose handler builds the chart and scrolls to its end. Paging only
 * rebinds the existing chart to a new index. Because the fields are static, every instance shares
 * the same data, provider and index.
 */
package com.miroren.lottery.tugui.autogen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.util.PermissionUtils;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.tugui.NumberGroup;
import com.miroren.lottery.tugui.TuguiManager;

import java.util.List;

public class TuguiAutoDetailActivity extends TuguiAutoBaseActivity {

	/**
	 * Static so a caller can hand data over before the activity exists; the values stay until the
	 * process ends.
	 */
	private static List<Lotterynumbers> lotteries2;
	private static TuguiManager provider;

	private static int currentIndex;
	private WindowManager windowManager;
	private LinearLayout container;
	private ScrollView scrollView;
	private Button prevButton, nextButton;

	private static boolean showFirst;
	private static boolean showSecond;
	private static boolean showThird;
	private static boolean showFourth;

	private static int colA;
	private static int colB;
	/**
	 * rowIndex is passed as the row argument of every pickGroup call, while colA, colB and colC go
	 * to setGroupConfig.
	 */
	private static int rowIndex;
	private static int colC;


	TuguiChartView detailView;

	public static void setCurrentIndex(int current) {
		currentIndex = current;
	}

	public static void setLayoutSizes(int a, int b, int c, int d) {
		colA = a;
		colB = b;
		rowIndex = c;
		colC = d;
	}

	public static void setChannels(boolean first, boolean second, boolean third, boolean fourth) {
		showFirst = first;
		showSecond = second;
		showThird = third;
		showFourth = fourth;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * the chart is built on that thread after onCreate has returned.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			rebuildView(TuguiAutoDetailActivity.this);
			scrollToBottom();
		}

	};

	public static void setProvider(TuguiManager provider) {
		TuguiAutoDetailActivity.provider = provider;
	}

	private void bindView(TuguiChartView tcv, int currentIndex) {

		// Channel numbers 0 to 3 pair with the four flags in order; a channel that is off gets
		// null instead of a pickGroup result.
		NumberGroup n1 = showFirst ? provider.pickGroup(0, rowIndex, currentIndex) : null;
		NumberGroup n2 = showSecond ? provider.pickGroup(1, rowIndex, currentIndex) : null;
		NumberGroup n3 = showThird ? provider.pickGroup(2, rowIndex, currentIndex) : null;
		NumberGroup n4 = showFourth ? provider.pickGroup(3, rowIndex, currentIndex) : null;

		tcv.setGroups(n1, n2, n3, n4);
		tcv.setEnabledFlags(showFirst, showSecond, showThird, showFourth);
		tcv.setGroupConfig(colA, colB, colC);

	}

	public static void setLotteryList(List<Lotterynumbers> list) {
		lotteries2 = list;
	}

	private void shiftIndex(boolean next) {

		if (next) {
			// Wraps at 24: from 23, next gives 0, and from 0, previous gives (0 + 23) % 24 = 23.
			currentIndex = (currentIndex + 1) % 24;
		} else {
			currentIndex = (currentIndex + 24 - 1) % 24;
		}

		// Rebinding keeps the existing chart and its size; invalidate asks the container to
		// redraw.
		bindView(detailView, currentIndex);
		container.invalidate();
	}

	static void rebuildView(TuguiAutoDetailActivity act) {
		act.createDetailView();
	}

	static void shiftActivityIndex(TuguiAutoDetailActivity act, boolean next) {
		act.shiftIndex(next);
	}

	private void createDetailView() {

		// Removes the old chart so that repeated rebuilds leave only one in the container.
		if (detailView != null) {
			container.removeViewInLayout(detailView);
		}

		TuguiChartView tcv = new TuguiChartView(this);

		bindView(tcv, currentIndex);
		 tcv.setList(getLotteries());;
		int w = windowManager.getDefaultDisplay().getWidth();
		// Allows one seventh of the screen width per row for the list size plus 10 rows; with w =
		// 1080 and 20 numbers, 1080 / 7 * 30 truncates to 4628.
		int h = (int) (w / 7f * (lotteries.size() + 10));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

		container.addView(tcv, params);
		detailView = tcv;

	}

	protected void initViews() {

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		container = (LinearLayout) findViewById(R.id.container);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		prevButton = (Button) findViewById(R.id.prev_bt);
		nextButton = (Button) findViewById(R.id.next_bt);
		setLotteries(lotteries2);
		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shiftActivityIndex(TuguiAutoDetailActivity.this, false);
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shiftActivityIndex(TuguiAutoDetailActivity.this, true);
			}
		});

		// The what value is not read; any message triggers the rebuild.
		handler.sendEmptyMessage(1);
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

				// Lines the bottom of the content up with the bottom of the viewport: 3000 of
				// content in an 1800 viewport scrolls to 1200, and shorter content clamps to 0.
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
	}

	@Override
	protected View createContentView() {
		return getLayoutInflater().inflate(R.layout.tuguiautodetail, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated after the process was killed: the static chart data set by the caller is gone.
		if (lotteries2 == null || provider == null) {
			finish();
			return;
		}

		initViews();
		PermissionUtils.requestPermission(TuguiAutoDetailActivity.this, 8, null);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
											   int[] grantResults) {
		PermissionUtils.requestPermissionsResult(TuguiAutoDetailActivity.this, requestCode, permissions,grantResults, null);

	}



}
