/*
 * Static UI and app helpers: alert dialogs, one shared progress dialog, string checks, package
 * info, device info and system notifications. showProgress and showProgressDialog store the dialog
 * in the static progressDialog field, and dismissProgress closes whatever that field holds, so
 * show and dismiss calls must pair up. showNotification builds its tap action through
 * createContentIntent and reads the vibration setting from default shared preferences. Every
 * helper that calls LingLingApplication.getInstance() needs the application object to exist first.
 */
package com.miroren.lottery.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.MainViewpagerActivity;
import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.utils.DESHelper;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils2 {

	/**
	 * Holds only the most recent dialog; showing another replaces the reference, and
	 * dismissProgress acts on that one alone.
	 */
	static ProgressDialog progressDialog;
	
	/**
	 * Ascending thresholds for findLevelIndex; while the array is empty every value maps to level
	 * 1.
	 */
	private static final int [ ]levels = {};
	
	public static void showAlert(Context context, String message)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(message);
		// The OK button only dismisses; no result goes back to the caller.
		dialog.setPositiveButton(R.string.dialog_ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});

		// Errors from create or show, such as a context whose window is gone, are swallowed and
		// the alert is simply not shown.
		try {
			AlertDialog alert = dialog.create();
			alert.show();
		} catch (Exception e) {
			String str = e.getMessage();
		}
	}

	public static void showAlertWithTitle(Context context, String title, String message)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.dialog_ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});

		// Unlike showAlert, a failure to show here propagates to the caller.
		AlertDialog alert = dialog.create();
		alert.show();
	}
	
	/**
	 * 显示一个等待窗口
	 * @param context
	 * @param titleid
	 * @param message
	 */
	public static void showProgress(Context context, int titleid, String message) 
	{
		String title = context.getResources().getString(titleid);
		
		CommonUtils2.showProgressDialog(context, title, message);
	}

	/**
	 * 显示一个等待窗口
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void showProgressDialog(Context context, String title, String message) 
	{
        try
        {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setTitle(title);
        // Not cancelable, so the back key cannot close it; closing relies on dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.show();

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialogInterface) {
                                                    }
                                                }
        );

        }
        catch (Exception e)
        {

        }
    }
	
	/**
	 * 隐藏等待窗口
	 */
	public static void dismissProgress()
	{
        // Checking isShowing skips a dialog already gone; the try covers one whose activity has
        // been torn down.
        if (null != progressDialog && true == progressDialog.isShowing())
        {
            try {
                progressDialog.dismiss();
            }
            catch (Exception e)
            {

            }
        }
	}

	
	public static Integer parseInteger(String value)
	{
		return NumberUtils.toInteger(value);
	}
	
    public static String extractImageUrl(String jsonImage){
        try {
            JSONObject jo = new JSONObject(jsonImage);
            // Keys are tried smallest size first, so {"640":"a","origin":"b"} returns "a"; no
            // known key or invalid JSON returns null.
            if (jo.has("240")){
                jsonImage = jo.getString("240");
            } else  if (jo.has("360")){
                jsonImage = jo.getString("360");
            } else if (jo.has("640")){
                jsonImage = jo.getString("640");
            } else if (jo.has("720")){
                jsonImage = jo.getString("720");
            } else if (jo.has("1024")){
                jsonImage = jo.getString("1024");
            } else if (jo.has("origin")){
                jsonImage = jo.getString("origin");
            } else {
                return null;
            }
            return jsonImage;
        }catch (Exception e){
        }
        return null;
    }
	
	public static boolean isBlankString(String str)
	{	
		if(null == str)
		{
			return true;
		}
		
		int length = str.length();
		
		// The literal text "null" in any case, such as "NULL", counts as blank, as does a string
		// of only whitespace.
		if(0 == length || str.equalsIgnoreCase("null"))
		{
			return true;
		}

		for(int i=0; i<length; i++){
			//只要有一个字符不为空格, 都返回false
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}
	
	public static int getAppIcon()
	{
		String pkName = LingLingApplication.getInstance().getPackageName();      
		
		try
		{
			PackageInfo packageInfo = LingLingApplication.getInstance().getPackageManager().getPackageInfo(pkName, 0);
			
			// Returns a resource id, or 0 when the package lookup fails.
			return packageInfo.applicationInfo.icon;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
	public static int getAppVersionCode() 
	{
		String pkName = LingLingApplication.getInstance().getPackageName();      
		try
		{
			PackageInfo packageInfo = LingLingApplication.getInstance().getPackageManager().getPackageInfo(pkName, 0);
			
			// 0 signals that the package lookup failed.
			return packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
	
	public static String getAppVersionName() 
	{
		
		String pkName = LingLingApplication.getInstance().getPackageName();
		try
		{
			PackageInfo packageInfo = LingLingApplication.getInstance().getPackageManager().getPackageInfo(pkName, 0);
			
			// An empty string signals that the package lookup failed.
			return packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}
	
	public static String getDeviceInfo()
	{
		StringBuffer info = new StringBuffer();
		info.append("Product: ").append(Build.PRODUCT);
		info.append(", CPU_ABI: ").append(Build.CPU_ABI);
		info.append(", TAGS: ").append(Build.TAGS);
		info.append(", VERSION_CODES.BASE: ").append(Build.VERSION_CODES.BASE);
		info.append(", MODEL: ").append(Build.MODEL);
		info.append(", SDK_INT: ").append(Build.VERSION.SDK_INT);
		info.append(", VERSION.RELEASE: ").append(Build.VERSION.RELEASE);
		info.append(", DEVICE: ").append(Build.DEVICE);
		info.append(", DISPLAY: ").append(Build.DISPLAY);
		info.append(", BRAND: ").append(Build.BRAND);
		info.append(", BOARD: ").append(Build.BOARD);
		info.append(", FINGERPRINT: ").append(Build.FINGERPRINT);
		info.append(", ID: ").append(Build.ID);
		info.append(", MANUFACTURER: ").append(Build.MANUFACTURER);
		info.append(", USER: ").append(Build.USER);
		info.append(", HOST: ").append(Build.HOST);
		
		// URL-encoding turns spaces into "+" and escapes commas and colons so the text can travel
		// in a query string.
		return URLEncoder.encode(info.toString());
	}
	
	
	public static boolean isAllSameChar(String value) {
		// Every copy of the first character becomes a space and the result is trimmed: "aaa"
		// becomes "   " then "", so true. trim also drops other whitespace and control characters,
		// so "aa\t" is true as well; an empty string throws on charAt(0).
		return value.replace(value.charAt(0), ' ').trim().length() == 0;
	}
	
	public static boolean isPhoneNumber(String mobileStr)
	{
		// Needs 11 characters: "1", one character from the bracket set, then nine digits;
		// "13800000000" matches and "12800000000" does not.
		Pattern ptn = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$");
		
		Matcher mth = ptn.matcher(mobileStr);
		
		return mth.matches();
	}
	
	public static boolean isDigitsOnly(String value)
	{
		// Walks from the last character down; an empty string returns true at once.
		int i = value.length();
		while (true)
		{
			if (--i < 0)
				return true;
			if (!Character.isDigit(value.charAt(i)))
				return false;
		}
	}
	
	public static boolean isHttpUrl(String requestUrl)
	{
		if (!TextUtils.isEmpty(requestUrl))
		{
			if (requestUrl.startsWith("http://"))
			{
				return true;
			}
			else if (requestUrl.startsWith("https://"))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public static PendingIntent createContentIntent(Class<?> receivedIntent)
	{
		// NEW_TASK is needed because the start comes from the application context, not an
		// activity; REORDER_TO_FRONT brings an existing instance forward instead of stacking
		// another.
		Intent intent = new Intent(LingLingApplication.getInstance(), MainViewpagerActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		// From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
		// there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			// Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent
			// and refreshes its extras.
			return PendingIntent.getActivity(LingLingApplication.getInstance(),
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT
							| PendingIntent.FLAG_IMMUTABLE);
		}
		else
			
			return PendingIntent.getActivity(LingLingApplication.getInstance(),
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	
	/**
	 * 新建系统通知栏通知（8.0以上先创建通知渠道）
	 * @param channelId
	 * @param channelName
	 * @param tipMsg
	 * @param cls
	 */
	@SuppressLint("NewApi")
	public static void showNotification(String channelId, String channelName, String tipMsg,
                                        Class<?> cls)
	{

		NotificationManager notificationManager = (NotificationManager) LingLingApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The title is the decrypt result joined with a fixed suffix, and the ticker wraps that
		// title in a fixed sentence.
		String typeName = DESHelper.decrypt("") + "消息";

		CharSequence tickerText = "您有" + typeName + "，请注意查收!";
		CharSequence contentTitle = typeName;
		CharSequence contentText = tipMsg;
		Notification notification;
		Notification.Builder builder;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// On Android 8.0 and up a notification needs a channel; creating one whose id already
			// exists keeps its first settings, so changes to importance here do not apply to a
			// channel already created.
			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			channel.enableVibration(true);

			notificationManager.createNotificationChannel(channel);

			builder = new Notification.Builder(LingLingApplication.getInstance(), channelId);
		}
		else
			builder = new Notification.Builder(LingLingApplication.getInstance());
		
		notification = builder.setSmallIcon(R.drawable.ic_launcher_24)
				.setLargeIcon(
						BitmapFactory.decodeResource(LingLingApplication.getInstance()
								.getResources(), R.drawable.ic_launcher))
				.setTicker(tickerText)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(createContentIntent(cls)).build();

		// AUTO_CANCEL removes the notification from the bar when it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_SHOW_LIGHTS;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(LingLingApplication.getInstance());
		// Vibration stays on unless false is stored under "notification_vibrate". On Android 8.0
		// and up the channel's settings govern sound, vibration and lights rather than these
		// fields.
		boolean flag = prefs.getBoolean("notification_vibrate",
				true);
		if (flag)
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 1000;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.sound = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI
				.toString());
		notification.icon = R.drawable.ic_launcher;
		// The id comes from the class hash, so a later notification for the same class replaces
		// the earlier one.
		notificationManager.notify(cls.hashCode(), notification);
	}
	
	public static  int findLevelIndex( int pvalue )
    {
        int lLevel = 0;

        // Counts the thresholds that pvalue exceeds, then adds one: with {10, 20}, 15 passes 10
        // only and gives 2, while 25 passes both and gives 3.
        while ( lLevel < levels.length && pvalue > levels[lLevel] )
        {
        	lLevel ++;
        }
        lLevel++;
        return lLevel;
    }
}
