/*
 * Three-digit draw table built on NumbersBaseAdapter. getView hands every position to bindRow,
 * which styles a new or recycled plw row and fills it from the draw that getItem maps that
 * position to. Each row shows an optional header with date, week and serial, a two-character prize
 * field and three NumberView digits, plus a separator whose thickness depends on the special
 * number. The last draw in the list is a blank placeholder row. The draw before it turns red for
 * twelve hours after the numbers_update_time_3D timestamp.
 */
package com.miroren.lottery.adapter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.view.NumberView;

import java.util.List;

public class ThreeDNumbersAdapter extends NumbersBaseAdapter {

	public ThreeDNumbersAdapter(LayoutInflater inflater,
                                List<Lotterynumbers> items, boolean striped) {
		super(inflater, items, striped);
	}

	/** 绑定一行的视图 */
	private View bindRow(int actualIndex, View convertView, ViewGroup parent) {
		View item = null;
		if (convertView == null) {
			// Border and split-line colors are set on every new row; recycled rows are repainted
			// only while isHighlighted() is true, which loadColors sets.
			item = inflater.inflate(R.layout.listview_numbers_plw, null);
			// 边框颜色
			item.findViewById(R.id.outline1).setBackgroundColor(outlineColor);//设置outline1控件颜色
			item.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
			// 分割线颜色
			item.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
			item.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
			item.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
			item.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
		} else {
			item = convertView;
			if (isHighlighted()) {
				// 边框颜色
				convertView.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
				convertView.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
				// 分割线颜色
				convertView.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
				convertView.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
				convertView.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
				convertView.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
			}
		}

		// 条纹颜色
		int bgColor = Color.BLACK;
		// Even positions take bgColor2 and odd ones bgColor1. When not striped, the row is black
		// and the numbers are painted white further down.
		if (striped) {
			int[] colors = new int[]{bgColor2, bgColor1};
			bgColor = colors[actualIndex % 2];
		}
		item.setBackgroundColor(bgColor);

		TextView dateTextView = (TextView) item.findViewById(R.id.date);
		TextView weekTextView = (TextView) item.findViewById(R.id.week);
		TextView serialTextView = (TextView) item.findViewById(R.id.serial);
		TextView sum4TextView = (TextView) item.findViewById(R.id.sum4);
		NumberView first = (NumberView) item.findViewById(R.id.first);
		NumberView second = (NumberView) item.findViewById(R.id.second);
		NumberView third = (NumberView) item.findViewById(R.id.third);
		NumberView fourth = (NumberView) item.findViewById(R.id.fourth);
		TextView fifth = (TextView)item.findViewById(R.id.fifth);
		Lotterynumbers info = getItem(actualIndex);

		// 期号栏
		View headerLayout = item.findViewById(R.id.headerlayout);
		if(showSerial) {
			headerLayout.setVisibility(View.VISIBLE);
			if (!isDateShown()) {
				dateTextView.setVisibility(View.GONE);
			} else {
				dateTextView.setVisibility(View.VISIBLE);
			}
			if (!isWeekShown()) {
				weekTextView.setVisibility(View.GONE);
			} else {
				weekTextView.setVisibility(View.VISIBLE);
			}
			// Applied only while the header shows: the fifth column takes a layout weight equal to
			// numberSize.
			fifth.setLayoutParams(new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, numberSize));
			if(showGeneralSerial)
				serialTextView.setText(info.getIssue());
			else
				serialTextView.setText(info.getSpecialNumber());
		} else {
			headerLayout.setVisibility(View.GONE);
		}

