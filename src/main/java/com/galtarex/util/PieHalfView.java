/*
 * Draws a two-slice pie chart with a legend on the right: a coloured square, a name plus count
 * label, and a red percentage string for each slice. The slice fraction comes either from the two
 * counts or from an explicit setPercent value, and percentSet chooses which one onDraw uses. The
 * percentage strings are only displayed and never feed the pie geometry. Every size and position
 * in onDraw is a fixed fraction of the view's current width and height, so the layout scales with
 * the view.
 */
package com.galtarex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.math.BigDecimal;

public class PieHalfView extends View {

    // 饼图
    private RectF rectf;
    /**
     * Fraction of the circle, 0 to 1, given to the first slice; onDraw multiplies it by 360
     * degrees.
     */
    private float percent;
    /**
     * True after setPercent; while set, onDraw keeps the explicit fraction instead of deriving it
     * from the counts.
     */
    private boolean percentSet;
    private float radius;// 饼图半径
    private Paint piePaint;
    private Paint textPaint;

    private TypedValue typedValue;

    private int mBigBallColor;
    private int mSmallBallColor;

    private String strBigBallName;
    private String strSmallBallName;

    private int mBigBallNumber;
    private int mSmallBallNumber;
    private String mPercentBigBall;
    private String mPercentSmallBall;

    private void init(Context context) {
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        mBigBallColor = 0xff9cca5d;
        mSmallBallColor = 0xff5f7048;

        typedValue = new TypedValue();
        // The default labels below are fixed text, not derived from these counts, which give a
        // one-quarter slice.
        mBigBallNumber = 1;
        mSmallBallNumber = 3;
        mPercentBigBall = "40%";
        mPercentSmallBall = "60%";

        strBigBallName = "金币";
        strSmallBallName = "金豆";
    }

    public PieHalfView(Context context) {
        super(context);
        init(context);
    }

    public PieHalfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieHalfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division happens before the float conversion; for a 500 by 350 view the centre
        // is (100, 175), text size 50 and square half-side 15.
        float placeCenterX = getWidth() / 5;
        float placeCenterY = getHeight() / 2;

        float placeText = getHeight() / 7;
        float placeRectX = getWidth();
        float placeRectY = getHeight();
        float ratioHor = getHeight() * 3.0f / 70.0f;

        // With counts 1 and 3 this gives 0.25; if both counts are zero the float division yields
        // NaN.
        if (!percentSet) percent = (float)mBigBallNumber / (mBigBallNumber + mSmallBallNumber);

        // Integer arithmetic: for 500 by 350, min(62, 100) gives a radius of 62, so the bounds run
        // from 38 to 162 across and 113 to 237 down.
        radius = Math.min(getWidth() * 1/8, getHeight() * 10/35);

        rectf = new RectF((int)(placeCenterX - radius), (int)(placeCenterY - radius),
                        (int)(placeCenterX + radius), (int)(placeCenterY + radius));

        piePaint.setColor(mBigBallColor);
        // Starting at 270 degrees puts the first slice's edge at 12 o'clock and sweeps clockwise;
        // 0.25 gives 90 degrees, leaving 270 for the second slice.
        canvas.drawArc(rectf, 270, percent * 360, true, piePaint);

        piePaint.setColor(mSmallBallColor);
        canvas.drawArc(rectf, 270 + percent * 360, 360 - percent * 360, true, piePaint);

        piePaint.setColor(mBigBallColor);
        // Legend squares are centred at 40% of the width and at 23/60 and 37/60 of the height,
        // with side 2 * ratioHor.
        float left = placeRectX * 40 / 100 - ratioHor;
        float top = placeRectY * 23 / 60 - ratioHor;
        float right = placeRectX * 40 / 100 + ratioHor;
        float bottom = placeRectY * 23 / 60 + ratioHor;
        canvas.drawRect(left, top, right, bottom, piePaint);

