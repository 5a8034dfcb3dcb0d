/*
 * Lets the user pick some of the digits 0–9, a group size of two, three or four digits, and
 * optionally a set of allowed digit sums, then lists every ascending group of the picked digits
 * (repeats allowed) whose sum passes, along with a count, for copying or sharing as an image.
 * onCreate calls bindViews and then setupControls, and every tap goes through onClick.
 * GenerateTask runs the enumeration off the main thread and reports back through handler messages.
 * State is shared through selectedDigits, sumFilter, hasSumFilter, resultText and
 * combinationCount. Changing the digits or the mode always clears the sum filter and the shown
 * result.
 */
package com.miroren.lottery.nDigitShow;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class NDigitShowActivity extends BaseActivity2 implements View.OnClickListener {

	private Spinner modeSpinner;
	private ArrayAdapter<String> modeAdapter;
	private ArrayList<String> modeItems = new ArrayList<>();

	TextView resultTextView;
	TextView resultCountView;
	View shareButton;
	View copyButton;
	private GenerateTask generateTask;
	private int combinationCount = 0;
	private String resultText = "";
	/**
	 * Indexed by digit sum; 37 slots cover every sum from 0 up to the largest possible, 4 × 9 =
	 * 36.
	 */
	private boolean[] reachableSums = new boolean[37];

	/**
	 * Allowed sums, indexed the same way; it is handed to the sum dialog and read back by
	 * applySumFilter after OK.
	 */
	private boolean[] sumFilter = new boolean[37];
	/**
	 * Indexed by digit value, so entry 7 tells whether digit 7 is picked.
	 */
	private boolean[] selectedDigits = new boolean[10];
	/**
	 * True only after applySumFilter found at least one allowed sum; generateCombinations checks
	 * sums only while this is set.
	 */
	private boolean hasSumFilter = false;
	/**
	 * Created as a field during activity construction, so messages run on the main thread; that
	 * lets the worker thread post UI updates here. The result message changes the views only when
	 * combinationCount is above zero.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_START_GENERATING:
					CommonUtils2.showProgressDialog(NDigitShowActivity.this, getTitle()
							.toString(), "正在生成号码。。。");
					break;
				case MSG_GENERATION_DONE:
					CommonUtils2.dismissProgress();
					break;
				case MSG_UPDATE_RESULT:
					if (combinationCount > 0) {
						resultCountView.setText(String.valueOf(combinationCount));
						resultTextView.setText(resultText + "\n\n");
					}
					break;
			}
		}
	};
	final static int MSG_START_GENERATING = 4;
	final static int MSG_GENERATION_DONE = 5;
	final static int MSG_UPDATE_RESULT = 6;
	final static int MODE_TWO = 0;
	final static int MODE_THREE = 1;
	final static int MODE_FOUR = 2;
	public static final String[] MODE_LABELS = { "二字现", "三字现", "四字现" };
	/**
	 * Maps a spinner position to the mode value that generateCombinations and computeReachableSums
	 * compare against 0, 1 and 2.
	 */
	private static final int[] POSITION_TO_MODE = { MODE_TWO, MODE_THREE, MODE_FOUR };
	final static int[] DIGIT_COUNTS = { 2, 3, 4 };

	/**
	 * Runs on GenerateTask's worker thread. The nested loops keep i <= j <= k <= l over picked
	 * digits, so each multiset appears once, digits ascending. Example: digits {1,2}, two-digit
	 * mode, no filter gives "11  12  22  " with count 3; with only sum 3 allowed, just "12  " and
	 * count 1. Each group is followed by two spaces.
	 */
	private void generateCombinations() {
		StringBuffer buffer = new StringBuffer();
		combinationCount = 0;
		int mode = POSITION_TO_MODE[modeSpinner.getSelectedItemPosition()];
		int i;
		// The sum test is made only at the innermost level, once the full group is known, and the
		// index never exceeds 36.
		if (hasSumFilter) {
			for (i = 0; i < selectedDigits.length; i++) {
				if (!selectedDigits[i]) {
					continue;
				}
				// Each of the three mode blocks is tested separately, but only one matches the
				// single mode read above.
				if (mode == 0) {
					int j = i;
					while (j < selectedDigits.length) {
						if ((!selectedDigits[j]) || (!sumFilter[i + j])) {
							j++;
							continue;
						}
						buffer.append(i);
						buffer.append(j);
						buffer.append(' ');
						buffer.append(' ');
						combinationCount++;

						j++;
					}
				}
				if (mode == 1) {
					int j = i;
					while (j < selectedDigits.length) {
						if (!selectedDigits[j]) {
							j++;
							continue;
						}
						int k = j;
						while (k < selectedDigits.length) {
							if ((!selectedDigits[k]) || (!sumFilter[(i + j) + k])) {
								k++;
								continue;
							}
							buffer.append(i);
							buffer.append(j);
							buffer.append(k);
							buffer.append(' ');
							buffer.append(' ');
							combinationCount++;
							k++;
						}
						j++;
					}
				}
				if (mode == 2) {
					for (int j = i; j < selectedDigits.length; j++) {
						if (!selectedDigits[j]) {
							continue;
						}
						int k = j;
						while (k < selectedDigits.length) {
							if (!selectedDigits[k]) {
								k++;
								continue;
							}
							int l = k;
							while (l < selectedDigits.length) {
								if ((!selectedDigits[l]) || (!sumFilter[(((i + j) + k) + l)])) {
									l++;
									continue;
								}
								buffer.append(i);
								buffer.append(j);
								buffer.append(k);
								buffer.append(l);
								buffer.append(' ');
								buffer.append(' ');
								combinationCount++;
								l++;
							}
							k++;
						}
					}
				}

			}
		} else {
			// The same loop shape as the filtered branch, without the sum lookup.
			for (i = 0; i < selectedDigits.length; i++) {
				if (!selectedDigits[i]) {
					continue;
				}
				if (mode == 0) {
					int j = i;
					while (j < selectedDigits.length) {
						if (selectedDigits[j]) {
							buffer.append(i);
							buffer.append(j);
							buffer.append(' ');
							buffer.append(' ');
							combinationCount++;
						}
						j++;
					}
				}
				if (mode == 1) {
					int j = i;
					while (j < selectedDigits.length) {
						if (!selectedDigits[j]) {
							j++;
							continue;
						}
						int k = j;
						while (k < selectedDigits.length) {
							if (selectedDigits[k]) {
								buffer.append(i);
								buffer.append(j);
								buffer.append(k);
								buffer.append(' ');
								buffer.append(' ');
								combinationCount++;
							}
							k++;
						}
						j++;
					}
				}
				if (mode == 2) {
					for (int j = i; j < selectedDigits.length; j++) {
						if (!selectedDigits[j]) {
							continue;
						}
						int k = j;
						while (k < selectedDigits.length) {
							if (!selectedDigits[k]) {
								k++;
								continue;
							}
							int l = k;
							while (l < selectedDigits.length) {
								if (selectedDigits[l]) {
									buffer.append(i);
									buffer.append(j);
									buffer.append(k);
									buffer.append(l);
									buffer.append(' ');
									buffer.append(' ');
									combinationCount++;
								}
								l++;
							}
							k++;
						}
					}
				}
			}
		}
		// Both fields are written on the worker thread; the posted message makes the main thread
		// show them.
		resultText = buffer.toString();
		handler.sendEmptyMessage(MSG_UPDATE_RESULT);
	}

	/**
	 * Parses the platform's SDK string; API 11 and below use the older text clipboard class, later
	 * ones the content clipboard. trim() drops the two trailing spaces left after the last group.
	 */
	public static void copyText(String text, Context context){
		if(Integer.parseInt(Build.VERSION.SDK) <= 11){
			android.text.ClipboardManager manager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(text.trim());
		}else{
			copyTextApi11(text, context);
		}
	}

	@TargetApi(11)
	public static void copyTextApi11(String text, Context context){
		android.content.ClipboardManager manager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setText(text.trim());
	}

	/**
	 * The spinner listener is attached before the default selection is set, so that selection goes
	 * through the same reset path as a user's choice.
	 */
	private void setupControls() {
		for (int i = 0; i < MODE_LABELS.length; i++){
			modeItems.add(MODE_LABELS[i]);
		}
		modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modeItems);
		modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(modeAdapter);
		setupSpinnerListener();
		modeSpinner.setSelection(1); // default to 三字现
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareResult();
			}
		});
		copyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				copyText(resultText,NDigitShowActivity.this);
			}
		});
	}

	/**
	 * A new mode can make old sums unreachable, so every digit is picked again, the filter is
	 * dropped and the result is cleared.
	 */
	private void setupSpinnerListener() {
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				selectAllDigits();
				resetSumFilter();
				clearResult();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * The view tag is parsed as an integer, and its last decimal digit is the digit index, e.g.
	 * tag "13" gives 3. Each tap flips the flag and the background; any change invalidates the sum
	 * filter and the shown result.
	 */
	private void toggleDigit(View view) {
		int index = Integer.valueOf((String) view.getTag()) % 10;
		if (selectedDigits[index]) {
			view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			selectedDigits[index] = false;
		} else {
			view.setBackgroundResource(R.drawable.gaolat_button_red);
			selectedDigits[index] = true;
		}
		resetSumFilter();
		clearResult();
	}

	/**
	 * At least one digit must be picked. Reachable sums are computed before the dialog is shown,
	 * so it can enable only those, and the current filter is passed as the checked state. The
	 * width is changed after show(), to the screen width minus 20 pixels.
	 */
	private void showSumChooser() {
		int count = 0;
		for (int i = 0; i < selectedDigits.length; i++) {
			if (selectedDigits[i]) {
				count++;
			}
		}
		int mode = POSITION_TO_MODE[modeSpinner.getSelectedItemPosition()];
		if (count > 0) {
			NDigitDialog dialog = new NDigitDialog(this, new OnClickOkListener() {
				public void onClickOk() {
					applySumFilter();
				}
			});
			computeReachableSums();
			dialog.setEnabledFlags(reachableSums);
			dialog.setSelectedFlags(sumFilter);
			dialog.show();
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (display.getWidth() - 20); // 设置宽度
			dialog.getWindow().setAttributes(lp);
		} else {
			CommonUtils2.showAlert(this, "请选择数字!");
		}
	}

	/**
	 * Turns the checked sums into a comma list for the button, e.g. sums 3 and 5 build "3,5," and
	 * show as "3,5". If none is checked, it falls back to no filter, so generation lists every
	 * group.
	 */
	private void applySumFilter(){
		String valueText = "";
		for (int i = 0; i < sumFilter.length; i++) {
			if (!sumFilter[i]) {
				continue;
			}
			valueText = valueText + i + ",";
		}
		Button choseButton = ((Button) findViewById(R.id.chose_bt));
		if (!"".equals(valueText)) {
			choseButton.setText(valueText.substring(0, valueText.length() - 1));
			hasSumFilter = true;
		}else{
			resetSumFilter();
		}
	}

	/**
	 * Needs at least one picked digit; each run creates a new task, because an AsyncTask can
	 * execute only once.
	 */
	private void startGeneration(){
		int count = 0;
		for (int i = 0; i < selectedDigits.length; i++) {
			if (selectedDigits[i]) {
				count++;
			}
		}
		int mode = POSITION_TO_MODE[modeSpinner.getSelectedItemPosition()];
		if (count > 0) {
			generateTask = new GenerateTask();
			generateTask.execute(new Void[0]);
		} else {
			CommonUtils2.showAlert(this, "请选择数字!");
		}
	}

	private void showConfirmDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(getTitle());
		builder.setMessage(message);
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				shareResult();
			}
		});
		builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Must run before setupControls, which uses the spinner and the share and copy views found
	 * here. All ten digit cells and both buttons send taps to onClick.
	 */
	private void bindViews() {
		modeSpinner = (Spinner) findViewById(R.id.spinner_position);

		findViewById(R.id.rlayout10).setOnClickListener(this);
		findViewById(R.id.rlayout11).setOnClickListener(this);
		findViewById(R.id.rlayout12).setOnClickListener(this);
		findViewById(R.id.rlayout13).setOnClickListener(this);
		findViewById(R.id.rlayout14).setOnClickListener(this);
		findViewById(R.id.rlayout15).setOnClickListener(this);
		findViewById(R.id.rlayout16).setOnClickListener(this);
		findViewById(R.id.rlayout17).setOnClickListener(this);
		findViewById(R.id.rlayout18).setOnClickListener(this);
		findViewById(R.id.rlayout19).setOnClickListener(this);

		((Button) findViewById(R.id.chose_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.gennumdigitshow)).setOnClickListener(this);
		resultTextView = (TextView) findViewById(R.id.result_content);
		resultCountView = (TextView) findViewById(R.id.resultcount);
		shareButton = findViewById(R.id.share_bt);
		copyButton = findViewById(R.id.copy_bt);
	}

	/**
	 * Clears every allowed sum and the flag, and restores the button's default label.
	 */
	private void resetSumFilter() {
		hasSumFilter = false;
		for (int i = 0; i < sumFilter.length; i++) {
			sumFilter[i] = false;
		}
		((Button) findViewById(R.id.chose_bt)).setText("默认为全部值");
	}

	/**
	 * Marks all ten digits picked and gives each cell the picked background, matching the state
	 * toggleDigit expects.
	 */
	private void selectAllDigits() {
		for (int i = 0; i < selectedDigits.length; i++) {
			selectedDigits[i] = true;
		}
		findViewById(R.id.rlayout10).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout11).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout12).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout13).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout14).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout15).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout16).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout17).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout18).setBackgroundResource(R.drawable.gaolat_button_red);
		findViewById(R.id.rlayout19).setBackgroundResource(R.drawable.gaolat_button_red);
	}

	/**
	 * Resets both the stored result and its two views; copy then copies an empty string.
	 */
	private void clearResult() {
		resultText = "";
		combinationCount = 0;
		resultTextView.setText("选码结果");
		resultCountView.setText("0");
	}

	/**
	 * Uses the same ascending walk as generateCombinations but only records the sums. Example:
	 * digits {0,9} in three-digit mode give groups 000, 009, 099 and 999, so sums 0, 9, 18 and 27
	 * are marked.
	 */
	private void computeReachableSums() {
		for (int i = 0; i < reachableSums.length; i++) {
			reachableSums[i] = false;
		}
		int mode = POSITION_TO_MODE[modeSpinner.getSelectedItemPosition()];
		int i;
		if (mode == 0) {
			for (i = 0; i < selectedDigits.length; i++) {
				if (!selectedDigits[i]) {
					continue;
				}
				int j = i;
				while (j < selectedDigits.length) {
					if (selectedDigits[j]) {
						reachableSums[(i + j)] = true;
					}
					j++;
				}
			}
		}
		if (mode == 1) {
			for (i = 0; i < selectedDigits.length; i++) {
				if (!selectedDigits[i]) {
					continue;
				}
				int j = i;
				while (j < selectedDigits.length) {
					if (!selectedDigits[j]) {
						j++;
						continue;
					}
					int k = j;
					while (k < selectedDigits.length) {
						if (selectedDigits[k]) {
							reachableSums[(i + j + k)] = true;
						}
						k++;
					}
					j++;
				}

			}
		}
		// Four-digit mode nests the innermost loop under a check of k, which reaches the same sums
		// as the other modes' skip-and-continue form.
		if (mode == 2) {
			for (i = 0; i < selectedDigits.length; i++) {
				if (!selectedDigits[i]) {
					continue;
				}
				int j = i;
				while (j < selectedDigits.length) {
					if (!selectedDigits[j]) {
						j++;
						continue;
					}
					int k = j;
					while (k < selectedDigits.length) {
						if (selectedDigits[k]) {
							int l = k;
							while (l < selectedDigits.length) {
								if (selectedDigits[l]) {
									reachableSums[(i + j + k + l)] = true;
								}
								l++;
							}
						}

						k++;
					}

					j++;
				}

			}
		}
	}

	/**
	 * 执行分享
	 */
	private void shareResult() {
		// The share button stays disabled for 1000 ms to absorb repeated taps. Any exception while
		// building or opening the share is caught and dropped.
		try {
			Bitmap bmp = getShareBitmap();
			UMImage umImage = null;
			// Without a bitmap, the share is opened with null media.
			if (bmp != null) {
				umImage = new UMImage(this, BitMapUtils.Bitmap2Bytes(bmp));
			}
			shareButton.setClickable(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					shareButton.setClickable(true);
				}
			}, 1000);
			ShareLoginHelper.createShareAction(this).withMedia(umImage).open();
		} catch (Exception e) {
		}
	}

	public String getResultText() {
		return resultText;
	}

	public int getResultCount() {
		return combinationCount;
	}

	public void setResultText(String text) {
		resultText = text;
	}

	public void setResultCount(int count) {
		combinationCount = count;
	}

	@Override
	protected String getShareTitle() {
		return ShareLoginHelper.NDIGITA_RESULT_FOLDER;
	}

	@Override
	protected Bitmap getShareBitmap() {
		View contentView = (findViewById(R.id.result_content));
		// Renders the result view at its current laid-out size into an RGB_565 bitmap, then draws
		// the watermark on top.
		Bitmap bmp = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		contentView.draw(canvas);
		BitMapUtils.drawWatermark(canvas);
		return bmp;
	}

	@Override
	protected String getShareText() {
		return resultText;
	}

	@Override
	protected void updateSettingButton() {
		super.updateSettingButton();
		// Hides the action bar's share button; sharing goes through the share_bt view instead.
		findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
	}

	@Override
	protected View createContentView() {
		return getLayoutInflater().inflate(R.layout.ndigitshow, null);
	}

	/**
	 * Routes the ten digit cells to toggleDigit, the generate button to startGeneration and the
	 * sum button to showSumChooser.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rlayout10 || id == R.id.rlayout11 || id == R.id.rlayout12 || id == R.id.rlayout13
				|| id == R.id.rlayout14 || id == R.id.rlayout15 || id == R.id.rlayout16 || id == R.id.rlayout17
				|| id == R.id.rlayout18 || id == R.id.rlayout19) {
			toggleDigit(v);
		} else if (id == R.id.gennumdigitshow) {
			startGeneration();
		} else if (id == R.id.chose_bt) {
			showSumChooser();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		setupControls();
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and show and dismiss the progress
	 * dialog through handler messages. doInBackground posts the result message itself.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			generateCombinations();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			handler.sendEmptyMessage(MSG_GENERATION_DONE);
		}

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(MSG_START_GENERATING);
		}
	}

	/**
	 * Cancels any task started by this activity when it is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (generateTask != null){
			generateTask.cancel(true);
		}
	}

	@Override
	protected int getAdPosition() {
		return 16;
	}

}
