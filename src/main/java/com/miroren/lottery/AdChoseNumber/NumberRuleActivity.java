/*
 * Screen where the user builds digit-position rules and generates lottery numbers from them. Digit
 * buttons toggle entries of selectedDigits. The add button turns those picks and the position
 * spinner's choice into a LotteryRule, inserts it into rules ordered by type, and clears the
 * picks. The same rules list is handed to RuleListAdapter4, which shows the rules and deletes
 * them. The generate button starts GenerateTask, whose worker thread builds a RuleComboFiller from
 * rules and the join spinner's flag, stores its count and text in GenNumberResultActivity, and
 * then asks handler to open that screen; progress dialogs and list refreshes also go through
 * handler messages.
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

public class NumberRuleActivity extends Activity implements View.OnClickListener{

	// 当前实例
	private static NumberRuleActivity ra = null;
	/**
	 * Message codes read by handler's switch; each value must stay distinct so each case is
	 * reached by its own message.
	 */
	final static  int MSG_SHOW_ADDING = 1;
	final static  int MSG_HIDE_PROGRESS = 2;
	final static int MSG_REFRESH_RULES = 3;
	
	final static int MSG_SHOW_GENERATING = 4 ; // 点击生成按钮，启动生成消息
	final static int MSG_HIDE_GENERATING = 5 ; // 生成完毕，消除生成消息
	final static int MSG_OPEN_RESULT = 6;// 打开结果页
	// 条件
	final static int RULE_TYPE_0 = 0;
	final static int RULE_TYPE_1 = 1;
	final static int RULE_TYPE_2 = 2;
	final static int RULE_TYPE_3 = 3;
	final static int RULE_TYPE_4 = 4;
	final static int RULE_TYPE_5 = 5;
	final static int RULE_TYPE_6 = 6;
	final static int RULE_TYPE_7 = 7;
	final static int RULE_TYPE_8 = 8;
	final static int RULE_TYPE_9 = 9;
	final static int RULE_TYPE_10 = 10;
	final static boolean FLAG_TRUE = true;
	final static boolean FLAG_FALSE = false;
	/**
	 * Index equals rule type. RULE_INDEXES, REQUIRED_DIGIT_COUNTS and the switch in
	 * RuleComboFiller.applyRule all rely on this same order.
	 */
	final static String RULE_NAMES[] = { 
	"千百十个(ABCD)", "千百十(ABC)",
			"千百个(ABD)", "千十个(ACD)", "百十个(BCD)", "千百(AB)", "千十(AC)",
			"千个(AD)", "百十(BC)", "百个(BD)", "十个(CD)", };
	/**
	 * Minimum number of selected digits for each rule type, indexed by type, equal to how many
	 * positions the type fixes. Each fixed position takes a different digit, so type 5 (AB) needs
	 * at least 2 and type 0 (ABCD) needs 4.
	 */
	static final int[] REQUIRED_DIGIT_COUNTS={
		4,
		3,
		3,
		3,
		3,
		2,
		2,
		2,
		2,
		2,
		2
	};


	//组合条件
	final static private String[] JOIN_OPTION_NAMES = { "同时满足",  "至少满足一条" };
	/**
	 * Maps a position-spinner index to a rule type; the mapping is identity, so spinner position 3
	 * gives type 3.
	 */
	final static int[] RULE_INDEXES = { RULE_TYPE_0, RULE_TYPE_1, RULE_TYPE_2, RULE_TYPE_3, RULE_TYPE_4, RULE_TYPE_5, RULE_TYPE_6, RULE_TYPE_7,
			RULE_TYPE_8, RULE_TYPE_9, RULE_TYPE_10 };
