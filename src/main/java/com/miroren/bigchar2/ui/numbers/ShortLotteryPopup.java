/*
 * Two-row version of the lottery picker. It inflates more_lottery_picker2, sets each row's label
 * from DESHelper.decrypt, and on a tap calls onQxc or onPlw on ShortLotteryListener before
 * dismissing. The width is fixed at 280 px and the height follows the content.
 */
package com.miroren.bigchar2.ui.numbers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.utils.DESHelper;

public class ShortLotteryPopup extends PopupWindow {
	private View contentView;

	private ShortLotteryListener listener;
	public static  interface ShortLotteryListener{
		void onPlw();
		void onQxc();
	}
	public ShortLotteryPopup(Activity context, ShortLotteryListener listener){
		super(context);

		this.listener=listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.more_lottery_picker2, null);
		
		bindViews();

		setContentView(contentView);
		setWidth(WIDTH2);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
	/**
	 * Must run after inflation; both rows share clickListener, which picks the callback by view
	 * id.
	 */
	private void bindViews(){
		contentView.findViewById(R.id.lottery_qxc_row).setOnClickListener(clickListener);
		TextView text=(TextView)contentView.findViewById(R.id.lottery_qxc_text);
		text.setText(DESHelper.decrypt(""));
		contentView.findViewById(R.id.lottery_plw_row).setOnClickListener(clickListener);
		text=(TextView)contentView.findViewById(R.id.lottery_plw_text);
		text.setText(DESHelper.decrypt(""));

	}
	private static final int WIDTH2=280;
	private View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Taps from any other view id fall through without closing the popup.
			int id=v.getId();
			if(id==R.id.lottery_qxc_row){
				getListener(ShortLotteryPopup.this).onQxc();
				dismiss();
			}
			else if(id==R.id.lottery_plw_row){
				getListener(ShortLotteryPopup.this).onPlw();
				dismiss();
			}
		}
		
	};
	/** 包内可见的监听器访问方法 */
	static ShortLotteryListener getListener(ShortLotteryPopup pop){
		return pop.listener;
	}
}
