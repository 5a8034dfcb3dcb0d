/*
 * Settings screen that shows each option's state as on/off check icons and saves changes to the
 * default SharedPreferences. onCreate wires every row to one shared click dispatcher, then
 * loadSettings paints the icons from the stored values. Each toggle reads the current preference,
 * flips the icon and commits the inverse value. Theme and action-bar changes are recorded in
 * static flags, which finish() turns into result extras for the caller. Clearing the cache wipes
 * the image loader caches and the lottery numbers table after a confirmation dialog, and some rows
 * open other screens.
 */
package com.miroren.bigchar2.ui.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.SkinManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.utils.DESHelper;

public class MoreActivity extends BaseActivity2 {
	/**
	 * Static rather than per-instance so the flag survives recreate() in toggleTheme, which
	 * replaces this object; finish() resets it once it has been reported.
	 */
	private static boolean themeChanged = false;
	/**
	 * Set by toggleNoActionBar and, like themeChanged, cleared in finish() once reported.
	 */
	private static boolean fullscreenChanged = false;
	private ImageView screenWakeCheck;
	private ImageView systemNotifCheck;
	/**
	 * Default preferences of the application context; assigned in onCreate before any setter or
	 * toggle reads it.
	 */
	private SharedPreferences prefs;
	private TableRow mandarinRow;
	private TableRow hainanneseRow;
	private TableRow noSoundRow;
	private TableRow addContactRow;
	private TableRow changePwdRow;
	private TableRow clearCacheRow;
	private TableRow versionRow;
	private TableRow aboutRow;
	private TableRow authorRow;
	private TableRow noActionBarRow;
	private TableRow themeModeRow;
	private TableRow paperMsgRow;
	private TableRow screenWakeRow;
	private TableRow kaijiangRow;
	private TableRow systemNotifRow;
	private ImageView mandarinCheck;
	private ImageView hainanneseCheck;
	private ImageView noSoundCheck;
	private ImageView noActionBarCheck;
	private ImageView paperMsgCheck;

	@Override
	protected String getShareTitle() {
		return ShareLoginHelper.SETTING_FOLDER;
	}

	// Screenshot of the content area with a watermark
	@Override
	protected Bitmap getShareBitmap() {
		// The content view must already be laid out, because a zero width or height makes
		// createBitmap throw. RGB_565 drops alpha and uses two bytes per pixel, so a 1080x1920
		// capture takes about 4 MB. The view tree is drawn first and the watermark is painted over
		// it.
		View contentView = findViewById(R.id.contentLayout);
		Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(),
				contentView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		contentView.draw(canvas);
		BitMapUtils.drawWatermark(canvas);
		return bitmap;
	}
	
	@Override
    public void finish() {
		// The launching intent is reused as the result, so its original extras travel back along
		// with the flags below.
		Intent data = getIntent();
		// Each flag is cleared as it is reported, so a later visit to this screen does not resend
		// an old change.
		if (themeChanged) {
			themeChanged = false;
	        data.putExtra("settheme", true);
		}
        if (fullscreenChanged) {
        	fullscreenChanged = false;
        	data.putExtra("setfullscreen", true);
        }
        // Result code 1 is sent on every exit, whether or not anything changed; the caller can
        // tell changes apart only by the extras.
        setResult(1, data);
        
        super.finish();
    }

	@Override
	protected String getShareText() {
		return ShareLoginHelper.prefixWithBase(getTitle().toString());
	}

	@Override
	protected void updateSettingButton() {
		super.updateSettingButton();
		// Both action bar buttons are hidden on this screen after the base class has set them up.
		findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
		findViewById(R.id.actionbar_setting_bt).setVisibility(View.GONE);
	}

