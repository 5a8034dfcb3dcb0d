/*
 * Turns push messages whose extras carry a JSON payload into system notifications, or into an
 * in-app local broadcast when the main pager screen is already in front. handleUserMessage and
 * handleMessage are the entry points: they parse msg.extra, apply login, coupon and onlyLogin
 * checks, and hand the JSON to buildAndShow. buildAndShow derives a notification id from
 * messageType and picks a target intent from the foreground state, the running activity name and
 * whether the app's package has a running task. postNotification then adds vibration, blue LED
 * blinking and the icon, creates the high-importance channel on Android 8.0 and later, and posts
 * under the derived id, so a later message with the same id replaces the earlier one.
 */
package com.miroren.bigchar2.imbroadcast;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.MainViewpagerActivity;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.constant.LotteryConfig;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.message.entity.UMessage;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi check is off for the whole class, so calls from newer API levels here depend on
 * the SDK_INT checks written in the code rather than on lint warnings.
 */
@SuppressLint("NewApi")
public class NotificationHelper {

    // Notification id bases per messageType; type 3 also adds the lottery and the list type
    private static int type1Code = -1370741978;
    private static int type2Code = -1176257669;
    /**
     * Summed with the lottery number and the hash of listType, so each lottery and list pair gets
     * its own id; the int sum wraps silently on overflow, which only changes the id value.
     */
    private static int lotteryOffset = -329351079;
    private static int type4Code = -1750863627;
    /**
     * Base for any messageType other than 1 to 4; for example, type 12 gives otherTypeBase + 12,
     * so each such type keeps one notification slot.
     */
    private static int otherTypeBase = -1878994422;

    /**
     * Package-private pass-through to buildAndShow, used by the coupon callback in
     * handleUserMessage with the same effect as a direct call.
     */
    static void sendNotification(Boolean isForeground,String runningActivity,String tickerText, String title, String text,JSONObject json) {
        buildAndShow(isForeground,runningActivity,tickerText,title,text,json);
    }

    /**
     * Compares packageName with the package of the top activity in each of at most 20 tasks from
     * getRunningTasks; an empty task list gives false, and packageName must be non-null because
     * equals is called on it.
     */
    public static boolean isTaskRunning( final Context context,String packageName) {
        final ActivityManager activityManager = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        final List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(20);
        for(int i = 0; i < taskList.size(); i++) {
            final String packageName1 = taskList.get(i).topActivity.getPackageName();
            if(packageName.equals(packageName1))
                return true;
        }
        return false;
    }

    /**
     * True only when a running process has exactly this app's package name and
     * IMPORTANCE_FOREGROUND; a null process list or no such process gives false.
     */
    public static boolean isAppInForeground(Context context)  {
        ActivityManager am = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }

        for (RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Computes the notification id first, then chooses how to present the message. If the main
     * pager is in front, it sends a local broadcast and plays a sound, with no notification. If
     * the app is in front on another screen, the notification opens MainViewpagerActivity through
     * a task stack. Otherwise it opens the package's launch intent. Every path carries the JSON as
     * a string extra under EXTRA_BUNDLE.
     */
    private static void buildAndShow(Boolean isForeground,String runningActivity,String tickerText, String title, String text,JSONObject json) {
        Notification _notification;
        int notificationId;
        try {
            // getInt throws JSONException when messageType is missing or can't be read as an int,
            // and the catch then falls back to id 10001.
            Integer msgType = json.getInt("messageType");
            if (msgType.intValue()==1) {
                notificationId = type1Code;
            }else if (msgType.intValue()==2) {
                notificationId = type2Code;
            }else if (msgType.intValue()==3) {
                Integer lottery = json.getInt("lottery");
                // The id depends on the text of listType through String.hashCode, so the same
                // lottery and listType always map to the same id and a second message for that
                // pair replaces the first.
                Integer cfen = json.getString("listType").hashCode();
                notificationId = lotteryOffset+lottery + cfen;
            }else if (msgType.intValue()==4) {
                notificationId = type4Code;
            }else {
                notificationId = otherTypeBase + msgType.intValue();
            }
        }catch(JSONException e){
            notificationId = 10001;
            e.printStackTrace();
        }

        Notification.Builder mBuilder = null;

        // From API 26 the builder needs a channel id; it must match the channel that
        // postNotification creates, or the notification has no channel to post to.
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder = new Notification.Builder(LingLingApplication.getInstance(), "COMGAOLATLOTTERY");
        } else {
            mBuilder = new Notification.Builder(LingLingApplication.getInstance());
        }



        /**app在前台*/
        if (isForeground && runningActivity.contains("MainViewpagerActivity")) {

            // Instead of a notification, the payload goes to any local receivers registered for
            // the action notification_clicked in this process.
            Intent intent = new Intent("notification_clicked");
            intent.putExtra("EXTRA_BUNDLE", json.toString());
            LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);

            try {
                // Plays the default notification sound by hand because nothing is posted on this
                // path; any failure, including a null Ringtone, is caught and ignored.
                String notificationTone = Settings.System.DEFAULT_NOTIFICATION_URI
                        .toString();
                Ringtone r = RingtoneManager.getRingtone(LingLingApplication.getInstance(), Uri.parse(notificationTone));
                r.play();
            }catch (Exception e) {
                e.getMessage();
            }
            // Returns before postNotification, so this path leaves no entry in the notification
            // shade.
            return;
        }

