/*
 * Shows a single draw notification. On the first resume, the launching intent's message of the
 * form issue#numbers is split by parseMessage and shown in a serial view and a number view.
 * Depending on the number_notification preference, the screen then either sets up the number
 * view's brush or queues the first four digits for spoken playback. The sound player is created in
 * onStart, silenced in onPause and released in onStop, so it already exists when onResume runs.
 * The share button snapshots the main layout and sends it by a share action or an image-send
 * intent, chosen by platform version.
 */
package com.miroren.bigchar2.imbroadcast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.MainViewpagerActivity;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.shake.NumberSoundPlayer;
import com.miroren.bigchar2.ui.widget.Text_Rubbler;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ImbroadcastLotteryActivity extends BaseActivity2 {
    TextView serialView;
    Text_Rubbler numbersView;
    private CheckBox shareCheckBox;
    /**
     * Raw message extra read on the first resume; it is null when the intent carries no message
     * extra, and then nothing is parsed or shown.
     */
    String message;

    private String issue;// 期号
    private String numbers;// 开奖号码
    /**
     * Copied from the number_notification preference, default 1, on the first resume. 1 sets up
     * the number view's brush, 2 goes to sound playback, and any other value does neither.
     */
    private int notificationMode = 1;

    SharedPreferences preferences;
    /**
     * Created and prepared in onStart and released in onStop; playDigits dereferences it without a
     * null check, so it relies on onStart having run first.
     */
    private NumberSoundPlayer shaker;

    private String getNumbersText() {
        return numbersView.getText().toString();
    }

    private String getSerialText() {
        return serialView.getText().toString();
    }

    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.IM_LOTTERY_BROADCAST_FOLDER;
    }

    /**
     * Renders the whole main layout at its current size into an RGB_565 bitmap, which keeps no
     * alpha. Bitmap.createBitmap throws if the layout has not been measured and its width or
     * height is still zero.
     */
    @Override
    protected Bitmap getShareBitmap() {
        View mainLayout = findViewById(R.id.mainlayout);
        Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout
                .getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mainLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Uses the title, the parsed issue and the numbers currently shown, so the text reflects
     * whatever onResume wrote; an unparsed issue is null and concatenates as the text null.
     */
    @Override
    protected String getShareText() {
        return ShareLoginHelper.prefixWithBase(getTitle().toString() + "\n第" + issue + "期" + DESHelper.decrypt("")
                + "是" + getNumbersText() + "。\n仅供参考，以官方为准。");
    }

    /**
     * Keeps the base setting-button behaviour but hides the action-bar share button, leaving
     * sharing to the in-page share button.
     */
    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        View actionbarShareView = findViewById(R.id.actionbar_share_bt);
        actionbarShareView.setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.imbroad_lottery, null);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = (TextView) findViewById(R.id.imbroad_tip1);
        String tip1 = "仅供参考，不做兑" + DESHelper.decrypt("") + "依据，以官方信息为准!";
        tv.setText(tip1);

        String topbarText = DESHelper.decrypt("") + "通知";
        setTopbarTitle(topbarText);
        String notificationMsg = DESHelper.decrypt("");
        TextView notificationTip = (TextView) findViewById(R.id.notification_tip);
        notificationTip.setText(notificationMsg);
        // Reading preferences through the application context gives the checkbox listener,
        // onResume and the share task the same default store.
        preferences = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
        boolean share = preferences.getBoolean("share_option", true);
        serialView = (TextView) findViewById(R.id.serial);
        numbersView = (Text_Rubbler) findViewById(R.id.numbers);
        shareCheckBox = (CheckBox) findViewById(R.id.checkBox_share);
        // The checkbox is hidden, but it is still initialised from share_option (default true),
        // and every change is written back with a synchronous commit.
        shareCheckBox.setVisibility(View.GONE);
        shareCheckBox.setChecked(share);
        shareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("share_option", isChecked);
                editor.commit();
            }
        });
        final Button shareButton = (Button) findViewById(R.id.shareto_bt);
        final Handler handler = new Handler();
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UMImage bitmap = null;
                Bitmap bm = getShareBitmap();
                if (bm != null) {
                    bitmap = new UMImage(ImbroadcastLotteryActivity.this, BitMapUtils.Bitmap2Bytes(bm));
                }

                // Disables the button and re-enables it 1000 ms later through a handler created on
                // the main thread, so repeated taps within one second do not open several share
                // screens.
                shareButton.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setClickable(true);
                    }
                }, 1000);

                // Below API level Q, the in-memory UMImage goes through the share action. From Q
                // on, the image's file is exposed as a content URI under the given FileProvider
                // authority and sent with ACTION_SEND to an explicit component in another app,
                // wrapped in a chooser.
                if (ValidationUtil.getSdkVersion() < Build.VERSION_CODES.Q) {
                    ShareLoginHelper.createShareAction(ImbroadcastLotteryActivity.this).withMedia(bitmap).open();
                } else {
                    Uri contentUri = FileProvider.getUriForFile(ImbroadcastLotteryActivity.this, "com.miroren.bigchar2.ui.fileprovider", bitmap.asFileImage());

                    Intent shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setType("image/jpeg");
                    ImbroadcastLotteryActivity.this.startActivity(Intent.createChooser(shareIntent, "分享图片"));
                }
            }
        });
    }

    boolean firstResume = true;

    /**
     * A back press opens the main pager activity and finishes this one, and the event is still
     * passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            openActivity(MainViewpagerActivity.class, null);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Stores the new intent so that later getIntent calls return it; firstResume keeps its value
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shaker != null) {
            shaker.stopAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume reads the intent and fills the views; later resumes, such as
        // returning from the share screen, keep what is shown and do not replay sound.
        if (!firstResume)
            return;
        firstResume = false;
        message = getIntent().getStringExtra("message");
        // lotteryType defaults to 1. Types 1, 2 and 5 overwrite the top bar text, and any other
        // value leaves that view as it was.
        int lotteryType = getIntent().getIntExtra("kaijinag_lottery", 1);

        TextView tv = (TextView) findViewById(R.id.topbar_title);
        if (lotteryType == 1) {
            tv.setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "通知");
        } else if (lotteryType == 2) {
            tv.setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "通知");
        } else if (lotteryType == 5) {
            tv.setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "通知");
        }

        if (message != null) {

            // Must run before the views are filled, because issue and numbers are set only here.
            parseMessage(message);
            notificationMode = preferences.getInt("number_notification", 1);
            serialView.setText("期数：" + issue);
            numbersView.setText(numbers);
            numbersView.setTextColor(Color.RED);
            // Mode 1 sets up the number view's brush with white, 10 and 1f, and mode 2 hands over
            // to playSoundForSetting; the red text colour is applied in every mode.
            if (notificationMode == 1)
                numbersView.initBrush(Color.WHITE, 10, 1f);
            else if (notificationMode == 2)
                playSoundForSetting();
        }

    }

    private void prepareShare(Context context) {

    }

    private class ShareOptionTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Context... contexts) {
            if (preferences.getBoolean("share_option", true)) {
                shareWithContext(ImbroadcastLotteryActivity.this, contexts[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    static void shareWithContext(ImbroadcastLotteryActivity activity,
                                 Context context) {
        activity.prepareShare(context);
    }

    /**
     * Splits at the first '#': "105#3715" gives issue "105" and numbers "3715". Without a '#',
     * indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    private void parseMessage(String message) {
        int color_index = message.indexOf('#');

        String serial = message.substring(0, color_index);
        this.issue = serial;
        this.numbers = message.substring(color_index + 1);
    }

    /**
     * Plays only when sound_setting is 1 or 2 (default 1); any other value stays silent.
     */
    private void playSoundForSetting() {
        int mode = preferences.getInt("sound_setting", 1);
        if (mode == 1 || mode == 2) {
            playDigits();
        }
    }

    /**
     * Numbers shorter than four characters play nothing. Each of the first four characters becomes
     * a digit by subtracting 48, the code of '0', so "3715" queues 3, 7, 1, 5, while a non-digit
     * character yields a value outside 0–9.
     */
    private void playDigits() {
        List<Integer> queue = new ArrayList<Integer>();
        if (numbers.length() < 4) return;
        for (int i = 0; i < 4; i++) {
            int value = numbers.charAt(i) - 48;
            queue.add(value);
        }
        shaker.setPlayQueue(queue);
        shaker.startPrePlayback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh player is created and prepared on every start and released in the matching
        // onStop, so each visible period uses its own player.
        shaker = new NumberSoundPlayer(this);
        shaker.prepare();
    }

    @Override
    protected void onStop() {
        if (shaker != null) shaker.release();
        super.onStop();
    }

    @Override
    protected int getAdPosition() {
        return 23;
    }

    /**
     * Starts pClass with the bundle's extras when the bundle is non-null; no intent flags are
     * added.
     */
    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
