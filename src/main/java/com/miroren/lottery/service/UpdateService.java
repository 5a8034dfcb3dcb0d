/*
 * Runs as a short-lived foreground service, woken by an AlarmManager alarm, that checks for new
 * draw results. Each start command is posted to a background HandlerThread. There the service
 * decides whether today's draw is due, fetches it through LotteryInfoFacadeImpl if so, arms the
 * next alarm aimed at itself and then stops. Draw days are Sunday, Tuesday and Friday, and the due
 * time is TimeConfig.lotteryOpenTime plus 15 minutes. When the is_disconnect_exit preference is
 * set, no next alarm is armed and the chain ends.
 */
package com.miroren.lottery.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.miroren.bigchar2.imbroadcast.LotteryNumberNotifier;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.util.TimeConfig;
import com.miroren.lottery.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.utils.Log;

import java.util.Calendar;
import java.util.List;

public class UpdateService extends Service {
	
	private Looper looper;
    private ServiceHandler handler;
    private LotteryInfoFacadeImpl lotteryFacade;

    /**
     * From 23:59 on, computeNextAlarmTime always moves the alarm to the next day.
     */
    public static final int UPDATE_HOUR = 23;
    public static final int UPDATE_MINUTE = 59;
    private static final String THREAD_NAME = "com.miroren.lottery.service.UpdateService";

    public UpdateService() {
    }