        /**app在前台，但未在viewpager中*/
        if (isForeground && !runningActivity.contains("MainViewpagerActivity")) {
            Intent resultIntent = new Intent(LingLingApplication.getInstance(), MainViewpagerActivity.class);
            // extras
            resultIntent.putExtra("EXTRA_BUNDLE", json.toString())
                    .putExtra("INTENT_FROM","notification");
            // stack creation
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(LingLingApplication.getInstance());
            // Using notificationId as the request code keeps a separate PendingIntent, with its
            // own extras, for each id.
            stackBuilder.addNextIntent(resultIntent);
            // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take
            // the new extras, so tapping delivers the latest payload for that id.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            notificationId,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setSmallIcon(com.umeng.comm.ui.R.drawable.small)
                    .setLargeIcon(BitmapFactory.decodeResource(LingLingApplication.getInstance().getResources(), R.drawable.ic_launcher))
                    .setTicker(tickerText)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(resultPendingIntent);
            _notification = mBuilder.build();
            // Assigning flags replaces any flags that build() set; AUTO_CANCEL removes the entry
            // once tapped, and SHOW_LIGHTS enables the LED values set in postNotification.
            _notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_SHOW_LIGHTS;
        }

        /**app在后台，但进程还在*/
        else if (isTaskRunning(DeviceUtils.context,"com.miroren.bigchar2.ui")) {
            // Opens the app through its launcher entry and adds the payload and the INTENT_FROM
            // marker as extras on that intent.
            Intent intent = DeviceUtils.context.getPackageManager().getLaunchIntentForPackage("com.miroren.bigchar2.ui");
            intent.putExtra("EXTRA_BUNDLE", json.toString())
                    .putExtra("INTENT_FROM","notification");

            PendingIntent resultPendingIntent;
            // FLAG_IMMUTABLE is added only from API 31, where every PendingIntent must declare
            // mutability; older versions get FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT >= 31) {
                resultPendingIntent = PendingIntent.getActivity(DeviceUtils.context, notificationId, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
                resultPendingIntent = PendingIntent.getActivity(DeviceUtils.context, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setSmallIcon(R.drawable.ic_launcher_24)
                    .setLargeIcon(BitmapFactory.decodeResource(LingLingApplication.getInstance().getResources(), R.drawable.ic_launcher))
                    .setTicker(tickerText)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(resultPendingIntent);
            _notification = mBuilder.build();
            _notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_SHOW_LIGHTS;

        }

        /**app未打开*/
        else {
            // Reached when no task among those checked has this package on top; the intent and
            // PendingIntent are built just as in the running-task branch.
            Intent intent = DeviceUtils.context.getPackageManager().getLaunchIntentForPackage("com.miroren.bigchar2.ui");
            intent.putExtra("EXTRA_BUNDLE", json.toString())
                    .putExtra("INTENT_FROM","notification");

            PendingIntent resultPendingIntent;
            if (Build.VERSION.SDK_INT >= 31) {
                resultPendingIntent = PendingIntent.getActivity(DeviceUtils.context, notificationId, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
                resultPendingIntent = PendingIntent.getActivity(DeviceUtils.context, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setSmallIcon(R.drawable.ic_launcher_24)
                    .setLargeIcon(BitmapFactory.decodeResource(LingLingApplication.getInstance().getResources(), R.drawable.ic_launcher))
                    .setTicker(tickerText)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(resultPendingIntent);
            _notification = mBuilder.build();
            _notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_SHOW_LIGHTS;

        }

        // _notification is definitely assigned here because the only branch that skips building
        // one returned early.
        postNotification(notificationId, _notification);
    }

    /**
     * Acts only for a logged-in user with a non-empty id; otherwise the message is dropped without
     * a notice. A type 1 message is shown only after an asynchronous coupon-list fetch confirms
     * the user still holds coupon value ending at validEndTimeStr. Other types go straight to
     * buildAndShow. Any parse failure is printed and the message is dropped.
     */
    public static void handleUserMessage(final UMessage msg, final Boolean isForeground, final String runningActivity) {
        try {
            /**登录时才会收到，必须检查优惠券码是否已失效(=0)*/
            if (LoginHelper2.checkLoginStatus()) {
                BaseBean currUser = CommConfig.getConfig().loginedUser;
                if (currUser != null && !TextUtils.isEmpty(currUser.id)) {
                    final JSONObject json = new JSONObject(msg.extra);
                    final Integer msgType = json.getInt("messageType");
                    /**测试下优惠券是否可用*/
                    if (msgType.intValue() == 1) {
                        // Both keys must be present in the payload; a missing one throws, and the
                        // outer catch drops the message before any fetch starts.
                        final String userId = json.getString("userId");
                        final String validEndTime = json.getString("validEndTimeStr");
                        CommunityFactory.getCommSDK(DeviceUtils.getContext()).getUserCouponList(userId,
                                new Listeners.SimpleFetchListener<JsonResponse>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                                    public void onComplete(JsonResponse response) {
                                        response.toString();
                                        // When handleResponseCheck returns true the callback ends
                                        // here and no notification is shown.
                                        boolean runBgTask = NetworkUtils.handleResponseCheck(response);

                                        if (runBgTask)
                                            return;

                                        try {
                                            BigDecimal totalAmount2 = BigDecimal.ZERO;
                                            // getJSONArray throws if zcCouponList is absent, and
                                            // the catch below turns that into no notification.
                                            JSONArray zcCouponList = response.mJsonObject.getJSONArray("zcCouponList");

                                            if (zcCouponList!=null && zcCouponList.length() > 0) {
                                                for (int i = 0; i < zcCouponList.length(); i++) {
                                                    JSONObject couponObj = (JSONObject) zcCouponList.get(i);
                                                    // Only coupons whose valid_end_time text equals the
                                                    // pushed end time count; for example, amounts 5 and
                                                    // 10.50 with matching times sum to 15.50, while a
                                                    // coupon with another end time adds nothing.
                                                    if (couponObj.getString("valid_end_time").equals(validEndTime)) {
                                                        BigDecimal _tempAmount = new BigDecimal(couponObj.getString("coupon_amount"));
                                                        totalAmount2 = totalAmount2.add(_tempAmount);
                                                    }
                                                }
                                            }
                                            // A zero total, from an empty list or from no matching
                                            // coupons, suppresses the notification.
                                            boolean shouldShow = totalAmount2.compareTo(BigDecimal.ZERO)>0;

                                            if (shouldShow) {
                                                // Uses the foreground state and activity name
                                                // captured when the push arrived, not the state when
                                                // the fetch completes.
                                                sendNotification(isForeground, runningActivity, msg.ticker, msg.title, msg.text, json);
                                            }

                                        }catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                    }else {
                        buildAndShow(isForeground,runningActivity,msg.ticker, msg.title, msg.text, json);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A payload with an onlyLogin key is shown only when that value is 1 and a user is logged in;
     * any other value suppresses it. Without the key the payload goes straight to buildAndShow,
     * and a JSON error is printed and dropped.
     */
    public static void handleMessage(final UMessage msg, final Boolean isForeground, final String runningActivity) {
        try {
            final JSONObject json = new JSONObject(msg.extra);
            if (json.has("onlyLogin")) {
                Integer onlyLogin = json.getInt("onlyLogin");
                if (onlyLogin==1 && LoginHelper2.checkLoginStatus()) {
                    buildAndShow(isForeground,runningActivity,msg.ticker, msg.title, msg.text, json);
                }
            }else {
                buildAndShow(isForeground,runningActivity,msg.ticker, msg.title, msg.text, json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the built notification's legacy fields before posting: it adds the vibration and
     * light defaults, sets a blue LED that blinks 1000 ms on and 1000 ms off, and sets the icon.
     */
    private static void postNotification(int notifyId, Notification notice) {
        notice.defaults |= Notification.DEFAULT_VIBRATE;
        notice.ledARGB = Color.BLUE;
        notice.ledOnMS = 1000;
        notice.ledOffMS = 1000;
        notice.defaults |= Notification.DEFAULT_LIGHTS;
        notice.icon = R.drawable.ic_launcher;

        NotificationManager notificationManager = (NotificationManager) LingLingApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists does not change its importance, so repeating
        // this on each post keeps the settings from the first call.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("COMGAOLATLOTTERY",
                    LotteryConfig.CHANNEL_NAME_LOTTERY, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            try {
                // The sound comes from notice.sound; a failure to load or play it is caught, so
                // the notification is still posted.
                Ringtone r = RingtoneManager.getRingtone(LingLingApplication.getInstance(), notice.sound);
                r.play();
            }
            catch (Exception e) {
                e.getMessage();
            }
        }

        // Posting under an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notifyId, notice);
    }

}
