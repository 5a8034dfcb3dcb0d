/*
 * Lets the user build a list of digit rules and then generate numbers from them. Three spinners
 * pick a position pair (AB, AC, BC), a join mode and a type, and ten clickable views toggle digits
 * 0–9 in selectedDigits. Adding a rule packs the chosen digits, type and pair into a RuleCondition
 * and inserts it in sorted order into the list shown by ThreePositionResultAdapter. Generating
 * runs a background task that builds a PositionDiffFilter over those conditions, stores its count
 * and text on GenNumberResultActivity, and asks the handler to open that screen. bindViews must
 * run before initData, because initData uses the spinners and list view that bindViews looks up.
 */
package com.miroren.lottery.PositionChoseNumber;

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

public class ThreePositionChashuActivity extends Activity implements OnClickListener {
	/**
	 * Message codes for handler; every UI change requested from addCondition or the background
	 * task is routed through them.
	 */
	static final int MSG_SHOW_ADD_DIALOG = 1;
	static final int MSG_HIDE_DIALOG = 2;
	static final int MSG_REFRESH_LIST = 3;
	static final int MSG_SHOW_GEN_DIALOG = 4;
	static final int MSG_HIDE_GEN_DIALOG = 5;
	static final int MSG_OPEN_RESULT=6;
	/**
	 * Static reference to the latest constructed instance, returned by getInstance and cleared in
	 * onDestroy.
	 */
	private static ThreePositionChashuActivity instance = null;
	private Spinner positionSpinner;
	private Spinner joinSpinner;
	private Spinner typeSpinner;

	private ArrayAdapter<String> spinnerAdapter;
	private ArrayList<String> positionNames = new ArrayList<String>();
	private ArrayList<String> joinNames= new ArrayList<String>();
	private ArrayList<String> typeNames= new ArrayList<String>();
	static final String[] POSITION_PAIRS = { "AB", "AC", "BC" };
	static final int PAIR_AB = 0;
	static final int PAIR_AC = 1;
	static final int PAIR_BC = 2;
	/**
	 * Maps a position-spinner index to a pair constant; the order must match POSITION_PAIRS, which
	 * fills that spinner.
	 */
	private static final int[] PAIR_INDEXES = { PAIR_AB, PAIR_AC, PAIR_BC };
	static final boolean AT_LEAST_ONE = true;
	static final boolean ALL_REQUIRED = false;
	private static final String[] JOIN_MODE_NAMES = { "同时满足", "至少满足一条" };
	// indexed by the join spinner's position
	private static final boolean[] JOIN_FLAGS = { ALL_REQUIRED, AT_LEAST_ONE };

	static final int TYPE_ALL = 0;
	static final int TYPE_ABCX = 1;
	static final int TYPE_ABXC = 2;
	static final int TYPE_AXBC = 3;
	static final int TYPE_XABC = 4;
	public static final String[] TYPE_NAMES = { "所有类型", "ABCX型", "ABXC型", "AXBC型", "XABC型" };
	/**
	 * Maps a type-spinner index to a type constant, so its order must match TYPE_NAMES.
	 */
	private static final int[] TYPE_INDEXES = { TYPE_ALL, TYPE_ABCX, TYPE_ABXC, TYPE_AXBC, TYPE_XABC };
	/**
	 * One flag per digit 0–9, set by toggleDigit and cleared by resetDigitButtons.
	 */
	private boolean[] selectedDigits = new boolean[10];

	private boolean editMode = false;
	
	
	/**
	 * The same list object is handed to the adapter, so inserting here shows up in the list once
	 * notifyDataSetChanged is called.
	 */
	private List<RuleCondition> conditions;

	private ThreePositionResultAdapter conditionAdapter;
	private ListView ruleListView;

	private GenerateTask generateTask;

	public ThreePositionChashuActivity() {
		// Each new instance replaces the static reference, so getInstance returns the most
		// recently constructed activity, or null before any or once it is destroyed.
		instance = this;
	}
	public static ThreePositionChashuActivity getInstance() {
		return instance;
	}

