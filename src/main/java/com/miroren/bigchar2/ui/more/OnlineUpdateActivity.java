/*
 * Update screen that shows the installed version, lets the user toggle automatic update checks and
 * runs a manual check. When AdHelper allows it, a manual check reads a JSON string stored under
 * "updatesetting2" by ConfigManager and keeps the parsed fields in static members. It swaps in a
 * download url that matches the device manufacturer and compares the remote version code with the
 * installed one. A newer version is handed off through a local "update" broadcast carrying all the
 * details, and then the screen closes; otherwise a toast reports the result.
 */
package com.miroren.bigchar2.ui.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseToastActivity;
import com.miroren.lottery.common.bean.VersionCheck;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.constant.AdHelper;
import com.miroren.lottery.util.CommonUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUpdateActivity extends BaseToastActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 2 is handled; it shows a toast saying the update is in progress.
		if (resultCode == 2) {
			showShortToast("正在更新中，请稍后");
		}
	}
	/**
	 * Static, so the last parsed update details outlive this activity and can be read from
	 * anywhere; parseVersionInfo overwrites them on each check.
	 */
	public static String apkUrl = "";
	public static String versionShort;
	public static String updateType;
	public static String changelog = "";
	public static int apkVersionCode = 0;
	private static final String LOG_TAG = OnlineUpdateActivity.class.getName();
	
	ViewGroup updateLayout;
	ImageView updateEnableIcon;
	TextView currentVersionText;
	TextView latestVersionText;
	Button checkUpdateButton;
	Button secondButton;
	Button thirdButton;
	VersionCheck versionCheck;
	private SharedPreferences prefs;
	
	/**
	 * The keys changelog, version, installUrl and versionShort must all be present; a missing one
	 * raises JSONException, which is rethrown unchecked. An empty response returns before any
	 * field is touched.
	 */
	private void parseVersionInfo(String response) {
		try {
			if (TextUtils.isEmpty(response)) {
				return;
			}
			JSONObject jsonObject = new JSONObject(response);
			changelog = jsonObject.getString("changelog");
			apkVersionCode = jsonObject.getInt("version");
			apkUrl = jsonObject.getString("installUrl");
			versionShort = jsonObject.getString("versionShort");
			updateType = jsonObject.has("versionUpdateType") ? jsonObject.getString("versionUpdateType") : null;

			// The nested try keeps a malformed otherUrl entry from discarding the fields already
			// parsed, and installUrl then remains the download url.
			try {
				// Manufacturer-specific download url and update type
				if (jsonObject.has("otherUrl")) {
					JSONArray otherUrlArray = jsonObject.getJSONArray("otherUrl");
					// Matching is an exact equals against the upper-cased manufacturer, so JSON
					// entries must be upper case: a device reporting Xiaomi matches only "XIAOMI".
					// The first match wins.
					String buildManufacture = Build.MANUFACTURER.toUpperCase();
					for (int i=0; i<otherUrlArray.length(); i++) {
						JSONObject otherUrl = otherUrlArray.getJSONObject(i);
						if (otherUrl.getString("manufacturer").equals(buildManufacture)) {
							apkUrl = otherUrl.getString("url");
							if (otherUrl.has("updateType")) {
								updateType = otherUrl.getString("updateType");
							}
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Installed version code from PackageManager. It is 0 if the lookup fails, which makes
			// any positive remote version count as newer. Example: remote 42 against installed 41
			// takes the broadcast branch.
			int currentVersion = getVersionCode(this.getApplicationContext());
			if (versionShort == null) {
				Toast.makeText(this, "请确认网络是否畅通", Toast.LENGTH_SHORT).show();
			} else if (OnlineUpdateActivity.apkVersionCode > currentVersion) {
				latestVersionText.setText(versionShort);
				Intent i = new Intent();
				i.putExtra("updateTitle", "发现新版本"); //发送更新标题
				i.putExtra("updateContent", changelog); //发送更新描述
				i.putExtra("versionUpdateType", updateType); // 更新模式
				i.putExtra("apkUrl", apkUrl); //发送下载地址
				i.putExtra("apkVersion", apkVersionCode); // 发送版本号
				i.putExtra("apkVersionShort", versionShort); // 发送版本名称
				i.setAction("update");
				// The local broadcast stays inside this process; whatever receiver handles action
				// "update" takes over, and this screen closes.
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
				finish();
			} else {
				Toast.makeText(this, "版本已是最新", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns 0 instead of throwing when the package lookup fails; the error is only logged.
	 */
	public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

	private void loadVersionCheck() {
		versionCheck = LingLingApplication.getVersionCheck();
	}
	
	/**
	 * When AdHelper reports updates disabled, the button does nothing. A missing config value
	 * defaults to an empty string, which parseVersionInfo ignores without a toast.
	 */
	private void checkForUpdate() {
		if (AdHelper.isUpdateAllEnabled(this)) {
			String newSettings = ConfigManager.getInstance().getString("updatesetting2", "");
			parseVersionInfo(newSettings);
		}
	}
	
	private void refreshViews() {
		this.updateAutoCheckIcon();
		String versionName = CommonUtils2.getAppVersionName();
		currentVersionText.setText("当前程序版本：" + versionName);
		// Uses the version snapshot from the application, not the JSON parsed here. When that
		// snapshot is missing or not newer, the latest-version text is cleared and the check
		// button is shown; otherwise both keep their layout state.
		if (this.versionCheck == null || this.versionCheck.getVersionCode() <= CommonUtils2.getAppVersionCode()) {
			latestVersionText.setText("");
			checkUpdateButton.setVisibility(View.VISIBLE);
        }
	}

	private void updateAutoCheckIcon() {
		// Auto check counts as on when the key was never written.
		boolean checkupdate_auto = prefs.getBoolean("checkupdate_auto", true);
		if (checkupdate_auto) {
		    updateEnableIcon.setImageResource(R.drawable.more_check_on);
		} else {
		    updateEnableIcon.setImageResource(R.drawable.more_check_off);
		}
	    
	}
	
	protected void initViews() {
		updateLayout = (ViewGroup) findViewById(R.id.setting_update_layout);
		updateEnableIcon = (ImageView) findViewById(R.id.setting_update_enable);
		currentVersionText = (TextView) findViewById(R.id.setting_curversion);
		latestVersionText = (TextView) findViewById(R.id.setting_latest_version);
		checkUpdateButton = (Button) findViewById(R.id.setting_update_check);
		
		updateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored flag is flipped and committed before repainting, because
				// updateAutoCheckIcon rereads the preference instead of taking the new value.
				boolean checkupdate_auto = prefs.getBoolean("checkupdate_auto", true);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("checkupdate_auto", !checkupdate_auto);
				editor.commit();
				OnlineUpdateActivity.this.updateAutoCheckIcon();
			}
		});
		
		checkUpdateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                checkForUpdate();
            }
		});
		
		// Runs after both listeners are set, and relies on versionCheck and prefs having been
		// assigned in onCreate.
		this.refreshViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
		// Content is set before initViews so its findViewById calls resolve; loadVersionCheck also
		// runs first because refreshViews reads versionCheck.
		setContentView(R.layout.more_update);

		loadVersionCheck();

		initViews();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
