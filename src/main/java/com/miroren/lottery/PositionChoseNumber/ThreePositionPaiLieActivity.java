/*
 * An Android screen where the user builds digit rules and then generates numbers from them. The
 * user toggles any of ten digit views, picks a position and a type, and adds the choice as a
 * RuleCondition. Rules go into a list kept sorted by type and then position, and a rule adapter
 * shows that list. Generating runs an AsyncTask whose background work builds a PositionChoiceGrid
 * from the rules with the chosen join flag. It stores the grid's count and description through
 * GenNumberResultActivity's static setters, then asks the handler to open that screen. Dialogs,
 * list refreshes and navigation all go through the handler. A static field exposes the activity to
 * other code.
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

public class ThreePositionPaiLieActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes for handler; addRule and the generate task request dialogs, refreshes and
     * navigation only by sending these, so the work runs on the handler's thread in the order
     * sent.
     */
    static final int MSG_ADD_RULE_START = 1, MSG_ADD_RULE_DONE = 2, MSG_REFRESH_RULES = 3;
    static final int MSG_GEN_START = 4, MSG_GEN_DONE = 5, MSG_OPEN_RESULT = 6;
    /**
     * These values are stored in each RuleCondition and combined as type * 10 + position to sort
     * rules; because every position is below 10, that key orders rules by type first and by
     * position second.
     */
    static final int POSITION_A = 0, POSITION_B = 1, POSITION_C = 2;
    static final int TYPE_ALL = 0, TYPE_ABCX = 1, TYPE_ABXC = 2, TYPE_AXBC = 3, TYPE_XABC = 4;
    static final boolean JOIN_ANY = true, JOIN_ALL = false;

    private static final String[] JOIN_LABELS = { "同时满足", "至少满足一条" };
    public static final String[] TYPE_LABELS =
        { "所有类型", "ABCX型", "ABXC型", "AXBC型", "XABC型" };
    public static final String[] POSITION_LABELS = { "A位", "B位", "C位" };
    /**
     * POSITION_VALUES and TYPE_VALUES turn a spinner index into the stored constant, so each must
     * keep the same order as its label array.
     */
    private static final int[] POSITION_VALUES = { POSITION_A, POSITION_B, POSITION_C };
    private static final int[] TYPE_VALUES = { TYPE_ALL, TYPE_ABCX, TYPE_ABXC, TYPE_AXBC, TYPE_XABC };
    /**
     * Same order as JOIN_LABELS, so join spinner index 0 yields JOIN_ALL (false) and index 1
     * yields JOIN_ANY (true); the boolean is what compute receives.
     */
    private static final boolean[] JOIN_FLAGS = { JOIN_ALL, JOIN_ANY };
    private ArrayList<String> positionItems = new ArrayList<String>();
    private ArrayList<String> joinItems = new ArrayList<String>();
    private ArrayList<String> typeItems = new ArrayList<String>();
    /**
     * Reused for all three spinners in initAdapters, so afterwards it refers only to the type
     * spinner's adapter; each spinner keeps its own adapter.
     */
    private ArrayAdapter<String> spinnerAdapter;
    private Spinner positionSpinner;
    private Spinner joinSpinner;
    private Spinner typeSpinner;
    /**
     * The same list object is handed to ruleAdapter, so rules.add changes what the list view shows
     * once notifyDataSetChanged runs.
     */
    private List<RuleCondition> rules;
    private ThreePositionRuleAdapter3 ruleAdapter;
    private ListView ruleList;
    /**
     * Holds the last task started; onDestroy cancels it and generateNumbers checks it for
     * cancellation.
     */
    private PaiLieGenerateTask generateTask;
    private boolean editing = false;
    private static ThreePositionPaiLieActivity instance = null;

    public static ThreePositionPaiLieActivity getInstance() {
        return instance;
    }

    /**
	 * ThreePositionPaiLieActivity 的构造函数 设置全局静态实例指针为当前活动页面
	 */
    public ThreePositionPaiLieActivity() {
        // Every construction overwrites the static field, so getInstance returns the most recently
        // constructed activity, whether or not it is still showing, until it is destroyed.
        instance = this;
    }

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper and
     * handleMessage runs there even for messages sent from the background task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_RULE_START:
                    CommonUtils2.showProgressDialog(ThreePositionPaiLieActivity.this,
                                    "添加排列条件", "正在添加排列条件中。。。");
                    break;
                case MSG_ADD_RULE_DONE:
                    CommonUtils2.dismissProgress();
                    break;
                case MSG_REFRESH_RULES:
                    refreshRules(ThreePositionPaiLieActivity.this);
                    getRuleAdapter(ThreePositionPaiLieActivity.this).notifyDataSetChanged();
                    break;
                case MSG_GEN_START:
                    CommonUtils2.showProgressDialog(ThreePositionPaiLieActivity.this,
                                ThreePositionPaiLieActivity.this.getTitle().toString(), "正在生成号码。。。");
                    break;
                case MSG_GEN_DONE:
                    CommonUtils2.dismissProgress();
                    break;
                // The intent carries no extras; the result screen gets its data from the static
                // setters called in generateNumbers before this message is sent.
                case MSG_OPEN_RESULT:
                    Intent intent = new Intent(ThreePositionPaiLieActivity.this, GenNumberResultActivity.class);
                    ThreePositionPaiLieActivity.this.startActivity(intent);
                    break;
            }

        };
    };

    /**
     * Only clears the digit selection; the MSG_REFRESH_RULES case redraws the rule list right
     * after calling this.
     */
    static void refreshRules(ThreePositionPaiLieActivity instance) {
        instance.resetDigitSelection();
    }

    static ThreePositionRuleAdapter3 getRuleAdapter(ThreePositionPaiLieActivity instance) {
        return instance.ruleAdapter;
    }

    /**
     * Called from doInBackground, so generateNumbers and the grid's compute run on the AsyncTask
     * worker thread.
     */
    static void runGenerate(ThreePositionPaiLieActivity instance) {
        instance.generateNumbers();
    }

    /**
     * Builds a new grid from the current rules and computes it with the selected join flag. The
     * count and description are published before the cancellation check. A cancelled task
     * therefore still leaves its results in GenNumberResultActivity and only skips opening the
     * result screen.
     */
    private void generateNumbers() {
        PositionChoiceGrid gen = new SinglePositionFiller(rules);
        // 计算
        gen.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
        GenNumberResultActivity.setResultCount(gen.count());
        GenNumberResultActivity.setResultText(gen.describe());
        PaiLieGenerateTask task = generateTask;
        if (task != null && task.isCancelled()) {
            return;
        }
        handler.sendEmptyMessage(MSG_OPEN_RESULT);
    }

    /**
     * Needs bindViews to have run first, since it sets adapters on the spinners and the list view
     * found there.
     */
    private void initAdapters() {
        int i;

        // 位置下拉条
        for (i = 0; i < POSITION_LABELS.length; i++) {
            positionItems.add(POSITION_LABELS[i]);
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

        rules = new ArrayList<RuleCondition>();
        ruleAdapter = new ThreePositionRuleAdapter3(getLayoutInflater(),
                        rules);
        ruleAdapter.setDeleteVisible(editing);
        ruleList.setAdapter(ruleAdapter);
    }

    /**
     * Changing the position or type clears the current digit selection, so digits picked for one
     * position are not carried over to another. The join spinner gets no listener, so changing it
     * keeps the selection.
     */
    private void setSpinnerListeners() {
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                refreshRules(ThreePositionPaiLieActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do!
            }

        });

        AdapterView.OnItemSelectedListener typeListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                refreshRules(ThreePositionPaiLieActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do!
            }
        };

        typeSpinner.setOnItemSelectedListener(typeListener);
    }

    // 按钮 0到 9 的选中状态数组
    private boolean[] selectedDigits = new boolean[10];

    /**
     * Flips one digit's state and swaps its background to match. The view's tag must be a numeric
     * string, because Integer.valueOf throws on anything else.
     */
    private void toggleDigit(View v) {
        String tag = (String) v.getTag();
        int value = 0;
        value = Integer.valueOf(tag);

        // Only the last decimal digit of the tag is used; a tag of "17" gives digit 7.
        int digit = value % 10;
        if (selectedDigits[digit]) {
            v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
            selectedDigits[digit] = false;
        } else {
            v.setBackgroundResource(R.drawable.gaolat_button_red);
            selectedDigits[digit] = true;
        }
    }

    /**
	 * 添加按钮按下时响应的函数
	 */
    private void addRule() {
        // Adds nothing and shows an alert when no digit is selected. Otherwise it collects the
        // selected digits in ascending order and inserts a new rule at its sorted place.
        int selectedCount = 0;
        for (int i = 0; i < selectedDigits.length; i++) {
            if (selectedDigits[i]) {
                selectedCount++;
            }
        }

        if (selectedCount > 0) {
            handler.sendEmptyMessage(MSG_ADD_RULE_START);
            // Spinner indexes go through the value tables; for example type index 2 and position
            // index 1 give type TYPE_ABXC (2) and position POSITION_B (1).
            int type = TYPE_VALUES[typeSpinner.getSelectedItemPosition()];
            int position = POSITION_VALUES[positionSpinner.getSelectedItemPosition()];
            int[] digits = new int[selectedCount];
            int digitIndex = 0;
            for (int i = 0; i < selectedDigits.length; i++) {
                if (selectedDigits[i]) {
                    digits[digitIndex++] = i;
                }
            }

            RuleCondition condition = new RuleCondition();
            condition.setType(type);
            condition.setPosition(position);
            condition.setDigits(digits);
            int i = 0;
            // Finds the first rule whose key is at least the new key. With keys [10, 12] and a new
            // rule of type 1 at POSITION_B (key 11), the loop stops at i = 1, so the list becomes
            // [10, 11, 12]. A rule with an equal key goes before the existing ones, and if none is
            // larger, i ends at rules.size() and the rule is appended.
            for (i = 0; i < rules.size(); i++) {
                RuleCondition currentCondition = rules.get(i);
                if ((currentCondition.getType() * 10 + currentCondition
                                .getPosition()) >= (type * 10 + position)) {
                    break;
                }
            }
            // 按类型和位置排序插入
            rules.add(i, condition);
            // Marks the inserted row, using the index where it was actually placed rather than the
            // end of the list.
            ruleAdapter.setSelectedIndex(i);
            // These messages run after addRule returns, in send order: the progress dialog opens,
            // digits are cleared and the list redrawn, then the dialog is dismissed.
            handler.sendEmptyMessage(MSG_REFRESH_RULES);
            handler.sendEmptyMessage(MSG_ADD_RULE_DONE);
        } else {
            CommonUtils2.showAlert(ThreePositionPaiLieActivity.this, "请选择数字，再添加！");
        }
    }

    /**
	 * 点击右上角编辑按钮响应的函数
	 */
    private void toggleEditMode() {
        // Flips editing, passes the new state to the adapter and changes the button's label, then
        // redraws so every row picks up the new state.
        editing = !editing;
        ruleAdapter.setDeleteVisible(editing);
        Button editButton = (Button) findViewById(R.id.editor_bt);

        if (editing) {
            editButton.setText(R.string.done);
        } else {
            editButton.setText(R.string.delete);
        }

        ruleAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a new task on each tap while rules exist; generateTask then refers only to the newest
     * one.
     */
    private void startGenerate() {
        if (rules != null && rules.size() > 0) {
            generateTask = new PaiLieGenerateTask();
            generateTask.execute();
        } else {
            CommonUtils2.showAlert(ThreePositionPaiLieActivity.this, "请添加条件！");
        }
    }

    /**
     * The ten digit views rlayout10 to rlayout19 all use this activity as their click listener,
     * and onClick sends them to toggleDigit.
     */
    private void bindViews() {
        positionSpinner = (Spinner) findViewById(R.id.spinner_position);
        joinSpinner = (Spinner) findViewById(R.id.spinner_join);
        typeSpinner = (Spinner) findViewById(R.id.spinner_type);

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
     * Clears every digit flag and gives all ten views the unselected background that toggleDigit
     * uses.
     */
    private void resetDigitSelection() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // initAdapters uses them.
        setContentView(R.layout.positiongennum_pageone);
        bindViews();
        initAdapters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any started task, drops every pending handler message so no dialog or result
        // screen is opened after destroy, and dismisses any progress dialog still showing.
        if (generateTask != null) {
            generateTask.cancel(true);
        }
        handler.removeCallbacksAndMessages(null);
        CommonUtils2.dismissProgress();
        // The static field is cleared only if it still points to this activity; a newer instance
        // may already have replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Builds and computes a fresh grid on the calling thread with the current rules and join flag,
     * the same way generateNumbers does, but returns it instead of publishing results.
     */
    public PositionChoiceGrid createGenerator() {
        PositionChoiceGrid gen = new SinglePositionFiller(rules);
        gen.compute(JOIN_FLAGS[joinSpinner.getSelectedItemPosition()]);
        return gen;
    }

    /**
	 * 返回当前的排列条件列表中是否包含排列条件
	 * @return 如果有排列条件，返回true，否则返回false
	 */
    public boolean hasRules() {
        return rules != null && rules.size() > 0;
    }

    /**
     * Runs generation off the UI thread. Its callbacks only post messages, so the dialogs open and
     * close when handler processes them.
     */
    private class PaiLieGenerateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // By this point doInBackground has already posted MSG_OPEN_RESULT from the worker
            // thread, unless the task was cancelled, so the dialog is dismissed after the result
            // screen is requested.
            handler.sendEmptyMessage(MSG_GEN_DONE);
        }

        @Override
        protected void onPreExecute() {
            handler.sendEmptyMessage(MSG_GEN_START);
        }

        @Override
        protected Void doInBackground(Void... params) {
            runGenerate(ThreePositionPaiLieActivity.this);
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the ten digit views toggles a digit, and the three buttons edit, add and
        // generate; any other id is ignored.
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
}
