/*
 * Lets the user build a list of digit-sum conditions and then generate numbers filtered by them.
 * onCreate binds the views, fills the three spinners and creates an empty rule list shared with
 * the list adapter. The chose_bt button opens a NumberPickDialog over the selectedNumbers array,
 * and the add button turns the ticked sums into a RuleCondition placed by position. The
 * gennumheshu button runs GenerateTask, which applies a SumFilter in the background, stores the
 * count and text on GenNumberResultActivity, and posts a message to open it. UI steps go through
 * messageHandler by message code.
 */
package com.miroren.lottery.PositionChoseNumber;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.AdChoseNumber.NumberPickDialog;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class TwoPositionHeshuActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Set in the constructor, so getInstance returns the most recently constructed activity.
	 */
	private static TwoPositionHeshuActivity instance = null;

	private Spinner positionSpinner;

	private Spinner joinSpinner;

	private Spinner typeSpinner;

	private ArrayList<String> positionItems = new ArrayList<String>();
	private ArrayList<String> joinItems = new ArrayList<String>();
	private ArrayList<String> typeItems = new ArrayList<String>();

	private ArrayAdapter<String> spinnerAdapter;

	/**
	 * The same list object is handed to ruleAdapter in initViews, so inserts here appear once
	 * notifyDataSetChanged runs; addRule keeps it ordered by position ascending.
	 */
	private List<RuleCondition> rules;

	private ListView ruleListView;
	private TwoPositionResultAdapter ruleAdapter;

	private GenerateTask generateTask;

	private boolean editMode = false;

	final static int INDEX_ALL_TYPES = 0;
	final static int INDEX_ABXX = 1;
	final static int INDEX_AXBX = 2;
	final static int INDEX_XABX = 3;
	final static int INDEX_XAXB = 4;
	final static int INDEX_XXAB = 5;
	final static int INDEX_AXXB = 6;
	/**
	 * joinFlags maps joinSpinner index 0 to JOIN_ALL (false) and index 1 to JOIN_ANY (true),
	 * matching the order of joinLabels.
	 */
	final static boolean JOIN_ANY = true;
	final static boolean JOIN_ALL = false;
	// 两位合数范围 0..18
	final static int SUM_RANGE_TWO = 0;
	// 三位合数范围 0..27
	final static int SUM_RANGE_THREE = 1;
	final static int POSITION_COUNT = 2;
	final static int TYPE_ABXX = 1;
	final static int TYPE_AXBX = 2;
	final static int TYPE_XABX = 3;
	final static int TYPE_XAXB = 4;
	final static int TYPE_XXAB = 5;
	final static int TYPE_AXXB = 6;
	final static int TYPE_ALL = 0;

	/**
	 * With one label the position spinner only offers index 0, which maps to positionValues[0] = 0
	 * and countValues[0] = SUM_RANGE_TWO.
	 */
	final static String[] positionLabels = { "AB" };

	// 组合条件选择“同时满足”或“至少满足一条”的标签
	private final static String[] joinLabels = { "同时满足",
			"至少满足一条", };

	// 组装规则条件判断类型
	public final static String[] typeLabels = { "所有类型", "ABXX型",
			"AXBX型", "XABX型", "XAXB型", "XXAB型", "AXXB型", };

	final static int[] positionValues = { 0 };
	/**
	 * Indexed by typeSpinner position; labels and values line up, so spinner index i gives type
	 * value i.
	 */
	private final static int[] typeValues = { TYPE_ALL, TYPE_ABXX,
			TYPE_AXBX, TYPE_XABX, TYPE_XAXB, TYPE_XXAB, TYPE_AXXB, };

	// 位置对应的合数范围
	final static int[] countValues = { SUM_RANGE_TWO };

	// “同时满足”或“至少满足一条”对应的标识
	private final static boolean[] joinFlags = { JOIN_ALL, JOIN_ANY, };

	// 组合条件选中的合数数值(0..36)
	private boolean[] selectedNumbers = new boolean[37];

	/**
	 * Codes 1/2 show and dismiss the add progress, 3 clears the picked sums and refreshes the
	 * list, 4/5 show and dismiss the generate progress, 6 opens the result screen. Posting 6 from
	 * the worker thread moves startActivity onto the thread that created this handler.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CommonUtils2.showProgressDialog(
						TwoPositionHeshuActivity.this, "添加组合条件", "正在添加组合条件中。。。");
				break;
			case 2:
				CommonUtils2.dismissProgress();
				break;
			case 3:
				resetSelectionFromActivity(TwoPositionHeshuActivity.this);
				getRuleAdapter(TwoPositionHeshuActivity.this)
						.notifyDataSetChanged();
				break;
			case 4:
				CommonUtils2.showProgressDialog(
						TwoPositionHeshuActivity.this,
						TwoPositionHeshuActivity.this.getTitle().toString(),
						"正在生成号码。。。");
				break;
			case 5:
				CommonUtils2.dismissProgress();
				break;
			case 6:
				// onDestroy cancels the task, so a result that finishes after the activity is gone
				// does not open the result screen.
				if (generateTask != null && generateTask.isCancelled()) {
					break;
				}
				Intent intent = new Intent(TwoPositionHeshuActivity.this,
						GenNumberResultActivity.class);
				TwoPositionHeshuActivity.this.startActivity(intent);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * These static forwarders give the handler, the worker task and the dialog callback a path to
	 * the activity's private members.
	 */
	static TwoPositionResultAdapter getRuleAdapter(
			TwoPositionHeshuActivity activity) {
		return activity.ruleAdapter;
	}

	static void generateInBackground(TwoPositionHeshuActivity activity) {
		activity.buildResultAndOpen();
	}

	static void refreshChosenLabel(TwoPositionHeshuActivity activity) {
		activity.updateChoseButtonText();
	}

	static void resetSelectionFromActivity(TwoPositionHeshuActivity activity) {
		activity.clearSelection();
	}

	/**
	 * Runs on the GenerateTask worker thread. It fills the GenNumberResultActivity count and text
	 * before posting 6, so both are set by the time the result screen starts.
	 */
	private void buildResultAndOpen() {
		ResultBuilder builder = new SumFilter(rules);
		builder.apply(joinFlags[joinSpinner.getSelectedItemPosition()]);
		GenNumberResultActivity.setResultCount(builder.countSelected());
		GenNumberResultActivity.setResultText(builder.describe());
		messageHandler.sendEmptyMessage(6);
	}

	public static TwoPositionHeshuActivity getInstance() {
		return instance;
	}

	public TwoPositionHeshuActivity() {
		super();
		instance = this;
	}

	/**
	 * Uses the spinner and list fields, so bindViews must run first. spinnerAdapter is reused for
	 * all three spinners and ends up holding the type adapter.
	 */
	private void initViews() {
		for (int i = 0; i < positionLabels.length; i++) {
			positionItems.add(positionLabels[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, positionItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(spinnerAdapter);

		for (int i = 0; i < joinLabels.length; i++) {
			joinItems.add(joinLabels[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, joinItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(spinnerAdapter);

		for (int i = 0; i < typeLabels.length; i++) {
			typeItems.add(typeLabels[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);

		// The initial selections are set before setupSpinnerListeners attaches the listeners.
		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		typeSpinner.setSelection(0);

		setupSpinnerListeners();

		this.rules = new ArrayList<RuleCondition>();
		ruleAdapter = new TwoPositionResultAdapter(this.getLayoutInflater(),
				this.rules);
		ruleAdapter.setDeleteMode(false);

		ruleListView.setAdapter(ruleAdapter);

		clearSelection();
	}

	/**
	 * Changing the position or the type discards the picked sums. The join spinner gets no
	 * listener because its value is only read when generating.
	 */
	private void setupSpinnerListeners() {
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				clearSelection();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				clearSelection();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void addRule() {
		// Counts the ticked slots first so the digits array can be sized exactly, then copies the
		// indexes in ascending order; ticked 3 and 10 give digits [3, 10].
		int selectedCount = 0;
		for (int i = 0; i < selectedNumbers.length; i++) {
			if (selectedNumbers[i]) {
				selectedCount++;
			}
		}
		if (selectedCount > 0) {
			messageHandler.sendEmptyMessage(1);

			int type = typeValues[typeSpinner.getSelectedItemPosition()];
			int position = positionValues[positionSpinner.getSelectedItemPosition()];

			int[] digits = new int[selectedCount];
			for (int i = 0, j = 0; i < selectedNumbers.length; i++) {
				if (selectedNumbers[i]) {
					digits[j++] = i;
				}
			}

			RuleCondition rule = new RuleCondition();
			rule.setType(type);
			rule.setPosition(position);
			rule.setDigits(digits);

			// 按位置顺序找到插入点
			int i = 0;
			while (i < this.rules.size()
					&& this.rules.get(i).getPosition() < position) {
				i++;
			}
			this.rules.add(i, rule);
			// Marks the newly inserted row in the adapter.
			ruleAdapter.setSelectedIndex(i);
			// Queued after 1, so the handler processes the list refresh and then the dismissal in
			// that order on its thread.
			messageHandler.sendEmptyMessage(3);
			messageHandler.sendEmptyMessage(2);
		} else {
			CommonUtils2.showAlert(TwoPositionHeshuActivity.this,
					"请选择合数数值，再添加！");
		}
	}

	private void updateChoseButtonText() {
		// maxValue is an exclusive bound on the slots read: SUM_RANGE_TWO gives 19 (sums 0..18),
		// SUM_RANGE_THREE gives 28, and the default 37 covers the whole array.
		int mode = countValues[positionSpinner.getSelectedItemPosition()];
		int maxValue;
		switch (mode) {
		case SUM_RANGE_TWO:
			maxValue = 19;
			break;
		case SUM_RANGE_THREE:
			maxValue = 28;
			break;
		default:
			maxValue = 37;
		}

		String selections = "";
		for (int i = 0; i < maxValue; i++) {
			if (selectedNumbers[i]) {
				selections += i + ",";
			}
		}
		Button b = (Button) this.findViewById(R.id.chose_bt);
		// "".endsWith(s) is true only when s is empty, meaning nothing is ticked in range.
		// Otherwise "3,10," loses its trailing comma and shows as "3,10".
		if ("".endsWith(selections)) {
			b.setText(R.string.adgennum_heshu_chosebt_tips);
		} else {
			selections = selections.substring(0, selections.length() - 1);
			b.setText(selections);
		}
	}

	private void toggleEditMode() {
		// The flag controls the adapter's delete mode and the button label; notifyDataSetChanged
		// redraws the rows in the new mode.
		this.editMode = !editMode;

		( this.ruleAdapter).setDeleteMode(editMode);
		Button button = (Button) TwoPositionHeshuActivity.this
				.findViewById(R.id.editor_bt);
		if (editMode) {
			button.setText(R.string.done);
			// make list view enter edit mode
			// and button label change to "done"
		} else {
			button.setText(R.string.delete);
			// make list view exit edit mode
			// and button label change to "delete"
		}
		this.ruleAdapter.notifyDataSetChanged();
	}

	private void startGenerate() {
		// Requires at least one rule. Each press creates and executes a new GenerateTask,
		// replacing the reference onDestroy will cancel.
		if (this.rules != null && this.rules.size() > 0) {
			this.generateTask = new GenerateTask();
			this.generateTask.execute();
		} else {
			CommonUtils2.showAlert(TwoPositionHeshuActivity.this,
					"请添加条件！");
		}
	}

	private void bindViews() {
		this.positionSpinner = (Spinner) this.findViewById(R.id.spinner_position);
		this.joinSpinner = (Spinner) this.findViewById(R.id.spinner_join);
		this.typeSpinner = (Spinner) this.findViewById(R.id.spinner_type);

		Button button = (Button) this.findViewById(R.id.add);
		button.setOnClickListener(this);

		button = (Button) this.findViewById(R.id.editor_bt);
		button.setOnClickListener(this);

		button = (Button) this.findViewById(R.id.gennumheshu);
		button.setOnClickListener(this);

		button = (Button) this.findViewById(R.id.chose_bt);
		button.setOnClickListener(this);

		this.ruleListView = (ListView) this.findViewById(R.id.rule_list);
	}

	private void clearSelection() {
		for (int i = 0; i < selectedNumbers.length; i++) {
			selectedNumbers[i] = false;
		}
		((Button) this.findViewById(R.id.chose_bt))
				.setText(R.string.adgennum_heshu_chosebt_tips);
	}

	/**
	 * The dialog's range comes from countValues for the current position. The OK callback relabels
	 * chose_bt from selectedNumbers, which is passed to setSelection.
	 */
	private void showNumberChooser() {
		NumberPickDialog d = new NumberPickDialog(
				TwoPositionHeshuActivity.this, new OnClickOkListener() {

					public void onClickOk() {
						refreshChosenLabel(TwoPositionHeshuActivity.this);
					}

				});
		d.setMode(countValues[positionSpinner.getSelectedItemPosition()]);
		d.setSelection(selectedNumbers);
		d.show();

		Display disp = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams l = d.getWindow().getAttributes();
		// Applied after show(), this widens the dialog window to the display width minus 20
		// pixels.
		l.width = disp.getWidth() - 20;
		d.getWindow().setAttributes(l);
	}

	/**
	 * Builds and applies the same SumFilter as buildResultAndOpen but returns it instead of
	 * storing results or opening a screen.
	 */
	public ResultBuilder createGenerator() {
		ResultBuilder builder = new SumFilter(rules);
		builder.apply(joinFlags[joinSpinner.getSelectedItemPosition()]);
		return builder;
	}

	public boolean hasRules() {
		return this.rules != null && this.rules.size() > 0;
	}

	/**
	 * Dispatches on view id; any id not listed is ignored.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.editor_bt) {
			toggleEditMode();
		} else if (id == R.id.add) {
			addRule();
		} else if (id == R.id.chose_bt) {
			showNumberChooser();
		} else if (id == R.id.gennumheshu) {
			startGenerate();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.positiongennum_pagethree);
		bindViews();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only acts if a generation was started. It cancels with interruption, drops a pending
		// show-progress message and dismisses any open progress dialog.
		if (this.generateTask != null) {
			this.generateTask.cancel(true);
			messageHandler.removeMessages(4);
			CommonUtils2.dismissProgress();
		}
	}

	/**
	 * onPreExecute posts 4 and doInBackground ends by posting 6. onPostExecute then posts 5, which
	 * lands after 6, so the result screen is started before the progress dialog is dismissed.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			generateInBackground(TwoPositionHeshuActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			messageHandler.sendEmptyMessage(5);
		}

		@Override
		protected void onPreExecute() {
			messageHandler.sendEmptyMessage(4);
		}

	}
}
