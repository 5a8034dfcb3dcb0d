/*
 * Collects rules that each pair a combination of number positions with typed digits, and hands
 * them to a CombinationRule generator whose count and text are shown by GenNumberResultActivity.
 * The add button reads digitInput and checks its length against the minimum for the chosen
 * combination. It then inserts a LotteryRule into rules in type order. The generate button runs a
 * background task that builds the generator from rules and the join spinner. Follow-up UI work is
 * posted as numbered messages to uiHandler, and a static field holds the newest instance until
 * onDestroy clears it.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class ADGenNumQuanDaoActivity extends Activity implements View.OnClickListener {
	static final int ONE_F = 1;
	static final int TWO_G = 2;
	static final int THREE_H = 3;
	static final int FOUR_I = 4;
	static final int FIVE_J = 5;
	static final int SIX_K = 6;
	
	static final int ZERO = 0;
	static final int ONE = 1;
	static final int TWO = 2;
	static final int THREE = 3;
	static final int FOUR = 4;
	static final int FIVE = 5;
	static final int SIX = 6;
	static final int SEVEN = 7;
	static final int EIGHT = 8;
	static final int NINE = 9;
	static final int TEN = 10;
	static final boolean TRUE_FLAG = true;
	static final boolean FALSE_FLAG = false;
	
	/**
	 * The eleven position combinations offered in the spinner, from all four positions down to
	 * each pair; the label index is also the rule type via COMBO_INDEX.
	 */
	static final String[] COMBO_LABELS =
			{"千百十个(ABCD)", "千百十(ABC)", "千百个(ABD)", "千十个(ACD)", "百十个(BCD)",
			 "千百(AB)", "千十(AC)", "千个(AD)", "百十(BC)", "百个(BD)", "十个(CD)"};
	/**
	 * Parallel to COMBO_LABELS, giving the number of positions in each combination, which is the
	 * minimum input length; the ABC entry at index 1 needs at least 3 digits.
	 */
	static final int[] MIN_DIGIT_COUNTS = {4, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2};	
	private static final String[] JOIN_LABELS = {"同时满足", "至少满足一条"};
	/**
	 * Identity map from spinner index to rule type, 0 through 10.
	 */
	static final int[] COMBO_INDEX = {ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN};
	/**
	 * Indexed by the join spinner; index 0 gives false and index 1 gives true for setMatchAll.
	 */
	private static final boolean[] JOIN_FLAGS = {FALSE_FLAG, TRUE_FLAG};
	
	/**
	 * Newest constructed activity; cleared in onDestroy only while it still refers to that same
	 * activity.
	 */
	private static ADGenNumQuanDaoActivity instance = null;
	private Spinner positionSpinner;
	private Spinner joinSpinner;
	
	private ArrayAdapter<String> spinnerAdapter;
	private ListView ruleList;
	/**
	 * Kept sorted by ascending type by addCondition and handed to ruleAdapter for display.
	 */
	private List<LotteryRule> rules;
	private RuleListAdapter3 ruleAdapter;
	private EditText digitInput;
	
	private QuanDaoGenerateTask generateTask;
	private ArrayList<String> comboItems = new ArrayList<String>();
	private ArrayList<String> joinItems = new ArrayList<String>();
	private boolean editMode = false;
	
	public ADGenNumQuanDaoActivity() {
		ADGenNumQuanDaoActivity.instance = this;
	}
	
	static RuleListAdapter3 getRuleAdapter(ADGenNumQuanDaoActivity instance) {
		return instance.ruleAdapter;
	}
	
	static EditText getDigitInput(ADGenNumQuanDaoActivity instance) {
		return instance.digitInput;
	}
	
	/**
	 * Called from QuanDaoGenerateTask.doInBackground, so openResult runs on the task's worker
	 * thread.
	 */
	static void runResultFor(ADGenNumQuanDaoActivity instance) {
		instance.openResult();
	}
	
	/**
	 * Stores the generator's count and text on GenNumberResultActivity, then posts message 6 so
	 * the result screen is started through the handler rather than from the worker thread.
	 */
	private void openResult() {
		NumberGenerator generator = new CombinationRule(rules);
		generator.setMatchAll(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
		GenNumberResultActivity.setResultCount(generator.getResultCount());
		GenNumberResultActivity.setResultText(generator.getResultText());

		uiHandler.sendEmptyMessage(6);
	}
	
	public static ADGenNumQuanDaoActivity getInstance() {
		return instance;
	}
	
	/*	"千百十个(ABCD)", "千百十(ABC)", "千百个(ABD)", "千十个(ACD)", "百十个(BCD)",
	 *	"千百(AB)", "千十(AC)", "千个(AD)", "百十(BC)", "百个(BD)", "十个(CD)" 
	 */
	private void setupViews() {

        // Depends on bindViews having run. Fills both spinners, selects the first entry of each,
        // attaches the combination listener, and binds an empty rules list to a new adapter with
        // delete mode off.
        for(int i=0; i<COMBO_LABELS.length; i++) {
        	comboItems.add(COMBO_LABELS[i]);
        }
	    spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, comboItems);
	    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    positionSpinner.setAdapter(spinnerAdapter);
	    
        for(int i=0; i<JOIN_LABELS.length; i++) {
        	joinItems.add(JOIN_LABELS[i]);
        }
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, joinItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        joinSpinner.setAdapter(spinnerAdapter);

        positionSpinner.setSelection(ZERO);
        joinSpinner.setSelection(ZERO);
        
        bindPositionListener();

        rules = new ArrayList<LotteryRule>();
        ruleAdapter = new RuleListAdapter3(getLayoutInflater(), rules);
        ruleAdapter.setDeleteMode(false);
        ruleList.setAdapter(ruleAdapter);
	}
	
	/**
	 * Changing the combination empties the digit field, so the length check in addCondition
	 * applies only to text typed after the change.
	 */
	private void bindPositionListener() {
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getDigitInput(ADGenNumQuanDaoActivity.this).setText("");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * The check uses the raw text length. For ABC (minimum 3), "12" is rejected with an alert
	 * naming that minimum, while a four-digit entry passes for any combination. Digits are not
	 * sorted or deduplicated.
	 */
	private void addCondition() {
		String input = digitInput.getText().toString();
		int length = input.length();
		int type = COMBO_INDEX[positionSpinner.getSelectedItemPosition()];
		if (length >= MIN_DIGIT_COUNTS[type] ) {
			// addCondition runs on the main thread, so queued messages are handled after it
			// returns, in the order 1, 3, 2: show the dialog, clear the field and refresh the
			// list, then dismiss the dialog.
			uiHandler.sendEmptyMessage(1);
			int[] values = new int[length];
			// Each character becomes its offset from '0', so "507" gives {5, 0, 7}.
			for(int i=0; i<input.length(); i++) {
				values[i] = input.charAt(i) - '0';
			}
			LotteryRule mix = new LotteryRule();
			mix.setType(type);
			mix.setDigits(values);
			
			// Inserts before the first rule whose type is at least the new type, keeping rules
			// sorted; for types [1, 5, 5], a new type-5 rule lands at index 1.
			int pos = 0;
			while (pos < rules.size()) {
				LotteryRule r = rules.get(pos);
				if (r.getType() >= type) break;
				pos++;
			}
			rules.add(pos, mix);
			ruleAdapter.setSelectedIndex(pos);
			uiHandler.sendEmptyMessage(3);
			uiHandler.sendEmptyMessage(2);
		} else {
			CommonUtils2.showAlert(ADGenNumQuanDaoActivity.this, 
					"请输入大于或等于" + MIN_DIGIT_COUNTS[type] + "个数字，然后添加！");
		}
	}
	
	/**
	 * Flips edit mode, passes it to the adapter as delete mode, swaps the button text between done
	 * and delete, and redraws the list so every row is rebound.
	 */
	private void toggleEditMode() {
		editMode = !editMode;
		ruleAdapter.setDeleteMode(editMode);

		Button bt = (Button) findViewById(R.id.editor_bt);
		if (editMode) {
			bt.setText(R.string.done);
		} else {
			bt.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows an alert instead of starting when no rule exists; otherwise it keeps the new task so
	 * onDestroy can cancel it.
	 */
	private void startGenerate() {
		if (rules == null || rules.size() <= 0) {
			CommonUtils2.showAlert(ADGenNumQuanDaoActivity.this, "请添加条件！");
			return;
		}
		generateTask = new QuanDaoGenerateTask();
		generateTask.execute();
	}
	
	/**
	 * Only the add, edit and generate buttons get this activity as click listener; digits come
	 * from the text field instead of tappable views.
	 */
	private void bindViews() {
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		digitInput = (EditText) findViewById(R.id.quandao_editText);
		Button bt;
		bt = (Button) findViewById(R.id.add);
		bt.setOnClickListener(this);
		bt = (Button) findViewById(R.id.editor_bt);
		bt.setOnClickListener(this);
		bt = (Button) findViewById(R.id.gennumquandao);
		bt.setOnClickListener(this);

		ruleList = (ListView) findViewById(R.id.rule_list);
	}
	
	/**
	 * Builds the same generator as openResult but returns it without computing or publishing any
	 * results.
	 */
	public CombinationRule buildGenerator() {
		CombinationRule generator = new CombinationRule(rules);
		generator.setMatchAll(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
		return generator;
	}
	
	public boolean hasRules() {
		return rules != null && rules.size() > 0;
	}
	
	@Override
	public void onClick(View view) {

		int id = view.getId();
		
		if (id == R.id.editor_bt) {
			toggleEditMode();
		} else if (id == R.id.add) {
			addCondition();
		} else if (id == R.id.gennumquandao) {
			startGenerate();
		} 

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adgennum_pagequandao);
		bindViews();
		setupViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running generation with interruption, closes any open progress dialog, and
		// releases the static instance only if no newer activity has replaced it.
		if (generateTask != null) generateTask.cancel(true);
		CommonUtils2.dismissProgress();
		if (instance == this) instance = null;
	}

    /**
     * onPreExecute and onPostExecute post messages 4 and 5 around the background call to
     * openResult.
     */
    private class QuanDaoGenerateTask extends AsyncTask<Void, Void, Void> {
    	@Override
		protected Void doInBackground(Void... params) {
    		ADGenNumQuanDaoActivity.runResultFor(ADGenNumQuanDaoActivity.this);
			return null;
		}
    	@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			uiHandler.sendEmptyMessage(5);
		}
    	@Override
		protected void onPreExecute() {
			uiHandler.sendEmptyMessage(4);
		}
    }
    
    /**
     * Handled on the main thread, where the activity is constructed. Codes: 1 and 2 show and
     * dismiss the add dialog, 3 empties the field and refreshes the list, 4 and 5 show and dismiss
     * the generate dialog, and 6 opens the result screen.
     */
    Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CommonUtils2.showProgressDialog(ADGenNumQuanDaoActivity.this, "添加组合条件", "正在添加组合条件中。。。");
				break;
			case 2:
				CommonUtils2.dismissProgress();
				break;
			case 3:
				// clear digit input text
				getDigitInput(ADGenNumQuanDaoActivity.this).setText("");
				getRuleAdapter(ADGenNumQuanDaoActivity.this).notifyDataSetChanged();
				break;
			case 4:
				CommonUtils2.showProgressDialog(ADGenNumQuanDaoActivity.this, ADGenNumQuanDaoActivity.this.getTitle().toString(), "正在生成号码。。。");
				break;
			case 5:
				CommonUtils2.dismissProgress();
				break;
			case 6:
				Intent intent = new Intent(ADGenNumQuanDaoActivity.this, GenNumberResultActivity.class);
				startActivity(intent);
				break;
			}
		}	
	};
}
