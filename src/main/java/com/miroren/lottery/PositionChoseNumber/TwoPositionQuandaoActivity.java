/*
 * Lets the user type a digit string, pick a type and a join mode, and add the string as a
 * RuleCondition for the single position "AB" to a list kept ordered by type. The rules list is
 * shared by reference with TwoPositionRuleAdapter2, so addRule inserts in place and
 * MSG_RESET_INPUT clears the text field and redraws the list. Generating runs QuandaoGenTask,
 * whose background step builds a ComboGridBuilder through createGenerator, passes its count and
 * text to GenNumberResultActivity's static setters and then asks the handler to open that screen.
 * onCreate binds views before initSpinners, which needs the spinners and list view.
 */
package com.miroren.lottery.PositionChoseNumber;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

public class TwoPositionQuandaoActivity extends Activity implements
		View.OnClickListener {

	//以下是定义 系统可用的 号码位置
	static final String[] POSITION_NAMES = new String[] {"AB"};
	
	//以下 类型 的 索引号，是 号码类型的 索引号
	static final int TYPE_ALL_INDEX = 0; //所有类型
	static final int TYPE_ABXX_INDEX = 1;
	static final int TYPE_AXBX_INDEX = 2;
	static final int TYPE_XABX_INDEX = 3;
	static final int TYPE_XAXB_INDEX = 4;
	static final int TYPE_XXAB_INDEX = 5;
	static final int TYPE_AXXB_INDEX = 6;
	
	
	
	// 以下 定义直选复式可用的号码类型
	public static final String[] TYPE_NAMES = new String[]{"所有类型", "ABXX型", "AXBX型", "XABX型", "XAXB型", "XXAB型", "AXXB型"};
	
	// 以下 定义 系统 组合类型
	private static final String[] JOIN_NAMES = new String[] { "同时满足", "至少满足一条" };

	/**
	 * Starting index for all three spinners, so the first position, join flag false and type index
	 * 0 are preselected.
	 */
	static final int DEFAULT_INDEX = 0;

	//以下这些是定义位置 需要多少个数字。
	static final int[] REQUIRED_DIGIT_COUNTS = new int[] { 2 };

	// 号码位置的 值
	static final int[] POSITION_VALUES = new int[] { 0 };
	
	/**
	 * These two flags only fill JOIN_FLAGS: the first join choice maps to false and the second to
	 * true.
	 */
	static final boolean TRUE_FLAG = true;
	static final boolean FALSE_FLAG = false;

	//这是 实时修改的 选择的 星位质 列表
	private ListView ruleList;

	// 星位 选择框
	private Spinner positionSpinner;
	
	// 各种类型选择框
	private Spinner typeSpinner;
	
	// 各种条件组合方式
	private Spinner joinSpinner;
	
	// 各种下拉框
	private ArrayAdapter<String> spinnerAdapter;

	/**
	 * Backing lists for the three spinner adapters, filled from the name arrays by initSpinners.
	 */
	private ArrayList<String> positionItems = new ArrayList<String>();
	private ArrayList<String> typeItems = new ArrayList<String>();
	private ArrayList<String> joinItems = new ArrayList<String>();
	
	// 所有的号码类型
	private static final int[] TYPE_VALUES = new int[]{0, 1, 2, 3, 4, 5, 6};
	// 组合方式下拉框对应的标志
	private static final boolean[] JOIN_FLAGS = new boolean[]{FALSE_FLAG, TRUE_FLAG};

	// 条件列表
	private List<RuleCondition> rules;

	// 条件列表对象
	private TwoPositionRuleAdapter2 ruleAdapter;

	// 判断编辑/删除状态
	private boolean editMode = false;

	// 生成线程
	private QuandaoGenTask genTask;

	/**
	 * Holds the digits of the next rule; it is cleared when position or type changes and after
	 * each added rule.
	 */
	private EditText inputField;

	private boolean[] selectedDigits = new boolean[10];
	
	// Handler 消息类型

	static final int MSG_SHOW_ADD_DIALOG = 1;

	static final int MSG_DISMISS_ADD_DIALOG = 2;

	static final int MSG_RESET_INPUT = 3;

	static final int MSG_SHOW_GEN_DIALOG = 4;

	static final int MSG_DISMISS_GEN_DIALOG = 5;

	static final int MSG_OPEN_RESULT = 6;

	
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to that
	 * thread's looper; generateNumbers posts here from the background instead of touching views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SHOW_ADD_DIALOG:
				CommonUtils2.showProgressDialog(
						TwoPositionQuandaoActivity.this, "添加组合条件",
						"正在添加组合条件中。。。");
				break;
			case MSG_DISMISS_ADD_DIALOG:
				CommonUtils2.dismissProgress();
				break;
			case MSG_RESET_INPUT:
				getInputField(TwoPositionQuandaoActivity.this).setText("");
				getRuleAdapter(TwoPositionQuandaoActivity.this).notifyDataSetChanged();
				break;
			case MSG_SHOW_GEN_DIALOG:
				CommonUtils2.showProgressDialog(
						TwoPositionQuandaoActivity.this,
						getTitle().toString(),
						"正在生成号码。。。");
				break;
			case MSG_DISMISS_GEN_DIALOG:
				CommonUtils2.dismissProgress();
				break;
			case MSG_OPEN_RESULT:
				// onDestroy cancels the task, so a generation that finishes after the screen
				// closed does not start the result screen.
				if (genTask != null && genTask.isCancelled()) {
					break;
				}
				Intent intent = new Intent(TwoPositionQuandaoActivity.this,
						GenNumberResultActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Overwritten by every construction, so getInstance returns the most recently constructed
	 * instance.
	 */
	private static TwoPositionQuandaoActivity instance = null;
	public TwoPositionQuandaoActivity() {
		instance = this;
	}

	public static TwoPositionQuandaoActivity getInstance() {
		return instance;
	}
	
	static EditText getInputField(TwoPositionQuandaoActivity host) {
		return host.inputField;
	}

	/**
	 * Each spinner gets its own ArrayAdapter; the spinnerAdapter field is reused as a temporary,
	 * so afterwards it holds only the type spinner's adapter.
	 */
	private void initSpinners() {
		for (int i = 0; i < POSITION_NAMES.length; i++) {
			positionItems.add(POSITION_NAMES[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, positionItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(spinnerAdapter);

		for (int i = 0; i < JOIN_NAMES.length; i++) {
			joinItems.add(JOIN_NAMES[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, joinItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(spinnerAdapter);
		
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			typeItems.add(TYPE_NAMES[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);

		positionSpinner.setSelection(DEFAULT_INDEX);
		joinSpinner.setSelection(DEFAULT_INDEX);
		typeSpinner.setSelection(DEFAULT_INDEX);
		
		bindSpinnerListeners();
		
		// The same list instance goes to the adapter, so inserts in addRule show after
		// notifyDataSetChanged.
		rules = new ArrayList<RuleCondition>();
		ruleAdapter = new TwoPositionRuleAdapter2(getLayoutInflater(), rules);
		ruleAdapter.setEditMode(false);
		ruleList.setAdapter(ruleAdapter);
	}
	
	/**
	 * Changing position or type empties the input, so typed digits are not carried over to a
	 * different choice.
	 */
	private void bindSpinnerListeners() {
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				getInputField(TwoPositionQuandaoActivity.this).setText("");
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				getInputField(TwoPositionQuandaoActivity.this).setText("");
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	/**
	 * Static helpers let the handler, the listeners and the background task reach this instance's
	 * members through an explicit host.
	 */
	static TwoPositionRuleAdapter2 getRuleAdapter(TwoPositionQuandaoActivity host) {
		return host.ruleAdapter;
	}

	static void runGeneration(TwoPositionQuandaoActivity host) {
		host.generateNumbers();
	}

	/**
	 * Runs on the task's background thread; count and text are stored before MSG_OPEN_RESULT is
	 * posted, so the result screen can read them when it starts.
	 */
	private void generateNumbers() {
		ResultBuilder generator = createGenerator();
		GenNumberResultActivity.setResultCount(generator.countSelected());
		GenNumberResultActivity.setResultText(generator.describe());
		handler.sendEmptyMessage(MSG_OPEN_RESULT);
	}

	/**
	 * The text length must reach REQUIRED_DIGIT_COUNTS for the chosen position, which is 2 for the
	 * only position. Example: "135" has length 3 >= 2 and becomes digits {1, 3, 5}; "7" only shows
	 * the alert asking for at least 2 digits.
	 */
	private void addRule() {
		String text = inputField.getText().toString();
		
		//所有直选复试的位置，选择完数字后，最少需要大于这要求的数字。
		int index = positionSpinner.getSelectedItemPosition();
		int size = text.length();
		int position = POSITION_VALUES[index];
		// The position value doubles as the index into REQUIRED_DIGIT_COUNTS, which lines up
		// because POSITION_VALUES[0] is 0.
		int requiredSize = REQUIRED_DIGIT_COUNTS[position];
		
		if (size >= requiredSize) {
			
			handler.sendEmptyMessage(MSG_SHOW_ADD_DIALOG);
			
			index = typeSpinner.getSelectedItemPosition();
			int type = TYPE_VALUES[index];
			
			int[] digits = new int[size];
			for (int i = 0; i < text.length(); i++) {
				// Each character's offset from '0' is its digit, so '5' becomes 5; order and
				// repeats are kept as typed.
				digits[i] = text.charAt(i) - '0';
			}

			RuleCondition item = new RuleCondition();
			item.setType(type);
			item.setPosition(position);
			item.setDigits(digits);

			// 按类型和位置的顺序插入条件
			int targetIndex = 0;
			// Rules stay sorted by type * 10 + position; with position always 0 here the key is
			// type * 10, so with existing types 1 and 3 a new type 2 rule lands at index 1, and an
			// equal key goes before the existing rule.
			for (; targetIndex < rules.size(); targetIndex++) {
				RuleCondition candidate = rules.get(targetIndex);
				int right = candidate.getType() * 10 + candidate.getPosition();
				int left = type * 10 + position;
				if (right >= left) {
					break;
				}
			}
			rules.add(targetIndex, item);
			ruleAdapter.setSelectedPosition(targetIndex);
			// These run after addRule returns, in posting order: show dialog, clear input and
			// refresh the list, dismiss dialog.
			handler.sendEmptyMessage(MSG_RESET_INPUT);
			handler.sendEmptyMessage(MSG_DISMISS_ADD_DIALOG);
		} else {
			CommonUtils2.showAlert(TwoPositionQuandaoActivity.this,
					"请选择大于或等于" + requiredSize + "个数字，然后添加！");
		}
	}

	/**
	 * The button reads "done" while the adapter is in edit mode and "delete" otherwise;
	 * notifyDataSetChanged redraws the rows in the new mode.
	 */
	private void toggleEditMode() {
		editMode = !editMode;
		ruleAdapter.setEditMode(editMode);
		Button button = (Button) findViewById(R.id.editor_bt);
		if (editMode) {
			button.setText(R.string.done);
		} else {
			button.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}

	/**
	 * A new task is made on each press because an AsyncTask can execute only once; genTask keeps
	 * the latest for the handler and onDestroy.
	 */
	private void startGenerate() {
		if ((rules != null) && (rules.size() > 0)) {
			genTask = new QuandaoGenTask();
			genTask.execute();
		} else {
			CommonUtils2.showAlert(TwoPositionQuandaoActivity.this, "请添加条件！");
		}
	}

	private void bindViews() {
		// 位置
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		
		// 组合方式
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		
		// 类型
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		
		// 输入的号码
		inputField = (EditText) findViewById(R.id.quandao_editText);
		
		((Button) findViewById(R.id.add)).setOnClickListener(this);
		((Button) findViewById(R.id.editor_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.gennumquandao)).setOnClickListener(this);

		ruleList = (ListView) findViewById(R.id.rule_list);

	}

	/**
	 * The join spinner index picks the flag from JOIN_FLAGS, false for the first choice and true
	 * for the second, which apply receives before the generator is returned.
	 */
	public ResultBuilder createGenerator() {	
		ResultBuilder generator = new ComboGridBuilder(rules);
		int index = joinSpinner.getSelectedItemPosition();
		boolean relationMode = JOIN_FLAGS[index];
		generator.apply(relationMode);
		return generator;
	}

	public boolean hasRules() {
		return (rules != null) && (rules.size() > 0);
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		switch (index) {
		case R.id.editor_bt:
			toggleEditMode();
			break;
		case R.id.add:
			addRule();
			break;
		case R.id.gennumquandao:
			startGenerate();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews looks up its views.
		setContentView(R.layout.positiongennum_pagequandao);
		bindViews();
		initSpinners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling also makes the handler skip MSG_OPEN_RESULT, and any open progress dialog is
		// dismissed.
		if (genTask != null) {
			genTask.cancel(true);
			CommonUtils2.dismissProgress();
		}

	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and post the show and dismiss
	 * messages; the open-result message from doInBackground is queued before the dismiss message.
	 */
	private class QuandaoGenTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			TwoPositionQuandaoActivity.runGeneration(TwoPositionQuandaoActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			handler.sendEmptyMessage(MSG_DISMISS_GEN_DIALOG);
		}

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(MSG_SHOW_GEN_DIALOG);
		}

	}

}
