/*
 * Covers the paged message-detail screen. It is given a message list and a start index in its
 * intent and must open on that page. A tap on a page's picture starts the full-size image screen,
 * carrying that message. A second test opens one message that has a picture but no text and
 * presses share, passing if nothing throws. Both tests reset the app against a fresh replacement
 * server and stop it afterwards.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.PaperLotteryMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PaperLotteryMSGContentActivityTest {

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void pagerOpensOnTheTappedMessageAndItsImageOpensFullSize() {
        PaperMsgMainActivityTest.freshAppAgainstServer();
        ArrayList<PaperLotteryMsg> msgs = new ArrayList<>();
        // Two strip messages that differ only by serial, so page 1 holds the second serial's title
        // and pictures.
        for (String serial : new String[]{"26149", "26148"}) {
            PaperLotteryMsg msg = new PaperLotteryMsg();
            msg.setTitle("第" + serial + "期长条");
            msg.setText(serial + "期参考");
            msg.setSource(2);
            msg.setPicName("upload/paper/" + serial + "_2.png");
            msg.setPicNameCompress("upload/paper/" + serial + "_2_s.png");
            msg.setCreated("1797120000000");
            msg.setColumnist("老周说号");
            msgs.add(msg);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperLotteryMSGContentActivity.class)
                .putParcelableArrayListExtra(PaperLotteryMSGContentActivity.EXTRA_PAPER_MSG_LIST, msgs)
                .putExtra(PaperLotteryMSGContentActivity.EXTRA_IMAGE, 1);
        PaperLotteryMSGContentActivity activity = Robolectric.buildActivity(PaperLotteryMSGContentActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // The page is found by a view id equal to its position, so each page must carry its index
        // as its id.
        android.view.View page = pager.findViewById(1);
        assertEquals("第26148期长条", ((TextView) page.findViewById(R.id.paper_msg_title)).getText().toString());

        page.findViewById(R.id.lottery_msg_item_pic).performClick();
        // Robolectric records the intent without starting it. Its target and the full-size picture
        // path, not the compressed one, are checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("upload/paper/26148_2.png",
                ((PaperLotteryMsg) started.getParcelableExtra(ImageDetailActivity2.EXTRA_PAPER_MSG)).getPicName());
    }

    /** A newspaper message without text is shared by its picture's link, as a short text would be. */
    @Test
    public void aMessageWithoutTextCanBeShared() {
        PaperMsgMainActivityTest.freshAppAgainstServer();
        PaperLotteryMsg msg = new PaperLotteryMsg();
        msg.setTitle("第26149期报纸");
        // A source-1 message with no text set is the case under test.
        msg.setSource(1);
        msg.setPicName("upload/paper/26149_1.png");
        msg.setPicNameCompress("upload/paper/26149_1_s.png");
        msg.setCreated("1797120000000");
        ArrayList<PaperLotteryMsg> msgs = new ArrayList<>();
        msgs.add(msg);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperLotteryMSGContentActivity.class)
                .putParcelableArrayListExtra(PaperLotteryMSGContentActivity.EXTRA_PAPER_MSG_LIST, msgs);
        PaperLotteryMSGContentActivity activity = Robolectric.buildActivity(PaperLotteryMSGContentActivity.class, intent).setup().get();
        // No assertion follows: the test passes as long as sharing a message without text does not
        // throw.
        activity.findViewById(R.id.actionbar_share_bt).performClick();
    }
}
