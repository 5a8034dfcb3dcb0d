package com.miroren.lottery.AdChoseNumber;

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
public class ADGenNumMainActivityTest {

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

    private static void addRule(Activity page, int spinnerIndex, int digit) {
        ((Spinner) page.findViewById(R.id.spinner_position)).setSelection(spinnerIndex);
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
    public void pageRulesGenerateAloneAndJoinedWithAndOr() {
        ADGenNumMainActivity host = Robolectric.buildActivity(ADGenNumMainActivity.class).setup().get();
        ADGenNumPailieActivity pailie = ADGenNumPailieActivity.getInstance();
        addRule(pailie, 0, 5); // 千位 5
        addRule(pailie, 3, 1); // 个位 1
        assertEquals("100", clickAndReadCount(pailie, R.id.gennumpailie));

        addRule(ADGenNumChashuActivity.getInstance(), 0, 0); // |A-B| = 0
        assertEquals("10", clickAndReadCount(host, R.id.gennummain));
        ((Spinner) host.findViewById(R.id.spinner_join)).setSelection(1);
        assertEquals(String.valueOf(100 + 1000 - 10), clickAndReadCount(host, R.id.gennummain));
    }
}
