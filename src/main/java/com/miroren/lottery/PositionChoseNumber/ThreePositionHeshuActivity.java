/*
 * Lets the user build a list of sum rules over digit positions and generate numbers from them. The
 * position spinner picks which digits are summed (ABC, AB, AC or BC), the type spinner picks a
 * pattern, and NumberPickDialog is handed the shared selection array of sums; addRule turns the
 * ticked sums into a RuleCondition and keeps the rule list sorted by position. The join spinner
 * decides whether rules must all hold or any one, and GenerateTask runs SumPatternFiller over the
 * rules off the main thread. Progress dialogs, list refreshes and the start of
 * GenNumberResultActivity all go through handler messages, and results reach that screen through
 * its static setters before it starts.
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

public class ThreePositionHeshuActivity extends Activity implements
		View.OnClickListener {

	

	/**
	 * positionSpinner shows TYPE_LABELS and typeSpinner shows POSITION_LABELS; each spinner's
	 * index is looked up in the matching value table, so the labels and tables must keep the same
	 * lengths.
	 */
	private Spinner positionSpinner, joinSpinner, typeSpinner;
	/**
	 * Reused for all three spinners in initData, so after setup it only refers to the typeSpinner
	 * adapter.
	 */
	private ArrayAdapter<String> spinnerAdapter;
	private ArrayList<String> positionItems = new ArrayList<String>();
	/**
	 * Index i of these labels in positionSpinner maps to POSITION_VALUES[i] and PICK_MODES[i].
	 */
	static final String[] TYPE_LABELS = { "ABC", "AB", "AC", "BC" };
	private ArrayList<String> joinItems = new ArrayList<String>();
	private static final String[] JOIN_LABELS = { "同时满足", "至少满足一条" };
	private ArrayList<String> typeItems = new ArrayList<String>();
    /**
     * Five labels for typeSpinner, indexed straight into TYPE_VALUES, which also has five entries.
     */
    public static final String[] POSITION_LABELS = {"所有类型", "ABCX型", "ABXC型",
        "AXBC型", "XABC型" };
	/**
	 * Identity map from positionSpinner index to the stored rule position, matching POSITION_ABC
	 * through POSITION_BC.
	 */
	static final int [] POSITION_VALUES={0,1,2,3};
	private static final int [] TYPE_VALUES={0,1,2,3,4};
	// 0: sums 0..18, 1: sums 0..27
	static final int[] PICK_MODES={1,0,0,0};
	/**
	 * One flag per sum value 0..36; addRule reads all 37, while updateChoseText reads only the
	 * first 19 or 28.
	 */
	private boolean[] selection = new boolean[37];
	/**
	 * joinSpinner index 0 gives false (JOIN_ALL), index 1 gives true (JOIN_ANY); the flag is
	 * passed to compute.
	 */
	private static final boolean[] JOIN_FLAGS={false,true};
	static final int OPTION_A=1;
	static final int OPTION_B=2;
	static final int OPTION_DEFAULT=0;
	static final int MSG_ADD_START=1;
	static final int MSG_ADD_FINISH=2;
	static final int MSG_ADD_REFRESH=3;
	static final int MSG_GEN_START=4;
	static final int MSG_GEN_FINISH=5;
	static final int MSG_GEN_RESULT=6;
	/**
	 * Equal to the positionSpinner indexes for ABC, AB, AC and BC.
	 */
	static final int POSITION_ABC=0;
	static final int POSITION_AB=1;
	static final int POSITION_AC=2;
	static final int POSITION_BC=3;
	/**
	 * Equal to the typeSpinner indexes of POSITION_LABELS.
	 */
	static final int TYPE_ALL=0;
	static final int TYPE_ABCX=1;
	static final int TYPE_ABXC=2;
	static final int TYPE_AXBC=3;
	static final int TYPE_XABC=4;
	static final boolean JOIN_ANY=true;
	static final boolean JOIN_ALL=false;
	private ListView ruleList;
	/**
	 * Kept in ascending position order by addRule and shared with ruleAdapter, so edits show after
	 * notifyDataSetChanged.
	 */
	private List<RuleCondition> rules;
	private ThreePositionRuleAdapter2 ruleAdapter;
	private boolean editMode = false;

	
	/**
	 * Holds the most recently constructed instance. It stays null until the first construction and
	 * is cleared when that instance is destroyed.
	 */
	private static ThreePositionHeshuActivity instance=null;

	/**
	 * Handles the messages MSG_ADD_START through MSG_GEN_RESULT.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADD_START:
				CommonUtils2.showProgressDialog(
						ThreePositionHeshuActivity.this, "添加组合条件",
						"正在添加组合条件中。。。");
				break;

			case MSG_ADD_FINISH:
				CommonUtils2.dismissProgress();
				break;

			case MSG_ADD_REFRESH:
				// Resets the picks so the next rule starts empty, then redraws the list with the
				// new rule.
				clearSelection();
				ruleAdapter.notifyDataSetChanged();
				break;

			case MSG_GEN_START:
				CommonUtils2.showProgressDialog(
						ThreePositionHeshuActivity.this, ThreePositionHeshuActivity.this
								.getTitle().toString(), "正在生成号码。。。");

				break;
			case MSG_GEN_FINISH:

				CommonUtils2.dismissProgress();
				break;
			case MSG_GEN_RESULT:
				// A cancelled task, as after onDestroy, must not open the result screen.
				if (queryTask != null && queryTask.isCancelled()) {
					break;
				}
				Intent intent = new Intent(ThreePositionHeshuActivity.this,
						GenNumberResultActivity.class);
				ThreePositionHeshuActivity.this.startActivity(intent);
				break;

			}

		}
	};

	/**
	 * Runs on the GenerateTask background thread. The result count and description are stored
	 * before MSG_GEN_RESULT goes out, so the result screen can read them.
	 */
	private void publishResults() {
		PositionChoiceGrid mode = new SumPatternFiller(rules);
		 // The join choice is read from the spinner while on the background thread.
		 mode.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
		GenNumberResultActivity.setResultCount(mode.count());
		GenNumberResultActivity.setResultText(mode.describe());
		// The handler starts the result activity on the main thread. MSG_GEN_RESULT is queued before
		// onPostExecute sends MSG_GEN_FINISH, so the result screen opens before the progress dialog is
		// dismissed.
		handler.sendEmptyMessage(MSG_GEN_RESULT);
	}

	
	 /**
	  * Returns null before the first construction and after the current instance is destroyed.
	  */
	 public static ThreePositionHeshuActivity getInstance(){
		 return instance;
		 
	 }
	/**
	 * Each construction replaces the static reference, so getInstance returns the newest activity.
	 */
	public ThreePositionHeshuActivity ()
	{
		super();
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.positiongennum_pagethree);
		// Must run before initData, which sets adapters on the spinners and updates the chose_bt
		// button.
		bindViews();
		initData();
	}




	private void initData() {
		// 设置spinner
		for (int i = 0; i < TYPE_LABELS.length; i++) {
			positionItems.add(TYPE_LABELS[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, positionItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(spinnerAdapter);
		for (int i = 0; i < JOIN_LABELS.length; i++) {
			joinItems.add(JOIN_LABELS[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, joinItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(spinnerAdapter);

		for (int i = 0; i < POSITION_LABELS.length; i++) {
			typeItems.add(POSITION_LABELS[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);
		// Start on the first entry of each: ABC, all rules must hold, and the first pattern type.
		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		typeSpinner.setSelection(0);
		setupSpinnerListeners();
		rules = new ArrayList<>();
		ruleAdapter = new ThreePositionRuleAdapter2(getLayoutInflater(), rules);
		ruleAdapter.setEditMode(false);
		ruleList.setAdapter(ruleAdapter);
		clearSelection();
	}

	private void bindViews() {
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
        Button addbutton =(Button) findViewById(R.id.add);
        addbutton.setOnClickListener(this);
        Button editbutton =(Button) findViewById(R.id.editor_bt);
        editbutton.setOnClickListener(this);
        Button genbutton= (Button) findViewById(R.id.gennumheshu);
        genbutton.setOnClickListener(this);
        Button selectbutton= (Button)findViewById(R.id.chose_bt);
        selectbutton.setOnClickListener(this);
       
		ruleList = (ListView) findViewById(R.id.rule_list);

}

	/**
	 * The valid sum range depends on the position and the picks belong to one rule, so changing
	 * position or type discards them; the join spinner has no listener because it only matters at
	 * generation.
	 */
	private void setupSpinnerListeners() {
	    positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            clearSelection();
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {}
	    });
	    
	    typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            clearSelection();
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {}
	    });
	}

	private void addRule() {
	    int selectedCount = 0;
	    for (boolean selected : selection) {
	        if (selected) selectedCount++;
	    }
	    
	    if (selectedCount > 0) {
	        // Every message here is only queued and handled after addRule returns. They run in the
	        // order MSG_ADD_START, MSG_ADD_REFRESH, MSG_ADD_FINISH: show progress, clear the picks and refresh, then dismiss.
	        handler.sendEmptyMessage(MSG_ADD_START);
	        
	        // 获取类型和位置（数字）
	        int type = TYPE_VALUES[typeSpinner.getSelectedItemPosition()];
	        // Both values come from spinner indexes through the value tables.
	        int position = POSITION_VALUES[positionSpinner.getSelectedItemPosition()];
	        
	        // 获取选中的数字
	        int[] numbers = new int[selectedCount];
	        int idx = 0;
	        // Collects ticked indexes in ascending order; for example flags set at 4 and 9 give
	        // {4, 9}.
	        for (int i = 0; i < selection.length; i++) {
	            if (selection[i]) {
	                numbers[idx++] = i;
	            }
	        }
	        
	        RuleCondition rule = new RuleCondition();
	        rule.setType(type);
	        rule.setPosition(position);
	        rule.setDigits(numbers);
	        
	        // 添加到正确的位置（按position排序）
	        int insertIndex = 0;
	        // Stops at the first rule whose position is not smaller, so a new rule goes ahead of
	        // rules with equal position; for positions [0,1,1,2] a new position-1 rule lands at
	        // index 1.
	        while (insertIndex < rules.size() && rules.get(insertIndex).getPosition() < position) {
	            insertIndex++;
	        }
	        rules.add(insertIndex, rule);
	        
	        // This must be set before MSG_ADD_REFRESH triggers notifyDataSetChanged.
	        ruleAdapter.setSelectedPosition(insertIndex);
	        handler.sendEmptyMessage(MSG_ADD_REFRESH);
	        handler.sendEmptyMessage(MSG_ADD_FINISH);
	    } else {
	        // With nothing picked, an alert is shown and no rule or message is added.
	        CommonUtils2.showAlert(this, "请选择合数数值，再添加！");
	    }
	}

	private void updateChoseText() {
	    // Mode 0 limits the text to sums 0..18 (19 entries), mode 1 to 0..27 (28 entries).
	    int mode = PICK_MODES[positionSpinner.getSelectedItemPosition()];
	    int maxCount;
	    
	    switch (mode) {
	        case 0:
	            maxCount = 19;
	            break;
	        case 1:
	            maxCount = 28;
	            break;
	        default:
	            maxCount = 37;
	            break;
	    }
	    
	    String selectionText = "";
	    // For picks 3, 5 and 12 in mode 0 this builds "3,5,12,".
	    for (int i = 0; i < maxCount; i++) {
	        if (selection[i]) {
	            selectionText += i + ",";
	        }
	    }
	    
	    Button chosebt = (Button) findViewById(R.id.chose_bt);
	    // True only when selectionText is empty, meaning no sum in range is picked.
	    if ("".endsWith(selectionText)) {
	        chosebt.setText(R.string.adgennum_heshu_chosebt_tips);
	    } else {
	        // Drops the trailing comma: "3,5,12," becomes "3,5,12".
	        chosebt.setText(selectionText.substring(0, selectionText.length() - 1));
	    }
	}

	private void toggleEditMode() {
	    // The adapter and the button label flip together: the label reads done while editing and
	    // delete otherwise.
	    editMode = !editMode;
	    ruleAdapter.setEditMode(editMode);
	    
	    Button editorBtn = (Button) findViewById(R.id.editor_bt);
	    if (editMode) {
	        editorBtn.setText(R.string.done);
	    } else {
	        editorBtn.setText(R.string.delete);
	    }
	    
	    ruleAdapter.notifyDataSetChanged();
	}

	private void startGenerate() {
	    // With no rules an alert is shown and no task starts.
	    if (rules != null && rules.size() > 0) {
	        // A fresh task each time, since an AsyncTask runs only once; queryTask holds the
	        // latest for the cancel checks.
	        queryTask = new GenerateTask();
	        queryTask.execute();
	    } else {
	        CommonUtils2.showAlert(this, "请添加条件！");
	    }
	}

	/**
	 * 异步生成任务
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

	    @Override
	    protected Void doInBackground(Void... params) {
	        // Runs off the main thread; all UI work happens through the handler.
	        publishResults();
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        // Runs on the main thread after doInBackground returns.
	        handler.sendEmptyMessage(MSG_GEN_FINISH);
	    }

	    @Override
	    protected void onPreExecute() {
	        // Runs on the main thread before doInBackground, so the progress dialog is queued
	        // first.
	        handler.sendEmptyMessage(MSG_GEN_START);
	    }
	}

	/**
	 * 供外部调用：获取当前规则最终结果
	 */
	public PositionChoiceGrid buildGenerator() {
	    // Same computation as publishResults, but it returns the filled grid without storing
	    // results or opening the result screen.
	    PositionChoiceGrid mode = new SumPatternFiller(rules);
	    mode.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
	    return mode;
	}

	/**
	 * 供外部调用：判断是否存在有效规则
	 */
	public boolean hasRules() {
	    return rules != null && rules.size() > 0;
	}

	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    if (id == R.id.add) {
	        addRule();
	    } else if (id == R.id.chose_bt) {
	        showNumberPicker();
	    } else if (id == R.id.editor_bt) {
	        toggleEditMode();
	    } else if (id == R.id.gennumheshu) {
	        startGenerate();
	    }
	}

	/**
	 * 显示数字选择对话框
	 */
	private void showNumberPicker() {
	    NumberPickDialog numberPickDialog = new NumberPickDialog(
	        ThreePositionHeshuActivity.this, new OnClickOkListener() {
	            @Override
	            public void onClickOk() {
	                updateChoseText();
	            }
	        }
	    );
	    
	    // Tells the dialog which sum range applies to the current position.
	    int mode = PICK_MODES[positionSpinner.getSelectedItemPosition()];
	    numberPickDialog.setMode(mode);
	    numberPickDialog.setSelection(selection);
	    numberPickDialog.show();
	    
	    Display display = getWindowManager().getDefaultDisplay();
	    WindowManager.LayoutParams attr = numberPickDialog.getWindow()
	        .getAttributes();
	    // Makes the dialog nearly full width, e.g. a 1080-pixel display gives 1060.
	    attr.width = display.getWidth() - 20;
	    numberPickDialog.getWindow().setAttributes(attr);
	}

	private void clearSelection() {
	    // Clears all 37 flags, not only the range the current mode shows.
	    for (int i = 0; i < selection.length; i++) {
	        selection[i] = false;
	    }
	    Button chosebt = (Button) findViewById(R.id.chose_bt);
	    chosebt.setText(R.string.adgennum_heshu_chosebt_tips);
	}



	private GenerateTask queryTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The progress dialog is dismissed only when a generation task was started.
		if (queryTask != null) {
			queryTask.cancel(true);
			CommonUtils2.dismissProgress();
		}
		// Leaves the reference alone if a newer instance has already replaced this one.
		if (instance == this) {
			instance = null;
		}
	}

}
