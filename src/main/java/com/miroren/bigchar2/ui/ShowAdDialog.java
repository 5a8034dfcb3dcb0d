/*
 * No-title dialog with five clickable rows, each of which stores a day interval taken from its
 * tag. A click parses the row's tag as an int and marks the row red. It then commits the int to
 * the application's shared preferences under showchapingafterday, calls the OK listener and
 * dismisses the dialog.
 */
package com.miroren.bigchar2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.privanix.paintpad.interfaces.OnClickOkListener;

public class ShowAdDialog extends Dialog implements View.OnClickListener {
    /**
     * Each id must exist in tips_showad_dialog, or findViewById returns null and setting the click
     * listener throws NullPointerException.
     */
    private static final int[] ROW_LAYOUT_IDS = new int[]{
            R.id.rlayout1,
            R.id.rlayout2,
            R.id.rlayout3,
            R.id.rlayout4,
            R.id.rlayout5,
    };
    private OnClickOkListener okListener;

    public ShowAdDialog(Context context, OnClickOkListener okListener) {
        super(context);
        this.okListener = okListener;
    }

    private void initLayout() {
        // requestWindowFeature must come before setContentView, which is why initLayout runs both
        // in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tips_showad_dialog);
        for (int i = 0; i < ROW_LAYOUT_IDS.length; i++) {
            View layout = findViewById(ROW_LAYOUT_IDS[i]);
            layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The tag must be a decimal string such as "3". A non-numeric or missing tag throws
        // NumberFormatException, and a tag that is not a String throws ClassCastException.
        int timeSpan = Integer.valueOf(tag);
        v.setBackgroundResource(R.drawable.gaolat_button_red);
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putInt("showchapingafterday", timeSpan);
        // The value is committed before the listener runs, so onClickOk can already read the new
        // interval.
        editor.commit();
        okListener.onClickOk();
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }
}
