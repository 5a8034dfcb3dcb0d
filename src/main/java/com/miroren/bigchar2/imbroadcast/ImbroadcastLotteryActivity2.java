/*
 * Shows a draw notification whose numbers can be split across two views. On the first resume, the
 * intent's issue#numbers message is split by parseMessage, a title is chosen from the
 * kaijinag_lottery type, and the numbers are cut at fixed positions per type into a first and a
 * second number view. There is no sound playback; notification mode 1 only sets up both views'
 * brushes. onNewIntent re-arms firstResume so that a new message is shown on the next resume.
 * Sharing snapshots the main layout and sends it by a share action or an image-send intent, chosen
 * by platform version.
 */
package com.miroren.bigchar2.imbroadcast;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.MainViewpagerActivity;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.widget.Text_Rubbler;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.socialize.media.UMImage;

public class ImbroadcastLotteryActivity2 extends BaseActivity2 {
    TextView serialView;
    Text_Rubbler firstNumbersView;
    Text_Rubbler secondNumbersView;

    /**
     * Raw message extra; when it is null, onResume sets the title only and leaves the number views
     * untouched.
     */
    String message;

    private String issue;// 期号
    private String numbers;// 开奖号码
    /**
     * Copied from number_notification, default 1; only the value 1 has any effect in this screen.
     */
    private int notificationMode = 1;

    SharedPreferences preferences;

    /**
     * Joins both views' current texts with '+'. Hiding the second view for type 5 does not clear
     * its text, so that text is still appended.
     */
    private String getNumbersText() {
        return firstNumbersView.getText().toString() + "+" +secondNumbersView.getText().toString();
    }

