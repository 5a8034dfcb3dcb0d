/*
 * Lets the user type text or pick one digit circle, set a size on a slider with a live
 * TextPreviewView, and toggle an outline option. On OK it reports the choice to a
 * TextConfirmListener. The size is saved under "tuyatextsize" on OK, but the outline flag under
 * "tuya_ShowOutLine" is committed on every tap. Typing non-empty text drops any digit pick, and on
 * OK a picked digit takes precedence over the typed text. Views exist only after onCreate runs
 * setupViews.
 */
package com.miroren.lottery.tugui.tuya;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;

// 此类为文字涂鸦的示例图针对文字涂鸦的设置
public class TextSizeDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Holds the TextPreviewView that setupViews creates in code.
	 */
	LinearLayout previewContainer;
	EditText contentEdit;
	SeekBar sizeSeekBar;
	ImageView outlineImage;
	RelativeLayout outlineToggle;
	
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
    /**
     * Digit of the blue circle, or null when none is picked or typing has cleared the pick; on OK
     * a non-empty value replaces the typed text.
     */
    String selectedDigit = null;
	
    TextConfirmListener listener;
	
	/**
	 * Shared with NumberDialog, which reads this flag but does not write it.
	 */
	final String outlinePrefKey = "tuya_ShowOutLine";
	final boolean outlineDefault = false;
    /**
     * Applied after dividing the size by 480, so a size of 30 with a scale of 960 previews at 60.
     */
    float textScale;
    
    /**
     * Stores the arguments only; views are looked up in onCreate.
     */
    public TextSizeDialog(Context context, float scale, TextConfirmListener listener)
    {
        super(context);
        this.listener = listener;
        textScale = scale;
    }
    
    /**
     * Reads the stored flag, commits its negation synchronously and then updates the image, so the
     * preference and the check mark stay matched. From the default false, the first tap stores
     * true and shows the on image.
     */
    private void toggleOutlineUI() {
		boolean ckUi = LingLingApplication.getInstance().getSharedPrefs().getBoolean(outlinePrefKey, outlineDefault);
		
		SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
		editor.putBoolean(outlinePrefKey, !ckUi);
		editor.commit();
		
		ckUi = !ckUi;
        setOutlineChecked(ckUi);
    }

    private void setupViews()
    {
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.tuya_text_dialog);
        ((Button)findViewById(R.id.ok_bt)).setOnClickListener(this);
        ((Button)findViewById(R.id.cancel_bt)).setOnClickListener(this);
        previewContainer = (LinearLayout)findViewById(R.id.textSize_example);
        contentEdit = (EditText)findViewById(R.id.tuya_text_content_edittext);
        sizeSeekBar = (SeekBar)findViewById(R.id.tuya_textsize_seekBar);
        outlineToggle = (RelativeLayout)findViewById(R.id.tuya_show_outside_line);
        outlineToggle.setOnClickListener(this);
        outlineImage = (ImageView)findViewById(R.id.tuya_show_outside_line_img);
        // Created in code and kept in a final local so the slider listener below can resize and
        // redraw it.
        final TextPreviewView preview = new TextPreviewView(getContext());
        previewContainer.addView(preview);
        // Defaults to 30 when nothing has been stored; NumberDialog's OK path writes 50 here.
        int textSize = LingLingApplication.getInstance().getSharedPrefs().getInt("tuyatextsize", 30);
        // Maps size onto slider progress: 20 gives 0, 30 gives 10 * 100 / 30 = 33, and 50 gives
        // 100.
        int seekValue = (textSize - 20) * 100 / 30;
        // The stored size is divided by 480 and multiplied by textScale, the same formula the
        // slider listener uses.
        preview.setmTextSize((float)textSize * 1.0F / 480F * textScale);
        // -2 is WRAP_CONTENT for the width; the height is a fixed 100 px, inside which
        // TextPreviewView draws its baseline at y 80.
        preview.setLayoutParams(new TableLayout.LayoutParams(-2, 100));
        preview.invalidate();
        // Set before the listener is attached, so this initial value does not trigger
        // onProgressChanged.
        sizeSeekBar.setProgress(seekValue);
        sizeSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Inverse of the mapping above: progress 50 gives 50 * 30 / 100 + 20 = 35. The
				// value is only previewed here; OK is what saves it.
				int textSize = progress * 30 / 100 + 20;
                preview.setmTextSize((float)textSize * 1.0F / 480F * textScale);
                preview.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		});
        
        
        number0View = (TextView)findViewById(R.id.tuya_test_dialog_number_0);
        number1View = (TextView)findViewById(R.id.tuya_test_dialog_number_1);
        number2View = (TextView)findViewById(R.id.tuya_test_dialog_number_2);
        number3View = (TextView)findViewById(R.id.tuya_test_dialog_number_3);
        number4View = (TextView)findViewById(R.id.tuya_test_dialog_number_4);
        number5View = (TextView)findViewById(R.id.tuya_test_dialog_number_5);
        number6View = (TextView)findViewById(R.id.tuya_test_dialog_number_6);
        number7View = (TextView)findViewById(R.id.tuya_test_dialog_number_7);
        number8View = (TextView)findViewById(R.id.tuya_test_dialog_number_8);
        number9View = (TextView)findViewById(R.id.tuya_test_dialog_number_9);
        
        // Each circle goes to onClick, which turns it blue and records its digit.
        number0View.setOnClickListener(this);
        number1View.setOnClickListener(this);
        number2View.setOnClickListener(this);
        number3View.setOnClickListener(this);
        number4View.setOnClickListener(this);
        number5View.setOnClickListener(this);
        number6View.setOnClickListener(this);
        number7View.setOnClickListener(this);
        number8View.setOnClickListener(this);
        number9View.setOnClickListener(this);
        
        contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
				// Any edit that leaves the field non-empty drops the digit pick and its highlight;
				// an edit that empties the field keeps the current pick.
				if (!TextUtils.isEmpty(editable.toString())) {
					selectedDigit = null;
					clearDigitSelection();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
        	
        });
        
    }
    
    /**
     * Sets all ten circles back to red without touching selectedDigit; callers set or clear that
     * field themselves.
     */
    private void clearDigitSelection() {
    	number0View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number1View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number2View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number3View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number4View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number5View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number6View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number7View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number8View.setBackgroundResource(R.drawable.red_ico_circle_bg);
    	number9View.setBackgroundResource(R.drawable.red_ico_circle_bg);

    }
    
    /**
     * Only swaps the image; toggleOutlineUI is the method that saves the flag.
     */
    private void setOutlineChecked(boolean checked) {
    	if (checked) {
    		outlineImage.setImageResource(R.drawable.more_check_on);
    	} else {
    		outlineImage.setImageResource(R.drawable.more_check_off);
    	}
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        
        if(id == R.id.ok_bt)
        {
        	int sbValue = sizeSeekBar.getProgress();
            // Same progress-to-size mapping as the slider listener, so the saved size matches the
            // last preview; progress 100 gives 50.
            int textSize = sbValue * 30 / 100 + 20;
            SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
			editor.putInt("tuyatextsize", textSize);
            editor.commit();
            
            // Reads back the flag that toggleOutlineUI already committed, defaulting to false.
            boolean outlineFlag = LingLingApplication.getInstance().getSharedPrefs().getBoolean(outlinePrefKey, false);
            String content = contentEdit.getText().toString();
            boolean isDigitSelection = false;
            // A picked digit replaces the typed text and sets isDigit; otherwise the typed text,
            // possibly empty, is sent with isDigit false.
            if (!TextUtils.isEmpty(selectedDigit)) {
            	content = selectedDigit;
            	isDigitSelection = true;
            	
            }
            
            listener.onConfirm(textSize, content, outlineFlag, isDigitSelection);
            dismiss();
        } else
        if(id == R.id.cancel_bt)
        {
            dismiss();
        } else if (id == R.id.tuya_show_outside_line) {
        	// The toggle is committed at once, so Cancel does not undo it.
        	toggleOutlineUI();
        } else if (id == R.id.tuya_test_dialog_number_0) {
        	// Each digit branch clears all circles, highlights its own and records its digit,
        	// which leaves exactly one blue circle; the typed text is not touched.
        	clearDigitSelection();
        	number0View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "0";
        } else if (id == R.id.tuya_test_dialog_number_1) {
        	clearDigitSelection();
        	number1View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "1";
        } else if (id == R.id.tuya_test_dialog_number_2) {
        	clearDigitSelection();
        	number2View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "2";
        } else if (id == R.id.tuya_test_dialog_number_3) {
        	clearDigitSelection();
        	number3View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "3";
        } else if (id == R.id.tuya_test_dialog_number_4) {
        	clearDigitSelection();
        	number4View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "4";
        } else if (id == R.id.tuya_test_dialog_number_5) {
        	clearDigitSelection();
        	number5View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "5";
        } else if (id == R.id.tuya_test_dialog_number_6) {
        	clearDigitSelection();
        	number6View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "6";
        } else if (id == R.id.tuya_test_dialog_number_7) {
        	clearDigitSelection();
        	number7View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "7";
        } else if (id == R.id.tuya_test_dialog_number_8) {
        	clearDigitSelection();
        	number8View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "8";
        } else if (id == R.id.tuya_test_dialog_number_9) {
        	clearDigitSelection();
        	number9View.setBackgroundResource(R.drawable.blue_ico_circle_bg);
        	selectedDigit = "9";
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupViews();
        // The check image is set after setupViews because outlineImage is only looked up there.
        boolean ckUi = LingLingApplication.getInstance().getSharedPrefs().getBoolean(outlinePrefKey, outlineDefault);
        setOutlineChecked(ckUi);
    }

    public static interface TextConfirmListener
    {
        /**
         * Called once per OK with the size worked out from the slider, the text, the outline flag
         * and whether the text is a picked digit.
         */
        public abstract void onConfirm(int size, String text, boolean showOutLine, boolean isDigit);
    }
}