	private void initData() {
		for (int i = 0; i < ThreePositionChashuActivity.POSITION_PAIRS.length; i++) {
			positionNames.add(ThreePositionChashuActivity.POSITION_PAIRS[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				positionNames);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(spinnerAdapter);
		
		
		for (int i = 0; i < ThreePositionChashuActivity.JOIN_MODE_NAMES.length; i++) {
			joinNames.add(ThreePositionChashuActivity.JOIN_MODE_NAMES[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				joinNames);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(spinnerAdapter);
		
		
		for (int i = 0; i < ThreePositionChashuActivity.TYPE_NAMES.length; i++) {
			typeNames.add(ThreePositionChashuActivity.TYPE_NAMES[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				typeNames);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);
		
		
		
		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		setSpinnerListeners();

		conditions = new ArrayList<RuleCondition>();
		conditionAdapter = new ThreePositionResultAdapter(getLayoutInflater(), conditions);
		conditionAdapter.setDeleteMode(false);
		ruleListView.setAdapter(conditionAdapter);

	}

	/**
	 * Changing the pair or type clears the picked digits, but changing the join mode leaves them
	 * alone.
	 */
	private void setSpinnerListeners() {

		positionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
				resetDigitButtons();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
				resetDigitButtons();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void toggleDigit(View view) {
		// The tag is parsed as an integer and reduced modulo 10 to get an index from 0 to 9; a tag
		// of "13" would toggle digit 3.
		int digit = Integer.valueOf((String) view.getTag()) % 10;

		// A selected digit is deselected and its normal background restored; otherwise it is
		// marked with the red background.
		if (selectedDigits[digit]) {
			view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			selectedDigits[digit] = false;
		} else {
			view.setBackgroundResource(R.drawable.gaolat_button_red);
			selectedDigits[digit] = true;
		}

	}

	private void addCondition() {
		int count = 0;
		for (int i = 0; i < selectedDigits.length; i++) {
			if (selectedDigits[i]) {
				count++;
			}
		}
		// With no digit picked, only an alert is shown and nothing is added.
		if (count <= 0) {
			CommonUtils2.showAlert(this, "请选择数字，再添加！");
		} else {
			handler.sendEmptyMessage(MSG_SHOW_ADD_DIALOG);

			int type = TYPE_INDEXES[typeSpinner.getSelectedItemPosition()];
			int pair = PAIR_INDEXES[positionSpinner.getSelectedItemPosition()];
			// Digits are copied in ascending order, because the scan runs from 0 to 9.
			int[] digits = new int[count];
			for (int i = 0, j = 0; i < selectedDigits.length; i++) {
				if (selectedDigits[i]) {
					digits[j++] = i;
				}
			}
			RuleCondition condition = new RuleCondition();
			condition.setType(type);
			condition.setPosition(pair);
			condition.setDigits(digits);

			// keep the list ordered by type, then by position pair
			int index = 0;
			for (; index < conditions.size(); index++) {
				RuleCondition c = conditions.get(index);
				// The sort key is type*10+pair; pair is at most 2, so each type/pair combination
				// gets its own key. For type 2 and pair AC the key is 21, and the new rule goes
				// before the first rule whose key is 21 or more, which places it ahead of any
				// equal ones.
				if (c.getType() * 10 + c.getPosition() < type * 10 + pair) {
					continue;
				}
				break;
			}
			conditions.add(index, condition);
			// Marks the newly inserted row as the selected one.
			conditionAdapter.setSelectedIndex(index);
			// These run on the UI thread after this method returns, in the order show, refresh,
			// hide; the refresh also clears the digit buttons for the next rule.
			handler.sendEmptyMessage(MSG_REFRESH_LIST);
			handler.sendEmptyMessage(MSG_HIDE_DIALOG);
		}
	}

	private void toggleEditMode() {
		editMode = !editMode;
		// The adapter gets the new mode, and the button label switches between done and delete to
		// match it.
		conditionAdapter.setDeleteMode(editMode);
		Button b = (Button) findViewById(R.id.editor_bt);
		if (editMode) {
			b.setText(R.string.done);
		} else {
			b.setText(R.string.delete);
		}
		conditionAdapter.notifyDataSetChanged();
	}

	private void startGeneration() {
		// Generation starts only when at least one rule exists.
		if ((conditions != null) && (conditions.size() > 0)) {
			generateTask = new GenerateTask();
			generateTask.execute();
		} else {
			CommonUtils2.showAlert(this, "请添加条件！");
		}
	}

	private void bindViews() {
		
		positionSpinner=(Spinner)findViewById(R.id.spinner_position);
		joinSpinner=(Spinner)findViewById(R.id.spinner_join);
		typeSpinner=(Spinner)findViewById(R.id.spinner_type);
		
		
		// The ten digit views share this activity as their listener; onClick sends all ten to
		// toggleDigit.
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

		((Button) findViewById(R.id.add)).setOnClickListener(this);
		((Button) findViewById(R.id.editor_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.gennumchashu)).setOnClickListener(this);

		ruleListView = (ListView) findViewById(R.id.rule_list);

	}

	private void resetDigitButtons() {
		for (int i = 0; i < selectedDigits.length; i++) {
			selectedDigits[i] = false;
		}
		// Each digit view's background is reset to the unselected look, so the view matches the
		// cleared flags.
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
	 * Created as a field while the activity is built on the main thread, so messages sent from the
	 * background task are handled on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_ADD_DIALOG:
				CommonUtils2.showProgressDialog(ThreePositionChashuActivity.this, "添加差数条件", "正在添加差数条件中。。。");
				break;
			case MSG_HIDE_DIALOG:
				CommonUtils2.dismissProgress();
				break;
			case MSG_REFRESH_LIST:
				resetDigitButtons();
				conditionAdapter.notifyDataSetChanged();
				break;
			case MSG_SHOW_GEN_DIALOG:
				CommonUtils2.showProgressDialog(ThreePositionChashuActivity.this, getTitle().toString(), "正在生成号码。。。");
				break;
			case MSG_HIDE_GEN_DIALOG:
				CommonUtils2.dismissProgress();
				break;
			case MSG_OPEN_RESULT:
				// If onDestroy cancelled the task, the result screen is not opened even though
				// this message was already queued.
				if (generateTask != null && generateTask.isCancelled()) {
					break;
				}
				Intent intent = new Intent(ThreePositionChashuActivity.this, GenNumberResultActivity.class);
				startActivity(intent);
				break;

			}
		}
	};

	/**
	 * onPreExecute and onPostExecute run on the UI thread and only post dialog messages;
	 * doInBackground does the filtering off the main thread.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// This queues MSG_OPEN_RESULT before onPostExecute queues the hide-dialog message.
			sendResults();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			handler.sendEmptyMessage(MSG_HIDE_GEN_DIALOG);
		}

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(MSG_SHOW_GEN_DIALOG);
		}

	}

	/**
	 * The join flag is read from the spinner's current position at the time the work runs, not
	 * when the generate button was pressed.
	 */
	private void sendResults() {
		PositionChoiceGrid generator = new PositionDiffFilter(conditions);

		generator.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
		
		// The count and text are handed to GenNumberResultActivity through its static setters
		// before it is started.
		GenNumberResultActivity.setResultCount(generator.count());
		GenNumberResultActivity.setResultText(generator.describe());
		
		handler.sendEmptyMessage(MSG_OPEN_RESULT);
	}

	/**
	 * Runs the same filter computation as sendResults but returns the generator instead of passing
	 * results to the result screen.
	 */
	public PositionChoiceGrid buildGenerator() {

		PositionChoiceGrid generator = new PositionDiffFilter(conditions);

		generator.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);

		return generator;
	}

	public boolean hasRules() {
		return (conditions != null && conditions.size() > 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The cases fall through on purpose, so all ten digit views reach toggleDigit.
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
			toggleDigit(view);
			break;
		case R.id.editor_bt: 
			toggleEditMode();
			break;
		case R.id.add: 
			addCondition();
			break;
		case R.id.gennumchashu: 
			startGeneration();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.positiongennum_pagefour);
		bindViews();
		initData();
	}

	/**
	 * cancel(true) may interrupt the background work; the progress dialog is dismissed only when a
	 * task was ever started.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (generateTask != null) {
			generateTask.cancel(true);
			CommonUtils2.dismissProgress();
		}
		// Only clears the static reference if no newer instance has replaced it.
		if (instance == this) {
			instance = null;
		}
	}
}
