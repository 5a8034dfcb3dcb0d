/*
 * Draws one line of sample text centred at x 200 with its baseline at y 80, using a single
 * anti-aliased fill-and-stroke Paint. The setters only store values, so the owner must call
 * invalidate. onDraw copies the current size into the Paint on every pass.
 */
package com.miroren.lottery.tugui.tuya;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.privanix.paintpad.utils.PaintConstants;

public class TextPreviewView extends View {
	public TextPreviewView(Context context) {
		// The instance initializer below runs before this body, so the Paint gets the default
		// colour, style and size.
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setStyle(paintStyle);
		paint.setTextSize(textSize);
		paint.setTextScaleX(1.0F);
		paint.setTextAlign(android.graphics.Paint.Align.CENTER);
	}

	public String getmText() {
		return text;
	}

	public float getmTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text != null) {
			paint.setTextSize(textSize);
			canvas.drawText(text, 200F, 80F, paint);
		}
	}

	public void setmText(String text) {
		this.text = text;
	}

	public void setmTextSize(float textSize) {
		this.textSize = textSize;
	}

	private String text;
	private float textSize;
	private int textColor;
	private android.graphics.Paint.Style paintStyle;
	Paint paint;

	{
		// Default label shown until setmText replaces it.
		text = "\u6587\u5B57\u5927\u5C0F";
		// Size used until a caller sets one; TextSizeDialog replaces it right after construction.
		textSize = 0.06F;
		textColor = PaintConstants.DEFAULT.PEN_COLOR;
		paintStyle = android.graphics.Paint.Style.FILL_AND_STROKE;
	}
}
