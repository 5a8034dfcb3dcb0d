/*
 * Shows the privacy dialog for a plain Activity's default preferences and taps its positive
 * button. It then checks that acceptance is read back from the same preferences and that the
 * dialog is no longer showing. The application is a plain Application, so the app's own
 * Application class is not created for this test.
 */
package com.miroren.lottery.constant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyPolicyDialogTest {

    @Test
    public void agreeingIsRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Robolectric starts each test with empty preferences, so the policy reads as not
        // accepted.
        assertFalse(PrivacyPolicyDialog.isPolicyAccepted(prefs));

        PrivacyPolicyDialog.showPrivacyDialog(prefs, activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted, such as the dismissal, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyPolicyDialog.isPolicyAccepted(prefs));
        assertFalse(dialog.isShowing());
    }
}
