/*
 * Activity-group base that builds the shared single-pane frame for screens hosting child
 * activities. onCreate always applies the SkinManager theme before the window is created, inflates
 * the shared layout and wires the action bar. It then adds the view from createContentView on a
 * black background, shows the banner and creates a wake lock when "keep_screen_wake" is on.
 * onResume acquires that lock and onPause releases it, so both depend on onCreate having created
 * it. Sharing and saving use the bitmap from getShareBitmap, and getAdPosition picks the banner
 * slot.
 */
package com.miroren.bigchar2.uibase;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.privanix.paintpad.interfaces.EditTextDialogListener;
import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.privanix.paintpad.utils.BitMapUtils;
import com.privanix.paintpad.view.OkDialog;
import com.privanix.paintpad.view.SaveDialog;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.constant.AdHelper;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.util.SkinManager;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.Calendar;

public abstract class BaseActivityGroup extends ActivityGroup {
    int themeId;
    /**
     * Filled by setupAdLayout and read by onDestroy to destroy the banner; null when the layout
     * has no ad container.
     */
    private LinearLayout adLayout;
    LinearLayout rootContainer=null;
    View emptyView=null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that share or login flows started here can
        // complete.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
        com.umeng.comm.core.utils.Log.d("result","onActivityResult");
    }

    PowerManager powerManager =null;
    PowerManager.WakeLock wakeLock= null;
    /**
     * Checks the preference again on each resume. Because reference counting is turned off,
     * acquires from several resumes still need only one release.
     */
    private void acquireWakeLock() {
        SharedPreferences settings = LingLingApplication.getInstance().getSharedPrefs();
        boolean mNightModeOn = settings.getBoolean("keep_screen_wake", false);
        if (mNightModeOn) {
            if (wakeLock != null) {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            }
        }
    }

    /**
     * Called once in onCreate; the returned view is added to root_container without a null check.
     */
    abstract protected View createContentView();

    private void setupAdLayout() {
        //底部banner广告
        adLayout = (LinearLayout) findViewById(R.id.root_adlayout);
        if (adLayout!=null){
            // Shows a banner only if root_adlayout exists, in the slot that getAdPosition returns.
            AdHelper.showBannerInLayout(this,adLayout,getAdPosition());
        }
    }

    //开启屏幕常亮时创建唤醒锁
    private void createWakeLock() {
        SharedPreferences settings = LingLingApplication.getInstance().getSharedPrefs();
        boolean mNightModeOn = settings.getBoolean("keep_screen_wake", false);
        if (mNightModeOn) {
            String CLASSTAG = "GL:WakelockTag";
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // Only creates the FULL_WAKE_LOCK; it is first held in onResume.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, CLASSTAG);
        }
    }

    /**
     * Uses a 12-hour "hh" with no AM/PM, so 14:05:09 gives "02:05:09".
     */
    public static String currentTime(){
        CharSequence s = DateFormat.format("hh:mm:ss", Calendar.getInstance());
        return s.toString();
    }
    //针对配色调整动作按钮
    private void setupActionBar(){
        // Called only when actionbar_area exists, and it expects the back, share and save buttons
        // in it.
        View backBt = findViewById(R.id.actionbar_back_bt);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final View shareButton = findViewById(R.id.actionbar_share_bt);
        // Bound to the main thread at onCreate, so the delayed re-enable runs on the UI thread.
        final Handler handler=new Handler();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap=getShareBitmap();
                UMImage image=null;
                if(bitmap!=null){
                    image=new UMImage(BaseActivityGroup.this, BitMapUtils.Bitmap2Bytes(bitmap));
                }
                // Disables the button for 1000 ms, so repeat taps within one second are ignored.
                shareButton.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        shareButton.setClickable(true);
                    }
                },1000);//stop too much clicking
                // Below API 29 the share SDK panel opens with whatever image exists. From 29 up,
                // sharing happens only when a bitmap was supplied: the image file is exposed
                // through this FileProvider authority and sent as a JPEG ACTION_SEND to one fixed
                // external component inside a chooser.
                if(ValidationUtil.getSdkVersion()<29){
                    ShareLoginHelper.createShareAction(BaseActivityGroup.this).withMedia(image).open();
                }else if(image!=null){
                    Uri imageUri = FileProvider.getUriForFile(BaseActivityGroup.this, "com.miroren.bigchar2.ui.fileprovider", image.asFileImage());
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.setType("image/jpeg");
                    BaseActivityGroup.this.startActivity(Intent.createChooser(intent, "分享图片"));
                }
            }
        });
        //save action button
        final View saveButton = findViewById(R.id.actionbar_save_bt);
        // Starts hidden but keeps its listener, so a subclass that shows it gets the save flow.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name dialog is shown only when external storage is mounted; otherwise a
                // dialog asks for a storage card.
                boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                //保存时图片弹出命名对话框并在sd卡保存
                //判断SD卡存贮
                if (flag) {
                    SaveDialog saveDialog = new SaveDialog(BaseActivityGroup.this, new EditTextDialogListener() {
                        @Override
                        public void getDialogText(String string) {
                            try {
                                // The bitmap is read when the name is confirmed. A false save
                                // result gives a short toast, and an exception gives a long toast
                                // with its message.
                                Bitmap bitmap= getShareBitmap();
                                if(!BitMapUtils.saveImageUnCheckPermission(getApplicationContext(),string,bitmap)){
                                    Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "图片保存失败"+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                    });

                    saveDialog.show();
                } else {

                    // The empty OK listener makes this a notice only; the message is set after
                    // show().
                    OkDialog dialog = new OkDialog(BaseActivityGroup.this, new OnClickOkListener() {
                        @Override
                        public void onClickOk() {
                        }
                    });
                    dialog.show();
                    dialog.setMessage("请插入存储卡");
                }
            }
        });
        // Runs after all buttons are wired, so an override sees the complete bar.
        updateSettingButton();

    }
    //显示长toast
    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Hook for subclasses; null means no image for sharing or saving.
     */
    protected Bitmap getShareBitmap(){
        return null;
    }
    protected String getShareText(){//自定义文本
        return DESHelper.decrypt("");
    }
    /**
     * Hides the settings button when ads are disabled; it assumes actionbar_setting_bt is in the
     * layout.
     */
    protected void updateSettingButton(){//未开启广告时隐藏设置按钮
        if(!AdHelper.isAdEnabled()){
            View settingButton=findViewById(R.id.actionbar_setting_bt);
            settingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Banner slot passed to AdHelper; 0 by default.
     */
    protected int getAdPosition(){
        return 0;
    }

    /**
     * Releases the lock that onResume acquired; it does nothing when no lock was created.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
    private void scanMediaFile(String file) {
        try {
            // Requests a media-scanner pass for one path with no MIME type or callback, and
            // ignores any exception.
            MediaScannerConnection.scanFile(
                    this,
                    new String[]{file},
                    null,null);
        } catch ( Exception e) {
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Drops the screen-on lock whenever this screen leaves the foreground.
        releaseWakeLock();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen on the application object on every resume.
        LingLingApplication.setCurrentActivity(this);
        acquireWakeLock();
    }
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the window and the inflated layout
        // use it.
        SkinManager skinManager = new SkinManager(this);
        themeId = skinManager.getCurrentThemeRes();
        this.setTheme(themeId);
        super.onCreate(savedInstanceState);//create window firstly
        setContentView(R.layout.activity_singlepane_empty);
        TextView title=(TextView)findViewById(R.id.topbar_title);
        title.setText(getTitle());
        View actionarea=findViewById(R.id.actionbar_area);
        if(actionarea!=null){
            SharedPreferences settings = LingLingApplication.getInstance().getSharedPrefs();
            // "no_actionbar_mode" only hides the bar; its buttons are wired either way.
            boolean noActionMode = settings.getBoolean("no_actionbar_mode", false);
            if(noActionMode){
                actionarea.setVisibility(View.GONE);
            }else{
                actionarea.setVisibility(View.VISIBLE);
            }
            setupActionBar();
        }
        rootContainer=(LinearLayout)this.findViewById(R.id.root_container);
        View content=createContentView();
        rootContainer.addView(content);
        // Paints the content area black behind the subclass view.
        rootContainer.setBackgroundResource(R.color.black);
        setupAdLayout();
        // Created after the layout and before the first onResume, which then acquires it.
        createWakeLock();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //release unified banners
        if(null!=adLayout && adLayout.getChildCount()>0) {
            // Checks only the first child of the ad container and destroys it when it is a unified
            // banner.
            View adView = adLayout.getChildAt(0);
            if (adView instanceof UnifiedBannerView) {
                ((UnifiedBannerView) adView).destroy();
            }
        }
    }
}
