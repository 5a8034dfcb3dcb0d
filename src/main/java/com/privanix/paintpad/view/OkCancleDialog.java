/*
 * Reuses the message box and its OK behaviour. It then shows the Cancel button that the base hides
 * and makes it only dismiss, without calling the listener.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.view.View;

import com.miroren.bigchar2.ui.R;
import com.privanix.paintpad.interfaces.OnClickOkListener;

/** Confirm box: OK tells the listener, Cancel just closes. */
public class OkCancleDialog extends OkDialog {

    public OkCancleDialog(Context context, OnClickOkListener listener) {
        super(context, listener);
        // Runs after the base constructor has set the content view, so the button can be found
        // here.
        View cancel = findViewById(R.id.cancel_bt);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
