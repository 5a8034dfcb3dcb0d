package com.miroren.lottery.PositionChoseNumber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThreePositionChoseNumberMainActivityTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The pager pages start through LocalActivityManager; with the SDK-sandbox flag on,
        // ActivityThread asks a package manager call Robolectric does not serve.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, value) -> false));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addRule(Activity page, int type, int position, int digit) {
        ((Spinner) page.findViewById(R.id.spinner_type)).setSelection(type);
        idle();
        ((Spinner) page.findViewById(R.id.spinner_position)).setSelection(position);
        idle();
        page.getWindow().getDecorView().findViewWithTag(String.valueOf(10 + digit)).performClick();
        page.findViewById(R.id.add).performClick();
        idle();
    }

    private static String clickAndReadCount(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenNumberResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(GenNumberResultActivity.class, next).setup().get();
        return ((TextView) result.findViewById(R.id.resultcount)).getText().toString();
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
