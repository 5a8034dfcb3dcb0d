/*
 * Grants seven runtime permissions, including READ_MEDIA_IMAGES, through the shadow application,
 * then runs requestMultiPermissions on a plain Activity. The callback must report one grant, and
 * no permission request may reach the activity.
 */
package com.miroren.lottery.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /** On Android 13 and later the storage pair is never granted; the media-images permission stands for it. */
    @Test
    public void multiRequestIsGrantedWithThePlatformsImagePermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> granted = new ArrayList<>();
        // Each callback value is appended through granted::add, so the list size is the number of
        // callback calls.
        PermissionUtils.requestMultiPermissions(activity, granted::add);
        assertEquals(1, granted.size());
        // A null last-requested permission means requestPermissions was never called on the
        // activity.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
