/*
 * Shows and saves the notification settings of a screen that has one general group and seven named
 * groups (qxc, plw, 3d, dlt, ssq, qlc, lhc), each a set of mutually exclusive rows with check
 * images. Each group's choice is a single int in the default SharedPreferences under keys such as
 * "qxc_number_notification". onCreate binds all views, then reads every key and draws the matching
 * check marks. RowClickListener maps a tapped row's id to a value, redraws that group's checks and
 * writes the value back. onResume rechecks whether the app's notifications are enabled at system
 * level and shows or clears a red hint.
 */
package com.miroren.bigchar2.ui.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.common.util.PermissionUtils;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.umeng.comm.core.utils.DESHelper;

public class MoreKaijiangActivity extends BaseActivity2 {

    /**
     * ImageView fields are check marks that switch between more_check_on and more_check_off;
     * TableRow fields are the clickable rows. All are assigned in bindViews, so they stay null
     * until onCreate has run it, and any update*Checks call before that would throw a
     * NullPointerException.
     */
    private ImageView threeDNoSoundCheck;
    private ImageView ssqDefaultToneCheck;
    private ImageView notNotifCheck;
    private ImageView rubberCheck;
    private ImageView soundCheck;
    private ImageView directCheck;

    /**
     * These three rows, and the others listed further down, get their listeners in bindViews; the
     * field order here does not follow the screen's layout.
     */
    private TableRow dltDefaultToneRow;
    private TableRow threeDDefaultToneRow;
    private TableRow qlcDefaultToneRow;

    private ImageView qxcNoNotifCheck;
    private ImageView qxcVoiceCheck;
    private ImageView qxcDefaultToneCheck;
    private ImageView qxcNoSoundCheck;

    private ImageView plwNoNotifCheck;
    private ImageView plwVoiceCheck;
    private ImageView plwDefaultToneCheck;
    private ImageView plwNoSoundCheck;

    private ImageView threeDNoNotifCheck;
    private ImageView threeDDefaultToneCheck;

    private ImageView dltNoNotifCheck;
    private ImageView dltDefaultToneCheck;
    private ImageView dltNoSoundCheck;
    private TableRow dltNoSoundRow;
    private TableRow threeDNoSoundRow;
    private TableRow qlcNoSoundRow;
    private ImageView ssqNoSoundCheck;
    private TableRow ssqNoSoundRow;
    private TableRow ssqDefaultToneRow;
    private TableRow ssqNoNotifRow;
    private TableRow dltNoNotifRow;
    private ImageView lhcNoNotifCheck;

    private TableRow lhcNoSoundRow;
    private ImageView lhcDefaultToneCheck;
    private ImageView lhcNoSoundCheck;
    private TableRow lhcDefaultToneRow;
    private TableRow lhcNoNotifRow;
    private ImageView ssqNoNotifCheck;
    private ImageView qlcNoSoundCheck;
    private ImageView qlcDefaultToneCheck;
    private TableRow qlcNoNotifRow;
    private ImageView qlcNoNotifCheck;
    private TableRow threeDNoNotifRow;

    private TableRow rubberRow;
    private TableRow soundRow;
    private TableRow directRow;
    private TableRow qxcNoNotifRow;
    private TableRow qxcVoiceRow;
    private TableRow qxcDefaultToneRow;
    private TableRow qxcNoSoundRow;

    private TableRow plwNoNotifRow;
    private TableRow plwVoiceRow;
    private TableRow plwDefaultToneRow;
    private TableRow plwNoSoundRow;
    private TableRow notNotifRow;
    private TableRow systemNotifRow;
    /**
     * Default SharedPreferences of the application context, set in onCreate before bindViews and
     * loadNotificationSettings; every read and write on this screen goes through it.
     */
    private SharedPreferences prefs;