		// 期号除以4余1的行画粗分割线，其余行画细分割线
		View boundary = item.findViewById(R.id.boundary);
		try {
			// Special number "5" gives 5 % 4 = 1 and a thick line of splitLineHeight in
			// splitLine4Color. "6" gives 2 and a one-pixel line, or no line while the split-line
			// color is the default. A special number that is not an integer skips all of this and
			// leaves the boundary as the recycled view had it.
			int row = Integer.valueOf(info.getSpecialNumber()) % 4;
			if (row == 1) {
				boundary.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, splitLineHeight));
				boundary.setBackgroundColor(splitLine4Color);
				boundary.setVisibility(View.VISIBLE);
			} else if (splitLineColor == AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE) {
				boundary.setVisibility(View.GONE);
			} else {
				boundary.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				boundary.setBackgroundColor(splitLineColor);
				boundary.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

		// Both conditions exclude the placeholder row: ascending it is the last position,
		// descending it is position 0, and either way getItem returns the last draw in items.
		if (!showDesc && actualIndex < items.size() - 1 || showDesc && actualIndex > 0) {
			// Pads single-character prize info, so "7" shows as "07".
			if(info.getPrizeInfo().length() < 2){
				sum4TextView.setText("0" + info.getPrizeInfo());
			}else
				sum4TextView.setText(info.getPrizeInfo());
			first.setText(info.getNumbers()[0]);
			second.setText(info.getNumbers()[1]);
			third.setText(info.getNumbers()[2]);
		}
		
		first.setTextSize(numberTextSize);
		second.setTextSize(numberTextSize);
		third.setTextSize(numberTextSize);

		if(striped){
			dateTextView.setTextColor(timeColor);
			weekTextView.setTextColor(timeColor);
			serialTextView.setTextColor(serialColor);
			sum4TextView.setTextColor(numberColor);
			first.setTextColor(numberColor);
			second.setTextColor(numberColor);
			third.setTextColor(numberColor);
		}
		else{
			sum4TextView.setTextColor(Color.WHITE);
			first.setTextColor(Color.WHITE);
			second.setTextColor(Color.WHITE);
			third.setTextColor(Color.WHITE);
		}

		// Position size-2 ascending and position 1 descending both map to the second-to-last draw,
		// the newest real one. A timestamp 5 hours old gives nHour 5 and red digits. With no
		// stored time, firstTime is 0, the difference is huge, and the digits keep the color set
		// above.
		if(!showDesc && actualIndex == items.size() - 2 || showDesc && actualIndex == 1){ //高亮最新开奖号码
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
			long firstTime = sp.getLong("numbers_update_time_3D", 0);
			long thisTime = System.currentTimeMillis();
			long diff = thisTime - firstTime;
			int nHour = (int) (diff / (60 * 60 * 1000));
			if (nHour < 12) {
				first.setTextColor(Color.RED);
				second.setTextColor(Color.RED);
				third.setTextColor(Color.RED);
			}
		}

		// 最后一行（降序时为第一行）隐藏号码与日期
		if(!showDesc && actualIndex == items.size() - 1 || showDesc && actualIndex == 0){
			// Dummy digits painted in the background color keep the field's width while showing
			// nothing. The NumberViews are also made INVISIBLE, which still keeps their space, and
			// date and week are removed with GONE.
			sum4TextView.setText("10");
			first.setText("0");
			second.setText("0");
			third.setText("0");

			sum4TextView.setTextColor(bgColor);
			first.setTextColor(bgColor);
			second.setTextColor(bgColor);
			third.setTextColor(bgColor);
			fourth.setTextColor(bgColor);
			fifth.setTextColor(bgColor);

			first.setVisibility(View.INVISIBLE);
			second.setVisibility(View.INVISIBLE);
			third.setVisibility(View.INVISIBLE);
			fourth.setVisibility(View.INVISIBLE);
			fifth.setVisibility(View.INVISIBLE);
			weekTextView.setVisibility(View.GONE);
			dateTextView.setVisibility(View.GONE);
		} else {
			// Every data row makes these views VISIBLE again because a recycled view may come from
			// the placeholder row. The date shows the formatted draw date without its first five
			// characters. If formatting throws, the date and week keep their previous text.
			try {
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.VISIBLE);
				fourth.setVisibility(View.VISIBLE);
				fifth.setVisibility(View.VISIBLE);

				dateTextView.setText(info.formatDrawDate().substring(5));
				weekTextView.setText(info.getWeekdayName());

			} catch (Exception e) {
			}
		}
		return item;
	}

	@Override
	public void reloadNumberSize() {
		numberSize = LingLingApplication.getInstance().getSharedPrefs().getFloat("jiangbiaosetting_numbersize", 0.8f);
		float tempNum = ((numberSize - 0.5f) / 0.5f);
		numberTextSize = 32 - tempNum * 8;
		numberSpacing = 13 + tempNum * 11;
	}

	@Override
	public void reloadSplitLineHeight(){
		splitLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
	}

	@Override
	public void reloadDescFromPrefs(){
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(LingLingApplication.getInstance());
		showDesc = preferences.getBoolean("show_desc", false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(position, convertView, parent);
	}

	@Override
	public void reloadGeneralSerialFlag() {
		showGeneralSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_general_serial",
				true);
	}
	@Override
	public void reloadSerialFlag() {
		showSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial",
				true);
	}
	@Override
	public void reloadDescFlag() {
		showDesc = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_desc",false);
	}
}
