/*
 * An Android screen where the user types a digit string, picks a pattern and a type, and adds the
 * choice as a RuleCondition. Rules go into a list kept sorted by type and pattern, and a rule
 * adapter shows that list. Each pattern needs a minimum number of typed digits before a rule can
 * be added. Generating runs an AsyncTask whose background work builds a PositionChoiceGrid from
 * the rules with the chosen join flag. It publishes the count and description through
 * GenNumberResultActivity's static setters and then asks the handler to open that screen. UI work
 * goes through the handler, and a static field exposes the latest activity.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class ThreePositionQuandaoActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes for handler; addRule and the generate task request dialogs, input clearing and
     * navigation only by sending these.
     */
    static final int MSG_ADD_GROUP_START = 1, MSG_ADD_GROUP_DONE = 2, MSG_REFRESH_INPUT = 3;
    static final int MSG_GEN_START = 4, MSG_GEN_DONE = 5, MSG_OPEN_RESULT = 6;
    static final int positionA = 0, positionB = 1, positionC = 2, positionD = 3;
    static final int TYPE_ALL = 0, TYPE_ABCX = 1, TYPE_ABXC = 2, TYPE_AXBC = 3, TYPE_XABC = 4;
    static final boolean JOIN_ANY = true, JOIN_ALL = false;

    private static final String[] JOIN_LABELS = { "同时满足", "至少满足一条" };
    public static final String[] TYPE_LABELS =
        { "所有类型", "ABCX型", "ABXC型", "AXBC型", "XABC型" };
    /**
     * PATTERN_LABELS, MIN_DIGIT_COUNTS and POSITION_VALUES are indexed by the same spinner
     * position. For example, the pattern at index 1 gives position value 1 and needs at least 2
     * digits.
     */
    static final String[] PATTERN_LABELS = { "ABC", "AB", "AC", "BC" };
    static final int[] MIN_DIGIT_COUNTS = { 3, 2, 2, 2 };
    static final int[] POSITION_VALUES = { positionA, positionB, positionC, positionD };
    private static final int[] TYPE_VALUES = { TYPE_ALL, TYPE_ABCX, TYPE_ABXC, TYPE_AXBC, TYPE_XABC };
    /**
     * Same order as JOIN_LABELS, so join spinner index 0 yields JOIN_ALL (false) and index 1
     * yields JOIN_ANY (true).
     */
    private static final boolean[] JOIN_FLAGS = { JOIN_ALL, JOIN_ANY };
    private ArrayList<String> positionItems = new ArrayList<String>();
    private ArrayList<String> joinItems = new ArrayList<String>();
    private ArrayList<String> typeItems = new ArrayList<String>();
    private ArrayAdapter<String> spinnerAdapter;
    private Spinner positionSpinner;
    private Spinner joinSpinner;
    private Spinner typeSpinner;
    private ListView ruleList;
    /**
     * Shared by reference with ruleAdapter and kept sorted by type * 10 + position; positions run
     * 0 to 3, so the key orders by type and then pattern.
     */
    private List<RuleCondition> rules;
    private FullSequenceRuleAdapter ruleAdapter;
    private EditText numberInput;
    private QuandaoGenerateTask generateTask;
    /**
     * Toggled by toggleEditMode and passed to the adapter through setEditable.
     */
    private boolean editing = false;
    private static ThreePositionQuandaoActivity instance = null;

    public static ThreePositionQuandaoActivity getInstance() {
        return instance;
    }

    /**
	 * ThreePositionQuandaoActivity 的构造函数 设置全局静态实例指针为当前活动页面
	 *
	 */
    public ThreePositionQuandaoActivity() {
        // Each construction replaces the static instance, so getInstance returns the latest
        // activity built, until that activity is destroyed.
        instance = this;
    }

    /**
     * Bound to the constructing thread's looper, so handleMessage runs there even for messages
     * sent from the background task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_GROUP_START:
                    CommonUtils2.showProgressDialog(ThreePositionQuandaoActivity.this,
                                    "添加组合条件", "正在添加组合条件中。。。");
                    break;
                case MSG_ADD_GROUP_DONE:
                    CommonUtils2.dismissProgress();
                    break;
                // Runs after a rule is added: it empties the input so the next rule starts blank,
                // then redraws the list to show the new rule.
                case MSG_REFRESH_INPUT:
                    // 清除已经添加过的数据
                    getNumberInput(ThreePositionQuandaoActivity.this).setText("");
                    getRuleAdapter(ThreePositionQuandaoActivity.this).notifyDataSetChanged();
                    break;
                case MSG_GEN_START:
                    CommonUtils2.showProgressDialog(ThreePositionQuandaoActivity.this,
                                ThreePositionQuandaoActivity.this.getTitle().toString(), "正在生成号码。。。");
                    break;
                case MSG_GEN_DONE:
                    CommonUtils2.dismissProgress();
                    break;
                // No extras are attached; the result data was already published through
                // GenNumberResultActivity's static setters.
                case MSG_OPEN_RESULT:
                    Intent intent = new Intent(ThreePositionQuandaoActivity.this, GenNumberResultActivity.class);
                    ThreePositionQuandaoActivity.this.startActivity(intent);
                    break;
            }
        };
    };

    static FullSequenceRuleAdapter getRuleAdapter(ThreePositionQuandaoActivity instance) {
        return instance.ruleAdapter;
    }

    static EditText getNumberInput(ThreePositionQuandaoActivity instance) {
        return instance.numberInput;
    }

    /**
     * Called from doInBackground, so generateNumbers runs on the AsyncTask worker thread.
     */
    static void runGenerate(ThreePositionQuandaoActivity instance) {
        instance.generateNumbers();
    }

    /**
     * Builds a grid from the current rules and computes it with the selected join flag. It
     * publishes the count and description, then posts MSG_OPEN_RESULT. Cancellation is not checked
     * here.
     */
    private void generateNumbers() {
        PositionChoiceGrid gen = new PositionComboFiller(rules);
        // 计算
        gen.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
        GenNumberResultActivity.setResultCount(gen.count());
        GenNumberResultActivity.setResultText(gen.describe());
        handler.sendEmptyMessage(MSG_OPEN_RESULT);
    }

    /**
     * The position spinner lists pattern labels, not single positions; its index picks both the
     * stored position value and the minimum digit count.
     */
    private void initAdapters() {
        int i;

        // 位置下拉条
        for (i = 0; i < PATTERN_LABELS.length; i++) {
            positionItems.add(PATTERN_LABELS[i]);
        }

        spinnerAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, positionItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionSpinner.setAdapter(spinnerAdapter);

        // 同时满足或者至少有一个满足
        for (i = 0; i < JOIN_LABELS.length; i++) {
            joinItems.add(JOIN_LABELS[i]);
        }

        spinnerAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, joinItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        joinSpinner.setAdapter(spinnerAdapter);

        // 类型
        for (i = 0; i < TYPE_LABELS.length; i++) {
            typeItems.add(TYPE_LABELS[i]);
        }

        spinnerAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, typeItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);

        // 设置缺省值和事件Listener
        positionSpinner.setSelection(0);
        joinSpinner.setSelection(0);
        typeSpinner.setSelection(0);
        setSpinnerListeners();

        // The rule list is created last and handed to the adapter, which starts in the non-editing
        // state.
        rules = new ArrayList<RuleCondition>();
        ruleAdapter = new FullSequenceRuleAdapter(getLayoutInflater(),
                        rules);
        ruleAdapter.setEditable(editing);
        ruleList.setAdapter(ruleAdapter);
    }

    /**
     * Changing the pattern or type empties the typed digits, so a string typed for one pattern is
     * not added under another. The join spinner has no listener.
     */
    private void setSpinnerListeners() {
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                getNumberInput(ThreePositionQuandaoActivity.this).setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 空方法，nothing to do
            }

        });

        AdapterView.OnItemSelectedListener typeListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                getNumberInput(ThreePositionQuandaoActivity.this).setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        typeSpinner.setOnItemSelectedListener(typeListener);
    }

    /**
	 * 添加按钮按下时响应的函数
	 */
    private void addRule() {
        // The whole input string becomes the rule's digits, in typed order. For example "358"
        // under pattern index 0 (minimum 3) gives digits {3, 5, 8}, while "35" under the same
        // pattern shows an alert naming 3.
        String inputString = numberInput.getText().toString();
        int inputLen = inputString.length();
        int posIndex = POSITION_VALUES[positionSpinner.getSelectedItemPosition()];
        if (inputLen >= MIN_DIGIT_COUNTS[posIndex]) {
            handler.sendEmptyMessage(MSG_ADD_GROUP_START);
            int type = TYPE_VALUES[typeSpinner.getSelectedItemPosition()];
            int position = posIndex;
            int[] digits = new int[inputLen];
            for (int i = 0; i < inputString.length(); i++) {
                // Subtracting '0' turns each character into its digit value, so '8' becomes 8.
                digits[i] = inputString.charAt(i) - '0';
            }

            RuleCondition condition = new RuleCondition();
            condition.setType(type);
            condition.setPosition(position);
            condition.setDigits(digits);
            int i = 0;
            // Inserts before the first rule whose key is at least the new key. With keys [1, 13],
            // a rule of type 1 with pattern index 1 (key 11) lands at index 1. A rule with an
            // equal key goes ahead of the existing ones, and if no key is larger the rule is
            // appended.
            for (i = 0; i < rules.size(); i++) {
                RuleCondition currentCondition = rules.get(i);
                if ((currentCondition.getType() * 10 + currentCondition
                                .getPosition()) >= (type * 10 + position)) {
                    break;
                }
            }
            // 按类型和位置排序插入
            rules.add(i, condition);
            // Marks the row where the rule was actually inserted.
            ruleAdapter.setSelectedPosition(i);
            // Handled after addRule returns, in order: open dialog, clear the input and redraw,
            // then dismiss.
            handler.sendEmptyMessage(MSG_REFRESH_INPUT);
            handler.sendEmptyMessage(MSG_ADD_GROUP_DONE);
        } else {
            CommonUtils2.showAlert(ThreePositionQuandaoActivity.this, "请选择大于或等于" + MIN_DIGIT_COUNTS[posIndex]
                            + "个数字，然后添加！");
        }
    }

    /**
	 * 点击右上角编辑按钮响应的函数
	 */
    private void toggleEditMode() {
        // Flips editing, updates the adapter and the button label, then redraws all rows.
        editing = !editing;
        ruleAdapter.setEditable(editing);
        Button editButton = (Button) findViewById(R.id.editor_bt);

        if (editing) {
            editButton.setText(R.string.done);
        } else {
            editButton.setText(R.string.delete);
        }

        ruleAdapter.notifyDataSetChanged();
    }

    /**
     * Each tap with at least one rule starts a new task, and generateTask keeps only the newest
     * one.
     */
    private void startGenerate() {
        if (rules != null && rules.size() > 0) {
            generateTask = new QuandaoGenerateTask();
            generateTask.execute();
        } else {
            CommonUtils2.showAlert(ThreePositionQuandaoActivity.this, "请添加条件！");
        }

    }

    private void bindViews() {
        positionSpinner = (Spinner) findViewById(R.id.spinner_position);
        joinSpinner = (Spinner) findViewById(R.id.spinner_join);
        typeSpinner = (Spinner) findViewById(R.id.spinner_type);
        // Digits come only from this text field; the screen has no digit buttons, and only the
        // three buttons are wired to onClick.
        numberInput = (EditText) findViewById(R.id.quandao_editText);

        ((Button) findViewById(R.id.add)).setOnClickListener(this);
        ((Button) findViewById(R.id.editor_bt)).setOnClickListener(this);
        ((Button) findViewById(R.id.gennumquandao)).setOnClickListener(this);

        ruleList = (ListView) findViewById(R.id.rule_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.positiongennum_pagequandao);
        bindViews();
        initAdapters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when a task was started does it cancel the task, drop a pending start message so
        // that dialog is not opened, and dismiss any dialog already showing.
        if (generateTask != null) {
            generateTask.cancel(true);
            handler.removeMessages(MSG_GEN_START);
            CommonUtils2.dismissProgress();
        }
        // Clears the static field only if it still refers to this activity, since a newer instance
        // may have replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    /**
	 * @return 返回当前创建好的PositionChoiceGrid
	 */
    public PositionChoiceGrid createGenerator() {
        // Builds and computes a fresh grid on the calling thread from the current rules and join
        // flag, and returns it without publishing results.
        PositionChoiceGrid gen = new PositionComboFiller(rules);
        gen.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
        return gen;
    }

    /**
	 * 返回规则列表中是否包含有条件
	 *
	 * @return 如果规则列表中有条件，那么返回 true， 否则返回 false
	 */
    public boolean hasRules() {
        return rules != null && rules.size() > 0;
    }

    /**
     * Runs generation off the UI thread. onPreExecute and onPostExecute only post the start and
     * done messages, so the progress dialog follows handler's queue.
     */
    private class QuandaoGenerateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            handler.sendEmptyMessage(MSG_GEN_DONE);
        }

        @Override
        protected void onPreExecute() {
            handler.sendEmptyMessage(MSG_GEN_START);
        }

        @Override
        protected Void doInBackground(Void... params) {
            runGenerate(ThreePositionQuandaoActivity.this);
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit, add and generate buttons are handled; any other id is ignored.
        switch (v.getId()) {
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
}
