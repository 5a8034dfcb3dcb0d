/*
 * Draws a table of results onto a Canvas in a five-number layout, filling in PaintView's layout
 * hooks and four drawing variants. setFactorFromWidth and setShowSingleMode turn the column
 * offsets x_1 to x_end into a pixel width per column unit and a row height of 0.8 of that. The
 * draw methods read width, height and those offsets, so one of the setters has to run first. Each
 * draw method paints alternating row backgrounds, then outline and split lines, then the base
 * circles via drawTheBaseCircle, then per-row text, and finally separators (and, in the serial
 * variants, labels) for rows after the last entry. Settings come from the application's
 * SharedPreferences on every call.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;

public class PaintPlwView extends PaintView {

	/**
	 * Picks the divisor for width from the single or double mode and the SHOWSERIAL field, so the
	 * chosen span of column units fills mViewWidth; it relies on x_1 to x_end already set by
	 * setFactorFromWidth. Single mode spans to x_end, and double mode spans two copies of x_5 side
	 * by side. Without the serial, each copy drops x_s; with the serial, only the second copy
	 * does.
	 */
	@Override
	public void setShowSingleMode(boolean bool) {
		this.mShowSingleMode = bool;
		// Example with x_s = 1, x_5 = 6, x_end = 6.8 and mViewWidth = 680: double without serial
		// divides by 10 (width 68), double with serial by 11, single with serial by 6.8 (width
		// 100), single without serial by 5.8. The four branches cover every combination, so width
		// is always reassigned.
		if (!bool && !SHOWSERIAL)
			width = mViewWidth / (x_5 + x_5 - x_s - x_s);
		else if (!bool && SHOWSERIAL)
			width = mViewWidth / (x_5 + x_5 - x_s);
		else if (bool && SHOWSERIAL)
			width = mViewWidth / x_end;
		else if (bool && !SHOWSERIAL)
			width = mViewWidth / (x_end - x_s);

		height = width * 0.8f;// 高度是宽度的0.8倍
	}

	public PaintPlwView(Context context) {
		super(context);
	}

	/**
	 * Returns how many column units the layout needs, chosen from the show_serial, tuya_magicmode
	 * and tuya_singleshowmode preferences; show_serial is read here directly, independent of the
	 * SHOWSERIAL field. Each serial-on result is exactly 1.0 larger than its serial-off
	 * counterpart.
	 */
	@Override
	public float getTotalFactorFromWidth() {

		boolean showSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial", true);
		boolean magicmode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_magicmode", false);
		if (!magicmode) {

			if (showSerial)
				return 6.8f;
			else
				return 5.8f;
		} else {
			boolean magicmodeSingleShowmode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_singleshowmode", true);
			if (magicmodeSingleShowmode) {// 头尾舍去
				// In magic single mode the total grows with the stored tail factor: with the
				// default 0.8 the result is 6.6 with the serial shown and 5.6 without.
				float tailnumberSizeFactor = LingLingApplication.getInstance().getSharedPrefs().getFloat("tailnumber_size_factor", 0.8f);
				if (showSerial)
					return tailnumberSizeFactor * 1.0f + 5.8f;
				else
					return tailnumberSizeFactor * 1.0f + 4.8f;
			} else {// 全部显示
				if (showSerial)
					return 10.6f;
				else
					return 9.6f;
			}
		}
	}

	/**
	 * Rebuilds the column offsets from x_s: x_1 sits width_seconddigital units after x_s, x_2 to
	 * x_5 follow at one unit each, and x_end lies tailnumberfactor units after x_5. Width and
	 * height are then recomputed with the single-mode spans, whatever mShowSingleMode holds.
	 */
	@Override
	public void setFactorFromWidth(float width_seconddigital,
			float tailnumberfactor) {

		// Example: x_s = 1, width_seconddigital = 1 and tailnumberfactor = 0.8 give x_1 = 2, x_2 =
		// 3, x_3 = 4, x_4 = 5, x_5 = 6 and x_end = 6.8.
		x_1 = x_s + width_seconddigital;
		x_2 = x_1 + 1;
		x_3 = x_2 + 1;
		x_4 = x_3 + 1;
		x_5 = x_4 + 1;
		x_end = x_5 + tailnumberfactor;
		// Continuing the example with mViewWidth = 680: with SHOWSERIAL, width = 680 / 6.8 = 100
		// and height = 80; without it, width = 680 / 5.8, about 117.2.
		if (SHOWSERIAL)
			width = mViewWidth / x_end;
		else
			width = mViewWidth / (x_end - x_s);

		height = width * 0.8f;// 高度是宽度的0.8倍
	}

	/**
	 * Single-mode layout with the serial column. Per row it writes the issue or special number
	 * between x_start and x_s, and the prize info between x_s and x_1. It puts the first four
	 * numbers in one-unit cells from x_1 and the fifth in the wider tail cell from x_5. Three
	 * label rows follow the last entry.
	 */
	@Override
	void drawLotteryList(Canvas canvas) {

		// Nothing is drawn for a null or empty list; the code after the row loop also reads the
		// last entry, which this guard keeps in range.
		if(getList() == null || getList().size()<=0){
			return;
		}
		Rect rect = new Rect();
		Paint paint = new Paint();
		
		// Thickness of emphasised separators comes from the splitlineheight preference, default 2
		// pixels; ordinary separators use OUL_STROKE of 1.
		int iSplitLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
		float OUL_STROKE = 1;
		paint.setStrokeWidth(OUL_STROKE);
		final int bgColor[] = {color_bg2, color_bg1};

		int i;
		// Paints size + 4 stripes, alternating bgColor entries (even rows color_bg2, odd rows
		// color_bg1), or all black when normaltheme is false. The stripes reach one row past the
		// three label rows drawn after the list.
		for (i = 0; i < getList().size() + 4; ++i) {
			paint.setColor(!normaltheme ? Color.BLACK : bgColor[i % 2]);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height));
			canvas.drawRect(rect, paint);
		}

		// The outline box runs from x_start to the right edge with height getListHeight(); the
		// right edge uses getWidth() - 1 so the line falls on the last pixel column rather than
		// past it.
		paint.setColor(color_outline);

		// draw the start drop line, the serial and the Digital
		// 绘制开始区域和中奖注数等所在区域。
		canvas.drawLine(x_start * width, 0, getWidth() - 1, 0, paint);
		canvas.drawLine(x_start * width, getListHeight(), getWidth() - 1, getListHeight(),
				paint);
		canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(), paint);

		// 绘制末尾位数所在区域
		canvas.drawLine(x_1 * width, 0, x_1 * width, getListHeight(), paint);
		canvas.drawLine(x_5 * width, 0, x_5 * width, getListHeight(), paint);

		// Interior split lines use color_splitline, while the lines at x_1 and x_5 drawn above
		// keep color_outline, so the number block's edges share the frame colour.
		paint.setColor(color_splitline);
		// draw the vertical split lines
		canvas.drawLine(x_s * width, 0, x_s * width, getListHeight(), paint);
		canvas.drawLine(x_2 * width, 0, x_2 * width, getListHeight(), paint);
		canvas.drawLine(x_3 * width, 0, x_3 * width, getListHeight(), paint);
		canvas.drawLine(x_4 * width, 0, x_4 * width, getListHeight(), paint);

		// draw drop circle drops
		drawTheBaseCircle(canvas);

		// for text
		Paint paint_serial = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_serial.setColor(color_serial);
		paint_serial.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_serial.setTextSize(width * 0.9f * 0.3f); // 以像素为单位
		paint_serial.setTextAlign(Paint.Align.CENTER);
		FontMetrics fontMetrics_serial = paint_serial.getFontMetrics();
		float fontTotalHeight_serial = (fontMetrics_serial.ascent + fontMetrics_serial.descent);
		// Text x offsets are half a cell width, added later to the cell's left edge, because
		// Align.CENTER places the given x at the text's middle; x_start = 0 and x_s = 1 with width
		// 100 put serials at x = 50.
		float textX_serial = width * (x_s - x_start) / 2;
		// Vertical centring: ascent is negative and descent positive. With height 80, ascent -30
		// and descent 8, the sum is -22 and the baseline goes at 40 + 11 = 51, so the glyph box
		// spans 21 to 59 with its middle on the row's middle.
		float textY_serial = height / 2 - fontTotalHeight_serial / 2;

		int color_numbers;// 选择的字体颜色
		// When normaltheme is false the numbers are white, matching the black stripes painted in
		// that case.
		if (normaltheme) {
			color_numbers = this.color_numbers;
		} else {
			color_numbers = Color.WHITE;
		}
		Paint paint_Digital = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_Digital.setColor(color_numbers);
		paint_Digital.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_Digital.setTextSize(width * 0.9f * 0.4f); // 以像素为单位
		paint_Digital.setTextAlign(Paint.Align.CENTER);
		FontMetrics fontMetrics_Digital = paint_Digital.getFontMetrics();
		float fontTotalHeight_Digital = (fontMetrics_Digital.ascent + fontMetrics_Digital.descent);
		float textX_Digital = width * (x_1 - x_s) / 2;
		float textY_Digital = height / 2 - fontTotalHeight_Digital / 2;

		Paint paint_large = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_large.setColor(color_numbers);
		paint_large.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_large.setTextSize(width * 0.6f);
		paint_large.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics_large = paint_large.getFontMetrics();
		float fontTotalHeight_large = (fontMetrics_large.ascent + fontMetrics_large.descent);
		float textX_large = width / 2;
		float textY_large = height / 2 - fontTotalHeight_large / 2;
		Paint paint_lottnum = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_lottnum.setColor(color_numbers);
		paint_lottnum.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		// Tail text scales with the tail cell's width: with width 100 and x_end - x_5 = 0.8 the
		// size is 48 pixels, against 60 for the other numbers.
		paint_lottnum.setTextSize(width * (x_end - x_5) * 0.6f);
		paint_lottnum.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics_lottnum = paint_lottnum.getFontMetrics();
		float fontTotalHeight_lottnum = (fontMetrics_lottnum.ascent + fontMetrics_lottnum.descent);
		float textX_lottnum = width * (x_end - x_5) / 2;
		float textY_lottnum = height / 2 - fontTotalHeight_lottnum / 2;

		int digit;
		// Row i occupies y from i * height to (i + 1) * height; every text y adds the row top to
		// the centred baseline computed above.
		for (i = 0; i < getList().size(); ++i) {

			Lotterynumbers lottnum = getList().get(i);

			// generalserial selects which field labels the row; both are strings passed straight
			// to drawText.
			if (generalserial)
				canvas.drawText(lottnum.getIssue(), x_start * width + textX_serial, i
						* height + textY_serial, paint_serial);
			else
				canvas.drawText(lottnum.getSpecialNumber(), x_start * width + textX_serial, i
						* height + textY_serial, paint_serial);

			// 中奖注数
			canvas.drawText(
					lottnum.getPrizeInfo(),
					x_s * width + textX_Digital, i * height + textY_Digital,
					paint_Digital);

			// 前5位（一定5个）
			digit = 0;
			// The five numbers come from getNumberAt indices 0 to 4, each centred in its own
			// column. With the example offsets and width 100, the first four centres are at x =
			// 250, 350, 450 and 550, and the fifth at 640.
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), x_1 * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), x_2 * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), x_3 * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), x_4 * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), x_5 * width
					+ textX_lottnum, i * height + textY_lottnum, paint_lottnum);

			// The separator under the row is thick red when the lottery type is 1 and the special
			// number is divisible by 4, or the type is 2 and the remainder is 1. Special number 12
			// under type 1 gives red at iSplitLineHeight. Integer.valueOf throws
			// NumberFormatException if the special number is not a decimal integer, which stops
			// the draw.
			if ((LotteryConfig.getLotteryType() == 1 && Integer.valueOf(lottnum.getSpecialNumber()) % 4 == 0)
					|| (LotteryConfig.getLotteryType() == 2 && Integer.valueOf(lottnum
							.getSpecialNumber()) % 4 == 1)) {
				paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));
				paint.setStrokeWidth(iSplitLineHeight);
			} else {
				paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));
				paint.setStrokeWidth(OUL_STROKE);
			}
			// The separator sits on the boundary to the next row and spans the full view width.
			canvas.drawLine(0, (i + 1) * height, getWidth(),
					(i + 1) * height, paint);
		}

		// draw next expected prized sales...
		// 绘制预测期号
		String text_serial;
		
		// After the loop i equals the list size, so label rows begin just below the last entry.
		// The next label is the last entry's issue or special number plus one, parsed as an int,
		// so leading zeros are dropped: "0120" gives "121".
		int prizeserial;
		if (generalserial) {
			prizeserial = Integer.valueOf(getList().get(getList().size() - 1).getIssue()) + 1;
		} else {
			prizeserial = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1;
		}

		text_serial = String.valueOf(prizeserial);
		canvas.drawText(text_serial, x_start * width + textX_serial, i * height
				+ textY_serial, paint_serial);

		// specialnumber drives only separator colouring and is always taken from the special
		// number, even when generalserial labels the rows with issues.
		int specialnumber = Integer.valueOf(getList().get(getList().size() - 1)
				.getSpecialNumber()) + 1; // 1下一期要开的号

		// Label-row separators use color_splitline4 and color_splitline, not the red and gray
		// resources used in the data rows. With type 2 and a last special number of 8,
		// specialnumber is 9, 9 % 4 == 1, and the line under the first label row is thick.
		if ((LotteryConfig.getLotteryType() == 1 && specialnumber % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && specialnumber % 4 == 1)) {
			paint.setColor(color_splitline4);

			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}

		canvas.drawLine(0, (i + 1) * height, getWidth(), (i + 1) * height, paint);

		// The second and third labels continue the count from prizeserial; the separator under the
		// second label row tests specialnumber + 1 with the same rule.
		text_serial = String.valueOf(prizeserial + 1);
		canvas.drawText(text_serial, x_start * width + textX_serial, (i + 1) * height
				+ textY_serial, paint_serial);

		if ((LotteryConfig.getLotteryType() == 1 && (specialnumber + 1) % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && (specialnumber + 1) % 4 == 1)) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}
		canvas.drawLine(0, (i + 2) * height, getWidth(), (i + 2) * height,
				paint);

		// The third label row gets no separator below it; the extra stripe painted at the start
		// fills the row beneath it.
		text_serial = String.valueOf(prizeserial + 2);
		canvas.drawText(text_serial, x_start * width + textX_serial,
				(i + 2) * height + textY_serial, paint_serial);

	}

	/**
	 * 不显示期号
	 * 
	 * @param canvas
	 */
	@Override
	void drawLotteryListnoserial(Canvas canvas) {

		// Variant without the serial column: the same single-mode cells as drawLotteryList, each
		// shifted left by x_s units, so the prize info starts at x_start. Label rows get only
		// their separators, no text. A null or empty list draws nothing.
		if(getList() == null || getList().size()<=0){
			return;
		}
		Rect rect = new Rect();
		Paint paint = new Paint();
		int iSplitLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
		float OUL_STROKE = 1;
		paint.setStrokeWidth(OUL_STROKE);
		final int bgColor[] = {color_bg2, color_bg1};
		int i;
		for (i = 0; i < getList().size() + 4; ++i) {
			paint.setColor(!normaltheme ? Color.BLACK : bgColor[i % 2]);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height));
			canvas.drawRect(rect, paint);
		}

		paint.setColor(color_outline);

		// draw the start drop line, the serial and the Digital
		// 绘制开始区域和中奖注数等所在区域。
		canvas.drawLine(x_start * width, 0, getWidth() - 1, 0, paint);
		canvas.drawLine(x_start * width, getListHeight(), getWidth() - 1, getListHeight(),
				paint);
		canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(), paint);

		// 绘制末尾位数所在区域末尾几个数的地基区域
		canvas.drawLine((x_1 - x_s) * width, 0, (x_1 - x_s) * width,
				getListHeight(), paint);
		// Vertical frame lines sit at x_1 and x_5 moved left by x_s; with x_s = 1, x_1 = 2, x_5 =
		// 6 and width 100 they fall at 100 and 500.
		canvas.drawLine((x_5 - x_s) * width, 0, (x_5 - x_s) * width,
				getListHeight(), paint);

		// 绘制中奖注数后的分割线
		paint.setColor(color_splitline);
		// draw the vertical split lines
		canvas.drawLine((x_2 - x_s) * width, 0, (x_2 - x_s) * width,
				getListHeight(), paint);
		canvas.drawLine((x_3 - x_s) * width, 0, (x_3 - x_s) * width,
				getListHeight(), paint);
		canvas.drawLine((x_4 - x_s) * width, 0, (x_4 - x_s) * width,
				getListHeight(), paint);

		// draw drop circle drops
		drawTheBaseCircle(canvas);

		// for text
		int color_numbers;
		// 选择的字体颜色
		if (normaltheme) {
			color_numbers = this.color_numbers;
		} else {
			color_numbers = Color.WHITE;
		}
		// 绘制数字
		Paint paint_Digital = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_Digital.setColor(color_numbers);
		paint_Digital.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_Digital.setTextSize(width * 0.9f * 0.4f); // 以像素为单位
		paint_Digital.setTextAlign(Paint.Align.CENTER);
		FontMetrics fontMetrics_Digital = paint_Digital.getFontMetrics();
		float fontTotalHeight_Digital = (fontMetrics_Digital.ascent + fontMetrics_Digital.descent);
		float textX_Digital = width * (x_1 - x_s) / 2;
		float textY_Digital = height / 2 - fontTotalHeight_Digital / 2;

		Paint paint_large = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_large.setColor(color_numbers);
		paint_large.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_large.setTextSize(width * 0.6f);
		paint_large.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics_large = paint_large.getFontMetrics();
		float fontTotalHeight_large = (fontMetrics_large.ascent + fontMetrics_large.descent);
		float textX_large = width / 2;
		float textY_large = height / 2 - fontTotalHeight_large / 2;
		Paint paint_lottnum = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_lottnum.setColor(color_numbers);
		paint_lottnum.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_lottnum.setTextSize(width * (x_end - x_5) * 0.6f);
		paint_lottnum.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics_lottnum = paint_lottnum.getFontMetrics();
		float fontTotalHeight_lottnum = (fontMetrics_lottnum.ascent + fontMetrics_lottnum.descent);
		float textX_lottnum = width * (x_end - x_5) / 2;
		float textY_lottnum = height / 2 - fontTotalHeight_lottnum / 2;

		int digit;
		for (i = 0; i < getList().size(); ++i) {

			Lotterynumbers lottnum = getList().get(i);

			canvas.drawText(String.valueOf(lottnum.getPrizeInfo()), width * x_start
					+ textX_Digital, i * height + textY_Digital, paint_Digital);

			// 前5位（一定5个）
			digit = 0;
			// Numbers use the same column shift as the frame lines, plus x_start; with x_start = 0
			// and the example offsets, the first centre is at 150.
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_1 - x_s + x_start)
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_2 - x_s + x_start)
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_3 - x_s + x_start)
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_4 - x_s + x_start)
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 - x_s + x_start)
					* width + textX_lottnum, i * height + textY_lottnum, paint_lottnum);

			// Row separators follow the same type and modulo-4 rule with the red and gray colour
			// resources.
			if((LotteryConfig.getLotteryType()==1 && Integer.valueOf(lottnum.getSpecialNumber())%4 == 0)
					|| (LotteryConfig.getLotteryType()==2 && Integer.valueOf(lottnum.getSpecialNumber())%4 == 1)){
				paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));
				paint.setStrokeWidth(iSplitLineHeight);
			}
			else{
				paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));
				paint.setStrokeWidth(OUL_STROKE);
			}

			canvas.drawLine(0, (i + 1) * height, getWidth(), (i + 1) * height,
					paint);
		}

		if (generalserial) {
			getList().get(getList().size() - 1).getIssue();
		} else {
			getList().get(getList().size() - 1).getSpecialNumber();
		}

		// Only the two separators below the rows following the last entry are drawn, coloured by
		// specialnumber and specialnumber + 1 as in drawLotteryList.
		int specialnumber = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1; // 1下一期要开的号

		if ((LotteryConfig.getLotteryType() == 1 && specialnumber % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && specialnumber % 4 == 1)) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}
		canvas.drawLine(0, (i + 1) * height, getWidth(), (i + 1) * height, paint);

		if ((LotteryConfig.getLotteryType() == 1 && (specialnumber + 1) % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && (specialnumber + 1) % 4 == 1)) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}
		canvas.drawLine(0, (i + 2) * height, getWidth(), (i + 2) * height,
				paint);
	}

	/*
	 * draw drop circle drops
	 */
	@Override
	protected void drawTheBaseCircle(Canvas canvas) {
		// Base circles are drawn only when the list has entries and the tuyabasecircle preference
		// is true (default false); they cover size + 3 rows, one fewer than the stripes.
		if(getList() != null && getList().size()>0){
			SharedPreferences pref = LingLingApplication.getInstance().getSharedPrefs();
			if(!pref.getBoolean("tuyabasecircle", false)){
				return;
			}
			// Semi-opaque yellow fill: setAlpha(200) after setColor keeps the yellow colour
			// channels and replaces only the alpha.
			final Paint mPaint = new Paint();
			mPaint.setColor(Color.YELLOW);
			mPaint.setAlpha(200);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(2);
			// 绘制地基点
			ROfBaseCircle = (width / 4) + 1;

			// The radius is a quarter of width plus one pixel, 26 for width 100, stored in the
			// ROfBaseCircle field before use. In double mode a second set of four circles starts
			// at getSecondXoffsetFordouble(), spaced by x_2 - x_1, x_3 - x_1 and x_4 - x_1.
			if (!mShowSingleMode)
				for (int i = 0; i < getList().size() + 3; i++) {

					// 显示第二组
					canvas.drawCircle(
							(getSecondXoffsetFordouble())
									* width + width / 2,
							i * height + height / 2, ROfBaseCircle, mPaint);

					canvas.drawCircle(
							(getSecondXoffsetFordouble() + (x_2 - x_1))
									* width + width / 2,
							i * height + height / 2, ROfBaseCircle, mPaint);

					canvas.drawCircle(
							(getSecondXoffsetFordouble() + (x_3 - x_1))
									* width + width / 2,
							i * height + height / 2, ROfBaseCircle, mPaint);

					canvas.drawCircle(
							(getSecondXoffsetFordouble() + (x_4 - x_1))
									* width + width / 2,
							i * height + height / 2, ROfBaseCircle, mPaint);

				}

			boolean magicmode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_magicmode", false);

			// Main set: four circles at getXOffset() plus each column's distance from x_s, centred
			// half a width into the cell and half a height into the row. getXOffset() 0, x_s 1,
			// x_1 2, width 100 and height 80 put the first circle of row 0 at (150, 40).
			for (int i = 0; i < getList().size() + 3; i++) {

				canvas.drawCircle(
						(getXOffset() + (x_1 - x_s))
								* width + width / 2,
						i * height + height / 2, ROfBaseCircle, mPaint);

				canvas.drawCircle(
						(getXOffset() + (x_2 - x_s))
								* width + width / 2,
						i * height + height / 2, ROfBaseCircle, mPaint);

				canvas.drawCircle(
						(getXOffset() + (x_3 - x_s))
								* width + width / 2,
						i * height + height / 2, ROfBaseCircle, mPaint);

				canvas.drawCircle(
						(getXOffset() + (x_4 - x_s))
								* width + width / 2,
						i * height + height / 2, ROfBaseCircle, mPaint);

				// The fifth column gets a circle only in single mode with magic mode off, so
				// double mode and magic mode both show four per set.
				if (mShowSingleMode && !magicmode)
					canvas.drawCircle(
							(getXOffset() + (x_5 - x_s))
									* width + width / 2,
							i * height + height / 2, ROfBaseCircle, mPaint);

			}
		}

	}

	/**
	 * 画假象
	 * 
	 * @param canvas
	 */
	@Override
	void drawDoubleNoSerialLotteryList(Canvas canvas) {
		// Double layout without serial: the first four numbers are drawn twice, in a left block
		// framed from x_start and a right block starting x_5 + x_1 - 2 * x_s units in, with the
		// prize info in the first cell. The fifth number and label text are not drawn. A null or
		// empty list draws nothing.
		if(getList() == null || getList().size()<=0){
			return;
		}
		Rect rect = new Rect();
		Paint paint = new Paint();
		int iSplitLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
		float OUL_STROKE = 1;
		paint.setStrokeWidth(OUL_STROKE);
		final int bgColor[] = {color_bg2, color_bg1};

		int i;
		for (i = 0; i < getList().size() + 4; ++i) {
			paint.setColor(!normaltheme ? Color.BLACK : bgColor[i % 2]);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height * 1));
			canvas.drawRect(rect, paint);
		}

		// The left frame's top and bottom run from x_start to x_5 - x_s; with x_s = 1, x_5 = 6 and
		// width 100 that is up to x = 500.
		paint.setColor(color_outline);

		// draw the start drop line, the serial and the Digital
		// 绘制开始区域和中奖注数等所在区域。
		canvas.drawLine(x_start * width, 0, (x_5 - x_s) * width, 0, paint);
		canvas.drawLine(x_start * width, getListHeight(), (x_5 - x_s) * width,
				getListHeight(), paint);
		canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(),
				paint);

		// 绘制末尾位数所在区域
		paint.setColor(color_splitline4);
		// The right block frame starts at x_5 + (x_1 - x_s) - x_s units, 600 pixels in the
		// example. This leaves a gap of x_1 - x_s units after the left block, and the frame
		// reaches the view's last pixel column.
		canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, 0, getWidth() - 1, 0,
				paint);
		canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, getListHeight(),
				getWidth() - 1, getListHeight(), paint);
		canvas.drawLine((x_1 - x_s) * width, 0, (x_1 - x_s) * width,
				getListHeight(), paint);
		canvas.drawLine((x_5 - x_s) * width, 0, (x_5 - x_s) * width,
				getListHeight(), paint);
		canvas.drawLine((x_1 - x_s + x_5 - x_s) * width, 0, (x_5 + (x_1
				- x_s) - x_s)
				* width, getListHeight(), paint);
		// The right frame's outer edge is at 2 * (x_5 - x_s) units, 1000 pixels in the example.
		// That is the full view when setShowSingleMode(false) without serial divided mViewWidth =
		// 1000 by that span of 10.
		canvas.drawLine(
				(x_5 - x_s + x_5 - x_s) * width,
				0,
				(x_5 + (x_5 - x_s) - x_s) * width - 1.0f,
				getListHeight(), paint);

		// 绘制中奖注数后的分割线
		paint.setColor(color_splitline);
		// draw the vertical split lines
		canvas.drawLine((x_2 - x_s) * width, 0, (x_2 - x_s) * width,
				getListHeight(), paint);
		canvas.drawLine((x_3 - x_s) * width, 0, (x_3 - x_s) * width,
				getListHeight(), paint);
		canvas.drawLine((x_4 - x_s) * width, 0, (x_4 - x_s) * width,
				getListHeight(), paint);

		// 编2 3 4投注号码的分割线
		canvas.drawLine((x_2 - x_s + x_5 - x_s) * width, 0, (x_5 + (x_2
				- x_s) - x_s)
				* width, getListHeight(), paint);
		// Like the line above, split lines in the right block repeat the left block's, shifted by
		// x_5 - x_s units, so 200 becomes 700 and 300 becomes 800 in the example.
		canvas.drawLine((x_3 - x_s + x_5 - x_s) * width, 0, (x_5 + (x_3
				- x_s) - x_s)
				* width, getListHeight(), paint);
		canvas.drawLine((x_4 - x_s + x_5 - x_s) * width, 0, (x_5 + (x_4
				- x_s) - x_s)
				* width, getListHeight(), paint);

		// draw drop circle drops
		drawTheBaseCircle(canvas);

		// for text
		int color_numbers;// 选择的字体颜色
		if (normaltheme) {
			color_numbers = this.color_numbers;
		} else {
			color_numbers = Color.WHITE;
		}
		Paint paint_Digital = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_Digital.setColor(color_numbers);
		paint_Digital.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_Digital.setTextSize(width * 0.9f * 0.4f); // 以像素为单位
		paint_Digital.setTextAlign(Paint.Align.CENTER);
		FontMetrics fontMetrics_Digital = paint_Digital.getFontMetrics();
		float fontTotalHeight_Digital = (fontMetrics_Digital.ascent + fontMetrics_Digital.descent);
		float textX_Digital = width * (x_1 - x_s) / 2;
		float textY_Digital = height / 2 - fontTotalHeight_Digital / 2;

		Paint paint_large = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_large.setColor(color_numbers);
		paint_large.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_large.setTextSize(width * 0.6f);
		paint_large.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics_large = paint_large.getFontMetrics();
		float fontTotalHeight_large = (fontMetrics_large.ascent + fontMetrics_large.descent);
		float textX_large = width / 2;
		float textY_large = height / 2 - fontTotalHeight_large / 2;

		int digit;
		for (i = 0; i < getList().size(); ++i) {
			Lotterynumbers lottnum = getList().get(i);
			// 中奖注数
			canvas.drawText(String.valueOf(lottnum.getPrizeInfo()), textX_Digital, i
					* height + textY_Digital, paint_Digital);

			digit = 0;
			// Prize info is drawn at textX_Digital alone, centred in the first x_1 - x_s units
			// from the left edge. The left block's numbers sit at each column minus x_s: centres
			// 150, 250, 350 and 450 in the example.
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_1 - x_s) * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_2 - x_s) * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_3 - x_s) * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_4 - x_s) * width
					+ textX_large, i * height + textY_large, paint_large);

			// 第二组重复显示前4位
			digit = 0;
			// Second copy: the same four values moved right by x_5 - x_s units, so the centres
			// fall at 650, 750, 850 and 950, inside the right frame from 600 to 1000.
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_1 - x_s)
					- x_s)
					* width + textX_large, i * height + textY_large, paint_large);

			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_2 - x_s)
					- x_s)
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_3 - x_s)
					- x_s)
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_4 - x_s)
					- x_s)
					* width + textX_large, i * height + textY_large, paint_large);

			// Java's && binds tighter than ||, so this unbracketed first clause tests the same
			// rule as the bracketed form elsewhere; this variant colours with color_splitline4 and
			// color_splitline rather than the colour resources.
			if(LotteryConfig.getLotteryType()==1 && Integer.valueOf(lottnum.getSpecialNumber())%4 == 0
					|| (LotteryConfig.getLotteryType()==2 && Integer.valueOf(lottnum.getSpecialNumber())%4 == 1)){
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(iSplitLineHeight);
			}
			else{
				paint.setColor(color_splitline);
				paint.setStrokeWidth(OUL_STROKE);
			}

			// Each separator is split in two: it stops at the left block's edge and resumes at the
			// right block, leaving the gap column unruled.
			canvas.drawLine(0, (i + 1) * height, (x_5 - x_s) * width, (i + 1)
					* height, paint);
			canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, (i + 1) * height,
					getWidth(), (i + 1) * height, paint);

		}

		if (generalserial) {
			getList().get(getList().size() - 1).getIssue();
		} else {
			getList().get(getList().size() - 1).getSpecialNumber();
		}

		// Separators below the two following rows use specialnumber and specialnumber + 1 and are
		// split around the gap the same way; no label text is drawn.
		int specialnumber = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1; // 1下一期要开的号

		if ((LotteryConfig.getLotteryType() == 1 && specialnumber % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && specialnumber % 4 == 1)) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}
		canvas.drawLine(0, (i + 1) * height, (x_5 - x_s) * width, (i + 1) * height,
				paint);

		canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, (i + 1) * height,
				getWidth(), (i + 1) * height, paint);

		if ((LotteryConfig.getLotteryType() == 1 && (specialnumber + 1) % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && (specialnumber + 1) % 4 == 1)) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}
		canvas.drawLine(0, (i + 2) * height, (x_5 - x_s) * width, (i + 2)
				* height, paint);

		canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, (i + 2) * height,
				getWidth(), (i + 2) * height, paint);
	}

	/**
	 * 画中间独码
	 * 
	 * @param canvas
	 */
	@Override
	void drawDoubleLotteryList(Canvas canvas) {
		// Double layout with serial: the left block follows drawLotteryList (serial, prize info
		// and four numbers at x_1 to x_4). A right block repeats the first four numbers from x_5 +
		// (x_1 - x_s). The fifth number is not drawn, and three label rows follow the list as in
		// drawLotteryList.
		if (getList() == null || getList().size() <= 0) {
			return;
		}
		Rect rect = new Rect();
		Paint paint = new Paint();
		int iSplitLineHeight = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
		float OUL_STROKE = 1;
		paint.setStrokeWidth(OUL_STROKE);
		final int bgColor[] = { color_bg2, color_bg1 };

		int i;
		for (i = 0; i < getList().size() + 4; ++i) {
			paint.setColor(!normaltheme ? Color.BLACK : bgColor[i % 2]);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height * 1));
			canvas.drawRect(rect, paint);
		}

		paint.setColor(color_outline);

		// draw the start drop line, the serial and the Digital
		// 绘制开始区域和中奖注数等所在区域。
		canvas.drawLine(x_start * width, 0, x_5 * width, 0, paint);
		// The left frame runs from x_start to x_5, 600 pixels with the example offsets and width
		// 100.
		canvas.drawLine(x_start * width, getListHeight(), x_5 * width, getListHeight(), paint);
		canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), paint);

		// 绘制末尾位数所在区域
		paint.setColor(color_splitline4);
		// The right block's frame starts at x_5 + (x_1 - x_s), 700 in the example, leaving a gap
		// of x_1 - x_s units after x_5. Its outer edge at x_5 + (x_5 - x_s) is 1100, the full
		// width once setShowSingleMode(false) with the serial shown divides mViewWidth = 1100 by 2
		// * x_5 - x_s = 11.
		canvas.drawLine((x_5 + (x_1 - x_s)) * width, 0, getWidth() - 1, 0, paint);
		canvas.drawLine((x_5 + (x_1 - x_s)) * width, getListHeight(), getWidth() - 1, getListHeight(), paint);
		canvas.drawLine(x_1 * width, 0, x_1 * width, getListHeight(), paint);
		canvas.drawLine(x_5 * width, 0, x_5 * width, getListHeight(), paint);
		canvas.drawLine((x_1 - x_s + x_5) * width, 0, (x_5 + (x_1 - x_s)) * width, getListHeight(), paint);
		canvas.drawLine((x_5 - x_s + x_5) * width, 0, (x_5 + (x_5 - x_s)) * width - 1.0f, getListHeight(), paint);

		// 绘制中奖注数后的分割线
		paint.setColor(color_splitline);
		// draw the vertical split lines
		canvas.drawLine(x_s * width, 0, x_s * width, getListHeight(), paint);

		// 投注位的分割线
		canvas.drawLine(x_2 * width, 0, x_2 * width, getListHeight(), paint);
		canvas.drawLine(x_3 * width, 0, x_3 * width, getListHeight(), paint);
		canvas.drawLine(x_4 * width, 0, x_4 * width, getListHeight(), paint);

		// 第二组投注位的分割线
		canvas.drawLine((x_2 - x_s + x_5) * width, 0, (x_5 + (x_2 - x_s)) * width, getListHeight(), paint);
		// Right-block split lines mirror x_2 to x_4 shifted by x_5 - x_s: 300, 400 and 500 become
		// 800, 900 and 1000.
		canvas.drawLine((x_3 - x_s + x_5) * width, 0, (x_5 + (x_3 - x_s)) * width, getListHeight(), paint);
		canvas.drawLine((x_4 - x_s + x_5) * width, 0, (x_5 + (x_4 - x_s)) * width, getListHeight(), paint);

		// draw drop circle drops
		drawTheBaseCircle(canvas);

		// for text
		Paint paint_serial = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_serial.setColor(color_serial);
		paint_serial.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_serial.setTextSize(width * 0.9f * 0.3f); // 以像素为单位
		paint_serial.setTextAlign(Paint.Align.CENTER);
		FontMetrics fontMetrics_serial = paint_serial.getFontMetrics();
		float fontTotalHeight_serial = (fontMetrics_serial.ascent + fontMetrics_serial.descent);
		float textX_serial = width * (x_s - x_start) / 2;
		float textY_serial = height / 2 - fontTotalHeight_serial / 2;

		int color_numbers;// 选择的字体颜色
		if (normaltheme) {
			color_numbers = this.color_numbers;
		} else {
			color_numbers = Color.WHITE;
		}
		Paint paint_Digital = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_Digital.setColor(color_numbers);
		paint_Digital.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_Digital.setTextSize(width * 0.9f * 0.4f); // 以像素为单位
		paint_Digital.setTextAlign(Paint.Align.CENTER);
		FontMetrics fontMetrics_Digital = paint_Digital.getFontMetrics();
		float fontTotalHeight_Digital = (fontMetrics_Digital.ascent + fontMetrics_Digital.descent);
		float textX_Digital = width * (x_1 - x_s) / 2;
		float textY_Digital = height / 2 - fontTotalHeight_Digital / 2;

		Paint paint_large = new Paint(Paint.ANTI_ALIAS_FLAG | 0);
		paint_large.setColor(color_numbers);
		paint_large.setStyle(Paint.Style.FILL); // 填充样式 Paint.Style.FILL 实心，
		paint_large.setTextSize(width * 0.6f);
		paint_large.setTextAlign(Paint.Align.CENTER);

		FontMetrics fontMetrics_large = paint_large.getFontMetrics();
		float fontTotalHeight_large = (fontMetrics_large.ascent + fontMetrics_large.descent);
		float textX_large = width / 2;
		float textY_large = height / 2 - fontTotalHeight_large / 2;

		int digit;
		String text_serial;
		for (i = 0; i < getList().size(); ++i) {
			Lotterynumbers lottnum = getList().get(i);
			// Serial labels use the same centring between x_start and x_s as drawLotteryList.
			if (generalserial)
				canvas.drawText(lottnum.getIssue(), x_start * width + textX_serial,
						i * height + textY_serial, paint_serial);
			else
				canvas.drawText(lottnum.getSpecialNumber(), x_start * width + textX_serial,
						i * height + textY_serial, paint_serial);

			// 中奖注数
			canvas.drawText(String.valueOf(lottnum.getPrizeInfo()), x_s * width
					+ textX_Digital, i * height + textY_Digital, paint_Digital);

			digit = 0;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_1) * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_2) * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_3) * width
					+ textX_large, i * height + textY_large, paint_large);
			++digit;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_4) * width
					+ textX_large, i * height + textY_large, paint_large);

			// 第二组重复显示前4位
			digit = 0;
			// Second-copy centres land at x_5 + (x_k - x_s) plus half a width: 750, 850, 950 and
			// 1050 in the example.
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_1
					- x_s))
					* width + textX_large, i * height + textY_large, paint_large);

			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_2
					- x_s))
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_3
					- x_s))
					* width + textX_large, i * height + textY_large, paint_large);
			digit++;
			canvas.drawText(String.valueOf(lottnum.getNumberAt(digit)), (x_5 + (x_4
					- x_s))
					* width + textX_large, i * height + textY_large, paint_large);

			// Same separator rule as the other variants, coloured with color_splitline4 and
			// color_splitline.
			if(LotteryConfig.getLotteryType()==1 && Integer.valueOf(lottnum.getSpecialNumber())%4 == 0
					|| (LotteryConfig.getLotteryType()==2 && Integer.valueOf(lottnum.getSpecialNumber())%4 == 1)){
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(iSplitLineHeight);
			}
			else{
				paint.setColor(color_splitline);
				paint.setStrokeWidth(OUL_STROKE);
			}

			// Row separators are split around the gap between x_5 and x_5 + (x_1 - x_s).
			canvas.drawLine(0, (i + 1) * height, (x_5) * width, (i + 1)
					* height, paint);
			canvas.drawLine((x_5 + (x_1 - x_s)) * width, (i + 1) * height,
					getWidth(), (i + 1) * height, paint);

		}

		// draw next expected prized sales...
		// 绘制预测期号
		int prizeserial;
		// The labels below the list repeat drawLotteryList: the last issue or special number plus
		// one, two and three, with split separators under the first two label rows.
		if (generalserial) {
			prizeserial = Integer.valueOf(getList().get(getList().size() - 1).getIssue()) + 1;
		} else {
			prizeserial = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1;
		}

		// Integer.valueOf throws NumberFormatException for a special number that is not a plain
		// decimal integer, ending the draw before the labels.
		int specialnumber = Integer.valueOf(getList().get(getList().size() - 1)
				.getSpecialNumber()) + 1; // 1下一期要开的号

		text_serial = String.valueOf(prizeserial);
		canvas.drawText(text_serial, x_start * width + textX_serial, i * height
				+ textY_serial, paint_serial);

		if ((LotteryConfig.getLotteryType() == 1 && specialnumber % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && specialnumber % 4 == 1)) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}

		canvas.drawLine(0, (i + 1) * height, (x_5) * width, (i + 1) * height, paint);

		// 地基右边
		canvas.drawLine((x_5 + (x_1 - x_s)) * width, (i + 1) * height, getWidth(),
				(i + 1) * height, paint);

		text_serial = String.valueOf(prizeserial + 1);
		canvas.drawText(text_serial, x_start * width + textX_serial, (i + 1) * height
				+ textY_serial, paint_serial);

		if ((LotteryConfig.getLotteryType() == 1 && (specialnumber + 1) % 4 == 0)
				|| (LotteryConfig.getLotteryType() == 2 && (specialnumber + 1) % 4 == 1)) {
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(iSplitLineHeight);
		} else {
			paint.setColor(color_splitline);
			paint.setStrokeWidth(OUL_STROKE);

		}
		canvas.drawLine(0, (i + 2) * height, (x_5) * width, (i + 2) * height,
				paint);

		// 地基右边
		canvas.drawLine((x_5 + (x_1 - x_s)) * width, (i + 2) * height,
				getWidth(), (i + 2) * height, paint);

		// The third label row has no separator below it; the fourth extra stripe painted at the
		// start fills the row under it.
		text_serial = String.valueOf(prizeserial + 2);
		canvas.drawText(text_serial, x_start * width + textX_serial,
				(i + 2) * height + textY_serial, paint_serial);

	}
}
