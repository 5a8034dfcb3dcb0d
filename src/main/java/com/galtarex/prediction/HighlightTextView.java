/*
 * Extends TextView with one helper that gives a whole string one text appearance and lays a second
 * appearance over the first match of a keyword.
 */
package com.galtarex.prediction;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class HighlightTextView extends TextView {

	public HighlightTextView(Context context) {
		super(context);
	}

	public HighlightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HighlightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 高亮displayingText中需要高亮的文本
	 * @param displayingText  要显示的全部文本
	 * @param keywords   需要高亮的内容
	 * @param textColor  整段文字的TextAppearance样式资源
	 * @param afterColor  高亮部分的TextAppearance样式资源
	 * @return 设置成功返回true
	 */
	public boolean highlightText(Context context, String displayingText,String keywords, int textColor, int afterColor) {
		// Null or empty text or keyword returns false without touching the current text.
		if (TextUtils.isEmpty(displayingText) || TextUtils.isEmpty(keywords)) {
			return false;
		}

		int length;
		SpannableString msp;
		try {
			length = keywords.length();
			// Only the first occurrence is highlighted. For "abcabc" and "bc", startPos is 1 and
			// the span covers 1 to 3. A missing keyword gives -1, so setSpan throws, the catch
			// returns false and the text stays as it was.
			int startPos = displayingText.indexOf(keywords);
			msp = new SpannableString(displayingText);
			TextAppearanceSpan firstSpan = new TextAppearanceSpan(context, textColor);
			// This span covers the full length, so every character gets the base appearance before
			// the keyword span is added.
			msp.setSpan(firstSpan, 0, displayingText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextAppearanceSpan secondSpan = new TextAppearanceSpan(context, afterColor);
			msp.setSpan(secondSpan, startPos, length + startPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			setText(msp);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

}
