/*
 * Draws a lottery history grid on a Canvas: each past draw fills one row, three projected rows for
 * upcoming draws follow, and one more background stripe sits below them. Column edges are kept in
 * width units (x_start, x_s, x_1 to x_5, x_end). setFactorFromWidth derives them from a factor,
 * and setShowSingleMode resizes width so either one block of three digit columns or two
 * side-by-side copies fit the view. Each of the four list-drawing overrides paints in the same
 * order: alternating background stripes, grid lines, the optional base circles from
 * drawTheBaseCircle, then per-row text and separators, so later layers sit on earlier ones. A row
 * separator turns into a thick highlighted line when the draw's special number, parsed as an
 * integer, leaves remainder 1 modulo 4. Shared preferences supply the separator thickness and the
 * toggles for serials, base circles and the magic width mode.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;

/**
 * Overrides the drawing hooks declared by PaintView and inherits its layout fields (width, height,
 * x_*), theme colours and flags such as normaltheme, generalserial, SHOWSERIAL and
 * mShowSingleMode. width, height and the x_* edges are assigned here by setFactorFromWidth and
 * setShowSingleMode.
 */
public class Paint3DView extends PaintView {

    public Paint3DView(Context context) {
        super(context);
    }

    /**
     * Double-block layout with a serial column. The first block spans x_start to x_4, and a copy
     * of the three digit columns starts at x_5 + (x_1 - x_s), so both blocks show the same digits
     * for each row. Returning on a null or empty list also keeps the later get(size - 1) lookups
     * in range.
     */
    @Override
    void drawDoubleLotteryList(Canvas canvas) {
        if (getList() == null || getList().size() <= 0) {
            return;
        }

        //画集合
        final Rect rect = new Rect();
        // One Paint is reused for the background, grid and separators; each section sets its
        // colour before drawing, and the stroke width starts at 1.
        Paint paint = new Paint();

        // Thickness of highlighted separators, read from shared preferences on every draw; it is 2
        // when the key is absent. Plain separators use stroke width 1.
        int split_line_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);

        // Index 0 is color_bg2, so under the normal theme even rows, starting with the first, get
        // color_bg2 and odd rows get color_bg1.
        final int[] bg_colors = {color_bg2, color_bg1};

        //画背景
        for (int i = 0; i < getList().size() + 4; i++) {
            // size + 4 stripes cover every data row, the three projected rows and one more; for
            // example, 10 draws paint stripes 0 to 13. In the other theme every stripe is black.
            paint.setColor(normaltheme ? bg_colors[i % 2] : Color.BLACK);

            // Each stripe spans the full view width, so the second block and the space between the
            // blocks get the same banding.
            rect.set(0, (int) (i * height), getWidth(), (int) (i * height + height)); //只有横条间隔
            canvas.drawRect(rect, paint);
        }

        //画瓦片轮廓
        paint.setColor(color_outline);

