/*
 * A pen that reuses the drawing of PenAbstract and only adds a blur mask filter to the inherited
 * paint, so that strokes get soft edges.
 */
package com.privanix.paintpad.painttools;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import java.io.Serializable;

public class BlurPen extends PenAbstract implements Serializable{

	private static final long serialVersionUID = 21l;
	
	public BlurPen(int color, int penSize) {
		this(color, penSize, Paint.Style.STROKE);
	}

	@Override
	public String toString() {
		return "type:blurPen: \tshap: "+currentShape+"\thasDraw: "+hasDraw()+"\tsize: "+penSize+"\tstyle:"+style;
	}


	public BlurPen(int color, int penSize, Paint.Style style) {
		super(color, penSize, style);
		
		// The blur radius is fixed at 8 and does not depend on penSize, and NORMAL blurs both
		// inside and outside the edge of the stroke.
		BlurMaskFilter mBlurMaskFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		mPenPaint.setMaskFilter(mBlurMaskFilter);
	}

	
}
