/*
 * Draws a lottery result table onto a Canvas. Each row comes from a Lotterynumbers entry and shows
 * a serial or special number, the prize text and the digits returned by getNumberAt, over a
 * striped background, border and divider lines and optional yellow base circles. Four draw methods
 * cover the single and doubled layouts, each with or without the serial column; the doubled
 * layouts repeat the four leading digits in a second block on the right. Every horizontal position
 * is a multiple of the cell width, and drawing reads the width, height and x_ fields that
 * setFactorFromWidth and setShowSingleMode assign. Several settings are read from the
 * application's SharedPreferences on every draw, so a changed preference shows up on the next
 * repaint.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;

/**
 * Overrides the list-drawing hooks, the base-circle hook and the width-factor methods of
 * PaintView. It declares no fields of its own: it writes the inherited width, height, x_1 to x_7,
 * x_end, ROfBaseCircle and mShowSingleMode.
 */
public class PaintQxcView extends PaintView {

	public PaintQxcView(Context context) {
		super(context);
	}

	/**
	 * Doubled layout with a serial column. Each row shows the serial, the prize, the first four
	 * digits, and then the same four digits again in a second block that starts at x_5 + x_1 -
	 * x_s. After the data rows it adds three serial labels and two horizontal lines for the
	 * upcoming rows. A null or empty list draws nothing.
	 */
	@Override
	void drawDoubleLotteryList(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;

		/************************************ 绘制左右双边 */
		// 绘制背景
		Rect rect = new Rect();
		Paint paint = new Paint();

		SharedPreferences sp = LingLingApplication.getInstance()
				.getSharedPrefs();
		// Stroke width used for the emphasized divider that falls on every fourth row. It is
		// configurable and defaults to 2 px.
		int highsplitLineHeight = sp.getInt("splitlineheight", 2);
		paint.setStrokeWidth(1);
		int[] x = { color_bg2, color_bg1 };
		int colorbackgroud;
		// Paints size + 4 stripes, so the empty rows below the data also get a background. Stripes
		// alternate between color_bg2 and color_bg1, and when normaltheme is false every stripe is
		// black. For example, 5 entries give 9 stripes starting at y = 0.
		for (int i = 0; i < getList().size() + 4; i++) {
			colorbackgroud = normaltheme ? x[i % 2] : Color.BLACK;

			paint.setColor(colorbackgroud);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height));
			canvas.drawRect(rect, paint);
		}

		// 边框
		paint.setColor(color_outline);
		// The outline covers the top, bottom and left edges of the first block only, from x_start
		// to x_5. The division line drawn at x_5 closes that block on the right.
		canvas.drawLine(width * x_start, 0, width * x_5, 0, paint);
		canvas.drawLine(width * x_start, getListHeight(), width * x_5,
				getListHeight(), paint);
		canvas.drawLine(width * x_start, 0, width * x_start, getListHeight(),
				paint);
		// 边框右边竖分割线，宽为1像素
		paint.setColor(color_splitline4);
		// The second block starts after a gap of x_1 - x_s cells past x_5, which equals leftFactor
		// from setFactorFromWidth. With leftFactor 1.5 it starts at x_5 + 1.5, and its four unit
		// cells end at x_5 + 5.5, which is x_5 + x_5 - x_s. Its edges stop at getWidth() - 1 so
		// the stroke stays inside the view.
		canvas.drawLine(width * (x_5 + x_1-x_s), 0, getWidth()-1, 0, paint);
		canvas.drawLine(width * (x_5 + x_1-x_s), getListHeight(), getWidth()-1,
				getListHeight(), paint);
		// 分区竖分割线
		canvas.drawLine(width * x_1, 0, width * x_1, getListHeight(), paint);
		canvas.drawLine(width * x_5, 0, width * x_5, getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_1-x_s), 0, width
				* (x_5 + x_1-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_5-x_s), 0, width
				* (x_5 + x_5-x_s) - 1, getListHeight(), paint);
		// 普通竖分割线
		paint.setColor(color_splitline);
		// The light divider at x_s separates the serial column from the prize column. The lines
		// that follow split the digit cells, which are one unit wide in both blocks.
		canvas.drawLine(width * x_s, 0, width * x_s, getListHeight(), paint);

		canvas.drawLine(width * x_2, 0, width * x_2, getListHeight(), paint);
		canvas.drawLine(width * x_3, 0, width * x_3, getListHeight(), paint);
		canvas.drawLine(width * x_4, 0, width * x_4, getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_2-x_s), 0, width
				* (x_5 + x_2-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_3-x_s), 0, width
				* (x_5 + x_3-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_4-x_s), 0, width
				* (x_5 + x_4-x_s), getListHeight(), paint);

		// 绘制底层圆
		drawTheBaseCircle(canvas);
		// 序号
		Paint lotterynumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lotterynumberPaint.setColor(color_serial);
		lotterynumberPaint.setStyle(Paint.Style.FILL);
		// Text sizes are fractions of the cell width: the serial uses 0.27, the prize 0.36 and the
		// digits 0.6.
		lotterynumberPaint.setTextSize(width * 0.9f * 0.3f);
		lotterynumberPaint.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics = lotterynumberPaint.getFontMetrics();
		// Half the serial column's width. With Align.CENTER, drawing at column start plus this
		// value centers the text horizontally in the column.
		float textX0 = width * (x_s - x_start) / 2;

		// Baseline that centers the glyphs vertically in a row. Ascent is negative, so subtracting
		// the mean of ascent and descent moves the baseline down from the row middle. For example,
		// height 40 with ascent -12 and descent 3 gives 20 + 4.5 = 24.5.
		float textY0 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;
		int txtcolornumber = normaltheme ? color_numbers : Color.WHITE;
		// 奖金
		Paint monyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		monyePaint.setColor(txtcolornumber);
		monyePaint.setStyle(Paint.Style.FILL);
		monyePaint.setTextSize(width * 0.9f * 0.4f);
		monyePaint.setTextAlign(Paint.Align.CENTER);

		fontMetrics = monyePaint.getFontMetrics();
		float textX1 = width * (x_1 - x_s) / 2;

		float textY1 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;

		// 小球色,已中小球,底线小球
		Paint highnumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highnumberPaint.setColor(txtcolornumber);
		highnumberPaint.setStyle(Paint.Style.FILL);
		highnumberPaint.setTextSize(width * 0.6f);
		highnumberPaint.setTextAlign(Paint.Align.CENTER);

		fontMetrics = highnumberPaint.getFontMetrics();
		// Digit cells are one unit wide because x_2 = x_1 + 1 and so on, so half the cell width
		// centers a digit.
		float textX2 = width / 2;

		float textY2 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;
		int no;
		for (int i = 0; i < getList().size(); i++) {
			no = i + 1;
			Lotterynumbers lotterynumber = getList().get(i);
			// generalserial decides whether the label comes from getIssue or getSpecialNumber.
			// Both are drawn as given, without any formatting.
			if (generalserial)
				canvas.drawText(lotterynumber.getIssue(), width * x_start
						+ textX0, no * height - height + textY0, lotterynumberPaint);
			else
				canvas.drawText(lotterynumber.getSpecialNumber(), width
						* x_start + textX0, no * height - height + textY0, lotterynumberPaint);
			// The expression no * height - height equals i * height, the top of the current row,
			// so every text baseline here is the row top plus its centering offset.
			canvas.drawText(
					String.valueOf(lotterynumber.getPrizeInfo()), width * x_s
							+ textX1, no * height - height + textY1,
					monyePaint);

			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(0)), width * x_1
							+ textX2, no * height - height + textY2,
					highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(1)), width * x_2
							+ textX2, no * height - height + textY2,
					highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(2)), width * x_3
							+ textX2, no * height - height + textY2,
					highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(3)), width * x_4
							+ textX2, no * height - height + textY2,
					highnumberPaint);

			// The second block repeats getNumberAt(0) to getNumberAt(3) at x_5 + x_k - x_s, so
			// both blocks always show the same four digits for a row.
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(0)), width
							* (x_5 + x_1-x_s) + textX2, no * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(1)), width
							* (x_5 + x_2-x_s) + textX2, no * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(2)), width
							* (x_5 + x_3-x_s) + textX2, no * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(3)), width
							* (x_5 + x_4-x_s) + textX2, no * height
							- height + textY2, highnumberPaint);

			// 每四行画一条加粗分割线
			if (LotteryConfig.getLotteryType() == 1
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 0
					|| LotteryConfig.getLotteryType() == 2
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 1) {
				// Chosen when the lottery type is 1 and the special number is a multiple of 4, or
				// when the type is 2 and the special number leaves remainder 1 (&& binds tighter
				// than ||). Under type 1, special number 12 gets the heavy line and 13 gets a
				// normal one. A non-numeric special number makes Integer.valueOf throw
				// NumberFormatException.
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(highsplitLineHeight);
			} else {
				paint.setColor(color_splitline);
				paint.setStrokeWidth(1);
			}

			// The row's bottom line is drawn in two pieces, across the first block from 0 to x_5
			// and across the second block to the right edge, so the gap between the blocks stays
			// unlined.
			canvas.drawLine(0, no * height, width * x_5, no * height,
					paint);
			canvas.drawLine(width * (x_5 + x_1-x_s), no * height, getWidth(),
					no * height, paint);
		}

		// issue is the next serial after the last entry, taken from whichever field generalserial
		// selects, and the three future rows are labelled issue, issue + 1 and issue + 2. temp
		// always comes from the special number, so the heavy-line rule continues the same sequence
		// as the data rows. For example, a last special number of 11 under type 1 gives temp 12, a
		// heavy line under the first future row and a normal line (13) under the second.
		int issue = generalserial ? Integer.valueOf(getList().get(
				getList().size() - 1).getIssue()) + 1 : Integer.valueOf(getList().get(
				getList().size() - 1).getSpecialNumber()) + 1;
		int temp = Integer.valueOf(getList().get(getList().size() - 1)
				.getSpecialNumber()) + 1;
		// 画第一条底线
		canvas.drawText(String.valueOf(issue), width * x_start + textX0,
				(getList().size() + 1) * height - height + textY0,
				lotterynumberPaint);
		// Same divider rule as in the loop, applied to the first future row, which occupies row
		// index size.
		if (LotteryConfig.getLotteryType() == 1 && temp % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && temp % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}
		canvas.drawLine(0, (getList().size() + 1) * height,
				width * x_5, (getList().size() + 1) * height, paint);
		canvas.drawLine(width * (x_5 + x_1-x_s),
				(getList().size() + 1) * height, getWidth(),
				(getList().size() + 1) * height, paint);

		// 第二条底线,第三个序号
		canvas.drawText(String.valueOf(issue + 1), width * x_start + textX0,
				(getList().size() + 2) * height - height + textY0,
				lotterynumberPaint);
		// The second future row uses temp + 1 for the same rule.
		if (LotteryConfig.getLotteryType() == 1 && (temp + 1) % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && (temp + 1) % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}
		canvas.drawLine(0, (getList().size() + 2) * height,
				width * x_5, (getList().size() + 2) * height, paint);
		canvas.drawLine(width * (x_5 + x_1-x_s),
				(getList().size() + 2) * height, getWidth(),
				(getList().size() + 2) * height, paint);
		// The third future label sits in row size + 2, which gets no divider of its own. The
		// outline's bottom edge at getListHeight() closes it.
		canvas.drawText(String.valueOf(issue + 2), width * x_start + textX0,
				(getList().size() + 3) * height - height + textY0,
				lotterynumberPaint);
	}

	/**
	 * Doubled layout without a serial column. Every x position shifts left by x_s; the second
	 * block shifts by 2 * x_s in total because its serial-layout start already subtracts x_s once.
	 * The prize column therefore starts at 0. No future serial labels are drawn here, only the two
	 * lines for the future rows.
	 */
	@Override
	void drawDoubleNoSerialLotteryList(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;

		/************************************ 绘制左右双边 */
		// 绘制背景
		Rect rect = new Rect();
		Paint paint = new Paint();

		SharedPreferences sp = LingLingApplication.getInstance()
				.getSharedPrefs();
		int highsplitLineHeight = sp.getInt("splitlineheight", 2);
		paint.setStrokeWidth(1);
		int[] x = { color_bg2, color_bg1 };
		int colorbackgroud;
		for (int i = 0; i < getList().size() + 4; i++) {
			colorbackgroud = normaltheme ? x[i % 2] : Color.BLACK;
			paint.setColor(colorbackgroud);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height));
			canvas.drawRect(rect, paint);
		}

		// 边框
		paint.setColor(color_outline);
		// The outline spans from x_start to x_5 - x_s, the end of the shifted first block.
		canvas.drawLine(width * x_start, 0, width * (x_5-x_s), 0, paint);
		canvas.drawLine(width * x_start, getListHeight(),
				width * (x_5-x_s), getListHeight(), paint);
		canvas.drawLine(width * x_start, 0, width * x_start, getListHeight(),
				paint);
		// 边框右边竖分割线，宽为1像素
		paint.setColor(color_splitline4);
		canvas.drawLine(width * (x_5 + x_1-2* x_s), 0, getWidth()-1, 0, paint);
		canvas.drawLine(width * (x_5 + x_1-2* x_s), getListHeight(), getWidth()-1,
				getListHeight(), paint);
		// 分区竖分割线
		canvas.drawLine(width * (x_1-x_s), 0, width * (x_1-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5-x_s), 0, width * (x_5-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_1-2*x_s), 0, width * (x_5 + x_1-2*x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_5-2*x_s), 0, width * (x_5 + x_5-2*x_s) - 1, getListHeight(), paint);
		// 普通竖分割线
		paint.setColor(color_splitline);
		canvas.drawLine(width * (x_2-x_s), 0, width * (x_2-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_3-x_s), 0, width * (x_3-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_4-x_s), 0, width * (x_4-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_2-2*x_s), 0, width * (x_5 + x_2-2*x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_3-2*x_s), 0, width * (x_5 + x_3-2*x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5 + x_4-2*x_s), 0, width * (x_5 + x_4-2*x_s), getListHeight(), paint);

		// 绘制底层圆
		drawTheBaseCircle(canvas);
		int txtcolornumber = normaltheme ? color_numbers : Color.WHITE;
		// 奖金
		Paint monyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		monyePaint.setColor(txtcolornumber);
		monyePaint.setStyle(Paint.Style.FILL);
		monyePaint.setTextSize(width * 0.9f * 0.4f);
		monyePaint.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics = monyePaint.getFontMetrics();
		// Half the prize column's width. The prize is drawn at this x with no column offset added,
		// which places it in a column that begins at 0.
		float textX0 = width * (x_1-x_s) / 2;

		float textY0 = height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

		// 小球色,已中小球,底线小球
		Paint highnumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highnumberPaint.setColor(txtcolornumber);
		highnumberPaint.setStyle(Paint.Style.FILL);
		highnumberPaint.setTextSize(width * 0.6f);
		highnumberPaint.setTextAlign(Paint.Align.CENTER);

		fontMetrics = highnumberPaint.getFontMetrics();
		float textX2 = width / 2;

		float textY2 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;

		for (int i = 0; i < getList().size(); i++) {
			Lotterynumbers lotterynumber = getList().get(i);
			// i * height + textY0 gives the same baseline as the (i + 1) * height - height form
			// used for the digits.
			canvas.drawText(String.valueOf(lotterynumber.getPrizeInfo()), textX0, i
					* height + textY0, monyePaint);

			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(0)), width
							* (x_1-x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(1)), width
							* (x_2-x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(2)), width
							* (x_3-x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(3)), width
							* (x_4-x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);

			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(0)), width
							* (x_5 + x_1-2*x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(1)), width
							* (x_5 + x_2-2*x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(2)), width
							* (x_5 + x_3-2*x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(3)), width
							* (x_5 + x_4-2*x_s) + textX2, (i + 1) * height
							- height + textY2, highnumberPaint);

			// 每四行画一条加粗分割线
			if (LotteryConfig.getLotteryType() == 1
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 0
					|| LotteryConfig.getLotteryType() == 2
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 1) {
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(highsplitLineHeight);
			} else {
				paint.setColor(color_splitline);
				paint.setStrokeWidth(1);
			}

			canvas.drawLine(0, (i + 1) * height,
					width * (x_5-x_s), (i + 1) * height, paint);
			canvas.drawLine(width * (x_5 + x_1-2* x_s), (i + 1) * height,
					getWidth(), (i + 1) * height, paint);
		}

		if (generalserial)
			getList().get(getList().size() - 1).getIssue();
		else
			getList().get(getList().size() - 1).getSpecialNumber();
		// The next special number, used only to choose how the two future-row lines are drawn.
		int temp = Integer.valueOf(getList().get(getList().size() - 1)
				.getSpecialNumber()) + 1;
		// 画第一条底线
		if (LotteryConfig.getLotteryType() == 1 && temp % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && temp % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}
		canvas.drawLine(0, (getList().size() + 1) * height,
				width * (x_5-x_s), (getList().size() + 1) * height, paint);
		canvas.drawLine(width * (x_5 + x_1-2* x_s),
				(getList().size() + 1) * height, getWidth(),
				(getList().size() + 1) * height, paint);

		// 画第二条底线
		if (LotteryConfig.getLotteryType() == 1 && (temp + 1) % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && (temp + 1) % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}
		canvas.drawLine(0, (getList().size() + 2) * height,
				width * (x_5-x_s), (getList().size() + 2) * height, paint);
		canvas.drawLine(width * (x_5 + x_1-2* x_s),
				(getList().size() + 2) * height, getWidth(),
				(getList().size() + 2) * height, paint);
	}

	/**
	 * Single layout with a serial column. Each row shows the serial, the prize, four digits in
	 * unit cells from x_1 to x_4, and three further digits at x_5, x_6 and x_7 in cells
	 * offsetFactor wide with a smaller font. Divider lines span the whole view width, and three
	 * future serial labels follow the data rows.
	 */
	@Override
	void drawLotteryList(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;

		/************************************ 绘制 */
		// 绘制背景
		Rect rect = new Rect();
		Paint paint = new Paint();

		SharedPreferences sp = LingLingApplication.getInstance()
				.getSharedPrefs();
		int highsplitLineHeight = sp.getInt("splitlineheight", 2);
		paint.setStrokeWidth(1);
		int[] x = { color_bg2, color_bg1 };
		int colorbackgroud;
		for (int i = 0; i < getList().size() + 4; i++) {
			colorbackgroud = normaltheme ? x[i % 2] : Color.BLACK;
			
				paint.setColor(colorbackgroud);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i+ height));
			canvas.drawRect(rect, paint);
		}

		// 边框
		paint.setColor(color_outline);
		// Unlike the doubled layouts, the outline also has a right edge, drawn at getWidth() - 1
		// so the stroke is not clipped.
		canvas.drawLine(width * x_start, 0, getWidth()-1, 0, paint);
		canvas.drawLine(width * x_start, getListHeight(), getWidth()-1,
				getListHeight(), paint);
		canvas.drawLine(width * x_start, 0, width * x_start, getListHeight(),
				paint);
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), paint);
		// 分区竖线
		canvas.drawLine(width * x_1, 0, width * x_1, getListHeight(), paint);
		canvas.drawLine(width * x_5, 0, width * x_5, getListHeight(), paint);
		// 普通列分割线
		paint.setColor(color_splitline);
		canvas.drawLine(width * x_s, 0, width * x_s, getListHeight(), paint);
		canvas.drawLine(width * x_2, 0, width * x_2, getListHeight(), paint);
		canvas.drawLine(width * x_3, 0, width * x_3, getListHeight(), paint);
		canvas.drawLine(width * x_4, 0, width * x_4, getListHeight(), paint);
		canvas.drawLine(width * x_6, 0, width * x_6, getListHeight(), paint);
		canvas.drawLine(width * x_7, 0, width * x_7, getListHeight(), paint);

		// 绘制底层圆
		drawTheBaseCircle(canvas);
		
		// 序号
		Paint lotterynumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lotterynumberPaint.setColor(color_serial);
		lotterynumberPaint.setStyle(Paint.Style.FILL);
		lotterynumberPaint.setTextSize(width * 0.9f * 0.3f);
		lotterynumberPaint.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics = lotterynumberPaint.getFontMetrics();
		float textX0 = width * (x_s - x_start) / 2;

		float textY0 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;
		int txtcolornumber = normaltheme ? color_numbers : Color.WHITE;
		// 奖金
		Paint monyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		monyePaint.setColor(txtcolornumber);
		monyePaint.setStyle(Paint.Style.FILL);
		monyePaint.setTextSize(width * 0.9f * 0.4f);
		monyePaint.setTextAlign(Paint.Align.CENTER);
		fontMetrics = monyePaint.getFontMetrics();
		float x_1_1 = width * (x_1 - x_s) / 2;

		float textY1 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;

		// 小球色,已中小球,底线小球
		Paint highnumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highnumberPaint.setColor(txtcolornumber);
		highnumberPaint.setStyle(Paint.Style.FILL);
		highnumberPaint.setTextSize(width * 0.6f);
		highnumberPaint.setTextAlign(Paint.Align.CENTER);

		fontMetrics = highnumberPaint.getFontMetrics();
		float position_a = width / 2;

		float position_b = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;
		
		Paint lotteryPaintnumber = new Paint(Paint.ANTI_ALIAS_FLAG);
		lotteryPaintnumber.setColor(txtcolornumber);
		lotteryPaintnumber.setStyle(Paint.Style.FILL);
		// The trailing digits are sized to their own column width, width * offsetFactor. With
		// offsetFactor 0.8 the text size is 0.48 * width, against 0.6 * width for the leading
		// digits.
		lotteryPaintnumber.setTextSize(width * (x_6-x_5) * 0.6f);
		lotteryPaintnumber.setTextAlign(Paint.Align.CENTER);

		Paint.FontMetrics fontMetricsnumber = lotteryPaintnumber.getFontMetrics();

		// Half a trailing column, which centers each of the last three digits with Align.CENTER.
		float positon_c = width * (x_6-x_5) / 2;
		float positon_d = height / 2
				- (fontMetricsnumber.ascent + fontMetricsnumber.descent) / 2;
		for (int i = 0; i < getList().size(); i++) {
			Lotterynumbers lotterynumber = getList().get(i);
			// 序号
			if (generalserial)
				canvas.drawText(lotterynumber.getIssue(), width * x_start
						+ textX0, i * height + textY0, lotterynumberPaint);
			else
				canvas.drawText(lotterynumber.getSpecialNumber(), width
						* x_start + textX0, i * height + textY0, lotterynumberPaint);
			// 奖金
			canvas.drawText(lotterynumber.getPrizeInfo(), width
					* x_s + x_1_1, i * height + textY1, monyePaint);
			// 前四个号码
			canvas.drawText(String.valueOf(lotterynumber.getNumberAt(0)),
					width * x_1 + position_a, i * height + position_b,
					highnumberPaint);
			canvas.drawText(String.valueOf(lotterynumber.getNumberAt(1)),
					width * x_2 + position_a, i * height + position_b,
					highnumberPaint);
			canvas.drawText(String.valueOf(lotterynumber.getNumberAt(2)),
					width * x_3 + position_a, i * height + position_b,
					highnumberPaint);
			canvas.drawText(String.valueOf(lotterynumber.getNumberAt(3)),
					width * x_4 + position_a, i * height + position_b,
					highnumberPaint);

			// 后三个号码
			canvas.drawText(String.valueOf(lotterynumber.getNumberAt(4)),
					width * x_5 + positon_c, i * height + positon_d,
					lotteryPaintnumber);
			canvas.drawText(String.valueOf(lotterynumber.getNumberAt(5)),
					width * x_6 + positon_c, i * height + positon_d,
					lotteryPaintnumber);
			canvas.drawText(String.valueOf(lotterynumber.getNumberAt(6)),
					width * x_7 + positon_c, i * height + positon_d,
					lotteryPaintnumber);

			// 每四行画一条加粗分割线
			if (LotteryConfig.getLotteryType() == 1
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 0
					|| LotteryConfig.getLotteryType() == 2
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 1) {
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(highsplitLineHeight);
			} else {
				paint.setColor(color_splitline);
				paint.setStrokeWidth(1);
			}

			canvas.drawLine(0, (i + 1) * height, getWidth(),
					(i + 1) * height, paint);
		}

		// temp is the next serial, from getIssue or getSpecialNumber. It labels rows size, size +
		// 1 and size + 2 as temp, temp + 1 and temp + 2. temp1 continues the special-number
		// sequence for the heavy-line rule.
		int temp = generalserial ? Integer.valueOf(getList().get(
				getList().size() - 1).getIssue())
				: Integer.valueOf(getList().get(getList().size() - 1)
						.getSpecialNumber());
		temp += 1;
		// 画第一条有序号底线
		canvas.drawText(String.valueOf(temp), width * x_start + textX0,
				getList().size() * height + textY0, lotterynumberPaint);
		int temp1 = Integer.valueOf(getList().get(getList().size() - 1)
				.getSpecialNumber());
		temp1 = temp1 + 1;
		// Under type 2, a last special number of 8 gives temp1 9; since 9 % 4 == 1, the first
		// future row gets the heavy line.
		if (LotteryConfig.getLotteryType() == 1 && temp1 % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && temp1 % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}
		canvas.drawLine(0, (getList().size() + 1) * height,
				getWidth(), (getList().size() + 1) * height, paint);

		// 画第二条有序号底线
		canvas.drawText(String.valueOf(temp + 1), width * x_start + textX0,
				(getList().size() + 1) * height + textY0, lotterynumberPaint);
		if (LotteryConfig.getLotteryType() == 1 && (temp1 + 1) % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && (temp1 + 1) % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}

		canvas.drawLine(0, (getList().size() + 2) * height,
				getWidth(), (getList().size() + 2) * height, paint);

		// 画第三个序号
		canvas.drawText(String.valueOf(temp + 2), width * x_start + textX0,
				(getList().size() + 2) * height + textY0, lotterynumberPaint);
	}

	/**
	 * Single layout without a serial column. Divider lines sit at x_k - x_s, while each text
	 * position also adds x_start, and the prize is centered in a column of width x_1 - x_s
	 * starting at x_start. Only the two future-row lines are drawn, without labels.
	 */
	@Override
	void drawLotteryListnoserial(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;

		/************************************ 绘制 */
		// 绘制背景
		Rect rect = new Rect();
		Paint paint = new Paint();

		SharedPreferences sp = LingLingApplication.getInstance()
				.getSharedPrefs();
		int highsplitLineHeight = sp.getInt("splitlineheight", 2);
		paint.setStrokeWidth(1);
		int[] x = { color_bg2, color_bg1 };
		int colorbackgroud;
		for (int i = 0; i < getList().size() + 4; i++) {
			
			colorbackgroud = normaltheme ? x[i % 2] : Color.BLACK;
			
				paint.setColor(colorbackgroud);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height));
			canvas.drawRect(rect, paint);
		}

		// 边框
		paint.setColor(color_outline);
		canvas.drawLine(width * x_start, 0, getWidth()-1, 0, paint);
		canvas.drawLine(width * x_start, getListHeight(), getWidth()-1,
				getListHeight(), paint);
		canvas.drawLine(width * x_start, 0, width * x_start, getListHeight(),
				paint);
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), paint);
		// 分区竖线
		canvas.drawLine(width * (x_1-x_s), 0, width * (x_1-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_5-x_s), 0, width * (x_5-x_s), getListHeight(), paint);
		// 普通列分割线
		paint.setColor(color_splitline);
		canvas.drawLine(width * (x_2-x_s), 0, width * (x_2-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_3-x_s), 0, width * (x_3-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_4-x_s), 0, width * (x_4-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_6-x_s), 0, width * (x_6-x_s), getListHeight(), paint);
		canvas.drawLine(width * (x_7-x_s), 0, width * (x_7-x_s), getListHeight(), paint);
		

		// 绘制底层圆
		drawTheBaseCircle(canvas);
		int txtcolornumber = normaltheme ? color_numbers : Color.WHITE;
		
		// 奖金
		Paint monyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		monyePaint.setColor(txtcolornumber);
		monyePaint.setStyle(Paint.Style.FILL);
		monyePaint.setTextSize(width * 0.9f * 0.4f);
		monyePaint.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics = monyePaint.getFontMetrics();
		float textX0 = width * (x_1 - x_s) / 2;

		float textY0 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;
		// 小球色,已中小球,底线小球
		Paint highnumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highnumberPaint.setColor(txtcolornumber);
		highnumberPaint.setStyle(Paint.Style.FILL);
		highnumberPaint.setTextSize(width * 0.6f);
		highnumberPaint.setTextAlign(Paint.Align.CENTER);

		fontMetrics = highnumberPaint.getFontMetrics();
		float textX2 = width / 2;

		float textY2 = height / 2 - (fontMetrics.ascent + fontMetrics.descent)
				/ 2;
		
		Paint lotteryPaintnumber = new Paint(Paint.ANTI_ALIAS_FLAG);
		lotteryPaintnumber.setColor(txtcolornumber);
		lotteryPaintnumber.setStyle(Paint.Style.FILL);
		lotteryPaintnumber.setTextSize(width * (x_6 - x_5) * 0.6f);
		lotteryPaintnumber.setTextAlign(Paint.Align.CENTER);

		Paint.FontMetrics fontMetricsnumber = lotteryPaintnumber.getFontMetrics();

		float positon_c = width * (x_6 - x_5) / 2;
		float positon_d = height / 2
				- (fontMetricsnumber.ascent + fontMetricsnumber.descent) / 2;

		for (int i = 0; i < getList().size(); i++) {
			Lotterynumbers lotterynumber = getList().get(i);
			// 奖金
			canvas.drawText(String.valueOf(lotterynumber.getPrizeInfo()), width
					* x_start + textX0, i * height + textY0, monyePaint);

			// 前四个号码
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(0)), width
							* (x_1 - x_s + x_start) + textX2, i * height
							+ textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(1)), width
							* (x_2 - x_s + x_start) + textX2, i * height
							+ textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(2)), width
							* (x_3 - x_s + x_start) + textX2, i * height
							+ textY2, highnumberPaint);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(3)), width
							* (x_4 - x_s + x_start) + textX2, i * height
							+ textY2, highnumberPaint);

			// 后三个号码
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(4)), width
							* (x_5 - x_s + x_start) + positon_c, i * height
							+ positon_d, lotteryPaintnumber);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(5)), width
							* (x_6 - x_s + x_start) + positon_c, i * height
							+ positon_d, lotteryPaintnumber);
			canvas.drawText(
					String.valueOf(lotterynumber.getNumberAt(6)), width
							* (x_7 - x_s + x_start) + positon_c, i * height
							+ positon_d, lotteryPaintnumber);

			// 每四行画一条加粗分割线
			if (LotteryConfig.getLotteryType() == 1
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 0
					|| LotteryConfig.getLotteryType() == 2
					&& Integer.valueOf(lotterynumber.getSpecialNumber()) % 4 == 1) {
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(highsplitLineHeight);
			} else {
				paint.setColor(color_splitline);
				paint.setStrokeWidth(1);
			}

			canvas.drawLine(0, (i + 1) * height, getWidth(),
					(i + 1) * height, paint);
		}

		if (generalserial)
			getList().get(getList().size() - 1).getIssue();
		else
			getList().get(getList().size() - 1).getSpecialNumber();
		// The next special number, used only to choose how the two future-row lines are drawn.
		int temp1 = Integer.valueOf(getList().get(getList().size() - 1)
				.getSpecialNumber());
		temp1 = temp1 + 1;
		if (LotteryConfig.getLotteryType() == 1 && temp1 % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && temp1 % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}
		canvas.drawLine(0, (getList().size() + 1) * height,
				getWidth(), (getList().size() + 1) * height, paint);

		// 画第二条底线
		if (LotteryConfig.getLotteryType() == 1 && (temp1 + 1) % 4 == 0
				|| LotteryConfig.getLotteryType() == 2 && (temp1 + 1) % 4 == 1) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(highsplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(1);
		}

		canvas.drawLine(0, (getList().size() + 2) * height,
				getWidth(), (getList().size() + 2) * height, paint);
	}

	/**
	 * Draws semi-transparent yellow filled circles behind the digit cells, for the data rows plus
	 * three future rows. It runs only when the tuyabasecircle preference is true, which defaults
	 * to false. In doubled mode it first draws four circles per row shifted by
	 * getSecondXoffsetFordouble(). Every mode then draws four per row at getXOffset() + x_k - x_s,
	 * and single mode adds three more at x_5 to x_7.
	 */
	@Override
	protected void drawTheBaseCircle(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;
		SharedPreferences sp = LingLingApplication.getInstance()
				.getSharedPrefs();
		boolean tuyabasecircle = sp.getBoolean("tuyabasecircle", false);

		if (!tuyabasecircle)
			return;

		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setAlpha(200);
		paint.setStyle(Style.FILL);

		paint.setStrokeWidth(2);

		// The radius follows the cell width. For example, width 40 gives a radius of 11.
		ROfBaseCircle = width / 4 + 1;
		float cx;
		float cy;
		if (!mShowSingleMode) {
			// Covers size + 3 rows, one fewer than the background stripes. The circles therefore
			// reach the three future rows but not the last stripe.
			for (int i = 0; i < getList().size() + 3; i++) {
				cx = width / 2;
				cy = height * i + height / 2;

				canvas.drawCircle(cx + width * (getSecondXoffsetFordouble()),
						cy, ROfBaseCircle, paint);
				canvas.drawCircle(cx + width
						* (getSecondXoffsetFordouble() + x_2 - x_1), cy,
						ROfBaseCircle, paint);
				canvas.drawCircle(cx + width
						* (getSecondXoffsetFordouble() + x_3 - x_1), cy,
						ROfBaseCircle, paint);
				canvas.drawCircle(cx + width
						* (getSecondXoffsetFordouble() + x_4 - x_1), cy,
						ROfBaseCircle, paint);

			}

		}
		boolean tuya_omgshow = LingLingApplication.getInstance()
				.getSharedPrefs().getBoolean("tuya_magicmode", false);
		for (int i = 0; i < getList().size() + 3; i++) {
			cx = width / 2;
			cy = height * i + height / 2;

			canvas.drawCircle(cx + width * (getXOffset() + x_1 - x_s), cy,
					ROfBaseCircle, paint);
			canvas.drawCircle(cx + width * (getXOffset() + x_2 - x_s), cy,
					ROfBaseCircle, paint);
			canvas.drawCircle(cx + width * (getXOffset() + x_3 - x_s), cy,
					ROfBaseCircle, paint);
			canvas.drawCircle(cx + width * (getXOffset() + x_4 - x_s), cy,
					ROfBaseCircle, paint);
			
			// When tuya_magicmode is on, the three trailing columns get no circles.
			if (mShowSingleMode) {
				if(!tuya_omgshow)
				{
					canvas.drawCircle(cx + width * (getXOffset() + x_5 - x_s),
							cy, ROfBaseCircle, paint);
					canvas.drawCircle(cx + width * (getXOffset() + x_6 - x_s),
							cy, ROfBaseCircle, paint);
					canvas.drawCircle(cx + width * (getXOffset() + x_7 - x_s),
							cy, ROfBaseCircle, paint);
				}

			}
		}

	}

	// 根据序号显示和神图模式设置算出总宽度因子
	@Override
	public float getTotalFactorFromWidth() {
		// Returns the table width in cell units. With magic mode off it is 8.8 with a serial
		// column and 7.8 without, a difference of one unit. In magic single mode it is three
		// trailing cells sized by tailnumber_size_factor (default 0.8) plus 5.8 or 4.8; for
		// example 0.8 * 3 + 5.8 = 8.2. In magic doubled mode it is 10.6 or 9.6.
		float factor = 0;
		boolean isshowserial = LingLingApplication.getInstance()
				.getSharedPrefs().getBoolean("show_serial", true);
		boolean tuya_omgshow = LingLingApplication.getInstance()
				.getSharedPrefs().getBoolean("tuya_magicmode", false);
		if (!tuya_omgshow) {
			// 如果不是神图命题相当于现在的7星彩
			factor = isshowserial ? 8.8f : 7.8f;
		} else {
			boolean tuya_singleshowmode = LingLingApplication.getInstance()
					.getSharedPrefs().getBoolean("tuya_singleshowmode", true);
			if (tuya_singleshowmode) {
				float factornumber = LingLingApplication.getInstance()
						.getSharedPrefs().getFloat("tailnumber_size_factor",
								0.8f) * 3;
				factor = isshowserial ? factornumber + 5.8f : factornumber + 4.8f;
			} else {
				factor = isshowserial ? 10.6f : 9.6f;
			}
			

		}

		return factor;
	}

	@Override
	public void setFactorFromWidth(float leftFactor, float offsetFactor) {
		// Lays out the columns from x_s: the prize column is leftFactor wide, four digit cells are
		// one unit each, and three trailing cells are offsetFactor each. With leftFactor 1.5 and
		// offsetFactor 0.8, x_1 = x_s + 1.5, x_5 = x_s + 5.5 and x_end = x_s + 7.9.
		this.x_1 = x_s + leftFactor;
		this.x_2 = x_1 + 1;
		this.x_3 = x_2 + 1;
		this.x_4 = x_3 + 1;
		this.x_5 = x_4 + 1;
		this.x_6 = x_5 + offsetFactor;
		this.x_7 = x_6 + offsetFactor;

		this.x_end = x_7 + offsetFactor;
	
		
		// Converts units to pixels. Without SHOWSERIAL the serial span x_s is excluded, so with
		// x_end - x_s = 7.9 and mViewWidth 790, width is 100.
		if (SHOWSERIAL)	
			this.width = mViewWidth / x_end;
		else
			this.width = mViewWidth / (x_end - x_s);
		// Rows are 0.8 of a cell's width, so width 100 gives rows 80 px high.
		this.height = width * 0.8f;

	}

	/**
	 * Recomputes width for the chosen mode from x_5 and x_end as setFactorFromWidth last set them.
	 * Single mode divides by x_end, as setFactorFromWidth does. Doubled mode divides by 2 * x_5 -
	 * x_s, because the second block ends x_5 - x_s past x_5 (gap plus four cells). Without
	 * SHOWSERIAL, a further x_s is removed. Height is then 0.8 of the new width.
	 */
	@Override
	public void setShowSingleMode(boolean mShowSingleMode) {
		this.mShowSingleMode = mShowSingleMode;
		if (mShowSingleMode) {
			if (SHOWSERIAL)	
				this.width = mViewWidth / x_end;
			else
				this.width = mViewWidth / (x_end - x_s);
			
		} else {
			if (SHOWSERIAL)	
				this.width = mViewWidth / (2 * x_5 - x_s);
			else
				this.width = mViewWidth / (2 * x_5 - x_s - x_s);
		}
		this.height = width * 0.8f;
	}
}
