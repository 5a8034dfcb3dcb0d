/*
 * Drives the settings screens through their rows and checks the results in the default shared
 * preferences, the number database, started activities and a local broadcast. Each assertion reads
 * a preference with a default that differs from the expected value, so a pass proves the click
 * wrote it. The update test seeds ConfigManager with a version one above the installed one and
 * listens for the "update" broadcast the check screen sends.
 */
package com.miroren.bigchar2.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.CommonUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /**
     * Default shared preferences of the Robolectric application, fetched fresh before each test;
     * the screens under test write their choices here.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the next pending start from the activity's shadow, which also removes it, so
     * consecutive calls see consecutive starts.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsStoreSoundAndMessageChoicesClearCacheAndOpenSubscreens() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        activity.findViewById(R.id.more_sound_hainannese_row).performClick();
        // The default of 1 differs from the expected 2, so this only passes if the click stored
        // the new sound choice.
        assertEquals(2, prefs.getInt("sound_setting", 1));
        assertEquals(AppPrefKeys.SOUND_NEW_NUMBERS_HN, prefs.getString("lottery_notification_sound", null));

        activity.findViewById(R.id.more_notification_papermsgnotnotif_row).performClick();
        // A default of true means false can only come from the click turning the message
        // notification off.
        assertFalse(prefs.getBoolean("notifpapermsg", true));
        activity.findViewById(R.id.more_system_notification_row).performClick();
        assertFalse(prefs.getBoolean("notifsystemmsg", true));

        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        // Stores one draw first so the empty list after clearing shows the cache row deleted
        // stored numbers.
        dao.replaceNumber(1, "2026001", "1,2,3,4,5,6,7", "2026-01-01", "1");
        activity.findViewById(R.id.more_generalop_clear_cache_row).performClick();
        // Clearing asks for confirmation; the positive button of the latest dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dialog's button handling and any work it posted before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dao.listByLottery(1, 0, 10).isEmpty());

        activity.findViewById(R.id.more_client_about_row).performClick();
        assertEquals(AboutActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.more_client_version_row).performClick();
        assertEquals(OnlineUpdateActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.more_notification_kaijiang_row).performClick();
        assertEquals(MoreKaijiangActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void drawNotificationChoicesAreStoredPerLottery() {
        MoreKaijiangActivity activity = Robolectric.buildActivity(MoreKaijiangActivity.class).setup().get();
        activity.findViewById(R.id.more_lotteryNumbers_notification_direct_row).performClick();
        activity.findViewById(R.id.more_nosound_notif_qxc_row).performClick();
        activity.findViewById(R.id.more_defaulttone_notif_lhc_row).performClick();
        // Each lottery has its own key; the defaults given here (1, 1, 0) differ from the expected
        // values, so each assertion proves its own row was stored.
        assertEquals(3, prefs.getInt("number_notification", 1));
        assertEquals(3, prefs.getInt("qxc_number_notification", 1));
        assertEquals(2, prefs.getInt("lhc_number_notification", 0));
    }

    @Test
    public void updateCheckAnnouncesANewerVersionFromTheRemoteConfig() {
        // ConfigManager must be initialised with the preferences before values can be put into it.
        ConfigManager.getInstance().init("test", prefs);
        // The config's version is the installed version code plus one, so the check must see it as
        // newer and announce it with the config's versionShort and installUrl.
        ConfigManager.getInstance().putString("updatesetting2", "{\"changelog\":\"c\",\"version\":"
                + (OnlineUpdateActivity.getVersionCode(RuntimeEnvironment.getApplication()) + 1)
                + ",\"installUrl\":\"http://127.0.0.1/app.apk\",\"versionShort\":\"9.9\"}");
        List<Intent> received = new ArrayList<>();
        // Registered before the screen starts so no broadcast sent during the check is missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("update"));

        OnlineUpdateActivity activity = Robolectric.buildActivity(OnlineUpdateActivity.class).setup().get();
        activity.findViewById(R.id.setting_update_check).performClick();
        // The check's result reaches the receiver only after the main looper runs what was posted
        // to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("9.9", received.get(0).getStringExtra("apkVersionShort"));
        assertEquals("http://127.0.0.1/app.apk", received.get(0).getStringExtra("apkUrl"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is a fixed prefix followed by the version name the app reports.
        assertEquals("当前版本：android 客户端" + CommonUtils2.getAppVersionName(),
                ((TextView) activity.findViewById(R.id.version_info)).getText().toString());
    }
}
