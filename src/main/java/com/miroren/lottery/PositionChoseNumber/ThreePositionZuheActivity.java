/*
 * Builds and runs digit-position filter rules: the user toggles digits 0–9 on ten buttons, picks a
 * position group and a type on spinners, and adds each pick as a RuleCondition to a list kept
 * sorted and shown through CombinationRuleAdapter. Generating runs in a GenerateTask, which builds
 * a PositionRuleMatrix from all rules and the join spinner, passes its count and description to
 * GenNumberResultActivity, then posts a message that opens that screen. Dialogs, list refreshes
 * and the screen launch all go through one Handler, so they run on the main thread in the order
 * they were posted.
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

public class ThreePositionZuheActivity extends Activity implements OnClickListener {
	/**
	 * Assigned in the constructor, so getInstance returns the most recently created activity, or
	 * null before any has been created.
	 */
	private static ThreePositionZuheActivity instance = null;
	private Spinner spinner_position, spinner_join, spinner_type;
	private ArrayList<String> positionList = new ArrayList<String>();
	private ArrayAdapter<String> adapter = null;
	private ListView list_rule;
	private List<RuleCondition> rules;
	private CombinationRuleAdapter ruleAdapter;
	/**
	 * Builds a new matrix from the current rules on every call and computes it with the join
	 * spinner's mode, just as generateAndOpenResult does, but returns it instead of opening
	 * results.
	 */
	public PositionChoiceGrid getRuleFilter() {
		PositionChoiceGrid ruleFilter = new PositionRuleMatrix(rules);
		ruleFilter.compute(falseAndTrue[spinner_join.getSelectedItemPosition()]);
		return ruleFilter;
	}
	/**
	 * False before initData creates the list and while no rule has been added.
	 */
	public boolean isFilterComputed() {
		return rules != null && rules.size() > 0;
	}
	public static ThreePositionZuheActivity getInstance(){
		return instance;
	}
	public ThreePositionZuheActivity(){
		instance = this;
	}
	/**
	 * Message codes for the handler below; each names the main-thread action it triggers.
	 */
	final static int showAddDlgMsg = 1;
	final static int dismissAddDlgMsg = 2;
	final static int refresh_list_msg=3;
	final static int show_gennum_msg=4;
	final static int dismiss_gennum_msg=5;
	final static int GEN_NUM_COMPLETED_OPEN_RESULT=6;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GEN_NUM_COMPLETED_OPEN_RESULT:
				// A cancelled generation must not open the result screen; onDestroy also removes
				// pending messages, so this guards a message already being handled.
				if (asynTask != null && asynTask.isCancelled()) break;
				Intent intent = new Intent(ThreePositionZuheActivity.this,GenNumberResultActivity.class);
				ThreePositionZuheActivity.this.startActivity(intent);
				break;
			case showAddDlgMsg:
				CommonUtils2.showProgressDialog(ThreePositionZuheActivity.this,
						"添加组合条件", "正在添加组合条件中。。。");
				break;
			case dismissAddDlgMsg:
				CommonUtils2.dismissProgress();
				break;
			case refresh_list_msg:
				// Despite its name, refreshRules only clears the digit selection; the adapter is
				// then told to redraw so a newly inserted rule appears.
				ThreePositionZuheActivity.refreshRules(ThreePositionZuheActivity.this);
				ThreePositionZuheActivity.getRuleAdapter(ThreePositionZuheActivity.this).notifyDataSetChanged();
				break;
			case show_gennum_msg:
				CommonUtils2.showProgressDialog(ThreePositionZuheActivity.this,ThreePositionZuheActivity.this.getTitle().toString(), "正在生成号码。。。");
				break;
			case dismiss_gennum_msg:
				CommonUtils2.dismissProgress();
				break;
			}
		}
	};

	static CombinationRuleAdapter getRuleAdapter(ThreePositionZuheActivity activity) {
		return activity.ruleAdapter;
	}

	static void runGenerate(ThreePositionZuheActivity activity) {
		activity.generateAndOpenResult();
	}

	static void refreshRules(ThreePositionZuheActivity activity) {
		activity.clearSelection();
	}

	/**
	 * Runs on the GenerateTask background thread. Join index 0 maps to false (all conditions must
	 * hold) and index 1 to true (at least one).
	 */
	private void generateAndOpenResult() {
		PositionChoiceGrid ruleFilter = new PositionRuleMatrix(rules);
		ruleFilter.compute(falseAndTrue[spinner_join.getSelectedItemPosition()]);
		GenNumberResultActivity.setResultCount(ruleFilter.count());
		GenNumberResultActivity.setResultText(ruleFilter.describe());
		handler.sendEmptyMessage(GEN_NUM_COMPLETED_OPEN_RESULT);
	}

	private boolean isEdit = false;
	/**
	 * One toggle flag per digit, indexed by the digit itself.
	 */
	private boolean[] isSelect = new boolean[10];
	private void initData() {
		// Spinner entries are added in the same order as the positionSel, joins and typeSels
		// arrays, so a spinner's selected index can index those arrays directly.
		for (int i = 0; i < positionFactors.length; i++) {
			positionList.add(positionFactors[i]);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, positionList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_position.setAdapter(adapter);

		for (int i = 0; i < joins.length; i++) {
			joinList.add(joins[i]);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, joinList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_join.setAdapter(adapter);

		for (int i = 0; i < types.length; i++) {
			typeList.add(types[i]);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_type.setAdapter(adapter);

		spinner_position.setSelection(0);
		spinner_join.setSelection(0);
		spinner_type.setSelection(0);
		// Changing the position or type discards the current digit picks, since the minimum digit
		// count may differ.
		spinner_position.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				refreshRules(ThreePositionZuheActivity.this);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spinner_type.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				refreshRules(ThreePositionZuheActivity.this);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		// The adapter is given this same list, so insertions in add show up after
		// notifyDataSetChanged without handing the list over again.
		rules = new ArrayList<RuleCondition>();
		ruleAdapter = new CombinationRuleAdapter(getLayoutInflater(), rules);
		ruleAdapter.setEditable(false);
		list_rule.setAdapter(ruleAdapter);
	}
	private void select(View v){
		// The tag must be a numeric string; taking it modulo 10 gives the digit, e.g. tag 13 gives
		// digit 3.
		int num = Integer.valueOf((String)v.getTag());
		num = num%10;
		// Toggles the digit: a selected button returns to the plain background and an unselected
		// one turns red.
		if(isSelect[num]){
			v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			isSelect[num] = false;
		}else{
			v.setBackgroundResource(R.drawable.gaolat_button_red);
			isSelect[num] = true;
		}
	}
	private void add(){
		int selectCount = 0;
		for(int i = 0;i < isSelect.length;i++){
			if(isSelect[i]){
				selectCount += 1;
			}
		}
		int posSel = positionSel[spinner_position.getSelectedItemPosition()];
		// Each position group needs a minimum number of picked digits, e.g. ABC needs 3 and AC
		// needs 2; fewer shows an alert and adds nothing.
		if(selectCount<positionNumCount[posSel]){
			CommonUtils2.showAlert(this, "请选择大于或等于"+positionNumCount[posSel]+"个数字，然后添加！");
			return;
		}
		handler.sendEmptyMessage(showAddDlgMsg);
		int typeSel = typeSels[spinner_type.getSelectedItemPosition()];
		// Collects the picked digits in ascending order, so ns has exactly selectCount entries.
		int[] ns = new int[selectCount];
		int c = 0;
		for(int i = 0;i < isSelect.length;i++){
			if(isSelect[i]){
				ns[c] = i;
				c++;
			}
		}
		RuleCondition rule = new RuleCondition();
		rule.setType(typeSel);
		rule.setPosition(posSel);
		rule.setDigits(ns);
		// keep the rules ordered by type, then by position
		int index = 0;
		// Finds the first rule whose key type*10+position is at least the new key. Example: keys
		// [1, 12, 30] and new type 2, position 0 (key 20) stop at i=2, so index is 2. A key of 40
		// passes every rule and the last-iteration bump makes index 3, an append. An empty list
		// leaves index 0, and an equal key goes before the existing rule.
		for(int i = 0;i < rules.size();i++){
			index = i;
			RuleCondition r = rules.get(i);
			if(r.getType() * 10 + r.getPosition() >= typeSel * 10 + posSel){
				break;
			}
			if(i == rules.size() -1)index += 1;
		}
		rules.add(index,rule);
		// Marks the new row as selected in the list.
		ruleAdapter.setSelectedPosition(index);
		// These messages run after showAddDlgMsg in posting order: the dialog opens, the digits
		// clear and the list redraws, then the dialog closes.
		handler.sendEmptyMessage(refresh_list_msg);
		handler.sendEmptyMessage(dismissAddDlgMsg);
	}
	private void editor(){
		// Each press flips edit mode on the adapter and switches the button label between done and
		// delete.
		isEdit = !isEdit;
		ruleAdapter.setEditable(isEdit);
		Button btn=(Button) findViewById(R.id.editor_bt);
		if(isEdit){
			btn.setText(R.string.done);
		}else{
			btn.setText(R.string.delete);
		}
		ruleAdapter.notifyDataSetChanged();
	}
	private GenerateTask asynTask;
	/**
	 * onPreExecute and onPostExecute run on the main thread and bracket the background computation
	 * with the generation progress dialog.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			ThreePositionZuheActivity.runGenerate(ThreePositionZuheActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			handler.sendEmptyMessage(dismiss_gennum_msg);
		}

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(show_gennum_msg);
		}
	}
	private void genNum(){
		// With no rules there is nothing to compute, so an alert is shown and no task starts.
		if(rules != null && rules.size() > 0){
			asynTask = new GenerateTask();
			asynTask.execute();
		}else{
			CommonUtils2.showAlert(this, "请添加条件！");
		}
	}

	/**
	 * Resets all ten flags and every digit button's background, leaving the rules unchanged.
	 */
	private void clearSelection(){
		for(int i = 0;i<isSelect.length;i++){
			isSelect[i] = false;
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
	@Override
	public void onClick(View v) {
		// All ten digit buttons share one branch; select reads the digit from the view's tag, not
		// from its id.
		int id = v.getId();
		switch (id) {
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
			select(v);
			break;
		case R.id.editor_bt:
			editor();
			break;
		case R.id.add:
			add();
			break;
		case R.id.gennumzuhe:
			genNum();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run before initData, which uses the spinners and the rule list that
		// initView looks up.
		setContentView(R.layout.positiongennum_pagetwo);
		initView();
		initData();
	}

	private void initView() {
		spinner_position = (Spinner) findViewById(R.id.spinner_position);
		spinner_join = (Spinner) findViewById(R.id.spinner_join);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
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
		((Button)findViewById(R.id.gennumzuhe)).setOnClickListener(this);
		list_rule = (ListView) findViewById(R.id.rule_list);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is interrupted if it is still running when the activity goes away, its
		// progress dialog is closed and no result screen is opened.
		handler.removeCallbacksAndMessages(null);
		if (asynTask != null && asynTask.cancel(true)) CommonUtils2.dismissProgress();
	}

	// join mode: index 0 = all conditions, index 1 = at least one condition
	private static final boolean[] falseAndTrue = { false, true };
	/**
	 * These match the falseAndTrue entries: true means at least one condition must hold, false
	 * means all must.
	 */
	static final boolean ANY_MATCH = true;
	static final boolean ALL_MATCH = false;
	/**
	 * Index-aligned with positionNumCount, which gives the minimum digits each group needs in add.
	 */
	static final String[] positionFactors = { "ABC", "AB", "AC", "BC" };
	static final int[] positionNumCount = { 3, 2, 2, 2 };

	static final int POSITION_ABC = 0;
	static final int POSITION_AB = 1;
	static final int POSITION_AC = 2;
	static final int POSITION_BC = 3;
	/**
	 * Maps the position spinner's index to a POSITION_ constant; here it is the identity mapping.
	 */
	static final int[] positionSel = { 0, 1, 2, 3 };
	
	/**
	 * The order of these labels matches the TYPE_ constants, which typeSels maps by spinner index.
	 */
	public static final String[] types = { "所有类型", "ABCX型", "ABXC型",
			"AXBC型", "XABC型" };

	private static final String[] joins = { "同时满足", "至少满足一条" };
	static final int TYPE_ALL = 0;
	static final int TYPE_ABCX = 1;
	static final int TYPE_ABXC = 2;
	static final int TYPE_AXBC = 3;
	static final int TYPE_XABC = 4;
	private ArrayList<String> typeList = new ArrayList<String>();
	private static final int[] typeSels= new int[] { TYPE_ALL, TYPE_ABCX, TYPE_ABXC, TYPE_AXBC,
		TYPE_XABC };
	
	private ArrayList<String> joinList = new ArrayList<String>();
}
