/*
 * Checks that a full-size paper picture is saved. A picture seeded on the replacement server ends
 * up as a PNG under the typed name, and one the server lacks produces no file. saved resets the
 * app against a fresh server, mounts external storage and grants the storage permissions. It then
 * opens the detail screen on a message holding only the picture path and fills in and confirms the
 * save dialog. The file is looked for recursively in both the public pictures directory and the
 * app's external files directory, so the check holds in either place.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import static com.miroren.bigchar2.ui.paperLotteryMsg.PaperMsgMainActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.PaperLotteryMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivity2Test {

    /**
     * freshAppAgainstServer points the app at a replacement server, and this stops that server
     * after every test.
     */
    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void imageSavesUnderTheGivenName() {
        assertTrue(saved("upload/paper/26149_2.png", "我的长条"));
    }

    @Test
    public void aPictureTheServerDoesNotHaveSavesNothing() {
        assertFalse(saved("upload/paper/99999_2.png", "没有的长条")); // never seeded nor uploaded
    }

    /** Opens the picture, saves it under the name through the save dialog and tells whether the file is there. */
    private static boolean saved(String picName, String name) {
        PaperMsgMainActivityTest.freshAppAgainstServer();
        // Mounted storage plus the read, write and media-images permissions (the last given by its
        // string name) let the save path run as it would on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");

        // Only the picture path is set, because that is all the detail screen is given here.
        PaperLotteryMsg msg = new PaperLotteryMsg();
        msg.setPicName(picName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity2.class)
                .putExtra(ImageDetailActivity2.EXTRA_PAPER_MSG, msg);
        ImageDetailActivity2 activity = Robolectric.buildActivity(ImageDetailActivity2.class, intent).setup().get();
        // The test waits until the save button exists before clicking it.
        waitFor(() -> activity.findViewById(R.id.savebutton) != null);
        activity.findViewById(R.id.savebutton).performClick();

        // The click opens a naming dialog, which is taken as the newest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.paintpad_save_name)).setText(name);
        dialog.findViewById(R.id.ok_bt).performClick();

        // The saved name is the typed name plus ".png", so a file called "我的长条.png" anywhere under
        // either root counts.
        return find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".png")
                || find(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".png");
    }

    /**
     * Depth-first search for an exact file name under dir. For example, looking for x.png finds
     * Pictures/sub/x.png by recursing into sub.
     */
    private static boolean find(File dir, String name) {
        File[] files = dir == null ? null : dir.listFiles();
        // A null directory, or one listFiles cannot read, counts as not found rather than
        // throwing.
        if (files == null) return false;
        for (File f : files) {
            if (f.getName().equals(name) || f.isDirectory() && find(f, name)) return true;
        }
        return false;
    }
}