    /**
     * Brings every check group in line with stored values. Each key falls back to its own default
     * when absent, so a first visit still shows one check per group.
     */
    private void loadNotificationSettings() {
        updateSystemNotifHint();
        // The general group defaults to 1, which turns on the rubber row.
        updateNotifChecks(prefs.getInt("number_notification", 1));
        updateQxcChecks(prefs.getInt("qxc_number_notification", 1));
        // plw defaults to 2, its default-tone row, while qxc above defaults to 1, its voice row.
        updatePlwChecks(prefs.getInt("plw_number_notification", 2));
        // For example, on a fresh install "3d_number_notification" is absent, getInt returns 0,
        // and updateThreeDChecks(0) turns on only the 3d no-notification check.
        updateThreeDChecks(prefs.getInt("3d_number_notification", 0));
        updateDltChecks(prefs.getInt("dlt_number_notification", 0));
        updateSsqChecks(prefs.getInt("ssq_number_notification", 0));
        updateQlcChecks(prefs.getInt("qlc_number_notification", 0));
        updateLhcChecks(prefs.getInt("lhc_number_notification", 0));
    }

    /**
     * Draws the lhc group's three checks so exactly one is on: 0 no notification, 2 default tone,
     * 3 no sound. There is no case for 1 or any other value, so such a value leaves all three
     * images as they were.
     */
    private void updateLhcChecks(int val) {
        switch (val) {
            case 0:
                lhcNoNotifCheck.setImageResource(R.drawable.more_check_on);
                lhcDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                lhcNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                lhcNoNotifCheck.setImageResource(R.drawable.more_check_off);
                lhcDefaultToneCheck.setImageResource(R.drawable.more_check_on);
                lhcNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                lhcNoNotifCheck.setImageResource(R.drawable.more_check_off);
                lhcDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                lhcNoSoundCheck.setImageResource(R.drawable.more_check_on);
                break;
        }

    }

    /**
     * Same 0/2/3 scheme as updateLhcChecks, applied to the qlc group's check images.
     */
    private void updateQlcChecks(int val) {
        switch (val) {
            case 0:
                qlcNoNotifCheck.setImageResource(R.drawable.more_check_on);
                qlcDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                qlcNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                qlcNoNotifCheck.setImageResource(R.drawable.more_check_off);
                qlcDefaultToneCheck.setImageResource(R.drawable.more_check_on);
                qlcNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                qlcNoNotifCheck.setImageResource(R.drawable.more_check_off);
                qlcDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                qlcNoSoundCheck.setImageResource(R.drawable.more_check_on);
                break;

        }
    }

    /**
     * Same 0/2/3 scheme as updateLhcChecks, applied to the ssq group's check images.
     */
    private void updateSsqChecks(int val) {
        switch (val) {
            case 0:
                ssqNoNotifCheck.setImageResource(R.drawable.more_check_on);
                ssqDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                ssqNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                ssqNoNotifCheck.setImageResource(R.drawable.more_check_off);
                ssqDefaultToneCheck.setImageResource(R.drawable.more_check_on);
                ssqNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                ssqNoNotifCheck.setImageResource(R.drawable.more_check_off);
                ssqDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                ssqNoSoundCheck.setImageResource(R.drawable.more_check_on);
                break;

        }
    }

    /**
     * Same 0/2/3 scheme as updateLhcChecks, applied to the dlt group's check images.
     */
    private void updateDltChecks(int val) {
        switch (val) {
            case 0:
                dltNoNotifCheck.setImageResource(R.drawable.more_check_on);
                dltDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                dltNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                dltNoNotifCheck.setImageResource(R.drawable.more_check_off);
                dltDefaultToneCheck.setImageResource(R.drawable.more_check_on);
                dltNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                dltNoNotifCheck.setImageResource(R.drawable.more_check_off);
                dltDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                dltNoSoundCheck.setImageResource(R.drawable.more_check_on);
                break;

        }
    }

    /**
     * Same 0/2/3 scheme as updateLhcChecks, applied to the 3d group's check images; the stored
     * default of 0 selects the first case.
     */
    private void updateThreeDChecks(int val) {
        switch (val) {
            case 0:
                threeDNoNotifCheck.setImageResource(R.drawable.more_check_on);
                threeDDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                threeDNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                threeDNoNotifCheck.setImageResource(R.drawable.more_check_off);
                threeDDefaultToneCheck.setImageResource(R.drawable.more_check_on);
                threeDNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                threeDNoNotifCheck.setImageResource(R.drawable.more_check_off);
                threeDDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                threeDNoSoundCheck.setImageResource(R.drawable.more_check_on);
                break;

        }
    }

