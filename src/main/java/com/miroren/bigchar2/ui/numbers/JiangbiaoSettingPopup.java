/*
 * Slide-up panel for choosing which items are shown (serial, general serial, date, week,
 * description) and for adjusting split line height and number size with two seek bars. Every
 * toggle and slider move is committed to SharedPreferences at once and reported through
 * JiangbiaoSettingListener, so the caller can redraw live. The constructor snapshots the current
 * values in loadSettings. The cancel row writes that snapshot back, the confirm row keeps what is
 * already committed, and the default row overwrites display and colour keys with fixed defaults.
 * Releasing a touch above pop_layout closes the panel.
 */
package com.miroren.bigchar2.ui.numbers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.AppPrefKeys;
import com.umeng.comm.core.utils.DESHelper;

public class JiangbiaoSettingPopup extends PopupWindow {
	private View contentView;
	/**
	 * Kept for building the ColorSettingDialog in showResetDialog.
	 */
	private Context context;
	/**
	 * Default preferences of the application instance. loadSettings and the toggles read them, and
	 * saveSettings, resetDefaults and the toggles write them.
	 */
	private SharedPreferences prefs;
	private SeekBar splitlineSeekBar;

	private ImageView serialImg;
	private ImageView dateImg;
	private ImageView weekImg;
	private ImageView descImg;
	private ImageView generalSerialImg;
	/**
	 * Shown or hidden together with the serial check icon in setSerialChecked.
	 */
	private View serialLayout;
	/**
	 * Whether each collapsible slider panel is open; both start collapsed and flip on each tap of
	 * their row.
	 */
	private boolean numberSizeExpanded=false;
	private boolean splitlineExpanded=false;

	private JiangbiaoSettingListener listener;
	
	/**
	 * Snapshot taken by loadSettings when the popup opens. The toggles never update these fields,
	 * so saveSettings can restore the state from before this popup's changes.
	 */
	private  boolean  showSerial,showGeneralSerial,showDesc,showDate,showWeek;
	private  int splitlineHeight;
	private float numberSize;



	public JiangbiaoSettingPopup(Activity context, JiangbiaoSettingListener listener) {
		super(context);

		this.context = context;
		this.listener = listener;
		prefs = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());

