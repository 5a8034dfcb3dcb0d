/*
 * Robolectric tests of the dream book search. search fills the input, presses a button on
 * DreamClassicActivity, waits for the activity it starts and builds a searchresultActivity from
 * that exact intent. Results come in pages of 50, so page counts and page sizes follow from the
 * number of matches. The last test sends late messages to the search fragment's handler after its
 * activity is destroyed.
 */
package com.miroren.bigchar2.ui.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.miroren.bigchar2.ui.paperLotteryMsg.PaperMsgMainActivityTest.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DreamSearchTest {

    /** The bundled dream book holds 130 dreams that all contain "梦见"; 68 have a 1 in a number head. */
    @Test
    public void wordAndNumberSearchListMatchingDreamsInPagesOf50() {
        searchresultActivity words = search(R.id.dream_confirm_button, "梦见");
        assertEquals("/3", text(words, R.id.pagecount_tv));
        // 130 matches give pages of 50, 50 and 30, hence the count /3 and a last page of 30.
        assertEquals(50, list(words).getCount());
        words.findViewById(R.id.nextpage_layout).performClick();
        waitFor(() -> "2".equals(text(words, R.id.pagenumm_tv)) && list(words).getCount() == 50);
        words.findViewById(R.id.nextpage_layout).performClick();
        waitFor(() -> list(words).getCount() == 30);
        assertTrue(((ContactInfo) list(words).getItemAtPosition(0)).getRemark().contains("梦见"));

        searchresultActivity numbers = search(R.id.dream_confirm_button, "1");
        // 68 matches give two pages, 50 and then 18.
        assertEquals("/2", text(numbers, R.id.pagecount_tv));
        numbers.findViewById(R.id.nextpage_layout).performClick();
        waitFor(() -> list(numbers).getCount() == 18);
        ContactInfo dream = (ContactInfo) list(numbers).getItemAtPosition(0);
        // The first four characters of the name and of the code, taken together, must contain the
        // searched digit.
        assertTrue((dream.getName().substring(0, 4) + dream.getCode().substring(0, 4)).contains("1"));
    }

    /** The two list modes page through the whole book instead of searching for the mode's name. */
    @Test
    public void listModePagesThroughAllDreams() {
        // No input is set, and the list button pages through all 130 dreams, again in three pages.
        searchresultActivity all = search(R.id.keyword_dreamsearch, null);
        assertEquals("/3", text(all, R.id.pagecount_tv));
        all.findViewById(R.id.nextpage_layout).performClick();
        waitFor(() -> "2".equals(text(all, R.id.pagenumm_tv)) && list(all).getCount() == 50);
    }

    /** A search answer that arrives after the user left the dream book opens nothing and does not crash. */
    @Test
    public void anAnswerAfterLeavingIsDropped() {
        ActivityController<DreamClassicActivity> classic = Robolectric.buildActivity(DreamClassicActivity.class).setup();
        DreamSearchFragment search = (DreamSearchFragment) classic.get().getSupportFragmentManager().findFragmentById(R.id.container);
        while (shadowOf(classic.get()).getNextStartedActivity() != null) ;
        // The loop above drains the starts made during setup, since each read removes one, so the
        // final assertNull only sees starts caused by the late messages.
        classic.pause().stop().destroy();
        // Posts a results message and a not-found message straight to the fragment's handler after
        // destroy, as a late search answer would arrive.
        search.messageHandler.obtainMessage(DreamSearchFragment.MSG_SHOW_RESULTS, "梦:梦见").sendToTarget();
        search.messageHandler.sendEmptyMessage(DreamSearchFragment.MSG_NOT_FOUND);
        // Idle runs both messages, so a crash in their handling fails the test before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(classic.get()).getNextStartedActivity());
    }

    private searchresultActivity search(int button, String keyword) {
        DreamClassicActivity classic = Robolectric.buildActivity(DreamClassicActivity.class).setup().get();
        if (keyword != null) {
            ((EditText) classic.findViewById(R.id.dream_input)).setText(keyword);
        }
        classic.findViewById(button).performClick();
        // A one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(classic).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(searchresultActivity.class, started[0]).setup().get();
    }

    private static ListView list(searchresultActivity a) {
        return (ListView) a.findViewById(R.id.contentlistView);
    }

    private static String text(searchresultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
