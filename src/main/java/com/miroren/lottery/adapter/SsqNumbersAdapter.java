/*
 * Binds one double-color-ball draw per list row, seven numbers and an optional header, and
 * reserves one filler row at one end of the list for the next draw. In ascending order the filler
 * is the last item and the newest draw is just above it; with showDesc set, the filler is position
 * 0 and the newest draw is position 1. bindSsqView fills in the numbers first, then the colors,
 * then the red mark for the newest draw, and handles the filler row last so that it overrides
 * everything before it. Outline and split-line colors are painted when a row is inflated, and
 * painted again on reuse only when isHighlighted() is true.
 */
package com.miroren.lottery.adapter;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.view.NumberView;

import java.util.List;

public class SsqNumbersAdapter extends NumbersBaseAdapter {

	public SsqNumbersAdapter(LayoutInflater inflater,
                             List<Lotterynumbers> datas, boolean striped) {
		super(inflater, datas, striped);
	}

	/**
	 * Works in a fixed order: colors, header, boundary, numbers, text colors, red mark, and last
	 * the filler row or the date and weekday for a real row.
	 */
	private View bindSsqView(int position, View convertView, ViewGroup parent) {
		View baseView = convertView;
		if (convertView == null) {
			baseView = this.inflater.inflate(R.layout.listview_numbers_ssq,
					null);

			baseView.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
			baseView.findViewById(R.id.outline2).setBackgroundColor(outlineColor);

			baseView.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
			baseView.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
			baseView.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
			baseView.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
			baseView.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
		} else if (isHighlighted()) {
			convertView.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
			convertView.findViewById(R.id.outline2).setBackgroundColor(outlineColor);

			convertView.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
			convertView.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
			convertView.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
			convertView.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
			convertView.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
		}

		// Without striping every row is black; with it, position 0 gets bgColor2 and position 1
		// gets bgColor1. The filler row later reuses this value to hide its text.
		int bgColor = Color.BLACK;
		if (striped) {
			int bgColors[] = {bgColor2, bgColor1};
			bgColor = bgColors[position % 2];
		}
		baseView.setBackgroundColor(bgColor);


		TextView date = (TextView) baseView.findViewById(R.id.date);
		TextView week = (TextView) baseView.findViewById(R.id.week);
		TextView serial = (TextView) baseView.findViewById(R.id.serial);

		NumberView first = ((NumberView) baseView.findViewById(R.id.first));
		NumberView second = ((NumberView) baseView.findViewById(R.id.second));
		NumberView third = ((NumberView) baseView.findViewById(R.id.third));
		NumberView fourth = ((NumberView) baseView.findViewById(R.id.fourth));
		TextView fifth = ((TextView) baseView.findViewById(R.id.fifth));
		TextView sixth = ((TextView) baseView.findViewById(R.id.sixth));
		TextView seventh = ((TextView) baseView.findViewById(R.id.seventh));

		Lotterynumbers currentMsg = getItem(position);

		View header = baseView.findViewById(R.id.headerlayout);
		if (this.showSerial) {
			header.setVisibility(View.VISIBLE);
			if (!this.isDateShown())
				date.setVisibility(View.GONE);
			else
				date.setVisibility(View.VISIBLE);

			if (!this.isWeekShown())
				week.setVisibility(View.GONE);
			else
				week.setVisibility(View.VISIBLE);

			if (this.showGeneralSerial)
				serial.setText(currentMsg.getIssue());
			else
				serial.setText(currentMsg.getSpecialNumber());
		} else
			header.setVisibility(View.GONE);

		View boundaryView = baseView.findViewById(R.id.boundary);
		// A special number that fails to parse throws inside this try, which leaves the boundary
		// as the reused view last had it.
		try {
			int localSerial = Integer.valueOf(currentMsg.getSpecialNumber());

			if (localSerial % 4 == 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, this.splitLineHeight);
				boundaryView.setLayoutParams(params);
				boundaryView.setBackgroundColor(splitLine4Color);
				boundaryView.setVisibility(View.VISIBLE);
			} else {
				// Rows that are not every fourth draw get no separator while the split line keeps
				// its default color, and a 1-pixel line in any other color.
				if (splitLineColor == AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE) {
					boundaryView.setVisibility(View.GONE);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					boundaryView.setLayoutParams(params);
					boundaryView.setBackgroundColor(splitLineColor);
					boundaryView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {

		}
		//&& position < (items.size()-1) 是为小于应该填写的数据行，包含上期时。
		//|| (true == showDesc && position > 0) 下期是倒数第一填写，showDesc==true 时为最低一期。显示下期没公布乱码的，应该避免。
		if ((false == showDesc && position < (items.size() - 1))
				|| (true == showDesc && position > 0)) {
			// Numbers are written only for real draw rows; the filler row is skipped here and
			// given placeholders further down.
			try {
				first.setText((currentMsg.getNumbers()[0]));
				second.setText((currentMsg.getNumbers()[1]));
				third.setText((currentMsg.getNumbers()[2]));
				fourth.setText((currentMsg.getNumbers()[3]));

				fifth.setText((currentMsg.getNumbers()[4]));
				sixth.setText((currentMsg.getNumbers()[5]));
				seventh.setText((currentMsg.getNumbers()[6]));
			} catch (Exception e) {
			}
		}

		first.setTextSize(this.numberSpacing);
		second.setTextSize(this.numberSpacing);
		third.setTextSize(this.numberSpacing);
		fourth.setTextSize(this.numberSpacing);

		fifth.setTextSize(this.numberSpacing);
		sixth.setTextSize(this.numberSpacing);
		seventh.setTextSize(this.numberSpacing);

		// When striped, the configured colors are used and the seventh number gets blueColor;
		// otherwise every number is white on the black background.
		if (striped) {
			date.setTextColor(timeColor);
			week.setTextColor(timeColor);
			serial.setTextColor(serialColor);
			first.setTextColor(numberColor);
			second.setTextColor(numberColor);
			third.setTextColor(numberColor);
			fourth.setTextColor(numberColor);

			fifth.setTextColor(numberColor);
			sixth.setTextColor(numberColor);
			seventh.setTextColor(blueColor);
		} else {
			first.setTextColor(Color.WHITE);
			second.setTextColor(Color.WHITE);
			third.setTextColor(Color.WHITE);
			fourth.setTextColor(Color.WHITE);
			fifth.setTextColor(Color.WHITE);
			sixth.setTextColor(Color.WHITE);
			seventh.setTextColor(Color.WHITE);
		}

		//最新一期的红球标红
		if ((false == showDesc && position == (items.size() - 2))
				|| (true == showDesc && position == 1)) {//最新一期的才判断

			long latestCheckTime = PreferenceManager
					.getDefaultSharedPreferences(LingLingApplication.getInstance())
					.getLong("numbers_update_time_SSQ", 0);
			// Same 12-hour window as the other numbers lists, but keyed on the SSQ update time and
			// covering the first six numbers; the seventh keeps its color.
			int deltaTimeHour = (int) ((System.currentTimeMillis() - latestCheckTime) / (60 * 60 * 1000));
			if (deltaTimeHour < 12) {
				first.setTextColor(Color.RED);
				second.setTextColor(Color.RED);
				third.setTextColor(Color.RED);
				fourth.setTextColor(Color.RED);
				fifth.setTextColor(Color.RED);
				sixth.setTextColor(Color.RED);
			}
		}
		// 设置日期，星期，放在最后，处理下期空行问题。
		if ((false == showDesc && position == (items.size() - 1))
				|| (true == showDesc && position == 0)) {//最后的填充行，不显示日期和星期，号码隐藏。
			// Writes "00" in the background color and makes the views INVISIBLE, so they keep
			// their space and the filler row stays as tall as a real row.
			first.setText("00");
			second.setText("00");
			third.setText("00");
			fourth.setText("00");
			fifth.setText("00");
			sixth.setText("00");
			seventh.setText("00");
			first.setTextColor(bgColor);
			second.setTextColor(bgColor);
			third.setTextColor(bgColor);
			fourth.setTextColor(bgColor);
			fifth.setTextColor(bgColor);
			sixth.setTextColor(bgColor);
			seventh.setTextColor(bgColor);
			first.setVisibility(View.INVISIBLE);
			second.setVisibility(View.INVISIBLE);
			third.setVisibility(View.INVISIBLE);
			fourth.setVisibility(View.INVISIBLE);
			fifth.setVisibility(View.INVISIBLE);
			sixth.setVisibility(View.INVISIBLE);
			seventh.setVisibility(View.INVISIBLE);

			week.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
		} else {
			try {
				// Visibility is set back to VISIBLE because a recycled view may have last been the
				// filler row.
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.VISIBLE);
				fourth.setVisibility(View.VISIBLE);
				fifth.setVisibility(View.VISIBLE);
				sixth.setVisibility(View.VISIBLE);
				seventh.setVisibility(View.VISIBLE);

				date.setText((currentMsg.formatDrawDate().substring(5)));
				week.setText(currentMsg.getWeekdayName());
			} catch (Exception e) {
			}
		}
		return baseView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindSsqView(position, convertView, parent);
	}

}