        //画线，上边、下边、左边
        canvas.drawLine(x_start * width, 0, x_4 * width, 0, paint);
        // getListHeight() is the bottom edge of the outline and of every vertical grid line. The
        // right side of the first block comes from the x_4 line drawn in color_splitline4 below.
        canvas.drawLine(x_start * width, getListHeight(), x_4 * width, getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), paint);

        //第二个3D的背景,4十分线
        paint.setColor(color_splitline4);
        // The second block's edges are the first block's x_1 to x_4 shifted by x_5 - x_s. With x_s
        // = 1 and factor 1 (so x_5 = 6), its digit area runs from 7 to 10 width units.
        canvas.drawLine((x_5 + (x_1 - x_s)) * width, 0, (x_5 + (x_4 - x_s)) * width, 0, paint);
        canvas.drawLine((x_5 + (x_1 - x_s)) * width, getListHeight(), (x_5 + (x_4 - x_s)) * width, getListHeight(), paint);

        canvas.drawLine(x_1 * width, 0, x_1 * width, getListHeight(), paint);
        canvas.drawLine(x_4 * width, 0, x_4 * width, getListHeight(), paint);

        canvas.drawLine((x_5 + (x_1 - x_s)) * width, 0, (x_5 + (x_1 - x_s)) * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_4 - x_s)) * width, 0, (x_5 + (x_4 - x_s)) * width - 1, getListHeight(), paint);

        paint.setColor(color_splitline);
        // The x_s line separates the serial column from the prize-info column; x_2 and x_3 divide
        // the three one-unit digit columns.
        canvas.drawLine(x_s * width, 0, x_s * width, getListHeight(), paint);

        canvas.drawLine(x_2 * width, 0, x_2 * width, getListHeight(), paint);
        canvas.drawLine(x_3 * width, 0, x_3 * width, getListHeight(), paint);

        canvas.drawLine((x_5 + (x_2 - x_s)) * width, 0, (x_5 + (x_2 - x_s)) * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_3 - x_s)) * width, 0, (x_5 + (x_3 - x_s)) * width, getListHeight(), paint);

        // Base circles are drawn after the grid and before any text, so the digits land on top of
        // them.
        drawTheBaseCircle(canvas);

        //画期号
        Paint paint_serial = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The serial colour ignores normaltheme, unlike the number paints, which switch to white
        // on the dark theme.
        paint_serial.setColor(color_serial);
        paint_serial.setStyle(Paint.Style.FILL);
        // Serial text is 27% of a column width (0.9 × 0.3), smaller than the 36% prize-info text
        // and the 60% digits.
        paint_serial.setTextSize(width * 0.9f * 0.3f);
        paint_serial.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint_serial.getFontMetrics();

        // Centres text vertically in a row. Ascent is negative, so subtracting the mean of ascent
        // and descent moves the baseline below the row middle: with height 40, ascent -10 and
        // descent 3, the baseline is at 20 + 3.5 = 23.5.
        float yOffset_serial = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
        // Half the serial column width; added to x_start * width it gives the column centre, where
        // the CENTER-aligned text is anchored.
        float xOffset_serial = width * (x_s - x_start) / 2;

        //画号码
        Paint paint_number = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_number.setColor(normaltheme ? color_numbers : Color.WHITE);
        paint_number.setStyle(Paint.Style.FILL);
        paint_number.setTextSize(width * 0.9f * 0.4f);
        paint_number.setTextAlign(Paint.Align.CENTER);

        fontMetrics = paint_number.getFontMetrics();
        float yOffset_number = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
        // Half of the prize-info column, which runs from x_s to x_1.
        float xOffset_number = width * (x_1 - x_s) / 2;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(normaltheme ? color_numbers : Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(width * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = mPaint.getFontMetrics();
        float yOffset = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

        // Digit columns are one width unit wide, so half a width centres a digit in its column.
        float xOffset = width / 2;

        //最近几期
        for (int i = 0; i < getList().size(); i++) {

            Lotterynumbers lotterynumbersBean = getList().get(i);

            // When generalserial is true, the serial column shows the issue string; otherwise it
            // shows the special number.
            if (generalserial) {
                canvas.drawText(lotterynumbersBean.getIssue(), xOffset_serial + x_start * width, i * height + yOffset_serial, paint_serial);
            } else {
                canvas.drawText(lotterynumbersBean.getSpecialNumber(), xOffset_serial + x_start * width, i * height + yOffset_serial, paint_serial);
            }
            canvas.drawText(String.valueOf(lotterynumbersBean.getPrizeInfo()), xOffset_number + x_s * width, i * height + yOffset_number, paint_number);

            // getNumberAt(0) to getNumberAt(2) fill the first block's three digit columns; the
            // same three values are repeated in the second block just below.
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(0)), xOffset + x_1 * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(1)), xOffset + x_2 * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(2)), xOffset + x_3 * width, i * height + yOffset, mPaint);

            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(0)), xOffset + (x_5 + (x_1 - x_s)) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(1)), xOffset + (x_5 + (x_2 - x_s)) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(2)), xOffset + (x_5 + (x_3 - x_s)) * width, i * height + yOffset, mPaint);

            // A row whose special number leaves remainder 1 modulo 4 (13 or 17, say) gets a thick
            // color_splitline4 separator below it; 14 to 16 get thin lines. Integer.valueOf throws
            // NumberFormatException for a non-numeric value, which ends the draw. Both branches
            // set colour and stroke because the same Paint is reused on every row.
            if ((Integer.valueOf(lotterynumbersBean.getSpecialNumber()) % 4) == 1) {
                paint.setColor(color_splitline4);
                paint.setStrokeWidth(split_line_height);
            } else {
                paint.setColor(color_splitline);
                paint.setStrokeWidth(1);
            }

            // The separator lies on the bottom edge of row i. It is drawn separately over each
            // block, leaving the span between x_4 and the second block's start unlined.
            canvas.drawLine(0, (i + 1) * height, x_4 * width, (i + 1) * height, paint);
            canvas.drawLine((x_5 + (x_1 - x_s)) * width, (i + 1) * height, (x_5 + (x_4 - x_s)) * width, (i + 1) * height, paint);

        }

        int cur_issue_number = 0;
        int cur_specialNumber = 0;
        // The last list entry is treated as the latest draw: its issue, or its special number when
        // generalserial is false, plus one labels the first projected row. With a last issue of
        // 105 the three projected rows read 106, 107 and 108. A non-numeric value throws
        // NumberFormatException here.
        cur_issue_number = generalserial ? Integer.valueOf(getList().get(getList().size() - 1).getIssue()).intValue() : Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()).intValue();
        cur_issue_number = cur_issue_number + 1;
        // Kept apart from the label so that highlighting follows the special-number sequence even
        // when the serial column shows issues.
        cur_specialNumber = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()).intValue() + 1;

        //下一期
        canvas.drawText(String.valueOf(cur_issue_number), xOffset_serial + x_start * width, getList().size() * height + yOffset_serial, paint_serial);

        // Applies the modulo-4 rule to the projected rows. If the last special number is 16, the
        // line under the first projected row uses 17 and is thick, and the line under the second
        // uses 18 and is thin.
        if (cur_specialNumber % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }

        // (size + 1) * height is the bottom edge of the first projected row, which starts at size
        // * height.
        canvas.drawLine(0, (getList().size() + 1) * height, x_4 * width, (getList().size() + 1) * height, paint);

        canvas.drawLine((x_5 + (x_1 - x_s)) * width, (getList().size() + 1) * height, (x_5 + (x_4 - x_s)) * width, (getList().size() + 1) * height, paint);

        canvas.drawText(String.valueOf(cur_issue_number + 1), xOffset_serial + x_start * width, (getList().size() + 1) * height + yOffset_serial, paint_serial);

        if ((cur_specialNumber + 1) % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }

        canvas.drawLine(0, (getList().size() + 2) * height, x_4 * width, (getList().size() + 2) * height, paint);
        canvas.drawLine((x_5 + (x_1 - x_s)) * width, (getList().size() + 2) * height, (x_5 + (x_4 - x_s)) * width, (getList().size() + 2) * height, paint);

        // The third projected row gets a label but no separator beneath it.
        canvas.drawText(String.valueOf(cur_issue_number + 2), xOffset_serial + x_start * width, (getList().size() + 2) * height + yOffset_serial, paint_serial);
    }

    /**
     * Double-block layout without a serial column. Every x coordinate of the serial layout is
     * shifted left by x_s, so the prize-info column starts at 0 and the second block starts at x_5
     * + (x_1 - x_s) - x_s. Projected rows get separator lines only, with no issue labels. Returns
     * early on a null or empty list.
     */
    @Override
    void drawDoubleNoSerialLotteryList(Canvas canvas) {
        if (getList() == null || getList().size() <= 0) {
            return;
        }

        //画集合
        final Rect rect = new Rect();
        Paint paint = new Paint();

        int split_line_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);

        final int[] bg_colors = {color_bg2, color_bg1};

        //画背景
        for (int i = 0; i < getList().size() + 4; i++) {
            paint.setColor(normaltheme ? bg_colors[i % 2] : Color.BLACK);
            rect.set(0, (int) (i * height), getWidth(), (int) (i * height + height)); //只有横条间隔
            canvas.drawRect(rect, paint);
        }

        //画瓦片轮廓
        paint.setColor(color_outline);
        // The outline runs to x_5 - x_s, one unit past the shifted x_4 edge.
        canvas.drawLine(x_start * width, 0, (x_5 - x_s) * width, 0, paint);
        canvas.drawLine(x_start * width, getListHeight(), (x_5 - x_s) * width, getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), paint);

        //第二个3D的背景,4十分线
        paint.setColor(color_splitline4);
        // The second block's top and bottom borders run to the view's right edge, getWidth() - 1,
        // rather than stopping at its x_4 counterpart.
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, 0, getWidth() - 1, 0, paint);
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, getListHeight(), getWidth() - 1, getListHeight(), paint);

        // Shifted first-block edges: x_1 - x_s closes the prize-info column that begins at 0, and
        // x_4 - x_s closes the last digit column.
        canvas.drawLine((x_1 - x_s) * width, 0, (x_1 - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_4 - x_s) * width, 0, (x_4 - x_s) * width, getListHeight(), paint);

        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, 0, (x_5 + (x_1 - x_s) - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_4 - x_s) - x_s) * width, 0, (x_5 + (x_4 - x_s) - x_s) * width - 1, getListHeight(), paint);

        paint.setColor(color_splitline);
        canvas.drawLine((x_2 - x_s) * width, 0, (x_2 - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_3 - x_s) * width, 0, (x_3 - x_s) * width, getListHeight(), paint);

        canvas.drawLine((x_5 + (x_2 - x_s) - x_s) * width, 0, (x_5 + (x_2 - x_s) - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_3 - x_s) - x_s) * width, 0, (x_5 + (x_3 - x_s) - x_s) * width, getListHeight(), paint);

        drawTheBaseCircle(canvas);

        //画号码
        Paint paint_number = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_number.setColor(normaltheme ? color_numbers : Color.WHITE);
        paint_number.setStyle(Paint.Style.FILL);
        paint_number.setTextSize(width * 0.9f * 0.4f);
        paint_number.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint_number.getFontMetrics();
        float yOffset_number = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
        float xOffset_number = width * (x_1 - x_s) / 2;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(normaltheme ? color_numbers : Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(width * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = mPaint.getFontMetrics();
        float yOffset = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

        float xOffset = width / 2;

        //最近几期
        for (int i = 0; i < getList().size(); i++) {

            Lotterynumbers lotterynumbersBean = getList().get(i);
            // Prize info is centred in the column from 0 to x_1 - x_s, with no x_start offset in
            // this layout.
            canvas.drawText(String.valueOf(lotterynumbersBean.getPrizeInfo()), xOffset_number, i * height + yOffset_number, paint_number);

            // Digit columns start at x_1 - x_s because the serial column's width has been taken
            // off.
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(0)), xOffset + (x_1 - x_s) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(1)), xOffset + (x_2 - x_s) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(2)), xOffset + (x_3 - x_s) * width, i * height + yOffset, mPaint);

            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(0)), xOffset + (x_5 + (x_1 - x_s) - x_s) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(1)), xOffset + (x_5 + (x_2 - x_s) - x_s) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(2)), xOffset + (x_5 + (x_3 - x_s) - x_s) * width, i * height + yOffset, mPaint);

            // Same modulo-4 highlighting as the serial layout, with the lines clipped to the
            // shifted block edges.
            if ((Integer.valueOf(lotterynumbersBean.getSpecialNumber()) % 4) == 1) {
                paint.setColor(color_splitline4);
                paint.setStrokeWidth(split_line_height);
            } else {
                paint.setColor(color_splitline);
                paint.setStrokeWidth(1);
            }

            canvas.drawLine(0, (i + 1) * height, (x_4 - x_s) * width, (i + 1) * height, paint);
            canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, (i + 1) * height, (x_5 + (x_4 - x_s) - x_s) * width, (i + 1) * height, paint);

        }

        int cur_specialNumber = 0;
        if (generalserial) {
            getList().get(getList().size() - 1).getIssue();
        } else {
            getList().get(getList().size() - 1).getSpecialNumber();
        }
        //下一期
        cur_specialNumber = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()).intValue() + 1;

        // cur_specialNumber is the last entry's special number plus one; it and its successor
        // decide the two projected separators. A last value of 20 gives 21 (thick), then 22
        // (thin).
        if (cur_specialNumber % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }

        canvas.drawLine(0, (getList().size() + 1) * height, (x_4 - x_s) * width, (getList().size() + 1) * height, paint);
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, (getList().size() + 1) * height, (x_5 + (x_4 - x_s) - x_s) * width, (getList().size() + 1) * height, paint);


        if ((cur_specialNumber + 1) % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }

        // No line is drawn under the third projected row.
        canvas.drawLine(0, (getList().size() + 2) * height, (x_4 - x_s) * width, (getList().size() + 2) * height, paint);
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, (getList().size() + 2) * height, (x_5 + (x_4 - x_s) - x_s) * width, (getList().size() + 2) * height, paint);

    }

    /**
     * Single-block layout with a serial column: one grid from x_start to the view's right edge,
     * holding serial, prize-info and three digit columns. Unlike the double layouts, data-row
     * separators take their colours from the tugui_slit_red and tugui_slit_gray resources, while
     * the projected rows still use color_splitline4 and color_splitline.
     */
    @Override
    void drawLotteryList(Canvas canvas) {

        if (getList() == null || getList().size() <= 0) {
            return;
        }

        //画集合
        final Rect rect = new Rect();
        Paint paint = new Paint();

        int split_line_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);

        final int[] bg_colors = {color_bg2, color_bg1};

        //画背景
        for (int i = 0; i < getList().size() + 4; i++) {
            paint.setColor(normaltheme ? bg_colors[i % 2] : Color.BLACK);
            rect.set(0, (int) (i * height), getWidth(), (int) (i * height + height)); //只有横条间隔
            canvas.drawRect(rect, paint);
        }

        //画瓦片轮廓
        paint.setColor(color_outline);
        // The outline is closed on all four sides, with its right side at getWidth() - 1 so the
        // one-pixel stroke stays inside the view.
        canvas.drawLine(x_start * width, 0, getWidth() - 1, 0, paint);
        canvas.drawLine(x_start * width, getListHeight(), getWidth() - 1, getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(), paint);

        // x_1 and x_4 bound the digit area in the outline colour; x_s, x_2 and x_3 below use
        // color_splitline.
        canvas.drawLine(x_1 * width, 0, x_1 * width, getListHeight(), paint);
        canvas.drawLine(x_4 * width, 0, x_4 * width, getListHeight(), paint);

        paint.setColor(color_splitline);
        canvas.drawLine(x_s * width, 0, x_s * width, getListHeight(), paint);
        canvas.drawLine(x_2 * width, 0, x_2 * width, getListHeight(), paint);
        canvas.drawLine(x_3 * width, 0, x_3 * width, getListHeight(), paint);

        drawTheBaseCircle(canvas);

        //画期号
        Paint paint_serial = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_serial.setColor(color_serial);
        paint_serial.setStyle(Paint.Style.FILL);
        paint_serial.setTextSize(width * 0.9f * 0.3f);
        paint_serial.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint_serial.getFontMetrics();

        float yOffset_serial = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
        float xOffset_serial = width * (x_s - x_start) / 2;

        //画号码
        Paint paint_number = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_number.setColor(normaltheme ? color_numbers : Color.WHITE);
        paint_number.setStyle(Paint.Style.FILL);
        paint_number.setTextSize(width * 0.9f * 0.4f);
        paint_number.setTextAlign(Paint.Align.CENTER);

        fontMetrics = paint_number.getFontMetrics();
        float yOffset_number = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
        float xOffset_number = width * (x_1 - x_s) / 2;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(normaltheme ? color_numbers : Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(width * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = mPaint.getFontMetrics();
        float yOffset = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

        float xOffset = width / 2;

        Paint cPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cPaint.setColor(normaltheme ? color_numbers : Color.WHITE);
        cPaint.setStyle(Paint.Style.FILL);
        cPaint.setTextSize(width * (x_end - x_5) * 0.6f);
        cPaint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = cPaint.getFontMetrics();
        float yOffset2 = fontMetrics.ascent;

        //最近几期
        for (int i = 0; i < getList().size(); i++) {

            Lotterynumbers lotterynumbersBean = getList().get(i);

            if (generalserial) {
                canvas.drawText(lotterynumbersBean.getIssue(), xOffset_serial + x_start * width, i * height + yOffset_serial, paint_serial);
            } else {
                canvas.drawText(lotterynumbersBean.getSpecialNumber(), xOffset_serial + x_start * width, i * height + yOffset_serial, paint_serial);
            }
            canvas.drawText(lotterynumbersBean.getPrizeInfo(), xOffset_number + x_s * width, i * height + yOffset_number, paint_number);

            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(0)), xOffset + x_1 * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(1)), xOffset + x_2 * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(2)), xOffset + x_3 * width, i * height + yOffset, mPaint);

            // Resource colours are looked up on every row; the thickness follows the same modulo-4
            // test on the special number.
            if ((Integer.valueOf(lotterynumbersBean.getSpecialNumber()) % 4) == 1) {
                paint.setColor(getResources().getColor(R.color.tugui_slit_red));
                paint.setStrokeWidth(split_line_height);
            } else {
                paint.setColor(getResources().getColor(R.color.tugui_slit_gray));
                paint.setStrokeWidth(1);
            }

            // Separators span the full view width because there is only one block.
            canvas.drawLine(0, (i + 1) * height, getWidth(), (i + 1) * height, paint);
        }

        int cur_issue_number = 0;
        int cur_specialNumber = 0;

        // Same derivation as the double layout: the last entry's issue, or its special number,
        // plus one labels the first projected row, and +1 and +2 label the next two.
        cur_issue_number = generalserial ? Integer.valueOf(getList().get(getList().size() - 1).getIssue()).intValue() : Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()).intValue();
        cur_issue_number = cur_issue_number + 1;

        //下一期
        canvas.drawText(String.valueOf(cur_issue_number), xOffset_serial + x_start * width, getList().size() * height + yOffset_serial, paint_serial);

        // Computed after the first projected label is drawn, since only the separators depend on
        // it.
        cur_specialNumber = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()).intValue() + 1;

        if (cur_specialNumber % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }

        canvas.drawLine(0, (getList().size() + 1) * height, getWidth(), (getList().size() + 1) * height, paint);
        canvas.drawText(String.valueOf(cur_issue_number + 1), xOffset_serial + x_start * width, (getList().size() + 1) * height + yOffset_serial, paint_serial);

        if ((cur_specialNumber + 1) % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }
        canvas.drawLine(0, (getList().size() + 2) * height, getWidth(), (getList().size() + 2) * height, paint);
        canvas.drawText(String.valueOf(cur_issue_number + 2), xOffset_serial + x_start * width, (getList().size() + 2) * height + yOffset_serial, paint_serial);

    }

    /**
     * Single-block layout without a serial column. Grid lines use the serial layout's edges
     * shifted left by x_s, while text positions use x_k - x_s + x_start. Only separators are drawn
     * for the three projected rows. Returns early on a null or empty list.
     */
    @Override
    void drawLotteryListnoserial(Canvas canvas) {

        if (getList() == null || getList().size() <= 0) {
            return;
        }

        //画集合
        final Rect rect = new Rect();
        Paint paint = new Paint();

        int split_line_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);

        final int[] bg_colors = {color_bg2, color_bg1};

        //画背景
        for (int i = 0; i < getList().size() + 4; i++) {
            paint.setColor(normaltheme ? bg_colors[i % 2] : Color.BLACK);
            rect.set(0, (int) (i * height), getWidth(), (int) (i * height + height)); //只有横条间隔
            canvas.drawRect(rect, paint);
        }

        //画瓦片轮廓
        paint.setColor(color_outline);
        // The outline is closed on four sides, from x_start to getWidth() - 1, as in the serial
        // single layout.
        canvas.drawLine(x_start * width, 0, getWidth() - 1, 0, paint);
        canvas.drawLine(x_start * width, getListHeight(), getWidth() - 1, getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(), paint);

        canvas.drawLine((x_1 - x_s) * width, 0, (x_1 - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_4 - x_s) * width, 0, (x_4 - x_s) * width, getListHeight(), paint);

        paint.setColor(color_splitline);

        canvas.drawLine((x_2 - x_s) * width, 0, (x_2 - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_3 - x_s) * width, 0, (x_3 - x_s) * width, getListHeight(), paint);

        drawTheBaseCircle(canvas);

        Paint paint_number = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_number.setColor(normaltheme ? color_numbers : Color.WHITE);
        paint_number.setStyle(Paint.Style.FILL);
        paint_number.setTextSize(width * 0.9f * 0.4f);
        paint_number.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint_number.getFontMetrics();
        float yOffset_number = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
        float xOffset_number = width * (x_1 - x_s) / 2;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(normaltheme ? color_numbers : Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(width * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = mPaint.getFontMetrics();
        float yOffset = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

        float xOffset = width / 2;

        Paint cPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cPaint.setColor(normaltheme ? color_numbers : Color.WHITE);
        cPaint.setStyle(Paint.Style.FILL);
        cPaint.setTextSize(width * (x_end - x_5) * 0.6f);
        cPaint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = cPaint.getFontMetrics();
        float yOffset2 = fontMetrics.ascent;

        //最近几期
        for (int i = 0; i < getList().size(); i++) {

            Lotterynumbers lotterynumbersBean = getList().get(i);
            // The prize-info centre is x_start * width plus half the span from x_s to x_1.
            canvas.drawText(String.valueOf(lotterynumbersBean.getPrizeInfo()), xOffset_number + x_start * width, i * height + yOffset_number, paint_number);

            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(0)), xOffset + (x_1 - x_s + x_start) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(1)), xOffset + (x_2 - x_s + x_start) * width, i * height + yOffset, mPaint);
            canvas.drawText(String.valueOf(lotterynumbersBean.getNumberAt(2)), xOffset + (x_3 - x_s + x_start) * width, i * height + yOffset, mPaint);

            // Data rows use the resource colours as in drawLotteryList; the projected separators
            // below use the colour fields.
            if ((Integer.valueOf(lotterynumbersBean.getSpecialNumber()) % 4) == 1) {
                paint.setColor(getResources().getColor(R.color.tugui_slit_red));
                paint.setStrokeWidth(split_line_height);
            } else {
                paint.setColor(getResources().getColor(R.color.tugui_slit_gray));
                paint.setStrokeWidth(1);
            }

            canvas.drawLine(0, (i + 1) * height, getWidth(), (i + 1) * height, paint);
        }

        int cur_specialNumber = 0;
        if (generalserial) {
            getList().get(getList().size() - 1).getIssue();
        } else {
            getList().get(getList().size() - 1).getSpecialNumber();
        }
        //下一期
        cur_specialNumber = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()).intValue() + 1;

        // The next special number is the last one plus one: a last value of 23 gives 24 (thin, 24
        // % 4 = 0), then 25 (thick).
        if (cur_specialNumber % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }

        canvas.drawLine(0, (getList().size() + 1) * height, getWidth(), (getList().size() + 1) * height, paint);

        if ((cur_specialNumber + 1) % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(split_line_height);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(1);
        }
        canvas.drawLine(0, (getList().size() + 2) * height, getWidth(), (getList().size() + 2) * height, paint);

    }

    /**
     * Draws translucent yellow discs behind every digit cell, over all data rows plus the three
     * projected rows, when the tuyabasecircle preference is on; it is off when the key is absent.
     * A null or empty list draws nothing.
     */
    @Override
    protected void drawTheBaseCircle(Canvas canvas) {
        if (getList() == null || getList().size() <= 0) return;
        if (!LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuyabasecircle", false)) {
            return;
        }
        Paint circle_Paint = new Paint();
        circle_Paint.setColor(Color.YELLOW);
        // Alpha 200 out of 255 lets the background show faintly through the discs.
        circle_Paint.setAlpha(200);
        circle_Paint.setStyle(Paint.Style.FILL);
        circle_Paint.setStrokeWidth(2);

        // The radius is a quarter of a column width plus one pixel; width 40 gives 11, so a disc
        // spans 22 px of a 40 px column.
        ROfBaseCircle = (width / 4) + 1;

        // In double mode the second block's discs start at getSecondXoffsetFordouble() and step by
        // x_2 - x_1 and x_3 - x_1 to reach the other two digit columns.
        if (!mShowSingleMode) {
            for (int i = 0; i < getList().size() + 3; i++) {
                // height / 2 + height * i is the vertical middle of row i, the line the digit
                // baselines are centred around.
                canvas.drawCircle(width / 2 + getSecondXoffsetFordouble() * width, height / 2 + height * i, ROfBaseCircle, circle_Paint);
                canvas.drawCircle(width / 2 + (getSecondXoffsetFordouble() + (x_2 - x_1)) * width, height / 2 + height * i, ROfBaseCircle, circle_Paint);
                canvas.drawCircle(width / 2 + (getSecondXoffsetFordouble() + (x_3 - x_1)) * width, height / 2 + height * i, ROfBaseCircle, circle_Paint);
            }
        }

        boolean tuya_magicmode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_magicmode", false);

        for (int i = 0; i < getList().size() + 3; i++) {
            // The first block's discs are drawn in every mode, placed at getXOffset() plus each
            // digit column's distance from x_s.
            canvas.drawCircle(width / 2 + (getXOffset() + (x_1 - x_s)) * width, height / 2 + height * i, ROfBaseCircle, circle_Paint);
            canvas.drawCircle(width / 2 + (getXOffset() + (x_2 - x_s)) * width, height / 2 + height * i, ROfBaseCircle, circle_Paint);
            canvas.drawCircle(width / 2 + (getXOffset() + (x_3 - x_s)) * width, height / 2 + height * i, ROfBaseCircle, circle_Paint);
        }
    }

    /**
     * Returns the layout's total width in column units, chosen by preferences. Normal mode gives
     * 6.8 with the serial column and 5.8 without, so the serial column counts as 1.0. Magic mode
     * in double display gives 10.6 or 9.6. Magic mode in single display, the default when its key
     * is absent, adds five tail columns of 0.2 each scaled by tailnumber_size_factor. With the
     * default 0.8 that is 5.8 + 0.8 = 6.6, or 5.6 without serials.
     */
    @Override
    public float getTotalFactorFromWidth() {
        boolean tnumsShow = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial", true);
        boolean magicModeString = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_magicmode", false);
        if (magicModeString) {
            boolean singleShow = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_singleshowmode", true);
            if (!singleShow) {
                return tnumsShow ? 10.6f : 9.6f;
            } else {
                float factor4size = LingLingApplication.getInstance().getSharedPrefs().getFloat("tailnumber_size_factor", 0.8f);
                final float total_tail_width_factor = 0.2f * 5;
                return tnumsShow ? 5.8f + total_tail_width_factor * factor4size : 4.8f + total_tail_width_factor * factor4size;
            }
        } else {
            return tnumsShow ? 6.8f : 5.8f;
        }
    }

    /**
     * Lays out column edges from x_s. factor is the prize-info width; the three digit columns and
     * the span from x_4 to x_5 are one unit each; magicFactor is the span from x_5 to x_end. With
     * x_s = 1, factor 1 and magicFactor 0.8, x_1 to x_5 are 2 to 6 and x_end is 6.8. x_s is only
     * read, so it must already hold its final value.
     */
    @Override
    public void setFactorFromWidth(float factor, float magicFactor) {

        x_1 = x_s + factor;
        x_2 = x_1 + 1;
        x_3 = x_2 + 1;
        x_4 = x_3 + 1;
        x_5 = x_4 + 1;
        x_end = x_5 + magicFactor;

        // Without the serial column the first x_s units are not counted. A view width of 680 with
        // x_end 6.8 and x_s 1 gives width 100 with serials and about 117.2 without.
        if (SHOWSERIAL)
            width = PaintView.mViewWidth / x_end;
        else
            width = PaintView.mViewWidth / (x_end - x_s);

        // Rows are 80% of a column width, so any change to width also rescales the grid
        // vertically.
        height = width * 0.8f;
    }

    /**
     * Stores the mode and recomputes width and height from the x_* edges set by
     * setFactorFromWidth, so those edges must be current. Single mode sizes exactly as
     * setFactorFromWidth does.
     */
    @Override
    public void setShowSingleMode(boolean mode) {
        mShowSingleMode = mode;
        if (mShowSingleMode) {
            if (SHOWSERIAL)
                width = PaintView.mViewWidth / x_end;
            else
                width = PaintView.mViewWidth / (x_end - x_s);
        } else {
            // Double mode fits the first layout up to x_5 plus a second copy of the span from x_s
            // to x_5. With x_s = 1 and x_5 = 6 that is 11 units with serials, or 10 without, so a
            // view width of 660 gives width 60 or 66.
            if (SHOWSERIAL)
                width = PaintView.mViewWidth / (x_5 + x_5 - x_s);
            else
                width = PaintView.mViewWidth / (x_5 + x_5 - x_s - x_s);
        }
        height = width * 0.8f;
    }
}