    private String getSerialText() {
        return serialView.getText().toString();
    }

    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.IM_LOTTERY_BROADCAST_FOLDER;
    }

    /**
     * Renders the main layout at its current size into an RGB_565 bitmap; Bitmap.createBitmap
     * throws if the layout has not been measured yet.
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
     * The numbers part is the '+'-joined text of both views as currently shown, not the raw parsed
     * string.
     */
    @Override
    protected String getShareText() {
        return ShareLoginHelper.prefixWithBase(getTitle().toString() + "\n第" + issue + "期" + DESHelper.decrypt("")
                + "是" + getNumbersText() + "。\n仅供参考，以官方为准。");
    }

    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        View actionbarShareView = findViewById(R.id.actionbar_share_bt);
        actionbarShareView.setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.imbroad_lottery2, null);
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
        preferences = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
        boolean share = preferences.getBoolean("share_option", true);
        serialView = (TextView) findViewById(R.id.serial);
        firstNumbersView = (Text_Rubbler) findViewById(R.id.numbers1);
        secondNumbersView = (Text_Rubbler) findViewById(R.id.numbers2);
        final Button shareButton = (Button) findViewById(R.id.shareto_bt);
        final Handler handler = new Handler();
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UMImage bitmap = null;
                Bitmap bm = getShareBitmap();
                if (bm != null) {
                    bitmap = new UMImage(ImbroadcastLotteryActivity2.this, BitMapUtils.Bitmap2Bytes(bm));
                }

                // Disables the button and re-enables it after 1000 ms through the main-thread
                // handler, so taps within one second do not start several shares.
                shareButton.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setClickable(true);
                    }
                }, 1000);

                // Below API level Q, the share action takes the in-memory image. From Q on, the
                // image file goes through a content URI under the given authority to an explicit
                // component in another app, shown via a chooser.
                if (ValidationUtil.getSdkVersion() < Build.VERSION_CODES.Q) {
                    ShareLoginHelper.createShareAction(ImbroadcastLotteryActivity2.this).withMedia(bitmap).open();
                } else {
                    Uri contentUri = FileProvider.getUriForFile(ImbroadcastLotteryActivity2.this, "com.miroren.bigchar2.ui.fileprovider", bitmap.asFileImage());

                    Intent shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setType("image/jpeg");
                    ImbroadcastLotteryActivity2.this.startActivity(Intent.createChooser(shareIntent, "分享图片"));
                }
            }
        });

    }

    boolean firstResume = true;

    /**
     * A back press opens the main pager activity and finishes this one, and the event is then
     * passed on to the superclass.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the intent and re-arming firstResume makes the next onResume read and show the
        // new message in place of the old one.
        setIntent(intent);
        firstResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are filled once per intent; other resumes keep the current display.
        if (!firstResume)
            return;
        firstResume = false;
        message = getIntent().getStringExtra("message");
        int lotteryType = getIntent().getIntExtra("kaijinag_lottery", 1);

        TextView tv = (TextView) findViewById(R.id.topbar_title);
        String lotName = "";
        // Types 4 to 8 choose a lottery name, and type 5 also hides the second view. Any other
        // type leaves lotName empty, so the title holds only the fixed trailing text.
        switch (lotteryType){
            case 5:
                lotName = DESHelper.decrypt("");
                secondNumbersView.setVisibility(View.GONE);
                break;
            case 6:
                lotName = DESHelper.decrypt("");
                break;
            case 7:
                lotName = DESHelper.decrypt("");
                break;
            case 8:
                lotName = DESHelper.decrypt("");
                break;
            case 4:
                lotName = DESHelper.decrypt("");
                break;
        }

        tv.setText(lotName + DESHelper.decrypt("") + "通知");

        if (message != null) {

            parseMessage(message);
            notificationMode = preferences.getInt("number_notification", 1);
            serialView.setText("期数：" + issue);
            // The cut positions depend on the type: type 4 keeps chars 0–13 and 15 onward, type 6
            // keeps 0–19 and 21 onward, and type 7 keeps 0–16 and 18 onward, dropping the one
            // character between the halves. For a 20-char type-4 string, the first view gets chars
            // 0–13, char 14 is skipped and the second view gets 15–19. Other types set no numbers.
            switch (lotteryType){
                case 4:
                    // Both substrings are taken before either view is set. A string too short for
                    // the cut, for example one of exactly 14 chars for type 4 where substring(15)
                    // throws, is caught and leaves both views with their previous text.
                    try {
                        String num = numbers;
                        String firstNums = num.substring(0,14);
                        String secondNums =  num.substring(15);
                        firstNumbersView.setText(firstNums);
                        secondNumbersView.setText(secondNums);
                    } catch (Exception e) {
                    }
                    break;
                case 5:
                    try {
                        firstNumbersView.setText(numbers);
                        secondNumbersView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    break;
                case 6:
                    try {
                        String num = numbers;
                        String firstNums = num.substring(0,20);
                        String secondNums =  num.substring(21);
                        firstNumbersView.setText(firstNums);
                        secondNumbersView.setText(secondNums);
                    } catch (Exception e) {
                    }
                    break;
                case 7:
                    try {
                        String num = numbers;
                        String firstNums = num.substring(0,17);
                        String secondNums =  num.substring(18);
                        firstNumbersView.setText(firstNums);
                        secondNumbersView.setText(secondNums);
                    } catch (Exception e) {
                    }
                    break;
                case 8:
                    try {
                        String num = numbers;
                        // Type 8 needs at least two space-separated parts. The first 17 characters
                        // of part one and the first 11 of part two go to the first view, and the
                        // text after one skipped character goes to the second view, with one line
                        // per part. Extra parts are ignored; missing or short parts throw, and the
                        // exception is swallowed.
                        String[] nums = num.split(" ");
                        String firstNums = nums[0].substring(0,17) +"\n"+ nums[1].substring(0,11);
                        String secondNums =  nums[0].substring(18) +"\n"+ nums[1].substring(12);
                        firstNumbersView.setText(firstNums);
                        secondNumbersView.setText(secondNums);
                    } catch (Exception e) {
                    }
                    break;
            }

            // Both brushes are set up even when the second view is hidden; other modes do nothing,
            // because this screen plays no sound.
            if (notificationMode == 1) {
                firstNumbersView.initBrush(Color.WHITE, 10, 1f);
                secondNumbersView.initBrush(Color.WHITE, 10, 1f);
            }
        }

    }

    /**
     * Splits at the first '#': "105#01 02" gives issue "105" and numbers "01 02". Without a '#',
     * substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    private void parseMessage(String message) {
        int color_index = message.indexOf('#');

        String serial = message.substring(0, color_index);
        this.issue = serial;
        this.numbers = message.substring(color_index + 1);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getAdPosition() {
        return 23;
    }

    /**
     * Starts pClass, adding the bundle's extras only when the bundle is non-null.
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
