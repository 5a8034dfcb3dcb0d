/*
 * Builds ThreePositionChoseNumberMainActivity, adds typed rules on its pages with PickerScreens,
 * and reads the ABCX triple counts from the result screens. The permutation page's rule stays when
 * the difference page's rule is added, so the host's counts join both rules.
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
public class ThreePositionChoseNumberMainActivityTest {

    @Before
    public void runTasksInline() {
        PickerScreens.runTasksInline();
    }

    @Test
    public void tripleRulesGenerateAloneAndJoinedWithAndOr() {
        ThreePositionChoseNumberMainActivity host =
                Robolectric.buildActivity(ThreePositionChoseNumberMainActivity.class).setup().get();
        ThreePositionPaiLieActivity pailie = ThreePositionPaiLieActivity.getInstance();
        PickerScreens.addTypedRule(pailie, 1, 0, 3); // ABCX: A = 3
        // A = 3 leaves B and C free: 100 triples.
        assertEquals("100", clickAndReadCount(pailie, R.id.gennumpailie));

        PickerScreens.addTypedRule(ThreePositionChashuActivity.getInstance(), 1, 0, 0); // ABCX: |A-B| = 0
        // With A = 3, the requirement |A-B| = 0 forces B = 3 and leaves C free: 10.
        assertEquals("10", clickAndReadCount(host, R.id.gennummain));
        ((Spinner) host.findViewById(R.id.spinner_join)).setSelection(1);
        // Join item 1 gives the union: 100 + 100 - 10 = 190.
        assertEquals("190", clickAndReadCount(host, R.id.gennummain));
    }
}
