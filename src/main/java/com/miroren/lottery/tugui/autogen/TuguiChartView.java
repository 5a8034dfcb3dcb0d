/*
 * Draws a lottery history chart and lays up to four number-pattern groups over it, one for each of
 * the four main number columns. onSizeChanged sets the square cell size from the view width.
 * onDraw then paints the history rows from list, a next-issue row, each group's markers through
 * drawGroup, the digit each group yields through computeDigit, and a legend with checkboxes.
 * drawLegend records where each checkbox lands, and onTouchEvent tests taps against those
 * positions to flip the matching checked flag and redraw, so toggling works only after a full
 * draw. The list must be set before the view draws or sees a finger lift, because both read its
 * size.
 */
package com.miroren.lottery.tugui.autogen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.tugui.NumberCombo;
import com.miroren.lottery.tugui.NumberGroup;

import java.util.List;

/**
 * Columns from left to right are the issue (1.2 cells wide), the weekday name (0.6 cells), four
 * main numbers (one cell each, starting at x = 1.8 cells), and then the remaining numbers in
 * narrow 0.4-cell columns. The four groups map onto the four main number columns in order.
 */
public class TuguiChartView extends View
{
    private final String tag = "TuguiAutoSingleView";

    /**
     * Called on a finger lift inside the table area that did not toggle a checkbox; null means
     * such taps do nothing.
     */
    private OnActionListener mycListener = null;
    protected List<Lotterynumbers> list;
    /**
     * Every drawing method, both digit methods and onTouchEvent (through getListHeight) read the
     * size of this list, so it must be non-null by the first draw or touch. Each entry is one
     * drawn row, in list order.
     */
    public List<Lotterynumbers> getList() { return list; }
    public void setList(List<Lotterynumbers> list) { this.list = list; }
    public OnActionListener getMycListener() { return mycListener; }

    /**
     * Width of one column unit, set to width / 7 in onSizeChanged and 0 until then. Every x
     * position in the view is a multiple of it.
     */
    private float cellSize;
    /**
     * Always equal to cellSize after onSizeChanged, so rows are square and the text scale cellSize
     * / rowHeight stays 1.
     */
    private float rowHeight;

    // 千位组合
    private NumberGroup firstGroup;

    // 百位组合
    private NumberGroup secondGroup;

    // 十位组合
    private NumberGroup thirdGroup;

    // 个位组合
    private NumberGroup fourthGroup;

    /**
     * These starting values are replaced in onSizeChanged by ±cellSize / 8. Each group's markers
     * therefore shift toward a different corner of a cell (first up-left, second up-right, third
     * down-left, fourth down-right), so groups sharing a cell do not cover each other.
     */
    private float firstOffsetX = -8;
    private float firstOffsetY = -8;
    private float secondOffsetX = 8;
    private float secondOffsetY = -8;
    private float thirdOffsetX = -8;
    private float thirdOffsetY = 8;
    private float fourthOffsetX = 8;
    private float fourthOffsetY = 8;

    /**
     * A group is shown only when its enabled flag is set. An enabled group whose NumberGroup is
     * null still takes a legend row with a "not found" message and shows × as its result.
     */
    private boolean firstEnabled = false;
    private boolean secondEnabled = false;
    private boolean thirdEnabled = false;
    private boolean fourthEnabled = false;

    private int firstColor = Color.RED;
    /**
     * Field initializers run after the View constructor, so getResources is already usable here.
     */
    private int secondColor = getResources().getColor(R.color.orange);
    private int thirdColor = Color.GREEN;
    private int fourthColor = Color.BLUE;

