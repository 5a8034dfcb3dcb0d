/*
 * Turns a pushed lottery-draw JSON message into a system notification. handleBroadcast parses the
 * text with parseNumbers and compares the issue, plus the extra number for every type except 8,
 * against the last values held by LotteryNumbersDao. It checks the number count with
 * isValidNumbers, then calls notifyNumbers and saves the draw through LotteryInfoFacadeImpl.
 * sendNumbersNotification records an update time, reads a global switch and a per-type option from
 * the app's shared preferences, builds the text and the tap intent, and hands the result to
 * postNotification, which adds lights, vibration and sound before posting. Lottery types are the
 * ints 1, 2, 4, 5, 6, 7 and 8, used as switch keys, request codes and notification-id offsets.
 */
package com.miroren.bigchar2.imbroadcast;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.util.TimeConfig;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.utils.DESHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class LotteryNumberNotifier {

	static String tag = "ImBroadcast";

	// checks that the drawn numbers have the count expected for the lottery type
	public static boolean isValidNumbers(final Lotterynumbers numbers) {
		if (numbers == null)
			return false;
		switch (numbers.getType()) {
		case 1:
		case 4:
		case 7:
		case 8:
			if (numbers.getNumbers().length != 7)
				return false;
			break;
		case 6:
			if (numbers.getNumbers().length != 8)
				return false;
			break;
		case 5:
			if (numbers.getNumbers().length != 3)
				return false;
			break;
		case 2:
			if (numbers.getNumbers().length != 5)
				return false;
			break;
		// Any type outside the listed cases is rejected, so a new type must be added here before
		// handleBroadcast will notify for it.
		default:
			return false;
		}
		return true;
	}

	/**
	 * Posts a fixed test notification under id 11028, so repeated calls replace the same
	 * notification; notid only names the channel on Android 8.0 and later. Both branches take the
	 * sound from the SOUND_NEW_NUMBERS_MAND constant.
	 */
	public static void showTestNotification(int notid) {
		String  mandNumbersUri =com.miroren.lottery.constant.AppPrefKeys.SOUND_NEW_NUMBERS_MAND;
		final NotificationManager mNotificationManager = (NotificationManager) LingLingApplication
				.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification.Builder builder;
		// From API 26 a notification must belong to a channel, and the channel's settings decide
		// its alert, so the builder's sound URI does not override the channel created here with
		// sound turned off.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			String channelId = String.valueOf(notid);
			String channelName = "channelName5";
			String channelDescription = "channelDescription";
			int importance = NotificationManager.IMPORTANCE_HIGH;

			android.app.NotificationChannel mChannel = new android.app.NotificationChannel(
					channelId, channelName, importance);
			mChannel.setDescription(channelDescription);
			mChannel.enableVibration(true);
			Uri.parse(mandNumbersUri);
			RingtoneManager.getRingtone(
					LingLingApplication.getInstance(), Uri.parse(mandNumbersUri));
			mChannel.setSound(null, null);
			builder = new Notification.Builder(
					LingLingApplication.getInstance(), channelId);
			// The channel has to exist before notify is called; creating a channel whose id
			// already exists keeps its earlier sound and importance.
			mNotificationManager
					.createNotificationChannel(mChannel);

			builder.setContentTitle("");
			builder.setContentText("您有一项新活动");
			builder.setSound(Uri.parse(mandNumbersUri));
			builder.setSmallIcon(R.drawable.ic_launcher_24).build();
		} else {
			// Before API 26 the builder itself carries the sound, and setAutoCancel removes the
			// notification when it is tapped.
			builder = new Notification.Builder(LingLingApplication.getInstance());
			builder.setAutoCancel(true)
					.setContentText("自定义推送声音111").setContentTitle("111")
					.setSmallIcon(R.drawable.ic_launcher);
			builder.setSound(Uri.parse(AppPrefKeys.SOUND_NEW_NUMBERS_MAND));
		}

		mNotificationManager.notify(11028, builder.build());

	}

    /**
     * Reads lottery, serial, opencode and opentime from a JSON object and returns a
     * Lotterynumbers. It returns null when the key is not recognized or when any step throws, such
     * as a missing field, a non-numeric digit or a bad date, because every exception is caught
     * below.
     */
    public static Lotterynumbers parseNumbers(String text) {
		try {
			JSONObject json = new JSONObject(text);
			final String lotterykey = json.getString("lottery");
			String serial = json.getString("serial");
			String numberText = json.getString("opencode");
			String opentime = json.getString("opentime");
			String black_ball_code = json.getString("");
			String[] numbersArray = numberText.split("");
			int type;
			// the lottery key is matched by its hash code first, then by value
			switch (lotterykey.hashCode()) {
			case 112412:
				if (!lotterykey.equals("")) {
					return null;
				}
				type = 1;
				break;
			case 111033:
				if (!lotterykey.equals("")) {
					return null;
				}
				type = 2;
				break;
			case 3135502:
				if (!lotterykey.equals("")) {
					return null;
				}
				type = 5;
				break;
			case 99564:
				if (!lotterykey.equals("")) {
					return null;
				}
				type = 4;
				break;
			case 114193:
				if (!lotterykey.equals("")) {
					return null;
				}
				type = 7;
				break;
			case 112040:
				if (!lotterykey.equals("")) {
					return null;
				}
				type = 6;
				break;
			case 103315:
				if (!lotterykey.equals("")) {
					return null;
				}
				type = 8;
				break;
			default:
				return null;
			}
			// sum stays empty unless the type and the digit count allow a sum. For type 5 with
			// digits 3, 4 and 8, sum becomes "15".
			String sum = "";
			if (type == 1
					|| type == 2) {
				// Types 1 and 2 sum only the first four digits, and only when there are more than
				// four. For example, 1,2,3,4,5,6,7 gives "10".
				if (numbersArray.length > 4) {
					sum = String.valueOf(Integer.valueOf(numbersArray[0])
							+ Integer.valueOf(numbersArray[1])
							+ Integer.valueOf(numbersArray[2])
							+ Integer.valueOf(numbersArray[3]));
				}
				// the remaining digits must still be numeric
				for (int i = 4; i < numbersArray.length; i++) {
					Integer.valueOf(numbersArray[i]);
				}
			} else if (type == 5) {
				if (numbersArray.length == 3) {
					sum = String.valueOf(Integer.valueOf(numbersArray[0])
							+ Integer.valueOf(numbersArray[1])
							+ Integer.valueOf(numbersArray[2]));
				}
			}
			// opentime must begin with a yyyy-MM-dd date. parse reads from the start and ignores
			// any trailing text such as a time of day, while a mismatch throws ParseException and
			// the method returns null.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date openTime = format.parse(opentime);
			return new Lotterynumbers(type, serial, openTime, numbersArray,
					black_ball_code, sum);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns true once the current local time has reached TimeConfig.lotteryOpenTime, which is
	 * split on a colon into hour and minute. Type 1 also requires Sunday, Tuesday or Friday in
	 * Calendar's numbering, where Sunday is 1. There is no end to the window. With an open time of
	 * 20:30, 20:29 gives false, while 20:30 and 23:59 give true.
	 */
	private static boolean isInNotifyWindow(
			final int type) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		if (type == 1 && dayOfWeek != 3 && dayOfWeek != 6
				&& dayOfWeek != 1)
			return false;
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		String[] timeeStrings = TimeConfig.lotteryOpenTime.split(":");
		int openHour = Integer.parseInt(timeeStrings[0]);
		int openMinute = Integer.parseInt(timeeStrings[1]);
		if (hour < openHour)
			return false;
		else if (hour == openHour && minute < openMinute)
			return false;
		else
			return true;
	}

	/**
	 * Returns true when the per-type option in the app's shared preferences is 0. The fallback for
	 * an unset value is 1 for type 1, 2 for type 2 and 0 for the others, so types 4 to 8 count as
	 * disabled until an option is saved. A type not listed is never disabled here.
	 */
	private static boolean isNotificationDisabled(
			final int type) {
 		SharedPreferences sharedPreferences = LingLingApplication.getInstance().getSharedPrefs();
		switch (type) {
		case 1:
			if (sharedPreferences.getInt("qxc_number_notification",
					1) == 0) {
				return true;
			}
			break;
		case 5:
			if (sharedPreferences.getInt("3d_number_notification",
					0) == 0) {
				return true;
			}
			break;
		case 2:
			if (sharedPreferences
					.getInt("plw_number_notification", 2) == 0) {
				return true;
			}
			break;
		case 4:
			if (sharedPreferences
					.getInt("dlt_number_notification", 0) == 0) {
				return true;
			}
			break;
		case 6:
			if (sharedPreferences
					.getInt("qlc_number_notification", 0) == 0) {
				return true;
			}
			break;
		case 7:
			if (sharedPreferences
					.getInt("ssq_number_notification", 0) == 0) {
				return true;
			}
			break;
		case 8:
			if (sharedPreferences
					.getInt("lhc_number_notification", 0) == 0) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Types 1 and 2 open ImbroadcastLotteryActivity, and the others open
	 * ImbroadcastLotteryActivity2. Each carries "message" as issue#numbers, for example
	 * "17078#1234567", and the type under "kaijinag_lottery".
	 */
	private static PendingIntent buildContentIntent(
			String issue, String numbers, final int lotterykey) {
		if (lotterykey == 1
				|| lotterykey == 2) {
			Intent intent = new Intent(LingLingApplication.getInstance(),
					ImbroadcastLotteryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("message", issue + "#" + numbers);
			intent.putExtra("kaijinag_lottery", lotterykey);
			// The type doubles as the request code, so each type keeps its own PendingIntent and
			// FLAG_UPDATE_CURRENT puts the newest draw's extras into it. Android 12 (S) and later
			// demand an explicit mutability flag, hence FLAG_IMMUTABLE there.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?  PendingIntent
					.getActivity(LingLingApplication.getInstance(),
							lotterykey, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE)
					: PendingIntent
					.getActivity(LingLingApplication.getInstance(),
							lotterykey, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent intent = new Intent(LingLingApplication.getInstance(),
					ImbroadcastLotteryActivity2.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("message", issue + "#" + numbers);
			intent.putExtra("kaijinag_lottery", lotterykey);
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?  PendingIntent
					.getActivity(LingLingApplication.getInstance(),
							lotterykey, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE)
					: PendingIntent
					.getActivity(LingLingApplication.getInstance(),
							lotterykey, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

	}

	/**
	 * Sends the issue, number text and type of a parsed draw to sendNumbersNotification without
	 * further checks.
	 */
	public static void notifyNumbers(Lotterynumbers numbers) {
		sendNumbersNotification(numbers.getIssue(), numbers.getNumbersText(),
				numbers.getType());
	}

	private static void sendNumbersNotification(final String issue,
			final String numbers, final int lotterykey) {
		// The update time is saved before any preference check, so it is recorded even when
		// notifications are switched off.
		saveUpdateTime(lotterykey);
		SharedPreferences sharedPreferences = LingLingApplication.getInstance().getSharedPrefs();
		// number_notification is the global option. A value of 0 suppresses every notification, 3
		// switches the body to the variant that lists the numbers, and an unset value reads as 1.
		int allNotification = sharedPreferences.getInt(
				"number_notification", 1);
		if (allNotification == 0)
			return;
		if (isNotificationDisabled(lotterykey)) {
			return;
		}
		String title = "";
		title += DESHelper.decrypt("");
		String name = "";
		switch (lotterykey) {
		case 7:
			name = DESHelper.decrypt("");
			break;
		case 8:
			name = DESHelper.decrypt("");
			break;
		case 6:
			name = DESHelper.decrypt("");
			break;
		case 4:
			name = DESHelper.decrypt("");
			break;
		case 2:
			name = DESHelper.decrypt("");
			break;
		case 5:
			name = DESHelper.decrypt("");
			break;
		case 1:
			name = DESHelper.decrypt("");
			break;
		}
		String heading = name + title;
		String text = "" + name + "" + issue + ""
				+ DESHelper.decrypt("");
		if (allNotification == 3) {
			text = "" + issue
					+ "" + DESHelper.decrypt("") + numbers + "，仅供参考，以官方为准。";
		}
		// Adding the type to notificationIdBase gives each type its own id, so a newer draw
		// replaces the earlier notification of the same type and leaves other types' notifications
		// in place.
		int notificationId = notificationIdBase + lotterykey;

		Notification.Builder notificationBuilder;
		// On API 26 and later the builder targets channel COMGAOLATLOTTERY, which postNotification
		// creates before it calls notify.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			notificationBuilder = new Notification.Builder(LingLingApplication.getInstance(),
					"COMGAOLATLOTTERY");
		} else {
			notificationBuilder = new Notification.Builder(LingLingApplication.getInstance());
		}
		notificationBuilder
				.setSmallIcon(R.drawable.ic_launcher_24)
				.setLargeIcon(BitmapFactory.decodeResource(LingLingApplication.getInstance().getResources(),
						R.drawable.ic_launcher))
				.setTicker("" + heading + "")
				.setContentTitle(heading)
				.setContentText(text).setWhen(System.currentTimeMillis())
				.setContentIntent(buildContentIntent(issue, numbers, lotterykey));
		Notification notification = notificationBuilder.build();

		// flags is assigned rather than or-ed, so show-lights and auto-cancel are the only flags
		// left on the built notification.
		notification.flags = Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL;
		postNotification(notificationId, notification, lotterykey);
	}

	/**
	 * Any exception, such as a non-numeric issue or special number, is swallowed, so a malformed
	 * message is dropped without any notification.
	 */
	public static void handleBroadcast(final String numbersJson,
			final String sender) {
		try {
			final Lotterynumbers numbers = parseNumbers(numbersJson);
			if (numbers == null) {
				return;
			}
			// The last serial stored for the same type is the baseline, and only a strictly newer,
			// nonzero issue can pass.
			int newSerial = Integer.parseInt(numbers.getIssue());
			int serial = Integer.valueOf(LotteryNumbersDao.getInstance(
					LingLingApplication.getInstance()).getLastSerial(
					numbers.getType()));
			// Type 8 is compared on the issue alone. Other types also need a nonzero special
			// number above the stored one. With a stored serial of 17077 and extra of 5, an
			// incoming 17078 with extra 6 notifies, while 17078 with extra 5 does not.
			if (numbers.getType() == 8) {
				if (serial < newSerial && newSerial != 0
						&& isValidNumbers(numbers)) {
					// A draw that passes is notified, then logged as an analytics event tagged
					// with sender, then saved.
					LotteryNumberNotifier.notifyNumbers(numbers);
					MobclickAgent.onEvent(LingLingApplication.getInstance(),
							"notifynumbers", sender);
					LotteryInfoFacadeImpl.getInstance().saveNumber(numbers);
				}
			} else {
				int extra = Integer.parseInt(numbers.getSpecialNumber());
				int lastExtra = Integer.valueOf(LotteryNumbersDao.getInstance(
						LingLingApplication.getInstance()).getLastExt(
						numbers.getType()));

				if (serial < newSerial && lastExtra < extra && newSerial != 0
						&& extra != 0  && isValidNumbers(numbers)) {
					LotteryNumberNotifier.notifyNumbers(numbers);
					MobclickAgent.onEvent(LingLingApplication.getInstance(),
							"notifynumbers", sender);
					LotteryInfoFacadeImpl.getInstance().saveNumber(numbers);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Adds default lights and vibration and a blue LED blinking 1000 ms on and 1000 ms off. It
	 * then applies the sound chosen by applySoundSetting and posts under notificationId.
	 */
	private static void postNotification(int notificationId,
			Notification notification, final int lotterykey) {
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		final int LED_ON = 1000;
		final int LED_OFF =1000;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = LED_ON;
		notification.ledOffMS = LED_OFF;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		applySoundSetting(notification, lotterykey);
		notification.icon = R.drawable.ic_launcher;
		NotificationManager manager = (NotificationManager) LingLingApplication
				.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// On API 26 and later the high-importance channel is created on every call, and the
		// channel rather than notification.sound decides the alert. For that reason the chosen
		// sound is also played directly through RingtoneManager. A failure there, such as
		// getRingtone returning null, is caught so the notification is still posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = LotteryConfig.CHANNEL_NAME_LOTTERY;
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel channel = new NotificationChannel(
					"COMGAOLATLOTTERY", name, importance);
			manager.createNotificationChannel(channel);

			try{
				RingtoneManager.getRingtone(LingLingApplication.getInstance(), notification.sound).play();
			}catch (Exception e){
				e.getMessage();
			}
		}
		manager.notify(notificationId, notification);

	}

	/**
	 * Option 0 or 3 returns early and leaves notification.sound as the builder left it. Only types
	 * 1 and 2 with option 1 set sound to true. For those, inside the notify window, the URI stored
	 * under lottery_notification_sound is used, with SOUND_NEW_NUMBERS_MAND as its default. Every
	 * other path that passes the option check, including unknown types, gets the system default
	 * notification sound.
	 */
	private static void applySoundSetting(Notification notification,
			final int lotterykey) {
		boolean sound = false;
		SharedPreferences sharedPreferences = LingLingApplication.getInstance().getSharedPrefs();
		if (lotterykey == 1) {
			int option = sharedPreferences.getInt(
					"qxc_number_notification", 1);
			if (option == 0)
				return;
			if (option == 1)
				sound = true;
			else if (option == 3)
				return;
		} else if (lotterykey == 5) {
			int option = sharedPreferences.getInt(
					"3d_number_notification", 0);
			if (option == 0 || option == 3)
				return;
		} else if (lotterykey == 2) {
			int option = sharedPreferences.getInt(
					"plw_number_notification", 2);
			if (option == 0)
				return;
			if (option == 1)
				sound = true;
			else if (option == 3)
				return;
		} else if (lotterykey == 4) {
			int option = sharedPreferences.getInt(
					"dlt_number_notification", 0);
			if (option == 0 || option == 3)
				return;
		} else if (lotterykey == 6) {
			int option = sharedPreferences.getInt(
					"qlc_number_notification", 0);
			if (option == 0 || option == 3)
				return;
		} else if (lotterykey == 7) {
			int option = sharedPreferences.getInt(
					"ssq_number_notification", 0);
			if (option == 0 || option == 3)
				return;
		} else if (lotterykey == 8) {
			int option = sharedPreferences.getInt(
					"lhc_number_notification", 0);
			if (option == 0 || option == 3)
				return;
		}
		boolean inNotifyWindow = isInNotifyWindow(lotterykey);

		if (inNotifyWindow & sound) {
			notification.sound =   Uri.parse(sharedPreferences.getString("lottery_notification_sound", AppPrefKeys.SOUND_NEW_NUMBERS_MAND));
		} else {
			notification.sound = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
		}
	}

	/**
	 * Runs the full preference-checked path with fixed type-1 data, issue 17078 and numbers
	 * 1234567. It therefore also writes the type-1 update time, and the settings can suppress it.
	 */
	public static void sendDemoNotification() {
		sendNumbersNotification("17078", "1234567", 1);
	}

	/**
	 * sendNumbersNotification adds the lottery type to this base to get each notification id.
	 */
	private static int notificationIdBase = -1308617533;

	/**
	 * Stores the current time under a per-type key in the default shared preferences. commit
	 * writes synchronously, and an unknown type commits an empty edit.
	 */
	private static void saveUpdateTime(final int lotterykey) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				LingLingApplication.getInstance()).edit();
		switch (lotterykey) {
		case 1:
			editor.putLong("numbers_update_time_qxc",
					System.currentTimeMillis());
			break;
		case 5:
			editor.putLong("numbers_update_time_3D",
					System.currentTimeMillis());
			break;
		case 2:
			editor.putLong("numbers_update_time_plw",
					System.currentTimeMillis());
			break;
		case 4:
			editor.putLong("numbers_update_time_dlt",
					System.currentTimeMillis());
			break;
		case 6:
			editor.putLong("numbers_update_time_Qlc",
					System.currentTimeMillis());
			break;
		case 7:
			editor.putLong("numbers_update_time_SSQ",
					System.currentTimeMillis());
			break;
		case 8:
			editor.putLong("numbers_update_time_hk6",
					System.currentTimeMillis());
			break;
		}
		editor.commit();
	}
}
