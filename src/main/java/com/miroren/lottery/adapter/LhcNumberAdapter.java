/*
 * Fills one row of a draw-history list whose entries carry seven numbers and seven matching labels
 * split out of the item's special-number string, plus an optional header with issue, date and
 * weekday and a boundary line. getView passes each bind to buildRow, which inflates or reuses the
 * row and then sets every cell from the colors, sizes and flags kept in NumbersBaseAdapter. Since
 * rows are recycled, text, colors and visibility are rewritten on each bind. Colors are layered in
 * order: the base scheme, then red for the newest draw when it was updated recently, then the
 * background color for the placeholder row at one end of the list.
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

/**
 * 香港六合彩的ListView Item包含期号、时间、普通的7个数字、生肖
 */
public class LhcNumberAdapter extends NumbersBaseAdapter {
    public LhcNumberAdapter(LayoutInflater inflater,
                            List<Lotterynumbers> items, boolean striped) {
        super(inflater, items, striped);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return buildRow(position, convertView, parent);
    }

    private View buildRow(int position, View row, ViewGroup parent) {
        LinearLayout.LayoutParams lp;
        // wholeView starts as the recycled row and is replaced by a fresh inflation only when none
        // is given.
        View wholeView = row;
        // Outline and split-line colors are applied once when the row is first inflated.
        if (row == null) {
            wholeView = inflater.inflate(R.layout.listview_numbers_lhc, null);
            wholeView.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
            wholeView.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
            wholeView.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
            wholeView.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
            wholeView.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
            wholeView.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
            wholeView.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
        } else if (isHighlighted()) {
            // On reuse the frame is recolored only while isHighlighted() is true, so a recycled
            // row otherwise keeps its earlier frame colors.
            row.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
            row.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
            row.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
            row.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
        }

        // This color is the background of unstriped rows and, through colorPos, the text color of
        // the placeholder row's cells and labels.
        int colorPos = Color.BLACK;
        if (striped) {
            // Parity picks the stripe: even positions get bgColor2, odd positions bgColor1; for
            // example position 3 gives 3 % 2 = 1 and bgColor1.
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
        TextView first_animal = (TextView) wholeView
                .findViewById(R.id.first_animal);
        TextView second_animal = (TextView) wholeView
                .findViewById(R.id.second_animal);
        TextView third_animal = (TextView) wholeView
                .findViewById(R.id.third_animal);
        TextView fourth_animal = (TextView) wholeView
                .findViewById(R.id.fourth_animal);
        TextView fifth_animal = (TextView) wholeView
                .findViewById(R.id.fifth_animal);
        TextView sixth_animal = (TextView) wholeView
                .findViewById(R.id.sixth_animal);
        TextView seventh_animal = (TextView) wholeView
                .findViewById(R.id.seventh_animal);

        // item feeds the header, boundary, numbers, labels and date below.
        Lotterynumbers item = getItem(position);

        View headerlayout = wholeView.findViewById(R.id.headerlayout);

        // 设置是否显示顶部
        if (showSerial) {
            // Date and week visibility is set only while the header is visible; the placeholder
            // branch later forces both to GONE.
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
            // When shown, the header carries the issue; the special number is used for the labels
            // instead.
            tv_serial.setText(item.getIssue());
        } else {
            headerlayout.setVisibility(View.GONE);
        }

        // The boundary style comes from the issue, which must parse as an int, since
        // Integer.valueOf throws on anything else and this step has no catch. Issue 40 gives 40 %
        // 4 = 0 and draws the thick splitLine4Color line of height splitLineHeight; issue 41 gives
        // 1 and falls to the thin-or-hidden case.
        View view_view = wholeView.findViewById(R.id.boundary);
        // 分隔boundary
        int specialin = Integer.valueOf(item.getIssue()) % 4;
        // 直线分隔
        if (specialin == 0) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    this.splitLineHeight);
            view_view.setLayoutParams(lp);
            view_view.setBackgroundColor(splitLine4Color);
            view_view.setVisibility(View.VISIBLE);
        } else {
            // While the split-line color equals AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE the
            // boundary is GONE; any other color gets a 1-pixel line in that color.
            if (splitLineColor == AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE) {
                view_view.setVisibility(View.GONE);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view_view.setLayoutParams(lp);
                view_view.setBackgroundColor(splitLineColor);
                view_view.setVisibility(View.VISIBLE);
            }
        }

        // All rows but the placeholder come here: the last index is the placeholder when showDesc
        // is false, index 0 when it is true. With 5 items and showDesc true, positions 1 to 4 load
        // numbers. The seven number cells are blanked first so old digits from a recycled row do
        // not remain.
        if ((!showDesc && position < items.size() - 1)
                || (showDesc && position > 0)) {

            // 普通数字
            first.setText("");
            second.setText("");
            third.setText("");
            fourth.setText("");
            fifth.setText("");
            sixth.setText("");
            seventh.setText("");
            try {
                // 正常期。加载号码
                first.setText(item.getNumbers()[0]);
                // A numbers array shorter than seven throws at its first missing index; the cells
                // after it stay blank and the label parsing below is skipped.
                second.setText(item.getNumbers()[1]);
                third.setText(item.getNumbers()[2]);
                fourth.setText(item.getNumbers()[3]);
                fifth.setText(item.getNumbers()[4]);
                sixth.setText(item.getNumbers()[5]);
                seventh.setText(item.getNumbers()[6]);

                // 生肖
                String lhc_animals[] = item.getSpecialNumber().split(",|\\+");
                // The special number is split on commas or plus signs, so "a,b,c,d,e,f+g" gives
                // seven parts for the seven labels. With fewer parts, the labels up to the last
                // part are set, the next index throws into the catch, and the later label cells
                // keep the text they already had.
                first_animal.setText(lhc_animals[0]);
                second_animal.setText(lhc_animals[1]);
                third_animal.setText(lhc_animals[2]);
                fourth_animal.setText(lhc_animals[3]);
                fifth_animal.setText(lhc_animals[4]);
                sixth_animal.setText(lhc_animals[5]);
                seventh_animal.setText(lhc_animals[6]);
            } catch (Exception e) {
                // do nothing
            }
        }

