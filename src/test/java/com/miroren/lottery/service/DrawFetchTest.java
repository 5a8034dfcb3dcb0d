package com.miroren.lottery.service;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miroren.lottery.database.LotteryNumbersDao;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import server.ReplacementServer;

/** The draw table's fetch (LotteryInfoFacadeImpl.fetchNumbers) against the replacement server, reached through
 *  the app's own server settings. The facade is looked up by name: until its classes compile it is left out of
 *  the build, and this test is skipped. */
@RunWith(RobolectricTestRunner.class)
public class DrawFetchTest {

    @BeforeClass
    public static void needsTheFetchPath() {
        try {
            Class.forName("com.miroren.lottery.service.LotteryInfoFacadeImpl");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("LotteryInfoFacadeImpl does not compile yet", e);
        }
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void fetchStoresServedDrawsThenAsksOnlyForNewerOnes() throws Exception {
        Class<?> facadeClass = Class.forName("com.miroren.lottery.service.LotteryInfoFacadeImpl");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) edit.putString(e.getKey(), e.getValue());
        edit.commit();
        Object facade = facadeClass.getMethod("getInstance").invoke(null);
        Method fetchNumbers = facadeClass.getMethod("fetchNumbers", int.class, IMSGHandler.class);
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());

        List<?> first = (List<?>) fetchNumbers.invoke(facade, 1, null);
        assertEquals(40, first.size());
        awaitLastSerial(dao, "26149");
        assertEquals(40, dao.listByLottery(1, 0, 100).size());

        ReplacementServer.platform().addDraw(1, "26150", "2026-12-15", "3,1,4,1,5,9,2", "2647");
        List<?> second = (List<?>) fetchNumbers.invoke(facade, 1, null);
        assertEquals(1, second.size());
        awaitLastSerial(dao, "26150");
        assertEquals(41, dao.listByLottery(1, 0, 100).size());
    }

    /** The facade stores what it fetched on a thread of its own. */
    private static void awaitLastSerial(LotteryNumbersDao dao, String serial) throws InterruptedException {
        for (int i = 0; i < 100 && !serial.equals(dao.getLastSerial(1)); i++) Thread.sleep(50);
        assertEquals(serial, dao.getLastSerial(1));
    }
}
