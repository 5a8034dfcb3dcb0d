package com.miroren.lottery.tugui.tuya;

import com.miroren.bigchar2.ui.numbers.FullLotteryPopup;
import com.umeng.comm.core.utils.DESHelper;

class StyleMenuCallback implements FullLotteryPopup.FullLotteryListener {
	private final StyleMenuClickListener clickListener;

    StyleMenuCallback(StyleMenuClickListener stylemenuclicklistener)
    {
        super();
        clickListener = stylemenuclicklistener;
    }
	@Override
	public void onQxc() {
        TuyaActivity.switchSerialMode(clickListener.activity, clickListener.textView, 1,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onPlw() {
        TuyaActivity.switchSerialMode(clickListener.activity, clickListener.textView, 2,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onSsq() {
        TuyaActivity.switchSerialMode(clickListener.activity, clickListener.textView, 7, DESHelper.decrypt(""));
		
	}
	@Override
	public void onDlt() {
        TuyaActivity.switchSerialMode(clickListener.activity, clickListener.textView, 4,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onQlc() {
        TuyaActivity.switchSerialMode(clickListener.activity, clickListener.textView, 6, DESHelper.decrypt(""));
		
	}
	@Override
	public void on3d() {
        TuyaActivity.switchSerialMode(clickListener.activity, clickListener.textView, 5,  DESHelper.decrypt(""));
		
	}
	@Override
	public void onLhc() {
        TuyaActivity.switchSerialMode(clickListener.activity, clickListener.textView, 8,  DESHelper.decrypt(""));
		
	}
}
