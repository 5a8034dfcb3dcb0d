/*
 * Turns typed text into a set of digits shown in a dialog. Confirming by button or Enter starts a
 * rotate animation, and one second later a Timer thread sends message 1 to the handler. The
 * handler calls computeSeed, pads the result to at least eight digits and passes that text to
 * buildHead and buildTail. The spinner position is saved under "Dreamlotterycategory". That shared
 * state is read by computeSeed to pick the type for the serial lookup, and by the handler to
 * decide how many digits the direct code keeps. The share hooks capture contentLayout as a
 * watermarked bitmap.
 */
package com.miroren.bigchar2.ui.dream;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.adapter.StringSpinnerAdapter;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.utils.DESHelper;

import java.util.Timer;
import java.util.TimerTask;

public class DreamGaolatActivity extends BaseActivity2 {
    private ImageView backgroundImage;
    private Animation rotateAnimation;
    private Button confirmButton;
    private EditText inputEdit;
    /**
     * When checked, computeSeed mixes in the latest serial, and buildHead/buildTail draw from
     * Math.random instead of squaring the seed, so the same text can give different results.
     */
    private CheckBox timeCheckBox;

    /**
     * -------下拉选择器--------
     **/
    Spinner lotterySpinner;
    private ArrayAdapter<String> adapter;
    /**
     * Spinner labels. Their index is the category number that LotterySelectListener persists.
     */
    private String[] lotteryNames;

    /**
     * Shares its behaviour with the Enter-key path in onCreate: both run checkInput, start the
     * animation and schedule the same delayed message.
     */
    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (checkInput()) {
                backgroundImage.startAnimation(rotateAnimation);

                TimerTask task = new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                // A daemon Timer, so a pending task does not keep the process alive. Each press
                // creates its own Timer and its own message.
                Timer timer = new Timer(true);
                timer.schedule(task, 1 * 1000);
            }
        }
    }

    /**
     * Gate for both triggers. It returns false and shows a toast when AppUtils2.isEmpty reports
     * the text empty, so the delayed work is only scheduled for text that passes.
     */
    private boolean checkInput() {
        if (AppUtils2.isEmpty(inputEdit.getText().toString())) {
            showShortToast("查询框不能为空");
            return false;
        }
        return true;
    }

    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.DREAM_FOLDER;
    }

    @Override
    protected Bitmap getShareBitmap() {
        // contentLayout must already be laid out, because a zero width or height makes
        // createBitmap throw.
        View view = findViewById(R.id.contentLayout);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitMapUtils.drawWatermark(canvas);
        return bitmap;
    }

    @Override
    protected String getShareText() {
        return ShareLoginHelper.prefixWithBase(getTitle().toString());
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.dream_gaolat_main, null);
        return headerView;
    }

/**
 * Starts from 314 and multiplies by each character's code, skipping '\0'. Long arithmetic wraps
 * silently, so long input can drive the seed to any long value, negative or zero. Example: "a"
 * gives 314 × 97 = 30458; with the box unchecked, 30458² × 6180339 = 5733437228349996. The
 * untrimmed text is used, so leading or trailing spaces (code 32) change the result even though
 * the dialog shows the trimmed text.
 */
