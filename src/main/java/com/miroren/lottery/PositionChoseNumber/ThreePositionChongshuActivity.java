/*
 * Lets the user build a list of repeat-count rules for three-digit positions (ABC, AB, AC, BC) and
 * then generates the numbers that match them. Spinners pick the position, the type, a leading
 * digit and how the rules combine. Toggle buttons pick further digits into digitSelected, and the
 * add buttons turn these choices into RuleCondition items kept in ruleItems, which
 * ThreePositionRuleAdapter shows in the list. Generation runs TriplePositionPicker on an
 * AsyncTask, passes the count and text to GenNumberResultActivity through its static setters, and
 * posts a message so that the result screen is opened by messageHandler.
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

public class ThreePositionChongshuActivity extends Activity implements View.OnClickListener {
    // 这个是重数条件值 的 下标
    static final int TYPE_ZERO = 0;
    static final int TYPE_ONE = 1;
    static final int TYPE_TWO = 2;
    static final int TYPE_THREE = 3;
    static final int TYPE_FOUR = 4;
    // 位置条件数据的 下标
    static final int POSITION_ZERO = 0;
    static final int POSITION_ONE = 1;
    static final int POSITION_TWO = 2;
    static final int POSITION_THREE = 3;
    static final String[] POSITION_NAMES = { "ABC", "AB", "AC", "BC" };
    static final int[] POSITION_VALUES = { POSITION_ZERO, POSITION_ONE, POSITION_TWO, POSITION_THREE };
    // 条件值
    public static final String[] TYPE_LABELS = { "所有类型", "ABCX型", "ABXC型", "AXBC型", "XABC型" };
    private static final String[] CONDITION_MODE_LABELS = { "同时满足", "至少满足一条" };
    /**
     * Parallel to CONDITION_MODE_LABELS: the join spinner's index picks the flag passed to
     * compute, so index 0 gives false and index 1 gives true.
     */
    private static final boolean[] CONDITION_FLAGS = { false, true };
    static final int[] POSITION_DIGIT_COUNTS_ALT = { 3, 2, 2, 2 };
    private static final int[] DIGIT_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    private static final String[] DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
    /**
     * Number of digits a rule covers for each position index, in the same order as POSITION_NAMES:
     * 3 for ABC and 2 for each pair. It decides whether the fourth toggle button is shown and how
     * long the arrays built by addDuplicateRules are.
     */
    static final int[] POSITION_DIGIT_COUNTS = { 3, 2, 2, 2 };
    private Spinner spinnerPosition, spinnerJoin, spinnerType, spinnerDigital;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> spinnerList = new ArrayList<String>();
    private ArrayList<String> spinnerList1 = new ArrayList<String>();
    private ArrayList<String> spinnerList3 = new ArrayList<String>();
    private ArrayList<String> spinnerList4 = new ArrayList<String>();
    // 生成号码
    private GenerateTask genTask;
    // 列表相关
    private ListView ruleList;
    /**
     * The same list object is shared with ruleAdapter and handed to TriplePositionPicker, so it is
     * only cleared and added to in place; it is assigned only in initData.
     */
    private List<RuleCondition> ruleItems;
    private boolean editMode = false;
    private ThreePositionRuleAdapter ruleAdapter;
    /**
     * One flag per digit 0 to 9, set by toggleDigit and all cleared by resetButtonState; addRule
     * reads it to build a rule's extra digits.
     */
    private boolean[] digitSelected = new boolean[10];
    /**
     * Set by the constructor, so getInstance() returns the most recently constructed screen, or
     * null before any has been created or once that screen has been destroyed.
     */
    private static ThreePositionChongshuActivity INSTANCE = null;

    /**
     * Static forwarders that let the listeners, the handler and GenerateTask reach private
     * members; each one only delegates.
     */
    static ThreePositionRuleAdapter getRuleAdapter(ThreePositionChongshuActivity activity) {
        return activity.ruleAdapter;
    }

    static void refreshButtonState(ThreePositionChongshuActivity activity) {
        activity.resetButtonState();
    }

    static void doGenerate(ThreePositionChongshuActivity activity) {
        activity.publishResults();
    }

    public ThreePositionChongshuActivity() {
        INSTANCE = this;
    }

    /**
     * Runs on GenerateTask's background thread. It computes with the flag chosen in spinnerJoin
     * and stores the count and text on GenNumberResultActivity. Only after that does it post
     * MSG_OPEN_RESULT, so the result screen starts after its data is in place.
     */
    private void publishResults() {
        PositionChoiceGrid generator = new TriplePositionPicker(ruleItems);
        generator.compute(CONDITION_FLAGS[spinnerJoin.getSelectedItemPosition()]);
        GenNumberResultActivity.setResultCount(generator.count());
        GenNumberResultActivity.setResultText(generator.describe());
        messageHandler.sendEmptyMessage(MSG_OPEN_RESULT);
    }

    public static ThreePositionChongshuActivity getInstance() {
        return INSTANCE;
    }

    /**
     * Does the same computation as publishResults, but synchronously on the caller's thread, and
     * returns the result instead of publishing it.
     */
    public PositionChoiceGrid createGenerator() {
        PositionChoiceGrid result = new TriplePositionPicker(ruleItems);
        result.compute(CONDITION_FLAGS[spinnerJoin.getSelectedItemPosition()]);
        return result;
    }

    /**
     * Returns false both before initData has created the list and when the list is empty.
     */
    public boolean hasRules() {
        return this.ruleItems != null && this.ruleItems.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化，显示界面
        setContentView(R.layout.positiongennum_pagechongshu);
        // initControl must run first, because initData uses the spinners and list view that it
        // looks up.
        initControl();
        initData();
    }

    private void initData() {
        // 0-3
        // 0号位 ABC 0
        // 1号位 AB 1
        // 2号位 AC 2
        // 3号位 BC 3
        for (int i = 0; i < POSITION_NAMES.length; i++) {
            spinnerList.add(POSITION_NAMES[i]);
        }
        // Each spinner gets its own adapter; the adapter field ends up holding only the last one.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPosition.setAdapter(adapter);
        // 0-1
        // 只要 符合一个条件值就 获取 true 否则 获取 false
        for (int i = 0; i < CONDITION_MODE_LABELS.length; i++) {
            spinnerList1.add(CONDITION_MODE_LABELS[i]);
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerJoin.setAdapter(adapter);
        // 0-4
        // 0号条件 所有类型 0
        // 1号条件 ABCX型 1
        // 2号条件 ABXC型 2
        // 3号条件 AXBC型 3
        // 4号条件 XABC型 4
        for (int i = 0; i < TYPE_LABELS.length; i++) {
            spinnerList3.add(TYPE_LABELS[i]);
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList3);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter);
        // 0-9
        for (int i = 0; i < DIGITS.length; i++) {
            spinnerList4.add(DIGITS[i]);
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList4);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDigital.setAdapter(adapter);
        // The selections are set before setSpinnerListeners attaches the listeners.
        spinnerPosition.setSelection(0);
        spinnerJoin.setSelection(0);
        spinnerType.setSelection(0);
        spinnerDigital.setSelection(0);
        setSpinnerListeners();
        ruleItems = new ArrayList<RuleCondition>();
        ruleAdapter = new ThreePositionRuleAdapter(getLayoutInflater(), ruleItems);
        ruleAdapter.setDeleteMode(false);
        ruleList.setAdapter(ruleAdapter);
    }

    private void setSpinnerListeners() {
        // Changing the position, type or digit calls resetButtonState, which clears any toggled
        // digits. The join spinner has no listener, so changing it keeps them.
        spinnerPosition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshButtonState(ThreePositionChongshuActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshButtonState(ThreePositionChongshuActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        spinnerDigital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshButtonState(ThreePositionChongshuActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    static final boolean FLAG_FALSE = false;
    static final boolean FLAG_TRUE = true;
    private static final int[] TYPE_INDEXES2 = { TYPE_ZERO, TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR };

    static final int MSG_SHOW_ADD_PROGRESS = 0x01;
    static final int MSG_HIDE_ADD_PROGRESS = 0x02;
    static final int MSG_REFRESH_LIST = 0x03;
    static final int MSG_SHOW_GEN_PROGRESS = 0x04;
    static final int MSG_HIDE_GEN_PROGRESS = 0x05;
    static final int MSG_OPEN_RESULT = 0x06;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Messages are handled in the order they are sent, which keeps the show, refresh
     * and hide steps in sequence.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MSG_SHOW_ADD_PROGRESS: {
                CommonUtils2.showProgressDialog(ThreePositionChongshuActivity.this, "添加重数条件", "正在添加重数条件中。。。");
                break;
            }
            case MSG_HIDE_ADD_PROGRESS: {
                CommonUtils2.dismissProgress();
                break;
            }
            case MSG_REFRESH_LIST: {
                refreshButtonState(ThreePositionChongshuActivity.this);
                // The buttons are reset before the list redraws, so the toggled digits are cleared
                // after every add.
                getRuleAdapter(ThreePositionChongshuActivity.this).notifyDataSetChanged();
                break;
            }
            case MSG_SHOW_GEN_PROGRESS: {
                CommonUtils2.showProgressDialog(ThreePositionChongshuActivity.this,
                        ThreePositionChongshuActivity.this.getTitle().toString(), "正在生成号码。。。");
                break;
            }
            case MSG_HIDE_GEN_PROGRESS: {
                CommonUtils2.dismissProgress();
                break;
            }
            case MSG_OPEN_RESULT: {
                Intent intent = new Intent(ThreePositionChongshuActivity.this, GenNumberResultActivity.class);
                ThreePositionChongshuActivity.this.startActivity(intent);
                break;
            }
            }
        }
    };

    private void initControl() {
        // Spinner
        spinnerPosition = (Spinner) this.findViewById(R.id.spinner_position);
        spinnerJoin = (Spinner) this.findViewById(R.id.spinner_join);
        spinnerType = (Spinner) this.findViewById(R.id.spinner_type);
        spinnerDigital = (Spinner) this.findViewById(R.id.spinner_digital);
        // Button
        this.findViewById(R.id.rlayout10).setOnClickListener(this);
        this.findViewById(R.id.rlayout11).setOnClickListener(this);
        this.findViewById(R.id.rlayout12).setOnClickListener(this);
        this.findViewById(R.id.rlayout13).setOnClickListener(this);
        // Button
        Button bt = (Button) this.findViewById(R.id.add);
        bt.setOnClickListener(this);
        Button lb = (Button) this.findViewById(R.id.editor_bt);
        lb.setOnClickListener(this);
        Button gbt = (Button) this.findViewById(R.id.gennumchongshu);
        gbt.setOnClickListener(this);
        bt = (Button) this.findViewById(R.id.add_shuangchong_bt);
        bt.setOnClickListener(this);
        bt = (Button) this.findViewById(R.id.add_noshuangchong_bt);
        bt.setOnClickListener(this);
        ruleList = (ListView) this.findViewById(R.id.rule_list);
    }

    /**
     * Clears all ten selection flags and restores the unselected background on buttons 10 to 12.
     * Button 13 is shown only when the chosen position covers more than two digits: ABC covers 3,
     * so four buttons show; AB covers 2, so button 13 is hidden.
     */
    private void resetButtonState() {
        for (int digit = 0; digit < 10; digit++) {
            this.digitSelected[digit] = false;
        }
        int bitsByPosition = POSITION_DIGIT_COUNTS[spinnerPosition.getSelectedItemPosition()];
        this.findViewById(R.id.rlayout10).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
        this.findViewById(R.id.rlayout11).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
        this.findViewById(R.id.rlayout12).setBackgroundResource(R.drawable.gaolat_back_bt_selected);
        if (2 < bitsByPosition) {
            View v = this.findViewById(R.id.rlayout13);
            v.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
        } else {
            this.findViewById(R.id.rlayout13).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The four toggle buttons share one handler; ids not listed here are ignored.
        if (id == R.id.rlayout10 || id == R.id.rlayout11 || id == R.id.rlayout12 || id == R.id.rlayout13) {
            toggleDigit(v);
        } else if (id == R.id.editor_bt) {
            toggleEditMode();
        } else if (id == R.id.add) {
            addRule();
        } else if (id == R.id.add_shuangchong_bt) {
            addDuplicateRules();
        } else if (id == R.id.add_noshuangchong_bt) {
            addNonDuplicateRules();
        } else if (id == R.id.gennumchongshu) {
            startGeneration();
        }
    }

    // 切换删除按钮
    private void toggleEditMode() {
        // 设置模式
        editMode = !editMode;
        // The adapter's delete mode and the button label flip together.
        ruleAdapter.setDeleteMode(editMode);
        Button button = (Button) findViewById(R.id.editor_bt);
        if (editMode) {
            button.setText(R.string.done);
        } else {
            button.setText(R.string.delete);
        }
        ruleAdapter.notifyDataSetChanged();
    }

    private void toggleDigit(View v) {
        String str = (String) v.getTag();
        // The tag is parsed as an integer and reduced modulo 10, so a tag of "13" toggles flag 3.
        // A tag that is not a number throws NumberFormatException.
        int digit = Integer.valueOf(str) % 10;
        if (this.digitSelected[digit]) {
            v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
            this.digitSelected[digit] = false;
        } else {
            v.setBackgroundResource(R.drawable.gaolat_button_red);
            this.digitSelected[digit] = true;
        }
    }

    // 添加重数规则
    private void addDuplicateRules() {
        // Replaces every existing rule instead of adding to them.
        ruleItems.clear();
        messageHandler.sendEmptyMessage(MSG_SHOW_ADD_PROGRESS);
        int typeIndex = TYPE_INDEXES2[spinnerType.getSelectedItemPosition()];
        int position = POSITION_VALUES[spinnerPosition.getSelectedItemPosition()];
        int digitCount = POSITION_DIGIT_COUNTS[position];
        for (int value = 0; value < 10; value++) {
            // digits[0] is the loop value, and the remaining slots hold 2, 3 and so on up to
            // digitCount. For ABC each rule is {value, 2, 3}; for a pair it is {value, 2}.
            int[] digits = new int[digitCount];
            digits[0] = value;
            for (int i = 1, x = 2; x <= digitCount; i++, x++) {
                digits[i] = x;
            }
            // 添加条件
            RuleCondition item = new RuleCondition();
            item.setType(typeIndex);
            item.setPosition(position);
            item.setDigits(digits);
            ruleItems.add(item);
        }
        // Switches the join spinner to index 1, so these ten rules are combined with the flag
        // true.
        spinnerJoin.setSelection(1);
        messageHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        // All three messages are handled only after this click handler returns, in the order they
        // were sent.
        messageHandler.sendEmptyMessage(MSG_HIDE_ADD_PROGRESS);
    }

    // 添加规则
    private void addRule() {
        int count = 0;
        for (int i = 0; i < digitSelected.length; i++) {
            if (digitSelected[i]) {
                count++;
            }
        }

        int position = POSITION_VALUES[spinnerPosition.getSelectedItemPosition()];
        // count is the number of toggled digit flags, and a rule needs at least one.
        if (count <= 0) {
            CommonUtils2.showAlert(this, "请选择出现的次数，然后添加！");
            return;
        }
        // 检测有效性
        int digitCount = POSITION_DIGIT_COUNTS[spinnerPosition.getSelectedItemPosition()];
        // ABC shows four buttons and a pair shows three, so count equal to digitCount + 1 means
        // every visible button is on; such a rule is refused.
        if (count == digitCount + 1) {
            CommonUtils2.showAlert(this, "全部选择没有意义，请重新选择后添加！");
            return;
        }

        messageHandler.sendEmptyMessage(MSG_SHOW_ADD_PROGRESS);

        int typeIndex = TYPE_INDEXES2[spinnerType.getSelectedItemPosition()];
        // digits holds the spinner's leading digit followed by the selected flag indices in
        // ascending order. For example, leading digit 7 with flags 0 and 2 set gives {7, 0, 2}.
        int[] digits = new int[count + 1];
        digits[0] = DIGIT_VALUES[spinnerDigital.getSelectedItemPosition()];
        int digitIndex = 1;
        for (int sel = 0; sel < digitSelected.length; sel++) {
            if (digitSelected[sel]) {
                digits[digitIndex] = sel;
                digitIndex++;
            }
        }

        // 添加条件
        RuleCondition item = new RuleCondition();
        item.setType(typeIndex);
        item.setPosition(position);
        item.setDigits(digits);
        // 排序
        int itemOrder = typeIndex * 10 + position;
        int position2 = 0;
        for (position2 = 0; position2 < ruleItems.size(); position2++) {
            RuleCondition curItem = ruleItems.get(position2);
            int curOrder = curItem.getType() * 10 + curItem.getPosition();
            // The search stops at the first item whose key is greater than or equal to the new
            // key. A new rule therefore goes ahead of rules with the same key, and an ascending
            // list stays ascending. If no item qualifies, position2 equals the list size and the
            // rule is appended.
            if (curOrder >= itemOrder) {
                break;
            }
        }

        ruleItems.add(position2, item);
        // Marks the newly inserted row at its sorted index.
        ruleAdapter.setSelectedPosition(position2);
        messageHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        messageHandler.sendEmptyMessage(MSG_HIDE_ADD_PROGRESS);
    }

    // 添加非重数规则
    private void addNonDuplicateRules() {
        ruleItems.clear();
        messageHandler.sendEmptyMessage(MSG_SHOW_ADD_PROGRESS);
        int typeIndex = TYPE_INDEXES2[spinnerType.getSelectedItemPosition()];
        int position = POSITION_VALUES[spinnerPosition.getSelectedItemPosition()];

        for (int value = 0; value < 10; value++) {
            // Every rule fixes its extra digits to 0 and 1, whatever the position.
            int[] digits = { value, 0, 1 };
            // 添加条件
            RuleCondition item = new RuleCondition();
            item.setType(typeIndex);
            item.setPosition(position);
            item.setDigits(digits);
            ruleItems.add(item);
        }
        // Index 0 selects the join flag false for this set.
        spinnerJoin.setSelection(0);
        messageHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        messageHandler.sendEmptyMessage(MSG_HIDE_ADD_PROGRESS);
    }

    // 生成号码
    private void startGeneration() {
        // A new task is created on each press; genTask keeps only the latest one, for onDestroy to
        // cancel.
        if (ruleItems != null && ruleItems.size() > 0) {
            genTask = new GenerateTask();
            genTask.execute();
        } else {
            CommonUtils2.showAlert(this, "请添加条件！");
        }
    }

    // 生成号码
    private class GenerateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            messageHandler.sendEmptyMessage(MSG_SHOW_GEN_PROGRESS);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread. publishResults queues MSG_OPEN_RESULT before onPostExecute
            // queues the message that hides the dialog.
            doGenerate(ThreePositionChongshuActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            messageHandler.sendEmptyMessage(MSG_HIDE_GEN_PROGRESS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer screen has replaced it.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        // genTask is non-null once any generation has started, even if it has finished; the dialog
        // is dismissed and cancellation with interruption is requested either way.
        if (genTask != null) {
            CommonUtils2.dismissProgress();
            genTask.cancel(true);
        }
    }
}
