/*
 * Binds the rows of a list that shows one lottery draw per row: seven numbers, a two-character sum
 * field, and an optional header with date, weekday and serial. getView hands every request to
 * bindDemoView, which reuses or inflates the row and then reapplies all colors, sizes and texts
 * from fields inherited from NumbersBaseAdapter, so a recycled row keeps nothing from its last
 * item. The color getters and setters read and write those same fields, and the new values appear
 * only as rows are bound again. The newest draw gets its first four numbers in red for 12 hours
 * after the stored update time.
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
import com.miroren.lottery.view.NumberView;

import java.util.List;

public class DemoNumbersAdapter extends NumbersBaseAdapter {

    public DemoNumbersAdapter(LayoutInflater inflater, List<Lotterynumbers> datas, boolean striped) {
        super(inflater, datas, striped);
    }

    /**
     * Rebuilds one row on every call: even positions use bgColor2 and odd positions use bgColor1,
     * the boundary line depends on the special number, and the newest row may get red numbers.
     */
    private View bindDemoView(int position, View convertView, ViewGroup parent) {
        View baseView = convertView;
        if (convertView == null) {
            // A recycled convertView is used as it is; its views are all rewritten below, so no
            // per-row state survives reuse.
            baseView = this.inflater.inflate(R.layout.listview_numbers_demo, null);
        }


        // The order {bgColor2, bgColor1} sets the stripes: position 0 gets bgColor2 and position 3
        // gets bgColor1.
        int bgColors[] = { bgColor2, bgColor1 };
        baseView.setBackgroundColor(bgColors[position % 2]);

        TextView date = (TextView) baseView.findViewById(R.id.date);
        TextView week = (TextView) baseView.findViewById(R.id.week);
        TextView serial = (TextView) baseView.findViewById(R.id.serial);
        TextView sum4 = ((TextView) baseView.findViewById(R.id.sum4));

        NumberView first = ((NumberView) baseView.findViewById(R.id.first));
        NumberView second = ((NumberView) baseView.findViewById(R.id.second));
        NumberView third = ((NumberView) baseView.findViewById(R.id.third));
        NumberView fourth = ((NumberView) baseView.findViewById(R.id.fourth));
        TextView fifth = ((TextView) baseView.findViewById(R.id.fifth));
        TextView sixth = ((TextView) baseView.findViewById(R.id.sixth));
        TextView seventh = ((TextView) baseView.findViewById(R.id.seventh));

        date.setTextColor(timeColor);
        week.setTextColor(timeColor);
        serial.setTextColor(serialColor);
        sum4.setTextColor(numberColor);
        first.setTextColor(numberColor);
        second.setTextColor(numberColor);
        third.setTextColor(numberColor);
        fourth.setTextColor(numberColor);
        fifth.setTextColor(numberColor);
        sixth.setTextColor(numberColor);
        seventh.setTextColor(numberColor);

        // 设置蓝球的距离
        LinearLayout.LayoutParams fifthP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, this.numberSize);
        // The third argument is the LinearLayout weight, so numberSize sets how much row width
        // each of the last three numbers takes.
        LinearLayout.LayoutParams sixthP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, this.numberSize);
        LinearLayout.LayoutParams seventhP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, this.numberSize);

        fifth.setLayoutParams(fifthP);
        sixth.setLayoutParams(sixthP);
        seventh.setLayoutParams(seventhP);

        Lotterynumbers currentMsg = getItem(position);

        View header = baseView.findViewById(R.id.headerlayout);
        // With showSerial off the whole header is gone, whatever isDateShown or isWeekShown
        // return.
        if (this.showSerial) {
            header.setVisibility(View.VISIBLE);
            if (!this.isDateShown()) {
                date.setVisibility(View.GONE);
            } else {
                date.setVisibility(View.VISIBLE);
            }

            if (!this.isWeekShown()) {
                week.setVisibility(View.GONE);
            } else {
                week.setVisibility(View.VISIBLE);
            }

            if (this.showGeneralSerial)
                serial.setText(currentMsg.getIssue());
            else
                serial.setText(currentMsg.getSpecialNumber());
        } else
            header.setVisibility(View.GONE);

        View boundaryView = baseView.findViewById(R.id.boundary);
        // getSpecialNumber must parse as an int; unlike the later text steps this one is outside
        // any try, so a NumberFormatException leaves getView.
        int localSerial = Integer.valueOf(currentMsg.getSpecialNumber());

        // Every fourth draw gets a thicker separator: a special number of 8 gives a line
        // splitLineHeight tall in splitLine4Color, and 9 gives a 1-pixel line in splitLineColor.
        if (localSerial % 4 == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    this.splitLineHeight);
            boundaryView.setLayoutParams(params);
            boundaryView.setBackgroundColor(splitLine4Color);
            boundaryView.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            boundaryView.setLayoutParams(params);
            boundaryView.setBackgroundColor(splitLineColor);
            boundaryView.setVisibility(View.VISIBLE);
        }

        baseView.findViewById(R.id.outline0).setBackgroundColor(outlineColor);
        baseView.findViewById(R.id.outline1).setBackgroundColor(outlineColor);
        baseView.findViewById(R.id.outline2).setBackgroundColor(outlineColor);
        baseView.findViewById(R.id.outline3).setBackgroundColor(outlineColor);
        baseView.findViewById(R.id.splitline1).setBackgroundColor(splitLineColor);
        baseView.findViewById(R.id.splitline2).setBackgroundColor(splitLineColor);
        baseView.findViewById(R.id.splitline3).setBackgroundColor(splitLineColor);
        baseView.findViewById(R.id.splitline4).setBackgroundColor(splitLineColor);
        baseView.findViewById(R.id.splitline5).setBackgroundColor(splitLineColor);
        baseView.findViewById(R.id.splitline6).setBackgroundColor(splitLineColor);

        // Pads one-character prize info to two characters, so "7" shows as "07"; an empty string
        // shows as "0".
        if (currentMsg.getPrizeInfo().length() < 2) {
            sum4.setText("0" + currentMsg.getPrizeInfo());
        } else
            sum4.setText(currentMsg.getPrizeInfo());

        // Any exception while setting the seven numbers, such as a shorter array, is dropped here
        // so the rest of the row is still bound.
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

        // The first four numbers are sized by numberTextSize, and the last three by numberSpacing.
        first.setTextSize(this.numberTextSize);
        second.setTextSize(this.numberTextSize);
        third.setTextSize(this.numberTextSize);
        fourth.setTextSize(this.numberTextSize);

        fifth.setTextSize(this.numberSpacing);
        sixth.setTextSize(this.numberSpacing);
        seventh.setTextSize(this.numberSpacing);

        // Picks the newest real draw: items.size() - 2 in ascending order, or position 1 when
        // showDesc is set.
        if ((false == showDesc && position == (items.size() - 2))
                || (true == showDesc && position == 1)) {//最新一期的才判断
            long latestCheckTime = PreferenceManager
                    .getDefaultSharedPreferences(LingLingApplication.getInstance())
                    .getLong("numbers_update_time_qxc", 0);
            // A missing preference reads as 0, so the age comes out far above 12 and nothing turns
            // red; an update 5 hours ago gives 18,000,000 / 3,600,000 = 5, which is below 12.
            int deltaTimeHour = (int)((System.currentTimeMillis() - latestCheckTime) / (60 * 60 * 1000));
            if (deltaTimeHour < 12){
                first.setTextColor(Color.RED);
                second.setTextColor(Color.RED);
                third.setTextColor(Color.RED);
                fourth.setTextColor(Color.RED);
            }
        }

        try {
            // Shows the formatted draw date without its first five characters; an exception from
            // the date or weekday is ignored and the row is still returned.
            date.setText((currentMsg.formatDrawDate().substring(5)));
            week.setText(currentMsg.getWeekdayName());
        } catch (Exception e) {
        }

        return baseView;
    }

    /**
     * None of these setters refreshes the list; the new value shows as rows are bound again.
     */
    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setSerialColor(int serialColor) {
        this.serialColor = serialColor;
    }

    public void setSplitLineColor(int splitLineColor) {
        this.splitLineColor = splitLineColor;
    }

    public void setBoundaryColor(int boundaryColor) {
        this.splitLine4Color = boundaryColor;
    }

    public void setDateColor(int dateColor) {
        this.timeColor = dateColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindDemoView(position, convertView, parent);
    }

    /**
     * bgColor1 is the color of the odd-position rows.
     */
    public int getAltRowColor() {
        return bgColor1;
    }

    /**
     * bgColor2 is the color of the even-position rows, starting with position 0.
     */
    public int getRowColor() {
        return bgColor2;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public int getSerialColor() {
        return serialColor;
    }

    public int getSplitLineColor() {
        return splitLineColor;
    }

    /**
     * The boundary color is the one used for the thicker line under every fourth draw.
     */
    public int getBoundaryColor() {
        return splitLine4Color;
    }

    public int getDateColor() {
        return timeColor;
    }

    public void setAltRowColor(int altRowColor) {
        this.bgColor1 = altRowColor;
    }

    public void setRowColor(int rowColor) {
        this.bgColor2 = rowColor;
    }

    public void setNumberColor(int numberColor) {
        this.numberColor = numberColor;
    }

}
