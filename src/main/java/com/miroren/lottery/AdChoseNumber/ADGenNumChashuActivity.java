/*
 * Lets the user build a list of digit conditions and then generate numbers from them. Each
 * condition pairs a choice from the position spinner with the digits toggled on the ten digit
 * buttons. Adding a condition clears the buttons and inserts it into a list kept ordered by type,
 * which RuleListAdapter displays. Generating runs an AsyncTask that wraps the list in an
 * AbsDiffRuleBuilder, stores its count and text in static fields of GenNumberResultActivity, and
 * asks the handler to open that activity. Dialog, list-refresh and navigation steps are posted to
 * messageHandler, so they run on the main thread in the order sent.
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

public class ADGenNumChashuActivity extends Activity implements View.OnClickListener{

	/**
	 * 全局常量
	 */

	//值2
	final static int VALUE_TWO = 2;

	//值3
	final static int VALUE_THREE = 3;

	//值4
	final static int VALUE_FOUR = 4;

	//值5
	final static int VALUE_FIVE = 5;

	//值6
	final static int VALUE_SIX = 6;

	//不处理
	final static int MSG_NONE = 0;

	//显示加载动画对话框
	final static int MSG_SHOW_ADD_DIALOG = 1;

	//隐藏加载动画对话框
	final static int MSG_ADD_DONE = 2;

	//刷新条件列表
	final static int MSG_REFRESH_LIST = 3;

	//显示加载动画对话框
	final static int MSG_SHOW_GEN_DIALOG = 4;

	//隐藏加载动画对话框
	final static int MSG_GEN_DONE = 5;

	//跳转到结果页面
	final static int MSG_GEN_TO_RESULT_ACTIVITY = 6;

	final static boolean FLAG_TRUE = true;

	final static boolean FLAG_FALSE = false;

	final static int ONE = 1;

	/**
	 * Labels for the position spinner. The selected index also indexes RULE_TYPES, so the two
	 * arrays must keep the same length and order.
	 */
	final static String[] RULE_LABELS = {"千百(AB)", "千十(AC)", "千个(AD)", "百十(BC)", "百个(BD)", "十个(CD)"}; 
	private final static String[] JOIN_LABELS = {"同时满足", "至少满足一条"};

	private final static int[] RULE_TYPES ={0, 1, 2, 3, 4, 5};
	/**
	 * Indexed by the join spinner's position and passed to setMatchAll: position 0 gives false,
	 * position 1 gives true.
	 */
	private final static boolean[] JOIN_MODES = {false, true};

	private static ADGenNumChashuActivity instance = null;

	/**
	 * 全局私有变量
	 */

	private Spinner positionSpinner;

	private Spinner joinSpinner;

	private ArrayList<String> positionLabels=new ArrayList<String>();

	private ArrayList<String> joinLabels=new ArrayList<String>();

	/**
	 * Reused for both spinners; after initRuleLists it holds the join spinner's adapter.
	 */
	private ArrayAdapter<String> spinnerAdapter;//适配器

	private boolean editMode=false;

	private ListView ruleListView;

	private List<LotteryRule> conditions;

	/**
	 * One flag per digit 0 to 9. toggleDigitButton sets it and addCondition reads it;
	 * resetDigitButtons clears it together with the button backgrounds.
	 */
	private boolean[] selectedDigits=new boolean[10];

	private RuleListAdapter ruleAdapter;

	/**
	 * Kept so onDestroy can cancel the latest run; null until the first generation.
	 */
	private GenerateTask generateTask;

	/**
	 * Each new instance replaces the static reference. getInstance returns the most recently
	 * constructed activity, or null if none has been constructed or it has been destroyed.
	 */
	public ADGenNumChashuActivity(){
		instance = this;
	}


	public static ADGenNumChashuActivity getInstance(){
		return instance;
	}
	
	/**
	 * Must run after bindViews, because it dereferences the spinners and list view found there.
	 * The conditions list is created here and handed to the adapter by reference, so later inserts
	 * only need notifyDataSetChanged.
	 */
	private void initRuleLists(){
		for(int i=0;i<RULE_LABELS.length;i++){
			positionLabels.add(RULE_LABELS[i]);
		}
		spinnerAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,positionLabels);//初始化适配器
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置下拉列表风格
		positionSpinner.setAdapter(spinnerAdapter);//为spinner定义适配器

		for(int i=0;i<JOIN_LABELS.length;i++){
			joinLabels.add(JOIN_LABELS[i]);
		}
		spinnerAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,joinLabels);//初始化适配器
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置下拉列表风格
		joinSpinner.setAdapter(spinnerAdapter);//为spinner定义适配器

		positionSpinner.setSelection(0);//设置默认值
		joinSpinner.setSelection(0);//设置默认值
		bindPositionListener();

		conditions = new ArrayList<LotteryRule>();
		ruleAdapter = new RuleListAdapter(getLayoutInflater(), conditions);
		ruleAdapter.setEditMode(false);
		ruleListView.setAdapter(ruleAdapter);
	}

	private void bindPositionListener(){
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Changing the position discards any digits picked for the previous one.
				resetDigitButtons();
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});//同时为主Spinner添加事件监听
	}


	/**
	 * onPreExecute and onPostExecute post the show and dismiss messages. doInBackground runs off
	 * the main thread and posts its own navigation message.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... v) {
			generateResults();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Queued after the MSG_GEN_TO_RESULT_ACTIVITY sent by generateResults, so the result
			// screen is started before the dialog is dismissed.
			messageHandler.sendEmptyMessage(MSG_GEN_DONE);
		}

		@Override
		protected void onPreExecute() {
			messageHandler.sendEmptyMessage(MSG_SHOW_GEN_DIALOG);
		}
	}

	/**
	 * Runs on the background thread. It hands the results to the next activity through static
	 * setters, then posts navigation back to the handler.
	 */
	private void generateResults(){

		NumberGenerator generator = new AbsDiffRuleBuilder(conditions);
		generator.setMatchAll(JOIN_MODES[joinSpinner.getSelectedItemPosition()]);

		GenNumberResultActivity.setResultCount(generator.getResultCount());
		GenNumberResultActivity.setResultText(generator.getResultText());

		messageHandler.sendEmptyMessage(MSG_GEN_TO_RESULT_ACTIVITY);
	}


	/**
	 * 处理生成号码线程消息源
	 */
	Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The handler is created as a field during construction, so it is bound to the main
			// thread's looper. Every case below runs there, whichever thread sent the message.
			switch(msg.what){
			case MSG_NONE:
				break;

			case MSG_SHOW_ADD_DIALOG:
				CommonUtils2.showProgressDialog(ADGenNumChashuActivity.this,
						"添加组合条件", "正在添加组合条件中。。。");
				break;

			case MSG_ADD_DONE:
				CommonUtils2.dismissProgress();
				break;

			case MSG_REFRESH_LIST:
				// After an add, this clears the digit picks and redraws the list so the new,
				// selected condition shows.
				resetDigitButtons();
				ruleAdapter.notifyDataSetChanged();
				break;

			case MSG_SHOW_GEN_DIALOG:
				CommonUtils2.showProgressDialog(ADGenNumChashuActivity.this,
						ADGenNumChashuActivity.this.getTitle().toString(), "正在生成号码。。。");
				break;

			case MSG_GEN_DONE:
				CommonUtils2.dismissProgress();
				break;

			case MSG_GEN_TO_RESULT_ACTIVITY:
				Intent intent = new Intent(ADGenNumChashuActivity.this, GenNumberResultActivity.class);
				startActivity(intent);
			}
		}
	};


	//按钮
	private void bindViews(){

		positionSpinner=(Spinner) findViewById(R.id.spinner_position);
		joinSpinner=(Spinner) findViewById(R.id.spinner_join);

		// The ten digit buttons all route to onClick; their tags carry the digit.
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

		((Button)findViewById(R.id.add)).setOnClickListener(this); 
		((Button)findViewById(R.id.editor_bt)).setOnClickListener(this);
		((Button)findViewById(R.id.gennumchashu)).setOnClickListener(this); 

		ruleListView = (ListView)findViewById(R.id.rule_list);
	}

	/**
	 * The gaolat_back_bt_selected background is the look of a cleared digit, matching the off
	 * state in toggleDigitButton.
	 */
	private void resetDigitButtons(){
		for(int i=0;i<selectedDigits.length;i++){
			selectedDigits[i]=FLAG_FALSE;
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

	private void toggleDigitButton(View btn){
		// The tag must be a decimal string, and only its last digit counts: tag "17" gives 17 % 10
		// = 7. A non-numeric tag throws NumberFormatException.
		int digit=Integer.valueOf((String)btn.getTag())%10;
		if(selectedDigits[digit]){
			btn.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			selectedDigits[digit]=FLAG_FALSE;
		}else{
			btn.setBackgroundResource(R.drawable.gaolat_button_red);
			selectedDigits[digit]=FLAG_TRUE;
		}
	}


	/**
	 * Collects the selected digits in ascending order: picks 7, 2 and 5 give {2,5,7}. When no
	 * digit is picked, it only shows an alert.
	 */
	private void addCondition(){
		int selectedCount=0;
		for(int i=0;i<selectedDigits.length;i++){
			if (selectedDigits[i]){
				selectedCount++;
			}
		}
		if(selectedCount>0){
			messageHandler.sendEmptyMessage(MSG_SHOW_ADD_DIALOG);
			int type=RULE_TYPES[positionSpinner.getSelectedItemPosition()];
			int[] digits=new int[selectedCount];
			int k=0;
			for(int i=0;i<selectedDigits.length;i++){
				if(selectedDigits[i]){
					digits[k]=i;
					k++;
				}
			}
			LotteryRule rule=new LotteryRule();
			rule.setType(type);
			rule.setDigits(digits);
			int i = 0;
			// Inserts before the first rule whose type is not lower, which keeps the list sorted
			// by type. For example, with types [0,2,2,4] a new type 2 lands at index 1, ahead of
			// the existing 2s.
			while(i<conditions.size() && conditions.get(i).getType()<type){
				i++;
			}
			conditions.add(i, rule);

			//新增条件时选中该条件
			ruleAdapter.setSelectedIndex(i);

			// These messages are handled only after this method returns. The add dialog is
			// therefore shown and dismissed in one handler pass, after the list has already
			// changed.
			messageHandler.sendEmptyMessage(MSG_REFRESH_LIST);
			messageHandler.sendEmptyMessage(MSG_ADD_DONE);
		}else{
			CommonUtils2.showAlert(this,"请选择数字，再添加！");
		}
	}


	/**
	 * Flips the adapter between normal and edit mode. The button reads done while editing and
	 * delete otherwise.
	 */
	private void toggleEditMode(){
		editMode=!editMode;
		ruleAdapter.setEditMode(editMode);
		Button btn =(Button)findViewById(R.id.editor_bt);

		if(editMode){
			btn.setText(R.string.done);
		}else{
			btn.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}

	private void startGenerateTask(){
		// An empty list is refused before any task starts, so a run never begins with zero
		// conditions.
		if(conditions!=null && conditions.size()>0){
			generateTask = new GenerateTask();
			generateTask.execute();
		}else{
			CommonUtils2.showAlert(this, "请添加条件！");
		}
	}


	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if(vid == R.id.rlayout10 || vid == R.id.rlayout11 || vid == R.id.rlayout12 || vid == R.id.rlayout13
				|| vid == R.id.rlayout14 || vid == R.id.rlayout15 || vid == R.id.rlayout16 || vid == R.id.rlayout17
				|| vid == R.id.rlayout18 || vid == R.id.rlayout19){
			toggleDigitButton(v);
		}else if(vid == R.id.editor_bt){
			toggleEditMode();
		}else if(vid == R.id.add){
			addCondition();
		}else if(vid == R.id.gennumchashu){
			startGenerateTask();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adgennum_pagefour);
		bindViews();
		initRuleLists();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling also dismisses the progress dialog that the task's start message may have
		// shown.
		if(generateTask != null){
			generateTask.cancel(true);
			CommonUtils2.dismissProgress();
		}
		// Clears the static reference only if no newer instance has replaced it.
		if (instance == this) instance = null;
	}


	/**
	 * Builds the same generator as generateResults, but stores no results and does not navigate.
	 * It reads the join spinner, so call it only after onCreate.
	 */
	public NumberGenerator createGenerator() {
		NumberGenerator generator = new AbsDiffRuleBuilder(conditions);
		generator.setMatchAll(JOIN_MODES[joinSpinner.getSelectedItemPosition()]);
		return generator;
	}


	/**
	 * The same test startGenerateTask uses before starting a run.
	 */
	public boolean hasConditions() {
		return conditions != null && conditions.size() > 0;
	}


}
