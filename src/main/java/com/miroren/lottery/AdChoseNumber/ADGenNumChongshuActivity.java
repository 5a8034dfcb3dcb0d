/*
 * Lets the user build a list of LotteryRule conditions from three spinners (position group, join
 * mode, digit) and up to five toggle views, then turns them into generated numbers. Adding rules
 * posts messages to messageHandler, which shows and dismisses the progress dialog and refreshes
 * the toggles and the rule list. The rules list is shared with ChongshuRuleAdapter, so each change
 * is shown once MSG_REFRESH_RULES calls notifyDataSetChanged. Generation runs in GenerateTask: it
 * builds a RuleBuilder from the rules and the join choice, stores its count and text through
 * GenNumberResultActivity's static setters, and only then posts MSG_OPEN_RESULT to start that
 * activity.
 */
package com.miroren.lottery.AdChoseNumber;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class ADGenNumChongshuActivity extends Activity implements View.OnClickListener {
	/**
	 * Message codes for messageHandler; each add or generate flow posts a progress code before its
	 * work and a done code after it.
	 */
	final static int MSG_ADD_PROGRESS = 1;
	final static int MSG_ADD_DONE = 2;
	final static int MSG_REFRESH_RULES = 3;
	final static int MSG_GEN_PROGRESS = 4;
	final static int MSG_GEN_DONE = 5;
	final static int MSG_OPEN_RESULT = 6;
	final static boolean FLAG_FALSE = false;
	final static boolean FLAG_TRUE = true;
	final static int COUNT_0 = 0;
	final static int COUNT_1 = 1;
	final static int COUNT_2 = 2;
	final static int COUNT_3 = 3;
	final static int COUNT_4 = 4;
	final static int COUNT_5 = 5;
	final static int COUNT_6 = 6;
	final static int COUNT_7 = 7;
	final static int COUNT_8 = 8;
	final static int COUNT_9 = 9;
	final static int COUNT_10 = 10;
	/**
	 * Runs parallel to RULE_SIZES: position spinner index i selects label i and group size i, so
	 * index 0 is a four-position group and index 5 is a two-position group.
	 */
	final static String[] RULE_LABELS = { "千百十个(ABCD)", "千百十(ABC)",
			"千百个(ABD)", "千十个(ACD)", "百十个(BCD)", "千百(AB)", "千十(AC)", "千个(AD)",
			"百十(BC)", "百个(BD)", "十个(CD)" };
	final static int[] RULE_SIZES = { 4, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, };
	/**
	 * An identity table, so a rule's type is the position spinner index; addRule keeps the rules
	 * sorted by this value.
	 */
	final static int[] POSITION_INDEXES = { COUNT_0, COUNT_1, COUNT_2, COUNT_3,
			COUNT_4, COUNT_5, COUNT_6, COUNT_7, COUNT_8, COUNT_9, COUNT_10 };
	final static int[] RULE_SIZE_TABLE = { COUNT_4, COUNT_3, COUNT_3, COUNT_3,
			COUNT_3, COUNT_2, COUNT_2, COUNT_2, COUNT_2, COUNT_2, COUNT_2, };
	private final static String[] CONDITION_LABELS = { "同时满足", "至少满足一条" };
	/**
	 * Indexed by the join spinner position and passed to setMatchAll in buildGenerator: index 0
	 * gives false and index 1 gives true.
	 */
	private final static boolean[] JOIN_FLAGS = { FLAG_FALSE, FLAG_TRUE };
	private final static String[] DIGIT_LABELS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9" };
	private final static int[] DIGIT_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * Holds the most recently constructed instance. It is null until the first construction and
	 * after that instance is destroyed.
	 */
	private static ADGenNumChongshuActivity instance = null;
	private List<LotteryRule> rules;
	private ArrayList<String> ruleLabelItems = new ArrayList<String>();
	private ArrayList<String> conditionItems = new ArrayList<String>();
	private ArrayList<String> digitItems = new ArrayList<String>();
	private boolean editMode = false;
	private GenerateTask generateTask;
	private ChongshuRuleAdapter ruleAdapter;
	private Spinner positionSpinner;
	private Spinner joinSpinner;
	private Spinner digitSpinner;		
	private ListView ruleList;
	/**
	 * One flag per toggle index 0 to 9; toggleDigit sets them, resetDigitSelection clears them,
	 * and addRule copies the set indexes into a rule.
	 */
	private boolean[] selectedDigits = new boolean[10];
	private ArrayAdapter<String> adapter;

	/**
	 * This handler is created with the default constructor, so it runs on the thread that built
	 * the activity; UI work posted from GenerateTask's background thread reaches the views through
	 * it.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADD_PROGRESS:
				CommonUtils2.showProgressDialog(ADGenNumChongshuActivity.this,
						"添加重数条件", "正在添加重数条件中。。。");
				break;
			case MSG_ADD_DONE:
				CommonUtils2.dismissProgress();
				break;
			case MSG_REFRESH_RULES:
				resetDigitSelection();
				ruleAdapter.notifyDataSetChanged();
				break;
			case MSG_GEN_PROGRESS:
				CommonUtils2.showProgressDialog(ADGenNumChongshuActivity.this,
						ADGenNumChongshuActivity.this.getTitle().toString(),
						"正在生成号码。。。");
				break;
			case MSG_GEN_DONE:
				CommonUtils2.dismissProgress();
				break;
			case MSG_OPEN_RESULT:
				Intent intent = new Intent(ADGenNumChongshuActivity.this,
						GenNumberResultActivity.class);
				ADGenNumChongshuActivity.this.startActivity(intent);
				break;
			}
		}
	};

	public static ADGenNumChongshuActivity getInstance() {
		return instance;
	}

	/**
	 * Sets instance whenever the system creates the activity, so getInstance returns the latest
	 * one even if an older instance is still alive.
	 */
	public ADGenNumChongshuActivity() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adgennum_pagechongshu);
		bindViews();
		initData();
	}

	/**
	 * Loads the three spinners from the static label arrays and binds an empty rule list to the
	 * adapter; bindViews must run first or the spinner fields are still null.
	 */
	private void initData() {
		// 规则位置
		for (int i = 0; i < RULE_LABELS.length; i++) {
			ruleLabelItems.add(RULE_LABELS[i]);

		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ruleLabelItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(adapter);

		// 条件
		for (int i = 0; i < CONDITION_LABELS.length; i++) {
			conditionItems.add(CONDITION_LABELS[i]);

		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, conditionItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(adapter);

		// 数字
		for (int i = 0; i < DIGIT_LABELS.length; i++) {
			digitItems.add(DIGIT_LABELS[i]);

		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, digitItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		digitSpinner.setAdapter(adapter);		
		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);		
		digitSpinner.setSelection(0);
		// The listeners are attached only after the initial selections are made.
		setSpinnerListeners();
		// 规则表
		this.rules = new ArrayList<LotteryRule>();
		// The adapter gets the same list object as the rules field, so clearing or inserting here
		// changes what the list view shows on the next refresh.
		this.ruleAdapter = new ChongshuRuleAdapter(getLayoutInflater(), rules);
		this.ruleAdapter.setEditMode(FLAG_FALSE);
		this.ruleList.setAdapter(ruleAdapter);
	}

	/**
	 * Only the position and digit spinners clear the toggles; the join spinner has no listener, so
	 * the setSelection calls made on it in the add methods leave the toggles unchanged.
	 */
	private void setSpinnerListeners() {
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position change, reset digits
				resetDigitSelection();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		digitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// digit change, reset digits
				resetDigitSelection();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the running generation and closes its dialog, because onPostExecute, which would
		// send MSG_GEN_DONE, is not called after a cancel.
		if (generateTask != null) {
			generateTask.cancel(true);
			CommonUtils2.dismissProgress();
		}
		// Clears the static reference only if a newer instance has not already replaced it.
		if (instance == this) instance = null;
	}

	private void toggleDigit(View v) {
		String digit = (String) v.getTag();
		// The view's tag is parsed as an integer, and the modulo keeps the index inside
		// selectedDigits, e.g. tag "12" maps to index 2.
		int index = Integer.valueOf(digit) % 10;
		if (selectedDigits[index]) {
			v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);			
			selectedDigits[index] = FLAG_FALSE;
		} else {
			
			v.setBackgroundResource(R.drawable.gaolat_button_red);		
			selectedDigits[index] = FLAG_TRUE;
		}
	}

	/**
	 * Replaces every rule with ten rules, one for each leading digit 0 to 9, all of the current
	 * position type.
	 */
	private void addRepeatRule() {
		this.rules.clear();
		messageHandler.sendEmptyMessage(MSG_ADD_PROGRESS);
		int position = POSITION_INDEXES[positionSpinner
				.getSelectedItemPosition()];
		int ruleSize = RULE_SIZES[positionSpinner.getSelectedItemPosition()];
		for (int i = 0; i < 10; i++) {
			int[] ruleDigits = new int[ruleSize];
			ruleDigits[0] = i;
			// Fills slots 1 onward with the values 2 through ruleSize, so a size of 4 gives {i, 2,
			// 3, 4} and a size of 2 gives {i, 2}.
			for (int j = 1, k = 2; k <= ruleSize; j++, k++) {
				ruleDigits[j] = k;
			}
			LotteryRule rule = new LotteryRule();
			rule.setType(position);
			rule.setDigits(ruleDigits);
			rules.add(rule);
		}

		// Sets the join spinner to index 1, which buildGenerator maps to setMatchAll(true).
		joinSpinner.setSelection(1);
		messageHandler.sendEmptyMessage(MSG_REFRESH_RULES);
		messageHandler.sendEmptyMessage(MSG_ADD_DONE);
	}

	/**
	 * Adds one rule whose first element is the digit spinner value and whose remaining elements
	 * are the selected toggle indexes in ascending order.
	 */
	private void addRule() {
		int count = 0;
		for (int i = 0; i < selectedDigits.length; i++) {
			if (selectedDigits[i]) {
				count++;
			}
		}
		int position = POSITION_INDEXES[positionSpinner
				.getSelectedItemPosition()];
		if (count == 0) {
			CommonUtils2
					.showAlert(this, "请选择出现的次数，然后添加！");
			return;
		}
		int ruleSize = RULE_SIZES[positionSpinner.getSelectedItemPosition()];
		// resetDigitSelection leaves ruleSize + 1 toggles visible, so this rejects a selection
		// equal to that number, e.g. 3 selections for a two-position group.
		if (count == ruleSize + 1) {
			CommonUtils2.showAlert(this,
					"全部选择没有意义，请重新选择后添加！");
			return;
		}

		messageHandler.sendEmptyMessage(MSG_ADD_PROGRESS);
		// Holds the digit plus one slot per selected toggle, e.g. digit 7 with toggles 1 and 3
		// selected gives {7, 1, 3}.
		int[] ruleDigits = new int[count + 1];
		int digit = DIGIT_VALUES[digitSpinner.getSelectedItemPosition()];
		ruleDigits[0] = digit;
		for (int i = 0, j = 1; i < selectedDigits.length; i++) {
			if (selectedDigits[i]) {
				ruleDigits[j] = i;
				j++;
			}
		}
		LotteryRule rule = new LotteryRule();
		rule.setType(position);
		rule.setDigits(ruleDigits);
		int idx = 0;
		// Stops at the first rule whose type is not below the new one, so rules stay ordered by
		// type and a new rule goes before existing rules of the same type.
		while (idx < rules.size() && rules.get(idx).getType() < position) {
			idx++;
		}

		rules.add(idx, rule);
		// Marks the inserted row in the adapter; the refresh message that follows redraws it and
		// clears the toggles.
		this.ruleAdapter.setSelectedPosition(idx);
		messageHandler.sendEmptyMessage(MSG_REFRESH_RULES);
		messageHandler.sendEmptyMessage(MSG_ADD_DONE);
	}

	/**
	 * Replaces every rule with ten rules of the form {i, 0, 1} for digits 0 to 9 and sets the join
	 * spinner to index 0, which maps to setMatchAll(false).
	 */
	private void addNoRepeatRule() {
		this.rules.clear();
		messageHandler.sendEmptyMessage(MSG_ADD_PROGRESS);
		int position = POSITION_INDEXES[positionSpinner
				.getSelectedItemPosition()];
		for (int i = 0; i < 10; i++) {
			int[] ruleDigits = new int[3];
			ruleDigits[0] = i;
			ruleDigits[1] = 0;
			ruleDigits[2] = 1;
			LotteryRule rule = new LotteryRule();
			rule.setType(position);
			rule.setDigits(ruleDigits);
			rules.add(rule);
		}

		joinSpinner.setSelection(0);
		messageHandler.sendEmptyMessage(MSG_REFRESH_RULES);
		messageHandler.sendEmptyMessage(MSG_ADD_DONE);
	}

	/**
	 * Switches the adapter's edit mode and the button label together, then redraws the rows so
	 * they pick up the new mode.
	 */
	private void toggleEditMode() {
		editMode = !editMode;
		ruleAdapter.setEditMode(editMode);
		Button btn = (Button) findViewById(R.id.editor_bt);
		if (editMode) {
			btn.setText(R.string.done);
		} else {
			btn.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}

	/**
	 * Generation starts only when at least one rule exists; otherwise an alert is shown.
	 */
	private void startGenerate() {
		if (rules != null && rules.size() > 0) {
			generateTask = new GenerateTask();
			generateTask.execute();
		} else {
			CommonUtils2.showAlert(this, "请添加条件！");
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground calls
	 * generateNumbers on a worker thread.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			generateNumbers();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			messageHandler.sendEmptyMessage(MSG_GEN_DONE);
		}

		@Override
		protected void onPreExecute() {
			messageHandler.sendEmptyMessage(MSG_GEN_PROGRESS);
		}
	}

	/**
	 * Looks up the spinners and the rule list and routes every button and toggle click to onClick.
	 */
	private void bindViews() {
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);		
		digitSpinner = (Spinner) findViewById(R.id.spinner_digital);

		findViewById(R.id.rlayout10).setOnClickListener(this);
		findViewById(R.id.rlayout11).setOnClickListener(this);
		findViewById(R.id.rlayout12).setOnClickListener(this);
		findViewById(R.id.rlayout13).setOnClickListener(this);
		findViewById(R.id.rlayout14).setOnClickListener(this);

		((Button) findViewById(R.id.add)).setOnClickListener(this);
		((Button) findViewById(R.id.editor_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.gennumchongshu)).setOnClickListener(this);

		((Button) findViewById(R.id.add_shuangchong_bt))
				.setOnClickListener(this);
		((Button) findViewById(R.id.add_noshuangchong_bt))
				.setOnClickListener(this);

		ruleList = (ListView) findViewById(R.id.rule_list);
	}

	/**
	 * Clears all ten flags and resets the first three toggles, then shows rlayout13 only when the
	 * group size is above 2 and rlayout14 only when it is above 3, so sizes 2, 3 and 4 show 3, 4
	 * and 5 toggles.
	 */
	private void resetDigitSelection() {
		for (int i = 0; i < selectedDigits.length; i++) {
			selectedDigits[i] = FLAG_FALSE;
		}
		View view = null;
		int ruleSize = RULE_SIZES[positionSpinner.getSelectedItemPosition()];
		view = findViewById(R.id.rlayout10);		
		view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		view = findViewById(R.id.rlayout11);		
		view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		view = findViewById(R.id.rlayout12);		
		view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		if (ruleSize > 2) {
			view = findViewById(R.id.rlayout13);
			view.setVisibility(View.VISIBLE);		
			view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			if (ruleSize > 3) {
				view = findViewById(R.id.rlayout14);
				view.setVisibility(View.VISIBLE);			
				view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			} else {
				findViewById(R.id.rlayout14).setVisibility(View.GONE);			
			}
		} else {
			findViewById(R.id.rlayout13).setVisibility(View.GONE);
			findViewById(R.id.rlayout14).setVisibility(View.GONE);
		}
	}

	/**
	 * Wraps the current rules in a RuleBuilder and sets its match mode from the join spinner's
	 * current index.
	 */
	public NumberGenerator buildGenerator() {
		NumberGenerator gen = new RuleBuilder(rules);
		int selIdx = joinSpinner.getSelectedItemPosition();
		gen.setMatchAll(JOIN_FLAGS[selIdx]);
		return gen;
	}

	public boolean hasRules() {
		return (rules != null && rules.size() > 0);
	}

	/**
	 * Runs off the UI thread, so the result activity is started through the handler, after both
	 * static results have been set.
	 */
	private void generateNumbers() {
		NumberGenerator gen = buildGenerator();
		GenNumberResultActivity.setResultCount(gen.getResultCount());
		GenNumberResultActivity.setResultText(gen.getResultText());
		messageHandler.sendEmptyMessage(MSG_OPEN_RESULT);
	}

	/**
	 * Maps each clicked view id to its action; ids that are not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout10:
		case R.id.rlayout11:
		case R.id.rlayout12:
		case R.id.rlayout13:
		case R.id.rlayout14:
			toggleDigit(v);
			break;
		case R.id.editor_bt:
			toggleEditMode();
			break;
		case R.id.add:
			addRule();
			break;
		case R.id.add_shuangchong_bt:
			addRepeatRule();
			break;
		case R.id.add_noshuangchong_bt:
			addNoRepeatRule();
			break;
		case R.id.gennumchongshu:
			startGenerate();
			break;
		}

	}
}
