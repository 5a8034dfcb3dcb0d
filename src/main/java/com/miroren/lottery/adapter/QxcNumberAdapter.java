/*
 * Turns each Lotterynumbers entry into a list row of seven numbers, a sum and an optional header,
 * reusing recycled row views. getView hands off to bindView, which sets in order the line colors,
 * the stripe background, the number widths, the header, the boundary line, sum and number text,
 * sizes and colors, a red mark tied to the last update time, and the placeholder row. The last
 * three numbers are sized apart from the first four, by width weight and by text size. All
 * settings are fields inherited from NumbersBaseAdapter.
 */
package com.miroren.lottery.adapter;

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

public class QxcNumberAdapter extends NumbersBaseAdapter {

    public QxcNumberAdapter(LayoutInflater inflater, List<Lotterynumbers> objects,
                            boolean striped) {
        super(inflater, objects, striped);
    }

    /**
     * A recycled row gets its outline and six split-line colors reapplied only when
     * isHighlighted() is true. Every step after that sets its values outright, since the recycled
     * row still shows the state of the row it held before.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_numbers, null);
            convertView.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
            convertView.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
            convertView.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
            convertView.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
            convertView.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
            convertView.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
            convertView.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
            convertView.findViewById(R.id.splitline6).setBackgroundColor(splitLineColor);
        } else {
            if (isHighlighted()) {
                convertView.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
                convertView.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
                convertView.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
                convertView.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
                convertView.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
                convertView.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
                convertView.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
                convertView.findViewById(R.id.splitline6).setBackgroundColor(splitLineColor);
            }
        }
        int backgroundColor;
        if (striped) {
            // Even positions take bgColor2 and odd ones bgColor1, e.g. position 7 gives 7 % 2 = 1
            // and so bgColor1. The placeholder later reuses this value as its text color.
            int[] colors = {bgColor2, bgColor1};
            backgroundColor = colors[position % 2];
        } else {
            backgroundColor = Color.BLACK;
        }
        convertView.setBackgroundColor(backgroundColor);

        TextView textDate = (TextView) convertView.findViewById(R.id.date);
        TextView textWeek = (TextView) convertView.findViewById(R.id.week);
        TextView textIssue = (TextView) convertView.findViewById(R.id.serial);
        TextView textSum = (TextView) convertView.findViewById(R.id.sum4);
        NumberView numOneView = (NumberView) convertView.findViewById(R.id.first);
        NumberView numTwoView = (NumberView) convertView.findViewById(R.id.second);
        NumberView numThreeView = (NumberView) convertView.findViewById(R.id.third);
        NumberView numFourView = (NumberView) convertView.findViewById(R.id.fourth);
        TextView lastNumView = (TextView) convertView.findViewById(R.id.fifth);
        TextView lastNumTwoView = (TextView) convertView.findViewById(R.id.sixth);
        TextView lastNumThreeView = (TextView) convertView.findViewById(R.id.seventh);

        // Width 0 with weight numberSize lets the last three numbers share the row width by weight
        // in their LinearLayout parent. This is set on every bind, whether or not the header is
        // shown.
        lastNumView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, numberSize));
        lastNumTwoView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, numberSize));
        lastNumThreeView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, numberSize));

        Lotterynumbers cur = getItem(position);

        View headerLayout = convertView.findViewById(R.id.headerlayout);
        if (showSerial) {
            headerLayout.setVisibility(View.VISIBLE);
            if (!isDateShown()) {
                textDate.setVisibility(View.GONE);
            } else {
                textDate.setVisibility(View.VISIBLE);
            }

            if (!isWeekShown()) {
                textWeek.setVisibility(View.GONE);
            } else {
                textWeek.setVisibility(View.VISIBLE);
            }
            if (showGeneralSerial) {
                textIssue.setText(cur.getIssue());
            } else {
                textIssue.setText(cur.getSpecialNumber());
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        View boundaryView = convertView.findViewById(R.id.boundary);
        try {
            // A special number that is not an integer throws and leaves the boundary as the
            // recycled view had it. Multiples of 4, e.g. 12, get a boundary splitLineHeight pixels
            // high in splitLine4Color. Other rows hide the boundary when the split color is the
            // default, and otherwise show a 1-pixel splitLineColor line.
            int seriesno = Integer.valueOf(cur.getSpecialNumber());
            if (seriesno % 4 == 0) {
                boundaryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, splitLineHeight));
                boundaryView.setBackgroundColor(splitLine4Color);
                boundaryView.setVisibility(View.VISIBLE);
            } else if (splitLineColor == AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE) {
                boundaryView.setVisibility(View.GONE);
            } else {
                boundaryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                boundaryView.setBackgroundColor(splitLineColor);
                boundaryView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
        }

        // && binds tighter than ||, so every row but the placeholder is filled: the last row when
        // showDesc is false, the first when it is true. The prize lookup has no catch around it,
        // so an exception from getPrizeInfo propagates out of getView.
        if (!showDesc && position < items.size() - 1 || showDesc && position > 0) {

            // Pads a one-character prize to two characters, e.g. "3" becomes "03"; an empty one
            // becomes "0".
            if (cur.getPrizeInfo().length() < 2) {
                textSum.setText("0" + cur.getPrizeInfo());
            } else {
                textSum.setText(cur.getPrizeInfo());
            }

            // Blanking first keeps digits of the previous row out of views that a short numbers
            // array leaves unset.
            numOneView.setText("");
            numTwoView.setText("");
            numThreeView.setText("");
            numFourView.setText("");
            lastNumView.setText("");
            lastNumTwoView.setText("");
            lastNumThreeView.setText("");
            // If fewer than seven numbers are present, views before the missing index are set and
            // the rest stay blank.
            try {
                numOneView.setText(cur.getNumbers()[0]);
                numTwoView.setText(cur.getNumbers()[1]);
                numThreeView.setText(cur.getNumbers()[2]);
                numFourView.setText(cur.getNumbers()[3]);
                lastNumView.setText(cur.getNumbers()[4]);
                lastNumTwoView.setText(cur.getNumbers()[5]);
                lastNumThreeView.setText(cur.getNumbers()[6]);
            } catch (Exception e) {
            }
        }

        // The first four numbers take their size from numberTextSize and the last three from
        // numberSpacing, so the two groups can be sized independently.
        numOneView.setTextSize(numberTextSize);
        numTwoView.setTextSize(numberTextSize);
        numThreeView.setTextSize(numberTextSize);
        numFourView.setTextSize(numberTextSize);
        lastNumView.setTextSize(numberSpacing);
        lastNumTwoView.setTextSize(numberSpacing);
        lastNumThreeView.setTextSize(numberSpacing);
        // Unstriped rows only whiten the sum and the numbers; date, weekday and issue keep
        // whatever color the layout or the previous binding gave them.
        if (striped) {
            textDate.setTextColor(timeColor);
            textWeek.setTextColor(timeColor);
            textIssue.setTextColor(serialColor);
            textSum.setTextColor(numberColor);
            numOneView.setTextColor(numberColor);
            numTwoView.setTextColor(numberColor);
            numThreeView.setTextColor(numberColor);
            numFourView.setTextColor(numberColor);
            lastNumView.setTextColor(numberColor);
            lastNumTwoView.setTextColor(numberColor);
            lastNumThreeView.setTextColor(numberColor);
        } else {
            textSum.setTextColor(Color.WHITE);
            numOneView.setTextColor(Color.WHITE);
            numTwoView.setTextColor(Color.WHITE);
            numThreeView.setTextColor(Color.WHITE);
            numFourView.setTextColor(Color.WHITE);
            lastNumView.setTextColor(Color.WHITE);
            lastNumTwoView.setTextColor(Color.WHITE);
            lastNumThreeView.setTextColor(Color.WHITE);
        }
        // Placed after the color step so the red is kept. While the qxc update time is under 12
        // hours old, the row beside the placeholder turns its first four numbers red. Hours
        // truncate, so 11 h 59 min counts and 12 h does not. A missing key reads as 0 and never
        // counts.
        if ((!showDesc && position == items.size() - 2) || (showDesc && position == 1)) {
            long lastupdatetime = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance()).getLong(
                    "numbers_update_time_qxc", 0);
            int timediff = (int) ((System.currentTimeMillis() - lastupdatetime) / (1000 * 60 * 60));
            if (timediff < 12) {
                numOneView.setTextColor(Color.RED);
                numTwoView.setTextColor(Color.RED);
                numThreeView.setTextColor(Color.RED);
                numFourView.setTextColor(Color.RED);
            }

        }

        // The placeholder writes "10" and zeros in the background color and makes the numbers
        // INVISIBLE. Invisible views still occupy space, so the row matches a filled row's size
        // but shows nothing. The sum is not hidden, but it is painted in the background color so
        // it cannot be seen.
        if ((!showDesc && position == (items.size() - 1)) || (showDesc && position == 0)) {
            textSum.setText("10");
            numOneView.setText("0");
            numTwoView.setText("0");
            numThreeView.setText("0");
            numFourView.setText("0");
            lastNumView.setText("0");
            lastNumTwoView.setText("0");
            lastNumThreeView.setText("0");
            textSum.setTextColor(backgroundColor);
            numOneView.setTextColor(backgroundColor);
            numTwoView.setTextColor(backgroundColor);
            numThreeView.setTextColor(backgroundColor);
            numFourView.setTextColor(backgroundColor);
            lastNumView.setTextColor(backgroundColor);
            lastNumTwoView.setTextColor(backgroundColor);
            lastNumThreeView.setTextColor(backgroundColor);
            numOneView.setVisibility(View.INVISIBLE);
            numTwoView.setVisibility(View.INVISIBLE);
            numThreeView.setVisibility(View.INVISIBLE);
            numFourView.setVisibility(View.INVISIBLE);
            lastNumView.setVisibility(View.INVISIBLE);
            lastNumTwoView.setVisibility(View.INVISIBLE);
            lastNumThreeView.setVisibility(View.INVISIBLE);
            textDate.setVisibility(View.GONE);
            textWeek.setVisibility(View.GONE);
        } else {
            // Visibility returns first because a recycled row may have been the placeholder.
            // substring(5) drops the first five characters of the formatted date; a shorter string
            // throws, the stack trace is printed, and the previous row's date and weekday stay.
            try {
                numOneView.setVisibility(View.VISIBLE);
                numTwoView.setVisibility(View.VISIBLE);
                numThreeView.setVisibility(View.VISIBLE);
                numFourView.setVisibility(View.VISIBLE);
                lastNumView.setVisibility(View.VISIBLE);
                lastNumTwoView.setVisibility(View.VISIBLE);
                lastNumThreeView.setVisibility(View.VISIBLE);
                textDate.setText(cur.formatDrawDate().substring(5));
                textWeek.setText(cur.getWeekdayName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

}
