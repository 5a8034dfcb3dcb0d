/*
 * Builds TwoPositionChoseNumberMainActivity, adds typed rules on its pages with PickerScreens, and
 * reads the ABXX pair counts from the result screens. The permutation page's rule stays when the
 * difference page's rule is added, so the host joins both rules.
 */
package com.miroren.lottery.PositionChoseNumber;

import static org.junit.Assert.assertEquals;
import static com.miroren.lottery.PositionChoseNumber.PickerScreens.clickAndReadCount;

import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoPositionChoseNumberMainActivityTest {

    @Before
    public void runTasksInline() {
        PickerScreens.runTasksInline();
    }

    @Test
    public void pairRulesGenerateAloneAndJoinedWithAndOr() {
        TwoPositionChoseNumberMainActivity host =
                Robolectric.buildActivity(TwoPositionChoseNumberMainActivity.class).setup().get();
        TwoPositionPailieActivity pailie = TwoPositionPailieActivity.getInstance();
        PickerScreens.addTypedRule(pailie, 1, 0, 3); // ABXX: A = 3
        // A = 3 leaves only B free: 10 pairs.
        assertEquals("10", clickAndReadCount(pailie, R.id.gennumpailie));

        PickerScreens.addTypedRule(TwoPositionChashuActivity.getInstance(), 1, 0, 0); // ABXX: |A-B| = 0
        // A = 3 and A equal to B meet only in 33: 1.
        assertEquals("1", clickAndReadCount(host, R.id.gennummain));
        ((Spinner) host.findViewById(R.id.spinner_join)).setSelection(1);
        // Union: 10 + 10 - 1 = 19.
        assertEquals("19", clickAndReadCount(host, R.id.gennummain));
    }
}