        // 设置字体
        first.setTextSize(numberSpacing);
        // Only the seven number cells get the numberSpacing size; label sizes come from the
        // layout.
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
            // 普通数字
            first.setTextColor(numberColor);
            // Striped rows use numberColor for the first six numbers and labels and blueColor for
            // the seventh pair; unstriped rows force all fourteen to white and leave date, week
            // and serial colors as they were.
            second.setTextColor(numberColor);
            third.setTextColor(numberColor);
            fourth.setTextColor(numberColor);
            fifth.setTextColor(numberColor);
            sixth.setTextColor(numberColor);
            seventh.setTextColor(blueColor);
            first_animal.setTextColor(numberColor);
            second_animal.setTextColor(numberColor);
            third_animal.setTextColor(numberColor);
            fourth_animal.setTextColor(numberColor);
            fifth_animal.setTextColor(numberColor);
            sixth_animal.setTextColor(numberColor);
            seventh_animal.setTextColor(blueColor);
        } else {
            first.setTextColor(Color.WHITE);
            second.setTextColor(Color.WHITE);
            third.setTextColor(Color.WHITE);
            fourth.setTextColor(Color.WHITE);
            fifth.setTextColor(Color.WHITE);
            sixth.setTextColor(Color.WHITE);
            seventh.setTextColor(Color.WHITE);
            first_animal.setTextColor(Color.WHITE);
            second_animal.setTextColor(Color.WHITE);
            third_animal.setTextColor(Color.WHITE);
            fourth_animal.setTextColor(Color.WHITE);
            fifth_animal.setTextColor(Color.WHITE);
            sixth_animal.setTextColor(Color.WHITE);
            seventh_animal.setTextColor(Color.WHITE);
        }
        if ((!showDesc && position == items.size() - 2)
                || (showDesc && position == 1)) {

            // The newest real draw sits at index size-2 with the placeholder last, or index 1 with
            // it first. It turns red only when this lottery's own update-time key is under 12
            // hours old.
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(LingLingApplication
                            .getInstance());
            long lastupdatetime = prefs.getLong(
                    "numbers_update_time_hk6", 0);
            // Elapsed milliseconds are integer-divided by 3,600,000: 5 h 30 min gives 5 and
            // triggers red, 12 h 10 min gives 12 and does not. The default 0 for a missing key
            // yields a count far above 12.
            int hour = (int) ((System.currentTimeMillis() - lastupdatetime) / (1000 * 60 * 60));
            if (hour < 12) {// 如果最后一个是当前开的奖,更新标记颜色,

                // The first six numbers and their labels turn red; the seventh pair keeps the
                // color set above.
                first.setTextColor(Color.RED);
                second.setTextColor(Color.RED);
                third.setTextColor(Color.RED);
                fourth.setTextColor(Color.RED);
                fifth.setTextColor(Color.RED);
                sixth.setTextColor(Color.RED);
                first_animal.setTextColor(Color.RED);
                second_animal.setTextColor(Color.RED);
                third_animal.setTextColor(Color.RED);
                fourth_animal.setTextColor(Color.RED);
                fifth_animal.setTextColor(Color.RED);
                sixth_animal.setTextColor(Color.RED);
            }
        }

        if ((!showDesc && position == items.size() - 1)
                || (showDesc && position == 0)) {
            // 占位行，隐藏号码
            first.setText("00");
            // The placeholder row writes "00" in the background color and makes the number cells
            // INVISIBLE, so they take no visible space yet still hold their width, unlike GONE.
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
            // Placeholder labels only take the background color; their visibility is not changed
            // here.
            first_animal.setTextColor(colorPos);
            second_animal.setTextColor(colorPos);
            third_animal.setTextColor(colorPos);
            fourth_animal.setTextColor(colorPos);
            fifth_animal.setTextColor(colorPos);
            sixth_animal.setTextColor(colorPos);
            seventh_animal.setTextColor(colorPos);

            first.setVisibility(View.INVISIBLE);
            second.setVisibility(View.INVISIBLE);
            third.setVisibility(View.INVISIBLE);
            fourth.setVisibility(View.INVISIBLE);
            fifth.setVisibility(View.INVISIBLE);
            sixth.setVisibility(View.INVISIBLE);
            seventh.setVisibility(View.INVISIBLE);

            // Date and week are removed on the placeholder row, overriding the header step.
            number_week.setVisibility(View.GONE);
            number_date.setVisibility(View.GONE);

        } else {
            try {
                // A recycled view may last have served as the placeholder, so the number cells are
                // made visible again.
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                fifth.setVisibility(View.VISIBLE);
                sixth.setVisibility(View.VISIBLE);
                seventh.setVisibility(View.VISIBLE);

                // substring(5) keeps the formatted date from its sixth character on; a string
                // shorter than five characters throws, and the weekday text after it is then
                // skipped too.
                number_date.setText(item.formatDrawDate().substring(5));
                number_week.setText(item.getWeekdayName());
            } catch (Exception e1) {
                // do nothing
            }
        }

        return wholeView;
    }
}
