package com.privanix.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.privanix.paintpad.interfaces.ToolInterface;
import com.miroren.lottery.common.bean.Lotterynumbers;

import java.io.Serializable;

public class IntelligenceForLhcPen extends IntelligenceAbstractPen implements ToolInterface,Serializable{


	private static final long serialVersionUID = 26l;

	public IntelligenceForLhcPen(int color, int penSize) {
		this(color, penSize, Paint.Style.STROKE);
	}


	
	
	//===========================================

	
	
	
	

	@Override
	protected boolean checkIfCrossTheBaseCircle(float startX, float startY, float currentX , float currentY) {
		// Both axes are scaled by the view width. The move must stay within a third of width_co
		// and height_co, each times that width.
		float touchDownDIfferWidth = Math.abs((startX-currentX) * mParentViewWidth);
		float touchDownDIfferHeight = Math.abs((startY-currentY) * mParentViewWidth);
		float widthHalf = width_co * mParentViewWidth / 3;
		float heightHalf = height_co * mParentViewWidth / 3;
		// For example, width_co 0.1 with width 900 allows 30 px.
		if (touchDownDIfferWidth > widthHalf || touchDownDIfferHeight > heightHalf)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "\tIntelligencePen: \tshap: "+currentShape+"\thasDraw: "+hasDraw()+"\tsize: "+penSize+"\tstyle:"+style;
	}

	
	

	public IntelligenceForLhcPen(int color, int penSize, Paint.Style style) {
		super(color, penSize, style);
	}


	/**
	 * 
	 * @param lotterynumber 基础数据对像
	 * @param position 区分到底是第几个
	 * @param canvas 画板
	 * @param currentX 节点 X,左上角为原点
	 * @param currentY 节点 y左上角为原点
	 */
	@Override
	protected void drawTheNumberNodeText(Lotterynumbers lotterynumber,int position, Canvas canvas,float currentX , float currentY)
	{
	}
	
	/**
	 * 
	 * @param canvas
	 * @param currentX 节点 X从左上角为原点
	 * @param currentY 节点 Y
	 */
	@Override
	protected void drawOneNumberNodeFill(Canvas canvas, float currentX , float currentY) {
	
	}
	/**
	 * 
	 * @param canvas
	 * @param currentX 节点 X,左上角为原点
	 * @param currentY 节点 Y左上角为原点
	 */
	@Override
	protected void drawOneNumberNodeStroke(Canvas canvas,float currentX,float currentY)
	{
		// Nodes get no text or fill, only this outline. It is inset 4 px inside the width by
		// height cell around the centre.
		canvas.drawRect(currentX - width / 2 + 4, currentY - height / 2 + 4, currentX + width / 2 - 4, currentY
				+ height / 2 - 4, mPenPaint); // 画矩形外框 四个参数 左,上,右,下

	}

}
