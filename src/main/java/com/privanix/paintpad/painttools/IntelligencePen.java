/*
 * A pen whose drawing comes from IntelligenceAbstractPen and which only sets constructor defaults
 * and a debug string.
 */
package com.privanix.paintpad.painttools;

import android.graphics.Paint;

import com.privanix.paintpad.interfaces.ToolInterface;

import java.io.Serializable;

public class IntelligencePen extends IntelligenceAbstractPen implements ToolInterface,Serializable{


	private static final long serialVersionUID = 27l;

	public IntelligencePen(int color, int penSize) {
		// The two-argument form defaults to a stroke style.
		this(color, penSize, Paint.Style.STROKE);
	}


	
	@Override
	public String toString() {
		return "\tIntelligencePen: \tshap: "+currentShape+"\thasDraw: "+hasDraw()+"\tsize: "+penSize+"\tstyle:"+style;
	}

	
	

	public IntelligencePen(int color, int penSize, Paint.Style style) {
		super(color, penSize, style);
	}

	
}
