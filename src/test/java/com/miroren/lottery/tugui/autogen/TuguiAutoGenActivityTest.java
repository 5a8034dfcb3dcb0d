/*
 * Drives the automatic chart screens end to end under Robolectric: 40 draws are seeded, a search
 * on the generation screen fills its container with chart views, and a tap on a chart starts the
 * detail screen for that chart's group. Static setters on the activities carry the lottery type,
 * check states, the manager and the draw list from one screen to the next, so they are set before
 * each activity is built. The target screen is fed a panel built as a caller outside these screens
 * would build it. A second test shows the detail screen closing itself when that static data is
 * absent, as in a new process.
 */
package com.miroren.lottery.tugui.autogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.tugui.NumberGroup;
import com.miroren.lottery.tugui.TuguiManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TuguiAutoGenActivityTest {

    /**
     * Polls up to 200 times, a 25 ms sleep plus a looper idle each, about 5 seconds, until the
     * first child is a chart view with its list set; it returns the container without asserting,
     * so callers check it themselves.
     */
    private static ViewGroup waitForCharts(android.app.Activity activity) throws InterruptedException {
        ViewGroup container = activity.findViewById(R.id.container);
        for (int i = 0; i < 200 && !(container.getChildCount() > 0
                && container.getChildAt(0) instanceof TuguiChartView
                && ((TuguiChartView) container.getChildAt(0)).getList() != null); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return container;
    }

    @Test
    public void searchChartsTheStoredDrawsAndOpensDetailAndTarget() throws Exception {
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        // Clears the table so only the 40 draws below are charted.
        dao.deleteAll();
        for (int i = 1; i <= 40; i++) {
            // Issues 2026001 to 2026040; the first four numbers vary with i, the last three are
            // always 1, 2, 3.
            dao.replaceNumber(1, String.valueOf(2026000 + i),
                    (i * 3 % 10) + "," + (i * 7 % 10) + "," + (i % 10) + "," + (i * i % 10) + ",1,2,3", "2026-01-01", String.valueOf(2500 + i));
        }
        LotteryConfig.setLotteryType(1);
        TuguiAutoBaseActivity.setLotteryType(1);
        TuguiAutoGenActivity.setCheckStates(true, true, true, true);

        TuguiAutoGenActivity activity = Robolectric.buildActivity(TuguiAutoGenActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_viewnumber)).setSelection(1);
        activity.findViewById(R.id.search).performClick();
        ViewGroup container = waitForCharts(activity);
        // Waits with no upper limit until the search has added a second chart.
        while (container.getChildCount() < 2) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // Default settings: 4 draws a group, no gap, 2 windows -> (4+0)*2+4-1 = 11 newest draws.
        TuguiChartView chart = (TuguiChartView) container.getChildAt(0);
        assertEquals(11, chart.getList().size());
        // Index 10 is the last of the 11 rows and holds the newest stored issue, 2026040.
        assertEquals("2026040", chart.getList().get(10).getIssue());

        long t = SystemClock.uptimeMillis();
        // A down and an up at (1,1) make a tap on the chart's top-left corner, which starts the
        // detail screen.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TuguiAutoDetailActivity.class.getName(), detail.getComponent().getClassName());
        TuguiAutoDetailActivity detailActivity = Robolectric.buildActivity(TuguiAutoDetailActivity.class, detail).setup().get();
        assertTrue(waitForCharts(detailActivity).getChildCount() > 0);

        // After paging on by two, the first chart shows group 2, and so does its detail.
        activity.findViewById(R.id.next_bt).performClick();
        // Idling runs the page change before the first chart is read again.
        ShadowLooper.idleMainLooper();
        chart = (TuguiChartView) container.getChildAt(0);
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        List<Integer> picked = new ArrayList<Integer>();
        // The stub provider records the index it is asked for and returns null, so only the
        // requested index is checked here.
        TuguiAutoDetailActivity.setProvider(new TuguiManager() {
            @Override
            public NumberGroup pickGroup(int location, int len, int index) {
                picked.add(index);
                return null;
            }
        });
        Robolectric.buildActivity(TuguiAutoDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The first recorded request is the group index the detail screen was opened with.
        assertEquals(2, (int) picked.get(0));

        // The target check is handed its panel the way the tool board does it.
        List<Lotterynumbers> rows = new ArrayList<Lotterynumbers>(LotteryInfoFacadeImpl.getInstance().fetchNumbersInRange(1, 12));
        // Three empty rows are added to the 12 fetched ones, giving 15 rows for generate;
        // afterwards four rows are cut from the end, leaving 11 for the target list.
        rows.add(new Lotterynumbers());
        rows.add(new Lotterynumbers());
        rows.add(new Lotterynumbers());
        TuguiManager panel = new TuguiManager();
        panel.generate(rows, 4, 0, 3, 3, 2);
        rows.subList(rows.size() - 4, rows.size()).clear();
        TuguiAutoTargetActivity.setProvider(panel);
        TuguiAutoTargetActivity.setCellSizes(4, 0, 3, 2);
        TuguiAutoTargetActivity.setChannels(true, true, true, true);
        TuguiAutoTargetActivity.setTargetLotteries(rows);
        TuguiAutoTargetActivity.setCurrentIndex(0);
        // Built only after every static setter above, so the screen starts with its panel, sizes,
        // channels, rows and index in place.
        TuguiAutoTargetActivity target = Robolectric.buildActivity(TuguiAutoTargetActivity.class).setup().get();
        assertTrue(waitForCharts(target).getChildCount() > 0);
    }

    @Test
    public void detailRecreatedAfterTheProcessDiedClosesInsteadOfCrashing() {
        // A new process has none of the static chart data that the search screen hands on.
        TuguiAutoDetailActivity.setProvider(null);
        TuguiAutoDetailActivity.setLotteryList(null);
        // setup with an empty Bundle creates the screen as if it were restored from saved state.
        TuguiAutoDetailActivity detail = Robolectric.buildActivity(TuguiAutoDetailActivity.class).setup(new Bundle()).get();
        ShadowLooper.idleMainLooper();
        // isFinishing is true once finish was called, so the screen closed itself instead of
        // drawing.
        assertTrue(detail.isFinishing());
    }
}
