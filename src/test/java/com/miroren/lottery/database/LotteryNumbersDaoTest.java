/*
 * Exercises the LotteryNumbersDao singleton on the app's database, clearing it with deleteAll at
 * the start of each case. Draws are stored out of issue order and for two lotteries, to check that
 * reads filter by lottery and come back in ascending issue order. The second case stores one draw
 * whose code has a non-numeric part.
 */
package com.miroren.lottery.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.miroren.lottery.common.bean.Lotterynumbers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LotteryNumbersDaoTest {

    @Test
    public void storedDrawsComeBackAscendingPerLottery() {
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        dao.deleteAll();
        dao.replaceNumber(1, "2026101", "1,2,3", "2026-01-01", "");
        // The middle issue is stored last, so ascending order on read cannot come from insertion
        // order.
        dao.replaceNumber(1, "2026103", "7,8,9", "2026-01-03", "");
        dao.replaceNumber(1, "2026102", "4,5,6", "2026-01-02", "");
        dao.replaceNumber(2, "2026200", "0,0,0", "2026-01-01", "");

        assertEquals("2026103", dao.getLastSerial(1));
        // Offset 0 with a limit of 2 yields the two newest issues, listed oldest first.
        List<Lotterynumbers> page = dao.listByLottery(1, 0, 2);
        assertEquals(2, page.size());
        assertEquals("2026102", page.get(0).getIssue());
        assertEquals("2026103", page.get(1).getIssue());
        // Only issues after the given one are returned: just the newest.
        assertEquals(1, dao.listAfterSerial(1, "2026102").size());
    }

    @Test
    public void aDrawWithANonNumericCodePartDoesNotCutTheListShort() {
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        dao.deleteAll();
        dao.replaceNumber(1, "2026101", "1,2,3,4,5,6,7", "2026-01-01", "");
        dao.replaceNumber(1, "2026102", "1,x,3,4,5,6,7", "2026-01-02", "");
        dao.replaceNumber(1, "2026103", "7,8,9,0,1,2,3", "2026-01-03", "");

        // The unparsable middle code yields empty prize info instead of stopping the read, and the
        // last draw still comes back with its own prize info.
        List<Lotterynumbers> page = dao.listByLottery(1, 0, 10);
        assertEquals(3, page.size());
        assertEquals("", page.get(1).getPrizeInfo());
        assertEquals("2026103", page.get(2).getIssue());
        assertEquals("24", page.get(2).getPrizeInfo());
    }
}
