/*
 * Tests the draw notification screen. An intent with a "message" extra of the form serial#numbers
 * and a "kaijinag_lottery" extra opens it, and the tests read back its serial and numbers views
 * and the intent its share button starts. Before each test the FileProvider root cache is emptied,
 * so a share builds its roots in this test's data directory.
 */
package com.miroren.bigchar2.imbroadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.miroren.bigchar2.FileProviderCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The draw notification screen (a BaseActivity2), looked up by name. */
@RunWith(RobolectricTestRunner.class)
public class ImbroadcastLotteryActivityTest {

    @Before
    public void freshFileRoots() throws Exception {
        FileProviderCache.clear();
    }

    /**
     * Resolves a view id by resource name in the activity's package; getIdentifier returns 0 when
     * no such id exists, and findViewById then gives null.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void showsTheDrawUnderTheCoverAndSharesItsPictureToWeChat() throws Exception {
        // The host plays no media: every sound file counts as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // "26150#3141592" is split at '#': the serial view must read "期数：26150" and the numbers
        // view "3141592".
        Intent intent = new Intent().putExtra("message", "26150#3141592").putExtra("kaijinag_lottery", 1);
        Activity screen = Robolectric.buildActivity(Class.forName("com.miroren.bigchar2.imbroadcast.ImbroadcastLotteryActivity")
                .asSubclass(Activity.class), intent).setup().get();
        // Runs what the screen posted to the main looper, so its views are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("期数：26150", ((TextView) screen.findViewById(id(screen, "serial"))).getText().toString());
        assertEquals("3141592", ((TextView) screen.findViewById(id(screen, "numbers"))).getText().toString());

        screen.findViewById(id(screen, "shareto_bt")).performClick();
        // The button starts a chooser; the share it wraps under EXTRA_INTENT must name the
        // ShareImgUI class and carry the picture as a content URI of the app's file provider
        // authority.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals("com.miroren.bigchar2.ui.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    /** The notification screen that is already open shows the next draw that is tapped. */
    @Test
    public void theNextDrawReplacesTheOneShown() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<ImbroadcastLotteryActivity2> screen = Robolectric.buildActivity(ImbroadcastLotteryActivity2.class,
                new Intent().putExtra("message", "26150#314").putExtra("kaijinag_lottery", 5)).setup();
        // A screen already open is paused, handed the new intent, then resumed; its serial view
        // must then show 26151 instead of 26150.
        screen.pause().newIntent(new Intent().putExtra("message", "26151#271").putExtra("kaijinag_lottery", 5)).resume();
        assertEquals("期数：26151", ((TextView) screen.get().findViewById(id(screen.get(), "serial"))).getText().toString());
    }
}
