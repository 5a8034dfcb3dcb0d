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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** What the number-picker pager tests share: their set-up, adding a rule on a page and reading a result count. */
public class PickerScreens {

    /** Runs the pages' tasks inline and lets their pager start its pages. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The pager pages start through LocalActivityManager; with the SDK-sandbox flag on,
        // ActivityThread asks a package manager call Robolectric does not serve.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, value) -> false));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner's item, then the digit, and adds the rule. */
    public static void addRule(Activity page, int spinnerId, int index, int digit) {
        ((Spinner) page.findViewById(spinnerId)).setSelection(index);
        idle();
        page.getWindow().getDecorView().findViewWithTag(String.valueOf(10 + digit)).performClick();
        page.findViewById(R.id.add).performClick();
        idle();
    }

    /** Picks the rule's type, then its position and digit, and adds the rule. */
    public static void addTypedRule(Activity page, int type, int position, int digit) {
        ((Spinner) page.findViewById(R.id.spinner_type)).setSelection(type);
        idle();
        addRule(page, R.id.spinner_position, position, digit);
    }

    /** Taps the generate button and reads the count on the result screen it opens. */
    public static String clickAndReadCount(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenNumberResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(GenNumberResultActivity.class, next).setup().get();
        return ((TextView) result.findViewById(R.id.resultcount)).getText().toString();
    }
}