        piePaint.setColor(mSmallBallColor);
        left = placeRectX * 40 / 100 - ratioHor;
        top = placeRectY * 37 / 60 - ratioHor;
        right = placeRectX * 40 / 100 + ratioHor;
        bottom = placeRectY * 37 / 60 + ratioHor;
        canvas.drawRect(left, top, right, bottom, piePaint);

        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(placeText);
        float contentWidth = textPaint.measureText(strBigBallName + mBigBallNumber);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text is centre-aligned, so adding half the measured width makes the label start at 45%
        // of the width; fm.top is negative, so subtracting a third of it moves the baseline below
        // the row centre.
        canvas.drawText(strBigBallName + mBigBallNumber,
                    placeRectX * 45 / 100 + contentWidth/2,
                        placeRectY * 23 / 60 - fm.top / 3,
                        textPaint);

        float contentWidthSmall = textPaint.measureText(strSmallBallName + mSmallBallNumber);
        canvas.drawText(strSmallBallName + mSmallBallNumber, placeRectX * 45 / 100 + contentWidthSmall/2,
                placeRectY * 37 / 60 - fm.top / 3,
                textPaint);

        textPaint.setColor(Color.RED);
        float contentWidthPercent = textPaint.measureText(" (" + mPercentBigBall + ")");
        // Offset by the full label width so the red percentage begins where the label ends on the
        // same row.
        canvas.drawText(" (" + mPercentBigBall + ")",
                placeRectX * 45 / 100 + contentWidth + contentWidthPercent/2,
                placeRectY * 23 / 60 - fm.top * 1 / 3,
                textPaint);
        contentWidthPercent = textPaint.measureText(" (" + mPercentSmallBall + ")");
        canvas.drawText(" (" + mPercentSmallBall + ")",
                    placeRectX * 45 / 100 + contentWidthSmall + contentWidthPercent/2,
                    placeRectY * 37 / 60 - fm.top / 3,
                    textPaint);
    }

    public void setColor(int big, int small) {
        mBigBallColor = big;
        mSmallBallColor = small;
        invalidate();
    }

    public void setOverRunner(String percentbig, String percentsmall, int numbig, int numsmall, int colorbig, int colorsmall) {
        mPercentBigBall = percentbig;
        mPercentSmallBall = percentsmall;
        mBigBallNumber = numbig;
        mSmallBallNumber = numsmall;
        // Clearing the flag makes the slice follow the new counts again, discarding any earlier
        // setPercent value.
        percentSet = false;
        mBigBallColor = colorbig;
        mSmallBallColor = colorsmall;
        invalidate();
    }

    /**
     * Also resets both colours and paints to their defaults and does not call invalidate, so the
     * change shows at the next draw.
     */
    public void setParam(BigDecimal big, BigDecimal small) {
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        mBigBallColor = 0xff9cca5d;
        mSmallBallColor = 0xff5f7048;

        typedValue = new TypedValue();
        // intValue truncates the fraction, so 1.5 and 2.5 draw a one-third slice while the labels
        // show 37.5%.
        mBigBallNumber = big.intValue();
        mSmallBallNumber = small.intValue();
        percentSet = false;
        BigDecimal count = big.add(small);
        // Four decimal places with rounding mode 4 (half-up), then times 100: 1 and 3 give 0.2500
        // and then the text 25.0000%; a zero total makes divide throw ArithmeticException.
        BigDecimal bigDiv = big.divide(count, 4, 4).multiply(new BigDecimal(100));
        BigDecimal smallDiv = small.divide(count, 4, 4).multiply(new BigDecimal(100));
        mPercentBigBall = bigDiv.toString() + "%";
        mPercentSmallBall = smallDiv.toString() + "%";

        strBigBallName = "金币";
        strSmallBallName = "金豆";
    }

    /**
     * Overrides the count-derived fraction until setOverRunner or setParam clears percentSet.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        percentSet = true;
        invalidate();
    }
}
