/*
 * Builds a title-less message box from a layout. OK closes it and then calls the listener if one
 * was given. The layout's Cancel button is hidden so that subclasses can reveal it.
 */
package com.privanix.paintpad.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.privanix.paintpad.interfaces.OnClickOkListener;

/** One-button message box; OK closes it and tells the listener. */
public class OkDialog extends Dialog {

    protected final OnClickOkListener listener;
    private final TextView messageView;

    public OkDialog(Context context, OnClickOkListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paintpad_message_dialog);
        messageView = (TextView) findViewById(R.id.paintpad_dialog_message);
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the listener runs; with a null listener, OK only closes the
                // dialog.
                dismiss();
                if (OkDialog.this.listener != null) {
                    OkDialog.this.listener.onClickOk();
                }
            }
        });
        findViewById(R.id.cancel_bt).setVisibility(View.GONE);
    }

    /**
     * Works before or after show(), because the text view was looked up in the constructor.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
