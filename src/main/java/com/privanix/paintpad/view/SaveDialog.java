/*
 * Asks for a file name, prefilled with the current local time. OK closes the dialog and hands the
 * trimmed text to the listener, while Cancel only closes it.
 */
package com.privanix.paintpad.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.miroren.bigchar2.ui.R;
import com.privanix.paintpad.interfaces.EditTextDialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Asks for the file name of a picture to save; OK hands the name to the listener. */
public class SaveDialog extends Dialog {

    public SaveDialog(Context context, final EditTextDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paintpad_save_dialog);
        final EditText nameText = (EditText) findViewById(R.id.paintpad_save_name);
        // The fixed pattern gives a name of 14 digits, year down to second. The explicit locale
        // keeps the digit output the same whatever the device language.
        nameText.setText(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Passes the trimmed text as is, so a cleared field reaches the listener as an
                // empty string.
                listener.getDialogText(nameText.getText().toString().trim());
            }
        });
        findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
