/*
 * Writes rows straight into the helper's database, then reads them back through
 * PaperLotteryMsgDao.listMessages for one request tag. Three rows go into the per-columnist table,
 * and the newest two also go into the main table under another tag. The read must return only
 * those two, newest first.
 */
package com.miroren.lottery.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.miroren.lottery.common.bean.PaperLotteryMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaperLotteryMsgDaoTest {

    @Test
    public void columnistCacheKeepsWhatTheNewest400PapersHold() {
        SQLiteDatabase db = new PaperLotteryMsgDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 0; i < 3; i++) {
            ContentValues v = new ContentValues();
            v.put(PaperLotteryMsgContract.COL_TITLE, "t" + i);
            // Created values are a base plus i as strings, so later inserts are newer.
            v.put(PaperLotteryMsgContract.COL_CREATED, String.valueOf(1700000000000L + i));
            v.put(PaperLotteryMsgContract.COL_REQUEST_TAG, "老王");
            db.insert(PaperLotteryMsgContract.TABLE_FOR_COL, null, v);
            // Row 0 goes only into the columnist table. Rows 1 and 2 are also inserted into the
            // main table, reusing the same ContentValues after its tag is changed.
            if (i > 0) {
                v.put(PaperLotteryMsgContract.COL_REQUEST_TAG, "requsttag_all");
                db.insert(PaperLotteryMsgContract.TABLE, null, v);
            }
        }
        db.close();

        List<PaperLotteryMsg> kept = PaperLotteryMsgDao.getInstance(RuntimeEnvironment.getApplication())
                .listMessages(0, 500, 0, "老王");
        // Row 0 is not returned because the main table lacks it.
        assertEquals(2, kept.size());
        assertEquals("1700000000002", kept.get(0).getCreated());
        assertEquals("1700000000001", kept.get(1).getCreated());
    }
}
