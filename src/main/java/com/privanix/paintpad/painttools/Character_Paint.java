/*
 * Places text on a canvas with the finger. Touch events store the position in unscaled units, and
 * touchUp marks the tool as having drawn. While isLocating is true, draw shows only a locator
 * ring. After setLocating(false), and once setText has been called, draw shows the text centred
 * over the point. When outline is on, the text also gets a circle if it is a single number, or a
 * rounded box otherwise.
 */
package com.privanix.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.privanix.paintpad.graphics.GaolatPaint;
import com.privanix.paintpad.interfaces.ToolInterface;

import java.io.Serializable;

public class Character_Paint implements ToolInterface,Serializable{

	
	private static final long serialVersionUID = 22l; 
	private int mIntelligenceTextColor;
	/**
	 * 文本内容
	 */
	private String mText;
	/**
	 * 当前 笔 X坐标
	 */
	private float mCurrentX = 0;
	/**
	 * 当前 笔 Y坐标
	 */
	private float mCurrentY = 0;
	/**
	 * 是否绘制过
	 */
	private boolean mHasDraw = false;
	/**
	 * 文字的字号
	 */
	private float mTextSize = 0.06f;
	/**
	 * 是否开启外框
	 */
	private boolean outline = true;
	/**
	 * 文本内容 是单个num 还是 string类型
	 */
	private boolean isSingleNumber = false;
	/**
	 * 是否是再 放置定位块(触摸点下笔不抬起)
	 */
	private boolean isLocating = true;
	/***
	 * 画笔工具,用来画定位圈和外框
	 */
	GaolatPaint mPenPaint = null;
	/** 当前笔颜色 */
	private int mPenColor;
	/**
	 * Applies only to the text paint, because the ring and outline paint always strokes.
	 */
	private Paint.Style mStyle;
	/**
	 * 
	 * @param color 颜色
	 * @param style 文字类型, 是空心还是实心
	 */
	public Character_Paint(int color, Paint.Style style) {
		super();
		mPenColor = color;
		mStyle = style;
		//=============================================
		// 笔绘制
		mPenPaint = new GaolatPaint();
		// This 3-pixel stroke paint draws only the locator ring and the outlines, while the text
		// gets its own paint in draw.
		mPenPaint.setStrokeWidth(3f);
		mPenPaint.setColor(color);
		mPenPaint.setStyle(Paint.Style.STROKE);
		mPenPaint.setDither(true);
		mPenPaint.setAntiAlias(true);
		mPenPaint.setStrokeJoin(Paint.Join.ROUND);
		mPenPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void draw(Canvas canvas,float screenScale) {
		// Stored coordinates are multiplied by screenScale and the text is lifted 80 pixels, so y
		// 0.5 at scale 1000 draws at 420.
		float currentX = mCurrentX * screenScale , currentY = (mCurrentY * screenScale) - 80;
		if (isLocating) {
			// The ring has radius 35 and its centre sits another 20 pixels up, which is 100 pixels
			// above the touch point.
			canvas.drawCircle(currentX, currentY - 20, 35, mPenPaint);
			return;
		}
		// With no text set, nothing is drawn once locating ends.
		if (mText != null)
		{
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(mPenColor);
			mPaint.setStyle(mStyle);
			// The size is a fraction of the scale, so the default 0.06 at scale 1000 gives
			// 60-pixel text.
			mPaint.setTextSize(mTextSize*screenScale);
			mPaint.setTextScaleX(1);
			mPaint.setTextAlign(Paint.Align.CENTER);
			
			canvas.drawText(mText, currentX, currentY, mPaint);
			if (outline)
			{
				Rect rect = new  Rect();
				mPaint.getTextBounds(mText, 0, mText.length(), rect);//选中文字区域
				if (isSingleNumber )
				{
					// R is half the larger side of the bounds, and the centre is raised by R above
					// the baseline. For example, 30x40 bounds give R 20 and a circle of radius 28.
					float R = rect.height() > rect.width()?rect.height(): rect.width();
					R/=2;
					canvas.drawCircle(currentX, currentY - R, R + 8, mPenPaint);
				}else
				{
					// 计算原点左移
					float offsetL = rect.width()/2f; 
					
					// Rect(left, top, right, bottom) 
					RectF screenBuffer = new RectF();
					// The bounds are shifted by currentX less half the text width so that they
					// line up with the centred text, with margins of 10 on the left and 8
					// elsewhere.
					screenBuffer.left = rect.left + currentX - offsetL - 10;
					screenBuffer.bottom = rect.bottom + currentY + 8;
					screenBuffer.right = rect.right + currentX - offsetL  + 8 ;
					screenBuffer.top = rect.top + currentY - 8;
					canvas.drawRoundRect(screenBuffer, 10, 10, mPenPaint);
				}
			}
		}
	}

	@Override
	public boolean hasDraw() {
		return mHasDraw;
	}

	@Override
	public void touchDown(float x, float y) {
		mCurrentX = x;
		mCurrentY = y;
	}

	@Override
	public void touchMove(float x, float y) {
		mCurrentX = x;
		mCurrentY = y;
	}

	@Override
	public void touchUp(float x, float y) {
		mCurrentX = x;
		mCurrentY = y;
		// Only lifting the finger sets hasDraw, and down and move just track the position.
		mHasDraw = true;
	}
	/**
	 * 笔是否在 定位文字 放置的位置 
	 */
	public boolean isLocating() {
		return isLocating;
	}
	public boolean isOutline() {
		return outline;
	}
	public boolean isSingleNumber() {
		return isSingleNumber;
	}
	/**
	 * 是否是 该笔在 定位文字置的位置
	 * @param locating 
	 */
	public  void setLocating(boolean locating) {
		isLocating = locating;
	}
	public  void setOutline(boolean outline) {
		this.outline = outline;
	}
	public  void setSingleNumber(boolean singleNumber) {
		isSingleNumber = singleNumber;
	}
	public void setText(String text)
	{
		mText = text;
	}
	/**
	 * 设置文字 大小
	 * @param mTextSize
	 */
	public void setTextSize(float mTextSize) {
		// This is a fraction that draw multiplies by screenScale, not a pixel size.
		this.mTextSize = mTextSize;
	}


	
	
}
