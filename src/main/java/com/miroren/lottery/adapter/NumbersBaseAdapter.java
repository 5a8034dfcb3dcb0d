/*
 * Base adapter for draw-number tables. It holds the draw list and a snapshot of display
 * preferences and colors, and maps list positions to draws, reversing them when descending order
 * is on. Preferences are read when the fields initialise and the constructor runs, and afterwards
 * only through the reload methods. So a settings change shows only after the matching reload call
 * and a redraw. Subclasses supply getView and use the protected colors, sizes and flags to paint
 * each row.
 */
package com.miroren.lottery.adapter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.AppPrefKeys;

import java.util.List;

public abstract class NumbersBaseAdapter extends BaseAdapter {

	/** 颜色 */
	protected int bgColor1;
	protected int bgColor2;
	protected int numberColor;
	protected int blueColor;
	protected int serialColor;
	protected int timeColor;
	protected int splitLineColor;
	/**
	 * Used by the subclass for the thick line drawn under rows whose special number leaves
	 * remainder 1 when divided by 4.
	 */
	protected int splitLine4Color;
	protected int outlineColor;

	/** 显示设置 */
	protected boolean showSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial",
			true); // 开启/关闭期号显示
	protected boolean showGeneralSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_general_serial",
			true); // 开启/关闭通用期号显示
	protected boolean showDate = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_date", true); // 开启/关闭日期显示
	protected boolean showWeek = LingLingApplication.getInstance().getSharedPrefs().getBoolean(AppPrefKeys.SHOW_WEEK, true); // 开启/关闭星期显示
	/**
	 * Scale factor that reloadNumberSize maps to numberTextSize and numberSpacing; it is 0.8 when
	 * unset.
	 */
	protected float numberSize = LingLingApplication.getInstance().getSharedPrefs().getFloat("jiangbiaosetting_numbersize", 0.8f);
	protected boolean showDesc = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_desc", false); // 开启/关闭降序显示
	/**
	 * Height given to the layout params of the thick separator line; it is 2 when unset.
	 */
	protected int splitLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2); //横向的

	/** 数字大小 */
	protected float numberTextSize = 30f;
	/**
	 * These defaults are replaced by reloadNumberSize in the constructor before any row is drawn.
	 */
	protected float numberSpacing = 20f;

	/* 数据部分 */
	protected boolean striped = false; //条纹，是根据列表项索引而定的
	protected LayoutInflater inflater;
	protected List<Lotterynumbers> items;

	/** 构造 */
	public NumbersBaseAdapter(LayoutInflater inflater, List<Lotterynumbers> items,
			boolean striped) {
		super();
		this.inflater = inflater;
		this.items = items;
		this.striped = striped;
		// Sizes and colors are loaded here, so a subclass sees them set by its first getView.
		// reloadNumberSize can be overridden and runs before the subclass constructor body.
		reloadNumberSize();
		loadColors();
	}

	/** 降序特殊处理 */
	@Override
	public Lotterynumbers getItem(int index) {
		// With showDesc on, position 0 maps to the last draw: for five items, index 0 returns
		// items[4] and index 4 returns items[0].
		if(showDesc)
			return items.get(items.size()-1 - index);
		else
			return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public abstract View getView(int pos, View convertView, ViewGroup parent);

	/**
	 * Set true by loadColors; the subclass checks it to repaint the border and split-line colors
	 * of recycled rows.
	 */
	private boolean highlighted = false;
	public boolean isHighlighted() {
		return highlighted;
	}
	public void setHighlighted(boolean isHighlighted) {
		this.highlighted = isHighlighted;
	}

	public boolean isDateShown() {
		return showDate;
	}

	public boolean isWeekShown() {
		return showWeek;
	}

	public void reloadDateFlag() {
		showDate = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_date",
				true);
	}

	public void reloadGeneralSerialFlag() {
		showGeneralSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_general_serial",
				true);
	}

	public void reloadSerialFlag() {
		showSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial",
				true);
	}

	public void reloadWeekFlag() {
		showWeek = LingLingApplication.getInstance().getSharedPrefs().getBoolean(AppPrefKeys.SHOW_WEEK,
				true);
	}

	public void reloadDescFlag() {
		showDesc = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_desc", false);
	}
	/**读取颜色*/
	public void loadColors() {

		bgColor1 = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_bg1",
				AppPrefKeys.DEFAULT_JB_COLOR_BG1);
		bgColor2 = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_bg2",
				Color.WHITE);
		numberColor = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Numbers",
				Color.BLACK);
		serialColor = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_serial",
				AppPrefKeys.DEFAULT_JB_COLOR_SERIAL);
		timeColor = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_time",
				AppPrefKeys.DEFAULT_JB_COLOR_TIME);
		splitLineColor = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Splitline",
				AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE);
		splitLine4Color = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Splitline4",
				AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE4);
		outlineColor = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Outline",
				AppPrefKeys.DEFAULT_JB_COLOR_OUTLINE);
		blueColor = ContextCompat.getColor(LingLingApplication.getInstance(), R.color.royalblue);

		setHighlighted(true);
	}

	public void reloadNumberSize(){
		numberSize = LingLingApplication.getInstance().getSharedPrefs().getFloat("jiangbiaosetting_numbersize", 0.8f);
		// Maps numberSize linearly. A value of 0.5 gives text 32 and spacing 13, and 1.0 gives 24
		// and 24. The default 0.8 gives tempNum 0.6, text 27.2 and spacing 19.6.
		float tempNum = ((numberSize - 0.5f) / 0.5f);
		numberTextSize = 32 - tempNum * 8;
		numberSpacing = 13 + tempNum * 11;
	}

	public void reloadSplitLineHeight(){
		splitLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
	}

	/**
	 * Reads show_desc through PreferenceManager's default preferences instead of getSharedPrefs().
	 */
	public void reloadDescFromPrefs(){
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(LingLingApplication.getInstance());
		showDesc = preferences.getBoolean("show_desc", false);
	}
}
