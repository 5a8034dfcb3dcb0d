/*
 * Opens the message list filtered to one columnist against a fresh replacement server. It checks
 * that the list fills with seven messages, every one of them from that columnist. The columnist
 * goes in through the intent extra the screen reads, and the test polls until the adapter holds
 * messages before asserting.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import static com.miroren.bigchar2.ui.paperLotteryMsg.PaperMsgMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.adapter.PaperLotteryMsgAdapter;
import com.miroren.lottery.common.bean.PaperLotteryMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PaperLotterMsgActivityTest {

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void columnistListShowsOnlyThatColumnistsMessages() {
        PaperMsgMainActivityTest.freshAppAgainstServer();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperLotterMsgActivity.class)
                .putExtra("msgshowcolumnist", "老周说号");
        PaperLotterMsgActivity activity = Robolectric.buildActivity(PaperLotterMsgActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.papermsg_list);
        // Messages arrive asynchronously. waitFor idles the main looper until the adapter holds at
        // least one.
        waitFor(() -> !((PaperLotteryMsgAdapter) list.getAdapter()).getMessages().isEmpty());

        List<PaperLotteryMsg> shown = ((PaperLotteryMsgAdapter) list.getAdapter()).getMessages();
        // Seven is the number of this columnist's messages the replacement server holds; every
        // message is also checked for the columnist, so messages from others would fail.
        assertEquals(7, shown.size());
        for (PaperLotteryMsg msg : shown) {
            assertEquals("老周说号", msg.getColumnist());
        }
    }
}
