/*
 * Draws a lottery history grid on a Canvas. Each row shows an issue label and eight numbers, with
 * the eighth number in a separate color. Layout comes from column positions x_s, x_1..x_8 and
 * x_end, measured in units of the per-column width, and from the shared width and height fields
 * that the sizing methods set. Those sizing methods must run before drawing. The draw methods
 * first paint alternating row backgrounds and the grid lines, then optional base circles, then the
 * numbers. A thick divider marks every row whose special number leaves remainder 1 when divided by
 * 4. Three projected rows follow the data.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.bean.Lotterynumbers;

public class PaintQlcView extends PaintView {
	/**
	 * Column of the eighth number, one unit right of x_7. It takes its value from x_7 when the
	 * instance is created and is set to x_s + 7 again by setFactorFromWidth.
	 */
	private float x_8 = x_7 + 1;

	public PaintQlcView(Context context) {
		super(context);

		mMagicFourMode = false;
	}

	/**
	 * Double mode uses the same layout as single mode in this view, so it delegates directly.
	 */
	@Override
	void drawDoubleLotteryList(Canvas canvas) {
		drawLotteryList(canvas);				
	}
	
	@Override
	void drawDoubleNoSerialLotteryList(Canvas canvas) {
		drawLotteryListnoserial(canvas);
	}

	/**
	 * Does nothing when the list is null or empty. Every entry must supply at least eight numbers,
	 * and its special number must parse as an int. Otherwise Integer.valueOf or the array access
	 * throws and drawing stops partway.
	 */
	@Override
	void drawLotteryList(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;

		int strokeWidth;
		Rect rect = new Rect();
		Paint recPaint = new Paint();
		Paint outlinePaint;

		SharedPreferences mySharedPreferences = LingLingApplication.getInstance().getSharedPrefs();
		// Pixel stroke width of the thick divider, read from shared preferences on every draw,
		// with 2 as the default.
		int splitLineHeight4 = mySharedPreferences.getInt("splitlineheight", 2);

		strokeWidth = 1;
		recPaint.setStrokeWidth(strokeWidth);

		int[] bgColors = { color_bg2, color_bg1 };
		// Rows to paint: the data rows plus the three projected rows plus one extra. For example,
		// 10 entries paint 14 stripes. Even rows use color_bg2 and odd rows use color_bg1, unless
		// normaltheme is off, in which case every row is black.
		int bgCount = getList().size() + 4;
		for (int i = 0; i < bgCount; i++) {
			recPaint.setColor(normaltheme ? bgColors[i % 2] : Color.BLACK);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height));
			canvas.drawRect(rect, recPaint);// 长方形
		}

		// draw the outline px
		outlinePaint = recPaint;
		// outlinePaint and recPaint are the same Paint object, so the color and stroke width set
		// from here on replace the background settings.
		outlinePaint.setColor(color_outline);
		canvas.drawLine(x_start * width, 0, getWidth() - 1, 0, outlinePaint);
		canvas.drawLine(x_start * width, getListHeight(), getWidth() - 1, getListHeight(), outlinePaint);
		canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(), outlinePaint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(), outlinePaint);

		// 画红球篮球隔开线
		canvas.drawLine(x_1 * width, 0, x_1 * width, getListHeight(), outlinePaint);

		// The outline at x_8 separates the eighth-number column. The lines at x_2..x_7 below use
		// the lighter split color.
		canvas.drawLine(x_8 * width, 0, x_8 * width, getListHeight(), outlinePaint);

		outlinePaint.setColor(color_splitline);
		canvas.drawLine(x_2 * width, 0, x_2 * width, getListHeight(), outlinePaint);
		canvas.drawLine(x_3 * width, 0, x_3 * width, getListHeight(), outlinePaint);
		canvas.drawLine(x_4 * width, 0, x_4 * width, getListHeight(), outlinePaint);
		canvas.drawLine(x_5 * width, 0, x_5 * width, getListHeight(), outlinePaint);
		canvas.drawLine(x_6 * width, 0, x_6 * width, getListHeight(), outlinePaint);
		canvas.drawLine(x_7 * width, 0, x_7 * width, getListHeight(), outlinePaint);

		// 画小圆圈
		drawTheBaseCircle(canvas);

		// 画期号
		Paint serialTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		serialTextPaint.setColor(color_serial);
		serialTextPaint.setStyle(Style.FILL);
		// Serial text is 0.27 of a column width. For example, a width of 100 gives a text size of
		// 27.
		float serialTextSize = this.width * 0.9f * 0.3f;// 0.9是留出点空边
		serialTextPaint.setTextSize(serialTextSize);
		serialTextPaint.setTextAlign(Align.CENTER);
		// Vertical centering: baseline = height/2 - (ascent+descent)/2, where ascent is negative.
		// With height 80, ascent -20 and descent 5, the baseline is 40 + 7.5 = 47.5 from the row
		// top.
		FontMetrics fontMetrics = serialTextPaint.getFontMetrics();
		// x轴起点起算
		float xStartSerial = this.width * (x_s - x_start) / 2;
		// y轴起点起算
		float yStartSerial = this.height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

		// 画号码
		int color_txt = normaltheme ? color_numbers : Color.WHITE;
		int color_blueballtext = normaltheme ? color_numbers_tail : Color.WHITE;

		Paint redballText = new Paint(Paint.ANTI_ALIAS_FLAG);
		redballText.setColor(color_txt);
		redballText.setStyle(Style.FILL);
		redballText.setTextSize(0.45f * this.width);
		redballText.setTextAlign(Align.CENTER);
		fontMetrics = redballText.getFontMetrics();
		// Number text is centered in its column: half a width right of the column's left edge
		// x_k*width.
		float xStartText = this.width / 2;
		float yStartText = this.height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

		Paint blueballText = new Paint(Paint.ANTI_ALIAS_FLAG);
		blueballText.setColor(color_blueballtext);
		blueballText.setStyle(Style.FILL);
		blueballText.setTextSize(0.45f * this.width);
		blueballText.setTextAlign(Align.CENTER);
		fontMetrics = blueballText.getFontMetrics();
		float xStartBlueballText = this.width / 2;
		float yStartBlueballText = this.height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

		for (int i = 0; i < getList().size(); i++) {
			Lotterynumbers bean = getList().get(i);

			// generalserial picks the label: the issue string, or the special number.
			if (generalserial) {
				canvas.drawText(bean.getIssue(), xStartSerial + this.x_start * this.width, yStartSerial + i
						* this.height, serialTextPaint);
			} else {
				canvas.drawText(bean.getSpecialNumber(), xStartSerial + this.x_start * this.width, yStartSerial + i
						* this.height, serialTextPaint);
			}

			canvas.drawText(bean.getNumbers()[0], xStartText + x_1 * this.width, yStartText + i * this.height,
					redballText);
			canvas.drawText(bean.getNumbers()[1], xStartText + x_2 * this.width, yStartText + i * this.height,
					redballText);
			canvas.drawText(bean.getNumbers()[2], xStartText + x_3 * this.width, yStartText + i * this.height,
					redballText);
			canvas.drawText(bean.getNumbers()[3], xStartText + x_4 * this.width, yStartText + i * this.height,
					redballText);

			// The fifth to seventh numbers use the blueball offsets but redballText's paint. Only
			// the eighth number gets blueballText's color. Both paints have the same size, so the
			// offsets match the red ones.
			canvas.drawText(bean.getNumbers()[4], xStartBlueballText + x_5 * this.width, yStartBlueballText + i
					* this.height, redballText);
			canvas.drawText(bean.getNumbers()[5], xStartBlueballText + x_6 * this.width, yStartBlueballText + i
					* this.height, redballText);
			canvas.drawText(bean.getNumbers()[6], xStartBlueballText + x_7 * this.width, yStartBlueballText + i
					* this.height, redballText);
			canvas.drawText(bean.getNumbers()[7], xStartBlueballText + x_8 * this.width, yStartBlueballText + i
					* this.height, blueballText);

			// 期号除以4余1时画粗线
			if (Integer.valueOf(bean.getSpecialNumber()) % 4 == 1) {
				// The divider decision always uses the special number, even when the row shows the
				// issue. For example, special number 13 gives 13 % 4 = 1, so the line at the
				// bottom of that row is thick. Both branches set both color and width, so no
				// setting carries over from the previous row.
				outlinePaint.setColor(color_splitline4);
				outlinePaint.setStrokeWidth(splitLineHeight4);
			} else {
				outlinePaint.setColor(color_splitline);
				outlinePaint.setStrokeWidth(1);
			}

			// 画期号线
			canvas.drawLine(0, height * (i + 1), getWidth(), height * (i + 1), outlinePaint);
		}

		// 画新一行的期号和纵线
		int currentIssue = 0;
		// The first projected label is the last row's label value plus 1, parsed from the same
		// field that generalserial selected. For example, a last issue of 2030 gives 2031, 2032
		// and 2033 on rows size, size+1 and size+2.
		if (generalserial) {
			currentIssue = Integer.valueOf(getList().get(getList().size() - 1).getIssue()) + 1;
		} else {
			currentIssue = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1;
		}
		canvas.drawText(String.valueOf(currentIssue), xStartSerial + this.x_start * this.width, yStartSerial
				+ getList().size() * this.height, serialTextPaint);// 画下一期号码
		// 画下一行的期号线和期号

		int nextSpecialNumber = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1;
		// The divider under the first projected row follows the last special number plus 1, not
		// currentIssue. For example, a last special number of 12 gives 13, which makes a thick
		// line.
		if (nextSpecialNumber % 4 == 1) {
			outlinePaint.setColor(color_splitline4);
			outlinePaint.setStrokeWidth(splitLineHeight4);
		} else {
			outlinePaint.setColor(color_splitline);
			outlinePaint.setStrokeWidth(1);
		}
		// The bottom of the last data row was already drawn in the loop at height*size, so the
		// projected dividers start at size+1.
		canvas.drawLine(0, height * (getList().size() + 1), getWidth(), height * (getList().size() + 1), outlinePaint);

		// 画下一行的期号和期号线
		canvas.drawText(String.valueOf(currentIssue + 1), xStartSerial + this.x_start * this.width, yStartSerial
				+ (getList().size() + 1) * this.height, serialTextPaint);// 画下一期号码

		// The divider under the second projected row uses the last special number plus 2. No
		// divider is drawn under the third projected row.
		if ((nextSpecialNumber + 1) % 4 == 1) {
			outlinePaint.setColor(color_splitline4);
			outlinePaint.setStrokeWidth(splitLineHeight4);
		} else {
			outlinePaint.setColor(color_splitline);
			outlinePaint.setStrokeWidth(1);
		}
		canvas.drawLine(0, height * (getList().size() + 2), getWidth(), height * (getList().size() + 2), outlinePaint);

		// 画下行的下一期号
		canvas.drawText(String.valueOf(currentIssue + 2), xStartSerial + this.x_start * this.width, yStartSerial
				+ (getList().size() + 2) * this.height, serialTextPaint);// 画下下一期号码
	}

	/**
	 * This layout has no serial column. Columns shift left by x_s, and no issue labels are drawn,
	 * either for data rows or for projected rows. The early return and the per-entry requirements
	 * are the same as in drawLotteryList.
	 */
	@Override
	void drawLotteryListnoserial(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;

		int strokeWidth;
		Rect rect = new Rect();
		Paint recPaint = new Paint();
		Paint outlinePaint;

		SharedPreferences mySharedPreferences = LingLingApplication.getInstance().getSharedPrefs();
		int splitLineHeight4 = mySharedPreferences.getInt("splitlineheight", 2);

		strokeWidth = 1;
		recPaint.setStrokeWidth(strokeWidth);

		int[] bgColors = { color_bg2, color_bg1 };
		// Same striping as drawLotteryList: list size plus 4 rows.
		int bgCount = getList().size() + 4;
		for (int i = 0; i < bgCount; i++) {
			recPaint.setColor(normaltheme ? bgColors[i % 2] : Color.BLACK);
			rect.set(0, (int) (height * i), getWidth(), (int) (height * i + height));
			canvas.drawRect(rect, recPaint);// 长方形
		}

		// draw the outline px
		{
			// outlinePaint is recPaint, so the background paint is reused and recolored for the
			// lines.
			outlinePaint = recPaint;
			outlinePaint.setColor(color_outline);
			canvas.drawLine(x_start * this.width, 0, getWidth() - 1, 0, outlinePaint);
			canvas.drawLine(x_start * this.width, getListHeight(), getWidth() - 1, getListHeight(), outlinePaint);
			canvas.drawLine(x_start * this.width, 0, x_start * this.width, getListHeight(), outlinePaint);
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(), outlinePaint);

			// 画当前待开奖期号线
			canvas.drawLine((x_8 - x_s) * this.width, 0, (x_8 - x_s) * this.width, getListHeight(), outlinePaint);

			outlinePaint.setColor(color_splitline);
			// Split lines sit at (x_k - x_s)*width. The numbers below add x_start on top of that
			// shift.
			canvas.drawLine((x_2 - x_s) * this.width, 0, (x_2 - x_s) * this.width, getListHeight(), outlinePaint);
			canvas.drawLine((x_3 - x_s) * this.width, 0, (x_3 - x_s) * this.width, getListHeight(), outlinePaint);
			canvas.drawLine((x_4 - x_s) * this.width, 0, (x_4 - x_s) * this.width, getListHeight(), outlinePaint);
			canvas.drawLine((x_5 - x_s) * this.width, 0, (x_5 - x_s) * this.width, getListHeight(), outlinePaint);
			canvas.drawLine((x_6 - x_s) * this.width, 0, (x_6 - x_s) * this.width, getListHeight(), outlinePaint);
			canvas.drawLine((x_7 - x_s) * this.width, 0, (x_7 - x_s) * this.width, getListHeight(), outlinePaint);
		}

		// 画小圆圈
		drawTheBaseCircle(canvas);

		// 画号码
		{
			int color_txt = normaltheme ? color_numbers : Color.WHITE;
			int color_blueballtext = normaltheme ? color_numbers_tail : Color.WHITE;

			Paint redballText = new Paint(Paint.ANTI_ALIAS_FLAG);
			redballText.setColor(color_txt);
			redballText.setStyle(Style.FILL);
			redballText.setTextSize(0.45f * this.width);
			redballText.setTextAlign(Align.CENTER);
			FontMetrics fontMetrics = redballText.getFontMetrics();
			float xStartText = this.width / 2;
			float yStartText = this.height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

			Paint blueballText = new Paint(Paint.ANTI_ALIAS_FLAG);
			blueballText.setColor(color_blueballtext);
			blueballText.setStyle(Style.FILL);
			// Size scales with the width of the fifth column (x_6 - x_5). After setFactorFromWidth
			// that gap is 1, so this equals 0.45*width.
			blueballText.setTextSize(this.width * (x_6 - x_5) * 0.45f);
			blueballText.setTextAlign(Align.CENTER);
			fontMetrics = blueballText.getFontMetrics();
			// Half of that column's width. With the gap at 1, this is width/2, the same as
			// xStartText.
			float xStartBlueballText = this.width * (x_6 - x_5) / 2;
			float yStartBlueballText = this.height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

			for (int i = 0; i < getList().size(); i++) {
				Lotterynumbers bean = getList().get(i);

				// Each number sits at its shifted column (x_k - x_s + x_start)*width plus half a
				// column.
				canvas.drawText(bean.getNumbers()[0], xStartText + (x_1 - x_s + x_start) * this.width, yStartText + i
						* this.height, redballText);
				canvas.drawText(bean.getNumbers()[1], xStartText + (x_2 - x_s + x_start) * this.width, yStartText + i
						* this.height, redballText);
				canvas.drawText(bean.getNumbers()[2], xStartText + (x_3 - x_s + x_start) * this.width, yStartText + i
						* this.height, redballText);
				canvas.drawText(bean.getNumbers()[3], xStartText + (x_4 - x_s + x_start) * this.width, yStartText + i
						* this.height, redballText);

				canvas.drawText(bean.getNumbers()[4], xStartBlueballText + (x_5 - x_s + x_start) * this.width,
						yStartBlueballText + i * this.height, redballText);
				canvas.drawText(bean.getNumbers()[5], xStartBlueballText + (x_6 - x_s + x_start) * this.width,
						yStartBlueballText + i * this.height, redballText);
				canvas.drawText(bean.getNumbers()[6], xStartBlueballText + (x_7 - x_s + x_start) * this.width,
						yStartBlueballText + i * this.height, redballText);
				canvas.drawText(bean.getNumbers()[7], xStartBlueballText + (x_8 - x_s + x_start) * this.width,
						yStartBlueballText + i * this.height, blueballText);

				// 期号除以4余1时画粗线
				if (Integer.valueOf(bean.getSpecialNumber()) % 4 == 1) {
					outlinePaint.setColor(color_splitline4);
					outlinePaint.setStrokeWidth(splitLineHeight4);
				} else {
					outlinePaint.setColor(color_splitline);
					outlinePaint.setStrokeWidth(1);
				}
				canvas.drawLine(0, height * (i + 1), getWidth(), height * (i + 1), outlinePaint);
			}
		}

		/* 画新一行的期号线 */
		{
			int currentIssue = 0;

			// 画下一行的期号线
			currentIssue = Integer.valueOf(getList().get(getList().size() - 1).getSpecialNumber()) + 1;
			// currentIssue here is the last special number plus 1. It only decides the two
			// projected dividers. With a last special number of 16, 17 % 4 = 1 makes the first
			// line thick and 18 makes the second thin.
			if (currentIssue % 4 == 1) {
				outlinePaint.setColor(color_splitline4);
				outlinePaint.setStrokeWidth(splitLineHeight4);
			} else {
				outlinePaint.setColor(color_splitline);
				outlinePaint.setStrokeWidth(1);
			}
			canvas.drawLine(0, height * (getList().size() + 1), getWidth(), height * (getList().size() + 1),
					outlinePaint);

			// 画下下一行的期号线
			if ((currentIssue + 1) % 4 == 1) {
				// This covers the second projected row, currentIssue + 1.
				outlinePaint.setColor(color_splitline4);
				outlinePaint.setStrokeWidth(splitLineHeight4);
			} else {
				outlinePaint.setColor(color_splitline);
				outlinePaint.setStrokeWidth(1);
			}
			canvas.drawLine(0, height * (getList().size() + 2), getWidth(), height * (getList().size() + 2),
					outlinePaint);
		}
	}

	/**
	 * Does nothing unless the list is non-empty and the preference tuyabasecircle is true. That
	 * preference defaults to false.
	 */
	@Override
	protected void drawTheBaseCircle(Canvas canvas) {
		if (getList() == null || getList().size() <= 0)
			return;

		SharedPreferences mySharedPreferences = LingLingApplication.getInstance().getSharedPrefs();
		boolean tuya = mySharedPreferences.getBoolean("tuyabasecircle", false);

		if (!tuya) {
			return;
		}

		Paint paint = new Paint();
		// Opaque yellow, then alpha is replaced with 0xC8, which is 200 of 255.
		paint.setColor(0xFFFFFF00);
		paint.setAlpha(0xC8);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		// The radius is a quarter column width plus one pixel, for example 26 for a width of 100.
		// It is stored in the shared ROfBaseCircle field.
		ROfBaseCircle = width / 4 + 1;

		// Circles cover the data rows and the three projected rows.
		for (int i = 0; i < getList().size() + 3; i++) {
			// yStartCircle holds the horizontal half-column offset. zStartCircle holds the
			// vertical center of row i.
			float yStartCircle = width / 2;
			float zStartCircle = height * i + height / 2;

			// 画小圆圈
			canvas.drawCircle(yStartCircle + (x_1 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
			// Each of the eight columns is shifted left by x_s and right by getXOffset() column
			// widths.
			canvas.drawCircle(yStartCircle + (x_2 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
			canvas.drawCircle(yStartCircle + (x_3 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
			canvas.drawCircle(yStartCircle + (x_4 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
			canvas.drawCircle(yStartCircle + (x_5 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
			canvas.drawCircle(yStartCircle + (x_6 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
			canvas.drawCircle(yStartCircle + (x_7 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
			canvas.drawCircle(yStartCircle + (x_8 - x_s + getXOffset()) * width, zStartCircle, ROfBaseCircle, paint);
		}
	}

	/**
	 * Reads the show_serial preference directly, defaulting to true. It returns 9 column units
	 * with the serial column and 8 without.
	 */
	@Override
	public float getTotalFactorFromWidth() {
		boolean SHOWSERIAL = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial", true);
		if (SHOWSERIAL) {
			return 9;
		} else {
			return 8;
		}
	}

	/**
	 * Rebuilds the eight number columns as consecutive unit slots starting at x_s, sets x_end one
	 * slot past x_8, and derives width and height from mViewWidth.
	 */
	@Override
	public void setFactorFromWidth(float f, float offset) {
		/* 重新计算每一位的位移 */
		x_1 = x_s;
		x_2 = x_s + 1;
		x_3 = x_s + 1 + 1;
		x_4 = x_s + 1 + 1 + 1;
		x_5 = x_s + 1 + 1 + 1 + 1;
		x_6 = x_s + 1 + 1 + 1 + 1 + 1;
		x_7 = x_s + 1 + 1 + 1 + 1 + 1 + 1;
		x_8 = x_s + 1 + 1 + 1 + 1 + 1 + 1 + 1;
		// If x_s is 1, this gives x_end = 9, which matches the 9 units from
		// getTotalFactorFromWidth when the serial column shows.
		x_end = x_8 + 1;

		// With the serial column, width divides the view across x_end units. Without it, width
		// divides the view across the 8 number units. For example, 900 pixels gives 100 with x_end
		// 9, or 112.5 without the serial column.
		if (SHOWSERIAL) {
			width = PaintView.mViewWidth / x_end;
		} else {
			width = PaintView.mViewWidth / (x_end - x_s);
		}
		// Rows are 0.8 of a column width. For example, a width of 100 gives rows 80 high.
		height = width * 0.8f;
	}

	/**
	 * Recomputes width and height from the current x_end and SHOWSERIAL, so x_end must already be
	 * set by setFactorFromWidth.
	 */
	@Override
	public void setShowSingleMode(boolean mShowSingleMode) {
		if (SHOWSERIAL) {
			width = PaintView.mViewWidth / x_end;
		} else {
			width = PaintView.mViewWidth / (x_end - x_s);
		}
		height = width * 0.8f;
	}

	/**
	 * Recomputes only width, from the new view width w in pixels, using the same split as
	 * setFactorFromWidth. For example, w = 1080 with x_end 9 gives 120. The height field is not
	 * changed here.
	 */
	@Override
	protected void setWidthHeightOnSizeChanged(int w, int h) {
		if (SHOWSERIAL) {
			width = w / x_end;
		} else {
			width = w / (x_end - x_s);
		}
	}
}
