/*
 * Wraps the community SDK for logout, profile editing, push setup and loading prediction settings.
 * initPredictionSetting asks the SDK for settings newer than the version cached in the default
 * SharedPreferences. It stores the returned version and each of three lottery arrays back into
 * those preferences, then publishes the result in Constants.PREDICTIONSETTINGLIST with a
 * broadcast. If the request call itself throws, it instead rebuilds that object from the cached
 * arrays. The other helpers are independent one-shot calls.
 */
package com.galtarex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.push.NullPushImpl;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.common.ui.activities.SettingActivity;
import com.umeng.common.ui.util.BroadcastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityUtil {

	public static final String NORMAL_SETTING = "";
	public static final int NORMAL_VERSION = 0;
	private static String getTag() {
		return  CommunityUtil.class.getName() ;
	}
	public static CommunitySDK getCommSDK(Context context) {
		return CommunityFactory.getCommSDK(context);
	}
	/**
	 * The logout broadcast is sent on completion whatever status code the SDK reports.
	 */
	public static void logoutCommunity(Context context) {
		CommunitySDKImpl.getInstance().logout(context, new LoginListener(){

			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(int stCode, CommUser userInfo) {
				BroadcastUtils.sendUserLogoutBroadcast(context);
			}
		});
	}

	/**
	 * Opens SettingActivity for the given user, passing as extras the caller's class, a fixed
	 * user_setting marker, fromgaolat set to true, and the first-setting flag.
	 */
	public static void editUserInfoSetting(Activity context, CommUser user, boolean isFirstSetting) {
		Intent intent = new Intent(context, SettingActivity.class);
		intent.putExtra("type_class", context.getClass());
		intent.putExtra("user_setting", "user_setting");
		intent.putExtra("user", user);
		intent.putExtra("fromgaolat", true);
		intent.putExtra("firstsetting", isFirstSetting);
		context.startActivity(intent);
	}
	/**
	 * Registers a NullPushImpl under its simple class name, then selects it by that same name; the
	 * registration has to come before useThis.
	 */
	protected static void useMyPushComponent() {
		String name = NullPushImpl.class.getSimpleName();
		// 不需要SDK来处理推送，直接通过addImpl加入实现的对象
		PushSDKManager.getInstance().addImpl(name,
				new NullPushImpl());
		PushSDKManager.getInstance().useThis(name);
	}
	public static void initPredictionSetting(final Context context, CommunitySDK commSDK) {
		final SharedPreferences predictionSettingPreference = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			// Version 0 is sent when nothing has been cached yet, for example on first launch.
			int predictionSettingVersion = predictionSettingPreference.getInt("predictionSettingVersion", 0);
			commSDK.getPredictionSetting(predictionSettingVersion, new Listeners.SimpleFetchListener<SimpleResponse>() {
				
				@Override
				public void onStart() {
					
				}
				
				@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
				@Override
				public void onComplete(SimpleResponse response) {
					response.toString();
					try {
						JSONObject jo = response.mJsonObject;
						SharedPreferences.Editor editor = predictionSettingPreference.edit();
						// The version is committed before the arrays are checked. If "version" is
						// missing, getInt throws and nothing below runs, including the broadcast.
						editor.putInt("predictionSettingVersion", jo.getInt("version"));
						editor.commit();
						boolean bSuccess = false;
						// Each key joins a fixed prefix with one of three lottery constants. The
						// same string names both the response field and the preference entry.
						String sKey1 = "predictionSetting,lottery:" + Constants.LOTTERY1;
						String sKey2 = "predictionSetting,lottery:" + Constants.LOTTERY2;
						String sKey3 = "predictionSetting,lottery:" + Constants.LOTTERY5;
						// Each array that is present is saved as JSON text with a synchronous
						// commit. Absent keys leave the earlier cached value untouched.
						if(jo.has(sKey1)){
                            bSuccess = true;
                            editor = predictionSettingPreference.edit();
                            editor.putString(sKey1, jo.getJSONArray(sKey1).toString());
                            editor.commit();
						}
						if(jo.has("predictionSetting,lottery:" + Constants.LOTTERY2)){
                            bSuccess = true;
                            editor = predictionSettingPreference.edit();
                            editor.putString(sKey2, jo.getJSONArray(sKey2).toString());
                            editor.commit();
                        }
						if(jo.has("predictionSetting,lottery:" + Constants.LOTTERY5)){
                            bSuccess = true;
                            editor = predictionSettingPreference.edit();
                            editor.putString(sKey3, jo.getJSONArray(sKey3).toString());
                            editor.commit();
                        }
						// Only a response carrying at least one lottery array replaces the global
						// object and sends predictionset.load.success. The whole response object
						// is published, not just the arrays.
						if(bSuccess){
							Constants.PREDICTIONSETTINGLIST = jo;
							Intent intent = new Intent();
							intent.setAction("predictionset.load.success");
							LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
			// This fallback runs when getPredictionSetting throws synchronously, and rebuilds a
			// settings object from whichever lottery arrays are cached.
			try {
				JSONObject jo = new JSONObject();
				JSONArray Lottery1 = new JSONArray();
                JSONArray Lottery2 = new JSONArray();
                JSONArray Lottery5 = new JSONArray();
				String sKey1 = "predictionSetting,lottery:" + Constants.LOTTERY1;
				String sKey2 = "predictionSetting,lottery:" + Constants.LOTTERY2;
				String sKey3 = "predictionSetting,lottery:" + Constants.LOTTERY5;
				boolean bHas = false;
				if(predictionSettingPreference.contains(sKey1)){
					bHas = true;
					// A cached value that is not valid JSON array text throws, which skips the
					// remaining keys and leaves the global unchanged.
					Lottery1 = new JSONArray(predictionSettingPreference.getString(sKey1, ""));
					jo.put(sKey1, Lottery1);
				}
				if(predictionSettingPreference.contains(sKey2)){
					bHas = true;
					Lottery2 = new JSONArray(predictionSettingPreference.getString(sKey2, ""));
					jo.put(sKey2, Lottery2);
				}
				if(predictionSettingPreference.contains(sKey3)){
					bHas = true;
					Lottery5 = new JSONArray(predictionSettingPreference.getString(sKey3, ""));
					jo.put(sKey3, Lottery5);
				}
				// With no cached arrays the current PREDICTIONSETTINGLIST is kept, and this path
				// never sends a broadcast.
				if(bHas){
					Constants.PREDICTIONSETTINGLIST = jo;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
