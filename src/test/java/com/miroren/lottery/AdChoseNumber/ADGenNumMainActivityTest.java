/*
 * Builds ADGenNumMainActivity, adds rules on its pager pages through the shared PickerScreens
 * helpers, and reads the counts on the result screens the generate buttons open. A rule added on a
 * page stays for the rest of the test, so the host's count combines the permutation page's two
 * rules with the difference page's rule.
 */
package com.miroren.lottery.AdChoseNumber;

import static org.junit.Assert.assertEquals;
import static com.miroren.lottery.PositionChoseNumber.PickerScreens.clickAndReadCount;

import android.app.Activity;
import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.PositionChoseNumber.PickerScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADGenNumMainActivityTest {

    @Before
    public void runTasksInline() {
        PickerScreens.runTasksInline();
    }

    /**
     * Picks item spinnerIndex in the page's position spinner, then taps the digit and adds the
     * rule.
     */
    private static void addRule(Activity page, int spinnerIndex, int digit) {
        PickerScreens.addRule(page, R.id.spinner_position, spinnerIndex, digit);
    }

    @Test
    public void pageRulesGenerateAloneAndJoinedWithAndOr() {
        ADGenNumMainActivity host = Robolectric.buildActivity(ADGenNumMainActivity.class).setup().get();
        // The page is fetched through its static getInstance only after the host is set up.
        ADGenNumPailieActivity pailie = ADGenNumPailieActivity.getInstance();
        addRule(pailie, 0, 5); // 千位 5
        addRule(pailie, 3, 1); // 个位 1
        assertEquals("100", clickAndReadCount(pailie, R.id.gennumpailie));

        addRule(ADGenNumChashuActivity.getInstance(), 0, 0); // |A-B| = 0
        // Join item 0 is the intersection: first digit 5, last digit 1 and A equal to B leave only
        // the third digit free, so 10 numbers.
        assertEquals("10", clickAndReadCount(host, R.id.gennummain));
        ((Spinner) host.findViewById(R.id.spinner_join)).setSelection(1);
        // Join item 1 is the union: 100 numbers from the page rules plus 1000 with A equal to B,
        // minus the 10 in both, gives 1090.
        assertEquals(String.valueOf(100 + 1000 - 10), clickAndReadCount(host, R.id.gennummain));
    }
}
