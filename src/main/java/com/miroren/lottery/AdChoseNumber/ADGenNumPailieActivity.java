/*
 * Builds a list of digit rules, each tied to one of four number positions, and hands it to a
 * SingleDigitRule generator whose count and text are shown by GenNumberResultActivity. Tapping one
 * of ten digit views toggles a flag in digitSelected. The add button turns the chosen position and
 * the flagged digits into a LotteryRule and inserts it into rules in type order. The generate
 * button runs a background task that builds the generator from rules and the join spinner.
 * Follow-up UI work is posted as numbered messages to uiHandler, and a static field holds the
 * newest instance until onDestroy clears it.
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

public class ADGenNumPailieActivity extends Activity implements View.OnClickListener{

	static final int FOUR = 4;
	static final int FIVE = 5;
	static final int SIX = 6;

	static final int ZERO = 0;
	static final int ONE = 1;
	static final int TWO = 2;
	static final int THREE = 3;
	static final boolean TRUE_FLAG = true;
	static final boolean FALSE_FLAG = false;

	static final int CHOICE_ONE = 1;
	static final int CHOICE_TWO = 2;
	static final int CHOICE_THREE = 3;
	
	
	/**
	 * Spinner labels for the thousands, hundreds, tens and units positions; the selected index
	 * goes through POSITION_COUNTS to become the rule type, so index 2 (tens) gives type 2.
	 */
	public static final String[] POSITION_LABELS = {"千(A)位", "百(B)位", "十(C)位", "个(D)位"};
	/**
	 * Join labels meaning "all conditions at once" and "at least one condition"; the selected
	 * index picks the flag in JOIN_FLAGS passed to setMatchAll, with index 0 giving false and
	 * index 1 giving true.
	 */
	private static final String[] JOIN_LABELS = {"同时满足", "至少满足一条"};
	private static final int[] POSITION_COUNTS = {ZERO, ONE, TWO, THREE};
	private static final boolean[] JOIN_FLAGS = {FALSE_FLAG, TRUE_FLAG};
	
	/**
	 * Newest constructed activity; set in the constructor and cleared in onDestroy only while it
	 * still refers to that same activity.
	 */
	private static ADGenNumPailieActivity instance = null;
	private Spinner positionSpinner;
	private Spinner joinSpinner;
	private ListView ruleList;
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Kept sorted by ascending type by addCondition, and handed to ruleAdapter, which displays
	 * this same list.
	 */
	private List<LotteryRule> rules;

	private RuleListAdapter2 ruleAdapter;
	private PailieGenerateTask generateTask;
	private ArrayList<String> positionItems = new ArrayList<String>();
	private ArrayList<String> joinItems = new ArrayList<String>();

	/**
	 * Toggled by the edit button and passed to ruleAdapter as its delete flag.
	 */
	private boolean editMode = false;

	/**
	 * One flag per digit 0 to 9, indexed by the digit view's tag modulo 10.
	 */
	private boolean[] digitSelected = new boolean[10];
	
	public ADGenNumPailieActivity() {
		ADGenNumPailieActivity.instance = this;
	}
	
	static RuleListAdapter2 getRuleAdapter(ADGenNumPailieActivity instance) {
		return instance.ruleAdapter;
	}
	
	/**
	 * Called from PailieGenerateTask.doInBackground, so openResult runs on the task's worker
	 * thread.
	 */
	static void runResultFor(ADGenNumPailieActivity instance) {
		instance.openResult();
	}
	
	static void resetButtonsFor(ADGenNumPailieActivity instance) {
		instance.clearDigitSelection();
	}
	
	/**
	 * Builds the generator from the current rules and join choice, stores its count and text as
	 * static values on GenNumberResultActivity, then posts message 6 so the result screen is
	 * started through the handler rather than from the worker thread.
	 */
	private void openResult() {
		NumberGenerator generator = new SingleDigitRule(rules);
		generator.setMatchAll(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
		GenNumberResultActivity.setResultCount(generator.getResultCount());
		GenNumberResultActivity.setResultText(generator.getResultText());

		uiHandler.sendEmptyMessage(6);
	}
	
	public static ADGenNumPailieActivity getInstance() {
		return instance;
	}
	
	/**
	 * Depends on bindViews having found the spinners and list. Fills both spinners, selects the
	 * first entry of each, attaches the position listener, and creates an empty rules list bound
	 * to a new adapter with delete icons hidden.
	 */
	private void setupViews() {

		for(int i=0; i<POSITION_LABELS.length; i++) {
			positionItems.add(POSITION_LABELS[i]);
		}
	    spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, positionItems);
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
        ruleAdapter = new RuleListAdapter2(getLayoutInflater(), rules);
        ruleAdapter.setShowDelete(false);
        ruleList.setAdapter(ruleAdapter);
	}
	
	/**
	 * Changing the position clears all digit flags and backgrounds, so digits picked before the
	 * change are not carried into a rule for the new position.
	 */
	private void bindPositionListener() {
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				resetButtonsFor(ADGenNumPailieActivity.this);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Parses the view's string tag as an integer and keeps its last decimal digit, so a tag of
	 * "17" flips digitSelected[7]. A set flag is cleared and its view gets the unselected
	 * background; a clear flag is set and its view is painted with the red button drawable.
	 */
	private void toggleDigit(View view) {
		int value = Integer.valueOf((String) view.getTag());
		int register = value % 10;
		if (digitSelected[register] == TRUE_FLAG) {
			view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			digitSelected[register] = FALSE_FLAG;
		} else {
			view.setBackgroundResource(R.drawable.gaolat_button_red);
			digitSelected[register] = TRUE_FLAG;
		}
	}
	
	/**
	 * Shows an alert and adds nothing when no digit is flagged. Otherwise it collects the flagged
	 * digits in ascending order, so flags at 2, 5 and 9 give {2, 5, 9}, and tags them with the
	 * type of the chosen position.
	 */
	private void addCondition() {
		int count = 0;
		for(int i=0; i<digitSelected.length; i++) {
			if (digitSelected[i]) count++;
		}
		
		if (count <= 0) {
			CommonUtils2.showAlert(ADGenNumPailieActivity.this, "请选择数字，再添加！");
			return;
		}
		
		// addCondition runs on the main thread, so these messages are handled only after it
		// returns, in the order 1, 3, 2: show the progress dialog, clear the digit buttons and
		// refresh the list, then dismiss the dialog.
		uiHandler.sendEmptyMessage(1);
		
		int type;
		int[] values = new int[count];
		
		type = POSITION_COUNTS[positionSpinner.getSelectedItemPosition()];
		count = 0;
		for(int i=0; i<digitSelected.length; i++) {
			if (digitSelected[i]) values[count++] = i;
		}
		
		LotteryRule mix = new LotteryRule();		
		mix.setType(type);
		mix.setDigits(values);
		
		// Inserts before the first rule whose type is at least the new type. This keeps rules
		// sorted and places the newest rule first among equal types; for types [0, 2, 2, 3], a new
		// type-2 rule lands at index 1.
		int pos = 0;
		while (pos < rules.size()) {
			LotteryRule r = rules.get(pos);
			if (r.getType() >= type) break;
			pos++;
		}
		rules.add(pos, mix);
		ruleAdapter.setSelectedPosition(pos);

		uiHandler.sendEmptyMessage(3);
		uiHandler.sendEmptyMessage(2);
	}
	
	/**
	 * Flips edit mode, passes it to the adapter as its delete flag, and switches the button text
	 * between done and delete. It then redraws the list so every row is rebound with the new flag.
	 */
	private void toggleEditMode() {
		editMode = !editMode;
		ruleAdapter.setShowDelete(editMode);

		Button bt = (Button) findViewById(R.id.editor_bt);
		if (editMode) {
			bt.setText(R.string.done);
		} else {
			bt.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows an alert instead of starting when no rule has been added. Otherwise it runs a new
	 * PailieGenerateTask and keeps the reference so onDestroy can cancel it.
	 */
	private void startGenerate() {
		if (rules == null || rules.size() <= 0) {
			CommonUtils2.showAlert(ADGenNumPailieActivity.this, "请添加条件！");
			return;
		}
		generateTask = new PailieGenerateTask();
		generateTask.execute();
	}
	
	/**
	 * Makes this activity the click listener for the ten digit views and the add, edit and
	 * generate buttons; onClick tells them apart by view id.
	 */
	private void bindViews() {
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		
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
		
		Button bt;
		bt = (Button) findViewById(R.id.add);
		bt.setOnClickListener(this);
		bt = (Button) findViewById(R.id.editor_bt);
		bt.setOnClickListener(this);
		bt = (Button) findViewById(R.id.gennumpailie);
		bt.setOnClickListener(this);

		ruleList = (ListView) findViewById(R.id.rule_list);
	}

	/**
	 * Clears every digit flag and gives all ten digit views the same unselected background that
	 * toggleDigit uses when deselecting.
	 */
	private void clearDigitSelection() {
		for(int i=0; i<digitSelected.length; i++) {
			digitSelected[i] = FALSE_FLAG;
		}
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
	 * Builds the same generator as openResult but returns it without computing or publishing any
	 * results.
	 */
	public NumberGenerator buildGenerator() {
		NumberGenerator generator = new SingleDigitRule(rules);
		generator.setMatchAll(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
		return generator;
	}
	
	public boolean hasRules() {
		return rules != null && rules.size() > 0;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.rlayout10 || id == R.id.rlayout11 || id == R.id.rlayout12 || id == R.id.rlayout13
				|| id == R.id.rlayout14 || id == R.id.rlayout15 || id == R.id.rlayout16 || id == R.id.rlayout17
				|| id == R.id.rlayout18 || id == R.id.rlayout19) {
			toggleDigit(view);
		} else if (id == R.id.editor_bt) {
			toggleEditMode();
		} else if (id == R.id.add) {
			addCondition();
		} else if (id == R.id.gennumpailie) {
			startGenerate();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adgennum_pageone);
		// bindViews has to come before setupViews, because setupViews uses the views it looks up.
		bindViews();
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running generation with interruption and closes any progress dialog still
		// open. The static instance is released only if no newer activity has replaced it.
		if (generateTask != null) generateTask.cancel(true);
		CommonUtils2.dismissProgress();
		if (instance == this) instance = null;
	}

    /**
     * onPreExecute and onPostExecute post messages 4 and 5, which show and dismiss the generation
     * dialog around the background call to openResult.
     */
    private class PailieGenerateTask extends AsyncTask<Void, Void, Void> {
    	@Override
		protected Void doInBackground(Void... params) {
    		ADGenNumPailieActivity.runResultFor(ADGenNumPailieActivity.this);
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
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * messages are handled there. Codes: 1 and 2 show and dismiss the add dialog, 3 clears the
     * digits and refreshes the list, 4 and 5 show and dismiss the generate dialog, and 6 opens
     * GenNumberResultActivity.
     */
    Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CommonUtils2.showProgressDialog(ADGenNumPailieActivity.this, "添加排列条件", "正在添加排列条件中。。。");
				break;
			case 2:
				CommonUtils2.dismissProgress();
				break;
			case 3:
				// clear button selection
				resetButtonsFor(ADGenNumPailieActivity.this);
				getRuleAdapter(ADGenNumPailieActivity.this).notifyDataSetChanged();
				break;
			case 4:
				CommonUtils2.showProgressDialog(ADGenNumPailieActivity.this, ADGenNumPailieActivity.this.getTitle().toString(), "正在生成号码。。。");
				break;
			case 5:
				CommonUtils2.dismissProgress();
				break;
			case 6:
				Intent intent = new Intent(ADGenNumPailieActivity.this, GenNumberResultActivity.class);
				startActivity(intent);
				break;
			}
		}	
	};

}
