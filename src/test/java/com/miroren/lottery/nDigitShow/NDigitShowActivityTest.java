/*
 * Taps digit tiles on NDigitShowActivity, generates, and reads the listed tuples and their count.
 * It then changes the setting through NDigitDialog and generates again. The generate helper waits
 * for the result text to change, so a result that is set later is still read.
 */
package com.miroren.lottery.nDigitShow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NDigitShowActivityTest {
    /**
     * Tile view ids indexed by digit, so DIGITS[d] is digit d's tile.
     */
    private static final int[] DIGITS = {R.id.rlayout10, R.id.rlayout11, R.id.rlayout12, R.id.rlayout13, R.id.rlayout14,
            R.id.rlayout15, R.id.rlayout16, R.id.rlayout17, R.id.rlayout18, R.id.rlayout19};

    /**
     * Polls up to 200 rounds of 10 ms, idling the main looper, until the result text differs from
     * its text before the click. It returns the trimmed text, which is the old text if nothing
     * changed.
     */
    private static String generate(NDigitShowActivity activity) throws InterruptedException {
        TextView result = activity.findViewById(R.id.result_content);
        String before = result.getText().toString();
        activity.findViewById(R.id.gennumdigitshow).performClick();
        for (int i = 0; i < 200 && result.getText().toString().equals(before); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.getText().toString().trim();
    }

    @Test
    public void listsTheTuplesOfTheChosenDigits() throws Exception {
        NDigitShowActivity activity = Robolectric.buildActivity(NDigitShowActivity.class).setup().get();
        for (int d = 0; d < 10; d++) {
            // Every tile except 1 and 2 is tapped; the expected tuples use only 1 and 2, so a tap
            // here drops that digit.
            if (d != 1 && d != 2) activity.findViewById(DIGITS[d]).performClick();
        }
        // From digits {1,2}, the four non-decreasing triples are listed, two spaces apart.
        assertEquals("111  112  122  222", generate(activity));
        assertEquals("4", ((TextView) activity.findViewById(R.id.resultcount)).getText().toString());

        activity.findViewById(R.id.chose_bt).performClick();
        NDigitDialog dialog = (NDigitDialog) ShadowDialog.getLatestDialog();
        // The dialog's rlayout5 tile and OK must set chose_bt to 5; the next generation is then
        // expected to list only 122.
        dialog.findViewById(R.id.rlayout5).performClick();
        dialog.findViewById(R.id.ok_bt).performClick();
        assertEquals("5", ((TextView) activity.findViewById(R.id.chose_bt)).getText().toString());
        assertEquals("122", generate(activity));
    }
}
