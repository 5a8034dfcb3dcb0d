/*
 * Draws a lottery results grid on an Android canvas: seven number columns per draw, with an
 * optional leading serial column and a few blank rows after the data. The layout methods set the
 * column positions x_1 to x_7 and the cell size width and height, and the drawing methods read
 * those shared fields, so the layout must be computed before drawing. Each draw pass paints
 * background bands, then outline and column lines, then the optional yellow base circles, then the
 * text and the row dividers. A thicker, differently coloured divider goes under any row whose
 * special number leaves remainder 1 when divided by 4.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.bean.Lotterynumbers;

public class PaintSsqView extends PaintView {


    public PaintSsqView(Context context) {
        super(context);
        // Switches off the inherited magic-four mode, so every draw pass for this view uses the
        // plain layout.
        mMagicFourMode = false;
    }

    @Override
    void drawDoubleLotteryList(Canvas canvas) {
        // Both double-list variants reuse the single-list drawing unchanged.
        drawLotteryList(canvas);
    }

    @Override
    void drawDoubleNoSerialLotteryList(Canvas canvas) {
        drawLotteryListnoserial(canvas);
    }

    @Override
    void drawLotteryList(Canvas canvas) {
        if(getList() == null || getList().size() <= 0)
            return;
        Rect rectbg = new Rect();
        Paint paint = new Paint();
        // The stroke width for the thick dividers comes from the "splitlineheight" preference,
        // default 2. Ordinary dividers use the fixed width of 1.
        int regularLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        int regularlineWidth = 1;
        paint.setStrokeWidth(regularlineWidth);
        // Even rows take color_bg2 and odd rows color_bg1. In the dark theme every band is black
        // instead.
        int[] regularcolor = {color_bg2, color_bg1};
        // Paints size+4 bands, so the background also covers the blank rows drawn after the last
        // draw.
        for (int i = 0; i < getList().size()+4; i++) {
            paint.setColor(normaltheme?regularcolor[i % 2]:Color.BLACK);
            rectbg.set(0, (int)(height * i), getWidth(), (int)(height * i + height));
            canvas.drawRect(rectbg, paint);
        }
        paint.setColor(color_outline);
        //Serial
        canvas.drawLine(x_start *width, 0, getWidth()-1, 0, paint);
        //Bottom line
        canvas.drawLine(x_start *width, getListHeight(), getWidth()-1, getListHeight(), paint);
        //Serial start small line
        canvas.drawLine(x_start *width, 0, x_start *width, getListHeight(), paint);
        //Serial end small line
        canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), paint);

        //Circle rectangle
        //first circle rectangle
        canvas.drawLine(x_1 *width, 0, x_1 *width, getListHeight(), paint);
        // Outline-coloured verticals at the first and last number columns. The x_7 line sets the
        // tail number apart from the first six.
        canvas.drawLine(x_7 *width, 0, x_7 *width, getListHeight(), paint);

        //Split lines between the number columns
        paint.setColor(color_splitline);
        canvas.drawLine(x_2 *width, 0, x_2 *width, getListHeight(), paint);
        canvas.drawLine(x_3 *width, 0, x_3 *width, getListHeight(), paint);
        canvas.drawLine(x_4 *width, 0, x_4 *width, getListHeight(), paint);
        canvas.drawLine(x_5 *width, 0, x_5 *width, getListHeight(), paint);
        canvas.drawLine(x_6 *width, 0, x_6 *width, getListHeight(), paint);

        // Circles go on after the grid lines but before any text, so the numbers stay readable on
        // top of them.
        drawTheBaseCircle(canvas);

        Paint seriNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        seriNumberPaint.setColor(color_serial);
        seriNumberPaint.setStyle(Paint.Style.FILL);
        // The serial text is 0.27 of a cell width, smaller than the 0.45 used for the numbers.
        seriNumberPaint.setTextSize(width* 0.9f * 0.30f);
        seriNumberPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fmSeri = seriNumberPaint.getFontMetrics();
        // Centres the serial text in the span from x_start to x_s. For example, x_start 0, x_s 1
        // and width 100 give 50.
        float seriStartx = width * (x_s - x_start) / 2;
        // ascent is negative, so this puts the text's visual middle on the row centre. For
        // example, height 80, ascent -20 and descent 5 give 40 + 7.5 = 47.5.
        float seristarty = (height / 2 - (fmSeri.ascent + fmSeri.descent) / 2);

        int number1color = normaltheme?color_numbers:Color.WHITE;
        int number2color = normaltheme?color_numbers_tail:Color.WHITE;
        Paint numberPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint1.setColor(number1color);
        numberPaint1.setStyle(Paint.Style.FILL);
        numberPaint1.setTextSize(width * 0.45f);
        numberPaint1.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm1 = numberPaint1.getFontMetrics();
        //the x and y for the first number paintText, middle text
        float x1param = width / 2;
        float y1param = (height / 2 - (fm1.ascent + fm1.descent) / 2);

        Paint numberPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint2.setColor(number2color);
        numberPaint2.setStyle(Paint.Style.FILL);
        numberPaint2.setTextSize(width * 0.45f);
        numberPaint2.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm2 = numberPaint2.getFontMetrics();
        //the x and y for the tail number paintText, middle text
        float x2param = width / 2;
        float y2param = (height / 2 - (fm2.ascent + fm2.descent) / 2);
        // Each entry must have at least seven numbers, or the index reads past the array.
        for (int i = 0; i < getList().size(); i++) {
            Lotterynumbers lotterynumbers = getList().get(i);
            // generalserial chooses the issue as the row label; otherwise the special number is
            // shown.
            if (generalserial) {
                canvas.drawText(lotterynumbers.getIssue(),
                        x_start * width + seriStartx, i * height + seristarty, seriNumberPaint);
            } else {
                canvas.drawText(lotterynumbers.getSpecialNumber(),
                        x_start * width + seriStartx, i * height + seristarty, seriNumberPaint);

            }
            canvas.drawText(lotterynumbers.getNumbers()[0], x_1 *width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[1], x_2 *width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[2], x_3 *width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[3], x_4 *width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[4], x_5 *width + x2param, i * height + y2param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[5], x_6 *width + x2param, i * height + y2param, numberPaint1);
            // Only the seventh number uses the tail paint, which differs from the others only in
            // colour.
            canvas.drawText(lotterynumbers.getNumbers()[6], x_7 *width + x2param, i * height + y2param, numberPaint2);

            // The special number must parse as an integer, or Integer.valueOf throws
            // NumberFormatException. Values 1, 5, 9 and so on give the thick divider.
            if (Integer.valueOf(lotterynumbers.getSpecialNumber()) % 4 == 1) {
                paint.setColor(color_splitline4);
                paint.setStrokeWidth(regularLineHeight);
            } else {
                paint.setColor(color_splitline);
                paint.setStrokeWidth(regularlineWidth);
            }
            // The divider is drawn at the bottom edge of row i, y = height*(i+1).
            canvas.drawLine(0, height * (i + 1), getWidth(), height * (i + 1), paint);
        }

        // Extends the label sequence past the data. If the last label is "150", the three blank
        // rows show 151, 152 and 153.
        int seri1 = Integer.valueOf(generalserial?getList().get(getList().size() - 1).getIssue():getList().get(getList().size() - 1).getSpecialNumber()) + 1;
        canvas.drawText(String.valueOf(seri1),
                x_start * width + seriStartx, getList().size() * height + seristarty, seriNumberPaint);
        // The dividers for the blank rows always follow the special number, even when the labels
        // follow the issue. If the last special number is 8, then 9 gets a thick line and 10 a
        // thin one.
        int nextSpecialSeri1 = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1;
        if (nextSpecialSeri1 % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(regularLineHeight);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(regularlineWidth);
        }
        // Divider under the first blank row. It is drawn before that row's label, and the label
        // does not overlap it.
        canvas.drawLine(0, height * (getList().size() + 1), getWidth(), height * (getList().size() + 1), paint);
        canvas.drawText(String.valueOf(seri1 + 1),
                x_start * width + seriStartx, (getList().size() + 1) * height + seristarty, seriNumberPaint);
        // The same remainder test, one step further, picks the style for the second blank row's
        // divider.
        if ((nextSpecialSeri1 + 1) % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(regularLineHeight);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(regularlineWidth);
        }
        canvas.drawLine(0, height * (getList().size() + 2), getWidth(), height * (getList().size() + 2), paint);
        canvas.drawText(String.valueOf(seri1 + 2),
                x_start * width + seriStartx, (getList().size() + 2) * height + seristarty, seriNumberPaint);
    }

    @Override
    void drawLotteryListnoserial(Canvas canvas) {
        // Same grid as drawLotteryList but with no serial text and no trailing labels. It still
        // draws the two trailing dividers.
        if(getList() == null || getList().size() <= 0)
            return;
        Rect rectbg = new Rect();
        Paint paint = new Paint();

        int regularLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        int regularlineWidth = 1;
        paint.setStrokeWidth(regularlineWidth);
        int[] regularcolor = {color_bg2, color_bg1};
        for (int i = 0; i < getList().size()+4; i++) {
            paint.setColor(normaltheme?regularcolor[i % 2]:Color.BLACK);
            rectbg.set(0, (int)(height * i), getWidth(), (int)(height * i + height));
            canvas.drawRect(rectbg, paint);
        }
        paint.setColor(color_outline);
        //Serial
        canvas.drawLine(x_start * width, 0, getWidth()-1, 0, paint);
        //Bottom line
        canvas.drawLine(x_start *width, getListHeight(), getWidth()-1, getListHeight(), paint);
        //Serial start small line
        canvas.drawLine(x_start *width, 0, x_start *width, getListHeight(), paint);
        //Serial end small line
        canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), paint);

        //Circle rectangle
        canvas.drawLine((x_7-x_s) *width, 0, (x_7-x_s) *width, getListHeight(), paint);
        //Split lines between the number columns
        paint.setColor(color_splitline);
        // Each column line is shifted left by x_s so the columns begin where the serial column
        // would have been.
        canvas.drawLine((x_2-x_s) *width, 0, (x_2-x_s)*width, getListHeight(), paint);
        canvas.drawLine((x_3-x_s) *width, 0, (x_3-x_s)*width, getListHeight(), paint);
        canvas.drawLine((x_4-x_s) *width, 0, (x_4-x_s)*width, getListHeight(), paint);
        canvas.drawLine((x_5-x_s) *width, 0, (x_5-x_s)*width, getListHeight(), paint);
        canvas.drawLine((x_6-x_s) *width, 0, (x_6-x_s)*width, getListHeight(), paint);

        drawTheBaseCircle(canvas);

        int number1color = normaltheme?color_numbers:Color.WHITE;
        int number2color = normaltheme?color_numbers_tail:Color.WHITE;
        Paint numberPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint1.setColor(number1color);
        numberPaint1.setStyle(Paint.Style.FILL);
        numberPaint1.setTextSize(width * 0.45f);
        numberPaint1.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm1 = numberPaint1.getFontMetrics();
        //the x and y for the first number paintText, middle text
        float x1param = width / 2;
        float y1param = (height / 2 - (fm1.ascent + fm1.descent) / 2);

        Paint numberPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint2.setColor(number2color);
        numberPaint2.setStyle(Paint.Style.FILL);
        // Scaling by the x_6 to x_5 gap keeps the tail text in step with the column spacing. That
        // gap is 1 after setFactorFromWidth, so the size is then 0.45*width, as for the other
        // numbers.
        numberPaint2.setTextSize(width * (x_6-x_5) * 0.45f);
        numberPaint2.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm2 = numberPaint2.getFontMetrics();
        //the x and y for the tail number paintText, middle text
        float x2param = width * (x_6-x_5) / 2;
        float y2param = (height / 2 - (fm2.ascent + fm2.descent) / 2);
        for (int i = 0; i < getList().size(); i++) {
            Lotterynumbers lotterynumbers = getList().get(i);
            // Text positions add x_start back after removing x_s, while the column lines above
            // subtract only x_s.
            canvas.drawText(lotterynumbers.getNumbers()[0], (x_1-x_s+ x_start) * width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[1], (x_2-x_s+ x_start) * width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[2], (x_3-x_s+ x_start) * width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[3], (x_4-x_s+ x_start) * width + x1param, i * height + y1param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[4], (x_5-x_s+ x_start) * width + x2param, i * height + y2param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[5], (x_6-x_s+ x_start) * width + x2param, i * height + y2param, numberPaint1);
            canvas.drawText(lotterynumbers.getNumbers()[6], (x_7-x_s+ x_start) * width + x2param, i * height + y2param, numberPaint2);

            if (Integer.valueOf(lotterynumbers.getSpecialNumber()) % 4 == 1) {
                paint.setColor(color_splitline4);
                paint.setStrokeWidth(regularLineHeight);
            } else {
                paint.setColor(color_splitline);
                paint.setStrokeWidth(regularlineWidth);
            }
            canvas.drawLine(0, height * (i + 1), getWidth(), height * (i + 1), paint);
        }
        // Only the first two blank rows get a divider here; no labels are written for them.
        int nextSpecialSeri1 = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1;
        if (nextSpecialSeri1 % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(regularLineHeight);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(regularlineWidth);
        }
        canvas.drawLine(0, height * (getList().size() + 1), getWidth(), height * (getList().size() + 1), paint);
        if ((nextSpecialSeri1 + 1) % 4 == 1) {
            paint.setColor(color_splitline4);
            paint.setStrokeWidth(regularLineHeight);
        } else {
            paint.setColor(color_splitline);
            paint.setStrokeWidth(regularlineWidth);
        }
        canvas.drawLine(0, height * (getList().size() + 2), getWidth(), height * (getList().size() + 2), paint);
    }

    @Override
    protected void drawTheBaseCircle(Canvas canvas) {
        // Does nothing unless the list has entries and the "tuyabasecircle" preference, default
        // false, is set.
        if(getList() == null || getList().size() <= 0)
            return;
        SharedPreferences shared = LingLingApplication.getInstance().getSharedPrefs();
        Boolean tuyabasecircle = shared.getBoolean("tuyabasecircle", false);
        if(!tuyabasecircle){
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        // Alpha 200 of 255 lets the background show faintly through the yellow fill.
        paint.setAlpha(200);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        // The radius is written to the inherited ROfBaseCircle field, so other code reading that
        // field sees the value from the last draw. For example, width 100 gives 26.
        ROfBaseCircle = width / 4 + 1;
        // Covers the data rows plus three more, one fewer than the size+4 background bands.
        for(int i=0; i<getList().size()+3; i++){
            float basex = width / 2;
            float basey = height * i + (height / 2) ;
            // getXOffset() lets the circles follow the horizontal shift of the column being drawn.
            // Each circle is centred in its cell and its row.
            canvas.drawCircle((getXOffset() + (x_1-x_s)) * width + basex, basey, ROfBaseCircle, paint);
            canvas.drawCircle((getXOffset() + (x_2-x_s)) * width + basex, basey, ROfBaseCircle, paint);
            canvas.drawCircle((getXOffset() + (x_3-x_s)) * width + basex, basey, ROfBaseCircle, paint);
            canvas.drawCircle((getXOffset() + (x_4-x_s)) * width + basex, basey, ROfBaseCircle, paint);
            canvas.drawCircle((getXOffset() + (x_5-x_s)) * width + basex, basey, ROfBaseCircle, paint);
            canvas.drawCircle((getXOffset() + (x_6-x_s)) * width + basex, basey, ROfBaseCircle, paint);
            canvas.drawCircle((getXOffset() + (x_7-x_s)) * width + basex, basey, ROfBaseCircle, paint);
        }
    }

    @Override
    public float getTotalFactorFromWidth() {
        // Returns the count of cell widths across the view: seven number columns plus one when the
        // "show_serial" preference, default true, is on.
        Boolean shouserial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial", true);
        if(shouserial) {
            return 8;
        }else
            return 7;
    }

    /**
     * Both parameters are ignored. The columns always sit one unit apart, so x_end is x_s + 7.
     */
    @Override
    public void setFactorFromWidth(float starteleminus1, float xendwithoutx) {
        // columns are laid out one unit apart, starting at x_s
        x_1 = x_s;
        x_2 = x_s + 1;
        x_3 = x_2 + 1;
        x_4 = x_3 + 1;
        x_5 = x_4 + 1;
        x_6 = x_5 + 1;
        x_7 = x_6 + 1;
        x_end = x_7 + 1;
        // With the serial column the view is split into x_end units, otherwise into the seven
        // number units. For example, mViewWidth 840 and x_s 1 give width 105 and height 84 with
        // the serial column, or width 120 and height 96 without it.
        if(SHOWSERIAL) {
            width = PaintView.mViewWidth / x_end;
        } else {
            width = PaintView.mViewWidth / (x_end-x_s);
        }
        // Cells are 0.8 as tall as they are wide.
        height = (width * 0.80f);
    }

    /**
     * The flag is ignored. This only recomputes the cell size from the current x_end, leaving the
     * column positions unchanged.
     */
    @Override
    public void setShowSingleMode(boolean metrics) {
        if(SHOWSERIAL) {
            width = PaintView.mViewWidth / x_end;
        } else {
            width = PaintView.mViewWidth / (x_end-x_s);
        }
        height = (width * 0.80f);
    }

    /**
     * Sizes from the new width w rather than mViewWidth. height keeps its previous value until
     * setFactorFromWidth or setShowSingleMode runs.
     */
    @Override
    protected void setWidthHeightOnSizeChanged(int w, int h) {
        if(SHOWSERIAL) {
            width = w / x_end;
        } else {
            width = w / (x_end-x_s);
        }
    }
}
