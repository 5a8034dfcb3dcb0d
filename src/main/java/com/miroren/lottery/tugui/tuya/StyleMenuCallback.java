/*
 * Receives the seven choices of a FullLotteryPopup and forwards each one to the TuyaActivity's
 * switchSerialMode. Each call passes the TextView that opened the menu, an integer code fixed per
 * choice, and a value returned by DESHelper.decrypt. The activity and TextView are read through
 * the StyleMenuClickListener that created this callback, and a new callback is made for each
 * popup.
 */
package com.miroren.lottery.tugui.tuya;

import com.miroren.bigchar2.ui.numbers.FullLotteryPopup;
import com.umeng.comm.core.utils.DESHelper;

class StyleMenuCallback implements FullLotteryPopup.FullLotteryListener {
	/**
	 * Supplies the target activity and TextView; one listener creates a new callback on every
	 * click.
	 */
	private final StyleMenuClickListener clickListener;

    StyleMenuCallback(StyleMenuClickListener stylemenuclicklistener)
    {
        super();
        clickListener = stylemenuclicklistener;
    }
	@Override
	public void onQxc() {
        // The handlers differ only in the integer code (1, 2, 7, 4, 6, 5, 8 in declaration order),
        // so each popup choice reaches switchSerialMode with its own value.
        clickListener.activity.switchSerialMode(clickListener.textView, 1,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onPlw() {
        clickListener.activity.switchSerialMode(clickListener.textView, 2,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onSsq() {
        clickListener.activity.switchSerialMode(clickListener.textView, 7, DESHelper.decrypt(""));
		
	}
	@Override
	public void onDlt() {
        clickListener.activity.switchSerialMode(clickListener.textView, 4,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onQlc() {
        clickListener.activity.switchSerialMode(clickListener.textView, 6, DESHelper.decrypt(""));
		
	}
	@Override
	public void on3d() {
        clickListener.activity.switchSerialMode(clickListener.textView, 5,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onLhc() {
        clickListener.activity.switchSerialMode(clickListener.textView, 8,  DESHelper.decrypt(""));
		
	}
}
