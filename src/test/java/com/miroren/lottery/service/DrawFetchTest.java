/*
 * Checks that the draw fetch first returns and stores the whole served table, then, after one draw
 * is added on the server, returns only that newer draw. The server's settings are copied into the
 * app's default preferences before the facade and DAO are used. Storing runs on a thread of the
 * facade's own, so awaitStored polls the DAO until the expected row count is reached.
 */
package com.miroren.lottery.service;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.database.LotteryNumbersDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.ReplacementServer;

/** The draw table's fetch (LotteryInfoFacadeImpl.fetchNumbers) against the replacement server, reached through
 *  the app's own server settings. */
@RunWith(RobolectricTestRunner.class)
public class DrawFetchTest {

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or threw, so the server is stopped even when an
        // assertion fails.
        ReplacementServer.stop();
    }

    @Test
    public void fetchStoresServedDrawsThenAsksOnlyForNewerOnes() throws Exception {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Copies every key and value of the server's settings into the default preferences; commit
        // writes them synchronously, so the facade sees them on its first call.
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) edit.putString(e.getKey(), e.getValue());
        edit.commit();
        LotteryInfoFacadeImpl facade = LotteryInfoFacadeImpl.getInstance();
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());

        List<Lotterynumbers> first = facade.fetchNumbers(1, null);
        assertEquals(40, first.size());
        // Index 39 is the last of the 40 rows, so the newest issue comes last in the returned
        // list.
        assertEquals("26149", first.get(39).getIssue());
        // The returned list can arrive before the rows are stored, so the stored count is awaited
        // before the last serial is read.
        awaitStored(dao, 40);
        assertEquals("26149", dao.getLastSerial(1));

        ReplacementServer.platform().addDraw(1, "26150", "2026-12-15", "3,1,4,1,5,9,2", "2647");
        // The second fetch returns only the one draw added above, not the 40 already stored.
        List<Lotterynumbers> second = facade.fetchNumbers(1, null);
        assertEquals(1, second.size());
        awaitStored(dao, 41);
        assertEquals("26150", dao.getLastSerial(1));
    }

    /** The facade stores what it fetched on a thread of its own. */
    private static void awaitStored(LotteryNumbersDao dao, int count) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds, until lottery 1 holds count
        // rows, reading at most 100 rows per check; the assertion after the loop fails if the wait
        // ran out.
        for (int i = 0; i < 100 && dao.listByLottery(1, 0, 100).size() < count; i++) Thread.sleep(50);
        assertEquals(count, dao.listByLottery(1, 0, 100).size());
    }
}
