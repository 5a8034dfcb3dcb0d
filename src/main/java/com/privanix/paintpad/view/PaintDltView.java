/*
 * Draws a lottery-draw table with seven number columns and, optionally, a leading serial column,
 * on top of the layout and state inherited from PaintView. setFactorFromWidth places the columns
 * x_1 to x_7 one unit apart starting at x_s and turns the view width into a cell width and height.
 * The drawing methods multiply those column units by width to paint striped rows, column lines,
 * optional base circles, each row's numbers, and row separators. Below the data they add extra
 * rows, and in drawLotteryList those rows carry projected serials. Shared preferences control
 * separator thickness, the base circles and the column count.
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
import com.miroren.lottery.common.bean.Lotterynumbers;

public class PaintDltView extends PaintView {

	public PaintDltView(Context context) {
		super(context);
		mMagicFourMode = false;
	}

	/**
	 * The double-list variant draws exactly what the single-list variant draws, so this view shows
	 * no separate double layout.
	 */
	@Override
	void drawDoubleLotteryList(Canvas canvas) {
		drawLotteryList(canvas);
	}

	@Override
	void drawDoubleNoSerialLotteryList(Canvas canvas) {
		drawLotteryListnoserial(canvas);
	}

	@Override
	void drawLotteryList(Canvas canvas) {
		// A null or empty list draws nothing at all, not even the background, and this check also
		// keeps the later getList().get(size-1) from failing.
		if (getList() == null || getList().size() <= 0) {
			return;
		}
		Rect rect = new Rect();
		Paint paint = new Paint();
		SharedPreferences settings = LingLingApplication.getInstance()
				.getSharedPrefs();
		// Thickness used only for emphasized row separators, defaulting to 2 when the preference
		// is unset.
		int splienwidth = settings.getInt("splitlineheight", 2);
		float strokewidth = 1;
		paint.setStrokeWidth(strokewidth);// 设置线宽
		int[] tempcolor={color_bg2,color_bg1};
		// Paints size+4 stripes, which covers the data rows plus spare rows for the projected
		// serials. In the normal theme colors alternate by i%2 (row 0 gets color_bg2, row 1 gets
		// color_bg1); otherwise every stripe is black.
		for (int i = 0; i < getList().size() + 4; i++) {
			paint.setColor(normaltheme? tempcolor[i%2]
					: Color.BLACK);
			rect.set(0, (int) (this.height * (i)), getWidth(),
					(int) (this.height * (i) + this.height));
			canvas.drawRect(rect, paint); // 根据Rect进行填充
		}
		paint.setColor(color_outline);
		canvas.drawLine(x_start*width, 0, getWidth()-1, 0, paint);
		canvas.drawLine(x_start*width, getListHeight(), getWidth()-1, getListHeight(), paint);
		canvas.drawLine(x_start*width, 0, x_start*width, getListHeight(), paint);
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), paint);
		// Because x_6 is x_1+5, the outline-colored lines at x_1 and x_6 mark the start of the
		// number block and the boundary before the last two numbers; the other column lines use
		// the lighter split color.
		canvas.drawLine(x_1*width, 0, x_1*width, getListHeight(), paint);
		canvas.drawLine(x_6*width, 0, x_6*width, getListHeight(), paint);
		paint.setColor(color_splitline);
		canvas.drawLine(x_2*width, 0, x_2*width, getListHeight(), paint);
		canvas.drawLine(x_3*width, 0, x_3*width, getListHeight(), paint);
		canvas.drawLine(x_4*width, 0, x_4*width, getListHeight(), paint); 
		canvas.drawLine(x_5*width, 0, x_5*width, getListHeight(), paint);
		canvas.drawLine(x_7*width, 0, x_7*width, getListHeight(), paint);     
		// Circles are painted after the grid but before any text, so the numbers stay visible on
		// top of them.
		drawTheBaseCircle(canvas);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color_serial);
		p.setStyle(Paint.Style.FILL);//设置画笔模式为填充
		p.setTextSize(width*0.9f*0.3f);//设置文字大小
		p.setTextAlign(Paint.Align.CENTER);//将文本的中心画在要求的区域  
		FontMetrics fm = p.getFontMetrics();//得到画笔FontMetrics的值
		// Half the span between x_start and x_s, so serial text is centered in the serial column.
		float netxoffset=(x_s-x_start)*width/2;
		// Centers text vertically, since ascent is negative. For example, height 40 with ascent
		// -12 and descent 3 gives a baseline of 20 - (-9)/2 = 24.5.
		float textyoffset=height/2-(fm.ascent + fm.descent)/2;
		final int textcolor=normaltheme?color_numbers:Color.WHITE;
		final int texttailcolor=normaltheme?color_numbers_tail:Color.WHITE;
		Paint pnum = new Paint(Paint.ANTI_ALIAS_FLAG);
		pnum.setColor(textcolor);
		pnum.setStyle(Paint.Style.FILL);//设置画笔模式为填充
		pnum.setTextSize(width*0.45f);//设置文字大小
		pnum.setTextAlign(Paint.Align.CENTER);//将文本的中心画在要求的区域  
		FontMetrics fmnum = pnum.getFontMetrics();//得到画笔FontMetrics的值
		float textxoffset=width/2;
		float textynum=height/2-(fmnum.ascent + fmnum.descent)/2;
		
		Paint ptail = new Paint(Paint.ANTI_ALIAS_FLAG);
		ptail.setColor(texttailcolor);
		ptail.setStyle(Paint.Style.FILL);//设置画笔模式为填充
		ptail.setTextSize(width*0.45f);//设置文字大小
		ptail.setTextAlign(Paint.Align.CENTER);//将文本的中心画在要求的区域  
		FontMetrics fmtail = ptail.getFontMetrics();//得到画笔FontMetrics的值
		float textxofftail=width/2;
		float textyofftail=height/2-(fmtail.ascent + fmtail.descent)/2;
		for(int i=0;i<getList().size();i++)
		{
			Lotterynumbers lotn=getList().get(i);
			// generalserial picks whether the serial column shows the issue or the special number.
			if(generalserial){
				canvas.drawText(lotn.getIssue(),x_start*width+netxoffset,textyoffset+height*i,p);
			}
			else{
				canvas.drawText(lotn.getSpecialNumber(),x_start*width+netxoffset,textyoffset+height*i,p);
			}
			canvas.drawText(lotn.getNumbers()[0], textxoffset+x_1*width,textynum+height*i,pnum);        //画文本
			canvas.drawText(lotn.getNumbers()[1], textxoffset+x_2*width,textynum+height*i,pnum);        //画文本
			canvas.drawText(lotn.getNumbers()[2], textxoffset+x_3*width,textynum+height*i,pnum);        //画文本
			canvas.drawText(lotn.getNumbers()[3], textxoffset+x_4*width,textynum+height*i,pnum); 
			canvas.drawText(lotn.getNumbers()[4], textxofftail+x_5*width,textyofftail+height*i,pnum);       
			// Only the sixth and seventh numbers use the tail paint and its color; the fifth uses
			// the same paint as the first four.
			canvas.drawText(lotn.getNumbers()[5], textxofftail+x_6*width,textyofftail+height*i,ptail);     
			canvas.drawText(lotn.getNumbers()[6], textxofftail+x_7*width,textyofftail+height*i,ptail);     
			// The line below a row is emphasized (color_splitline4, preference width) when that
			// row's special number mod 4 is 1; e.g. 2021 % 4 == 1. A non-numeric special number
			// makes Integer.valueOf throw NumberFormatException.
			if(Integer.valueOf(lotn.getSpecialNumber())%4==1)
			{
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(splienwidth);
			}
			else {
				paint.setColor(color_splitline);
				paint.setStrokeWidth(strokewidth);
			}
			canvas.drawLine(0, this.height * (i+1), getWidth(), this.height * (i+1),paint); 
		}
		// Projects the next three serials from the last row. If the last value is 120, rows size,
		// size+1 and size+2 show 121, 122 and 123.
		int baseloino=Integer.valueOf((generalserial?getList().get(getList().size()-1).getIssue()
				:getList().get(getList().size()-1).getSpecialNumber()));
		canvas.drawText(String.valueOf(baseloino+1),x_start*width+netxoffset,textyoffset+height*getList().size(),p);        //画文本
		// Separator emphasis for the projected rows always follows the special number, even when
		// the serial column shows the issue. The line below projected row k uses the last special
		// number plus k+1, matching the per-row rule above.
		int tempbaseloino=Integer.valueOf(getList().get(getList().size()-1).getSpecialNumber());
		int oddeven=tempbaseloino+1;
		if(oddeven%4==1)
		{
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(splienwidth);
		}
		else
		{
			paint.setColor(color_splitline);
			paint.setStrokeWidth(strokewidth);
			
		}
		canvas.drawLine(0, this.height * (getList().size()+1), getWidth(), this.height * (getList().size()+1),paint); 
		// Drawn after the separator above it so the text is not overpainted; the third projected
		// row gets no separator below it.
		canvas.drawText(String.valueOf(baseloino+2),x_start*width+netxoffset,textyoffset+height*(getList().size()+1),p);        //画文本
		oddeven=tempbaseloino+2;
		if(oddeven%4==1)
		{
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(splienwidth);
			
		}
		else
		{
			paint.setColor(color_splitline);
			paint.setStrokeWidth(strokewidth);
		}
		canvas.drawLine(0, this.height * (getList().size()+2), getWidth(), this.height * (getList().size()+2),paint); 
		canvas.drawText(String.valueOf(baseloino+3),x_start*width+netxoffset,textyoffset+height*(getList().size()+2),p);        //画文本
	}

	@Override
	void drawLotteryListnoserial(Canvas canvas) {
		if (getList() == null || getList().size() <= 0) {
			return;
		}
		Rect rect = new Rect();
		Paint paint = new Paint();
		SharedPreferences settings = LingLingApplication.getInstance()
				.getSharedPrefs();
		int splienwidth = settings.getInt("splitlineheight", 2);
		float strokewidth = 1;
		paint.setStrokeWidth(strokewidth);// 设置线宽
		int[] tempcolor={color_bg2,color_bg1};
		for (int i = 0; i < getList().size() + 4; i++) {
			paint.setColor(normaltheme? tempcolor[i%2]
					: Color.BLACK);
			rect.set(0, (int) (this.height * (i)), getWidth(),
					(int) (this.height * (i) + this.height));
			canvas.drawRect(rect, paint); // 根据Rect进行填充
		}
		paint.setColor(color_outline);
		canvas.drawLine(x_start*width, 0, getWidth()-1, 0, paint);
		canvas.drawLine(x_start*width, getListHeight(), getWidth()-1, getListHeight(), paint);
		canvas.drawLine(x_start*width, 0, x_start*width, getListHeight(), paint);
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), paint);
		// The dividing line before the last two numbers keeps the outline color, as in the serial
		// layout; there is no separate line at the start of the number block here.
		canvas.drawLine((x_6-x_s)*width, 0, (x_6-x_s)*width, getListHeight(), paint);
		paint.setColor(color_splitline);
		canvas.drawLine((x_2-x_s)*width, 0, (x_2-x_s)*width, getListHeight(), paint);
		canvas.drawLine((x_3-x_s)*width, 0, (x_3-x_s)*width, getListHeight(), paint);
		canvas.drawLine((x_4-x_s)*width, 0, (x_4-x_s)*width, getListHeight(), paint); 
		canvas.drawLine((x_5-x_s)*width, 0, (x_5-x_s)*width, getListHeight(), paint);
		canvas.drawLine((x_7-x_s)*width, 0, (x_7-x_s)*width, getListHeight(), paint);     
		drawTheBaseCircle(canvas);

		final int textcolor=normaltheme?color_numbers:Color.WHITE;
		final int texttailcolor=normaltheme?color_numbers_tail:Color.WHITE;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(textcolor);
		p.setStyle(Paint.Style.FILL);//设置画笔模式为填充
		p.setTextSize(width*0.45f);//设置文字大小
		p.setTextAlign(Paint.Align.CENTER);//将文本的中心画在要求的区域  
		FontMetrics fm = p.getFontMetrics();//得到画笔FontMetrics的值
		float textxoffset=width/2;
		float textyoffset=height/2-(fm.ascent + fm.descent)/2;
		
		Paint ptail = new Paint(Paint.ANTI_ALIAS_FLAG);
		ptail.setColor(texttailcolor);
		ptail.setStyle(Paint.Style.FILL);//设置画笔模式为填充
		// Since setFactorFromWidth keeps x_6-x_5 at 1, this gives the same size as width*0.45.
		ptail.setTextSize(width*(x_6-x_5)*0.45f);//设置文字大小
		ptail.setTextAlign(Paint.Align.CENTER);//将文本的中心画在要求的区域  
		FontMetrics fmtail = ptail.getFontMetrics();//得到画笔FontMetrics的值
		
		float textxofftail=width*(x_6-x_5)/2;
		float textyofftail=height/2-(fmtail.ascent + fmtail.descent)/2;
		
		for(int i=0;i<getList().size();i++)
		{
			Lotterynumbers lotn=getList().get(i);
			// Text x is the cell center, plus (x_k - x_s + x_start) units, so the first number
			// lands in the cell right after x_start.
			canvas.drawText(lotn.getNumbers()[0], textxoffset+(x_1-x_s+x_start)*width,textyoffset+height*i,p);        //画文本
			canvas.drawText(lotn.getNumbers()[1], textxoffset+(x_2-x_s+x_start)*width,textyoffset+height*i,p);        //画文本
			canvas.drawText(lotn.getNumbers()[2], textxoffset+(x_3-x_s+x_start)*width,textyoffset+height*i,p);        //画文本
			canvas.drawText(lotn.getNumbers()[3], textxoffset+(x_4-x_s+x_start)*width,textyoffset+height*i,p); 
			canvas.drawText(lotn.getNumbers()[4], textxofftail+(x_5-x_s+x_start)*width,textyofftail+height*i,p);       
			canvas.drawText(lotn.getNumbers()[5], textxofftail+(x_6-x_s+x_start)*width,textyofftail+height*i,ptail);     
			canvas.drawText(lotn.getNumbers()[6], textxofftail+(x_7-x_s+x_start)*width,textyofftail+height*i,ptail);     
			if(Integer.valueOf(lotn.getSpecialNumber())%4==1)
			{
				paint.setColor(color_splitline4);
				paint.setStrokeWidth(splienwidth);
			}
			else {
				paint.setColor(color_splitline);
				paint.setStrokeWidth(strokewidth);
			}
			canvas.drawLine(0, this.height * (i+1), getWidth(), this.height * (i+1),paint); 
		}
		// Uses the special number here too, so the emphasis of the two spare separators continues
		// the mod-4 pattern of the data rows.
		int tempbaseloino=Integer.valueOf(getList().get(getList().size()-1).getSpecialNumber());
		int oddeven=tempbaseloino+1;
		if(oddeven%4==1)
		{
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(splienwidth);
		}
		else
		{
			paint.setColor(color_splitline);
			paint.setStrokeWidth(strokewidth);
			
		}
		canvas.drawLine(0, this.height * (getList().size()+1), getWidth(), this.height * (getList().size()+1),paint); 
		oddeven=tempbaseloino+2;
		if(oddeven%4==1)
		{
			paint.setColor(color_splitline4);
			paint.setStrokeWidth(splienwidth);
			
		}
		else
		{
			paint.setColor(color_splitline);
			paint.setStrokeWidth(strokewidth);
		}
		canvas.drawLine(0, this.height * (getList().size()+2), getWidth(), this.height * (getList().size()+2),paint); 
	}
	@Override
	protected void drawTheBaseCircle(Canvas canvas) {
		// Skips drawing on an empty list, and also unless the tuyabasecircle preference is set,
		// which defaults to false.
		if(getList()==null||getList().size()<=0)
		{
			return;
		}
		SharedPreferences settings=LingLingApplication.getInstance().getSharedPrefs();
		if(settings.getBoolean("tuyabasecircle", false)==false)
		{
			return;
		}
		Paint paint=new Paint();
		paint.setColor(Color.YELLOW);    //设置圆圈色为黄色
		// Alpha 200 out of 255 leaves the yellow slightly translucent over the row stripes.
		paint.setAlpha(200);
		paint.setStyle(Paint.Style.FILL);//设置填满
		paint.setStrokeWidth(2);//设置线宽
		// The radius scales with cell width; for example, width 80 gives 21.
		ROfBaseCircle=width*0.25f+1;
		// Covers the data rows plus three spare rows, one circle per number column, each centered
		// at the middle of its cell row.
		for(int i=0;i<getList().size()+3;i++)
		{
			canvas.drawCircle(width/2+(getXOffset()+(x_1-x_s))*width, this.height*i+this.height/2, ROfBaseCircle, paint);
			canvas.drawCircle(width/2+(getXOffset()+(x_2-x_s))*width, this.height*i+this.height/2, ROfBaseCircle, paint);
			canvas.drawCircle(width/2+(getXOffset()+(x_3-x_s))*width, this.height*i+this.height/2, ROfBaseCircle, paint);
			canvas.drawCircle(width/2+(getXOffset()+(x_4-x_s))*width, this.height*i+this.height/2, ROfBaseCircle, paint);
			canvas.drawCircle(width/2+(getXOffset()+(x_5-x_s))*width, this.height*i+this.height/2, ROfBaseCircle, paint);
			canvas.drawCircle(width/2+(getXOffset()+(x_6-x_s))*width, this.height*i+this.height/2, ROfBaseCircle, paint);
			canvas.drawCircle(width/2+(getXOffset()+(x_7-x_s))*width, this.height*i+this.height/2, ROfBaseCircle, paint);
		}
	}
	
	@Override
	public float getTotalFactorFromWidth(){
		// Returns the layout width in column units: 8 when show_serial is set (its default is
		// true) and 7 otherwise, that is seven number columns plus an optional serial column.
		SharedPreferences settings = LingLingApplication.getInstance().getSharedPrefs();
		if (settings.getBoolean("show_serial", true)){
			return 8;
		}
		else{
			return 7;
		}
	}

	/**
	 * 从x_s起依次排列七列号码，再按是否显示期号计算单元宽高。
	 */
	@Override
	public void setFactorFromWidth(float oldWidth, float oldHeight) {
		// Columns sit one unit apart, so x_end is x_s+7. If x_s is 1 and mViewWidth is 800, the
		// serial layout gives width 800/8 = 100 and height 80, while the layout without serials
		// gives 800/7 ≈ 114.3.
		x_1=x_s;
		x_2=(x_1+1.f);
		x_3=(x_2+1.f);
		x_4=(x_3+1.f);
		x_5=(x_4+1.f);
		x_6=(x_5+1.f);
		x_7=(x_6+1.f);
		x_end=(x_7+1.f);
		if(SHOWSERIAL){
			width=mViewWidth/x_end;
		}
		else{
			width=mViewWidth/(x_end-x_s);
		}
		height=width*0.8f;
	}

	@Override
	public void setShowSingleMode(boolean yes) {
		if(SHOWSERIAL){
			width=mViewWidth/x_end;
		}
		else{
			width=mViewWidth/(x_end-x_s);
		}
		height=width*0.8f;
	}

	@Override
	protected void setWidthHeightOnSizeChanged(int w, int h) {
		if(SHOWSERIAL){
			width=w/x_end;
		}
		else{
			width=w/(x_end-x_s);
		}
		
	}
}
