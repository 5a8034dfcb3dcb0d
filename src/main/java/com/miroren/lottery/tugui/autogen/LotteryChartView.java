/*
 * Draws a chart of past lottery draws as a custom View: a striped table with the issue number and
 * four digits per row, a spare row for the next issue below the records, and a legend area under
 * that. For each of the four digit positions, a NumberGroup that is set, shown and checked is
 * traced over the table as circles, triangles and crosses. These are joined by downward arcs,
 * upward arcs and straight lines, and repeated for every block of rows. The same group yields a
 * predicted digit printed in the spare row, computed one of two ways depending on mode.
 * onSizeChanged must run before drawing because it fixes the square cell size and the corner
 * offsets. drawLegend records the checkbox positions that onTouchEvent later hit-tests to toggle a
 * position or report a row tap.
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
 * 自绘制的开奖号码图表，按图规在号码上绘制点、三角、十字及连线，并在下方显示图例
 */
public class LotteryChartView extends View {
	/**
	 * Set in onSizeChanged to width / 5.2: 1.2 cells for the issue column plus four digit columns,
	 * so a 520 px wide view gives 100 px cells.
	 */
	private float cellWidth; // 单元格宽度
	private float cellHeight; // 单元格高度
	private NumberGroup thousandsGroup; // 千位图规
	private NumberGroup hundredsGroup;
	private NumberGroup tensGroup;
	private NumberGroup unitsGroup;
	/**
	 * These starting values are replaced in onSizeChanged by plus or minus cellWidth / 8, which
	 * pushes each position's marks toward a different corner of the cell so that four positions
	 * using the same cell stay apart.
	 */
	private float thousandsDx = -8; // 千位线偏移的坐标，第一个数是X偏移（左上为负，右下为正）
	private float thousandsDy = -8; // 第二个数是Y偏移（左上为负，右下为正）
	private float hundredsDx = +8;
	private float hundredsDy = -8;
	private float tensDx = -8;
	private float tensDy = +8;
	private float unitsDx = +8;
	private float unitsDy = +8;
	private boolean showThousands = false; // 是否显示该位
	private boolean showHundreds = false;
	private boolean showTens = false;
	private boolean showUnits = false;
	private int thousandsColor = Color.RED; // 显示的颜色
	private int hundredsColor = getResources().getColor(R.color.orange);
	private int tensColor = Color.GREEN;
	private int unitsColor = Color.BLUE;
	/**
	 * Field initializers run after the View constructor, so getResources() is usable here;
	 * drawLegend centres the box using checkOnBitmap's height, while onTouchEvent hit-tests with
	 * checkOffBitmap's height.
	 */
	Bitmap checkOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_check_on);
	Bitmap checkOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_check_off);
	/**
	 * A position's chart is drawn only when both its show flag (set through setShowFlags) and this
	 * flag are true; this flag starts true and is flipped by tapping its legend checkbox.
	 */
	private boolean thousandsChecked = true; // 是否被选择（选择后才能显示相应的图规）
	private boolean hundredsChecked = true;
	private boolean tensChecked = true;
	private boolean unitsChecked = true;
	/**
	 * A combo number n is placed at row n / 4 of a block and column n % 4, so with 4 rows the
	 * numbers 0 to 15 cover a block.
	 */
	private int groupRows = 4; //每组図规占的行数
	private int groupGap = 0; //两组之间间隔的行数
	/**
	 * Also picks the calculation: 1 uses computeDigitSameLine, any other value uses
	 * computeDigitWithOffset.
	 */
	private int mode = 2; // 1：同色线模式；其他：同组同色线模式，为3时显示第三条线
	/**
	 * Written by drawLegend and read by onTouchEvent, so they stay 0 until the legend has been
	 * drawn once.
	 */
	private float thousandsCheckY = 0; // 图规左边复选框的位置
	private float hundredsCheckY = 0;
	private float tensCheckY = 0;
	private float unitsCheckY = 0;
	/**
	 * Saved on ACTION_DOWN so that ACTION_UP can require the press and the release to land on the
	 * same target.
	 */
	private float touchDownX = 0f;
	private float touchDownY = 0f;
	/**
	 * Must be set and non-empty before the first draw, because onDraw reads the last element to
	 * print the next issue number.
	 */
	protected List<Lotterynumbers> list;
	private RowClickListener listener;

	public LotteryChartView(Context context) {
		super(context);
		setFocusable(true);
	}




	/**
	 * Two separate sub-paths (each starts with moveTo) with arms of cellWidth / 4, so the result
	 * shows only when stroked.
	 */
	private Path createCrossPath(float cx, float cy) {
		Path path = new Path();
		path.moveTo(cx + cellWidth / 4, cy);
		path.lineTo(cx - cellWidth / 4, cy);
		path.moveTo(cx, cy + cellWidth / 4);
		path.lineTo(cx, cy - cellWidth / 4);
		return path;
	}

	/**
	 * Apex above the centre and base below; for example, with cellWidth 100 and centre (200,150),
	 * the corners are (200,125), (225,175) and (175,175).
	 */
	private Path createTrianglePath(float cx, float cy) {
		Path path = new Path();
		PointF pt1 = new PointF(cx , cy - cellWidth / 4);
		PointF pt2 = new PointF(cx + cellWidth / 4, cy + cellWidth / 4);
		PointF pt3 = new PointF(cx - cellWidth / 4, cy + cellWidth / 4);
		path.moveTo(pt1.x, pt1.y);
		path.lineTo(pt2.x, pt2.y);
		path.lineTo(pt3.x, pt3.y);
		path.close();
		return path;
	}

	/**
	 * 建立一条连接两点、向下弯曲的曲线（垂直时向左弯曲）
	 * 
	 * @param pt1
	 * @param pt2
	 * @return
	 */
	private Path createArcBelowPath(PointF pt1, PointF pt2) {
		// The quadratic control point lies 0.8 cell below the midpoint; with cellWidth 100,
		// joining (100,50) to (300,50) uses control (200,130), and the curve's middle falls at y =
		// (50 + 2·130 + 50) / 4 = 90, which is 40 px below the chord.
		Path path = new Path();
		float x1 = pt1.x;
		float x2 = pt2.x;
		float y1 = pt1.y;

		float controlx, controly;
		// 求出控制点
		controly = (pt1.y + pt2.y) / 2 + cellWidth * 0.8f;
		// With equal x, a control point straight below the midpoint would lie on the line itself
		// and give no visible bow, so it is moved sideways instead.
		if (x1 == x2) // 垂直线，控制点向左偏移
		{
			controlx = (x1 + x2) / 2 - cellWidth * 0.8f;
		} else
		{
			controlx = (x1 + x2) / 2;
		}
		path.moveTo(x1, y1);
		path.quadTo(controlx, controly, pt2.x, pt2.y);
		return path;
	}

	/**
	 * 建立一条连接两点、向上弯曲的曲线（垂直时向右弯曲）
	 * 
	 * @param pt1
	 * @param pt2
	 * @return
	 */
	private Path createArcAbovePath(PointF pt1, PointF pt2) {
		// Mirror of createArcBelowPath: the control point is 0.8 cell above the midpoint, or to
		// the right when the two points share an x, so second-line arcs bow the opposite way from
		// first-line arcs.
		Path path = new Path();
		float x1 = pt1.x;
		float x2 = pt2.x;
		float y1 = pt1.y;
		float controlx, controly;
		// 求出控制点
		controly = (pt1.y + pt2.y) / 2 - cellWidth * 0.8f;
		if (x1 == x2) // 垂直线，控制点向右偏移
		{
			controlx = (x1 + x2) / 2 + cellWidth * 0.8f;
		} else
		{
			controlx = (x1 + x2) / 2;
		}
		path.moveTo(x1, y1);
		path.quadTo(controlx, controly, pt2.x, pt2.y);
		return path;
	}

	
	/**
	 * 按组重复绘制一个图规的各条线
	 * @param canvas
	 * @param group
	 * @param color
	 */
	private void drawGroup(Canvas canvas, NumberGroup group, int color, float dx, float dy) {
		// The mark paint has alpha 200 and no antialiasing; the connecting-line paint is
		// antialiased; both stroke in the position's colour.
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAlpha(200); //0～255
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		Paint linePaint = new Paint();
		linePaint.setColor(color);
		linePaint.setStrokeWidth(2);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		// Shared by all three combos within a block, but each combo's first mark is skipped by the
		// i > 0 test, so lines only join marks of the same combo.
		float lastX = 0, lastY = 0;
		
		// Block starts step by groupRows + groupGap while they are below the record count; for
		// example, 21 records with 4 rows and gap 0 give starts 0, 4, … 20, and the last block
		// reaches past the records into the spare row and legend rows.
		for (int offsetRow = 0; offsetRow < getList().size(); offsetRow += groupRows + groupGap) {
			NumberCombo comboPoint = group.get(0);
			for (int i = 0; i < comboPoint.getNumbers().size(); i++) {
				int num = comboPoint.getNumbers().get(i);
				// For example, num 6 in the block starting at row 4 gives row 5 and column 2, so x
				// = 1.2w + 2w + 0.5w + dx = 3.7w + dx, the centre of the third digit column.
				int row = (num / 4) + offsetRow;
				int col = num % 4;
				float x = cellWidth * 1.2f + (cellWidth * col) + (cellWidth) / 2 + dx;
				float y = cellHeight * (row + 0.5f) + dy;
				canvas.drawCircle(x, y, cellWidth / 10 + 1, paint);
				if (i > 0) {
					PointF pt1 = new PointF(lastX, lastY);
					PointF pt2 = new PointF(x, y);
					Path path = new Path();
					path = createArcBelowPath(pt1, pt2);
					canvas.drawPath(path, linePaint);
				}
				lastY = y;
				lastX = x;
			}
			// Group size 1 draws only circles, size 2 adds triangles, and any larger size also
			// draws crosses from index 2; further combos are not drawn.
			if (group.size() != 1) {
				NumberCombo comboTriangle = group.get(1);
				for (int i = 0; i < comboTriangle.getNumbers().size(); i++) {
					int num = comboTriangle.getNumbers().get(i);
					int row = (num / 4) + offsetRow;
					int col = num % 4;
					float x = cellWidth * 1.2f + (cellWidth * col) + (cellWidth) / 2 + dx;
					float y = cellHeight * (row + 0.5f) + dy;
					Path path = new Path();
					path = createTrianglePath(x, y);
					canvas.drawPath(path, paint);
					if (i > 0) {
						PointF pt1 = new PointF(lastX, lastY);
						PointF pt2 = new PointF(x, y);
						path = new Path();
						path = createArcAbovePath(pt1, pt2);
						canvas.drawPath(path, linePaint);
					}
					lastX = x;
					lastY = y;
				}
				if (group.size() != 2) {
					NumberCombo comboCross = group.get(2);
					for (int i = 0; i < comboCross.getNumbers().size(); i++) {
						int num = comboCross.getNumbers().get(i);
						int row = (num / 4) + offsetRow;
						int col = num % 4;
						float x = cellWidth * 1.2f + (cellWidth * col) + (cellWidth) / 2 + dx;
						float y = cellHeight * (row + 0.5f) + dy;
						Path path = new Path();
						path = createCrossPath(x, y);
						canvas.drawPath(path, paint);
						
						if (i > 0) {
							// Third-line marks are joined with straight lines, so the three lines
							// stay distinguishable from the downward and upward arcs.
							canvas.drawLine(lastX, lastY, x, y, linePaint);
						}
						lastX = x;
						lastY = y;
					}
				}
			}
		}
	}

	/**
	 * 在列表下方显示各位图规算出的尾数，没有图规时显示×
	 * @param canvas
	 */
	private void drawDigitSums(Canvas canvas) {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.RED);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(cellHeight * 0.75f);
		// Cells are square, so this scale is 1.
		textPaint.setTextScaleX(cellWidth / cellHeight);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float numberX = cellWidth / 2 + cellWidth * 1.2f;
		// The baseline offset centres the glyphs vertically in row list.size(), the spare row
		// after the last record where the next issue number is also printed.
		float numberY = cellHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2 + cellHeight * getList().size();
		// Uses the same show and checked tests as drawGroups; an enabled position whose group is
		// null shows "×" instead of a digit.
		if (this.showThousands && this.thousandsChecked) {
			if (this.thousandsGroup != null) {
				canvas.drawText(String.valueOf(computeResultDigit(thousandsGroup)), numberX, numberY, textPaint);
			} else {
				canvas.drawText("×", numberX, numberY, textPaint);
			}
		}
		if (this.showHundreds && this.hundredsChecked) {
			if (this.hundredsGroup != null) {
				canvas.drawText(String.valueOf(computeResultDigit(hundredsGroup)), numberX + cellWidth, numberY, textPaint);
			} else {
				canvas.drawText("×", numberX + cellWidth, numberY, textPaint);
			}
		}
		if (this.showTens && this.tensChecked) {
			if (this.tensGroup != null) {
				canvas.drawText(String.valueOf(computeResultDigit(tensGroup)), numberX + cellWidth * 2, numberY, textPaint);
			} else {
				canvas.drawText("×", numberX + cellWidth * 2, numberY, textPaint);
			}
		}
		if (this.showUnits && this.unitsChecked) {
			if (this.unitsGroup != null) {
				canvas.drawText(String.valueOf(computeResultDigit(unitsGroup)), numberX + cellWidth * 3, numberY, textPaint);
			} else {
				canvas.drawText("×", numberX + cellWidth * 3, numberY, textPaint);
			}
		}
	}

	/**
	 * Positions are drawn from thousands to units, so where marks overlap, a later position paints
	 * over an earlier one.
	 */
	private void drawGroups(Canvas canvas) {
		if (this.showThousands) {
			if (thousandsGroup != null && thousandsChecked) {
				drawGroup(canvas, thousandsGroup, thousandsColor, thousandsDx, thousandsDy);
			}
		}	
		if (showHundreds) {
			if (hundredsGroup != null && hundredsChecked) {
				drawGroup(canvas, hundredsGroup, hundredsColor, hundredsDx, hundredsDy);
			}
		}
		
		if (showTens) {
			if (tensGroup != null && tensChecked) {
				drawGroup(canvas, tensGroup, tensColor, tensDx, tensDy);
			}
		}
		
		if (showUnits) {
			if (unitsGroup != null && unitsChecked) {
				drawGroup(canvas, unitsGroup, unitsColor, unitsDx, unitsDy);
			}
		}
	}


	/**
	 * mode 1 compares the first line across the top and bottom blocks; any other mode compares the
	 * first and second lines within the bottom block.
	 */
	private int computeResultDigit(NumberGroup group) {
		if (mode == 1) {
			return computeDigitSameLine(group);
		} else {
			return computeDigitWithOffset(group);
		}
	}
	
	/**
	 * 由第二条线与第一条线上数字和的尾数之差算出结果尾数，都按最后一组的位置取数
	 * @param group
	 * @return
	 */
	private int computeDigitWithOffset(NumberGroup group) {
		
		// The bottom block ends on the spare row; for example, 20 records with groupRows 4 give
		// offsetRow 17, covering rows 17 to 20, where row 20 has no record yet.
		int offsetRow = getList().size() - (groupRows - 1);
		int sumGroup1 = 0; // 第二条线上的数字和
		// Second-line cells are read without the row check used below, so they must fall in rows
		// that have a record.
		for (int i = 0; i < group.get(1).getNumbers().size(); i++) { // 第二条线的数字
			int num = group.get(1).getNumbers().get(i);
			int row = (num / 4) + offsetRow;
			int col = num % 4;
			sumGroup1 += this.getList().get(row).getNumberAt(col);
		}
		int digitGroup1 = sumGroup1 % 10;
		
		int sumGroup2 = 0; // 第一条线上已开出的数字和
		for (int i = 0; i < group.get(0).getNumbers().size(); i++) { // 第一条线的数字
			int num = group.get(0).getNumbers().get(i);
			int row = (num / 4) + offsetRow;
			int col = num % 4;
			// A cell in the spare row is the unknown digit being solved, so it is left out of the
			// sum.
			if (row < this.getList().size()) { 
				sumGroup2 += this.getList().get(row).getNumberAt(col) ;
			}
		}
		int digitGroup2 = sumGroup2 % 10;
		int resultDigit = 0;
		// This gives (digitGroup1 − digitGroup2) mod 10, kept non-negative; for example, 23 and 17
		// give digits 3 and 7, so 13 − 7 = 6, and 17 + 6 = 23 makes the first line end in the same
		// digit as the second.
		if (digitGroup2 <= digitGroup1) {
			resultDigit = (digitGroup1 - digitGroup2) ;
		} else {
			digitGroup1  += 10;
			resultDigit = (digitGroup1 - digitGroup2) % 10;
		}
		return resultDigit;
	}	
	
	/**
	 * 计算同一行显示的和数（同一行数字的和尾数相等）
	 * @param group
	 * @return
	 */
	private int computeDigitSameLine(NumberGroup group) {
		int offsetRow = getList().size() - (groupRows - 1);
		int sumGroup1 = 0; // 第一组线上的数字和
		for (int i = 0; i < group.get(0).getNumbers().size(); i++) { // 第一条线的数字
			int num = group.get(0).getNumbers().get(i);
			// No offset is added here, so this sum reads the first line in the top block of the
			// list (rows 0 to groupRows − 1).
			int row = (num / 4);
			int col = num % 4;
			sumGroup1 += this.getList().get(row).getNumberAt(col);
		}
		
		int digitGroup1 = sumGroup1 % 10; // 计算第一组等线的数字和尾数
		
		int digitGroup2 = 0; // 第二组的尾数
		int sumGroup2 = 0;
		// The same first-line combo is read again, this time in the bottom block, with the
		// spare-row cell left out as the unknown.
		for (int i = 0; i < group.get(0).getNumbers().size(); i++) { // 第一条线的数字
			int num = group.get(0).getNumbers().get(i);
			int row = (num / 4) + offsetRow;
			int col = num % 4;
			if (row < this.getList().size()) { 
				sumGroup2 += this.getList().get(row).getNumberAt(col) ;
			}
		}
		digitGroup2 = sumGroup2 % 10; // 计算第二组等线的数字和尾数
		
		int resultDigit = 0;
		// The result is the digit that, added to the bottom block's known sum, makes its last
		// digit equal to the top block's.
		if (digitGroup2 <= digitGroup1) {
			resultDigit = digitGroup1 - digitGroup2;
		} else {
			digitGroup1 += 10;
			resultDigit = (digitGroup1 - digitGroup2) % 10;
		}
		return resultDigit;
	}

	/**
	 * 绘制图例：各线型的说明以及各位图规的复选框和颜色线
	 * @param canvas
	 */
	public void drawLegend(Canvas canvas) {
		int line = -1;
		Paint pointPaint = new Paint();
		pointPaint.setColor(Color.MAGENTA);
		pointPaint.setAlpha(200); //0～255
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setStrokeWidth(2);
		Paint linePaint = new Paint();
		linePaint.setColor(Color.MAGENTA);
		linePaint.setStrokeWidth(2);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.tugui_text_black));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(cellHeight * 0.35f);
		textPaint.setTextScaleX(cellWidth / cellHeight);
		textPaint.setTextAlign(Paint.Align.LEFT); // 左对齐
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Baseline offset that centres the text box vertically within a cell, since ascent is
		// negative and descent positive.
		float Y = cellHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
		float X = cellWidth * 0.5f;
		if (mode == 1) {
			// Legend row 0 begins at getListHeight(), below both the records and the spare row.
			canvas.drawText("同色线上数字和的尾数相等", X - cellWidth * 0.3f, getListHeight() + Y, textPaint);
		}else {
			canvas.drawText("同组同色线上数字和的尾数相等", X - cellWidth * 0.3f, getListHeight() + Y, textPaint);
		}
		// The shape samples use fixed magenta paints; the circle radius is a fixed 5 px rather
		// than scaled to the cell.
		canvas.drawCircle(X, cellHeight * 1.5f + getListHeight(), 5, pointPaint);
		canvas.drawText(":第一条线上的数字", X + cellWidth / 2, cellHeight * 1 + getListHeight() + Y, textPaint);
		line++;
		if (mode != 1) {
			Path path = createTrianglePath(X, cellHeight * 2 + getListHeight() + cellHeight * 0.5f);
			canvas.drawPath(path, linePaint);
			canvas.drawText(":第二条线上的数字", X + cellWidth / 2, cellHeight * 2 + getListHeight() + Y, textPaint);
			line++;
			if (mode == 3) {
				path = createCrossPath(X, cellHeight * 3 + getListHeight() + cellHeight * 0.5f);
				canvas.drawPath(path, linePaint);
				canvas.drawText(":第三条线上的数字", X + cellWidth / 2, cellHeight * 3 + getListHeight()  + Y, textPaint);
				line++;
			}
		}
		if (showThousands) {
			line++;
			if (thousandsGroup == null) {
				canvas.drawText("千位没有找到图规", X, cellHeight * 1 + line * cellHeight + getListHeight() + Y, textPaint);
			}else{
				float checkXCoor = X;
				float checkYCoor = cellHeight * 1 + line * cellHeight + getListHeight();
				// Stored for onTouchEvent: the row top plus the gap that centres the bitmap
				// vertically within the cell.
				thousandsCheckY = checkYCoor + (cellHeight - checkOnBitmap.getHeight()) / 2;
				Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				if (thousandsChecked) {
					canvas.drawBitmap(checkOnBitmap, checkXCoor, checkYCoor +(cellHeight - checkOnBitmap.getHeight()) / 2, bmpPaint);
				} else {
					canvas.drawBitmap(checkOffBitmap, checkXCoor, checkYCoor +(cellHeight - checkOffBitmap.getHeight()) / 2, bmpPaint);
				}
				// linePaint is recoloured for each position's sample line; the shape samples above
				// were already drawn in magenta.
				linePaint.setColor(thousandsColor);
				float startX = cellWidth + X;
				float startY = cellHeight * (line + 1.5f) + getListHeight();
				float stopX = cellWidth * 2 + X;
				float stopY = cellHeight * (line + 1.5f) + getListHeight();
				canvas.drawLine(startX, startY, stopX, stopY, linePaint);
				canvas.drawText(":千位线", cellWidth * 2 + X + cellWidth / 2, cellHeight * (line + 1) + getListHeight() + Y, textPaint);
			}
		}
		if (showHundreds) {
			line++;
			if (hundredsGroup == null) {
				canvas.drawText("百位没有找到图规", X, cellHeight * 1 + line * cellHeight + getListHeight() + Y, textPaint);
			}else{
				float checkXCoor = X;
				float checkYCoor = cellHeight * 1 + line * cellHeight + getListHeight();
				hundredsCheckY = checkYCoor + (cellHeight - checkOnBitmap.getHeight()) / 2;
				Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				if (hundredsChecked) {
					canvas.drawBitmap(checkOnBitmap, checkXCoor, checkYCoor +(cellHeight - checkOnBitmap.getHeight()) / 2, bmpPaint);
				} else {
					canvas.drawBitmap(checkOffBitmap, checkXCoor, checkYCoor +(cellHeight - checkOffBitmap.getHeight()) / 2, bmpPaint);
				}
				linePaint.setColor(hundredsColor);
				float startX = cellWidth + X;
				float startY = cellHeight * (line + 1.5f) + getListHeight();
				float stopX = cellWidth * 2 + X;
				float stopY = cellHeight * (line + 1.5f) + getListHeight();
				canvas.drawLine(startX, startY, stopX, stopY, linePaint);
				canvas.drawText(":百位线", cellWidth * 2 + X + cellWidth / 2, cellHeight * (line + 1) + getListHeight() + Y, textPaint);
			}
		}
		
		if (showTens) {
			line++;
			if (tensGroup == null) {
				canvas.drawText("十位没有找到图规", X, cellHeight * 1 + line * cellHeight + getListHeight() + Y, textPaint);
			}else{
				float checkXCoor = X;
				float checkYCoor = cellHeight * 1 + line * cellHeight + getListHeight();
				tensCheckY = checkYCoor + (cellHeight - checkOnBitmap.getHeight()) / 2;
				Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				if (tensChecked) {
					canvas.drawBitmap(checkOnBitmap, checkXCoor, checkYCoor +(cellHeight - checkOnBitmap.getHeight()) / 2, bmpPaint);
				} else {
					canvas.drawBitmap(checkOffBitmap, checkXCoor, checkYCoor +(cellHeight - checkOffBitmap.getHeight()) / 2, bmpPaint);
				}
				linePaint.setColor(tensColor);
				float startX = cellWidth + X;
				float startY = cellHeight * (line + 1.5f) + getListHeight();
				float stopX = cellWidth * 2 + X;
				float stopY = cellHeight * (line + 1.5f) + getListHeight();
				canvas.drawLine(startX, startY, stopX, stopY, linePaint);
				canvas.drawText(":十位线", cellWidth * 2 + X + cellWidth / 2, cellHeight * (line + 1) + getListHeight() + Y, textPaint);
			}
		}
		
		if (showUnits) {
			line++;
			if (unitsGroup == null) {
				canvas.drawText("个位没有找到图规", X, cellHeight * 1 + line * cellHeight + getListHeight() + Y, textPaint);
			}else{
				float checkXCoor = X;
				float checkYCoor = cellHeight * 1 + line * cellHeight + getListHeight();
				unitsCheckY = checkYCoor + (cellHeight - checkOnBitmap.getHeight()) / 2;
				Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				if (unitsChecked) {
					canvas.drawBitmap(checkOnBitmap, checkXCoor, checkYCoor +(cellHeight - checkOnBitmap.getHeight()) / 2, bmpPaint);
				} else {
					canvas.drawBitmap(checkOffBitmap, checkXCoor, checkYCoor +(cellHeight - checkOffBitmap.getHeight()) / 2, bmpPaint);
				}
				linePaint.setColor(unitsColor);
				float startX = cellWidth + X;
				float startY = cellHeight * (line + 1.5f) + getListHeight();
				float stopX = cellWidth * 2 + X;
				float stopY = cellHeight * (line + 1.5f) + getListHeight();
				canvas.drawLine(startX, startY, stopX, stopY, linePaint);
				canvas.drawText(":个位线", cellWidth * 2 + X + cellWidth / 2, cellHeight * (line + 1) + getListHeight() + Y, textPaint);
			}
		}
	}

	/**
	 * 设置显示那一组图规
	 * @param showThousands
	 * @param showHundreds
	 * @param showTens
	 * @param showUnits
	 */
	public void setShowFlags(boolean showThousands, boolean showHundreds, boolean showTens, boolean showUnits) {
		// Only stores the flags; onDraw reads them, so a redraw has to be requested separately for
		// the change to appear.
		this.showThousands = showThousands;
		this.showHundreds = showHundreds;
		this.showTens = showTens;
		this.showUnits = showUnits;
	}
	
	/**
	 * 设置框规高度和规间是否要有间隔
	 * @param groupRows
	 * @param groupGap
	 * @param mode
	 */
	public void setLayout(int groupRows, int groupGap, int mode) {
		// groupRows drives both the row mapping and the bottom-block offset; mode also changes the
		// legend wording and the third shape row.
		this.groupRows = groupRows;
		this.groupGap = groupGap;
		this.mode = mode;
	}
	
	/**
	 * 设置图规组合
	 * @param thousandsGroup
	 * @param hundredsGroup
	 * @param tensGroup
	 * @param unitsGroup
	 */
	public void setGroups(NumberGroup thousandsGroup, NumberGroup hundredsGroup, NumberGroup tensGroup, NumberGroup unitsGroup) {
		// A null group makes the legend say no chart was found and makes drawDigitSums print "×"
		// for that position.
		this.thousandsGroup = thousandsGroup;
		this.hundredsGroup = hundredsGroup;
		this.tensGroup = tensGroup;
		this.unitsGroup = unitsGroup;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		Rect r = new Rect();
		Paint paint = new Paint();
		
		// The extra 9 rows cover the spare row plus up to 8 legend rows: the title, three shape
		// rows and four position rows.
		for (int i = 0; i < getList().size() + 9; i++) {
			if (i % 2 == 0) {
				paint.setColor(getResources().getColor(R.color.tugui_itemcolor1));
			} else {
				paint.setColor(getResources().getColor(R.color.tugui_itemcolor2));
			}
			// Stripe height uses cellWidth because cells are square.
			r.set(0, (int) (cellWidth * i), getWidth(), (int)(cellWidth * i + cellWidth));
			canvas.drawRect(r, paint);
		}
		
		paint.setColor(getResources().getColor(R.color.tugui_slit_red));
		canvas.drawLine(0, 0, getWidth() - 1, 0, paint);
		// The bottom border sits at getListHeight(), so the frame also encloses the spare row.
		canvas.drawLine(0, getListHeight(), getWidth() - 1, getListHeight(), paint);
		canvas.drawLine(0, 0, 0, getListHeight(), paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(), paint);
		// The red divider closes the 1.2-cell issue column; the gray ones separate the four digit
		// columns.
		canvas.drawLine(cellWidth * 1.2f, 0, cellWidth * 1.2f, getListHeight(), paint);
		paint.setColor(getResources().getColor(R.color.tugui_slit_gray));
		canvas.drawLine(cellWidth * 2.2f, 0, cellWidth * 2.2f, getListHeight(), paint);
		canvas.drawLine(cellWidth * 3.2f, 0, cellWidth * 3.2f, getListHeight(), paint);
		canvas.drawLine(cellWidth * 4.2f, 0, cellWidth * 4.2f, getListHeight(), paint);
		
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.tugui_text_red));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(cellHeight * 0.9f * 0.4f);
		textPaint.setTextScaleX(cellWidth / cellHeight);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float issueX = cellWidth * 1.2f / 2;
		float issueY = cellHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
		Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		numberPaint.setColor(getResources().getColor(R.color.tugui_text_black));
		numberPaint.setStyle(Paint.Style.FILL);
		numberPaint.setTextSize(cellHeight * 0.75f);
		numberPaint.setTextScaleX(cellWidth / cellHeight);
		numberPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics2 = numberPaint.getFontMetrics();
		float offsetX = cellWidth / 2;
		float offsetY = cellHeight / 2 - (fontMetrics2.ascent + fontMetrics2.descent) / 2;

		for (int i = 0; i < getList().size(); i++) {
			Lotterynumbers numbers = getList().get(i);
			String issue = numbers.getIssue();
			canvas.drawText(issue, issueX, cellHeight * i + issueY, textPaint);
			canvas.drawText(String.valueOf(numbers.getNumberAt(0)), offsetX + cellWidth * 1.2f, cellHeight * i + offsetY , numberPaint);
			canvas.drawText(String.valueOf(numbers.getNumberAt(1)), offsetX + cellWidth * 2.2f, cellHeight * i + offsetY, numberPaint);
			canvas.drawText(String.valueOf(numbers.getNumberAt(2)), offsetX + cellWidth * 3.2f, cellHeight * i + offsetY, numberPaint);
			canvas.drawText(String.valueOf(numbers.getNumberAt(3)), offsetX + cellWidth * 4.2f, cellHeight * i + offsetY, numberPaint);
			
			// && binds tighter than ||, so the separator is red for type 1 with the special number
			// ≡ 0 (mod 4) or type 2 with ≡ 1 (mod 4), and gray otherwise.
			if (TuguiAutoBaseActivity.getLotteryType() == 1 && Integer.valueOf(numbers.getSpecialNumber()) % 4 == 0
					|| TuguiAutoBaseActivity.getLotteryType() == 2 && Integer.valueOf(numbers.getSpecialNumber()) % 4 == 1) {
				paint.setColor(getResources().getColor(R.color.tugui_slit_red));
			} else {
				paint.setColor(getResources().getColor(R.color.tugui_slit_gray));
			}
			// Drawn along the bottom edge of row i.
			canvas.drawLine(0, cellHeight * (i + 1), getWidth(), cellHeight * (i + 1), paint);
		}
		// The next issue is the last issue parsed as an integer plus one (for example, "1050"
		// shows "1051"), so the list must not be empty and the issue must be numeric.
		canvas.drawText(String.valueOf(Integer.valueOf(getList().get(getList().size() - 1).getIssue()) + 1), issueX, cellHeight * (getList().size()) + issueY, textPaint);
		
		// Marks go over the table, then the predicted digits; the legend comes last and refreshes
		// the checkbox positions used by touch handling.
		drawGroups(canvas);
		drawDigitSums(canvas);
		drawLegend(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		cellWidth = w / 5.2f;
		cellHeight = cellWidth;
		// With 100 px cells each position is shifted 12.5 px toward its own corner: thousands
		// up-left, hundreds up-right, tens down-left, units down-right.
		float offset = cellWidth / 8;
		thousandsDx = -offset;	
		thousandsDy = -offset;
		hundredsDx = offset;
		hundredsDy = -offset;
		tensDx = -offset;
		tensDy = offset;
		unitsDx = offset;
		unitsDy = offset;
		super.onSizeChanged(w, h, oldw, oldh);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			float x = event.getX();
			float y = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownX = x;
				touchDownY = y;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 按下和抬起都在复选框所在的列内时，切换对应图规的选择状态
				if (!(touchDownX < cellWidth * 0.5f) && !(touchDownX > cellWidth * 3) && !(x < cellWidth * 0.5f) && !(x > cellWidth * 3)) {
					if (showThousands && thousandsGroup != null) {
						// Press and release must both fall within the box height; the first
						// matching position toggles, and invalidate redraws both the legend and
						// the chart, since drawGroups reads the checked flags.
						if (touchDownY >= thousandsCheckY && touchDownY <= thousandsCheckY + checkOffBitmap.getHeight() && y >= thousandsCheckY && y <= thousandsCheckY + checkOffBitmap.getHeight()) {
							thousandsChecked = !thousandsChecked;
							invalidate();
							return true;
						}
					}
					if (showHundreds && hundredsGroup != null) {
						if (touchDownY >= hundredsCheckY && touchDownY <= hundredsCheckY + checkOffBitmap.getHeight() && y >= hundredsCheckY && y <= hundredsCheckY + checkOffBitmap.getHeight()) {
							hundredsChecked = !hundredsChecked;
							invalidate();
							return true;
						}
					}
					if (showTens && tensGroup != null) {
						if (touchDownY >= tensCheckY && touchDownY <= tensCheckY + checkOffBitmap.getHeight() && y >= tensCheckY && y <= tensCheckY + checkOffBitmap.getHeight()) {
							tensChecked = !tensChecked;
							invalidate();
							return true;
						}
					}
					if (showUnits && unitsGroup != null) {
						if (touchDownY >= unitsCheckY && touchDownY <= unitsCheckY + checkOffBitmap.getHeight() && y >= unitsCheckY && y <= unitsCheckY + checkOffBitmap.getHeight()) {
							unitsChecked = !unitsChecked;
							invalidate();
							return true;
						}
					}
				}
				// Reached when no checkbox matched, including taps in the checkbox column that
				// miss a box; both y values must lie within the records and the spare row.
				if (!(touchDownY > getListHeight()) && !(y > getListHeight())) {
					if (listener != null) {
						listener.onRowClick();
					}
				}
			}
		} catch (IllegalArgumentException e) {
		}
		
		// Returning true even for ACTION_DOWN keeps the gesture's later events, including
		// ACTION_UP, coming to this view.
		return true;
	}

	/**
	 * 点击列表行后执行的动作
	 *
	 */
	public interface RowClickListener {
		/**
		 * Called with no arguments, so the listener is not told which row was tapped.
		 */
		public void onRowClick();
	}



	public List<Lotterynumbers> getList() {
		return list;
	}


	
	
	float getListHeight() {
		// Records plus the spare row, in cellWidth units because cells are square.
		return ((getList().size() + 1) * cellWidth);
	}

	public RowClickListener getMycListener() {
		return listener;
	}



	public void setList(List<Lotterynumbers> list) {
		this.list = list;
	}

	/**
	 * A null listener is allowed; onTouchEvent checks for it before calling.
	 */
	public void setMycListener(RowClickListener listener) {
		this.listener = listener;
	}
}
