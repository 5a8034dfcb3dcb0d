/*
 * Fills one row of a draw-history list: an optional header with a serial, date and weekday, seven
 * number cells and a boundary line below. getView hands every bind to buildRow, which inflates a
 * fresh row or reuses the recycled one, then writes each cell from the colors, sizes and flags
 * held in NumbersBaseAdapter. Because rows are recycled, text, colors and visibility are rewritten
 * on each bind rather than assumed blank. Later steps override earlier ones in order: base text
 * colors, then red for the newest draw, then background-colored hidden text for the placeholder
 * row at one end of the list.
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

public class DltNumberAdapter extends NumbersBaseAdapter {

    public DltNumberAdapter(LayoutInflater inflater,
                            List<Lotterynumbers> items, boolean striped) {
        super(inflater, items, striped);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return buildRow(position, convertView, parent);
    }

    private View buildRow(int position, View row, ViewGroup parent) {
        LinearLayout.LayoutParams lp;
        // wholeView is the view returned: the recycled row when one is passed in, otherwise the
        // newly inflated layout.
        View wholeView = row;
        if (row == null) {
            // A fresh row gets its outline and five split-line colors here, once.
            wholeView = inflater.inflate(R.layout.listview_numbers_dlt, null);
            wholeView.findViewById(R.id.outline1).setBackgroundColor(
                    outlineColor);
            wholeView.findViewById(R.id.outline2).setBackgroundColor(
                    outlineColor);
            wholeView.findViewById(R.id.splitline1).setBackgroundColor(
                    splitLineColor);
            wholeView.findViewById(R.id.splitline2).setBackgroundColor(
                    splitLineColor);
            wholeView.findViewById(R.id.splitline3).setBackgroundColor(
                    splitLineColor);
            wholeView.findViewById(R.id.splitline4).setBackgroundColor(
                    splitLineColor);
            wholeView.findViewById(R.id.splitline5).setBackgroundColor(
                    splitLineColor);

        } else if (isHighlighted()) {
            // A reused row has its frame recolored only while isHighlighted() holds; otherwise it
            // keeps the colors it already carries.
            row.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
            row.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
            row.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
        }

        // Unstriped rows keep this fixed background, and the same value later becomes the text
        // color of the placeholder row's cells.
        int colorPos = -16777216;
        if (this.striped) {
            // Striping follows position parity: position 0 picks bgColor2, position 1 bgColor1,
            // position 2 bgColor2 again.
            colorPos = position % 2;
            int[] colors = {bgColor2, bgColor1};
            colorPos = colors[colorPos];
        }
        wholeView.setBackgroundColor(colorPos);

        TextView number_date = (TextView) wholeView.findViewById(R.id.date);
        TextView number_week = (TextView) wholeView.findViewById(R.id.week);
        TextView tv_serial = (TextView) wholeView.findViewById(R.id.serial);
        NumberView first = (NumberView) wholeView.findViewById(R.id.first);
        NumberView second = (NumberView) wholeView.findViewById(R.id.second);
        NumberView third = (NumberView) wholeView.findViewById(R.id.third);
        NumberView fourth = (NumberView) wholeView.findViewById(R.id.fourth);
        TextView fifth = (TextView) wholeView.findViewById(R.id.fifth);
        TextView sixth = (TextView) wholeView.findViewById(R.id.sixth);
        TextView seventh = (TextView) wholeView.findViewById(R.id.seventh);

        Lotterynumbers item = getItem(position);

        View headerlayout = wholeView.findViewById(R.id.headerlayout);

        // 设置是否显示顶部
        if (this.showSerial) {
            // Date and week cells are toggled only while the header is shown; the placeholder
            // branch further down hides both again.
            headerlayout.setVisibility(View.VISIBLE);

            if (!isDateShown()) {
                number_date.setVisibility(View.GONE);
            } else {
                number_date.setVisibility(View.VISIBLE);
            }

            if (!isWeekShown()) {
                number_week.setVisibility(View.GONE);
            } else {
                number_week.setVisibility(View.VISIBLE);
            }
            if (showGeneralSerial) {
                tv_serial.setText(item.getIssue());
            } else {
                tv_serial.setText(item.getSpecialNumber());
            }
        } else {
            headerlayout.setVisibility(View.GONE);
        }

        View view_view = wholeView.findViewById(R.id.boundary);
        // 分隔boundary
        try {
            // The special number must parse as an int; if it does not, the exception is swallowed
            // and the boundary keeps whatever size, color and visibility the view already had.
            // Example: 12 % 4 = 0 draws a thick line of height splitLineHeight in splitLine4Color,
            // while 13 gives 1 and takes the thin-or-hidden case.
            int specialin = Integer.valueOf(item.getSpecialNumber()) % 4;
            // 直线分隔
            if (specialin == 0) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        this.splitLineHeight);
                view_view.setLayoutParams(lp);
                view_view.setBackgroundColor(splitLine4Color);
                view_view.setVisibility(View.VISIBLE);
            } else {
                // A split-line color still equal to AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE removes
                // the boundary from layout; any other color draws a 1-pixel line in that color.
                if (splitLineColor == AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE) {
                    view_view.setVisibility(View.GONE);
                } else {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    view_view.setLayoutParams(lp);
                    view_view.setBackgroundColor(splitLineColor);
                    view_view.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        // Every row except the placeholder takes this branch: with showDesc false the placeholder
        // is the last index, with showDesc true it is index 0. For 10 items and showDesc false,
        // positions 0 to 8 load numbers and position 9 does not. Cells are cleared first so digits
        // from a recycled row never survive a short array.
        if ((!showDesc && position < items.size() - 1)
                || (showDesc && position > 0)) {
            // 该行为非最新开奖信息，直接显示号码
            first.setText("");
            second.setText("");
            third.setText("");
            fourth.setText("");
            fifth.setText("");
            sixth.setText("");
            seventh.setText("");
            try {
                // An array shorter than seven stops at the first missing index. The remaining
                // slots stay blank.
                first.setText(item.getNumbers()[0]);
                second.setText(item.getNumbers()[1]);
                third.setText(item.getNumbers()[2]);
                fourth.setText(item.getNumbers()[3]);
                fifth.setText(item.getNumbers()[4]);
                sixth.setText(item.getNumbers()[5]);
                seventh.setText(item.getNumbers()[6]);
            } catch (Exception e) {
                // do nothing
            }

        }

        // 设置字体
        first.setTextSize(numberSpacing);
        // Every bind sets the same text size from numberSpacing on all seven cells.
        second.setTextSize(numberSpacing);
        third.setTextSize(numberSpacing);
        fourth.setTextSize(numberSpacing);
        fifth.setTextSize(numberSpacing);
        sixth.setTextSize(numberSpacing);
        seventh.setTextSize(numberSpacing);

        // 更改字体颜色为白色
        if (striped) {
            // 字体颜色
            number_date.setTextColor(timeColor);
            number_week.setTextColor(timeColor);
            tv_serial.setTextColor(serialColor);
            // Striped rows color the first five cells numberColor and the last two blueColor;
            // unstriped rows force all seven to white and leave date, week and serial colors
            // untouched.
            first.setTextColor(numberColor);
            second.setTextColor(numberColor);
            third.setTextColor(numberColor);
            fourth.setTextColor(numberColor);
            fifth.setTextColor(numberColor);
            sixth.setTextColor(blueColor);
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

        // 当前开奖号码用红色字体显示
        if ((!showDesc && position == items.size() - 2)
                || (showDesc && position == 1)) {
            // This is the newest real draw: index size-2 when the placeholder is last, index 1
            // when it is first. It turns red only if this lottery's stored update time is under 12
            // hours old.
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(LingLingApplication
                            .getInstance());
            long lastupdatetime = prefs.getLong(
                    "numbers_update_time_dlt", 0);
            // Integer division by 3,600,000 drops fractions: 11 h 59 min gives 11 and turns red,
            // exactly 12 h gives 12 and does not. A missing key defaults to 0, making the count
            // far above 12.
            int hour = (int) ((System.currentTimeMillis() - lastupdatetime) / (1000 * 60 * 60));
            if (hour < 12) {
                // 高亮显示
                first.setTextColor(Color.RED);
                // Only the first five cells turn red; the sixth and seventh keep the color set
                // above.
                second.setTextColor(Color.RED);
                third.setTextColor(Color.RED);
                fourth.setTextColor(Color.RED);
                fifth.setTextColor(Color.RED);

            }
        }

        if ((!showDesc && position == items.size() - 1)
                || (showDesc && position == 0)) {
            // 占位行，隐藏号码
            first.setText("00");
            // The placeholder cells hold "00" in the background color and are made INVISIBLE,
            // which hides them but, unlike GONE, still reserves their space.
            second.setText("00");
            third.setText("00");
            fourth.setText("00");
            fifth.setText("00");
            sixth.setText("00");
            seventh.setText("00");

            first.setTextColor(colorPos);
            second.setTextColor(colorPos);
            third.setTextColor(colorPos);
            fourth.setTextColor(colorPos);
            fifth.setTextColor(colorPos);
            sixth.setTextColor(colorPos);
            seventh.setTextColor(colorPos);

            first.setVisibility(View.INVISIBLE);
            second.setVisibility(View.INVISIBLE);
            third.setVisibility(View.INVISIBLE);
            fourth.setVisibility(View.INVISIBLE);
            fifth.setVisibility(View.INVISIBLE);
            sixth.setVisibility(View.INVISIBLE);
            seventh.setVisibility(View.INVISIBLE);

            // This overrides the header step, so date and week never show on the placeholder row.
            number_week.setVisibility(View.GONE);
            number_date.setVisibility(View.GONE);

        } else {
            try {
                // Visibility is restored here because a recycled view may last have been a
                // placeholder row.
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                fifth.setVisibility(View.VISIBLE);
                sixth.setVisibility(View.VISIBLE);
                seventh.setVisibility(View.VISIBLE);

                // substring(5) drops the first five characters of the formatted date; a shorter
                // string throws, and the week text after it is then left unchanged as well.
                number_date.setText(item.formatDrawDate().substring(5));
                number_week.setText(item.getWeekdayName());
            } catch (Exception e1) {
                // do nothing
            }
        }

        return wholeView;
    }
}