	@Override
	protected View createContentView() {
		// Inflated without a parent, so the inflater does not apply the layout params of the root
		// of more_main.
		return getLayoutInflater().inflate(R.layout.more_main, null);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
		String tip = DESHelper.decrypt("")+"通知设置";
		((TextView) findViewById(R.id.more_tip1))
			.setText(tip);
		// Views must be bound before loadSettings, which calls setImageResource on the check
		// icons; reversing the order would fail on null fields.
		bindViews();
		loadSettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Defaults when a key is missing: sound option 1, action bar shown, screen wake off, and both
	 * notification options true. The theme label comes from SkinManager, not from preferences.
	 */
	private void loadSettings() {
		int soundSetting = prefs.getInt("sound_setting", 1);
		this.setSoundChecked(soundSetting);
		boolean noActionbarMode = prefs.getBoolean("no_actionbar_mode", false);
		this.setNoActionBarChecked(noActionbarMode);
		boolean bKeepScreen = prefs.getBoolean("keep_screen_wake", false);
		this.setScreenWakeChecked(bKeepScreen);
		boolean paperMsgNotif = prefs.getBoolean("notifpapermsg", true);
		this.setPaperMsgChecked(paperMsgNotif);
		boolean systemMsgNotif = prefs.getBoolean("notifsystemmsg", true);
		this.setSystemMsgChecked(systemMsgNotif);
		
		SkinManager skinManager = new SkinManager(this);
		boolean bNormalSkin = skinManager.isNormalSkin();
		this.updateThemeLabel(bNormalSkin);
	}
	
	/**
	 * Radio-style group: 1, 2 and 3 each select exactly one of the three sound icons, and any
	 * other stored value leaves all three icons as the layout drew them.
	 */
	private void setSoundChecked(int setting) {
        if (setting == 1) {
            this.mandarinCheck.setImageResource(R.drawable.more_check_on);
            this.hainanneseCheck.setImageResource(R.drawable.more_check_off);
            this.noSoundCheck.setImageResource(R.drawable.more_check_off);
        } else if (setting == 2) {
            this.mandarinCheck.setImageResource(R.drawable.more_check_off);
            this.hainanneseCheck.setImageResource(R.drawable.more_check_on);
            this.noSoundCheck.setImageResource(R.drawable.more_check_off);
        } else if (setting == 3) {
            this.mandarinCheck.setImageResource(R.drawable.more_check_off);
            this.hainanneseCheck.setImageResource(R.drawable.more_check_off);
            this.noSoundCheck.setImageResource(R.drawable.more_check_on);
        }
		
	}
	
	private void setScreenWakeChecked(boolean keepwake) {
		if (keepwake) {
			screenWakeCheck.setImageResource(R.drawable.more_check_on);
		} else {
			screenWakeCheck.setImageResource(R.drawable.more_check_off);
		}
	}
	
	private void setSystemMsgChecked(boolean checked) {
        if (checked) {
        	systemNotifCheck.setImageResource(R.drawable.more_check_off);
        } else {
        	systemNotifCheck.setImageResource(R.drawable.more_check_on);
        }
		
	}
	
	private void setPaperMsgChecked(boolean checked) {
        if (checked) {
	        paperMsgCheck.setImageResource(R.drawable.more_check_off);
        } else {
	        paperMsgCheck.setImageResource(R.drawable.more_check_on);
        }
		
	}
	
	private void setNoActionBarChecked(boolean fullscreen) {
		if (fullscreen) {
			noActionBarCheck.setImageResource(R.drawable.more_check_on);
		} else {
			noActionBarCheck.setImageResource(R.drawable.more_check_off);
		}
	}
	
	/**
	 * The label names the theme a tap would switch to: while the normal skin is active it shows
	 * the night string, otherwise the normal string.
	 */
	private void updateThemeLabel(boolean normalTheme) {
		TextView label = (TextView) findViewById(R.id.more_generalop_thememode_textview);
		if (normalTheme) {
			label.setText(R.string.more_client_theme_night);
		} else {
			label.setText(R.string.more_client_theme_normal);
		}
	}
	
	/**
	 * The flag is set first so finish() reports it. The label is then updated from the state read
	 * before toggling, so normal becomes night. Last, the skin is toggled and recreate() rebuilds
	 * the activity, whose onCreate repaints the label from the new skin.
	 */
	private void toggleTheme() {
		themeChanged = true;
		boolean normalTheme = new SkinManager(this).isNormalSkin();
		this.updateThemeLabel(!normalTheme);
		new SkinManager(this).toggleSkin();
		this.recreate();
	}
	
	/**
	 * Confirmation dialog using the light Holo theme; only the positive button does any work, and
	 * cancelling leaves caches and data unchanged.
	 */
	private void showClearCacheDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.app_name);
        builder.setMessage(msg);
        builder.setPositiveButton(
            R.string.dialog_ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Both image caches are cleared before the lottery numbers table. clearCache
                    // catches its own exceptions, so the database step still runs if the image
                    // loader throws.
                    dialog.dismiss();
                    clearCache();
                    clearLotteryDatabase();
                }
            });
        builder.setNegativeButton(
            R.string.dialog_cancel,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
	}
	
	private void clearLotteryDatabase() {
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(LingLingApplication.getInstance()); 
        dao.deleteAll();
	}
	
	private void clearCache() {
		// Any exception from either call is ignored. If the memory clear throws, the disk clear is
		// skipped as well, since both share one try.
		try {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		} catch (Exception e) {
		}	
	}
	
	/**
	 * The stored value is read before anything changes, so the icon, the action bar area and the
	 * new stored value all use its inverse. Example: stored false turns the icon on, hides the
	 * area and stores true.
	 */
	private void toggleNoActionBar() {
		fullscreenChanged = true;
		boolean fullscreen = prefs.getBoolean("no_actionbar_mode", false);
		this.setNoActionBarChecked(!fullscreen);
		
		View actionbarArea = findViewById(R.id.actionbar_area);
		// The area is looked up at runtime and may be absent from the current layout; in that case
		// only the icon and the preference change.
		if (actionbarArea != null) {
			if (fullscreen) {
				actionbarArea.setVisibility(View.VISIBLE);
			} else {
				actionbarArea.setVisibility(View.GONE);
			}
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("no_actionbar_mode", !fullscreen);
		editor.commit();
	}
	
	/**
	 * The default true matches loadSettings, so a key that was never set flips to false on the
	 * first tap.
	 */
	private void togglePaperMsg() {
		boolean notifpapermsg = prefs.getBoolean("notifpapermsg", true);				
		this.setPaperMsgChecked(!notifpapermsg);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notifpapermsg", !notifpapermsg);
		editor.commit();
	}
	
	/**
	 * Same flip-and-commit pattern as togglePaperMsg, applied to the system notification key.
	 */
	private void toggleSystemMsg() {
		boolean notifsystemmsg = prefs.getBoolean("notifsystemmsg", true);				
		this.setSystemMsgChecked(!notifsystemmsg);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notifsystemmsg", !notifsystemmsg);
		editor.commit();
	}
	
	/**
	 * Only the stored flag and the icon change here, and nothing is applied to the window; the
	 * toasts tell the user that keep-awake mode starts or ends after a restart.
	 */
	private void toggleScreenWake() {
		boolean keepwake = prefs.getBoolean("keep_screen_wake", false);
		
		this.setScreenWakeChecked(!keepwake);
		if (keepwake) {
			Toast.makeText(this, "重启后退出长亮模式", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "重启后进入长亮模式", Toast.LENGTH_SHORT).show();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("keep_screen_wake", !keepwake);
		editor.commit();
	}
	
	/**
	 * One dispatcher keyed on view id serves every row. bindViews gives each row its own instance,
	 * which behaves the same because the listener holds no state.
	 */
	public class SettingClickListener implements View.OnClickListener {
		public void onClick(View v) {
			int i = v.getId();
			// Each sound choice writes both the numeric option read by loadSettings and the
			// matching notification sound constant, in one commit so the two keys stay in step.
			if (i == R.id.more_sound_mandarin_row) {
				setSoundChecked(1);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("sound_setting", 1);
				editor.putString("lottery_notification_sound", AppPrefKeys.SOUND_NEW_NUMBERS_MAND);
				editor.commit();
			} else if (i == R.id.more_sound_hainannese_row) {
				setSoundChecked(2);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("sound_setting", 2);
				editor.putString("lottery_notification_sound", AppPrefKeys.SOUND_NEW_NUMBERS_HN);
				editor.commit();
			} else if (i == R.id.more_sound_none_row) {
				setSoundChecked(3);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("sound_setting", 3);
				editor.putString("lottery_notification_sound", AppPrefKeys.SOUND_DEFAULT_NOTIFICATION);
				editor.commit();
			} else if (i == R.id.more_notification_papermsgnotnotif_row) {
				togglePaperMsg();
			} else if (i == R.id.more_system_notification_row) {
				toggleSystemMsg();
			} else if (i == R.id.more_changeAddContact_row) {
			} else if (i == R.id.more_changePWD_row) {
			} else if (i == R.id.more_generalop_clear_cache_row) {
				// The clear-cache row only opens the dialog; the work happens in the dialog's
				// positive button.
				showClearCacheDialog("清理缓存将导致历史图片无法查看，是否确定清除？");
			} else if (i == R.id.more_generalop_thememode_row) {
				toggleTheme();
			} else if (i == R.id.more_generalop_noactionbar_row) {
				toggleNoActionBar();
			} else if (i == R.id.more_generalop_screenwake_row) {
				toggleScreenWake();
			} else if (i == R.id.more_client_version_row) {
				openActivity(OnlineUpdateActivity.class, null);
			} else if (i == R.id.more_client_about_row) {
				openActivity(AboutActivity.class, null);
			} else if (i == R.id.more_notification_kaijiang_row) {
				openActivity(MoreKaijiangActivity.class, null);
			}
		}
	}
	
	/**
	 * A null extras bundle starts the target with a bare explicit intent.
	 */
	protected void openActivity(Class<?> activityClass, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		if (extras != null) {
			intent.putExtras(extras);
         }
         startActivity(intent);
	}
	
	/**
	 * Rows are found and wired first, then the check icons. Calling setOnClickListener on a row
	 * the layout lacks would throw, so the layout must contain every row id used here.
	 */
	public void bindViews() {
		this.mandarinRow = (TableRow) findViewById(R.id.more_sound_mandarin_row);
		this.mandarinRow.setOnClickListener(new SettingClickListener());
		this.hainanneseRow = (TableRow) findViewById(R.id.more_sound_hainannese_row);
		this.hainanneseRow.setOnClickListener(new SettingClickListener());
		this.noSoundRow = (TableRow) findViewById(R.id.more_sound_none_row);
		this.noSoundRow.setOnClickListener(new SettingClickListener());
		this.paperMsgRow = (TableRow) findViewById(R.id.more_notification_papermsgnotnotif_row);
		this.paperMsgRow.setOnClickListener(new SettingClickListener());
		this.systemNotifRow = (TableRow) findViewById(R.id.more_system_notification_row);
		this.systemNotifRow.setOnClickListener(new SettingClickListener());
		this.addContactRow = (TableRow) findViewById(R.id.more_changeAddContact_row);
		this.addContactRow.setOnClickListener(new SettingClickListener());
		this.changePwdRow = (TableRow) findViewById(R.id.more_changePWD_row);
		this.changePwdRow.setOnClickListener(new SettingClickListener());
		this.clearCacheRow = (TableRow) findViewById(R.id.more_generalop_clear_cache_row);
		this.clearCacheRow.setOnClickListener(new SettingClickListener());
		this.themeModeRow = (TableRow) findViewById(R.id.more_generalop_thememode_row);
		this.themeModeRow.setOnClickListener(new SettingClickListener());
		this.authorRow = (TableRow) findViewById(R.id.more_generalop_author_row);
		this.authorRow.setOnClickListener(new SettingClickListener());
		this.noActionBarRow = (TableRow) findViewById(R.id.more_generalop_noactionbar_row);
		this.noActionBarRow.setOnClickListener(new SettingClickListener());
		this.screenWakeRow = (TableRow) findViewById(R.id.more_generalop_screenwake_row);
		this.screenWakeRow.setOnClickListener(new SettingClickListener());
		this.versionRow = (TableRow) findViewById(R.id.more_client_version_row);
		this.versionRow.setOnClickListener(new SettingClickListener());
		this.aboutRow = (TableRow) findViewById(R.id.more_client_about_row);
		this.aboutRow.setOnClickListener(new SettingClickListener());
		
		this.kaijiangRow = (TableRow) findViewById(R.id.more_notification_kaijiang_row);
		this.kaijiangRow.setOnClickListener(new SettingClickListener());
		
		// Check icons are only looked up, not wired; taps land on the rows that contain them.
		this.mandarinCheck = (ImageView) findViewById(R.id.more_sound_mandarin_check_img);
		this.hainanneseCheck = (ImageView) findViewById(R.id.more_sound_hainannese_check_img);
		this.noSoundCheck = (ImageView) findViewById(R.id.more_sound_none_check_img);
		this.noActionBarCheck = (ImageView) findViewById(R.id.more_generalop_noactionbar_img);
		this.screenWakeCheck = (ImageView) findViewById(R.id.more_generalop_screenwake_img);
		this.paperMsgCheck = (ImageView) findViewById(R.id.more_notification_papermsgnotnotif_check_img);
		this.systemNotifCheck = (ImageView) findViewById(R.id.more_system_notification_check_img);
	}
}
