/*
 * Screen for building two-position number rules and generating results from them. The user toggles
 * digits 0–9 on ten buttons and picks a position, a type and a join mode from spinners. Add turns
 * the current selection into a RuleCondition and inserts it into rules in type*10+position order.
 * Generate runs GenerateTask, whose background step builds a DistinctPairFiller over rules,
 * applies the join flag, stores the count and description in GenNumberResultActivity and posts
 * MSG_OPEN_RESULT. Progress dialogs, list refresh and navigation all go through the handler's MSG_
 * codes.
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

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class TwoPositionZuheActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes handled by handler. onDestroy removes pending MSG_SHOW_GEN_DIALOG and
     * MSG_OPEN_RESULT messages.
     */
    static final int MSG_SHOW_ADD_DIALOG = 1;           // 显示添加组合条件的进度条
    static final int MSG_DISMISS_DIALOG = 2;            // 关闭进度条
    static final int MSG_REFRESH_LIST = 3;              // 刷新组合条件列表
    static final int MSG_SHOW_GEN_DIALOG = 4;           // 显示生成任务对话框
    static final int MSG_DISMISS_GEN_DIALOG = 5;        // 关闭生成任务对话框
    static final int MSG_OPEN_RESULT = 6;               // 跳转结果页

    static final int DEFAULT_INDEX = 0; // 默认索引0
    /**
     * Type codes equal the indexes in TYPE_LABELS and TYPE_INDEX_MAP, and
     * DifferenceRuleTable.applyRule switches on them.
     */
    static final int TYPE_ALL = 0;
    static final int TYPE_ABXX = 1;
    static final int TYPE_AXBX = 2;
    static final int TYPE_XABX = 3;
    static final int TYPE_XAXB = 4;
    static final int TYPE_XXAB = 5;
    static final int TYPE_AXXB = 6;

    static final boolean ENABLED = true;      // 激活
    static final boolean DISABLED = false;    // 未激活

    // 位置下拉框选项
    static final String[] JOIN_LABELS = {
            "AB"
    };
    /**
     * Minimum digit count per position index. With the single position, addCondition needs at
     * least 2 selected digits.
     */
    static final int[] MIN_DIGIT_COUNTS = {
            2
    };
    /**
     * Indexed by type code. BaseConditionAdapter uses it for row text, and initData uses it to
     * fill the type spinner.
     */
    public static final String[] TYPE_LABELS = {
            "所有类型",
            "ABXX型",
            "AXBX型",
            "XABX型",
            "XAXB型",
            "XXAB型",
            "AXXB型"
    };
    private static final String[] JOIN_MODE_LABELS = {
            "同时满足",
            "至少满足一条"
    };

    /**
     * Maps a position-spinner index to a position code. It has one entry, matching the single AB
     * option in JOIN_LABELS.
     */
    static final int[] RULE_INDEX_MAP = {
            0
    };
    /**
     * Identity map from type-spinner index to type code, so the spinner order must match
     * TYPE_LABELS.
     */
    private static final int[] TYPE_INDEX_MAP = {
            0,              // "所有类型"
            1,              // "ABXX型"
            2,              // "AXBX型"
            3,              // "XABX型"
            4,              // "XAXB型"
            5,              // "XXAB型"
            6,              // "AXXB型"
    };
    /**
     * Indexed by join-spinner position, and the chosen flag is passed to ResultBuilder.apply.
     * Index 0 yields false and index 1 yields true.
     */
    private static final boolean[] JOIN_REQUIRE_ALL = {
            false,                  // "同时满足"
            true,                   // "至少满足一条"
    };
    /**
     * Set on every construction. onDestroy clears it only when it still points to the instance
     * being destroyed, so a newer instance is not wiped.
     */
    private static TwoPositionZuheActivity instance = null;

    private Spinner positionSpinner;    // 位置选择下拉框
    private Spinner joinSpinner;        // 条件联动下拉框
    private Spinner typeSpinner;        // 类型选择下拉框

    private ArrayList<String> positionOptions = new ArrayList<String>();
    private ArrayList<String> joinOptions = new ArrayList<String>();
    private ArrayList<String> typeOptions = new ArrayList<String>();

    private ArrayAdapter<String> spinnerAdapter;
    private ListView ruleList;                      // 规则列表

    private List<RuleCondition> rules;              // 规则列表
    private RuleListAdapter ruleAdapter;            // 规则列表适配器
    private boolean editing = false;                // 编辑状态标志

    /**
     * Indexed by digit. toggleDigit flips entries, addCondition reads them and
     * resetSelectionButtons clears them.
     */
    private boolean[] selected = new boolean[10];      // 数字选择状态

    /**
     * Kept so that onDestroy can cancel it and the handler can skip opening results after
     * cancellation.
     */
    private GenerateTask generateTask;              // 生成任务

    public TwoPositionZuheActivity() {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.positiongennum_pagetwo);
        // Views must be bound before initData, which attaches adapters to the spinners and the
        // list.
        bindViews();    // 绑定视图
        initData();     // 初始化数据

    }


    private void bindViews() {
        positionSpinner = (Spinner) findViewById(R.id.spinner_position);
        joinSpinner = (Spinner) findViewById(R.id.spinner_join);
        typeSpinner = (Spinner) findViewById(R.id.spinner_type);

        // The ten digit buttons share this activity as their listener, and onClick routes them to
        // toggleDigit.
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
        ((Button) (findViewById(R.id.gennumzuhe))).setOnClickListener(this);

        ruleList = (ListView) findViewById(R.id.rule_list);
    }

    private void initData() {
        // 初始化位置选择下拉框
        for (int i = 0; i < JOIN_LABELS.length; i++) {
            positionOptions.add(JOIN_LABELS[i]);
        }

        // spinnerAdapter is reused as a variable, but each spinner receives its own ArrayAdapter
        // instance.
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, positionOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionSpinner.setAdapter(spinnerAdapter);

        // 初始化条件联动下拉框
        for (int i = 0; i < JOIN_MODE_LABELS.length; i++) {
            joinOptions.add(JOIN_MODE_LABELS[i]);
        }

        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, joinOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        joinSpinner.setAdapter(spinnerAdapter);

        // 初始化类型选择下拉框
        for (int i = 0; i < TYPE_LABELS.length; i++) {
            typeOptions.add(TYPE_LABELS[i]);
        }
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);

        // 设置下拉框默认选项
        positionSpinner.setSelection(DEFAULT_INDEX);    // 位置 - AB
        joinSpinner.setSelection(DEFAULT_INDEX);        // 条件联动 - 同时满足
        typeSpinner.setSelection(DEFAULT_INDEX);        // 类型 - 所有类型

        setSpinnerListeners();

        // The same list object is given to the adapter and later changed in place by addCondition.
        rules = new ArrayList<RuleCondition>();
        ruleAdapter = new RuleListAdapter(getLayoutInflater(), rules);
        ruleAdapter.setEditable(false);
        ruleList.setAdapter(ruleAdapter);
    }

    private void setSpinnerListeners() {
        // Changing the position or the type clears every picked digit, so the next rule starts
        // from an empty selection; the join spinner has no such listener.
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshSelection(TwoPositionZuheActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshSelection(TwoPositionZuheActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 切换数字的选中状态
     */
    private void toggleDigit(View view) {
        // The tag is parsed as a decimal integer and reduced mod 10, so a tag of 13 picks digit 3.
        // A tag that is not numeric throws NumberFormatException.
        int digit = Integer.valueOf((String) view.getTag()) % 10;
        if (selected[digit]) {
            view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);

            selected[digit] = DISABLED;
        } else {
            view.setBackgroundResource(R.drawable.gaolat_button_red);

            selected[digit] = ENABLED;
        }
    }

    /**
     * 添加组合条件
     */
    private void addCondition() {
        // Counts the picked digits so they can be checked against the position's minimum before
        // anything is created.
        int selectedCount = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selectedCount++;
            }
        }

        int position = RULE_INDEX_MAP[positionSpinner.getSelectedItemPosition()];
        if (selectedCount < MIN_DIGIT_COUNTS[position]) {
            CommonUtils2.showAlert(this, "请选择大于或等于" + MIN_DIGIT_COUNTS[position] + "个数字，然后添加！");
            return;
        }

        // Posted instead of shown directly. Because this runs on the main thread, the show,
        // refresh and dismiss messages are handled in that order only after addCondition returns.
        handler.sendEmptyMessage(MSG_SHOW_ADD_DIALOG);

        // 解析类型参数
        int type = TYPE_INDEX_MAP[typeSpinner.getSelectedItemPosition()];

        int[] digits = new int[selectedCount];
        // 收集选中的数字
        for (int i = 0, j = 0; i < selected.length; i++) {
            if (selected[i]) {
                digits[j++] = i;
            }
        }
        // 添加规则
        RuleCondition rule = new RuleCondition();
        rule.setType(type);
        rule.setPosition(position);
        rule.setDigits(digits);

        // 在规则列表中，按type * 10 + position的序列插入
        int index = 0;
        // Stops at the first rule whose key type*10+position is not smaller, so rules stay ordered
        // by key and a new rule lands ahead of equal keys. Example: with keys 0, 20 and 30, a new
        // type 2 at position 0 (key 20) is inserted at index 1.
        for (; index < rules.size(); index++) {
            RuleCondition item = rules.get(index);
            if (item.getType() * 10 + item.getPosition() >= type * 10 + position) {
                break;
            }
        }

        rules.add(index, rule);
        ruleAdapter.setSelectedPosition(index);
        // MSG_REFRESH_LIST also resets the digit buttons through refreshSelection.
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
        handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
    }

    /**
     * 切换编辑删除状态
     */
    private void toggleEditMode() {
        // The button text is then set from string resources to match the new mode.
        editing = !editing;

        ruleAdapter.setEditable(editing);
        Button bt = (Button) findViewById(R.id.editor_bt);
        if (editing) {
            bt.setText(R.string.done);
        } else {
            bt.setText(R.string.delete);
        }

        ruleAdapter.notifyDataSetChanged();
    }

    /**
     * 开始生成的异步任务
     */
    private void startGenerate() {
        // A fresh task is created each time, because an AsyncTask instance can execute only once.
        if (rules != null && rules.size() > 0) {
            generateTask = new GenerateTask();
            generateTask.execute();
        } else {
            CommonUtils2.showAlert(this, "请添加条件！");
        }
    }

    /**
     * 重置选号状态及按钮背景
     */
    private void resetSelectionButtons() {
        // Clears every flag and returns all ten digit buttons to the unselected background that
        // toggleDigit uses.
        for (int i = 0; i < selected.length; i++) {
            selected[i] = DISABLED;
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

    // 处理消息
    Handler handler = new Handler() {
        // Runs on the thread that created the activity, where UI calls are allowed. Background
        // work reaches the UI only by posting these codes.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ADD_DIALOG:
                    CommonUtils2.showProgressDialog(TwoPositionZuheActivity.this,
                            "\u6dfb\u52a0\u7ec4\u5408\u6761\u4ef6",
                            "\u6b63\u5728\u6dfb\u52a0\u7ec4\u5408\u6761\u4ef6\u4e2d\u3002\u3002\u3002");
                    break;
                case MSG_DISMISS_DIALOG:
                    CommonUtils2.dismissProgress();
                    break;
                // Clears the digit selection and redraws the rule list after a rule is added.
                case MSG_REFRESH_LIST:
                    refreshSelection(TwoPositionZuheActivity.this);
                    getRuleAdapter(TwoPositionZuheActivity.this).notifyDataSetChanged();
                    break;
                case MSG_SHOW_GEN_DIALOG:
                    CommonUtils2.showProgressDialog(TwoPositionZuheActivity.this, TwoPositionZuheActivity.this.getTitle().toString(),
                            "\u6b63\u5728\u751f\u6210\u53f7\u7801\u3002\u3002\u3002");
                    break;
                case MSG_DISMISS_GEN_DIALOG:
                    CommonUtils2.dismissProgress();
                    break;
                case MSG_OPEN_RESULT:
                    // A task that onDestroy cancelled must not open the result screen.
                    if (generateTask != null && generateTask.isCancelled()) {
                        break;
                    }
                    // 跳转结果页面
                    Intent intent = new Intent(TwoPositionZuheActivity.this, GenNumberResultActivity.class);
                    startActivity(intent);
                    break;
            }
        }

    };

    /**
     * Returns null before any instance exists and after the current one is destroyed.
     */
    public static TwoPositionZuheActivity getInstance() {
        return instance;
    }

    static RuleListAdapter getRuleAdapter(TwoPositionZuheActivity activity) {
        return activity.ruleAdapter;
    }

    static void refreshSelection(TwoPositionZuheActivity activity) {
        activity.resetSelectionButtons();
    }

    /**
     * Static helpers take the activity explicitly. runGenerate is the entry point that
     * GenerateTask calls from its worker thread.
     */
    static void runGenerate(TwoPositionZuheActivity activity) {
        activity.generateResults();
    }

    /**
     * Runs on GenerateTask's worker thread. It builds the table from rules and applies the flag
     * chosen in joinSpinner. It then passes the count and text to GenNumberResultActivity's static
     * setters and posts MSG_OPEN_RESULT, so navigation happens on the main thread.
     */
    private void generateResults() {
        ResultBuilder table = new DistinctPairFiller(rules);
        table.apply(JOIN_REQUIRE_ALL[joinSpinner.getSelectedItemPosition()]);

        // 设置GenNumberResultActivity中的数据
        GenNumberResultActivity.setResultCount(table.countSelected());
        GenNumberResultActivity.setResultText(table.describe());
        handler.sendEmptyMessage(MSG_OPEN_RESULT);
    }

    /**
     * Same build-and-apply steps as generateResults, but it returns the table to the caller
     * without storing results or navigating.
     */
    public ResultBuilder buildTable() {
        ResultBuilder table = new DistinctPairFiller(rules);
        table.apply(JOIN_REQUIRE_ALL[joinSpinner.getSelectedItemPosition()]);
        return table;
    }

    /**
     * True only when at least one rule has been added.
     */
    public boolean hasConditions() {
        return rules != null && rules.size() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }

        if (generateTask != null) {
            // Checked before cancelling. A task that has not finished still has its progress
            // dialog showing, and once cancelled its onPostExecute won't run to post the dismiss,
            // so the dialog is dismissed here instead.
            boolean running = generateTask.getStatus() != AsyncTask.Status.FINISHED;
            generateTask.cancel(true);
            // Drops pending show and open messages, so no dialog or result screen appears after
            // the activity is destroyed.
            handler.removeMessages(MSG_SHOW_GEN_DIALOG);
            handler.removeMessages(MSG_OPEN_RESULT);
            if (running) {
                CommonUtils2.dismissProgress();
            }
        }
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
                // 点击数字按钮
                toggleDigit(v);
                break;
            case R.id.editor_bt:
                toggleEditMode();
                break;
            case R.id.add:
                addCondition();
                break;
            case R.id.gennumzuhe:
                startGenerate();
                break;
            default:
                break;
        }
    }

    /**
     * The pre- and post-execute steps post the dialog show and dismiss codes instead of touching
     * the dialog directly. doInBackground does the work through runGenerate.
     */
    private class GenerateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            runGenerate(TwoPositionZuheActivity.this);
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
