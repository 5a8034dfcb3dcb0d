/*
 * Robolectric test that typing a dream word and pressing confirm shows an AlertDialog. Its message
 * must name the word, then give a seven-digit number, then head and tail lines.
 */
package com.miroren.bigchar2.ui.dream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DreamGaolatActivityTest {

    @Test
    public void dreamGivesSevenDigitNumberWithHeadAndTail() throws Exception {
        DreamGaolatActivity activity = Robolectric.buildActivity(DreamGaolatActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.dream_input)).setText("蛇");
        activity.findViewById(R.id.dream_confirm_button).performClick();

        AlertDialog dialog = null;
        // Drains the main looper every 50 ms for up to 5 s until a dialog appears; if none does,
        // dialog stays null and the next line throws.
        for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // matches needs the whole message to fit, and (?s) lets the final .+ run across line
        // breaks, so text after the tail line still passes.
        assertTrue(message, message.matches("(?s)梦到: 蛇\n直码：\\d{7}\n头：.+\n尾：.+"));
    }
}
