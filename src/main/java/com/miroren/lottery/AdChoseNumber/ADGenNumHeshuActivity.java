/*
 * Lets the user build a list of rules and then generates numbers from them. Each rule pairs a
 * position combination chosen in one spinner with a set of values picked in a dialog. Picked
 * values live in the shared `selected` array until addCondition turns them into a LotteryRule and
 * inserts it into `conditions`, the list the rule list shows. Generation runs openResultPage on an
 * AsyncTask thread, builds a SumPatternRuleSet with the join spinner's flag, stores its count and
 * text through GenNumberResultActivity's static setters and then opens that activity. Progress
 * dialogs, the selection reset and the page switch all go through `handler` messages.
 */
package com.miroren.lottery.AdChoseNumber;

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
import android.widget.TextView;

import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ADGenNumHeshuActivity extends Activity implements View.OnClickListener {

	private Spinner position;
	private Spinner spinnerJoin;
	private static ADGenNumHeshuActivity instance = null;
	static final int ACTION_ADD_START = 0X01;
	static final int ACTION_ADD_DONE = 0X02;

	static final int STEP_ONE = 0X01;
	static final int STEP_TWO = 0X02;
	static final int STEP_THREE = 0X03;
	static final int STEP_FOUR = 0X04;
	static final int STEP_FIVE = 0X05;
	static final int STEP_SIX = 0X06;

	private ArrayAdapter<String> adapter;
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<String> list1 = new ArrayList<String>();
	static final int INDEX_ZERO = 0X00;
	static final int INDEX_ONE = 0X01;
	static final int INDEX_TWO = 0X02;
	static final int INDEX_THREE = 0X03;
	static final int INDEX_FOUR = 0X04;
	static final int INDEX_FIVE = 0X05;
	static final int INDEX_SIX = 0X06;
	static final int INDEX_SEVEN = 0X07;
	static final int INDEX_EIGHT = 0X08;
	static final int INDEX_NINE = 0X09;
	static final int INDEX_TEN = 0X0A;
	static final boolean TRUE_FLAG = true;
	static final boolean FALSE_FLAG = false;
	static final int DEFAULT_INDEX = 0X00;

	/**
	 * Spinner entries; a spinner position indexes this array, SELECT_COUNTS and RANGE_TYPES alike,
	 * so all three must keep the same length of 11.
	 */
	static final String[] COMBO_LABELS = { "千百十个(ABCD)", "千百十(ABC)", "千百个(ABD)",
			"千十个(ACD)", "百十个(BCD)", "千百(AB)", "千十(AC)", "千个(AD)", "百十(BC)",
			"百个(BD)", "十个(CD)" };

	/**
	 * Each entry equals its own index, so a rule's type is simply the spinner position it was
	 * added under.
	 */
	static final int[] SELECT_COUNTS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/**
	 * Picker mode per spinner position, also used as the index into the scan lengths in
	 * updateChosenText: 2 for position 0, 1 for positions 1 to 4, 0 for positions 5 to 10.
	 */
	static final int[] RANGE_TYPES = { 2, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };

	private static final String[] MATCH_MODE_LABELS = { "同时满足", "至少满足一条" };
	/**
	 * Indexed by the join spinner's position, in step with MATCH_MODE_LABELS; the chosen flag is
	 * passed to setMatchAll.
	 */
	private static final boolean[] MATCH_FLAGS = { false, true };

	private ListView list2;

	/**
	 * One flag per value, index equals value; the 37 slots cover the longest scan length, 37, used
	 * in updateChosenText.
	 */
	private boolean[] selected = new boolean[10 + 16 + 10 + 1];
	private boolean changable = false;
	/**
	 * Kept in ascending type order by addCondition; adapter2 holds this same list, so edits appear
	 * after notifyDataSetChanged.
	 */
	private List<LotteryRule> conditions;
	private HeshuRuleAdapter adapter2;
	/**
	 * Kept so onDestroy can cancel a generation still running.
	 */
	private GenerateNumbersTask task;

	public ADGenNumHeshuActivity() {
		super();
		// Each construction overwrites the static reference. onDestroy clears it while it still
		// points there, so getInstance does not return a destroyed activity.
		instance = this;
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there even for messages
	 * sent from the generation thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case ACTION_ADD_START:
				CommonUtils2.showProgressDialog(ADGenNumHeshuActivity.this,
						"添加组合条件", "正在添加组合条件中。。。");
				break;
			case ACTION_ADD_DONE:
				CommonUtils2.dismissProgress();
				break;
			case STEP_THREE:
				resetSelectionFor(ADGenNumHeshuActivity.this);
				getRuleAdapter(ADGenNumHeshuActivity.this).notifyDataSetChanged();
				break;
			case STEP_FOUR:
				CommonUtils2.showProgressDialog(ADGenNumHeshuActivity.this,
						getTitle().toString(), "正在生成号码。。。");
				break;
			case STEP_FIVE:
				CommonUtils2.dismissProgress();
				break;
			case STEP_SIX:
				Intent intent = new Intent(ADGenNumHeshuActivity.this,
						GenNumberResultActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};
	static HeshuRuleAdapter getRuleAdapter(
			ADGenNumHeshuActivity adGenNumHeshuActivity) {
		return adGenNumHeshuActivity.adapter2;
	}
	/**
	 * Called from doInBackground, so openResultPage and the generator work run off the main
	 * thread.
	 */
	static void runGeneration(ADGenNumHeshuActivity adGenNumHeshuActivity) {
		adGenNumHeshuActivity.openResultPage();		
	}
	static void updateChosenTextOf(ADGenNumHeshuActivity adGenNumHeshuActivity) {
		adGenNumHeshuActivity.updateChosenText();

	}
	static void resetSelectionFor(ADGenNumHeshuActivity adGenNumHeshuActivity) {
		adGenNumHeshuActivity.clearSelection();
			  

	}
	/**
	 * Results are stored before STEP_SIX is posted, so the result page finds them already set when
	 * it starts.
	 */
	private void openResultPage() {
		NumberGenerator generator = new SumPatternRuleSet(conditions);
		generator.setMatchAll(
				MATCH_FLAGS[spinnerJoin.getSelectedItemPosition()]);
		GenNumberResultActivity.setResultCount(generator.getResultCount());
		GenNumberResultActivity.setResultText(generator.getResultText());
		handler.sendEmptyMessage(STEP_SIX);
	}

	public static ADGenNumHeshuActivity getInstance() {
		return instance;
	} 

	private void setupViews() {
		for (int i = 0; i < COMBO_LABELS.length; i++) {
			list.add(COMBO_LABELS[i]);
		}

		adapter = new ArrayAdapter<String>(ADGenNumHeshuActivity.this,
				android.R.layout.simple_spinner_item, list);
		adapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		position.setAdapter(adapter);

		// 同时满足与至少满足一条
		for (int i = 0; i < MATCH_MODE_LABELS.length; i++) {
			list1.add(MATCH_MODE_LABELS[i]);
		}
		// The `adapter` field is reassigned here; the position spinner keeps its own reference to
		// the first adapter.
		adapter = new ArrayAdapter<String>(ADGenNumHeshuActivity.this,
				android.R.layout.simple_spinner_item, list1);
		adapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerJoin.setAdapter(adapter);

		position.setSelection(DEFAULT_INDEX);
		spinnerJoin.setSelection(DEFAULT_INDEX);

		setupPositionListener();

		// The rule list starts out of edit mode, matching `changable` being false.
		conditions = new ArrayList<LotteryRule>();
		adapter2 = new HeshuRuleAdapter(getLayoutInflater(), conditions);
		adapter2.setEditMode(false);
		list2.setAdapter(adapter2);
		clearSelection();
	}

	

	private void setupPositionListener() {
		position
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position2, long id) {
						// The value range depends on the combination, so values picked for the
						// previous one are dropped.
						resetSelectionFor(ADGenNumHeshuActivity.this);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	private void addCondition() {
		int numCount = 0;
		// Counts picked values first; with none picked the rule is refused with an alert.
		for (int i = 0; i < selected.length; ++i) {
			if (selected[i]) {
				numCount++;
			}
		}
		if (numCount > 0) {
			// These messages are handled only after this method returns, in the order sent: show
			// progress, reset selection and redraw, dismiss.
			handler.sendEmptyMessage(ACTION_ADD_START);
			int selectIndex = position.getSelectedItemPosition();
			int count = SELECT_COUNTS[selectIndex];
			int[] selectNums = new int[numCount];
			for (int i = 0, j = 0; i < selected.length; ++i) {
				if (selected[i]) {
					selectNums[j++] = i;
				}
			}
			LotteryRule rule = new LotteryRule();
			rule.setType(count);
			rule.setDigits(selectNums);
			// insert before the first rule whose type is not lower, keeping the list ordered by type
			int selectedRules = INDEX_ZERO; 
			// Example: existing types [0, 2, 5] and a new type 2 stop at index 1, so the new rule
			// lands ahead of the older type-2 rule.
			while(selectedRules <	conditions.size()){
				if(conditions.get(selectedRules).getType() >= count){
					break;
				}
				selectedRules++;
			} 
			conditions.add(selectedRules, rule);
			// Marks the newly inserted rule in the list.
			adapter2.setSelectedPosition(selectedRules);
			handler.sendEmptyMessage(STEP_THREE);
			handler.sendEmptyMessage(ACTION_ADD_DONE);

		} else {
			CommonUtils2.showAlert(ADGenNumHeshuActivity.this, "请选择合数数值，再添加！");
		}
	}

	private void updateChosenText() {

		final int[] lengths = new int[] {
				19, 28, 37
		};
		// Example: position 3 gives RANGE_TYPES 1, so only indices 0 to 27 are scanned; flags set
		// beyond the range are not shown.
		int length = RANGE_TYPES[position.getSelectedItemPosition()];
		String chose_num = "";
		for(int i = INDEX_ZERO ; i < lengths[length] ; ++i) {
			if(selected[i]) {
				chose_num = chose_num + i + ",";
			}
		}

		final TextView button = (Button) findViewById(R.id.chose_bt);
		// True only when chose_num is empty, that is, when no value in range is picked.
		if ("".endsWith(chose_num)) {
			button.setText(R.string.adgennum_heshu_chosebt_tips);
		} else {
			// Drops the trailing comma, so picks 3 and 12 build "3,12," and show "3,12".
			button.setText(chose_num.substring(0, chose_num.length() - 1));
		}
	}

	private void toggleEditMode() {
		changable = !changable;
		// The adapter's edit mode follows the flag, and the button shows done while editing and
		// delete otherwise.
		adapter2.setEditMode(changable);
		final TextView button = (Button) findViewById(R.id.editor_bt);
		if (changable) {
			button.setText(R.string.done);
		} else {
			button.setText(R.string.delete);
		}
		adapter2.notifyDataSetChanged();
	}

	private void startGenerate() {
		// Generation needs at least one rule; with an empty list only an alert is shown.
		if(null == conditions || conditions.size() <= INDEX_ZERO) {
			CommonUtils2.showAlert(ADGenNumHeshuActivity.this, "请添加条件！");
			return;
		}
		task = new GenerateNumbersTask();
		task.execute();
	}

	private void findViews() {
		position = (Spinner) findViewById(R.id.spinner_position);
		spinnerJoin = (Spinner) findViewById(R.id.spinner_join);
		((Button) findViewById(R.id.add)).setOnClickListener(this);
		((Button) findViewById(R.id.editor_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.gennumheshu)).setOnClickListener(this);
		((Button) findViewById(R.id.chose_bt)).setOnClickListener(this);
		list2 = (ListView) findViewById(R.id.rule_list);
	}

	private void clearSelection() {
		Arrays.fill(selected, FALSE_FLAG);
		((Button) findViewById(R.id.chose_bt)).setText(R.string.adgennum_heshu_chosebt_tips);
	}
	
	private void showNumberPicker() {
		NumberPickDialog dialog = new NumberPickDialog(this, new OnClickOkListener() {

			@Override
			public void onClickOk() {
				// The dialog was handed the `selected` array itself, and the button text is
				// rebuilt from that array after OK.
				updateChosenText();

			}
		});
		// Picker mode follows the current combination so its value range matches the scan in
		// updateChosenText.
		dialog.setMode(RANGE_TYPES[position.getSelectedItemPosition()]);
		dialog.setSelection(selected);
		dialog.show();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is set after show(), to the screen width minus 20 pixels.
		params.width = d.getWidth() - 20;
		dialog.getWindow().setAttributes(params);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.editor_bt) {
			toggleEditMode();
		} else if (id == R.id.add) {
			addCondition();
		} else if (id == R.id.chose_bt) {
			showNumberPicker();
		} else if (id == R.id.gennumheshu) {
			startGenerate();
		}
	}
	
	private class GenerateNumbersTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(STEP_FOUR);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Posted after doInBackground has already queued STEP_SIX, so the result page is
			// started before the progress dialog closes.
			handler.sendEmptyMessage(STEP_FIVE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			runGeneration(ADGenNumHeshuActivity.this);
			return null;
		}
		
	}

	/**
	 * Builds the same generator as openResultPage but returns it instead of storing results and
	 * opening the result page.
	 */
	public NumberGenerator createGenerator() {
		NumberGenerator generator = new SumPatternRuleSet(conditions);
		generator.setMatchAll(
				MATCH_FLAGS[spinnerJoin.getSelectedItemPosition()]);
		return generator;
	}

	public boolean hasConditions() {
		return null != conditions && conditions.size() > INDEX_ZERO;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adgennum_pagethree);
		findViews();
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A started task is cancelled and its progress dialog closed, since neither outlives this
		// activity.
		if (null != task) {
			task.cancel(true);
			CommonUtils2.dismissProgress();
		}
		if (instance == this) instance = null;

	}

}
