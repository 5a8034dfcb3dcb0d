/*
 * Checks number generation: the test picks one thousands digit and the five odd units digits,
 * presses generate, and expects the result screen to open with the generated list. Each empty
 * column prints as X, and the count is the product of the chosen digits per column.
 */
package com.miroren.bigchar2.ui.gennumbers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.miroren.bigchar2.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GenNumbersSimpleActivityTest {

    @Test
    public void chosenColumnsGiveTheirProductWithXForEmptyOnes() {
        // Makes AsyncTask background work run inline on the calling thread, so the generation
        // finishes inside the click instead of on a pool thread the test never waits for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GenNumbersSimpleActivity activity = Robolectric.buildActivity(GenNumbersSimpleActivity.class).setup().get();
        activity.getWindow().getDecorView().findViewWithTag("15").performClick(); // 千位 5
        activity.findViewById(R.id.button_odd_4).performClick(); // 个位 1,3,5,7,9
        activity.findViewById(R.id.gennumber_bt).performClick();
        // Runs what the task posted back to the main looper, such as its completion and the
        // activity start, before the assertions read the results.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenNumberResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, GenNumbersSimpleActivity.getResultCount());
        // 1 thousands choice × 5 units choices × 1 × 1 for the two empty columns gives 5 entries,
        // each formatted with two trailing spaces.
        assertEquals("5XX1  5XX3  5XX5  5XX7  5XX9  ", GenNumbersSimpleActivity.getResultText());
    }
}