		// The snapshot is taken before initViews, so it holds the stored values from before any
		// view listener exists.
		loadSettings();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.more_jiangbiao_setting, null);

		initViews();

		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		//popwinow从底部向上加载的效果
		setAnimationStyle(R.style.AnimBottom);
		//使背景变暗
		setBackgroundDrawable(new ColorDrawable(0x20000000));

		//点击内容区域上方时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Only the release is checked. If its y lies above pop_layout's top (for example
				// top 300 and release at y 120), the popup closes.
				View popupView = fetchContentView(JiangbiaoSettingPopup.this);
				int height = popupView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}

				}

				// Returning true consumes every touch that reaches contentView itself, including
				// releases at or below the panel top that do not dismiss.
				return true;
			}
		});


	}

	/**
	 * Static accessor the anonymous touch listener uses to reach contentView.
	 */
	static View fetchContentView(JiangbiaoSettingPopup pop) {
		return pop.contentView;
	}

	private void setDateChecked(boolean checked)
	{
		if (checked)
		{
			dateImg.setImageResource(R.drawable.more_check_on);
		}
		else
		{
			dateImg.setImageResource(R.drawable.more_check_off);
		}
	}

	private void setDescChecked(boolean checked)
	{
		if (checked)
		{
			descImg.setImageResource(R.drawable.more_check_on);
		}
		else
		{
			descImg.setImageResource(R.drawable.more_check_off);
		}
	}


	/**
	 * Besides the icon, this shows or hides serialLayout, so serialLayout must be looked up before
	 * the first call, as initViews does.
	 */
	private void setSerialChecked(boolean checked)
	{
		if (checked)
		{
			serialImg.setImageResource(R.drawable.more_check_on);

			serialLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			serialImg.setImageResource(R.drawable.more_check_off);
			serialLayout.setVisibility(View.GONE);
		}
	}

	private void setWeekChecked(boolean checked)
	{
		if (checked)
		{
			weekImg.setImageResource(R.drawable.more_check_on);
		}
		else
		{
			weekImg.setImageResource(R.drawable.more_check_off);
		}
	}

	private void setGeneralSerialChecked(boolean checked)
	{
		if (checked)
		{
			generalSerialImg.setImageResource(R.drawable.more_check_on);
		}
		else
		{
			generalSerialImg.setImageResource(R.drawable.more_check_off);
		}
	}

	private void initNumberSizeSeekBar() {

		SeekBar seekBar = (SeekBar)contentView.findViewById(R.id.change_numbersize_seekBar);
		//按已保存的数字大小初始化进度
		int  numberSize=0;
		float defNumberSize=0.8f;
		// The stored size is meant to lie in [0.5, 1.0] and maps to progress as (size - 0.5) *
		// 200. The default 0.8 gives 60, 0.5 gives 0 and 1.0 gives 100.
		Float tmpNumber=LingLingApplication.getInstance().getSharedPrefs().getFloat("jiangbiaosetting_numbersize",defNumberSize);
		tmpNumber=(tmpNumber-0.5f)*100/0.5f;
		// intValue truncates toward zero, so a stored size between two steps lands on the lower
		// progress value.
		numberSize=tmpNumber.intValue();
		// Progress is set before the listener is attached, so this initial position writes no
		// preference and does not notify the listener.
		seekBar.setProgress(numberSize);


		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

				int tmpNumber=progress;
				// Inverse of the mapping above: progress 60 gives 60 * 0.005 + 0.5 = 0.8.
				float number=(tmpNumber*0.5f/100);
				number+=0.5f;

				SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
				editor.putFloat("jiangbiaosetting_numbersize", number);
				// Every progress step commits synchronously and notifies the listener, so the
				// caller can resize the numbers while the user drags.
				editor.commit();
				listener.onNumberSizeChanged();
			}
		});
	}
	private void initSplitlineSeekBar() {

		splitlineSeekBar = (SeekBar)contentView.findViewById(R.id.splitline_height_seekBar);
		//按已保存的线高初始化进度
		int  splitlineHeight=0;
		int maxNum=9;
		// The stored line height is an int with default 2. It maps to progress as (height - 1) *
		// 100 / 9 with integer division, so 1 gives 0, 2 gives 11 and 10 gives 100.
		int tmpNumber=LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight",2);
		tmpNumber=(tmpNumber-1)*100/maxNum;
		splitlineHeight=tmpNumber;
		// As with the number-size bar, progress is set before the listener is attached, so opening
		// the popup writes nothing.
		splitlineSeekBar.setProgress(splitlineHeight);

		splitlineSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						float tmpNumber=progress;
						// Rounds progress * 9 / 100 to the nearest int and adds one, giving
						// heights 1 to 10 for progress 0 to 100. Progress 11 gives (int)(0.99 +
						// 0.5) = 1, then 2, so the stored default round-trips.
						int number=(int) (tmpNumber*9/100+0.5f);
						number++;

						SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
						editor.putInt("splitlineheight", number);
						editor.commit();
                        listener.onSplitlineChanged();
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
	}

	private void initViews() {
		String s=DESHelper.decrypt("")+"";
		TextView colorsetting=(TextView)contentView.findViewById(R.id.more_jiangbiao_colorsetting_textview);
		colorsetting.setText(s);

		s="从下往上显示"+DESHelper.decrypt("");
		TextView downToUpShow=(TextView)contentView.findViewById(R.id.down_to_up_show_tx);
		downToUpShow.setText(s);

		contentView.findViewById(R.id.gaolat_cancel_row).setOnClickListener(clickListener);
		contentView.findViewById(R.id.gaolat_confirm_row).setOnClickListener(clickListener);
		contentView.findViewById(R.id.gaolat_defaultsetting_row).setOnClickListener(clickListener);
		
		// Looked up before setSerialChecked below, which changes its visibility.
		serialLayout = contentView.findViewById(R.id.more_jiangbiao_serialcontrol_layout);

		contentView.findViewById(R.id.more_jiangbiao_showserial_row).setOnClickListener(clickListener);
		serialImg = (ImageView) contentView.findViewById(R.id.more_generalop_showserial_img);
		// Each check icon starts from the stored value with the same default the matching toggle
		// and loadSettings use, so icon, snapshot and preference agree.
		setSerialChecked(prefs.getBoolean("show_serial", true));

		contentView.findViewById(R.id.more_jiangbiao_generalserial_row).setOnClickListener(clickListener);
		generalSerialImg = (ImageView) contentView.findViewById(R.id.more_jiangbiao_generalserial_img);
		setGeneralSerialChecked(prefs.getBoolean("show_general_serial", true));

		contentView.findViewById(R.id.more_jiangbiao_showdate_row).setOnClickListener(clickListener);
		dateImg = (ImageView) contentView.findViewById(R.id.more_jiangbiao_showdate_img);
		setDateChecked(prefs.getBoolean("show_date", true));

		contentView.findViewById(R.id.more_jiangbiao_showweek_row).setOnClickListener(clickListener);
		weekImg = (ImageView) contentView.findViewById(R.id.more_jiangbiao_showweek_img);
		setWeekChecked(prefs.getBoolean(AppPrefKeys.SHOW_WEEK, true));

		contentView.findViewById(R.id.more_jiangbiao_desc_row).setOnClickListener(clickListener);
		descImg = (ImageView) contentView.findViewById(R.id.more_jiangbiao_desc_img);
		setDescChecked(prefs.getBoolean("show_desc", false));

		// The split line and number size rows only open or close their slider panels; the colour
		// setting row opens ColorSettingDialog through showResetDialog.
		contentView.findViewById(R.id.more_jiangbiao_flitline_row).setOnClickListener(clickListener);

		contentView.findViewById(R.id.more_jiangbiao_numbersize_row).setOnClickListener(clickListener);
		contentView.findViewById(R.id.more_jiangbiao_colorsetting_row).setOnClickListener(clickListener);

		initSplitlineSeekBar();

		initNumberSizeSeekBar();

	}


	//写回打开弹窗时读取的设置值
	private void saveSettings() {

		// Writes the opening snapshot back, undoing any toggle and slider changes made while the
		// popup was open, then calls onSave so the caller redraws. Colour keys are not part of the
		// snapshot and stay as they are.
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("show_desc",showDesc);
		editor.putBoolean("show_serial",showSerial);
		editor.putBoolean("show_general_serial",showGeneralSerial);
		editor.putInt("splitlineheight",splitlineHeight);
		editor.putFloat("jiangbiaosetting_numbersize", numberSize);
		editor.putBoolean("show_date",showDate);
		editor.putBoolean(AppPrefKeys.SHOW_WEEK, showWeek);

		editor.commit();
		
		listener.onSave();

	}

	/**
	 * When the panel is closed, rotates the indicator 90 degrees about its centre and shows the
	 * panel; when it is open, resets the rotation and hides the panel. The flag flips afterwards.
	 * The pivot uses the current measured size, so it is centred only once the icon has been laid
	 * out.
	 */
	private void toggleNumberSizePanel(){

		ImageView indicator = (ImageView) contentView.findViewById(R.id.more_jiangbiao_numbersize_img);
		indicator.setPivotX(indicator.getWidth()/2);
		indicator.setPivotY(indicator.getHeight()/2);


		View panelLayout = contentView.findViewById(R.id.change_numbersize_layout);
		if(!numberSizeExpanded){
			indicator.setRotation(90);
			panelLayout.setVisibility(View.VISIBLE);
		}
		else{

			indicator.setRotation(0);
			panelLayout.setVisibility(View.GONE);
		}
		numberSizeExpanded=!numberSizeExpanded;

	}

	/**
	 * The dialog is shown and then this popup dismisses itself. listener.onReset fires only when
	 * the dialog confirms, by which time the popup is already gone.
	 */
	private void showResetDialog() {
		ColorSettingDialog dialog = new ColorSettingDialog(context,new ColorSettingDialog.ConfirmListener(){

			@Override
			public void onConfirm() {
				listener.onReset();
			}

		});
		dialog.show();
		dismiss();
	}


	/**
	 * Writes fixed defaults for every display key, the two slider values (line height 2, number
	 * size 0.8) and all colour keys, then calls onSave. The check icons are not refreshed because
	 * the click handler dismisses right after.
	 */
	private void resetDefaults() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_desc", false);
		editor.putBoolean("show_serial", true);
		editor.putBoolean("show_general_serial", true);
		editor.putBoolean("show_date", true);
		editor.putBoolean(AppPrefKeys.SHOW_WEEK, true);
		editor.putInt("splitlineheight", 2);
		editor.putFloat("jiangbiaosetting_numbersize", 0.8f);
		editor.putInt("Jb_Setting_Color_bg1", AppPrefKeys.DEFAULT_JB_COLOR_BG1);
		editor.putInt("Jb_Setting_Color_bg2", Color.WHITE);
    	editor.putInt("Jb_Setting_Color_Numbers", Color.BLACK);
		editor.putInt("Jb_Setting_Color_serial", AppPrefKeys.DEFAULT_JB_COLOR_SERIAL);
		editor.putInt("Jb_Setting_Color_time", AppPrefKeys.DEFAULT_JB_COLOR_TIME);
		editor.putInt("Jb_Setting_Color_Splitline", AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE);
		editor.putInt("Jb_Setting_Color_Splitline4", AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE4);
		editor.putInt("Jb_Setting_Color_Outline", AppPrefKeys.DEFAULT_JB_COLOR_OUTLINE);
		editor.commit();

		listener.onSave();
	}

	/**
	 * Each toggle reads the current stored value rather than the snapshot field, flips the icon,
	 * commits the inverse and calls its own listener method. The snapshot stays untouched, so
	 * cancel can still restore it.
	 */
	private void toggleDesc() {
		boolean enabled = prefs.getBoolean("show_desc", false);
		setDescChecked(!enabled);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_desc", !enabled);
		editor.commit();

		listener.onDescChanged();
	}

	private void toggleDate() {
		boolean enabled = prefs.getBoolean("show_date", true);
		setDateChecked(!enabled);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_date", !enabled);
		editor.commit();

		listener.onDateChanged();
	}

	private void toggleWeek() {
		boolean enabled = prefs.getBoolean(AppPrefKeys.SHOW_WEEK, true);
		setWeekChecked(!enabled);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(AppPrefKeys.SHOW_WEEK, !enabled);
		editor.commit();

		listener.onWeekChanged();
	}

	private void toggleGeneralSerial(){
		boolean enabled = prefs.getBoolean("show_general_serial", true);
		setGeneralSerialChecked(!enabled);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_general_serial", !enabled);
		editor.commit();

		listener.onGeneralSerialChanged();
	}

	/**
	 * Through setSerialChecked this also shows or hides serialLayout.
	 */
	private void toggleSerial() {
		boolean enabled = prefs.getBoolean("show_serial", true);
		setSerialChecked(!enabled);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_serial", !enabled);
		editor.commit();

		listener.onSerialChanged();
	}

	/**
	 * Same expand and collapse steps as toggleNumberSizePanel, applied to the split line height
	 * panel.
	 */
	private void toggleSplitlinePanel(){

		ImageView indicator = (ImageView) contentView.findViewById(R.id.more_jiangbiao_flitline_img);
		indicator.setPivotX(indicator.getWidth()/2);
		indicator.setPivotY(indicator.getHeight()/2);


		View panelLayout = contentView.findViewById(R.id.splitline_height_layout);
		if(!splitlineExpanded){
			indicator.setRotation(90);
			panelLayout.setVisibility(View.VISIBLE);
		}
		else{

			indicator.setRotation(0);
			panelLayout.setVisibility(View.GONE);
		}
		splitlineExpanded=!splitlineExpanded;

	}

	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			// Cancel restores the snapshot through saveSettings before closing, while confirm only
			// closes because every change was already committed.
			if (id == R.id.gaolat_cancel_row) {

				saveSettings();
				dismiss();

			}
			else if(id==R.id.gaolat_confirm_row){

				dismiss();

			}
			else if(id==R.id.gaolat_defaultsetting_row){

				resetDefaults();
				dismiss();

			}
			else if(id==R.id.more_jiangbiao_numbersize_row){

				toggleNumberSizePanel();
			}
			else if(id==R.id.more_jiangbiao_generalserial_row){

				toggleGeneralSerial();
			}
			else if(id==R.id.more_jiangbiao_flitline_row){

				toggleSplitlinePanel();
			}
			else if(id==R.id.more_jiangbiao_showserial_row){

				toggleSerial();
			}
			else if(id==R.id.more_jiangbiao_desc_row){

				toggleDesc();
			}
			else if(id==R.id.more_jiangbiao_showdate_row){

				toggleDate();
			}
			else if(id==R.id.more_jiangbiao_showweek_row){

				toggleWeek();
			}
			else if(id==R.id.more_jiangbiao_colorsetting_row){

				// Opens the colour dialog and closes this popup.
				showResetDialog();
			}

		}
	};
	/**
	 * The per-setting callbacks fire right after each commit. onSave follows a bulk write from
	 * cancel or defaults, and onReset follows confirmation in the colour dialog.
	 */
	public  interface JiangbiaoSettingListener{
		void onSerialChanged();
		void onGeneralSerialChanged();
		void onDescChanged();
		void onSplitlineChanged();
		void onNumberSizeChanged();
		void onDateChanged();
		void onWeekChanged();
		void onSave();
		void onReset();
	}
	/**
	 * These defaults match those used in initViews and the toggles: serial, general serial, date
	 * and week on, description off, line height 2, number size 0.8.
	 */
	private void loadSettings()
	{
		showSerial = prefs.getBoolean("show_serial", true);

		showGeneralSerial=prefs.getBoolean("show_general_serial", true);

		showDesc = prefs.getBoolean("show_desc", false);

		splitlineHeight=prefs.getInt("splitlineheight",2);

		numberSize = prefs.getFloat("jiangbiaosetting_numbersize",0.8f);

		showDate=prefs.getBoolean("show_date",true);

		showWeek = prefs.getBoolean(AppPrefKeys.SHOW_WEEK, true);

	}
}
