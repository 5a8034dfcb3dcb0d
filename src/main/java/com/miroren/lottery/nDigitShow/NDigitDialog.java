/*
 * Shows a dialog of 37 cells that the user can toggle, built from two boolean arrays indexed by
 * cell position: one holds which cells are selected, the other which cells can be pressed. Callers
 * set both arrays before the dialog is shown. onCreate inflates the layout and then paints every
 * cell from the arrays. Each later click on an enabled cell flips its entry in the selected array.
 * OK calls the listener and closes the dialog, and Cancel only closes it, so the caller reads the
 * still-shared selected array from the listener or after the dialog closes.
 */
package com.miroren.lottery.nDigitShow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.miroren.bigchar2.ui.R;

public class NDigitDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private OnClickOkListener listener;
	//记录被选中与否
	private boolean[] selectedFlags=new boolean[37];
	//是否允许被选
	private boolean[] enabledFlags=new boolean[37];
	/**
	 * Position i in this table is the view that refreshButtons paints from entry i of both flag
	 * arrays, so the order of ids must match the order of the flags.
	 */
	private final static int[] layoutIds={R.id.rlayout0,R.id.rlayout1,R.id.rlayout2,R.id.rlayout3,
			R.id.rlayout4,R.id.rlayout5,R.id.rlayout6,R.id.rlayout7,R.id.rlayout8,R.id.rlayout9,
			R.id.rlayout10,R.id.rlayout11,R.id.rlayout12,R.id.rlayout13,R.id.rlayout14,R.id.rlayout15,
			R.id.rlayout16,R.id.rlayout17,R.id.rlayout18,R.id.rlayout19,R.id.rlayout20,R.id.rlayout21,
			R.id.rlayout22,R.id.rlayout23,R.id.rlayout24,R.id.rlayout25,R.id.rlayout26,R.id.rlayout27,
			R.id.rlayout28,R.id.rlayout29,R.id.rlayout30,R.id.rlayout31,R.id.rlayout32,R.id.rlayout33,
			R.id.rlayout34,R.id.rlayout35,R.id.rlayout36};

	public NDigitDialog(Context _context,OnClickOkListener _listener) {
		super(_context);
		listener=_listener;
		this.context=_context;
	}
	
	/**
	 * Walks selectedFlags.length entries and indexes enabledFlags and layoutIds by the same index,
	 * so enabledFlags must be at least that long and selectedFlags at most 37. Disabled cells get
	 * the white background and no listener from here. Enabled cells show red when selected, the
	 * other drawable when not, and route clicks to onClick.
	 */
	private void refreshButtons(){
		/*
		 * 更新被选中的按钮
		 */
		for(int i=0;i<selectedFlags.length;i++){
			View view=findViewById(layoutIds[i]);
			if(enabledFlags[i]==false){
				view.setEnabled(false);
				view.setBackgroundResource(R.drawable.gaolat_button_white);
			}else{
				view.setEnabled(true);
				if(selectedFlags[i]==true){
					view.setBackgroundResource(R.drawable.gaolat_button_red);
				}else{
					view.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
				}
				view.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * The cell's index comes from its view tag, which must be a String holding a number. For
	 * example, tag "5" flips selectedFlags[5] and swaps that cell's background in place without
	 * repainting the others.
	 */
	private void toggleButton(View v){
		final int i=Integer.valueOf((String) v.getTag());
		if(selectedFlags[i]==true){
			v.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
			selectedFlags[i]=false;
		}else{
			v.setBackgroundResource(R.drawable.gaolat_button_red);
			selectedFlags[i]=true;
		}
	}
	
	private void initViews(){
		// requestWindowFeature has to come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ndigitshow_dialog);
		((Button)findViewById(R.id.ok_bt)).setOnClickListener(this);	
		((Button)findViewById(R.id.cancel_bt)).setOnClickListener(this);
	}

	/**
	 * Returns the field itself and not a copy, so toggles made while the dialog is open are
	 * visible through this array.
	 */
	public boolean[] getSelectedFlags() {
		return selectedFlags;
	}

	public boolean[] getEnabledFlags() {
		return enabledFlags;
	}

	/**
	 * Replaces the array that refreshButtons paints from, which only happens in onCreate, so a
	 * call made after the dialog is first shown does not change what is on screen.
	 */
	public void setSelectedFlags(boolean[] selectedFlags) {
		this.selectedFlags = selectedFlags;
	}

	public void setEnabledFlags(boolean[] enabledFlags) {
		this.enabledFlags = enabledFlags;
	}

	@Override
	public void onClick(View v) {
		final int id=v.getId();
		if(id==R.id.ok_bt){
            // The listener is called before dismiss, while the flags still hold the user's
            // choices. A null listener would throw here.
            listener.onClickOk();
			dismiss();
		}else if(id==R.id.cancel_bt){
			dismiss();
		}else if(id==R.id.rlayout0||
				id==R.id.rlayout1||
				id==R.id.rlayout2||
				id==R.id.rlayout3||
				id==R.id.rlayout4||
				id==R.id.rlayout5||
				id==R.id.rlayout6||
				id==R.id.rlayout7||
				id==R.id.rlayout8||
				id==R.id.rlayout9||
				id==R.id.rlayout10||
				id==R.id.rlayout11||
				id==R.id.rlayout12||
				id==R.id.rlayout13||
				id==R.id.rlayout14||
				id==R.id.rlayout15||
				id==R.id.rlayout16||
				id==R.id.rlayout17||
				id==R.id.rlayout18||
				id==R.id.rlayout19||
				id==R.id.rlayout20||
				id==R.id.rlayout21||
				id==R.id.rlayout22||
				id==R.id.rlayout23||
				id==R.id.rlayout24||
				id==R.id.rlayout25||
				id==R.id.rlayout26||
				id==R.id.rlayout27||
				id==R.id.rlayout28||
				id==R.id.rlayout29||
				id==R.id.rlayout30||
				id==R.id.rlayout31||
				id==R.id.rlayout32||
				id==R.id.rlayout33||
				id==R.id.rlayout34||
				id==R.id.rlayout35||
				id==R.id.rlayout36){
			toggleButton(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Must follow initViews, because findViewById inside refreshButtons finds nothing until
		// the content view is set.
		refreshButtons();
	}
}
