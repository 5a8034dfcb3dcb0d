/*
 * Draws a lottery history grid on a canvas, one row per record in getList(), with each cell
 * showing a number in its upper half and the matching entry of the special-number string in its
 * lower half. setFactorFromWidth lays out the column positions in units of one cell width and
 * sizes width and height from the view width; the draw methods turn those units into pixels.
 * drawLotteryList draws an issue-number column on the left, while drawLotteryListnoserial shifts
 * the seven number columns left by that column's width. Both double-list entry points fall through
 * to these single-list drawers, and three rows for upcoming issues follow the data.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.bean.Lotterynumbers;

public class PaintLhcView extends PaintView {

	public PaintLhcView(Context context) {
		super(context);
		mMagicFourMode=false;
	}

	/**
	 * Double mode draws the same single grid as drawLotteryList.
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
		
		// Nothing is drawn for a null or empty list; later steps also read the last record to
		// compute the upcoming issue numbers.
		if(getList()!=null&&getList().size()>0){
			Rect r=new Rect();
			Paint p=new Paint();
			// Stroke width for the separator under each issue whose number leaves remainder 1 when
			// divided by 4, read from shared preferences with 2 as the default; other separators
			// stay at width 1.
			int splitlineheight=LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
			p.setStrokeWidth(1);
			
			//绘制背景矩形
			int[] bgcolor={color_bg2,color_bg1};
			// Paints size+4 background stripes, so the three upcoming-issue rows and one more are
			// covered; in the normal theme even rows take color_bg2 and odd rows color_bg1,
			// otherwise every row is black.
			for(int i=0;i<getList().size()+4;i++){
				//奇偶不同的颜色，标记奇偶行
				if(normaltheme){
					p.setColor(bgcolor[i%2]);
				}else{
					p.setColor(Color.BLACK);
				}
				r.set(0, (int)(i*height), getWidth(),(int) (i*height+height));
				canvas.drawRect(r, p);
			}

			//绘制边框
			p.setColor(color_outline);
			// Outline from the left of the issue column to the right edge, spanning
			// getListHeight(), plus outline-coloured lines at the start of the first and the
			// seventh number columns, setting the last number apart.
			canvas.drawLine(width*x_start, 0, getWidth()-1, 0, p);
			canvas.drawLine(width*x_start, getListHeight(), getWidth()-1, getListHeight(), p);
			canvas.drawLine(width*x_start, 0, width*x_start, getListHeight(), p);
			canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), p);
			canvas.drawLine(width*x_1, 0, width*x_1, getListHeight(), p);
			canvas.drawLine(width*x_7, 0, width*x_7, getListHeight(), p);
			//绘制分割线
			p.setColor(color_splitline);
			// Lighter dividers at the starts of number columns two through six.
			canvas.drawLine(width*x_2, 0, width*x_2, getListHeight(), p);
			canvas.drawLine(width*x_3, 0, width*x_3, getListHeight(), p);
			canvas.drawLine(width*x_4, 0, width*x_4, getListHeight(), p);
			canvas.drawLine(width*x_5, 0, width*x_5, getListHeight(), p);
			canvas.drawLine(width*x_6, 0, width*x_6, getListHeight(), p);

			// Circles are drawn after the grid lines but before any text, so the numbers sit on
			// top of them.
			drawTheBaseCircle(canvas);
			//绘制期号
			Paint paint =new Paint(Paint.ANTI_ALIAS_FLAG);  
	        paint.setColor(color_serial);  
	        paint.setStyle(Paint.Style.FILL);  
	        // Issue text is 0.27 of a column width; xserial is half the issue column's width
	        // (x_s-x_start, 1.5 units after setFactorFromWidth), so with CENTER alignment the text
	        // is centred in that column.
	        paint.setTextSize(width*0.9f*0.3f);
	        paint.setTextAlign(Align.CENTER);
	        FontMetrics fm = paint.getFontMetrics();
	        float xserial=width *(x_s-x_start)/2f;
	        // The baseline is set to the middle of the row minus half of ascent+descent; ascent is
	        // negative, so this lowers the baseline until the glyphs are centred vertically.
	        float yserial=height /2f-(fm.ascent+fm.descent)/2;
			//绘制号码和颜色
	        //号码和、颜色的字体颜色，如果普通主题，依次
	        //绘制号码
	        int color,colortail;
	        if(normaltheme){
	        	color=color_numbers;
	        }else{
	        	color=Color.WHITE;
	        }
	        if(normaltheme){
	        	colortail=color_numbers_tail;
	        }else{
	        	colortail=Color.WHITE;
	        }
	        Paint numpaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        numpaint.setColor(color);  
	        numpaint.setStyle(Paint.Style.FILL);  
	        numpaint.setTextSize(width*0.45f);
	        numpaint.setTextAlign(Align.CENTER);
	        //绘制颜色
	        Paint colorpaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        colorpaint.setColor(color);  
	        colorpaint.setStyle(Paint.Style.FILL);  
	        colorpaint.setTextSize(width*0.40f);  
	        colorpaint.setTextAlign(Align.CENTER);
	        FontMetrics fmnum = numpaint.getFontMetrics();
	        float xnumber=width/2f;
	        // Numbers are centred on the quarter-height line of each row and special-number
	        // entries on the three-quarter line, using the same baseline correction as the issue
	        // text.
	        float ynumberup=height/4-(fmnum.ascent+fmnum.descent)/2;
	        float ynumberdown=height*3f/4-(fmnum.ascent+fmnum.descent)/2;
	        
			//绘制尾数
	        Paint numpaint_tail = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        numpaint_tail.setColor(colortail);  
	        numpaint_tail.setStyle(Paint.Style.FILL);  
	        numpaint_tail.setTextSize(width*0.45f);
	        numpaint_tail.setTextAlign(Align.CENTER);
	        //绘制颜色
	        Paint colorpaint_tail = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        colorpaint_tail.setColor(colortail);  
	        colorpaint_tail.setStyle(Paint.Style.FILL);  
	        colorpaint_tail.setTextSize(width*0.4f);  
	        colorpaint_tail.setTextAlign(Align.CENTER);
	        FontMetrics fmtail = numpaint_tail.getFontMetrics();
	        float xtail=width/2f;
	        float ytailup=height/4-(fmtail.ascent+fmtail.descent)/2;
	        float ytaildown=height*3f/4-(fmtail.ascent+fmtail.descent)/2;
	        
	        //绘制期号，按顺序依次画出格子
	        Lotterynumbers item;
			for(int i=0;i<getList().size();i++){
				item = getList().get(i);
				// Splits on a comma or a plus sign; both getNumbers() and this array must hold at
				// least seven entries, one per column, or the indexing below throws.
				String[] colors=item.getSpecialNumber().split(",|\\+");
				canvas.drawText(item.getIssue(), x_start*width+xserial, height*i+yserial, paint);
				canvas.drawText(item.getNumbers()[0], x_1*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[1], x_2*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[2], x_3*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[3], x_4*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[4], x_5*width+xtail, height*i+ytailup , numpaint);
				canvas.drawText(item.getNumbers()[5], x_6*width+xtail, height*i+ytailup , numpaint);
				canvas.drawText(item.getNumbers()[6], x_7*width+xtail, height*i+ytailup , numpaint_tail);
				canvas.drawText(colors[0], x_1*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[1], x_2*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[2], x_3*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[3], x_4*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[4], x_5*width+xtail, height*i+ytaildown , colorpaint);
				canvas.drawText(colors[5], x_6*width+xtail, height*i+ytaildown , colorpaint);
				canvas.drawText(colors[6], x_7*width+xtail, height*i+ytaildown , colorpaint_tail);
				
				// The issue must parse as an integer. Example: issue 45 gives 45 % 4 == 1, so the
				// line under its row uses color_splitline4 at splitlineheight; issue 46 gets a
				// width-1 color_splitline.
				if(Integer.valueOf(item.getIssue())%4==1){
					p.setColor(color_splitline4);
					p.setStrokeWidth(splitlineheight);
				}else{
					p.setColor(color_splitline);
					p.setStrokeWidth(1);
				}
				// The separator lies on the bottom edge of row i.
				canvas.drawLine(0, (i+1)*height, getWidth(), (i+1)*height, p);
			}

			// The three rows after the data carry the next three issue numbers with empty cells.
			// Example: last issue 44 gives labels 45, 46 and 47 in rows size, size+1 and size+2.
			int nextissue=Integer.valueOf(getList().get(getList().size()-1).getIssue())+1;
			//添加期号+1的行。画框、画期号字体
			canvas.drawText(String.valueOf(nextissue), x_start*width+xserial, getList().size()*height+yserial, paint);
			//添加期号+2的行。画框、画期号字体
			if((Integer.valueOf(getList().get(getList().size()-1).getIssue())+1)%4==1){
				p.setColor(color_splitline4);
				p.setStrokeWidth(splitlineheight);
			}else{
				p.setColor(color_splitline);
				p.setStrokeWidth(1);
			}
			canvas.drawLine(0, (getList().size()+1)*height, getWidth(), (getList().size()+1)*height, p);
			canvas.drawText(String.valueOf(nextissue+1), x_start*width+xserial, (getList().size()+1)*height+yserial, paint);
			//添加期号+3的行。画框、画期号字体
			if((Integer.valueOf(getList().get(getList().size()-1).getIssue())+2)%4==1){
				p.setColor(color_splitline4);
				p.setStrokeWidth(splitlineheight);
			}else{
				p.setColor(color_splitline);
				p.setStrokeWidth(1);
			}
			canvas.drawLine(0, (getList().size()+2)*height, getWidth(), (getList().size()+2)*height, p);
			canvas.drawText(String.valueOf(nextissue+2), x_start*width+xserial, (getList().size()+2)*height+yserial, paint);
		}
	}

	@Override
	void drawLotteryListnoserial(Canvas canvas) {
		// Same layout as drawLotteryList without the issue column; the upcoming rows get
		// separators but no issue labels.
		if(getList()!=null&&getList().size()>0){
			Rect r=new Rect();
			Paint p=new Paint();
			int splitlineheight=LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
			p.setStrokeWidth(1);
			
			//绘制背景矩形
			int[] bgcolor={color_bg2,color_bg1};
			for(int i=0;i<getList().size()+4;i++){
				//奇偶不同的颜色，标记奇偶行
				if(normaltheme){
					p.setColor(bgcolor[i%2]);
				}else{
					p.setColor(Color.BLACK);
				}
				r.set(0, (int)(i*height), getWidth(),(int) (i*height+height));
				canvas.drawRect(r, p);
			}

			//绘制边框
			p.setColor(color_outline);
			canvas.drawLine(width*x_start, 0, getWidth()-1, 0, p);
			canvas.drawLine(width*x_start, getListHeight(), getWidth()-1, getListHeight(), p);
			canvas.drawLine(width*x_start, 0, width*x_start, getListHeight(), p);
			canvas.drawLine(getWidth()-1, 0, getWidth()-1, getListHeight(), p);
			// Here only the seventh column gets an outline-coloured divider; the first number
			// column begins at the left border.
			canvas.drawLine(width*(x_7-x_s), 0, width*(x_7-x_s), getListHeight(), p);
			//绘制分割线
			p.setColor(color_splitline);
			canvas.drawLine(width*(x_2-x_s), 0, width*(x_2-x_s), getListHeight(), p);
			canvas.drawLine(width*(x_3-x_s), 0, width*(x_3-x_s), getListHeight(), p);
			canvas.drawLine(width*(x_4-x_s), 0, width*(x_4-x_s), getListHeight(), p);
			canvas.drawLine(width*(x_5-x_s), 0, width*(x_5-x_s), getListHeight(), p);
			canvas.drawLine(width*(x_6-x_s), 0, width*(x_6-x_s), getListHeight(), p);

			drawTheBaseCircle(canvas);
			//号码和、颜色的字体颜色，如果普通主题，依次
			//绘制号码
	        int color,colortail;
	        if(normaltheme){
	        	color=color_numbers;
	        }else{
	        	color=Color.WHITE;
	        }
	        if(normaltheme){
	        	colortail=color_numbers_tail;
	        }else{
	        	colortail=Color.WHITE;
	        }
	        Paint numpaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        numpaint.setColor(color);  
	        numpaint.setStyle(Paint.Style.FILL);  
	        numpaint.setTextSize(width*0.45f);
	        numpaint.setTextAlign(Align.CENTER);
	        //绘制颜色
	        Paint colorpaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        colorpaint.setColor(color);  
	        colorpaint.setStyle(Paint.Style.FILL);  
	        colorpaint.setTextSize(width*0.40f);  
	        colorpaint.setTextAlign(Align.CENTER);
	        FontMetrics fmnum = numpaint.getFontMetrics();
	        float xnumber=width/2f;
	        float ynumberup=height/4-(fmnum.ascent+fmnum.descent)/2;
	        float ynumberdown=height*3f/4-(fmnum.ascent+fmnum.descent)/2;
	        
			//绘制尾数
	        Paint numpaint_tail = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        numpaint_tail.setColor(colortail);  
	        numpaint_tail.setStyle(Paint.Style.FILL);  
	        // x_6-x_5 is one unit after setFactorFromWidth, so the tail paints come out the same
	        // size as the other paints.
	        numpaint_tail.setTextSize(width*(x_6-x_5)*0.45f);
	        numpaint_tail.setTextAlign(Align.CENTER);
	        //绘制颜色
	        Paint colorpaint_tail = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        colorpaint_tail.setColor(colortail);  
	        colorpaint_tail.setStyle(Paint.Style.FILL);  
	        colorpaint_tail.setTextSize(width*(x_6-x_5)*0.4f);  
	        colorpaint_tail.setTextAlign(Align.CENTER);
	        FontMetrics fmtail = numpaint_tail.getFontMetrics();
	        float xtail=width*(x_6-x_5)/2f;
	        float ytailup=height/4-(fmtail.ascent+fmtail.descent)/2;
	        float ytaildown=height*3f/4-(fmtail.ascent+fmtail.descent)/2;
	        
	        Lotterynumbers item;
			for(int i=0;i<getList().size();i++){
				item = getList().get(i);
				String[] colors=item.getSpecialNumber().split(",|\\+");
				// (x_k - x_s + x_start) moves each column left by the issue column's width, so the
				// first number column starts at x_start.
				canvas.drawText(item.getNumbers()[0], (x_1-x_s+x_start)*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[1], (x_2-x_s+x_start)*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[2], (x_3-x_s+x_start)*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[3], (x_4-x_s+x_start)*width+xnumber, height*i+ynumberup , numpaint);
				canvas.drawText(item.getNumbers()[4], (x_5-x_s+x_start)*width+xtail, height*i+ytailup , numpaint);
				canvas.drawText(item.getNumbers()[5], (x_6-x_s+x_start)*width+xtail, height*i+ytailup , numpaint);
				canvas.drawText(item.getNumbers()[6], (x_7-x_s+x_start)*width+xtail, height*i+ytailup , numpaint_tail);
				canvas.drawText(colors[0], (x_1-x_s+x_start)*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[1], (x_2-x_s+x_start)*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[2], (x_3-x_s+x_start)*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[3], (x_4-x_s+x_start)*width+xnumber, height*i+ynumberdown , colorpaint);
				canvas.drawText(colors[4], (x_5-x_s+x_start)*width+xtail, height*i+ytaildown , colorpaint);
				canvas.drawText(colors[5], (x_6-x_s+x_start)*width+xtail, height*i+ytaildown , colorpaint);
				canvas.drawText(colors[6], (x_7-x_s+x_start)*width+xtail, height*i+ytaildown , colorpaint_tail);
				
				if(Integer.valueOf(item.getIssue())%4==1){
					p.setColor(color_splitline4);
					p.setStrokeWidth(splitlineheight);
				}else{
					p.setColor(color_splitline);
					p.setStrokeWidth(1);
				}
				canvas.drawLine(0, (i+1)*height, getWidth(), (i+1)*height, p);
			}

			// Only separators are drawn for the upcoming rows, coloured by nextissue and
			// nextissue+1 under the same remainder-4 rule.
			int nextissue=Integer.valueOf(getList().get(getList().size()-1).getIssue())+1;
			//添加期号+1的行。画框
			if(nextissue%4==1){
				p.setColor(color_splitline4);
				p.setStrokeWidth(splitlineheight);
			}else{
				p.setColor(color_splitline);
				p.setStrokeWidth(1);
			}
			canvas.drawLine(0, (getList().size()+1)*height, getWidth(), (getList().size()+1)*height, p);
			//添加期号+2的行。画框
			if((nextissue+1)%4==1){
				p.setColor(color_splitline4);
				p.setStrokeWidth(splitlineheight);
			}else{
				p.setColor(color_splitline);
				p.setStrokeWidth(1);
			}
			canvas.drawLine(0, (getList().size()+2)*height, getWidth(), (getList().size()+2)*height, p);
		}
	}
	@Override
	protected void drawTheBaseCircle(Canvas canvas){
		if(getList()!=null&&getList().size()>0){
			
			// Base circles are drawn only when the tuyabasecircle preference is set; it defaults
			// to off.
			boolean tuyabasecircle=LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuyabasecircle", false);
			if(!tuyabasecircle)return;
	        Paint paintBase = new Paint();
	        paintBase.setColor(Color.YELLOW);
	        paintBase.setAlpha(200);
	        paintBase.setStyle(Paint.Style.FILL);               //设置填充  
	        paintBase.setStrokeWidth(2);
			// The radius is a quarter column width plus 1 and is stored in the inherited
			// ROfBaseCircle field.
			ROfBaseCircle=width/4f+1f;
			// Covers size+3 rows, which are all data rows plus the three upcoming-issue rows. Each
			// circle sits on the quarter-height line that the numbers are centred on, horizontally
			// at the middle of a number column shifted by getXOffset()-x_s.
			for(int i=0;i<getList().size()+3;i++){
				canvas.drawCircle(width/2f+(x_1+getXOffset()-x_s)*width, height*i+height/4f, ROfBaseCircle, paintBase);
				canvas.drawCircle(width/2f+(x_2+getXOffset()-x_s)*width, height*i+height/4f, ROfBaseCircle, paintBase);
				canvas.drawCircle(width/2f+(x_3+getXOffset()-x_s)*width, height*i+height/4f, ROfBaseCircle, paintBase);
				canvas.drawCircle(width/2f+(x_4+getXOffset()-x_s)*width, height*i+height/4f, ROfBaseCircle, paintBase);
				canvas.drawCircle(width/2f+(x_5+getXOffset()-x_s)*width, height*i+height/4f, ROfBaseCircle, paintBase);
				canvas.drawCircle(width/2f+(x_6+getXOffset()-x_s)*width, height*i+height/4f, ROfBaseCircle, paintBase);
				canvas.drawCircle(width/2f+(x_7+getXOffset()-x_s)*width, height*i+height/4f, ROfBaseCircle, paintBase);
			}
		}
	}
	/**
	 * Total width in column units: x_end when the show_serial preference is on (its default), else
	 * x_end-x_s without the issue column. Example with x_start 0: 8.5 or 7.
	 */
	@Override
	public float getTotalFactorFromWidth() {
		if(LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial",true)){
			return x_end;
		}else{
			return x_end-x_s;
		}
	}
	/**
	 * Lays out a 1.5-unit issue column followed by seven 1-unit number columns. With x_start 0:
	 * x_s = x_1 = 1.5, x_7 = 7.5, x_end = 8.5. A 1080-pixel view then gets width 1080/8.5 ≈ 127.1
	 * with SHOWSERIAL or 1080/7 ≈ 154.3 without, and height 1.2 times that.
	 */
	@Override
	public void setFactorFromWidth(float screenWidth, float screenHeight) {
		x_s=x_start+1.5f;
		x_1=x_s;
		x_2=x_1+1f;
		x_3=x_2+1f;
		x_4=x_3+1f;
		x_5=x_4+1f;
		x_6=x_5+1f;
		x_7=x_6+1f;
		x_end=x_7+1f;
		if(SHOWSERIAL){
			width=mViewWidth/x_end;
			
		}else{
			width=mViewWidth/(x_end-x_s);
		}
		height=getHeihtFactorForLottery()*width;
	}
	/**
	 * Recomputes only the column width from the new view width, using the same serial split;
	 * height keeps its previous value.
	 */
	@Override
	protected void setWidthHeightOnSizeChanged(int w, int h) {
		if(SHOWSERIAL){
			width=w/x_end;
			
		}else{
			
			width=w/(x_end-x_s);
		}
	}
	/**
	 * The single flag is not consulted; width and height are recomputed from mViewWidth with the
	 * current x_end and x_s.
	 */
	@Override
	public void setShowSingleMode(boolean single) {
		if(SHOWSERIAL){
			width=mViewWidth/x_end;
			
		}else{
			width=mViewWidth/(x_end-x_s);
		}
		height=getHeihtFactorForLottery()*width;
	}
	/**
	 * Rows are 1.2 column widths tall, which leaves room for a number line and a special-number
	 * line.
	 */
	@Override
	public float getHeihtFactorForLottery() {
		return 1.2f;
	}
}
