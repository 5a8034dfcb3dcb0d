/*
 * Checks GenNumberResultActivity's display, copy and share with the result count and text set
 * statically before the activity is built. The first test lays the activity out fully and expects
 * a chooser wrapping a JPEG share to a fixed package. The second stops at resume, so there is no
 * view size to draw from, and expects no start and an error toast. After each test, FileProvider's
 * static root cache is emptied, so no roots from this test's data directory are reused.
 */
package com.miroren.bigchar2.ui.gennumbers;

import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.miroren.bigchar2.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GenNumberResultActivityTest {

    @After
    public void forgetFileProviderRoots() {
        // FileProvider caches its roots statically, with this test's data directory in them.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void showsCountAndListCopiesAndSharesAsImage() {
        // Count and text are static, so they must be set before the activity is built for it to
        // pick them up.
        GenNumberResultActivity.setResultCount(2);
        GenNumberResultActivity.setResultText("1234  5678  ");
        GenNumberResultActivity activity = Robolectric.buildActivity(GenNumberResultActivity.class).setup().get();
        // Lets queued main-thread work finish before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) activity.findViewById(R.id.resultcount)).getText().toString());
        // The display adds two line breaks after the text as given.
        assertEquals("1234  5678  \n\n", ((TextView) activity.findViewById(R.id.result_content)).getText().toString());

        activity.findViewById(R.id.copy_bt).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is trimmed: the trailing spaces are gone.
        assertEquals("1234  5678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.share_bt).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is a chooser, and the actual share is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("image/jpeg", share.getType());
    }

    @Test
    public void aShareThatFailsSaysSo() {
        GenNumberResultActivity.setResultCount(1);
        GenNumberResultActivity.setResultText("1234  ");
        // Not yet laid out: the result view has no size to make the image from.
        GenNumberResultActivity activity = Robolectric.buildActivity(GenNumberResultActivity.class).create().start().resume().get();
        activity.findViewById(R.id.share_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed share starts nothing at all and only shows the error toast.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("号码不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