    /**
     * Looks the hint TextView up on every call instead of caching it in a field, which is why it
     * can run from both loadNotificationSettings and onResume.
     */
    private void updateSystemNotifHint() {
        TextView hintView = findViewById(R.id.more_systemnotif_setting_row_textview);

        // NotificationManagerCompat reports the app-wide switch the user controls in system
        // settings, not any per-group value stored by this screen.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // The hint is a prefix from DESHelper.decrypt followed by a fixed prompt to tap and
            // enable notifications, drawn in red.
            hintView.setText(DESHelper.decrypt("") + "通知被系统屏蔽，点击去打开");
            hintView.setTextColor(Color.RED);
        } else {
            // When notifications are enabled the text is emptied but the color is left as is, so a
            // later disabled state sets red again anyway.
            hintView.setText("");
        }
    }

    /**
     * Draws the plw group's four checks with one on: 0 no notification, 1 voice, 2 default tone, 3
     * no sound. Values outside 0..3 change nothing.
     */
    private void updatePlwChecks(int val) {
        switch (val) {
            case 0:
                plwNoNotifCheck.setImageResource(R.drawable.more_check_on);
                plwVoiceCheck.setImageResource(R.drawable.more_check_off);
                plwDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                plwNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 1:
                plwNoNotifCheck.setImageResource(R.drawable.more_check_off);
                plwVoiceCheck.setImageResource(R.drawable.more_check_on);
                plwDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                plwNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                plwNoNotifCheck.setImageResource(R.drawable.more_check_off);
                plwVoiceCheck.setImageResource(R.drawable.more_check_off);
                plwDefaultToneCheck.setImageResource(R.drawable.more_check_on);
                plwNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                plwNoNotifCheck.setImageResource(R.drawable.more_check_off);
                plwVoiceCheck.setImageResource(R.drawable.more_check_off);
                plwDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                plwNoSoundCheck.setImageResource(R.drawable.more_check_on);
                break;

        }
    }

    /**
     * Same four-value scheme as updatePlwChecks, applied to the qxc group, which also has a voice
     * row.
     */
    private void updateQxcChecks(int val) {
        switch (val) {
            case 0:
                qxcNoNotifCheck.setImageResource(R.drawable.more_check_on);
                qxcVoiceCheck.setImageResource(R.drawable.more_check_off);
                qxcDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                qxcNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 1:
                qxcNoNotifCheck.setImageResource(R.drawable.more_check_off);
                qxcVoiceCheck.setImageResource(R.drawable.more_check_on);
                qxcDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                qxcNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                qxcNoNotifCheck.setImageResource(R.drawable.more_check_off);
                qxcVoiceCheck.setImageResource(R.drawable.more_check_off);
                qxcDefaultToneCheck.setImageResource(R.drawable.more_check_on);
                qxcNoSoundCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                qxcNoNotifCheck.setImageResource(R.drawable.more_check_off);
                qxcVoiceCheck.setImageResource(R.drawable.more_check_off);
                qxcDefaultToneCheck.setImageResource(R.drawable.more_check_off);
                qxcNoSoundCheck.setImageResource(R.drawable.more_check_on);
                break;
        }
    }

    /**
     * Draws the general group's checks: 0 not-notify, 1 rubber, 2 sound, 3 direct. Its value is
     * stored under "number_notification" without a group prefix.
     */
    private void updateNotifChecks(int val) {
        switch (val) {
            case 0:
                notNotifCheck.setImageResource(R.drawable.more_check_on);
                rubberCheck.setImageResource(R.drawable.more_check_off);
                soundCheck.setImageResource(R.drawable.more_check_off);
                directCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 1:
                notNotifCheck.setImageResource(R.drawable.more_check_off);
                rubberCheck.setImageResource(R.drawable.more_check_on);
                soundCheck.setImageResource(R.drawable.more_check_off);
                directCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 2:
                notNotifCheck.setImageResource(R.drawable.more_check_off);
                rubberCheck.setImageResource(R.drawable.more_check_off);
                soundCheck.setImageResource(R.drawable.more_check_on);
                directCheck.setImageResource(R.drawable.more_check_off);
                break;
            case 3:
                notNotifCheck.setImageResource(R.drawable.more_check_off);
                rubberCheck.setImageResource(R.drawable.more_check_off);
                soundCheck.setImageResource(R.drawable.more_check_off);
                directCheck.setImageResource(R.drawable.more_check_on);
                break;

        }

    }

    /**
     * Sets the title and group headings, then looks up every row and check image and stores them
     * in fields. Rows get a listener; check images only get painted later by the update methods.
     * Must run after the content view exists and before any update*Checks call.
     */
    public void bindViews() {
        // Headings are built by joining DESHelper.decrypt results with fixed text; the general
        // heading and the rubber row label further down follow the same pattern.
        setTopbarTitle(DESHelper.decrypt("") + "通知设置");
        ((TextView) findViewById(R.id.kj_notify_general)).setText("通用" + DESHelper.decrypt("") + "消息设置");
        ((TextView) findViewById(R.id.kj_notify_qxc)).setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "消息设置");
        ((TextView) findViewById(R.id.kj_notify_plw)).setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "消息设置");
        ((TextView) findViewById(R.id.kj_notify_dlt)).setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "消息设置");
        ((TextView) findViewById(R.id.kj_notify_3d)).setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "消息设置");

        ((TextView) findViewById(R.id.kj_notify_ssq)).setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "消息设置");
        ((TextView) findViewById(R.id.kj_notify_qlc)).setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "消息设置");
        ((TextView) findViewById(R.id.kj_notify_lhc)).setText(DESHelper.decrypt("") + DESHelper.decrypt("") + "消息设置");

        ((TextView) findViewById(R.id.more_lotteryNumbers_notification_rubber_tv)).setText(DESHelper.decrypt("") + "查看");

        // The system-notification row has no check image; its click opens the platform's
        // notification settings instead of storing a value.
        systemNotifRow = findViewById(R.id.more_systemnotif_setting_row);
        // Every row gets its own RowClickListener instance; the listener holds no state and tells
        // rows apart only by view id.
        systemNotifRow.setOnClickListener(new RowClickListener());

        // The four general rows map to values 0..3 in RowClickListener in this top-to-bottom
        // order.
        notNotifRow = findViewById(R.id.more_lotteryNumbers_notification_notnotif_row);
        notNotifRow.setOnClickListener(new RowClickListener());

        rubberRow = findViewById(R.id.more_lotteryNumbers_notification_rubber_row);
        rubberRow.setOnClickListener(new RowClickListener());

        soundRow = findViewById(R.id.more_lotteryNumbers_notification_sound_row);
        soundRow.setOnClickListener(new RowClickListener());

        directRow = findViewById(R.id.more_lotteryNumbers_notification_direct_row);
        directRow.setOnClickListener(new RowClickListener());

        // qxc and plw rows come in fours, including a voice ("yuyin") row for value 1.
        qxcNoNotifRow =
                (TableRow) findViewById(R.id.more_no_notif_qxc_row);
        qxcNoNotifRow.setOnClickListener(new RowClickListener());

        qxcVoiceRow =
                (TableRow) findViewById(R.id.more_yuyin_notif_qxc_row);
        qxcVoiceRow.setOnClickListener(new RowClickListener());

        qxcDefaultToneRow =
                (TableRow) findViewById(R.id.more_defaulttone_notif_qxc_row);
        qxcDefaultToneRow.setOnClickListener(new RowClickListener());

        qxcNoSoundRow =
                (TableRow) findViewById(R.id.more_nosound_notif_qxc_row);
        qxcNoSoundRow.setOnClickListener(new RowClickListener());

        plwNoNotifRow =
                (TableRow) findViewById(R.id.more_no_notif_plw_row);
        plwNoNotifRow.setOnClickListener(new RowClickListener());

        plwVoiceRow =
                (TableRow) findViewById(R.id.more_yuyin_notif_plw_row);
        plwVoiceRow.setOnClickListener(new RowClickListener());

        plwDefaultToneRow =
                (TableRow) findViewById(R.id.more_defaulttone_notif_plw_row);
        plwDefaultToneRow.setOnClickListener(new RowClickListener());

        plwNoSoundRow =
                (TableRow) findViewById(R.id.more_nosound_notif_plw_row);
        plwNoSoundRow.setOnClickListener(new RowClickListener());

        // From 3d on, each group has only three rows and no voice row, which is why their update
        // methods skip value 1.
        threeDNoNotifRow =
                findViewById(R.id.more_no_notif_3d_row);
        threeDNoNotifRow.setOnClickListener(new RowClickListener());

        threeDDefaultToneRow =
                findViewById(R.id.more_defaulttone_notif_3d_row);
        threeDDefaultToneRow.setOnClickListener(new RowClickListener());

        threeDNoSoundRow =
                findViewById(R.id.more_nosound_notif_3d_row);
        threeDNoSoundRow.setOnClickListener(new RowClickListener());

        dltNoNotifRow =
                findViewById(R.id.more_no_notif_dlt_row);
        dltNoNotifRow.setOnClickListener(new RowClickListener());

        dltDefaultToneRow =
                findViewById(R.id.more_defaulttone_notif_dlt_row);
        dltDefaultToneRow.setOnClickListener(new RowClickListener());

        dltNoSoundRow =
                findViewById(R.id.more_nosound_notif_dlt_row);
        dltNoSoundRow.setOnClickListener(new RowClickListener());

        ssqNoNotifRow =
                findViewById(R.id.more_no_notif_ssq_row);
        ssqNoNotifRow.setOnClickListener(new RowClickListener());

        ssqDefaultToneRow =
                findViewById(R.id.more_defaulttone_notif_ssq_row);
        ssqDefaultToneRow.setOnClickListener(new RowClickListener());

        ssqNoSoundRow =
                findViewById(R.id.more_nosound_notif_ssq_row);
        ssqNoSoundRow.setOnClickListener(new RowClickListener());

        qlcNoNotifRow =
                findViewById(R.id.more_no_notif_qlc_row);
        qlcNoNotifRow.setOnClickListener(new RowClickListener());

        qlcDefaultToneRow =
                findViewById(R.id.more_defaulttone_notif_qlc_row);
        qlcDefaultToneRow.setOnClickListener(new RowClickListener());

        qlcNoSoundRow =
                findViewById(R.id.more_nosound_notif_qlc_row);
        qlcNoSoundRow.setOnClickListener(new RowClickListener());

        lhcNoNotifRow =
                findViewById(R.id.more_no_notif_lhc_row);
        lhcNoNotifRow.setOnClickListener(new RowClickListener());

        lhcDefaultToneRow =
                findViewById(R.id.more_defaulttone_notif_lhc_row);
        lhcDefaultToneRow.setOnClickListener(new RowClickListener());

        lhcNoSoundRow =
                findViewById(R.id.more_nosound_notif_lhc_row);
        lhcNoSoundRow.setOnClickListener(new RowClickListener());

        // Check images are looked up after all rows; the update methods below reach them only
        // through these fields.
        notNotifCheck = findViewById(R.id.more_lotteryNumbers_notification_notnotif_check_img);
        rubberCheck = findViewById(R.id.more_lotteryNumbers_notification_rubber_check_img);
        soundCheck = findViewById(R.id.more_lotteryNumbers_notification_sound_check_img);
        directCheck = findViewById(R.id.more_lotteryNumbers_notification_direct_check_img);

        qxcNoNotifCheck = findViewById(R.id.more_no_notif_qxc_check_img);
        qxcVoiceCheck = findViewById(R.id.more_yuyin_notif_qxc_check_img);
        qxcDefaultToneCheck = findViewById(R.id.more_defaulttone_notif_qxc_check_img);
        qxcNoSoundCheck = findViewById(R.id.more_nosound_notif_qxc_check_img);

        plwNoNotifCheck = findViewById(R.id.more_no_notif_plw_check_img);
        plwVoiceCheck = findViewById(R.id.more_yuyin_notif_plw_check_img);
        plwDefaultToneCheck = findViewById(R.id.more_defaulttone_notif_plw_check_img);
        plwNoSoundCheck = findViewById(R.id.more_nosound_notif_plw_check_img);

        threeDNoNotifCheck = findViewById(R.id.more_no_notif_3d_check_img);
        threeDDefaultToneCheck = findViewById(R.id.more_defaulttone_notif_3d_check_img);
        threeDNoSoundCheck = findViewById(R.id.more_nosound_notif_3d_check_img);

        dltNoNotifCheck = findViewById(R.id.more_no_notif_dlt_check_img);
        dltDefaultToneCheck = findViewById(R.id.more_defaulttone_notif_dlt_check_img);
        dltNoSoundCheck = findViewById(R.id.more_nosound_notif_dlt_check_img);

        ssqNoNotifCheck = findViewById(R.id.more_no_notif_ssq_check_img);
        ssqDefaultToneCheck = findViewById(R.id.more_defaulttone_notif_ssq_check_img);
        ssqNoSoundCheck = findViewById(R.id.more_nosound_notif_ssq_check_img);

        qlcNoNotifCheck = findViewById(R.id.more_no_notif_qlc_check_img);
        qlcDefaultToneCheck = findViewById(R.id.more_defaulttone_notif_qlc_check_img);
        qlcNoSoundCheck = findViewById(R.id.more_nosound_notif_qlc_check_img);

        lhcNoNotifCheck = findViewById(R.id.more_no_notif_lhc_check_img);
        lhcDefaultToneCheck = findViewById(R.id.more_defaulttone_notif_lhc_check_img);
        lhcNoSoundCheck = findViewById(R.id.more_nosound_notif_lhc_check_img);
    }

    /**
     * Starts the given activity class from this screen, attaching pBundle as extras only when it
     * is non-null.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * Title for the share action offered by BaseActivity2, taken from a ShareLoginHelper constant.
     */
    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.SETTING_FOLDER;
    }

    /**
     * Renders the contentLayout view into a new bitmap for sharing. RGB_565 uses two bytes per
     * pixel and has no alpha channel, so transparent areas come out opaque.
     */
    @Override
    protected Bitmap getShareBitmap() {
        View v = findViewById(R.id.contentLayout);
        // Width and height come from the current layout; if the view has not been laid out yet
        // they are 0 and Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        // The watermark is drawn after v.draw so it lies on top of the captured content.
        BitMapUtils.drawWatermark(canvas);
        return bitmap;
    }

    /**
     * Share text is the activity's title passed through ShareLoginHelper.prefixWithBase.
     */
    @Override
    protected String getShareText() {
        return ShareLoginHelper.prefixWithBase(getTitle().toString());
    }

    /**
     * Runs the base logic first, then hides the share and setting buttons, so they stay hidden
     * whatever the base class set.
     */
    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
        findViewById(R.id.actionbar_setting_bt).setVisibility(View.GONE);
    }

    /**
     * Inflates the screen layout with no parent, so layout parameters on the root element are not
     * applied at inflate time; the view is returned to BaseActivity2.
     */
    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.more_kaijiang, null);
    }

    /**
     * Order matters: super.onCreate sets up the content, prefs must be set before
     * loadNotificationSettings reads it, and bindViews must fill the fields before the update
     * methods draw on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using the application instance yields the same default preferences file as the activity
        // context would.
        prefs = PreferenceManager.getDefaultSharedPreferences(
                LingLingApplication.getInstance());
        bindViews();
        loadNotificationSettings();
    }

    /**
     * Adds nothing to the base behavior.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-runs only the system hint, so returning from the notification settings opened by the
     * system row shows the new state; stored group choices cannot change while away and are not
     * reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSystemNotifHint();
    }

    /**
     * Routes a click by view id. Each branch redraws the group's checks first, then writes the
     * matching value, so the screen and the stored value agree after every tap. An id that matches
     * no branch does nothing.
     */
    public class RowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.more_systemnotif_setting_row) {
                // Hands off to PermissionUtils; the hint is refreshed later by onResume, not here.
                PermissionUtils.openNotificationSettings(MoreKaijiangActivity.this);
            } else if (id == R.id.more_lotteryNumbers_notification_notnotif_row) {
                updateNotifChecks(0);
                // The general group writes through an inline editor, doing the same as
                // saveIntPreference.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("number_notification", 0);
                editor.commit();
            } else if (id == R.id.more_lotteryNumbers_notification_rubber_row) {
                updateNotifChecks(1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("number_notification", 1);
                editor.commit();
            } else if (id == R.id.more_lotteryNumbers_notification_sound_row) {
                updateNotifChecks(2);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("number_notification", 2);
                editor.commit();
            } else if (id == R.id.more_lotteryNumbers_notification_direct_row) {
                updateNotifChecks(3);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("number_notification", 3);
                editor.commit();

            } else if (id == R.id.more_no_notif_qxc_row) {
                // For example, tapping the qxc voice row below calls updateQxcChecks(1) and stores
                // 1 under "qxc_number_notification", which loadNotificationSettings reads back on
                // the next visit.
                updateQxcChecks(0);
                saveIntPreference("qxc_number_notification", 0);

            } else if (id == R.id.more_yuyin_notif_qxc_row) {
                updateQxcChecks(1);
                saveIntPreference("qxc_number_notification", 1);

            } else if (id == R.id.more_defaulttone_notif_qxc_row) {
                updateQxcChecks(2);
                saveIntPreference("qxc_number_notification", 2);

            } else if (id == R.id.more_nosound_notif_qxc_row) {
                updateQxcChecks(3);
                saveIntPreference("qxc_number_notification", 3);

            } else if (id == R.id.more_no_notif_plw_row) {
                updatePlwChecks(0);
                saveIntPreference("plw_number_notification", 0);

            } else if (id == R.id.more_yuyin_notif_plw_row) {
                updatePlwChecks(1);
                saveIntPreference("plw_number_notification", 1);

            } else if (id == R.id.more_defaulttone_notif_plw_row) {
                updatePlwChecks(2);
                saveIntPreference("plw_number_notification", 2);
            } else if (id == R.id.more_nosound_notif_plw_row) {
                updatePlwChecks(3);
                saveIntPreference("plw_number_notification", 3);

            } else if (id == R.id.more_no_notif_3d_row) {
                // The 3d, dlt, ssq, qlc and lhc groups only ever store 0, 2 or 3 from this
                // listener, matching the cases their update methods handle.
                updateThreeDChecks(0);
                saveIntPreference("3d_number_notification", 0);

            } else if (id == R.id.more_defaulttone_notif_3d_row) {
                updateThreeDChecks(2);
                saveIntPreference("3d_number_notification", 2);
            } else if (id == R.id.more_nosound_notif_3d_row) {
                updateThreeDChecks(3);
                saveIntPreference("3d_number_notification", 3);

            } else if (id == R.id.more_no_notif_dlt_row) {
                updateDltChecks(0);
                saveIntPreference("dlt_number_notification", 0);

            } else if (id == R.id.more_defaulttone_notif_dlt_row) {
                updateDltChecks(2);
                saveIntPreference("dlt_number_notification", 2);
            } else if (id == R.id.more_nosound_notif_dlt_row) {
                updateDltChecks(3);
                saveIntPreference("dlt_number_notification", 3);

            } else if (id == R.id.more_no_notif_ssq_row) {
                updateSsqChecks(0);
                saveIntPreference("ssq_number_notification", 0);

            } else if (id == R.id.more_defaulttone_notif_ssq_row) {
                updateSsqChecks(2);
                saveIntPreference("ssq_number_notification", 2);
            } else if (id == R.id.more_nosound_notif_ssq_row) {
                updateSsqChecks(3);
                saveIntPreference("ssq_number_notification", 3);

            } else if (id == R.id.more_no_notif_qlc_row) {
                updateQlcChecks(0);
                saveIntPreference("qlc_number_notification", 0);

            } else if (id == R.id.more_defaulttone_notif_qlc_row) {
                updateQlcChecks(2);
                saveIntPreference("qlc_number_notification", 2);
            } else if (id == R.id.more_nosound_notif_qlc_row) {
                updateQlcChecks(3);
                saveIntPreference("qlc_number_notification", 3);

            } else if (id == R.id.more_no_notif_lhc_row) {
                updateLhcChecks(0);
                saveIntPreference("lhc_number_notification", 0);

            } else if (id == R.id.more_defaulttone_notif_lhc_row) {
                updateLhcChecks(2);
                saveIntPreference("lhc_number_notification", 2);
            } else if (id == R.id.more_nosound_notif_lhc_row) {
                updateLhcChecks(3);
                saveIntPreference("lhc_number_notification", 3);
            }
        }
    }

    /**
     * Writes one int key with commit, which writes to disk synchronously on the calling thread
     * (here the UI thread) before returning; the success flag it returns is discarded.
     */
    private void saveIntPreference(String k, int v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(k, v);
        editor.commit();
    }

}