private Spinner positionSpinner;
private Spinner joinSpinner;
private ArrayList<String> positionItems = new ArrayList<String>();
private ArrayList<String> joinItems = new ArrayList<String>();
private ArrayAdapter<String> spinnerAdapter;
private boolean editMode = false;
	private ListView ruleListView;
	private List<LotteryRule> rules;
	private RuleListAdapter4 ruleAdapter;
	/**
	 * Index is the digit 0–9; true while that digit's button is picked. clearDigitButtons resets
	 * every entry to false.
	 */
	private boolean selectedDigits[]=new boolean[10];
	/**
	 * Indexed by the join spinner's position: position 0 gives false and position 1 gives true,
	 * and the result is passed to setMatchAll.
	 */
	private static final boolean[] ALL_MATCH_FLAGS = { FLAG_FALSE, FLAG_TRUE };
	
	private GenerateTask generateTask;
	/**
	 * Needs bindViews to have run first, because it uses the spinners and the list view. The
	 * spinnerAdapter field is reused, so after this method it holds only the join spinner's
	 * adapter.
	 */
	private void initRuleLists() {
		// 初始化创建 条件
		for (int i = 0; i < RULE_NAMES.length; ++i) {
			positionItems.add(RULE_NAMES[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, positionItems);

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(spinnerAdapter);

		for (int i = 0; i < JOIN_OPTION_NAMES.length; ++i) {
			joinItems.add(JOIN_OPTION_NAMES[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, joinItems);

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(spinnerAdapter);

		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);

		// 处理位置选项事件
		setupPositionListener();

		// 规则List
		rules = new ArrayList<LotteryRule>();
		ruleAdapter = new RuleListAdapter4(this.getLayoutInflater(), rules);
		ruleAdapter.setDeleteMode(false);
		ruleListView.setAdapter(ruleAdapter);
	}
	private void setupPositionListener() {
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0, View arg1, final int arg2, final long arg3) {
				 // Choosing another position type clears the digit picks, so a rule is never built
				 // from digits picked under a different type.
				 triggerReset(NumberRuleActivity.this);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {

			}
		});
	}
	private void toggleDigit(final View v) {
		// Parses the view's String tag as an integer and reduces it modulo 10, so a non-negative
		// tag maps into the 0–9 range of selectedDigits.
		final int index = (0 + Integer.valueOf((String) v.getTag())) % 10;
		if (selectedDigits[index]) {
			// The drawable set when a digit is deselected is the same one clearDigitButtons uses
			// for the unpicked state; gaolat_button_red marks a picked digit.
			v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			(selectedDigits)[index] = false;
		} else {
			v.setBackgroundResource(R.drawable.gaolat_button_red);
			(selectedDigits)[index] = true;
		}
	}
private void addRule() {
		// First pass counts the picked digits so the rule's digits array can be sized exactly.
		int count = 0;
		int i;
		for (i = 0; i < selectedDigits.length; ++i) {
			if (selectedDigits[i]) {
				++count;
			}
		}

		final int type = RULE_INDEXES[positionSpinner.getSelectedItemPosition()];
		// Rejects the add when fewer digits are picked than the type needs; for example, type 1
		// (ABC) with two picks shows an alert and adds nothing.
		if (count >= REQUIRED_DIGIT_COUNTS[type]) {
			// 设置消息，显示正在添加条件
			handler.sendEmptyMessage(MSG_SHOW_ADDING);

			final int[] digits = new int[count];
			// Second pass fills digits in ascending order, because selectedDigits is scanned from
			// index 0 upward; picks 7, 2 and 5 give {2,5,7}.
			for (i = 0, count = 0; i < selectedDigits.length; ++i) {
				if (selectedDigits[i]) {
					digits[count++] = i;
				}
			}

			final LotteryRule rule = new LotteryRule();
			 
			rule.setType(type);
			rule.setDigits(digits);
			// Finds the first rule whose type is greater than or equal to the new type, so the
			// list stays sorted by type and a new rule goes ahead of existing rules of the same
			// type. With types [0,5,5,8], a new type-5 rule lands at index 1; if no rule
			// qualifies, i ends at rules.size() and the rule is appended.
			for (i = 0; i < rules.size(); ++i) {
				if (rules.get(i).getType() >= type) {
					break;
				}
			}
			rules.add(i, rule);
			// Highlights the inserted row; RuleListAdapter4 paints it yellow on the next redraw.
			ruleAdapter.setHighlightedPosition(i);
			// Messages are queued in the order sent, so the progress dialog is shown, then the
			// picks are cleared and the list redrawn, then the dialog is dismissed.
			handler.sendEmptyMessage(MSG_REFRESH_RULES);
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		} else {
			CommonUtils2.showAlert(this, "请选择大于或等于" + REQUIRED_DIGIT_COUNTS[type] + "个数字，然后添加！");
		}
	}
	/**
	 * Created while the activity is constructed, so its messages run on that thread's looper. This
	 * lets GenerateTask's worker thread request UI work by sending messages.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MSG_SHOW_ADDING:
				CommonUtils2.showProgressDialog(NumberRuleActivity.this, "添加组合条件", "正在添加组合条件中。。。");
				break;
			case MSG_HIDE_PROGRESS:
			 
				CommonUtils2.dismissProgress();
				break;
			case MSG_REFRESH_RULES:
				// 重置
				triggerReset(NumberRuleActivity.this);
				// 更新ListView
				ruleAdapter.notifyDataSetChanged();
				break;
			case MSG_SHOW_GENERATING:
				CommonUtils2.showProgressDialog(NumberRuleActivity.this, NumberRuleActivity.this.getTitle().toString(), "正在生成号码。。。");
				break;
			case MSG_HIDE_GENERATING:
				CommonUtils2.dismissProgress();
				break;
			case MSG_OPEN_RESULT:
				// 打开结果框
				final Intent intent = new Intent(NumberRuleActivity.this, GenNumberResultActivity.class);
 				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	private void toggleEditMode() {
		// Flips editMode and passes the new value to the adapter in one step. The button label
		// then shows done while deleting and delete otherwise, and the list is redrawn so delete
		// icons appear or disappear.
		ruleAdapter.setDeleteMode(editMode = !editMode);
		final Button bt = (Button) findViewById(R.id.editor_bt);
		if (editMode) {
			bt.setText(R.string.done);
		} else {
			bt.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}
	private void startGeneration() {
		// Generation runs only when at least one rule exists; otherwise an alert is shown.
		if (rules != null && rules.size() > 0) {
			// A new task is created on each click because an AsyncTask instance can be executed
			// only once.
			generateTask = new GenerateTask();
			generateTask.execute();
		} else {
			CommonUtils2.showAlert(this, "请添加条件！");
		}
	}
	private void bindViews() {
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		
		// The ten digit buttons and the three action buttons all route to onClick, which tells
		// them apart by view id.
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
		((Button) findViewById(R.id.gennumzuhe)).setOnClickListener(this);
		
		ruleListView = (ListView) findViewById(R.id.rule_list);
		 
	}

	/**
	 * Resets both the stored picks and the button backgrounds, so the model and the view agree
	 * after a rule is added or the position type changes.
	 */
	private void clearDigitButtons() {
		for (int i = 0; i < selectedDigits.length; ++i) {
			selectedDigits[i] = false;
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
	 * Stores each newly constructed activity in a static field, so getInstance returns the most
	 * recently constructed instance.
	 */
	public NumberRuleActivity() {
		ra = this;
	}
	public static NumberRuleActivity getInstance() {
		return ra;
	}
	
	public boolean hasRules(){
		return (rules!=null&&rules.size()>0);
		
	}
	
	/**
	 * Builds the same generator as generateAndOpenResult, using the current rules and join flag,
	 * without computing or opening results.
	 */
	public NumberGenerator buildComboTable() {
		final NumberGenerator table = new RuleComboFiller(rules);
		table.setMatchAll(ALL_MATCH_FLAGS[joinSpinner.getSelectedItemPosition()]);
		return table;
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
			toggleDigit(v);
			break;
		case R.id.editor_bt:
			// 点击编辑
			toggleEditMode();
			break;
		case R.id.add:
			// 点击添加按钮
			addRule();
			break;
		 
		case R.id.gennumzuhe:
			// 点击生成号码，启动生成
			startGeneration();
			break;
		 
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adgennum_pagetwo);
		bindViews();
		initRuleLists();
	 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 
		// Cancels a running or finished generation task with interruption allowed, and dismisses
		// any progress dialog still showing for it.
		if(generateTask!=null){
			generateTask.cancel(true);
			CommonUtils2.dismissProgress();
		}
	}
	/**
	 * onPreExecute shows the generating dialog on the UI thread, doInBackground runs the
	 * generation on a worker thread, and onPostExecute hides the dialog. The open-result message
	 * is sent from the worker before onPostExecute runs, so it normally reaches handler before the
	 * hide message.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(final Void... params) {
			 
			triggerGenerate(NumberRuleActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			// 完成消除消息
			handler.sendEmptyMessage(MSG_HIDE_GENERATING);
		}

		@Override
		protected void onPreExecute() {
			// 发出生成消息
			handler.sendEmptyMessage(MSG_SHOW_GENERATING);
		}
	}
	
	/**
	 * Static accessor for another instance's private adapter.
	 */
	static RuleListAdapter4 getRuleAdapter(final NumberRuleActivity ra) {
		return ra.ruleAdapter;
	}
	
	static void triggerGenerate(final NumberRuleActivity ra) {
		// 生成号码
		ra.generateAndOpenResult();
	}
	
	// 生成并且打开
	private void generateAndOpenResult() {
		// 按组合条件生成号码
		final NumberGenerator gt = new RuleComboFiller(rules);
		// Runs on GenerateTask's worker thread; the join spinner's position selects the match-all
		// flag through ALL_MATCH_FLAGS.
		gt.setMatchAll(ALL_MATCH_FLAGS[joinSpinner.getSelectedItemPosition()]);
		 
		// 文本
		GenNumberResultActivity.setResultCount(gt.getResultCount());
		// Count and text are stored statically before the open message is sent, so the result
		// screen can read them when it starts.
		GenNumberResultActivity.setResultText(gt.getResultText());

		// Starting the activity is posted to handler instead of being called here, so it runs on
		// the handler's thread rather than the worker thread.
		handler.sendEmptyMessage(MSG_OPEN_RESULT);
	}

	/**
	 * Static entry used by the spinner listener and the refresh message to clear the digit picks.
	 */
	static void triggerReset(final NumberRuleActivity ra) {
		ra.clearDigitButtons();
	}
	
}
