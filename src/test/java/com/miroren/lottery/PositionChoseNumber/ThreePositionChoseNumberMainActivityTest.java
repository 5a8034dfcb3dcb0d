package com.miroren.lottery.PositionChoseNumber;

import static org.junit.Assert.assertEquals;
import static com.miroren.lottery.PositionChoseNumber.PickerScreens.clickAndReadCount;

import android.app.Activity;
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

    private static void addRule(Activity page, int type, int position, int digit) {
        ((Spinner) page.findViewById(R.id.spinner_type)).setSelection(type);
        PickerScreens.idle();
        PickerScreens.addRule(page, R.id.spinner_position, position, digit);
    }

    @Test
    public void tripleRulesGenerateAloneAndJoinedWithAndOr() {
        ThreePositionChoseNumberMainActivity host =
                Robolectric.buildActivity(ThreePositionChoseNumberMainActivity.class).setup().get();
        ThreePositionPaiLieActivity pailie = ThreePositionPaiLieActivity.getInstance();
        addRule(pailie, 1, 0, 3); // ABCX: A = 3
        assertEquals("100", clickAndReadCount(pailie, R.id.gennumpailie));

        addRule(ThreePositionChashuActivity.getInstance(), 1, 0, 0); // ABCX: |A-B| = 0
        assertEquals("10", clickAndReadCount(host, R.id.gennummain));
        ((Spinner) host.findViewById(R.id.spinner_join)).setSelection(1);
        assertEquals("190", clickAndReadCount(host, R.id.gennummain));
    }
}
