/*
 * Shows a dialog of twenty tappable circles: digits 0 to 9, five pair cells and five more cells.
 * Tapping a cell turns it blue and stores its text, and OK passes that text to a
 * NumberSelectListener. onCreate calls bindViews, which builds the numberViews list that
 * clearSelection walks. OK saves a fixed size of 50 under "tuyatextsize", the same preference
 * TextSizeDialog reads to place its slider. It also reads the outline flag "tuya_ShowOutLine",
 * which TextSizeDialog toggles.
 */
package com.miroren.lottery.tugui.tuya;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;

import java.util.ArrayList;
import java.util.List;

public class NumberDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Filled by bindViews in layout order and stays null until onCreate has run.
	 */
	List<TextView> numberViews = null;
    TextView number0View;
    TextView number1View;
    TextView number2View;
    TextView number3View;
    TextView number4View;
    TextView number5View;
    TextView number6View;
    TextView number7View;
    TextView number8View;
    TextView number9View;
    TextView pair05View;
    TextView pair16View;
    TextView pair27View;
    TextView pair38View;
    TextView pair49View;
    TextView qiView;
    TextView ouView;
    TextView daView;
    TextView xiaoView;
    TextView xView;
    /**
     * Label of the last tapped cell. It stays null if OK is pressed before any tap, and that null
     * is passed to the listener.
     */
    String selectedText = null;
    NumberSelectListener listener;
	/**
	 * Same key TextSizeDialog writes when its outline row is tapped; this dialog only reads it.
	 */
	final String outlinePrefKey = "tuya_ShowOutLine";
	final boolean outlineDefault = false;
    float textScale;
    
    /**
     * Only stores the arguments, because the content view and its children do not exist until
     * onCreate.
     */
    public NumberDialog(Context context, float scale, NumberSelectListener listener)
    {
        super(context);
        this.listener = listener;
        textScale = scale;
    }

    private void bindViews()
    {
        // 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.tuya_num_dialog);
        ((Button)findViewById(R.id.ok_bt)).setOnClickListener(this);
        ((Button)findViewById(R.id.cancel_bt)).setOnClickListener(this);
        
        number0View = (TextView)findViewById(R.id.tuya_num_dialog_number_0);
        number1View = (TextView)findViewById(R.id.tuya_num_dialog_number_1);
        number2View = (TextView)findViewById(R.id.tuya_num_dialog_number_2);
        number3View = (TextView)findViewById(R.id.tuya_num_dialog_number_3);
        number4View = (TextView)findViewById(R.id.tuya_num_dialog_number_4);
        number5View = (TextView)findViewById(R.id.tuya_num_dialog_number_5);
        number6View = (TextView)findViewById(R.id.tuya_num_dialog_number_6);
        number7View = (TextView)findViewById(R.id.tuya_num_dialog_number_7);
        number8View = (TextView)findViewById(R.id.tuya_num_dialog_number_8);
        number9View = (TextView)findViewById(R.id.tuya_num_dialog_number_9);
        
        pair05View = (TextView)findViewById(R.id.tuya_num_dialog_duishu_05);
        pair16View = (TextView)findViewById(R.id.tuya_num_dialog_duishu_16);
        pair27View = (TextView)findViewById(R.id.tuya_num_dialog_duishu_27);
        pair38View = (TextView)findViewById(R.id.tuya_num_dialog_duishu_38);
        pair49View = (TextView)findViewById(R.id.tuya_num_dialog_duishu_49);
        qiView = (TextView)findViewById(R.id.tuya_num_dialog_qi);
        ouView = (TextView)findViewById(R.id.tuya_num_dialog_ou);
        daView = (TextView)findViewById(R.id.tuya_num_dialog_da);
        xiaoView = (TextView)findViewById(R.id.tuya_num_dialog_xiao);
        xView = (TextView)findViewById(R.id.tuya_num_dialog_x);
        
        // Collects all twenty cells so wiring and highlight reset can loop over them; a new cell
        // must be added here as well as looked up above.
        numberViews = new ArrayList<TextView>();
        numberViews.add(number0View);
        numberViews.add(number1View);
        numberViews.add(number2View);
        numberViews.add(number3View);
        numberViews.add(number4View);
        numberViews.add(number5View);
        numberViews.add(number6View);
        numberViews.add(number7View);
        numberViews.add(number8View);
        numberViews.add(number9View);
        
        numberViews.add(pair05View);
        numberViews.add(pair16View);
        numberViews.add(pair27View);
        numberViews.add(pair38View);
        numberViews.add(pair49View);
        
        numberViews.add(qiView);
        numberViews.add(ouView);
        numberViews.add(daView);
        numberViews.add(xiaoView);
        numberViews.add(xView);
        
        
        // Every cell shares this dialog as its listener, so onClick treats any id other than OK
        // and Cancel as a cell tap.
        for (TextView tv : numberViews) {
        	tv.setOnClickListener(this);
        }
        
    }
    
    /**
     * Sets every cell back to the red background so that only one cell is blue after a tap.
     */
    private void clearSelection() {
    	for (TextView tv : numberViews) {
        	tv.setBackgroundResource(R.drawable.red_ico_circle_bg);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        
        if(id == R.id.ok_bt)
        {
            // The confirmed size is fixed here, not taken from any control; saving it means
            // TextSizeDialog next opens with its slider at (50 - 20) * 100 / 30 = 100.
            int textSize = 50;
            SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
			editor.putInt("tuyatextsize", textSize);
            editor.commit();
            
            // Defaults to false until TextSizeDialog has written the flag.
            boolean outlineFlag = LingLingApplication.getInstance().getSharedPrefs().getBoolean(outlinePrefKey, false);
            // isDigit is always true on this path, whereas TextSizeDialog sets it only when a
            // digit circle was picked.
            listener.onConfirm(textSize, selectedText, outlineFlag, true);
            dismiss();
        } else
        if(id == R.id.cancel_bt)
        {
            dismiss();
        } else
        {
        	// Clearing first makes the blue marker move to the tapped cell instead of adding
        	// another one.
        	clearSelection();
        	
        	int blueDotImgId = R.drawable.blue_ico_circle_bg;
        	v.setBackgroundResource(blueDotImgId);
        	
            TextView selectedTextView = (TextView)v;
        	// The cell's displayed label becomes the selection, so what OK sends is whatever text
        	// the layout gives that cell.
        	selectedText = (String)selectedTextView.getText();
        	
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // bindViews runs inside creation, so the no-title feature is requested before
        // setContentView.
        bindViews();
    }

    public static interface NumberSelectListener
    {
        /**
         * Receives the size, the chosen text, the outline flag and whether the text came from a
         * picked cell.
         */
        public abstract void onConfirm(int size, String text, boolean showOutLine, boolean isDigit);
    }

}
