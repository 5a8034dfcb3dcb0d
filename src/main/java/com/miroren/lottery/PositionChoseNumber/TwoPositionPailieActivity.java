/*
 * Lets the user toggle digits 0–9 on ten buttons, pick a position, a type and a join mode from
 * spinners, and add each digit set as a RuleCondition to a list kept ordered by type and then
 * position. The rules list is shared by reference with TwoPositionRuleAdapter, so addRule edits it
 * in place and a MSG_REFRESH_RULES message redraws it. Generating runs PailieGenTask, whose
 * background step builds a PairPositionPicker through createGenerator, hands its count and text to
 * GenNumberResultActivity's static setters, then asks the handler to open that screen. onCreate
 * must bind views before initSpinners, which uses the spinners and the list view.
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
import android.widget.ListView;
import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class TwoPositionPailieActivity extends Activity implements
		View.OnClickListener {

	//以下是定义 系统可用的 号码位置
	public static final String[] POSITION_NAMES = new String[] { "A位", "B位" };
	
	//以下 索引号 是 号码位置的 索引号
	static final int POSITION_A_INDEX = 0;
	static final int POSITION_B_INDEX = 1;
	
	// 以下 是 定义直选复式可用的号码类型
	public static final String[] TYPE_NAMES = new String[]{"所有类型", "ABXX型", "AXBX型", "XABX型", "XAXB型", "XXAB型", "AXXB型"};

	// 以下 类型 的 索引号，是 号码类型的 索引号
	static final int TYPE_ALL_INDEX = 0; //所有类型
	static final int TYPE_ABXX_INDEX = 1;
	static final int TYPE_AXBX_INDEX = 2;
	static final int TYPE_XABX_INDEX = 3;
	static final int TYPE_XAXB_INDEX = 4;
	static final int TYPE_XXAB_INDEX = 5;
	static final int TYPE_AXXB_INDEX = 6;
	
	// 以下 定义 系统 组合类型
	private static final String[] JOIN_NAMES = new String[] { "同时满足", "至少满足一条" };
	
	/**
	 * These two flags only fill JOIN_FLAGS: the first join choice maps to false and the second to
	 * true, and that value is what the generator's apply receives.
	 */
	static final boolean TRUE_FLAG = true;
	static final boolean FALSE_FLAG = false;

	//这是 实时修改的 选择的 星位质 列表
	private ListView ruleList;

	// 星位 选择框
	private Spinner positionSpinner;
	
	// 各种条件组合方式
	private Spinner joinSpinner;
	 
	// 各种类型选择框
	private Spinner typeSpinner;

	// 各种下拉框
	private ArrayAdapter<String> spinnerAdapter;

	/**
	 * Backing lists for the three spinner adapters, filled from the name arrays by initSpinners.
	 */
	private ArrayList<String> positionItems = new ArrayList<String>();
	private ArrayList<String> joinItems = new ArrayList<String>();
	private ArrayList<String> typeItems = new ArrayList<String>();
	
	// 条件列表
	private List<RuleCondition> rules;

	// 条件列表对象
	private TwoPositionRuleAdapter ruleAdapter;

	// 判断编辑/删除状态
	private boolean editMode = false;

	// 生成线程
	private PailieGenTask genTask;

	// 所有的排列类型
	private static final int[] TYPE_VALUES = new int[]{0, 1, 2, 3, 4, 5, 6};
	/**
	 * Maps a position spinner index to the position value stored in a rule, so index 1 stores 1.
	 */
	private static final int[] POSITION_VALUES = new int[] { 0, 1};
	// 组合方式下拉框对应的标志
	private static final boolean[] JOIN_FLAGS = new boolean[]{FALSE_FLAG, TRUE_FLAG};
	
	// 选择哪些数字
	private boolean[] selectedDigits = new boolean[10];

	// Handler 消息类型

	static final int MSG_SHOW_ADD_DIALOG = 1;

	/**
	 * Each code is handled by the handler below, so dialog and list updates happen on the thread
	 * the handler belongs to rather than in the background task.
	 */
	static final int MSG_DISMISS_ADD_DIALOG = 2;

	static final int MSG_REFRESH_RULES = 3;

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
				CommonUtils2.showProgressDialog(TwoPositionPailieActivity.this,
						"添加排列条件", "正在添加排列条件中。。。");
				break;
			case MSG_DISMISS_ADD_DIALOG:
				CommonUtils2.dismissProgress();
				break;
			case MSG_REFRESH_RULES:
				// Clearing the digits first means the next rule starts from an empty selection.
				resetDigits(TwoPositionPailieActivity.this);
				getRuleAdapter(TwoPositionPailieActivity.this).notifyDataSetChanged();
				break;
			case MSG_SHOW_GEN_DIALOG:
				CommonUtils2.showProgressDialog(
						TwoPositionPailieActivity.this,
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
				Intent intent = new Intent(TwoPositionPailieActivity.this,
						GenNumberResultActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	private static TwoPositionPailieActivity instance = null;
	/**
	 * Every construction overwrites the static reference and onDestroy clears it while it still
	 * points there, so getInstance returns the latest live instance, or null when there is none.
	 */
	public TwoPositionPailieActivity() {
		instance = this;
	}

	public static TwoPositionPailieActivity getInstance() {
		return instance;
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

		// All three spinners start at their first entry: position A, join flag false, type index
		// 0.
		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		typeSpinner.setSelection(0);

		bindSpinnerListeners();
		
		// The same list instance goes to the adapter, so inserts in addRule show after
		// notifyDataSetChanged without setting the adapter again.
		rules = new ArrayList<RuleCondition>();
		ruleAdapter = new TwoPositionRuleAdapter(getLayoutInflater(), rules);
		ruleAdapter.setDeleteMode(false);
		ruleList.setAdapter(ruleAdapter);
	}
	
	/**
	 * Changing position or type clears the chosen digits, so a digit set is not carried over to a
	 * different position or type.
	 */
	private void bindSpinnerListeners() {
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				resetDigits(TwoPositionPailieActivity.this);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				resetDigits(TwoPositionPailieActivity.this);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	/**
	 * These static helpers let the handler and the anonymous listeners reach this instance's
	 * private members through an explicit host.
	 */
	static void resetDigits(TwoPositionPailieActivity host) {
		host.clearSelection();
	}

	static TwoPositionRuleAdapter getRuleAdapter(
			TwoPositionPailieActivity host) {
		return host.ruleAdapter;
	}
	
	static void runGeneration(TwoPositionPailieActivity host) {
		host.generateNumbers();
	}
	
	/**
	 * Runs on the task's background thread; count and text are stored in GenNumberResultActivity
	 * before MSG_OPEN_RESULT is posted, so the result screen can read them when it starts.
	 */
	private void generateNumbers() {
		ResultBuilder generator = createGenerator();
		GenNumberResultActivity.setResultCount(generator.countSelected());
		GenNumberResultActivity.setResultText(generator.describe());
		handler.sendEmptyMessage(MSG_OPEN_RESULT);
	}
	
	/**
	 * The tag is parsed as an integer and reduced modulo 10, so a tag of "13" gives digit 3 and
	 * "7" gives 7; the red drawable marks a selected digit and the other one, also used by
	 * clearSelection, an unselected digit.
	 */
	private void toggleDigit(View view) {
		String tag = (String)view.getTag();
		int digit = Integer.valueOf(tag) % 10;
		if (selectedDigits[digit]) {
			view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			selectedDigits[digit] = false;
		} else {
			view.setBackgroundResource(R.drawable.gaolat_button_red);
			selectedDigits[digit] = true;
		}
	}

	/**
	 * At least one digit must be selected, otherwise only an alert is shown and no rule is added.
	 */
	private void addRule() {
		int size = 0;
		for (int i = 0; i < selectedDigits.length; i++) {
			if (selectedDigits[i]) {
				size++;
			}
		}
		if (size > 0) {
			handler.sendEmptyMessage(MSG_SHOW_ADD_DIALOG);
			int index = typeSpinner.getSelectedItemPosition();
			int type = TYPE_VALUES[index];
			index = positionSpinner.getSelectedItemPosition();
			int position = POSITION_VALUES[index];
			
			int count=0;
			// Filled in ascending digit order, so selecting 7 and then 2 stores {2, 7}.
			int[] digits = new int[size];
			for(int i=0;i<selectedDigits.length;i++) {
				if(selectedDigits[i] == true) {
					digits[count++] = i;
				}
			}

			RuleCondition item = new RuleCondition();
			item.setType(type);
			item.setPosition(position);
			item.setDigits(digits);

			// 按类型和位置的顺序插入条件
			int targetIndex = 0;
			// Rules stay sorted by the key type * 10 + position, unique per pair because position
			// is below 10. Example: existing keys 10 and 21, and a new rule of type 2 at position
			// 0 gives key 20; the loop stops at index 1 because 21 >= 20, so it lands between
			// them. A rule whose key equals an existing one goes before it.
			for (; targetIndex < rules.size(); targetIndex++) {
				RuleCondition candidate = rules.get(targetIndex);
				int right = candidate.getType() * 10 + candidate.getPosition();
				int left = type * 10 + position;
				if (right >= left) {
					break;
				}
			}
			rules.add(targetIndex, item);
			// Marks the newly inserted row as the adapter's selected position.
			ruleAdapter.setSelectedPosition(targetIndex);
			// These run after addRule returns, in posting order: show dialog, clear digits and
			// refresh the list, dismiss dialog.
			handler.sendEmptyMessage(MSG_REFRESH_RULES);
			handler.sendEmptyMessage(MSG_DISMISS_ADD_DIALOG);
		} else {
			CommonUtils2.showAlert(TwoPositionPailieActivity.this, "请选择数字，再添加！");
		}
	}

	/**
	 * The button reads "done" while the adapter is in delete mode and "delete" otherwise;
	 * notifyDataSetChanged redraws the rows in the new mode.
	 */
	private void toggleEditMode() {
		editMode = !editMode;
		ruleAdapter.setDeleteMode(editMode);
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
	 * the latest one so onDestroy and the handler can check or cancel it.
	 */
	private void startGenerate() {
		if ((rules != null) && (rules.size() > 0)) {
			genTask = new PailieGenTask();
			genTask.execute();
		} else {
			CommonUtils2.showAlert(TwoPositionPailieActivity.this, "请添加条件！");
		}
	}

	private void bindViews() {

		// 星位
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		
		// 组合方式
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		
		// 类型
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);

		// All ten digit buttons share onClick, which routes them to toggleDigit.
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
		((Button) findViewById(R.id.gennumpailie)).setOnClickListener(this);

		ruleList = (ListView) findViewById(R.id.rule_list);

	}

	/**
	 * Resets every digit to unselected and gives all ten buttons the unselected background that
	 * toggleDigit also uses.
	 */
	private void clearSelection() {
		for (int i = 0; i < selectedDigits.length; i++) {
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
	 * The join spinner index picks the flag from JOIN_FLAGS, so "同时满足" passes false and "至少满足一条"
	 * passes true to apply before the generator is returned.
	 */
	public ResultBuilder createGenerator() {
		ResultBuilder generator = new PairPositionPicker(rules);
		boolean relationMode = JOIN_FLAGS[joinSpinner.getSelectedItemPosition()];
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
			toggleEditMode();
			break;
		case R.id.add:
			addRule();
			break;
		case R.id.gennumpailie:
			startGenerate();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews looks up its views.
		setContentView(R.layout.positiongennum_pageone);
		bindViews();
		initSpinners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if no newer instance has replaced the reference since.
		if (instance == this) {
			instance = null;
		}
		// Cancelling also makes the handler skip MSG_OPEN_RESULT, and any open progress dialog is
		// dismissed.
		if (genTask != null) {
			genTask.cancel(true);
			CommonUtils2.dismissProgress();
		}

	}
	
	/**
	 * onPreExecute and onPostExecute run on the main thread and post the show and dismiss
	 * messages; the open-result message from doInBackground is queued before the dismiss message
	 * from onPostExecute.
	 */
	private class PailieGenTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			TwoPositionPailieActivity.runGeneration(TwoPositionPailieActivity.this);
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
