/*
 * Opens a new FullLotteryPopup below the tapped view on every click. A StyleMenuCallback routes
 * the chosen item back to the given TuyaActivity and TextView.
 */
package com.miroren.lottery.tugui.tuya;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miroren.bigchar2.ui.numbers.FullLotteryPopup;

class StyleMenuClickListener implements android.view.View.OnClickListener {

    StyleMenuClickListener(TuyaActivity tuyaactivity, TextView textView)
    {
        super();
        activity = tuyaactivity;
        this.textView = textView;
    }

	/**
	 * Package-private so StyleMenuCallback can read both fields.
	 */
	final TuyaActivity activity;
	final TextView textView;
    @Override
	public void onClick(View v)
    {
    	StyleMenuCallback callback = new StyleMenuCallback(this);
    	PopupWindow mPopupMenu = new FullLotteryPopup(activity, callback);
    	// The x offset centres the popup under the view: a 200 px view and a 300 px popup give 100
    	// - 150 = -50. The popup also sits 18 px lower.
    	mPopupMenu.showAsDropDown(v, v.getWidth() / 2 - mPopupMenu.getWidth() / 2, 18);
    }
    
    
    
}
