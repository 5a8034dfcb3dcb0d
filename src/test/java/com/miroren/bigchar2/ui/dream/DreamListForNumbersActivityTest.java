/*
 * Robolectric tests of the draw history list with dreams. Draws are written straight into the
 * lottery numbers database, and the activity is started and polled until its list has an adapter.
 * The adapter then builds rows directly for the positions under test, and each test reads the
 * firstdream text of those rows.
 */
package com.miroren.bigchar2.ui.dream;

import com.miroren.lottery.common.bean.Lotterynumbers;
import android.view.View;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DreamListForNumbersActivityTest {

    /** A stored qxc draw whose head is 3506 shows the bundled dream with that number head beside it. */
    @Test
    public void drawHistoryShowsTheDreamOfEachDrawHead() throws Exception {
        // Both singletons outlive a test: drop the ones an earlier test opened on its own database.
        ReflectionHelpers.setStaticField(LotteryNumbersDao.class, "instance", null);
        ReflectionHelpers.setStaticField(LotteryInfoFacadeImpl.class, "instance", null);
        // Stored after the singletons are reset, so the fresh DAO writes to the database the
        // activity's facade reads.
        LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication()).replaceNumber(1, "2026101", "3,5,0,6,9,9,9", "2026-01-01", "");

        DreamListForNumbersActivity activity = Robolectric.buildActivity(DreamListForNumbersActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        // Drains the main looper every 20 ms for up to 5 s until the list has an adapter; if it
        // never gets one, the next use of the adapter throws.
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Positions in list.getAdapter() count header views first, so the header count is the
        // first data row, where the single stored draw is expected.
        int row = list.getHeaderViewsCount();
        // getView with no convertView builds a fresh row outside any layout pass.
        TextView dream = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.firstdream);
        assertEquals("梦见水", dream.getText().toString());
    }

    /** A reused row of a draw whose head has no dream drops the dream of the row it showed before. */
    @Test
    public void aReusedRowOfADrawWithoutADreamShowsNoOldDream() throws Exception {
        ReflectionHelpers.setStaticField(LotteryNumbersDao.class, "instance", null);
        ReflectionHelpers.setStaticField(LotteryInfoFacadeImpl.class, "instance", null);
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        dao.replaceNumber(1, "2026101", "3,5,0,6,9,9,9", "2026-01-01", "");
        dao.replaceNumber(1, "2026102", "9,9,9,9,1,2,3", "2026-01-03", "");

        DreamListForNumbersActivity activity = Robolectric.buildActivity(DreamListForNumbersActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        int withDream = -1, without = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Header positions may hold other items, so only Lotterynumbers rows are matched by
            // issue; an issue that is not found leaves its index at -1.
            String issue = item instanceof Lotterynumbers ? ((Lotterynumbers) item).getIssue() : null;
            if ("2026101".equals(issue)) withDream = i;
            if ("2026102".equals(issue)) without = i;
        }
        View row = list.getAdapter().getView(withDream, null, list);
        assertEquals("梦见水", ((TextView) row.findViewById(R.id.firstdream)).getText().toString());
        // Passes the row built for 2026101 back as convertView, as a ListView recycles rows, so a
        // dream text not cleared for 2026102 would still read 梦见水.
        row = list.getAdapter().getView(without, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.firstdream)).getText().toString());
    }
}
