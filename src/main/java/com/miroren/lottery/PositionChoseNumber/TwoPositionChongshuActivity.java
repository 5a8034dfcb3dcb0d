/*
 * Screen for building a list of two-position "AB" pattern rules and turning them into generated
 * number results. onCreate binds the views, then fills four spinners (position, join, type, digit)
 * and attaches the rule list adapter. Rules come from three sources: the three numbered toggle
 * views plus the digit spinner (one custom rule), or the two bulk buttons (ten rules each,
 * replacing the list). The generate button runs GenerateTask, which filters with
 * PatternGroupFilter in the background and hands the count and text to GenNumberResultActivity.
 * All UI updates go through the handler, and the rules list, the toggle flags and the static
 * instance are shared state.
 */
package com.miroren.lottery.PositionChoseNumber;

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
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class TwoPositionChongshuActivity extends Activity implements View.OnClickListener {
	/**
	 * Index constants; TYPE_DEF, POSITION_DEF and JOIN_BOOLEAN_DEF map spinner positions onto
	 * them.
	 */
	static final int INDEX_POSITION_AB = 0;
	static final int INDEX_TYPE_ALL = 0;
	static final int INDEX_TYPE2 = 1;
	static final int INDEX_TYPE3 = 2;
	static final int INDEX_TYPE4 = 3;
	static final int INDEX_TYPE5 = 4;
	static final int INDEX_TYPE6 = 5;
	static final int INDEX_TYPE7 = 6;
	static final boolean JOIN_TRUE = true;
	static final boolean JOIN_FALSE = false;

	private Spinner positionSpinner, joinSpinner, typeSpinner, digitSpinner;
	/**
	 * POSITION, POSITION_DEF and COMBOCOUNT_DEF are parallel arrays: spinner position 0 gives
	 * position index 0, and that index gives a combo size of 2.
	 */
	final static String[] POSITION = { "AB" };
	final static int[] POSITION_DEF = { INDEX_POSITION_AB };
	final static int[] COMBOCOUNT_DEF = { 2 };
	/**
	 * Labels are in the same order as TYPE_DEF, so a type spinner position maps to the same type
	 * index (position 3 gives INDEX_TYPE4, value 3).
	 */
	public final static String[] TYPE = { "所有类型", "ABXX型", "AXBX型", "XABX型",
			"XAXB型", "XXAB型", "AXXB型" };
	/**
	 * Paired with JOIN_BOOLEAN_DEF, so the first label gives false and the second gives true.
	 */
	private final static String[] JOIN = { "同时满足", "至少满足一条" };

	private final static String[] DIGITAL = { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9" };
	private final static int[] TYPE_DEF = { INDEX_TYPE_ALL, INDEX_TYPE2,
			INDEX_TYPE3, INDEX_TYPE4, INDEX_TYPE5,
			INDEX_TYPE6, INDEX_TYPE7 };
	private final static boolean[] JOIN_BOOLEAN_DEF = { JOIN_FALSE,
			JOIN_TRUE };
	/**
	 * Identity mapping: digit spinner position 7 gives digit 7.
	 */
	private final static int[] DIGIT_DEF = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	final static int[] DEFAULT_COMBOCOUNT = { 2 };

	private ArrayList<String> data_list;// 下拉框内容
	private ArrayList<String> join_list;
	private ArrayList<String> type_list;
	private ArrayList<String> digital_list;
	/**
	 * Reused for each spinner in initData; afterwards it refers to the digit spinner's adapter.
	 */
	private ArrayAdapter<String> arr_adapter;// 按钮选择后适配器

	private ListView ruleLv;

	private boolean isEditor = false;// 是否为编辑状态

	/**
	 * Indexed by a toggle view's numeric tag modulo 10; resetDigitalButtons clears all ten
	 * entries.
	 */
	private boolean[] digitalSelectedArray = new boolean[10];// 10 个数字选中状态

	/**
	 * Shared by reference with ruleAdapter, so changes appear only after notifyDataSetChanged,
	 * which MSG_REFRESH_LIST triggers.
	 */
	private List<RuleCondition> rules;

	private BaseConditionAdapter ruleAdapter;

	private GenerateTask genTask;

	static final int MSG_ADD_PROGRESS = 1;
	static final int MSG_HIDE_ADD_PROGRESS = 2;
	static final int MSG_REFRESH_LIST = 3;

	static final int MSG_GEN_PROGRESS = 4;
	static final int MSG_HIDE_GEN_PROGRESS = 5;
	static final int MSG_OPEN_RESULT = 6;

	

	/**
	 * Created on the main thread with the default looper, so messages run on the UI thread in the
	 * order they are sent; for example, MSG_REFRESH_LIST runs before MSG_HIDE_ADD_PROGRESS.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADD_PROGRESS:
				CommonUtils2.showProgressDialog(
						TwoPositionChongshuActivity.this, "添加重数条件",
						"正在添加重数条件中。。。");
				break;
			case MSG_HIDE_ADD_PROGRESS:
				CommonUtils2.dismissProgress();
				break;
			case MSG_REFRESH_LIST:
				resetDigitalButtons();
				ruleAdapter.notifyDataSetChanged();
				break;
			case MSG_GEN_PROGRESS:
				CommonUtils2.showProgressDialog(
						TwoPositionChongshuActivity.this, getTitle().toString(),
						"正在生成号码。。。");
				break;
			case MSG_HIDE_GEN_PROGRESS:
				CommonUtils2.dismissProgress();
				break;
			case MSG_OPEN_RESULT:
				// onDestroy cancels the task, so a late open-result message is dropped and no
				// result screen opens for a destroyed screen.
				if (genTask != null && genTask.isCancelled()) {
					break;
				}
				Intent intent = new Intent(TwoPositionChongshuActivity.this,
						GenNumberResultActivity.class);

				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * This is set whenever an instance is constructed and is cleared when that instance is destroyed.
	 */
	private static TwoPositionChongshuActivity instance = null;

	/**
	 * Each construction overwrites the static reference, so the most recently created instance
	 * wins.
	 */
	public TwoPositionChongshuActivity() {
		instance = this;
	}

	public static TwoPositionChongshuActivity getInstance() {
		return instance;
	}

	/**
	 * Needs bindViews to have run first, because every spinner and ruleLv is dereferenced here.
	 */
	private void initData() {
		// 初始化数组选择数据
		data_list = new ArrayList<String>();
		for (int i = 0; i < POSITION.length; i++) {
			data_list.add(POSITION[i]);
		}

		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data_list);
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(arr_adapter);

		join_list = new ArrayList<String>();
		for (int i = 0; i < JOIN.length; i++) {
			join_list.add(JOIN[i]);
		}
		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, join_list);
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(arr_adapter);

		type_list = new ArrayList<String>();
		for (int i = 0; i < TYPE.length; i++) {
			type_list.add(TYPE[i]);
		}
		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, type_list);
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(arr_adapter);

		digital_list = new ArrayList<String>();
		for (int i = 0; i < DIGITAL.length; i++) {
			digital_list.add(DIGITAL[i]);
		}
		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, digital_list);
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		digitSpinner.setAdapter(arr_adapter);
		positionSpinner.setSelection(0);
		joinSpinner.setSelection(0);
		typeSpinner.setSelection(0);
		digitSpinner.setSelection(0);

		// /设置每个spinner的选中监听
		setSpinnerListeners();

		rules = new ArrayList<RuleCondition>();

		ruleAdapter = new BaseConditionAdapter(this.getLayoutInflater(), rules);
		// Starts with delete hidden, matching isEditor being false.
		ruleAdapter.setShowDelete(false);
		ruleLv.setAdapter(ruleAdapter);
	}

	private void setSpinnerListeners() {
		// 位置
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				resetDigitalButtons();
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {

			}
		});
		// 牌型
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				resetDigitalButtons();
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {

			}
		});

		// 数字
		digitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				resetDigitalButtons();
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {

			}

		});
	}

	/**
	 * The tag must be a numeric string, or Integer.valueOf throws; a tag of "12" selects index 2.
	 * A selected flag gets the red background, and an unselected one gets the default background
	 * used by resetDigitalButtons.
	 */
	private void toggleDigitBackground(View v) {
		String tag = (String) v.getTag();
		int index = Integer.valueOf(tag) % 10;
		if (digitalSelectedArray[index] == true) {
			v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			digitalSelectedArray[index] = false;
		} else {
			v.setBackgroundResource(R.drawable.gaolat_button_red);
			digitalSelectedArray[index] = true;
		}
	}

	// 添加所有双重
	/**
	 * 生成对应位置的所有双重条件
	 */
	private void addRepeatRules() {
		// Bulk add replaces every existing rule, including custom ones.
		rules.clear();

		// 进度条显示
		handler.sendEmptyMessage(MSG_ADD_PROGRESS);

		int typeSelectIndex = TYPE_DEF[typeSpinner
				.getSelectedItemPosition()];
		int positionSelectIndex = POSITION_DEF[positionSpinner
				.getSelectedItemPosition()];
		int comboSize = COMBOCOUNT_DEF[positionSelectIndex];
		// Each rule's digits are the tested digit followed by the counts 2..comboSize; with
		// comboSize 2 this yields {0,2} through {9,2}, ten rules in all.
		for (int d = 0; d < 10; d++) {

			int[] digitals = new int[comboSize];
			digitals[0] = d;
			int idx = 1;
			for (int i = 2; i <= comboSize; i++) {
				digitals[idx++] = i;
			}

			RuleCondition add_rule = new RuleCondition();
			add_rule.setType(typeSelectIndex);
			add_rule.setPosition(positionSelectIndex);

			add_rule.setDigits(digitals);

			rules.add(add_rule);
		}

		// Selects the second join entry, which maps to true.
		joinSpinner.setSelection(1);

		handler.sendEmptyMessage(MSG_REFRESH_LIST);
		handler.sendEmptyMessage(MSG_HIDE_ADD_PROGRESS);
	}

	/**
	 * 根据选择的条件生成一条条件
	 */
	private void addCustomRule() {
		// 获取选中的重数
		int selCount = 0;
		// Counts how many toggles are on; together with the combo size, this gives both the
		// validation checks and the array length.
		for (int i = 0; i < digitalSelectedArray.length; i++) {
			if (digitalSelectedArray[i]) {
				selCount++;
			}
		}

		int positionSelIndex = POSITION_DEF[positionSpinner
				.getSelectedItemPosition()];

		if (selCount == 0) {
			// 至少选择一个重数
			CommonUtils2.showAlert(TwoPositionChongshuActivity.this,
					"请选择出现的次数，然后添加！");
			return;
		}

		int comboSize = COMBOCOUNT_DEF[positionSpinner
				.getSelectedItemPosition()];
		// With comboSize 2 the valid counts are 0, 1 and 2, so three selections cover every case
		// and are rejected.
		if (selCount == comboSize + 1) {
			CommonUtils2.showAlert(TwoPositionChongshuActivity.this,
					"全部选择没有意义，请重新选择后添加！");
			return;
		}

		handler.sendEmptyMessage(MSG_ADD_PROGRESS);

		int typeSelIndex = TYPE_DEF[typeSpinner.getSelectedItemPosition()];

		// Layout is the tested digit first, then the selected counts in ascending order; digit 7
		// with toggles 0 and 2 gives {7,0,2}.
		int[] digitArray = new int[selCount + 1];
		// 排列测试条件位，测试条件排在最前
		digitArray[0] = DIGIT_DEF[digitSpinner.getSelectedItemPosition()];
		int digitIndex = 0;
		for (int i = 0; i < digitalSelectedArray.length; i++) {
			if (digitalSelectedArray[i]) {
				digitArray[++digitIndex] = i;
			}
		}

		// 构建新的条件
		RuleCondition newRule = new RuleCondition();
		newRule.setType(typeSelIndex);
		newRule.setPosition(positionSelIndex);
		newRule.setDigits(digitArray);

		// 找到位置，加入
		int idx = 0;
		// Sort key is type*10+position, and the new rule goes before the first rule whose key is
		// at least its own. For example, key 30 inserted into keys [10,30,50] lands at index 1,
		// ahead of the equal key.
		for (; idx < rules.size(); idx++) {
			RuleCondition rule = rules.get(idx);
			if (typeSelIndex * 10 + positionSelIndex <= rule.getType() * 10
					+ rule.getPosition()) {
				break;
			}
		}
		rules.add(idx, newRule);

		// Highlights the rule that was just inserted.
		ruleAdapter.setSelectedIndex(idx);

		handler.sendEmptyMessage(MSG_REFRESH_LIST);
		handler.sendEmptyMessage(MSG_HIDE_ADD_PROGRESS);
	}

	////////////////////////////////////////////////////////////////////////////
	// 处理所有无双重情况
	private void addNoRepeatRules() {
		rules.clear();

		handler.sendEmptyMessage(MSG_ADD_PROGRESS);

		int typeSelectIndex = TYPE_DEF[typeSpinner.getSelectedItemPosition()];
		int positionSelectIndex = POSITION_DEF[positionSpinner
				.getSelectedItemPosition()];
		for (int d = 0; d < 10; d++) {

			// Each of the ten digits gets the counts {0,1}, so every rule means the digit appears
			// at most once.
			int[] digitals = { d, 0, 1 };

			RuleCondition add_rule = new RuleCondition();
			add_rule.setType(typeSelectIndex);
			add_rule.setPosition(positionSelectIndex);

			add_rule.setDigits(digitals);

			rules.add(add_rule);
		}

		// Selects the first join entry, which maps to false.
		joinSpinner.setSelection(0);

		handler.sendEmptyMessage(MSG_REFRESH_LIST);
		handler.sendEmptyMessage(MSG_HIDE_ADD_PROGRESS);
	}

	// 编辑按钮的响应函数
	private void toggleEditMode() {
		isEditor = !isEditor;
		ruleAdapter.setShowDelete(isEditor);

		// The same button shows "done" while delete controls are visible and "delete" otherwise.
		TextView view = (Button) findViewById(R.id.editor_bt);
		if (isEditor) {
			view.setText(R.string.done);
		} else {
			view.setText(R.string.delete);
		}

		ruleAdapter.notifyDataSetChanged();
	}

	/**
	 * 开始生成号码，执行结果
	 */
	private void startGenerateTask() {
		// With an empty or null list only an alert is shown, and genTask keeps its previous value.
		if (rules != null && rules.size() > 0) {
			// 如果有规则才开始生成号码
			genTask = new GenerateTask();
			genTask.execute();
		} else {
			CommonUtils2.showAlert(this, "请添加条件！");
		}
	}

	/**
	 * 绑定界面控件
	 */
	private void bindViews() {
		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		joinSpinner = (Spinner) findViewById(R.id.spinner_join);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		digitSpinner = (Spinner) findViewById(R.id.spinner_digital);

		findViewById(R.id.rlayout10).setOnClickListener(this);
		findViewById(R.id.rlayout11).setOnClickListener(this);
		findViewById(R.id.rlayout12).setOnClickListener(this);

		((Button) findViewById(R.id.add)).setOnClickListener(this);
		((Button) findViewById(R.id.editor_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.gennumchongshu)).setOnClickListener(this);
		((Button) findViewById(R.id.add_shuangchong_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.add_noshuangchong_bt)).setOnClickListener(this);

		ruleLv = (ListView) findViewById(R.id.rule_list);
	}

	/**
	 * Besides clearing the flags and restoring the three toggle backgrounds, this also hides
	 * rlayout13.
	 */
	private void resetDigitalButtons() {
		// 重置点击选中标志为false
		for (int i = 0; i < digitalSelectedArray.length; i++) {
			digitalSelectedArray[i] = false;
		}

		// 恢复数字按钮的背景
		findViewById(R.id.rlayout10).setBackgroundResource(
				R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout11).setBackgroundResource(
				R.drawable.gaolat_back_bt_selected);
		findViewById(R.id.rlayout12).setBackgroundResource(
				R.drawable.gaolat_back_bt_selected);

		findViewById(R.id.rlayout13).setVisibility(View.GONE);
	}

	/**
	 * Static package-level accessors let other code reach this instance's adapter, generation and
	 * reset.
	 */
	static BaseConditionAdapter getRuleAdapter(
			TwoPositionChongshuActivity twoPositionChongshuActivity) {
		return twoPositionChongshuActivity.ruleAdapter;
	}

	static void runGeneration(TwoPositionChongshuActivity twoPositionChongshuActivity) {
		twoPositionChongshuActivity.generateAndShowResults();
	}

	/**
	 * Runs on the GenerateTask background thread. The count and text are stored before
	 * MSG_OPEN_RESULT is posted, so the result screen finds them when it starts.
	 */
	private void generateAndShowResults() {
		int joinIndex = joinSpinner.getSelectedItemPosition();// 连接方式下拉框的位置
		boolean join = JOIN_BOOLEAN_DEF[joinIndex];

		ResultBuilder generator = new PatternGroupFilter(rules);
		generator.apply(join);// 是否连接

		GenNumberResultActivity.setResultCount(generator.countSelected());
		GenNumberResultActivity.setResultText(generator.describe());

		// Posted rather than started directly, so the launch and the cancel check happen on the UI
		// thread.
		handler.sendEmptyMessage(MSG_OPEN_RESULT);
	}

	static void resetDigitSelection(TwoPositionChongshuActivity twoPositionChongshuActivity) {

		twoPositionChongshuActivity.resetDigitalButtons();
	}

	/**
	 * onPreExecute shows the progress dialog, doInBackground does the filtering, and onPostExecute
	 * hides the dialog after the open-result message has already been posted.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			runGeneration(TwoPositionChongshuActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			handler.sendEmptyMessage(MSG_HIDE_GEN_PROGRESS);
		}

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(MSG_GEN_PROGRESS);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.positiongennum_pagechongshu);
		bindViews();
		initData();
	}

	/**
	 * Cancels any task and dismisses its dialog, and clears the static reference only if no newer
	 * instance has replaced it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (genTask != null) {
			genTask.cancel(true);
			CommonUtils2.dismissProgress();
		}
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * The three toggle views flip digit flags; every other registered id goes to its own action,
	 * and unknown ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.rlayout10 && id != R.id.rlayout11 && id != R.id.rlayout12) {
			if (id == R.id.editor_bt) {
				toggleEditMode();
			} else if (id == R.id.add) {
				// 添加条件
				addCustomRule();
			} else if (id == R.id.add_shuangchong_bt) {
				addRepeatRules();
			} else if (id == R.id.add_noshuangchong_bt) {
				addNoRepeatRules();
			} else if (id == R.id.gennumchongshu) {
				startGenerateTask();
			}
		} else {
			toggleDigitBackground(v);
		}
	}

	// 生成一个条件对象
	public ResultBuilder createGenerator() {
		int joinIndex = joinSpinner.getSelectedItemPosition();// 连接方式下拉框的位置
		boolean join = JOIN_BOOLEAN_DEF[joinIndex];
		ResultBuilder generator = new PatternGroupFilter(rules);
		generator.apply(join);
		return generator;
	}

	public boolean hasRules() {
		return rules != null && rules.size() > 0;
	}
}