private long computeSeed(String inputString) {
    long seed = 314;
    for (int i = 0; i < inputString.length(); i++) {
        char c = inputString.charAt(i);
        if (c != '\0') {
            seed *= c;
        }
    }
    if (timeCheckBox.isChecked()) {
        // Categories 0–3 map to types 1, 2, 3 and 5. Any other stored value keeps type 1.
        int lotteryType = 1;
        /** 先判断彩种类型 **/
        int category = LingLingApplication.getInstance().getSharedPrefs().getInt("Dreamlotterycategory", 0);
        switch (category) {
            case 0:
                lotteryType = 1;
                break;
            case 1:
                lotteryType = 2;
                break;
            case 2:
                lotteryType = 3;
                break;
            case 3: {
                lotteryType = 5;
                break;
            }
        }

        /** 把数据改成最新一期的信息再计算 **/
        int issue = 0;
        try {
            // The serial text must parse as an int. Any exception here, including from a null
            // serial, leaves issue at 0.
            issue = Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastSerial(lotteryType));
        } catch (Exception e) {
        }

        if (issue == 0) {
            // Used when no serial could be read: a random value in 0..9,999,999, so the result
            // differs on each run.
            issue = (int) (Math.random() * 10000000);
        } else {
            seed *= issue;
        }
        seed *= issue;
    }
    // Squaring and then multiplying by 6180339 both wrap on long overflow. The caller only uses
    // the decimal text of the returned value.
    seed *= seed;
    return seed * 6180339;
}

    /**
     * Builds three digits joined by "、". The first is the digit seven places from the end of the
     * padded seed text. The other two differ from it and come from repeated squares of the seed,
     * or from random numbers when the box is checked. The input needs at least seven characters,
     * which the handler's padding to eight provides.
     */
    private String buildHead(String inputString) {
        // For the padded text "00012345" this reads index 1, giving 0.
        int temp = inputString.charAt(inputString.length() - 7) - '0';

        long nativeLong;
        if (!timeCheckBox.isChecked()) {
            nativeLong = Long.valueOf(inputString);
        } else {
            nativeLong = 0;
        }
        int secondUnique = 0;
        // Up to 10000 tries. Each try squares nativeLong (wrapping on overflow) and scans its
        // decimal text from index 2 for the first digit that differs from temp. Example: with temp
        // 8 and the value 884731, index 2 gives 4, which ends the loop.
        for (int i = 0; i < 10000; i++) {
            String valueString;
            if (!timeCheckBox.isChecked()) {
                nativeLong *= nativeLong;
                valueString = String.valueOf(nativeLong);
            } else {
                // A random value in 0..99,999,999. As in the squared case, its first two
                // characters are skipped by the scan.
                valueString = String.valueOf((long) (Math.random() * (long) 100000000));
            }
            for (int j = 2; j < valueString.length(); j++) {
                int tempSecond = valueString.charAt(j) - '0';
                if (tempSecond != temp) {
                    secondUnique = tempSecond;
                    break;
                }
            }
            // secondUnique starts at 0 and keeps its last found value, so a scan that finds
            // nothing still ends the loop when that value already differs from temp.
            if (secondUnique != temp) {
                break;
            }
        }

        int thirdUnique = 0;
        // The same search, now for a digit unlike both temp and secondUnique. nativeLong continues
        // from where the first loop stopped, so swapping the two loops would change the digits
        // produced.
        for (int i = 0; i < 10000; i++) {
            String valueString;
            if (!timeCheckBox.isChecked()) {
                nativeLong *= nativeLong;
                valueString = String.valueOf(nativeLong);
            } else {
                valueString = String.valueOf((long) (Math.random() * (long) 100000000));
            }
            for (int j = 2; j < valueString.length(); j++) {
                int tempThird = valueString.charAt(j) - '0';
                if (tempThird != temp && tempThird != secondUnique) {
                    thirdUnique = tempThird;
                    break;
                }
            }
            if (thirdUnique != temp && thirdUnique != secondUnique) {
                break;
            }
        }
        // Fallbacks for when a search ended without a distinct digit: temp+2 and temp+5, temp+3
        // and temp+5, or temp+1 and temp+4, all mod 10. For temp in 0–9, each pair differs from
        // temp and from each other. Example: temp 8 with no match gives 0 and 3, so the result is
        // "8、0、3".
        if (secondUnique == temp) {
            if (thirdUnique == temp) {
                secondUnique = (temp + 2) % 10;
                thirdUnique = (temp + 5) % 10;

            } else {
                secondUnique = (temp + 3) % 10;
                thirdUnique = (temp + 5) % 10;
            }
        } else if (thirdUnique == temp || thirdUnique == secondUnique) {
            secondUnique = (temp + 1) % 10;
            thirdUnique = (temp + 4) % 10;
        }
        StringBuffer head = new StringBuffer();
        head.append(temp);
        head.append("、");
        head.append(secondUnique);
        head.append("、");
        head.append(thirdUnique);
        return head.toString();
    }

    /**
     * Same construction as buildHead, with two differences. The first digit is taken four places
     * from the end. Each scan runs backward from the second-to-last character down to index 1, so
     * the first and last characters are never read.
     */
    private String buildTail(String inputString) {
        // For "00012345" this reads index 4, giving 2.
        int temp = inputString.charAt(inputString.length() - 4) - '0';

        long nativeLong;
        if (!timeCheckBox.isChecked()) {
            nativeLong = Long.valueOf(inputString);
        } else {
            nativeLong = 0;
        }
        int secondUnique = 0;
        for (int i = 0; i < 10000; i++) {
            String valueString;
            if (!timeCheckBox.isChecked()) {
                nativeLong *= nativeLong;
                valueString = String.valueOf(nativeLong);
            } else {
                valueString = String.valueOf((long) (Math.random() * (long) 100000000));
            }
            for (int j = valueString.length() - 2; j > 0; j--) {
                int tempSecond = valueString.charAt(j) - '0';
                if (tempSecond != temp) {
                    secondUnique = tempSecond;
                    break;
                }
            }
            if (secondUnique != temp) {
                break;
            }
        }

        int thirdUnique = 0;
        for (int i = 0; i < 10000; i++) {
            String valueString;
            if (!timeCheckBox.isChecked()) {
                nativeLong *= nativeLong;
                valueString = String.valueOf(nativeLong);
            } else {
                valueString = String.valueOf((long) (Math.random() * (long) 100000000));
            }
            for (int j = valueString.length() - 2; j > 0; j--) {
                int tempThird = valueString.charAt(j) - '0';
                if (tempThird != temp && tempThird != secondUnique) {
                    thirdUnique = tempThird;
                    break;
                }
            }
            if (thirdUnique != temp && thirdUnique != secondUnique) {
                break;
            }
        }
        if (secondUnique == temp) {
            if (thirdUnique == temp) {
                secondUnique = (temp + 2) % 10;
                thirdUnique = (temp + 5) % 10;

            } else {
                secondUnique = (temp + 3) % 10;
                thirdUnique = (temp + 5) % 10;
            }
        } else if (thirdUnique == temp || thirdUnique == secondUnique) {
            secondUnique = (temp + 1) % 10;
            thirdUnique = (temp + 4) % 10;
        }
        StringBuffer tail = new StringBuffer();
        tail.append(temp);
        tail.append("、");
        tail.append(secondUnique);
        tail.append("、");
        tail.append(thirdUnique);
        return tail.toString();
    }

    /**
     * Created during field initialisation on the main thread, so messages sent from the Timer
     * thread are handled on the main thread. Only what == 1 is acted on.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                long seed = computeSeed(inputEdit.getText().toString());
                String inputString = String.valueOf(seed);
                int length = inputString.length();
                // Left-pads with zeros to at least eight characters, which guarantees the index
                // buildHead reads seven from the end exists. The count 8 - length is fixed before
                // the loop. Example: 12345 becomes "00012345".
                for (int i = 0; i < 8 - length; i++) {
                    inputString = "0" + inputString;
                }

                // The last seven characters. For "00012345" that is "0012345", shown whole for
                // category 0 or an unknown value. It is cut to "00123" for category 1 and to "001"
                // for categories 2 and 3.
                String directCode = inputString.substring(inputString.length() - 7);
                String result = "直码：";
                /** 先判断彩种类型 **/
                int category = LingLingApplication.getInstance().getSharedPrefs().getInt("Dreamlotterycategory", 0);
                switch (category) {
                    case 0:
                        result += directCode;
                        break;
                    case 1:
                        result += directCode.substring(0, 5);
                        break;
                    case 2:
                    case 3:
                        result += directCode.substring(0, 3);
                        break;
                    default:
                        result += directCode;
                        break;
                }
                result += "\n" + "头：" + buildHead(inputString);
                result += "\n" + "尾：" + buildTail(inputString);
                String mes = "梦到: " + inputEdit.getText().toString().trim() + "\n" + result;

                CommonUtils2.showAlertWithTitle(DreamGaolatActivity.this, "周易梦兆", mes);
                // The rotation runs for the whole one-second delay and stops only after the dialog
                // is shown.
                backgroundImage.clearAnimation();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after super.onCreate. The content view must already be set for
        // findViewById to return them.
        backgroundImage = (ImageView) findViewById(R.id.dream_bg_anim);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_and_scale);
        confirmButton = (Button) findViewById(R.id.dream_confirm_button);
        inputEdit = (EditText) findViewById(R.id.dream_input);
        timeCheckBox = (CheckBox) findViewById(R.id.time_checkBox);
        confirmButton.setOnClickListener(new ConfirmClickListener());
        inputEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to Enter on key-down. It hides the soft keyboard when the input
                // method is active, then runs the same check and delayed message as the button.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (checkInput()) {
                        backgroundImage.startAnimation(rotateAnimation);

                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        };
                        Timer timer = new Timer(true);
                        timer.schedule(task, 1 * 1000);
                    }
                }
                // Returns false, so the key event still reaches the EditText's default handling.
                return false;
            }
        });

        /**
         * ----------下拉列表部分---------
         **/
        lotterySpinner = (Spinner) findViewById(R.id.lottery_spinner);
        // Four labels, one for each spinner position 0–3, matching the categories that computeSeed
        // and the handler switch on.
        lotteryNames = new String[]{DESHelper.decrypt(""),
                DESHelper.decrypt(""),DESHelper.decrypt(""),DESHelper.decrypt("")};
        adapter = new StringSpinnerAdapter(this, lotteryNames);
        lotterySpinner.setAdapter(adapter);
        lotterySpinner.setOnItemSelectedListener(new LotterySelectListener());

        int category = LingLingApplication.getInstance().getSharedPrefs().getInt("Dreamlotterycategory", 0);
        // Restores the saved position. setSelection can fire LotterySelectListener, which writes
        // the same value back.
        lotterySpinner.setSelection(category);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class LotterySelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Persists the chosen position with commit, which writes synchronously. The value is
            // read again at search time by computeSeed and the handler.
            SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();

            edit.putInt("Dreamlotterycategory", arg2);
            edit.commit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }
}
