/*
 * Lets the user pick digits for four positions (thousands, hundreds, tens, units) on a 4×10 grid
 * of tappable cells, then builds every four-character combination of the picks on a background
 * task and opens a result screen. A cell click flips one cell, while six shortcut buttons per grid
 * row set the whole row at once: none, all, upper half, lower half, even or odd. The `selected`
 * matrix is the shared state: click handlers on the UI thread write it and `generate` reads it on
 * the worker thread. Results travel through the static `resultCount`/`resultText` fields, which
 * the handler copies into `GenNumberResultActivity` before starting it.
 */
package com.miroren.bigchar2.ui.gennumbers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.util.CommonUtils2;

/**
 * 数字简式生成
 * GenNumbersSimpleActivity
 */
public class GenNumbersSimpleActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * `what` codes dispatched by `handler`; the switch in `handleMessage` only needs them to be
     * distinct, so the gap after 1 has no effect.
     */
    static final int MSG_THOUSANDS_PROMPT = 0;
    static final int MSG_HUNDREDS_PROMPT = 1;
    static final int MSG_TENS_PROMPT = 3;
    static final int MSG_UNITS_PROMPT = 4;
    static final int MSG_SELECT_DIGIT_PROMPT = 5;
    static final int MSG_SHOW_PROGRESS = 6;
    static final int MSG_HIDE_PROGRESS = 7;
    static final int MSG_SHOW_RESULT = 8;
    /**
     * Maps a digit index 0–9 to its character, so column `i` of `selected` becomes `DIGITS[i]` in
     * the generated text.
     */
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * Static, so the value outlives this instance and is read through the static getters.
     * `generate` resets it at the start of every run and sets it again only when a result is
     * produced.
     */
    private static int resultCount = 0;
    /**
     * Concatenated combinations from the last successful run: each entry is four characters plus
     * two spaces, so its length is always `resultCount * 6`.
     */
    private static String resultText = "";
    /**
     * `selected[position][digit]`: position 0 = thousands, 1 = hundreds, 2 = tens, 3 = units;
     * digit 0–9. It is indexed from each cell's tag in `setViewSelected`/`toggleView`, not from
     * the view id.
     */
    private boolean[][] selected = new boolean[4][10];

    /**
     * Last task started; each press of the generate button replaces it, and `onDestroy` cancels
     * only this one.
     */
    private GenerateTask generateTask;

    /**
     * Built with the no-argument constructor during field initialization on the main thread, so it
     * is bound to the main looper. Messages sent from the worker thread in `generate` are
     * therefore handled on the UI thread, where dialogs and `startActivity` may be used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_THOUSANDS_PROMPT:
                    CommonUtils2.showAlert(GenNumbersSimpleActivity.this, "请选择千位数字 ^_^!");
                    break;
                case MSG_HUNDREDS_PROMPT:
                    CommonUtils2.showAlert(GenNumbersSimpleActivity.this, "请选择百位数字 ^_^!");
                    break;
                case MSG_TENS_PROMPT:
                    CommonUtils2.showAlert(GenNumbersSimpleActivity.this, "请选择十位数字 ^_^!");
                    break;
                case MSG_UNITS_PROMPT:
                    CommonUtils2.showAlert(GenNumbersSimpleActivity.this, "请选择个位数字 ^_^!");
                    break;
                case MSG_SELECT_DIGIT_PROMPT:
                    CommonUtils2.showAlert(GenNumbersSimpleActivity.this, "请选择数字 ^_^!");
                    break;
                // The progress dialog uses the activity title as its heading.
                case MSG_SHOW_PROGRESS:
                    CommonUtils2.showProgressDialog(GenNumbersSimpleActivity.this, GenNumbersSimpleActivity.this.getTitle().toString(),
                            "正在生成号码。。。");
                    break;
                case MSG_HIDE_PROGRESS:
                    CommonUtils2.dismissProgress();
                    break;
                // The static setters run before `startActivity`, so the result screen can read
                // count and text as soon as it is created. Example: two entries give count 2 and a
                // 12-character text.
                case MSG_SHOW_RESULT:
                    GenNumberResultActivity.setResultCount(getResultCount());
                    GenNumberResultActivity.setResultText(getResultText());
                    Intent intent = new Intent(GenNumbersSimpleActivity.this, GenNumberResultActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected String getShareTitle() {
        // Folder/title constant supplied to the base class's share flow.
        return ShareLoginHelper.GEN_NUMBERS_SIMPLE_FOLDER;
    }

    @Override
    protected Bitmap getShareBitmap() {
        // Renders the laid-out container into an off-screen bitmap. The view must already have a
        // non-zero size, because `Bitmap.createBitmap` throws `IllegalArgumentException` for a
        // width or height of 0.
        View view = findViewById(R.id.container);
        // RGB_565 stores 2 bytes per pixel and no alpha, so transparent areas come out black
        // unless the view paints its own background.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The watermark is drawn after `view.draw`, so it sits on top of the captured content.
        BitMapUtils.drawWatermark(canvas);
        return bitmap;
    }

    @Override
    protected String getShareText() {

        // The share text is the activity title passed through the helper's base prefix.
        return ShareLoginHelper.prefixWithBase(getTitle().toString());
    }

    @Override
    protected View createContentView() {
        // The layout is inflated without a parent. `bindClickListeners` calls `findViewById` right
        // after `super.onCreate`, so the base class must have installed this view as the content
        // by then, or the lookups return null.
        LayoutInflater inflater = this.getLayoutInflater();
        return inflater.inflate(R.layout.gen_numbers_simple, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Grid cells are matched first, then the 24 row shortcuts, then the
        // generate button; any other id is ignored.
        int id = v.getId();
        // The forty grid cells, ids `rlayout10`–`rlayout49` (row 1–4, cell 0–9). The digit they
        // stand for comes from their tag inside `toggleView`, not from this id.
        if (id == R.id.rlayout10 || id == R.id.rlayout11 || id == R.id.rlayout12 || id == R.id.rlayout13
                || id == R.id.rlayout14 || id == R.id.rlayout15 || id == R.id.rlayout16 || id == R.id.rlayout17
                || id == R.id.rlayout18 || id == R.id.rlayout19
                || id == R.id.rlayout20 || id == R.id.rlayout21 || id == R.id.rlayout22 || id == R.id.rlayout23
                || id == R.id.rlayout24 || id == R.id.rlayout25 || id == R.id.rlayout26 || id == R.id.rlayout27
                || id == R.id.rlayout28 || id == R.id.rlayout29
                || id == R.id.rlayout30 || id == R.id.rlayout31 || id == R.id.rlayout32 || id == R.id.rlayout33
                || id == R.id.rlayout34 || id == R.id.rlayout35 || id == R.id.rlayout36 || id == R.id.rlayout37
                || id == R.id.rlayout38 || id == R.id.rlayout39
                || id == R.id.rlayout40 || id == R.id.rlayout41 || id == R.id.rlayout42 || id == R.id.rlayout43
                || id == R.id.rlayout44 || id == R.id.rlayout45 || id == R.id.rlayout46 || id == R.id.rlayout47
                || id == R.id.rlayout48 || id == R.id.rlayout49) {
            toggleView(v);
        } else if (id == R.id.button_empty_1) {
            setButtonSelected(R.id.rlayout10, false);
            setButtonSelected(R.id.rlayout11, false);
            setButtonSelected(R.id.rlayout12, false);
            setButtonSelected(R.id.rlayout13, false);
            setButtonSelected(R.id.rlayout14, false);
            setButtonSelected(R.id.rlayout15, false);
            setButtonSelected(R.id.rlayout16, false);
            setButtonSelected(R.id.rlayout17, false);
            setButtonSelected(R.id.rlayout18, false);
            setButtonSelected(R.id.rlayout19, false);
        } else if (id == R.id.button_quan_1) {
            setButtonSelected(R.id.rlayout10, true);
            setButtonSelected(R.id.rlayout11, true);
            setButtonSelected(R.id.rlayout12, true);
            setButtonSelected(R.id.rlayout13, true);
            setButtonSelected(R.id.rlayout14, true);
            setButtonSelected(R.id.rlayout15, true);
            setButtonSelected(R.id.rlayout16, true);
            setButtonSelected(R.id.rlayout17, true);
            setButtonSelected(R.id.rlayout18, true);
            setButtonSelected(R.id.rlayout19, true);
        } else if (id == R.id.button_big_1) {
            setButtonSelected(R.id.rlayout10, false);
            setButtonSelected(R.id.rlayout11, false);
            setButtonSelected(R.id.rlayout12, false);
            setButtonSelected(R.id.rlayout13, false);
            setButtonSelected(R.id.rlayout14, false);
            setButtonSelected(R.id.rlayout15, true);
            setButtonSelected(R.id.rlayout16, true);
            setButtonSelected(R.id.rlayout17, true);
            setButtonSelected(R.id.rlayout18, true);
            setButtonSelected(R.id.rlayout19, true);
        } else if (id == R.id.button_samll_1) {
            setButtonSelected(R.id.rlayout10, true);
            setButtonSelected(R.id.rlayout11, true);
            setButtonSelected(R.id.rlayout12, true);
            setButtonSelected(R.id.rlayout13, true);
            setButtonSelected(R.id.rlayout14, true);
            setButtonSelected(R.id.rlayout15, false);
            setButtonSelected(R.id.rlayout16, false);
            setButtonSelected(R.id.rlayout17, false);
            setButtonSelected(R.id.rlayout18, false);
            setButtonSelected(R.id.rlayout19, false);
        } else if (id == R.id.button_even_1) {
            setButtonSelected(R.id.rlayout10, true);
            setButtonSelected(R.id.rlayout11, false);
            setButtonSelected(R.id.rlayout12, true);
            setButtonSelected(R.id.rlayout13, false);
            setButtonSelected(R.id.rlayout14, true);
            setButtonSelected(R.id.rlayout15, false);
            setButtonSelected(R.id.rlayout16, true);
            setButtonSelected(R.id.rlayout17, false);
            setButtonSelected(R.id.rlayout18, true);
            setButtonSelected(R.id.rlayout19, false);
        } else if (id == R.id.button_odd_1) {
            setButtonSelected(R.id.rlayout10, false);
            setButtonSelected(R.id.rlayout11, true);
            setButtonSelected(R.id.rlayout12, false);
            setButtonSelected(R.id.rlayout13, true);
            setButtonSelected(R.id.rlayout14, false);
            setButtonSelected(R.id.rlayout15, true);
            setButtonSelected(R.id.rlayout16, false);
            setButtonSelected(R.id.rlayout17, true);
            setButtonSelected(R.id.rlayout18, false);
            setButtonSelected(R.id.rlayout19, true);
        } else if (id == R.id.button_empty_2) {
            setButtonSelected(R.id.rlayout20, false);
            setButtonSelected(R.id.rlayout21, false);
            setButtonSelected(R.id.rlayout22, false);
            setButtonSelected(R.id.rlayout23, false);
            setButtonSelected(R.id.rlayout24, false);
            setButtonSelected(R.id.rlayout25, false);
            setButtonSelected(R.id.rlayout26, false);
            setButtonSelected(R.id.rlayout27, false);
            setButtonSelected(R.id.rlayout28, false);
            setButtonSelected(R.id.rlayout29, false);
        } else if (id == R.id.button_quan_2) {
            setButtonSelected(R.id.rlayout20, true);
            setButtonSelected(R.id.rlayout21, true);
            setButtonSelected(R.id.rlayout22, true);
            setButtonSelected(R.id.rlayout23, true);
            setButtonSelected(R.id.rlayout24, true);
            setButtonSelected(R.id.rlayout25, true);
            setButtonSelected(R.id.rlayout26, true);
            setButtonSelected(R.id.rlayout27, true);
            setButtonSelected(R.id.rlayout28, true);
            setButtonSelected(R.id.rlayout29, true);
        } else if (id == R.id.button_big_2) {
            setButtonSelected(R.id.rlayout20, false);
            setButtonSelected(R.id.rlayout21, false);
            setButtonSelected(R.id.rlayout22, false);
            setButtonSelected(R.id.rlayout23, false);
            setButtonSelected(R.id.rlayout24, false);
            setButtonSelected(R.id.rlayout25, true);
            setButtonSelected(R.id.rlayout26, true);
            setButtonSelected(R.id.rlayout27, true);
            setButtonSelected(R.id.rlayout28, true);
            setButtonSelected(R.id.rlayout29, true);
        } else if (id == R.id.button_small_2) {
            setButtonSelected(R.id.rlayout20, true);
            setButtonSelected(R.id.rlayout21, true);
            setButtonSelected(R.id.rlayout22, true);
            setButtonSelected(R.id.rlayout23, true);
            setButtonSelected(R.id.rlayout24, true);
            setButtonSelected(R.id.rlayout25, false);
            setButtonSelected(R.id.rlayout26, false);
            setButtonSelected(R.id.rlayout27, false);
            setButtonSelected(R.id.rlayout28, false);
            setButtonSelected(R.id.rlayout29, false);
        } else if (id == R.id.button_even_2) {
            setButtonSelected(R.id.rlayout20, true);
            setButtonSelected(R.id.rlayout21, false);
            setButtonSelected(R.id.rlayout22, true);
            setButtonSelected(R.id.rlayout23, false);
            setButtonSelected(R.id.rlayout24, true);
            setButtonSelected(R.id.rlayout25, false);
            setButtonSelected(R.id.rlayout26, true);
            setButtonSelected(R.id.rlayout27, false);
            setButtonSelected(R.id.rlayout28, true);
            setButtonSelected(R.id.rlayout29, false);
        } else if (id == R.id.button_odd_2) {
            setButtonSelected(R.id.rlayout20, false);
            setButtonSelected(R.id.rlayout21, true);
            setButtonSelected(R.id.rlayout22, false);
            setButtonSelected(R.id.rlayout23, true);
            setButtonSelected(R.id.rlayout24, false);
            setButtonSelected(R.id.rlayout25, true);
            setButtonSelected(R.id.rlayout26, false);
            setButtonSelected(R.id.rlayout27, true);
            setButtonSelected(R.id.rlayout28, false);
            setButtonSelected(R.id.rlayout29, true);
        } else if (id == R.id.button_empty_3) {
            setButtonSelected(R.id.rlayout30, false);
            setButtonSelected(R.id.rlayout31, false);
            setButtonSelected(R.id.rlayout32, false);
            setButtonSelected(R.id.rlayout33, false);
            setButtonSelected(R.id.rlayout34, false);
            setButtonSelected(R.id.rlayout35, false);
            setButtonSelected(R.id.rlayout36, false);
            setButtonSelected(R.id.rlayout37, false);
            setButtonSelected(R.id.rlayout38, false);
            setButtonSelected(R.id.rlayout39, false);
        } else if (id == R.id.button_quan_3) {
            setButtonSelected(R.id.rlayout30, true);
            setButtonSelected(R.id.rlayout31, true);
            setButtonSelected(R.id.rlayout32, true);
            setButtonSelected(R.id.rlayout33, true);
            setButtonSelected(R.id.rlayout34, true);
            setButtonSelected(R.id.rlayout35, true);
            setButtonSelected(R.id.rlayout36, true);
            setButtonSelected(R.id.rlayout37, true);
            setButtonSelected(R.id.rlayout38, true);
            setButtonSelected(R.id.rlayout39, true);
        } else if (id == R.id.button_big_3) {
            setButtonSelected(R.id.rlayout30, false);
            setButtonSelected(R.id.rlayout31, false);
            setButtonSelected(R.id.rlayout32, false);
            setButtonSelected(R.id.rlayout33, false);
            setButtonSelected(R.id.rlayout34, false);
            setButtonSelected(R.id.rlayout35, true);
            setButtonSelected(R.id.rlayout36, true);
            setButtonSelected(R.id.rlayout37, true);
            setButtonSelected(R.id.rlayout38, true);
            setButtonSelected(R.id.rlayout39, true);
        } else if (id == R.id.button_small_3) {
            setButtonSelected(R.id.rlayout30, true);
            setButtonSelected(R.id.rlayout31, true);
            setButtonSelected(R.id.rlayout32, true);
            setButtonSelected(R.id.rlayout33, true);
            setButtonSelected(R.id.rlayout34, true);
            setButtonSelected(R.id.rlayout35, false);
            setButtonSelected(R.id.rlayout36, false);
            setButtonSelected(R.id.rlayout37, false);
            setButtonSelected(R.id.rlayout38, false);
            setButtonSelected(R.id.rlayout39, false);
        } else if (id == R.id.button_even_3) {
            setButtonSelected(R.id.rlayout30, true);
            setButtonSelected(R.id.rlayout31, false);
            setButtonSelected(R.id.rlayout32, true);
            setButtonSelected(R.id.rlayout33, false);
            setButtonSelected(R.id.rlayout34, true);
            setButtonSelected(R.id.rlayout35, false);
            setButtonSelected(R.id.rlayout36, true);
            setButtonSelected(R.id.rlayout37, false);
            setButtonSelected(R.id.rlayout38, true);
            setButtonSelected(R.id.rlayout39, false);
        } else if (id == R.id.button_odd_3) {
            setButtonSelected(R.id.rlayout30, false);
            setButtonSelected(R.id.rlayout31, true);
            setButtonSelected(R.id.rlayout32, false);
            setButtonSelected(R.id.rlayout33, true);
            setButtonSelected(R.id.rlayout34, false);
            setButtonSelected(R.id.rlayout35, true);
            setButtonSelected(R.id.rlayout36, false);
            setButtonSelected(R.id.rlayout37, true);
            setButtonSelected(R.id.rlayout38, false);
            setButtonSelected(R.id.rlayout39, true);
        } else if (id == R.id.button_empty_4) {
            setButtonSelected(R.id.rlayout40, false);
            setButtonSelected(R.id.rlayout41, false);
            setButtonSelected(R.id.rlayout42, false);
            setButtonSelected(R.id.rlayout43, false);
            setButtonSelected(R.id.rlayout44, false);
            setButtonSelected(R.id.rlayout45, false);
            setButtonSelected(R.id.rlayout46, false);
            setButtonSelected(R.id.rlayout47, false);
            setButtonSelected(R.id.rlayout48, false);
            setButtonSelected(R.id.rlayout49, false);
        } else if (id == R.id.button_quan_4) {
            setButtonSelected(R.id.rlayout40, true);
            setButtonSelected(R.id.rlayout41, true);
            setButtonSelected(R.id.rlayout42, true);
            setButtonSelected(R.id.rlayout43, true);
            setButtonSelected(R.id.rlayout44, true);
            setButtonSelected(R.id.rlayout45, true);
            setButtonSelected(R.id.rlayout46, true);
            setButtonSelected(R.id.rlayout47, true);
            setButtonSelected(R.id.rlayout48, true);
            setButtonSelected(R.id.rlayout49, true);
        } else if (id == R.id.button_big_4) {
            setButtonSelected(R.id.rlayout40, false);
            setButtonSelected(R.id.rlayout41, false);
            setButtonSelected(R.id.rlayout42, false);
            setButtonSelected(R.id.rlayout43, false);
            setButtonSelected(R.id.rlayout44, false);
            setButtonSelected(R.id.rlayout45, true);
            setButtonSelected(R.id.rlayout46, true);
            setButtonSelected(R.id.rlayout47, true);
            setButtonSelected(R.id.rlayout48, true);
            setButtonSelected(R.id.rlayout49, true);
        } else if (id == R.id.button_small_4) {
            setButtonSelected(R.id.rlayout40, true);
            setButtonSelected(R.id.rlayout41, true);
            setButtonSelected(R.id.rlayout42, true);
            setButtonSelected(R.id.rlayout43, true);
            setButtonSelected(R.id.rlayout44, true);
            setButtonSelected(R.id.rlayout45, false);
            setButtonSelected(R.id.rlayout46, false);
            setButtonSelected(R.id.rlayout47, false);
            setButtonSelected(R.id.rlayout48, false);
            setButtonSelected(R.id.rlayout49, false);
        } else if (id == R.id.button_even_4) {
            setButtonSelected(R.id.rlayout40, true);
            setButtonSelected(R.id.rlayout41, false);
            setButtonSelected(R.id.rlayout42, true);
            setButtonSelected(R.id.rlayout43, false);
            setButtonSelected(R.id.rlayout44, true);
            setButtonSelected(R.id.rlayout45, false);
            setButtonSelected(R.id.rlayout46, true);
            setButtonSelected(R.id.rlayout47, false);
            setButtonSelected(R.id.rlayout48, true);
            setButtonSelected(R.id.rlayout49, false);
        } else if (id == R.id.button_odd_4) {
            setButtonSelected(R.id.rlayout40, false);
            setButtonSelected(R.id.rlayout41, true);
            setButtonSelected(R.id.rlayout42, false);
            setButtonSelected(R.id.rlayout43, true);
            setButtonSelected(R.id.rlayout44, false);
            setButtonSelected(R.id.rlayout45, true);
            setButtonSelected(R.id.rlayout46, false);
            setButtonSelected(R.id.rlayout47, true);
            setButtonSelected(R.id.rlayout48, false);
            setButtonSelected(R.id.rlayout49, true);
        } else if (id == R.id.gennumber_bt) {
            startGenerate();
        }
    }

    /**
     * Routes every clickable in the layout to `onClick`: the 40 grid cells, the 24 row shortcuts
     * and the generate button. If an id is missing from the inflated layout, `findViewById`
     * returns null and the call throws.
     */
    private void bindClickListeners() {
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
        findViewById(R.id.rlayout20).setOnClickListener(this);
        findViewById(R.id.rlayout21).setOnClickListener(this);
        findViewById(R.id.rlayout22).setOnClickListener(this);
        findViewById(R.id.rlayout23).setOnClickListener(this);
        findViewById(R.id.rlayout24).setOnClickListener(this);
        findViewById(R.id.rlayout25).setOnClickListener(this);
        findViewById(R.id.rlayout26).setOnClickListener(this);
        findViewById(R.id.rlayout27).setOnClickListener(this);
        findViewById(R.id.rlayout28).setOnClickListener(this);
        findViewById(R.id.rlayout29).setOnClickListener(this);
        findViewById(R.id.rlayout30).setOnClickListener(this);
        findViewById(R.id.rlayout31).setOnClickListener(this);
        findViewById(R.id.rlayout32).setOnClickListener(this);
        findViewById(R.id.rlayout33).setOnClickListener(this);
        findViewById(R.id.rlayout34).setOnClickListener(this);
        findViewById(R.id.rlayout35).setOnClickListener(this);
        findViewById(R.id.rlayout36).setOnClickListener(this);
        findViewById(R.id.rlayout37).setOnClickListener(this);
        findViewById(R.id.rlayout38).setOnClickListener(this);
        findViewById(R.id.rlayout39).setOnClickListener(this);
        findViewById(R.id.rlayout40).setOnClickListener(this);
        findViewById(R.id.rlayout41).setOnClickListener(this);
        findViewById(R.id.rlayout42).setOnClickListener(this);
        findViewById(R.id.rlayout43).setOnClickListener(this);
        findViewById(R.id.rlayout44).setOnClickListener(this);
        findViewById(R.id.rlayout45).setOnClickListener(this);
        findViewById(R.id.rlayout46).setOnClickListener(this);
        findViewById(R.id.rlayout47).setOnClickListener(this);
        findViewById(R.id.rlayout48).setOnClickListener(this);
        findViewById(R.id.rlayout49).setOnClickListener(this);
        findViewById(R.id.button_empty_1).setOnClickListener(this);
        findViewById(R.id.button_quan_1).setOnClickListener(this);
        findViewById(R.id.button_big_1).setOnClickListener(this);
        findViewById(R.id.button_samll_1).setOnClickListener(this);
        findViewById(R.id.button_odd_1).setOnClickListener(this);
        findViewById(R.id.button_even_1).setOnClickListener(this);
        findViewById(R.id.button_empty_2).setOnClickListener(this);
        findViewById(R.id.button_quan_2).setOnClickListener(this);
        findViewById(R.id.button_big_2).setOnClickListener(this);
        findViewById(R.id.button_small_2).setOnClickListener(this);
        findViewById(R.id.button_odd_2).setOnClickListener(this);
        findViewById(R.id.button_even_2).setOnClickListener(this);
        findViewById(R.id.button_empty_3).setOnClickListener(this);
        findViewById(R.id.button_quan_3).setOnClickListener(this);
        findViewById(R.id.button_big_3).setOnClickListener(this);
        findViewById(R.id.button_small_3).setOnClickListener(this);
        findViewById(R.id.button_odd_3).setOnClickListener(this);
        findViewById(R.id.button_even_3).setOnClickListener(this);
        findViewById(R.id.button_empty_4).setOnClickListener(this);
        findViewById(R.id.button_quan_4).setOnClickListener(this);
        findViewById(R.id.button_big_4).setOnClickListener(this);
        findViewById(R.id.button_small_4).setOnClickListener(this);
        findViewById(R.id.button_odd_4).setOnClickListener(this);
        findViewById(R.id.button_even_4).setOnClickListener(this);
        findViewById(R.id.gennumber_bt).setOnClickListener(this);
    }

    /**
     * Static entry point for `GenerateTask`. It runs `generate` on the calling thread, which is
     * the AsyncTask worker.
     */
    static void runGenerate(GenNumbersSimpleActivity activity) {
        activity.generate();
    }

    /**
     * Gathers the selected digits of each position in ascending order and fills empty positions
     * with 'X'. It then emits every combination as the nested product of the four lists. Example:
     * thousands {1,2}, hundreds none, tens {5}, units {0,9} gives counts 2·1·1·2 = 4 and text
     * "1X50  1X59  2X50  2X59  ". At most 10⁴ entries, or 60,000 characters.
     */
    private void generate() {
        // Reset first, so the early return below leaves count 0 and an empty text rather than the
        // previous run's values.
        resultCount = 0;
        resultText = "";
        int thousandsCount = 0;
        // Set as soon as any of the four positions has a pick; only the all-empty case is
        // rejected.
        boolean selectDigit = false;
        // Capacity 10 is enough, because each digit index adds at most one character and the 'X'
        // fallback is only added when nothing was.
        char[] thousands = new char[10];
        for (int i = 0; i < 10; i++) {
            if (selected[0][i]) {
                thousands[thousandsCount] = DIGITS[i];
                thousandsCount++;
                selectDigit = true;
            }
        }

        // The placeholder keeps the count at least 1. Without it, one unselected position would
        // make the product, and every loop below, zero.
        if (thousandsCount == 0) {
            thousands[thousandsCount] = 'X';
            thousandsCount++;
        }

        int hundredsCount = 0;
        char[] hundreds = new char[10];
        for (int i = 0; i < 10; i++) {
            if (selected[1][i]) {
                hundreds[hundredsCount] = DIGITS[i];
                hundredsCount++;
                selectDigit = true;
            }
        }

        if (hundredsCount == 0) {
            hundreds[hundredsCount] = 'X';
            hundredsCount++;
        }

        int tensCount = 0;
        char[] tens = new char[10];
        for (int i = 0; i < 10; i++) {
            if (selected[2][i]) {
                tens[tensCount] = DIGITS[i];
                tensCount++;
                selectDigit = true;
            }
        }

        if (tensCount == 0) {
            tens[tensCount] = 'X';
            tensCount++;
        }

        int unitsCount = 0;
        char[] units = new char[10];
        for (int i = 0; i < 10; i++) {
            if (selected[3][i]) {
                units[unitsCount] = DIGITS[i];
                unitsCount++;
                selectDigit = true;
            }
        }

        if (unitsCount == 0) {
            units[unitsCount] = 'X';
            unitsCount++;
        }

        // Reached only when all four positions are empty. The lists would then hold just 'X' and
        // yield "XXXX", so a prompt is posted instead and no result message is sent.
        if (!selectDigit) {
            handler.sendEmptyMessage(MSG_SELECT_DIGIT_PROMPT);
            return;
        }

        // One buffer collects all entries in thousands-major order: units vary fastest, then tens,
        // hundreds and thousands.
        StringBuffer sb = new StringBuffer();
        // A single scratch array is reused for every entry; `append(char[])` copies its current
        // contents, so later overwrites do not affect text already appended.
        char[] result = new char[6];
        for (int i = 0; i < thousandsCount; i++) {
            for (int j = 0; j < hundredsCount; j++) {
                for (int k = 0; k < tensCount; k++) {
                    for (int m = 0; m < unitsCount; m++) {
                        result[0] = thousands[i];
                        result[1] = hundreds[j];
                        result[2] = tens[k];
                        result[3] = units[m];
                        // Two trailing spaces separate the entries, including after the last one.
                        result[4] = ' ';
                        result[5] = ' ';
                        sb.append(result);
                    }
                }
            }
        }
        resultText = sb.toString();
        // Equals the number of inner-loop passes, so it always matches the number of six-character
        // entries in `resultText`.
        resultCount = thousandsCount * hundredsCount * tensCount * unitsCount;
        // Posted from the worker thread and handled on the main looper, where the result screen is
        // started.
        handler.sendEmptyMessage(MSG_SHOW_RESULT);
    }

    public static int getResultCount() {
        return resultCount;
    }

    public static String getResultText() {
        return resultText;
    }

    /**
     * Sets a cell by id to an explicit state (not a toggle), so repeated shortcut presses give the
     * same result.
     */
    private void setButtonSelected(int buttonId, boolean isSelected) {
        View view = findViewById(buttonId);
        setViewSelected(view, isSelected);
    }

    private void setViewSelected(View view, boolean isSelected) {
        // The tag must be a numeric string whose tens digit is 1–4 (row) and whose units digit is
        // the digit. Example: "37" gives col 2 (tens position) and row 7. A non-numeric tag throws
        // `NumberFormatException`; a tens digit outside 1–4 indexes past the array.
        String tagStr = (String) view.getTag();
        int tag = Integer.valueOf(tagStr);
        int col = tag / 10 - 1;
        int row = tag % 10;
        selected[col][row] = isSelected;
        // The red drawable marks a selected cell and the other drawable an unselected one. The
        // background and `selected` are changed together, so the UI mirrors the matrix.
        if (isSelected) {
            view.setBackgroundResource(R.drawable.gaolat_button_red);
        } else {
            view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
        }
    }

    /**
     * Same tag decoding as `setViewSelected`, but it reads the current entry and flips it. Each
     * tap alternates between selected and unselected.
     */
    private void toggleView(View view) {
        String tagStr = (String) view.getTag();
        int tag = Integer.valueOf(tagStr);
        int col = tag / 10 - 1;
        int row = tag % 10;
        if (selected[col][row]) {
            view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
            selected[col][row] = false;
        } else {
            view.setBackgroundResource(R.drawable.gaolat_button_red);
            selected[col][row] = true;
        }
    }

    /**
     * A new task is created on every press, because an AsyncTask instance can only be executed
     * once.
     */
    private void startGenerate() {
        generateTask = new GenerateTask();
        generateTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are bound after `super.onCreate`, which is where the content view built by
        // `createContentView` is expected to be in place.
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (generateTask != null) {
            generateTask.cancel(true);
        }
    }

    @Override
    protected int getAdPosition() {
        // Fixed ad-slot value returned to the base class.
        return 17;
    }

    /**
     * Wraps one generation run. `onPreExecute` (UI thread) posts the progress message,
     * `doInBackground` runs `generate` off the UI thread, and `onPostExecute` (UI thread) posts
     * the hide message. All UI work goes through `handler`, so it runs in the order the messages
     * are queued.
     */
    private class GenerateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs the combination loops on the worker thread; the result or prompt message is
            // sent from inside `generate`.
            runGenerate(GenNumbersSimpleActivity.this);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Queued after the result or prompt message that `generate` posted, so the dialog is
            // dismissed only after that message has been queued.
            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        }

        @Override
        protected void onPreExecute() {
            // Posted rather than shown directly, so the dialog appears when the main looper next
            // processes its queue, after this method returns.
            handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
    }

}
