/*
 * Android screen for building two-position digit rules. The user toggles digits 0–9 on ten layouts
 * and picks a type, a position and a join mode from spinners; addRule turns the picked digits into
 * a RuleCondition and inserts it into a list sorted by type and position, shown through a shared
 * adapter. Generation runs on an AsyncTask that builds a DifferenceRuleTable from the rules,
 * stores its count and description on GenNumberResultActivity, then asks the handler to open that
 * screen. Handler message codes drive the progress dialogs and UI refreshes, so they are queued
 * around the work rather than run inline.
 */
package com.miroren.lottery.PositionChoseNumber;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class TwoPositionChashuActivity extends Activity implements OnClickListener {
	// 组合表达式的类型
	static final int MODE_ONE = 0x1;
	static final int MODE_TWO = 0x2;
	static final int MODE_THREE = 0x3;
	static final int MODE_FOUR = 0x4;
	static final int MODE_FIVE = 0x5;
	static final int MODE_SIX = 0x6;
	static final int DEFAULT_ZERO = 0;

	/**
	 * Indexed by typeSpinner position, so it must keep the same length and order as typeLabels;
	 * position 0 ("所有类型") maps to 0.
	 */
	private static final int[] typeValues = { 0x0, MODE_ONE, MODE_TWO, MODE_THREE, MODE_FOUR, MODE_FIVE, MODE_SIX };
	public static final String[] typeLabels = { "所有类型","ABXX型", "AXBX型", "XABX型", "XAXB型", "XXAB型", "AXXB型" };

	// 位置的类型
	static final int INDEX_0 = 0x0;// 表示 AB
	static final int INDEX_1 = 0x1;
	static final int INDEX_2 = 0x2;
	static final int INDEX_3 = 0x3;
	static final int INDEX_4 = 0x4;
	static final int INDEX_5 = 0x5;
	static final int INDEX_6 = 0x6;

	static final boolean FLAG_TRUE = true;
	static final boolean FLAG_FALSE = false;

	static final String[] positionLabelsDefault = { "AB" };
	private static final String[] joinLabels = { "同时满足", "至少满足一条" };
	/**
	 * Indexed by positionSpinner position; with one label "AB", the only position value is
	 * INDEX_0.
	 */
	private static final int[] positionValues = { INDEX_0 };
	/**
	 * Indexed by joinSpinner position: "同时满足" gives false and "至少满足一条" gives true, passed to
	 * ResultBuilder.apply.
	 */
	private static final boolean[] joinFlags = { FLAG_FALSE, FLAG_TRUE };

	private Spinner positionSpinner;
	private Spinner joinSpinner;
	private Spinner typeSpinner;
	private ArrayList<String> positionItems = new ArrayList<String>();
	private ArrayList<String> joinItems = new ArrayList<String>();
	private ArrayList<String> typeItems = new ArrayList<String>();
	private ArrayAdapter<String> spinnerAdapter;
	private ListView ruleList;
	/**
	 * Set in the constructor, so getInstance returns the most recently constructed activity, or
	 * null before any exists.
	 */
	private static TwoPositionChashuActivity instance = null;
	private boolean editing = false;
	/**
	 * The same list instance is handed to ruleAdapter in populateSpinners, so inserting here and
	 * calling notifyDataSetChanged updates the list view.
	 */
	private List<RuleCondition> rules;
	private TwoPositionRuleAdapter3 ruleAdapter;
	private GenerateTask generateTask;
	/**
	 * One flag per digit 0–9, indexed by the digit that toggleNumber derives from a layout's tag.
	 */
	private boolean selected[] = new boolean[10];

	// handler
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 0x01–0x03 bracket addRule, and 0x04–0x06 bracket generation; messages run on
			// the handler's thread in the order they were sent.
			case 0x01:
				CommonUtils2.showProgressDialog(TwoPositionChashuActivity.this, "添加组合条件", "正在添加组合条件中。。。");
				break;

			case 0x02:
				CommonUtils2.dismissProgress();
				break;
			case 0x03:
				clearAllSelections(TwoPositionChashuActivity.this);
				ruleAdapter.notifyDataSetChanged();
				break;

			case 0x04:
				CommonUtils2.showProgressDialog(TwoPositionChashuActivity.this, TwoPositionChashuActivity.this.getTitle().toString(), "正在生成号码。。。");
				break;
			case 0x05: // 隐藏生成号码的提示
				CommonUtils2.dismissProgress();
				break;
			case 0x06: // 生成结果，打开结果页面
				// Skips opening the result screen if onDestroy has already cancelled the task.
				if (generateTask != null && generateTask.isCancelled()) {
					break;
				}
				Intent intent = new Intent(TwoPositionChashuActivity.this, GenNumberResultActivity.class);
				startActivity(intent);
				break;

			}

		};
	};

	public TwoPositionChashuActivity() {
		instance = this;
	}

	public static TwoPositionChashuActivity getInstance() {
		return instance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout10:
		case R.id.rlayout11:
		case R.id.rlayout12:
		case R.id.rlayout13:
		case R.id.rlayout14:
		case R.id.rlayout15:
		case R.id.rlayout16:
		case R.id.rlayout17:
		case R.id.rlayout18:
		case R.id.rlayout19:
			toggleNumber(v);
			break;
		case R.id.add: // 添加组合规则
			addRule();
			break;
		case R.id.editor_bt:
			toggleEditMode();
			break;
		case R.id.gennumchashu: {
			startGeneration();
		}
			break;
		}
	}

	private void toggleEditMode() {
		// Flips between delete mode and normal mode; the adapter shows delete controls only while
		// editing, and the button reads "done" or "delete" to match.
		editing = !editing;
		ruleAdapter.setDeleteVisible(editing);
		Button button = (Button) this.findViewById(R.id.editor_bt);
		if (editing) {
			button.setText(R.string.done);
		} else {
			button.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回平面表，依ruleAdapter中的顺序
	 */
	public ResultBuilder buildResult() {
		// Builds the table from the rules in their current sorted order and applies the join flag
		// from the spinner, the same steps as saveResultsAndOpen but without publishing the
		// result.
		ResultBuilder result = new DifferenceRuleTable(rules);
		boolean uniqueFlag = joinFlags[joinSpinner.getSelectedItemPosition()];
		result.apply(uniqueFlag);
		return result;
	}

	private void startGeneration() {
		// Refuses to start with an empty or missing rule list, so the task only runs with at least
		// one condition.
		if (rules == null || rules.size() <= 0) {
			CommonUtils2.showAlert(this, "请添加条件！");
			return;
		}

		generateTask = new GenerateTask();
		generateTask.execute();
	}

	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs saveResultsAndOpen on the task's worker thread; that method reads the rules and
			// joinSpinner and finishes by sending 0x06 to the handler.
			runGeneration(TwoPositionChashuActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			handler.sendEmptyMessage(0x05);
		}

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(0x04);

		}

	};

	/**
	 * 生成号码，并保存
	 * 
	 * @param activity
	 */
	static void runGeneration(TwoPositionChashuActivity activity) {
		activity.saveResultsAndOpen();
	}

	static TwoPositionRuleAdapter3 getRuleAdapter(TwoPositionChashuActivity activity) {
		return activity.ruleAdapter;
	}

	/**
	 * 添加组合条件
	 */
	private void addRule() {
		// First pass counts the chosen digits so the values array can be sized exactly.
		int selectedCount = 0;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				selectedCount++;
			}
		}

		if (selectedCount <= 0) {
			CommonUtils2.showAlert(this, "请选择数字，再添加！");
			return;
		}

		handler.sendEmptyMessage(0x01);

		// Both spinner positions index into parallel value arrays; an out-of-range position would
		// throw here.
		int type = typeValues[typeSpinner.getSelectedItemPosition()];
		int position = positionValues[positionSpinner.getSelectedItemPosition()];
		int[] values = new int[selectedCount];

		// Copies the chosen digits in ascending order; for example, digits 2, 5 and 7 selected
		// give values {2, 5, 7}.
		for (int j = 0, i = 0; i < selected.length; i++) {
			if (selected[i]) {
				values[j++] = i;
			}
		}

		RuleCondition rule = new RuleCondition();
		rule.setType(type);
		rule.setPosition(position);
		rule.setDigits(values);

		// Finds the first rule whose key type*10+position is at least the new key. For example,
		// with keys 10 and 30 and a new rule of type 2 and position 0 (key 20), the loop stops at
		// index 1. A new rule with an equal key goes before the existing ones; if no key is
		// larger, index ends at rules.size() and the rule is appended.
		int index;
		for (index = 0; index < rules.size(); index++) {
			RuleCondition oldRule = rules.get(index);
			int key = oldRule.getType() * 10 + oldRule.getPosition();
			if (key >= type * 10 + position) {
				break;
			}
		}

		rules.add(index, rule);
		// Marks the newly inserted row as the selected one in the adapter.
		ruleAdapter.setSelectedIndex(index);
		// Queued after 0x01, so the messages run in the order show dialog, clear digits and
		// refresh the list, then dismiss the dialog.
		handler.sendEmptyMessage(0x03);
		handler.sendEmptyMessage(0x02);
	}

	@SuppressLint("UseValueOf")
	private void toggleNumber(View layout) {
		// 设置设置红球的号码和mark
		String number = (String) layout.getTag();
		// Takes the layout's tag as a number and keeps its last digit; for example, a tag of "13"
		// gives index 3. A tag that is not numeric throws NumberFormatException.
		int i = new Integer(number) % 10;
		// A chosen digit gets the red background; an unchosen one gets gaolat_back_bt_selected,
		// the same drawable resetButtonBackgrounds uses.
		if (selected[i]) {
			layout.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			selected[i] = false;
		} else {
			layout.setBackgroundResource(R.drawable.gaolat_button_red);
			selected[i] = true;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.positiongennum_pagefour);
		// bindViews must run first because populateSpinners uses the spinner and list fields that
		// bindViews assigns.
		bindViews();
		populateSpinners();

	}

	private void populateSpinners() {
		// 添加位置的default

		for (int i = 0; i < positionLabelsDefault.length; i++) {
			positionItems.add(positionLabelsDefault[i]);
		}
		// spinnerAdapter is reused for each spinner; each setAdapter call keeps its own adapter
		// instance, so reassigning the field does not affect earlier spinners.
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, positionItems);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(spinnerAdapter);

		// 添加关系的default
		for (int i = 0; i < joinLabels.length; i++) {
			joinItems.add(joinLabels[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, joinItems);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(spinnerAdapter);

		// 添加类型的细项
		for (int i = 0; i < typeLabels.length; i++) {
			typeItems.add(typeLabels[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeItems);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);

		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		setSpinnerListeners();

		// The rule list and its adapter are created here, so rules stays null until onCreate has
		// run; hasRules and startGeneration check for that.
		this.rules = new ArrayList<RuleCondition>();
		ruleAdapter = new TwoPositionRuleAdapter3(getLayoutInflater(), rules);
		ruleAdapter.setDeleteVisible(false);
		ruleList.setAdapter(ruleAdapter);

	}

	private void setSpinnerListeners() {
		// Changing the position or the type clears every digit selection, so a rule never mixes
		// digits chosen under an earlier setting.
		positionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				clearAllSelections(TwoPositionChashuActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				clearAllSelections(TwoPositionChashuActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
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
		Button addButton = (Button) findViewById(R.id.add);
		addButton.setOnClickListener(this);
		Button edit_bt = (Button) findViewById(R.id.editor_bt);
		edit_bt.setOnClickListener(this);
		Button gennumsecond_bt = (Button) findViewById(R.id.gennumchashu);
		gennumsecond_bt.setOnClickListener(this);
		ruleList = (ListView) findViewById(R.id.rule_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消任务
		if (generateTask != null) {
			// Cancelling the task makes the 0x06 handler case skip opening the results; the dialog
			// is dismissed here because onPostExecute will not run once the task is cancelled.
			generateTask.cancel(true);
			CommonUtils2.dismissProgress();
		}
	}

	static void clearAllSelections(TwoPositionChashuActivity activity) {
		activity.resetButtonBackgrounds();
	}

	private void resetButtonBackgrounds() {
		// Clears every digit flag and gives all ten layouts the unchosen background, keeping the
		// flags and the visuals in step.
		for(int i = 0 ; i <selected.length;++i){
			selected[i] = false;
		}
		//设置红球背景
		findViewById(R.id.rlayout10).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout11).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout12).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout13).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout14).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout15).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout16).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout17).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout18).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout19).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
	}

	/**
	 * Saves final selections and opens results view.
	 */
	private void saveResultsAndOpen() {
		ResultBuilder result = new DifferenceRuleTable(rules);
		boolean uniqueFlag = joinFlags[joinSpinner.getSelectedItemPosition()];
		result.apply(uniqueFlag);
		// Publishes the count and the text through static setters on GenNumberResultActivity; that
		// screen is started only after these are set, by the 0x06 message sent below.
		GenNumberResultActivity.setResultCount(result.countSelected());
		GenNumberResultActivity.setResultText(result.describe());

		handler.sendEmptyMessage(0x06);
	}

	public boolean hasRules() {
		return rules != null && rules.size() > 0;
	}

}