    /**
     * Rebuilds the same PendingIntent as scheduleNextAlarm (request code 0, same intent and flags)
     * so AlarmManager can match and cancel the pending alarm. From Android 12, a
     * foreground-service PendingIntent with FLAG_IMMUTABLE is used, since that release requires a
     * mutability flag.
     */
    public static void cancelAlarm() {
        Intent i = new Intent(LingLingApplication.getInstance(), UpdateService.class);
        PendingIntent pi = null;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getForegroundService(LingLingApplication.getInstance(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getService(LingLingApplication.getInstance(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        ((AlarmManager) LingLingApplication.getInstance().getSystemService(Context.ALARM_SERVICE)).cancel(pi);
    }

    /**
     * Decides whether to fetch now, then arms the next alarm. A fetch happens only on a draw day,
     * at or after the due time, when the numbers_update_time_qxc stamp is not from today and the
     * network is up. numbersUpdated then tells computeNextAlarmTime whether today is finished. It
     * is true after a fetch that returned exactly one draw, after a check already made today, or
     * on a non-draw day.
     */
    private void scheduleNextAlarm() {
        boolean skipToday = true;
        boolean justTimeoutLottery;
        boolean notLotteryDay;
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(System.currentTimeMillis());
        int weekDay = dateTime.get(Calendar.DAY_OF_WEEK);
        if (weekDay != Calendar.SUNDAY && weekDay != Calendar.TUESDAY && weekDay != Calendar.FRIDAY) {
            justTimeoutLottery = false;
            notLotteryDay = true;
        } else {
            justTimeoutLottery = true;
            notLotteryDay = false;
        }
        String[] times = TimeConfig.lotteryOpenTime.split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]) + 15;//稍微延长15分钟
        // Before the due time on a draw day, the result is not expected yet, so no fetch is tried.
        if (dateTime.get(Calendar.HOUR_OF_DAY) < hour || (dateTime.get(Calendar.HOUR_OF_DAY) == hour && dateTime.get(Calendar.MINUTE) < minute)) {
            justTimeoutLottery = false;
        }
        if (justTimeoutLottery) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
            long lastCheckTimeMillis = sp.getLong("numbers_update_time_qxc", 0);
            Calendar lastCheckTime = Calendar.getInstance();
            lastCheckTime.setTimeInMillis(lastCheckTimeMillis);
            // A stamp from the same calendar day means today's draw was already checked. skipToday
            // stays true, so the next alarm moves to tomorrow.
            if (lastCheckTime.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR) && lastCheckTime.get(Calendar.MONTH) == dateTime.get(Calendar.MONTH) && lastCheckTime.get(Calendar.DAY_OF_MONTH) == dateTime.get(Calendar.DAY_OF_MONTH)) {
                //今天已经更新过
                justTimeoutLottery = false;
            } else {
                skipToday = notLotteryDay;
            }
        } else {
            skipToday = notLotteryDay;
        }
        // The && binds before the ternary. The fetch runs only when the due-time test and the
        // network check both pass; otherwise skipToday is used.
        boolean numbersUpdated = justTimeoutLottery && NetworkUtil.isNetworkAvailable(UpdateService.this) ? updateNumbersAndNotify() : skipToday;
        Intent i = new Intent(LingLingApplication.getInstance(), UpdateService.class);
        PendingIntent pi = null;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getForegroundService(LingLingApplication.getInstance(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getService(LingLingApplication.getInstance(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        ((AlarmManager) LingLingApplication.getInstance().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, computeNextAlarmTime(numbersUpdated), pi);
    }

    /**
     * Picks the next wake-up time. It moves to tomorrow when today is done, when it is 23:59 or
     * later, or when today is not a draw day. Otherwise, before the due time it picks today at the
     * due minute plus 0–179 s. Within the due hour or the next, it picks now plus 0–119 s so the
     * fetch retries quickly, and later than that, now plus 5 minutes.
     */
    private long computeNextAlarmTime(boolean numbersUpdated) {
        boolean justTimeoutLottery = false;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        if (numbersUpdated || (now.get(Calendar.HOUR_OF_DAY) == UPDATE_HOUR && now.get(Calendar.MINUTE) >= UPDATE_MINUTE)) {
            justTimeoutLottery = true;
        }
        int weekDay = now.get(Calendar.DAY_OF_WEEK);
        if (!justTimeoutLottery && weekDay != Calendar.SUNDAY && weekDay != Calendar.TUESDAY && weekDay != Calendar.FRIDAY) {
            justTimeoutLottery = true;
        }
        String[] times = TimeConfig.lotteryOpenTime.split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]) + 15;
        if (justTimeoutLottery) {
            // The next day is not checked for being a draw day; if it is not one, that run fetches
            // nothing and re-arms again. Example with an open time of 20:30: the due minute is 45,
            // so tomorrow's alarm lands between 20:41:00 and 20:43:59.
            now.add(Calendar.DAY_OF_MONTH, 1);
            now.set(Calendar.HOUR_OF_DAY, hour);
            now.set(Calendar.MINUTE, minute - 4);
            now.set(Calendar.SECOND, 0);
            now.add(Calendar.SECOND, (int) (Math.random() * 180));
        } else if (now.get(Calendar.HOUR_OF_DAY) < hour || (now.get(Calendar.HOUR_OF_DAY) == hour && now.get(Calendar.MINUTE) < minute)) {
            now.set(Calendar.HOUR_OF_DAY, hour);
            now.set(Calendar.MINUTE, minute);
            now.set(Calendar.SECOND, 0);
            now.add(Calendar.SECOND, (int) (Math.random() * 180));
        } else if (now.get(Calendar.HOUR_OF_DAY) <= (hour + 1)) {
            now.add(Calendar.SECOND, (int) (Math.random() * 120));
        } else {
            now.add(Calendar.MINUTE, 5);
        }
        return now.getTimeInMillis();
    }

    private static final String CHANNEL_ID = "comgaolatupdateserver1";

    /**
     * On Android 8 and later, creates a low-importance channel and promotes the service to the
     * foreground with notification id 1. A service started through getForegroundService is
     * required to do this promptly. Failures are only logged.
     */
    private void startForegroundChannel() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            try {
                NotificationManager manager = (NotificationManager) LingLingApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).setSmallIcon(R.drawable.ic_launcher_24).build();
                startForeground(1, notification);
            } catch (Exception e) {
                Log.w("UdateServerErr", e.getMessage());
            }
        }
    }

    /**
     * Fetches draws newer than the stored last serial, with no status handler. Exactly one new
     * draw is shown as a notification and counts as success. Zero draws, several draws or a failed
     * request return false, so computeNextAlarmTime keeps retrying the same day.
     */
    private boolean updateNumbersAndNotify() {
        lotteryFacade = LotteryInfoFacadeImpl.getInstance();
        try {
            List<Lotterynumbers> laestnumbers = lotteryFacade.fetchNumbers(1, null);
            if (laestnumbers.size() == 1) {
                LotteryNumberNotifier.notifyNumbers(laestnumbers.get(0));
                MobclickAgent.onEvent(LingLingApplication.getInstance(), "notifynumbers", "notify_gaolat_updateservice");
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binding is not supported; the service is used only through start commands.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Quitting the looper ends the HandlerThread created in onCreate, so a start/stop cycle does
     * not leave a thread running.
     */
    @Override
    public void onDestroy() {
        if (looper != null) {
            looper.quit();
        }
        super.onDestroy();
    }

    /**
     * Goes foreground first, then starts the background HandlerThread whose looper drives
     * ServiceHandler. getLooper waits until that thread is ready.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundChannel();
        HandlerThread thread = new HandlerThread(THREAD_NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        looper = thread.getLooper();
        handler = new ServiceHandler(looper);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Hands the request to the background thread so the network fetch stays off the main thread.
     * START_STICKY asks the system to recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
        return START_STICKY;
    }

    /**
     * Handles one start request: re-arms the alarm unless is_disconnect_exit is set, then stopSelf
     * ends the service after the run.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
            boolean is_disconnect_exit = sp.getBoolean("is_disconnect_exit", false);
            if (!is_disconnect_exit) {
                scheduleNextAlarm();
            }
            stopSelf();
        }
    }
}
