/*
 * Shows the paint pad's about text by filling the TextView of the text-page layout that Help also
 * uses.
 */
package com.privanix.paintpad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

/** About the paint pad. */
public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paintpad_text_page);
        ((TextView) findViewById(R.id.paintpad_page_text)).setText(R.string.paintpad_about_text);
    }
}
