/*
 * Turns each Lotterynumbers entry into a list row of eight numbers and an optional header, reusing
 * recycled row views. getView passes to bindView, which sets in order the line colors, the stripe
 * background, the header, the boundary line, number text, sizes and colors, a red mark tied to the
 * last update time, and the placeholder row. Each step rewrites what it touches, because a
 * recycled row carries the previous row's state. Text size, colors and flags come from fields
 * inherited from NumbersBaseAdapter, since this class defines no reload methods of its own.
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

public class QlcNumberAdapter extends NumbersBaseAdapter {

    public QlcNumberAdapter(LayoutInflater inflater, List<Lotterynumbers> items,
                            boolean striped) {
        super(inflater, items, striped);
    }

    /**
     * A new row is inflated with a null root, and its two outlines and six split lines are
     * colored. A recycled row is recolored only when isHighlighted() is true, so otherwise it
     * keeps the colors from its inflation.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_numbers_qlc, null);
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
            // Even positions take bgColor2 and odd ones bgColor1; position 4 gives 4 % 2 = 0 and
            // so bgColor2. The value is kept because the placeholder row paints its text in it.
            int[] colors = {bgColor2, bgColor1};
            backgroundColor = colors[position % 2];
        } else {
            backgroundColor = Color.BLACK;
        }
        convertView.setBackgroundColor(backgroundColor);

        TextView textDate = (TextView) convertView.findViewById(R.id.date);
        TextView textWeek = (TextView) convertView.findViewById(R.id.week);
        TextView textIssue = (TextView) convertView.findViewById(R.id.serial);
        NumberView numOneView = (NumberView) convertView.findViewById(R.id.first);
        NumberView numTwoView = (NumberView) convertView.findViewById(R.id.second);
        NumberView numThreeView = (NumberView) convertView.findViewById(R.id.third);
        NumberView numFourView = (NumberView) convertView.findViewById(R.id.fourth);
        TextView numFiveView = (TextView) convertView.findViewById(R.id.fifth);
        TextView numSixView = (TextView) convertView.findViewById(R.id.sixth);
        TextView numSevenView = (TextView) convertView.findViewById(R.id.seventh);
        TextView numEightView = (TextView) convertView.findViewById(R.id.eighth);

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
            // Without the general serial flag, the special number takes the issue slot.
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
            // A special number that is not an integer throws here, and the boundary keeps the
            // recycled view's state. Multiples of 4, e.g. 8 or 12, get a boundary splitLineHeight
            // pixels high in splitLine4Color. Other rows hide the boundary while the split color
            // is the default, and otherwise show a 1-pixel splitLineColor line.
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

        // && binds tighter than ||, so every row except the placeholder is filled. This layout has
        // no sum field. If fewer than eight numbers are present, views before the missing index
        // are set and the rest stay blank.
        if (!showDesc && position < items.size() - 1 || showDesc && position > 0) {
            numOneView.setText("");
            numTwoView.setText("");
            numThreeView.setText("");
            numFourView.setText("");
            numFiveView.setText("");
            numSixView.setText("");
            numSevenView.setText("");
            numEightView.setText("");
            try {
                numOneView.setText(cur.getNumbers()[0]);
                numTwoView.setText(cur.getNumbers()[1]);
                numThreeView.setText(cur.getNumbers()[2]);
                numFourView.setText(cur.getNumbers()[3]);
                numFiveView.setText(cur.getNumbers()[4]);
                numSixView.setText(cur.getNumbers()[5]);
                numSevenView.setText(cur.getNumbers()[6]);
                numEightView.setText(cur.getNumbers()[7]);
            } catch (Exception e) {
            }
        }

        // All eight numbers share numberSpacing as their text size; this layout does not use
        // numberTextSize.
        numOneView.setTextSize(numberSpacing);
        numTwoView.setTextSize(numberSpacing);
        numThreeView.setTextSize(numberSpacing);
        numFourView.setTextSize(numberSpacing);
        numFiveView.setTextSize(numberSpacing);
        numSixView.setTextSize(numberSpacing);
        numSevenView.setTextSize(numberSpacing);
        numEightView.setTextSize(numberSpacing);

        // Striped rows show the eighth number in blueColor and the others in numberColor.
        // Unstriped rows only whiten the numbers; date, weekday and issue keep the color left by
        // the layout or the previous binding.
        if (striped) {
            textDate.setTextColor(timeColor);
            textWeek.setTextColor(timeColor);
            textIssue.setTextColor(serialColor);
            numOneView.setTextColor(numberColor);
            numTwoView.setTextColor(numberColor);
            numThreeView.setTextColor(numberColor);
            numFourView.setTextColor(numberColor);
            numFiveView.setTextColor(numberColor);
            numSixView.setTextColor(numberColor);
            numSevenView.setTextColor(numberColor);
            numEightView.setTextColor(blueColor);
        } else {
            numOneView.setTextColor(Color.WHITE);
            numTwoView.setTextColor(Color.WHITE);
            numThreeView.setTextColor(Color.WHITE);
            numFourView.setTextColor(Color.WHITE);
            numFiveView.setTextColor(Color.WHITE);
            numSixView.setTextColor(Color.WHITE);
            numSevenView.setTextColor(Color.WHITE);
            numEightView.setTextColor(Color.WHITE);
        }

        // Runs after the color step so the red survives. While the time stored under the key with
        // capital Q is under 12 hours old, the row beside the placeholder turns its first seven
        // numbers red, and the eighth keeps its blue or white. Hours truncate: 11 h 59 min gives
        // 11 and counts, while 12 h does not. A missing key reads as 0 and never counts, while a
        // stored time ahead of the clock gives a negative value that does.
        if ((!showDesc && position == items.size() - 2) || (showDesc && position == 1)) {
            long lastupdatetime = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance()).getLong(
                    "numbers_update_time_Qlc", 0);
            int timediff = (int) ((System.currentTimeMillis() - lastupdatetime) / (1000 * 60 * 60));
            if (timediff < 12) {
                numOneView.setTextColor(Color.RED);
                numTwoView.setTextColor(Color.RED);
                numThreeView.setTextColor(Color.RED);
                numFourView.setTextColor(Color.RED);
                numFiveView.setTextColor(Color.RED);
                numSixView.setTextColor(Color.RED);
                numSevenView.setTextColor(Color.RED);
            }
        }

        // The placeholder fills every view with a two-digit dummy in the background color and
        // makes it INVISIBLE. Invisible views still take space, so the row keeps a filled row's
        // size while showing nothing. Date and weekday go GONE, overriding the header step.
        if ((!showDesc && position == (items.size() - 1)) || (showDesc && position == 0)) {
            numOneView.setText("00");
            numTwoView.setText("00");
            numThreeView.setText("00");
            numFourView.setText("00");
            numFiveView.setText("00");
            numSixView.setText("00");
            numSevenView.setText("00");
            numEightView.setText("00");
            numOneView.setTextColor(backgroundColor);
            numTwoView.setTextColor(backgroundColor);
            numThreeView.setTextColor(backgroundColor);
            numFourView.setTextColor(backgroundColor);
            numFiveView.setTextColor(backgroundColor);
            numSixView.setTextColor(backgroundColor);
            numSevenView.setTextColor(backgroundColor);
            numEightView.setTextColor(backgroundColor);
            numOneView.setVisibility(View.INVISIBLE);
            numTwoView.setVisibility(View.INVISIBLE);
            numThreeView.setVisibility(View.INVISIBLE);
            numFourView.setVisibility(View.INVISIBLE);
            numFiveView.setVisibility(View.INVISIBLE);
            numSixView.setVisibility(View.INVISIBLE);
            numSevenView.setVisibility(View.INVISIBLE);
            numEightView.setVisibility(View.INVISIBLE);
            textWeek.setVisibility(View.GONE);
            textDate.setVisibility(View.GONE);
        } else {
            // Visibility comes back first because a recycled row may have been the placeholder.
            // substring(5) drops the first five characters of the formatted date; a shorter string
            // throws, and the previous row's date and weekday remain.
            try {
                numOneView.setVisibility(View.VISIBLE);
                numTwoView.setVisibility(View.VISIBLE);
                numThreeView.setVisibility(View.VISIBLE);
                numFourView.setVisibility(View.VISIBLE);
                numFiveView.setVisibility(View.VISIBLE);
                numSixView.setVisibility(View.VISIBLE);
                numSevenView.setVisibility(View.VISIBLE);
                numEightView.setVisibility(View.VISIBLE);
                textDate.setText(cur.formatDrawDate().substring(5));
                textWeek.setText(cur.getWeekdayName());
            } catch (Exception e) {
            }
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // parent is passed on but bindView never uses it.
        return bindView(position, convertView, parent);
    }
}