    /**
     * The bitmap heights center each checkbox in its legend row and set the vertical span
     * onTouchEvent accepts as a hit.
     */
    Bitmap checkedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_check_on);
    Bitmap uncheckedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_check_off);

    /**
     * Toggled by tapping a checkbox. An unchecked group keeps its legend row but its markers and
     * result digit are not drawn.
     */
    private boolean firstChecked = true;
    private boolean secondChecked = true;
    private boolean thirdChecked = true;
    private boolean fourthChecked = true;

    /**
     * Rows per pattern block. drawGroup starts a new block every groupSize + gapSize rows, and
     * both digit methods treat the last block as starting groupSize - 1 rows before the end of the
     * list.
     */
    private int groupSize = 4;
    private int gapSize = 0;

    /**
     * 1: 只有第一条线，按直接方式计算结果
     * 2: 第一条线和第二条线
     * 3: 第一条、第二条和第三条线
     */
    private int mode = 2;

    /**
     * Top y of each group's checkbox bitmap, written by drawLegend and read by onTouchEvent. They
     * stay 0 until the legend has drawn a row for that group, and they keep old values while the
     * list is empty.
     */
    private float firstCheckY = 0f;
    private float secondCheckY = 0f;
    private float thirdCheckY = 0f;
    private float fourthCheckY = 0f;

    /**
     * Position of the last ACTION_DOWN. A checkbox toggles only when both the press and the
     * release fall inside it.
     */
    private float downX = 0f;
    private float downY = 0f;


    /************************画布上的所有工具*************************/
    private Path crossPath(float centerX, float centerY) {
        // Builds a plus sign whose arms reach cellSize / 4 from the center, as two separate
        // strokes. It serves as the marker for a group's third combo and its legend entry.
        Path path = new Path();

        path.moveTo(centerX + cellSize / 4, centerY);
        path.lineTo(centerX - cellSize / 4,centerY);
        path.moveTo(centerX,centerY + cellSize / 4);
        path.lineTo(centerX,centerY - cellSize / 4);

        return path;
    }

    /**
     * Quadratic curve from p1 to p2 whose control point sits 0.8 cells below the midpoint, because
     * screen y grows downward. Combo 0 points are joined with it.
     */
    private Path curvePathUp(PointF p1, PointF p2) {
        Path path = new Path();

        float ctrlX1 = p1.x, ctrlX2 = p2.x, ctrlY1 = p1.y, ctrlY2 = p2.y;

        // Example: with cellSize 60, p1 (100, 50) and p2 (200, 50) give the control point (150,
        // 98), so the curve sags under the straight segment.
        float controlY = (ctrlY1 + ctrlY2) / 2 + cellSize  * 0.8f;
        float controlX = (ctrlX1 + ctrlX2) / 2;

        // When both points share a column the vertical offset alone would leave the curve almost
        // straight, so the control point also moves 0.8 cells left and the curve bows left.
        if (ctrlX1 == ctrlX2) {
            controlX = (ctrlX1 + ctrlX2) / 2 - cellSize * 0.8f;
        }

        path.moveTo(ctrlX1,ctrlY1);
        path.quadTo (controlX, controlY, p2.x, p2.y);

        return path;
    }

    /**
     * Mirror of curvePathUp used for combo 1: the control point is 0.8 cells above the midpoint,
     * and vertical pairs bow to the right.
     */
    private Path curvePathDown(PointF p1, PointF p2) {
        Path path = new Path();

        float ctrlX1 = p1.x, ctrlX2 = p2.x, ctrlY1 = p1.y, ctrlY2 = p2.y;

        float controlY = (ctrlY1 + ctrlY2) / 2 - cellSize * 0.8f;
        float controlX = (ctrlX1 + ctrlX2) / 2;

        if (ctrlX1 == ctrlX2) {
            controlX = (ctrlX1 + ctrlX2) / 2 + cellSize * 0.8f;
        }

        path.moveTo(ctrlX1, ctrlY1);
        path.quadTo (controlX, controlY, p2.x, p2.y);

        return path;
    }

    /**
     * Closed triangle with its apex cellSize / 4 above the center and its base cellSize / 4 below
     * it, half a cell wide. It is the combo 1 marker.
     */
    private Path trianglePath(float centerX, float centerY) {
        Path path = new Path();

        PointF topP = new PointF(centerX,  centerY - cellSize / 4);
        PointF rightP = new PointF(centerX + cellSize / 4, centerY + cellSize / 4);
        PointF leftP = new PointF(centerX - cellSize / 4, centerY + cellSize / 4);

        path.moveTo(topP.x, topP.y);
        path.lineTo(rightP.x, rightP.y);
        path.lineTo(leftP.x, leftP.y);
        path.close();

        return path;
    }


    /************************设置值*************************/
    public void setEnabledFlags(boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, boolean fourthEnabled) {
        // None of these setters calls invalidate, so the change shows only on the next redraw.
        this.firstEnabled = firstEnabled;
        this.secondEnabled = secondEnabled;
        this.thirdEnabled = thirdEnabled;
        this.fourthEnabled = fourthEnabled;
    }

    /**
     * groupSize must be at least 1 for block stepping and the last-block start to make sense. mode
     * is read by computeDigit and drawLegend.
     */
    public void setGroupConfig(int groupSize, int gapSize, int mode) {
        this.groupSize = groupSize;
        this.gapSize = gapSize;
        this.mode = mode;
    }

    /**
     * Any group may be null; drawing and the results row then skip it or show a placeholder.
     */
    public void setGroups(NumberGroup firstGroup, NumberGroup secondGroup, NumberGroup thirdGroup, NumberGroup fourthGroup) {
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        this.fourthGroup = fourthGroup;
    }

    /**
     * Callback for taps on the table area.
     */
    public interface OnActionListener
    {
        public void onAction();
    }

    public void setMycListener(OnActionListener mycListener) {
        this.mycListener = mycListener;
    }


    /************************画布*************************/
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Rebuilds its paints on every draw. Background and divider colors come from resources.
        Rect rect = new Rect();
        Paint myPaint = new Paint();

        // Paints size + 9 alternating row backgrounds: one per history row, one for the next
        // issue, and eight below for the legend. Eight is enough for the worst case, mode 3 with
        // all four groups enabled, which uses legend rows 0 to 7.
        for (int i = 0; i < getList().size() + 9; i++) { ///  表格区域
            if (0 == i % 2) {
                myPaint.setColor(getResources().getColor(R.color.tugui_itemcolor1));
            } else {
                myPaint.setColor(getResources().getColor(R.color.tugui_itemcolor2));
            }

            rect.set(0, (int)(cellSize * i), getWidth(), (int) ((cellSize * i) + cellSize));
            canvas.drawRect(rect, myPaint);
        }

        // The red frame runs down to getListHeight, the bottom of the next-issue row. Red
        // verticals at 1.8 and 5.8 cells bracket the four main number columns.
        myPaint.setColor(getResources().getColor(R.color.tugui_slit_red)); ///  外框
        canvas.drawLine(0, 0, getWidth() - 1, 0, myPaint);
        canvas.drawLine(0, getListHeight(), getWidth() - 1, getListHeight(), myPaint);
        canvas.drawLine(0, 0, 0, getListHeight(), myPaint);
        canvas.drawLine(getWidth() - 1 , 0, getWidth() - 1, getListHeight(), myPaint);
        canvas.drawLine(cellSize * 1.8f, 0, cellSize * 1.8f, getListHeight(), myPaint);
        canvas.drawLine(cellSize * 5.8f, 0, cellSize * 5.8f, getListHeight(), myPaint);

        myPaint.setColor(getResources().getColor(R.color.tugui_slit_gray)); ///  内框
        // Gray verticals split issue and weekday at 1.2 cells and separate the main number
        // columns. When getLotteryType returns 1, an extra line at 6.2 cells makes three narrow
        // trailing columns (5.8, 6.2, 6.6).
        canvas.drawLine(cellSize * 1.2f, 0, cellSize * 1.2f, getListHeight(), myPaint);
        canvas.drawLine(cellSize * 2.8f, 0, cellSize * 2.8f, getListHeight(), myPaint);
        canvas.drawLine(cellSize * 3.8f, 0, cellSize * 3.8f, getListHeight(), myPaint);
        canvas.drawLine(cellSize * 4.8f, 0, cellSize * 4.8f, getListHeight(), myPaint);
        if (TuguiAutoBaseActivity.getLotteryType() == 1) {
            canvas.drawLine(cellSize * 6.2f, 0, cellSize * 6.2f, getListHeight(), myPaint);
        }
        canvas.drawLine(cellSize * 6.6f, 0, cellSize * 6.6f, getListHeight(), myPaint);

        Paint aPaint = new Paint(Paint.ANTI_ALIAS_FLAG); ///  期数(制作第一列的字)
        aPaint.setColor(getResources().getColor(R.color.tugui_text_red));
        aPaint.setStyle(Paint.Style.FILL);
        // Small text at 0.36 of the row height for issue, weekday and trailing numbers, while the
        // main numbers use 0.75.
        aPaint.setTextSize(0.4f * 0.9f * rowHeight);
        aPaint.setTextScaleX(cellSize / rowHeight);
        aPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics FontMetrics = aPaint.getFontMetrics();
        float mX = cellSize * 1.2f / 2;
        // Baseline that centers the text vertically. Ascent is negative, so for example a row of
        // 100 with ascent -30 and descent 8 gives 50 + 11 = 61.
        float mY = (rowHeight / 2) - (FontMetrics.ascent + FontMetrics.descent) / 2;

        Paint bPaint = new Paint(Paint.ANTI_ALIAS_FLAG); ///  星期(制作第二列的字)
        bPaint.setColor(getResources().getColor(R.color.tugui_text_black));
        bPaint.setStyle(Paint.Style.FILL);
        bPaint.setTextSize(0.4f * 0.9f * rowHeight);
        bPaint.setTextScaleX(cellSize / rowHeight);
        bPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics FontMetrics2 = bPaint.getFontMetrics();
        float mX2 = cellSize * 0.6f / 2;
        float mY2 = rowHeight / 2 - (FontMetrics2.ascent + FontMetrics2.descent) / 2;

        Paint cPaint = new Paint(Paint.ANTI_ALIAS_FLAG); ///  开奖号码(前四列)
        cPaint.setColor(getResources().getColor(R.color.tugui_text_black));
        cPaint.setStyle(Paint.Style.FILL);
        cPaint.setTextSize(0.75f * rowHeight);
        cPaint.setTextScaleX(cellSize / rowHeight);
        cPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics FontMetrics3 = cPaint.getFontMetrics();
        float mX3 = cellSize / 2;
        float mY3 = (rowHeight / 2) - (FontMetrics3.ascent + FontMetrics3.descent) / 2;

        Paint dPaint = new Paint(Paint.ANTI_ALIAS_FLAG); ///  其余号码
        dPaint.setColor(getResources().getColor(R.color.tugui_text_black));
        dPaint.setStyle(Paint.Style.FILL);
        dPaint.setTextSize(0.4f * 0.9f * rowHeight);
        dPaint.setTextScaleX(cellSize / rowHeight);
        dPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics FontMetrics4 = dPaint.getFontMetrics();
        // Default x is the center of a 0.4-cell column. When getLotteryType returns 2, only one
        // trailing number is drawn, centered in the 0.8-cell span from 5.8 to 6.6 with a larger
        // font.
        float mX4 = cellSize * 0.4f / 2;
        if (TuguiAutoBaseActivity.getLotteryType() == 2) {
            mX4 = cellSize * 0.8f / 2;
            dPaint.setTextSize(0.5f * rowHeight);
        }

        // Metrics are read again because the text size may have changed just above, and the
        // baseline must match the final size.
        FontMetrics4 = dPaint.getFontMetrics();
        float mY4 = (rowHeight / 2) - (FontMetrics4.ascent + FontMetrics4.descent) / 2;


        ///  画所有格子中的文本
        for (int i = 0 ; i < getList().size(); i++) {
            Lotterynumbers lotterynumbers = getList().get(i);

            // Row i spans y from i * rowHeight to (i + 1) * rowHeight, and every column adds its
            // own left edge to its center offset.
            canvas.drawText(lotterynumbers.getIssue(), mX, ((i) * rowHeight) + mY, aPaint);
            canvas.drawText(String.valueOf(lotterynumbers.getWeekdayName()), cellSize * 1.2f + mX2, ((i) * rowHeight) + mY2, bPaint);
            canvas.drawText(String.valueOf(lotterynumbers.getNumberAt(0)), cellSize * 1.8f + mX3, ((i) * rowHeight) + mY3, cPaint);
            canvas.drawText(String.valueOf(lotterynumbers.getNumberAt(1)), cellSize * 2.8f + mX3, ((i) * rowHeight) + mY3, cPaint);
            canvas.drawText(String.valueOf(lotterynumbers.getNumberAt(2)), cellSize * 3.8f + mX3, ((i) * rowHeight) + mY3, cPaint);
            canvas.drawText(String.valueOf(lotterynumbers.getNumberAt(3)), cellSize * 4.8f + mX3, ((i) * rowHeight) + mY3, cPaint);
            canvas.drawText(String.valueOf(lotterynumbers.getNumberAt(4)), cellSize * 5.8f + mX4, ((i) * rowHeight) + mY4, dPaint);
            if (TuguiAutoBaseActivity.getLotteryType() == 1) {
                canvas.drawText(String.valueOf(lotterynumbers.getNumberAt(5)), cellSize * 6.2f + mX4, ((i) * rowHeight) + mY4, dPaint);
                canvas.drawText(String.valueOf(lotterynumbers.getNumberAt(6)), cellSize * 6.6f + mX4, ((i) * rowHeight) + mY4, dPaint);
            }

            // The divider under a row turns red when the special number mod 4 is 0 for lottery
            // type 1, or 1 for type 2; otherwise it is gray. getSpecialNumber must parse as an
            // integer.
            if ((TuguiAutoBaseActivity.getLotteryType() == 1 && 0 == (Integer.valueOf(lotterynumbers.getSpecialNumber()) % 4)) ||
                    (TuguiAutoBaseActivity.getLotteryType() ==2 && 1 == (Integer.valueOf(lotterynumbers.getSpecialNumber()) % 4))) { ///  画所有格子下的分割线
                myPaint.setColor(getResources().getColor(R.color.tugui_slit_red));
            } else {
                myPaint.setColor(getResources().getColor(R.color.tugui_slit_gray));
            }
            canvas.drawLine(0 ,  rowHeight * (i + 1), getWidth(), rowHeight * (i + 1), myPaint);
        }

        // With no rows there is no last issue to step from, so the next-issue row, groups, results
        // and legend are all skipped.
        if (getList().size() == 0) {
            return;
        }

        // The next issue label is the last issue parsed as an integer plus one, drawn in row index
        // size. For example, 105 becomes 106. This needs the last issue to be a plain integer
        // string.
        canvas.drawText(String.valueOf(1 + Integer.valueOf(getList().get(getList().size() - 1).getIssue())), mX, (getList().size()) * rowHeight + mY, aPaint); ///  画下一期

        // The legend is drawn last. It records the checkbox positions that onTouchEvent needs.
        drawGroups(canvas); ///  画图规

        drawResults(canvas); ///  画结果

        drawLegend(canvas); ///  画图例
    }

    /**
     * A group's markers are drawn only when it is enabled, non-null and checked, each in its own
     * color and corner offset.
     */
    private void drawGroups(Canvas canvas) {
        if (firstEnabled && null != firstGroup && firstChecked) {
            drawGroup(canvas, firstGroup, firstColor, firstOffsetX, firstOffsetY);
        }

        if (secondEnabled && null != secondGroup && secondChecked) {
            drawGroup(canvas, secondGroup, secondColor, secondOffsetX, secondOffsetY);
        }

        if (thirdEnabled && null != thirdGroup && thirdChecked) {
            drawGroup(canvas, thirdGroup, thirdColor, thirdOffsetX, thirdOffsetY);
        }

        if (fourthEnabled && null != fourthGroup && fourthChecked) {
            drawGroup(canvas, fourthGroup, fourthColor, fourthOffsetX, fourthOffsetY);
        }
    }

    /**
     * Writes each shown group's predicted digit in red in the next-issue row, under its own main
     * number column: first group at 2.3 cells, then one cell further right for each later group.
     */
    private void drawResults(Canvas canvas) {
        Paint pNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        pNumber.setColor(Color.RED);
        pNumber.setStyle(Paint.Style.FILL);
        pNumber.setTextSize(0.75f * rowHeight);
        pNumber.setTextScaleX(cellSize / rowHeight);
        pNumber.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics FontMetrics =pNumber.getFontMetrics();

        float mYY = (rowHeight / 2) - (FontMetrics.ascent + FontMetrics.descent) / 2;

        float mX = (cellSize / 2) + (cellSize * 1.8f);
        float mY = (getList().size() * rowHeight) + mYY;

        if (firstEnabled && firstChecked) {
            if (null != firstGroup) {
                canvas.drawText(String.valueOf(computeDigit(firstGroup)), mX, mY, pNumber);
            } else {
                // An enabled, checked group with no NumberGroup shows × in place of a digit.
                canvas.drawText("×", mX, mY, pNumber);
            }
        }

        if (secondEnabled && secondChecked) {
            if (null != secondGroup) {
                canvas.drawText(String.valueOf(computeDigit(secondGroup)), mX + cellSize, mY, pNumber);
            } else {
                canvas.drawText("×", mX + cellSize, mY, pNumber);
            }
        }

        if (thirdEnabled && thirdChecked) {
            if (null != thirdGroup) {
                canvas.drawText(String.valueOf(computeDigit(thirdGroup)), mX + cellSize * 2, mY, pNumber);
            } else {
                canvas.drawText("×", mX + cellSize * 2, mY, pNumber);
            }
        }

        if (fourthEnabled && fourthChecked) {
            if (null != fourthGroup) {
                canvas.drawText(String.valueOf(computeDigit(fourthGroup)), mX + cellSize * 3, mY, pNumber);
            } else {
                canvas.drawText("×", mX + cellSize * 3, mY, pNumber);
            }
        }
    }
    
    /**
     * Legend below the table. Row 0 is the rule caption and row 1 the circle marker. Row 2 holds
     * the triangle marker unless mode is 1, and row 3 the cross marker in mode 3. legendIndex is
     * chosen so group rows start right after the last marker row.
     */
    public void drawLegend(Canvas canvas) {
        // Trace: in mode 1 the first enabled group lands at index 0, which is row 2. In mode 2 it
        // starts at 1 (row 3), and in mode 3 at 2 (row 4). Each later enabled group takes the next
        // row.
        int legendIndex = -1;

        Paint orangePaint = new Paint();
        orangePaint.setColor(Color.MAGENTA);
        orangePaint.setAlpha(200);
        orangePaint.setStyle(Paint.Style.STROKE);//设置非填充
        orangePaint.setStrokeWidth(2);

        Paint drawingPaint = new Paint();
        drawingPaint.setColor(Color.MAGENTA);
        drawingPaint.setStrokeWidth(2);
        drawingPaint.setAntiAlias(true);//执行图形绘制时的抗锯齿标志
        drawingPaint.setStyle(Paint.Style.STROKE);//填充模式 - 描边 FILL_AND_STROKE 描边加填充

        Paint aPaint = new Paint(Paint.ANTI_ALIAS_FLAG); ///  图例
        aPaint.setColor(getResources().getColor(R.color.tugui_text_black));
        aPaint.setStyle(Paint.Style.FILL);
        aPaint.setTextSize(0.45f * rowHeight);
        aPaint.setTextScaleX(cellSize / rowHeight);
        aPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics FontMetrics = aPaint.getFontMetrics();

        float mX = cellSize / 2;
        float mY = (rowHeight / 2) - (FontMetrics.ascent + FontMetrics.descent) / 2;

        float listHeight = getListHeight();
        float aloneCellWidth = cellSize;
        float aloneCellHeight = rowHeight;
        if (this.mode == 1) {
            canvas.drawText("同色线上数字和的尾数相等", aloneCellWidth - 0.5f * aloneCellWidth, listHeight + mY, aPaint);
        } else {
            canvas.drawText("同组同色线上数字和的尾数相等", aloneCellWidth - 0.5f * aloneCellWidth, listHeight + mY, aPaint); //输出
        }

        // Circle of radius 5 px centered at x = one cell, in the middle of legend row 1, matching
        // combo 0 markers.
        canvas.drawCircle(aloneCellWidth , listHeight + aloneCellHeight * 1.5f, 5, orangePaint);
        canvas.drawText(":第一条线上的数字", aloneCellWidth + mX, listHeight + aloneCellHeight + mY, aPaint); //输出

        if (this.mode != 1) {
            canvas.drawPath(trianglePath(aloneCellWidth , listHeight + aloneCellHeight * 2 + aloneCellHeight * 0.5f), drawingPaint);
            canvas.drawText(":第二条线上的数字", aloneCellWidth + mX, listHeight + aloneCellHeight * 2 + mY, aPaint); //输出

            if (this.mode == 3) {
                canvas.drawPath(crossPath(aloneCellWidth , listHeight + aloneCellHeight * 3 + aloneCellHeight * 0.5f), drawingPaint);
                canvas.drawText(":第三条线上的数字", aloneCellWidth + mX, listHeight + aloneCellHeight * 3 + mY, aPaint); //输出

                legendIndex = 1;
            } else {
                legendIndex = 0;
            }

        }

        if (firstEnabled) {
            // The index advances even when the group is null, so the "not found" message keeps its
            // own row.
            ++legendIndex;

            if (null == firstGroup) {
                canvas.drawText("千位没有找到图规", aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint);
            } else {
                // Stores the bitmap's top edge, vertically centered in this row, for hit-testing.
                // It is only updated when a checkbox is actually drawn.
                firstCheckY = listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2;

                {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    if (firstChecked) {
                        canvas.drawBitmap(checkedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2, paint);
                    } else {
                        canvas.drawBitmap(uncheckedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - uncheckedBitmap.getHeight()) / 2, paint);
                    }
                }

                drawingPaint.setColor(firstColor);
                // Sample stroke in the group color from x = 2 to 3 cells along the row's midline,
                // right of the checkbox.
                canvas.drawLine(aloneCellWidth + cellSize , listHeight + aloneCellHeight * (legendIndex + 2.5f), aloneCellWidth + 2 * cellSize, listHeight + aloneCellHeight * (legendIndex + 2.5f), drawingPaint);
                canvas.drawText(":千位线", aloneCellWidth + cellSize * 2 + mX, listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint); //输出
            }
        }

        if (secondEnabled) {
            ++legendIndex;

            if (null == secondGroup) {
                canvas.drawText("百位没有找到图规", aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint);
            } else {
                // Same layout as the first group, one row lower.
                secondCheckY = listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2;

                {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    if (secondChecked) {
                        canvas.drawBitmap(checkedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2, paint);
                    } else {
                        canvas.drawBitmap(uncheckedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - uncheckedBitmap.getHeight()) / 2, paint);
                    }
                }

                drawingPaint.setColor(secondColor);
                canvas.drawLine(aloneCellWidth + cellSize , listHeight + aloneCellHeight * (legendIndex + 2.5f), aloneCellWidth + 2 * cellSize, listHeight + aloneCellHeight * (legendIndex + 2.5f), drawingPaint);
                canvas.drawText(":百位线", aloneCellWidth + cellSize * 2 + mX, listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint); //输出
            }
        }

        if (thirdEnabled) {
            ++legendIndex;

            if (null == thirdGroup) {
                canvas.drawText("十位没有找到图规", aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint);
            } else {
                // Same layout as the first group, placed after any earlier enabled groups.
                thirdCheckY = listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2;

                {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    if (thirdChecked) {
                        canvas.drawBitmap(checkedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2, paint);
                    } else {
                        canvas.drawBitmap(uncheckedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - uncheckedBitmap.getHeight()) / 2, paint);
                    }
                }

                drawingPaint.setColor(thirdColor);
                canvas.drawLine(aloneCellWidth + cellSize , listHeight + aloneCellHeight * (legendIndex + 2.5f), aloneCellWidth + 2 * cellSize, listHeight + aloneCellHeight * (legendIndex + 2.5f), drawingPaint);
                canvas.drawText(":十位线", aloneCellWidth + cellSize * 2 + mX, listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint); //输出
            }
        }

        if (fourthEnabled) {
            ++legendIndex;

            if (null == fourthGroup) {
                canvas.drawText("个位没有找到图规", aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint);
            } else {
                // Same layout as the first group; in mode 3 with all groups enabled this lands on
                // legend row 7, the last painted background.
                fourthCheckY = listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2;

                {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    if (fourthChecked) {
                        canvas.drawBitmap(checkedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - checkedBitmap.getHeight()) / 2, paint);
                    } else {
                        canvas.drawBitmap(uncheckedBitmap, aloneCellWidth , listHeight + aloneCellHeight * (legendIndex + 2) + (aloneCellHeight - uncheckedBitmap.getHeight()) / 2, paint);
                    }
                }

                drawingPaint.setColor(fourthColor);
                canvas.drawLine(aloneCellWidth + cellSize , listHeight + aloneCellHeight * (legendIndex + 2.5f), aloneCellWidth + 2 * cellSize, listHeight + aloneCellHeight * (legendIndex + 2.5f), drawingPaint);
                canvas.drawText(":个位线", aloneCellWidth + cellSize * 2 + mX, listHeight + aloneCellHeight * (legendIndex + 2) + mY, aPaint); //输出
            }
        }
    }

    /**
     * Draws one group once per block, starting at row 0 and stepping groupSize + gapSize rows.
     * Combo 0 is drawn as circles joined by curvePathUp, combo 1 as triangles joined by
     * curvePathDown, and combo 2 as crosses joined by straight lines. The group must hold at least
     * one combo.
     */
    private void drawGroup(Canvas canvas, NumberGroup group, int color, float offsetX, float offsetY) {
        Paint orangePaint = new Paint();
        orangePaint.setColor(color);
        orangePaint.setAlpha(200);
        orangePaint.setStyle(Paint.Style.STROKE);//设置非填充
        orangePaint.setStrokeWidth(2);

        Paint drawingPaint = new Paint();
        drawingPaint.setColor(color);
        drawingPaint.setStrokeWidth(2);
        drawingPaint.setAntiAlias(true);//执行图形绘制时的抗锯齿标志
        drawingPaint.setStyle(Paint.Style.STROKE);//填充模式 - 描边 FILL_AND_STROKE 描边加填充

        // Carries the previous point from one marker to the next. It is reset only by assignment,
        // so a link is drawn only when i > 0 and never joins two combos.
        PointF lastPoint = new PointF(0, 0);
        int index = 0;

        // Blocks may run past the last history row, so markers can land in the next-issue row or
        // lower.
        for(index = 0; index < getList().size(); index = index + groupSize + gapSize) { // 每隔 groupSize + gapSize 行画一次图规
            {
                NumberCombo numberCombo = group.get(0);

                for (int i = 0; i < numberCombo.getNumbers().size(); ++i) {
                    PointF curPoint = new PointF(0, 0);

                    int value = numberCombo.getNumbers().get(i);
                    // Each value names a cell in the block: row value / 4 below the block start,
                    // main number column value % 4. Example: value 6 in the block at row 5 gives
                    // row 6, column 2, so x = 2 + 0.5 + 1.8 = 4.3 cells plus the offset.
                    int row = (value / 4) + index;
                    int col = value % 4;

                    curPoint.x = (col * cellSize) + (cellSize / 2) + (cellSize * 1.8f) + offsetX;
                    curPoint.y = ((row + 0.5f) * rowHeight) + offsetY;

                    canvas.drawCircle(curPoint.x, curPoint.y , (cellSize / 10) + 1, orangePaint); //绘制点

                    if (0 < i) {
                        Path path = new Path();
                        canvas.drawPath(curvePathUp(lastPoint, curPoint), drawingPaint);
                    }

                    lastPoint = curPoint;
                }
            }

            // A one-combo group stops here for this block.
            if (group.size() == 1) {
                continue;
            }

            {
                NumberCombo numberCombo = group.get(1);

                for (int i = 0; i < numberCombo.getNumbers().size(); ++i) {
                    PointF curPoint = new PointF(0, 0);

                    int value = numberCombo.getNumbers().get(i);
                    int row = (value / 4) + index;
                    int col = value % 4;

                    curPoint.x = (cellSize * 1.8f) + (col * cellSize) + (cellSize / 2) + offsetX;
                    curPoint.y = ((row + 0.5f) * rowHeight) + offsetY;

                    Path path = new Path();
                    canvas.drawPath(trianglePath(curPoint.x , curPoint.y), orangePaint); //绘制点

                    if (0 < i) {
                        Path myPath = new Path();
                        canvas.drawPath(curvePathDown(lastPoint, curPoint), drawingPaint);
                    }

                    lastPoint = curPoint;
                }
            }

            // Reached only when the group has more than two combos; only combos 0 to 2 are ever
            // drawn.
            if (group.size() != 2) {
                NumberCombo numberCombo = group.get(2);

                for (int i = 0; i < numberCombo.getNumbers().size(); ++i) {
                    PointF curPoint = new PointF(0, 0);

                    int value = numberCombo.getNumbers().get(i);
                    int row = (value / 4) + index;
                    int col = value % 4;

                    curPoint.x = (cellSize * 1.8f) + (col * cellSize) + (cellSize / 2) + offsetX;
                    curPoint.y = ((row + 0.5f) * rowHeight) + offsetY;

                    Path path = new Path();
                    canvas.drawPath(crossPath(curPoint.x , curPoint.y), orangePaint); //绘制点
                    if (0 < i) {
                        canvas.drawLine(lastPoint.x, lastPoint.y, curPoint.x, curPoint.y, drawingPaint);
                    }

                    lastPoint = curPoint;
                }
            }
        }
    }

    /**
     * Predicted digit for the next-issue cell of this group's column, chosen by mode.
     */
    private int computeDigit(final NumberGroup group) {
        int digit = 0;

        if (mode == 1) {
            digit = computeDirectDigit(group);
        } else {
            digit = computeOffsetDigit(group);
        }

        return digit;
    }

    /**
     * Sums combo 1's digits in the last block (targetLastDigit) and combo 0's known digits in that block
     * (knownLastDigit). It returns the digit that, added to knownLastDigit, ends in the same last digit as targetLastDigit. Example:
     * targetLastDigit = 3, knownLastDigit = 7 gives 10 + 3 - 7 = 6, and 7 + 6 = 13 ends in 3. The group needs at least
     * two combos.
     */
    private int computeOffsetDigit(final NumberGroup group) {
        int subTotal = 0;
        int total = 0;
        // Start of the last block. Example: 10 rows with groupSize 4 give 7, so block rows 7 to 9
        // are known and block row 3 would be the next issue. Lists shorter than groupSize - 1 rows
        // give a negative start.
        int startIndex = getList().size() - (groupSize - 1);

        // Combo 1 cells are read without the row < size test, so each must fall on an existing
        // row: value / 4 + startIndex < size.
        for (int i = 0; i < group.get(1).getNumbers().size(); ++i) {
            int value = group.get(1).getNumbers().get(i);
            int row = (value / 4) + startIndex;
            int col = value % 4;

            int curVal = getList().get(row).getNumberAt(col);
            subTotal += curVal;
        }

        int targetLastDigit = subTotal % 10;

        subTotal = 0;
        for (int i = 0; i < group.get(0).getNumbers().size(); ++i) {
            int value = group.get(0).getNumbers().get(i);
            int row = (value / 4) + startIndex;
            int col = value % 4;

            // 最后一组可能延伸到尚未开奖的行
            if (row < getList().size()) {
                int curVal = getList().get(row).getNumberAt(col);
                subTotal += curVal;
            }
        }

        int knownLastDigit = subTotal % 10;

        // Equal last digits give 0; the combo 0 sum already ends in the target digit.
        if (knownLastDigit <= targetLastDigit) {
            return targetLastDigit - knownLastDigit;
        }
        // Here knownLastDigit is larger, so total lies between 1 and 9 and the modulo leaves it
        // unchanged.
        total = 10 + targetLastDigit - knownLastDigit;

        return total % 10;
    }

    /**
     * Like computeOffsetDigit, but both sums use combo 0. The target comes from combo 0's cells in
     * the first block (rows value / 4 from the top), and the known part from the same cells in the
     * last block. Example: first-block cells 4 and 9 sum to 13, so the target is 3. If the only
     * last-block cell on an existing row holds 8, the result is 10 + 3 - 8 = 5, since 8 + 5 = 13.
     */
    private int computeDirectDigit(final NumberGroup group) {
        int subTotal = 0;
        int total = 0;
        int startIndex = getList().size() - (groupSize - 1);

        for (int i = 0; i < group.get(0).getNumbers().size(); ++i) {
            int value = group.get(0).getNumbers().get(i);
            int row = (value / 4);
            int col = value % 4;

            // First-block rows are read without a size test, so the list needs at least as many
            // rows as the highest value / 4 + 1.
            int curVal = getList().get(row).getNumberAt(col);
            subTotal += curVal;
        }

        int targetLastDigit = subTotal % 10;

        subTotal = 0;
        for (int i = 0; i < group.get(0).getNumbers().size(); ++i) {
            int value = group.get(0).getNumbers().get(i);
            int row = (value / 4) + startIndex;
            int col = value % 4;

            // 最后一组可能延伸到尚未开奖的行
            if (row < getList().size()) {
                int curVal = getList().get(row).getNumberAt(col);
                subTotal += curVal;
            }
        }

        int knownLastDigit = subTotal % 10;

        if (knownLastDigit <= targetLastDigit) {
            return targetLastDigit - knownLastDigit;
        }
        total = 10 + targetLastDigit - knownLastDigit;

        return total % 10;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Seven cell units span the width, and rows are made square. The offsets scale with the
        // cell so group markers keep the same relative spacing at any width.
        cellSize = w / 7.0f;
        rowHeight = cellSize;
        firstOffsetX = -cellSize / 8;
        firstOffsetY = -cellSize / 8;
        secondOffsetX = cellSize / 8;
        secondOffsetY = -cellSize / 8;
        thirdOffsetX = -cellSize / 8;
        thirdOffsetY = cellSize / 8;
        fourthOffsetX = cellSize / 8;
        fourthOffsetY = cellSize / 8;

        new StringBuilder().append("onSizeChanged: width ").append(cellSize).append(", height ").append(rowHeight);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * History rows plus the next-issue row. Example: 10 rows at cellSize 100 give 1100.
     */
    float getListHeight() {
        return cellSize * (getList().size() + 1);
    }

    /**
     * Consumes every event so the full press-release sequence arrives. A release whose press and
     * release both lie between x = 1 and 3 cells and inside one drawn checkbox's vertical span
     * toggles the first such group and redraws. Other releases below the table are consumed
     * silently, and the rest notify the listener. IllegalArgumentException from any step is caught
     * and printed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try {
            float x = event.getX();
            float y = event.getY();

            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                downX = x;
                downY = y;

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // If either point lies outside the checkbox band from 1 to 3 cells, the checkbox
                // tests are skipped.
                if ((downX < cellSize || downX > cellSize * 3) || (x < cellSize || x > cellSize * 3)) {

                } else {
                    // A group counts only if it is enabled and has a NumberGroup, because only
                    // then did drawLegend place its checkbox and set its y.
                    if ((firstEnabled && null != firstGroup)
                            && (downY >= firstCheckY && downY <= firstCheckY + uncheckedBitmap.getHeight())
                            && (y >= firstCheckY && y <= firstCheckY + uncheckedBitmap.getHeight())) {
                        firstChecked = !firstChecked ? true : false;
                        // Redraw so the group's markers, result digit and checkbox image all
                        // follow the new flag.
                        invalidate();
                        return true;
                    } else if ((secondEnabled && null != secondGroup)
                            && (downY >= secondCheckY && downY <= secondCheckY + uncheckedBitmap.getHeight())
                            && (y >= secondCheckY && y <= secondCheckY + uncheckedBitmap.getHeight())) {
                        secondChecked = !secondChecked ? true : false;
                        invalidate();
                        return true;
                    } else if ((thirdEnabled && null != thirdGroup)
                            && (downY >= thirdCheckY && downY <= thirdCheckY + uncheckedBitmap.getHeight())
                            && (y >= thirdCheckY && y <= thirdCheckY + uncheckedBitmap.getHeight())) {
                        thirdChecked = !thirdChecked ? true : false;
                        invalidate();
                        return true;
                    } else if ((fourthEnabled && null != fourthGroup)
                            && (downY >= fourthCheckY && downY <= fourthCheckY + uncheckedBitmap.getHeight())
                            && (y >= fourthCheckY && y <= fourthCheckY + uncheckedBitmap.getHeight())) {
                        fourthChecked = !fourthChecked ? true : false;
                        invalidate();
                        return true;
                    }
                }

                // A press or release in the legend area never reaches the listener, even when it
                // missed every checkbox.
                if (downY > getListHeight() || y > getListHeight()) {
                    return true; 
                } 

                if (mycListener != null)
                    mycListener.onAction();
            }
        }
        catch (IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }

        return true;
    }

    public TuguiChartView(Context context)
    {
        super(context);
        // Lets the view take focus.
        setFocusable(true);
    }
}
