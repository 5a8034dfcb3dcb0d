/*
 * Shows a small popup with four action rows and forwards a tap on a row to ActionPickerListener
 * before dismissing. The constructor sets two tip labels from DESHelper.decrypt, wires the rows in
 * bindListeners and then installs the view. The shared click handler makes the tapped row
 * unclickable for one second, so repeated taps in that window are ignored.
 */
package com.miroren.bigchar2.ui.numbers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.utils.DESHelper;

public class MoreActionPopup extends PopupWindow{
	private View contentView;

	private ActionPickerListener listener;
	public interface ActionPickerListener{
		void onShare();
		void onSouma();
		void onReset();
		void onKaijiangSetting();
	}
	public MoreActionPopup(Activity context, ActionPickerListener listener){
		super(context);

		this.listener=listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.more_action_picker, null);

		String s=DESHelper.decrypt("")+"";
		TextView moreText=(TextView)contentView.findViewById(R.id.action_picker_tips1);
		moreText.setText(s);

        s=""+DESHelper.decrypt("");

        moreText=(TextView)contentView.findViewById(R.id.action_picker_tips2);
        moreText.setText(s);

		bindListeners();

		setContentView(contentView);
		// setWidth takes pixels, so the 200 width does not scale with screen density.
		setWidth(200);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
	private void bindListeners(){

		View view;
		view=contentView.findViewById(R.id.action_souma_row);
        view.setOnClickListener(clickListener);
        view.setOnClickListener(clickListener);
		contentView.findViewById(R.id.action_kaijiangsetting_row).setOnClickListener(clickListener);
		contentView.findViewById(R.id.action_resetJiangbiao_row).setOnClickListener(clickListener);
		contentView.findViewById(R.id.action_share_row).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(final View v) {
			
			//防止快速重复点击
			v.setClickable(false);
			// A Handler created without a looper binds to the calling thread's looper, here the UI
			// thread, so clickable is restored on that thread after 1000 ms even if the popup has
			// closed.
			Handler mHandler=new Handler();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					v.setClickable(true);
					
				}
			}, 1000);
			
			// The listener is called before dismiss. An id matching no row is ignored but still
			// gets the one-second lockout above.
			int id = v.getId();
                if (id == R.id.action_souma_row) {
                getListener(MoreActionPopup.this).onSouma();
                dismiss();
            }else if (id == R.id.action_kaijiangsetting_row) {
                getListener(MoreActionPopup.this).onKaijiangSetting();
                dismiss();
            }
			else if (id == R.id.action_resetJiangbiao_row) {
				getListener(MoreActionPopup.this).onReset();
                dismiss();
			}
			else if (id == R.id.action_share_row) {
				getListener(MoreActionPopup.this).onShare();
                dismiss();
            }
		
		}
		
	};
    /** 包内可见的监听器访问方法 */
    static ActionPickerListener getListener(MoreActionPopup pop) {
        return pop.listener;
    }


}
