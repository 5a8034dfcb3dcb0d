/*
 * Checks the drawing screen over stored draws: it charts the 30 newest draws, a finger stroke on
 * its paint view can be undone, and the stroke is still there after the activity is closed and
 * opened again. openAndWaitForDraws builds the activity, waits for the paint view and its draw
 * list, and gives the view a 480 by 2000 layout so the touch points fall inside it.
 */
package com.miroren.lottery.tugui.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.privanix.paintpad.view.PaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TuyaActivityTest {

    private PaintView openAndWaitForDraws(ActivityController<TuyaActivity> controller) throws InterruptedException {
        controller.setup();
        LinearLayout layout = controller.get().findViewById(R.id.paintViewLayout);
        // Waits up to 100 rounds of a 50 ms sleep plus a looper idle, about 5 seconds, for the
        // view to exist and hold its draw list.
        for (int i = 0; i < 100 && (layout.getChildCount() == 0
                || ((PaintView) layout.getChildAt(0)).getList() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        PaintView view = (PaintView) layout.getChildAt(0);
        assertNotNull(view);
        // Fixed bounds of 480 by 2000 so that the stroke's points, up to (300,200), land inside
        // the view.
        view.layout(0, 0, 480, 2000);
        return view;
    }

    /**
     * One stroke: down at (100,100), moves to (200,150) and (300,200), and up there, 10 ms apart.
     */
    private static void stroke(PaintView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    @Test
    public void strokeStaysAfterReopeningAndUndoRemovesIt() throws Exception {
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        dao.deleteAll();
        for (int i = 1; i <= 30; i++) {
            // 30 draws with only the last number varying, issues 2026001 to 2026030.
            dao.replaceNumber(1, String.valueOf(2026000 + i), "1,2,3,4,5,6," + (i % 10), "2026-01-01", String.valueOf(2500 + i));
        }
        LotteryConfig.setLotteryType(1);

        ActivityController<TuyaActivity> first = Robolectric.buildActivity(TuyaActivity.class);
        PaintView view = openAndWaitForDraws(first);
        // The default show count is 30: the screen draws the 30 newest stored draws of the chosen lottery.
        assertEquals(30, view.getList().size());
        assertEquals("2026030", view.getList().get(29).getIssue());
        stroke(view);
        assertTrue(view.canUndo());
        // The full pause, stop and destroy sequence ends the first screen before the second
        // instance is opened.
        first.pause().stop().destroy();

        ActivityController<TuyaActivity> second = Robolectric.buildActivity(TuyaActivity.class);
        PaintView reopened = openAndWaitForDraws(second);
        // A fresh activity can still undo, so the stroke was restored from what the first instance
        // kept.
        assertTrue(reopened.canUndo());
        reopened.undo();
        // One undo empties the history, since only one stroke was drawn.
        assertFalse(reopened.canUndo());
    }
}
