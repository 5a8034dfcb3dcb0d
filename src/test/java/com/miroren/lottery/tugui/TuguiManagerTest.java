package com.miroren.lottery.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.bean.Lotterynumbers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TuguiManagerTest {

    private static List<Lotterynumbers> rows(String... draws) {
        List<Lotterynumbers> list = new ArrayList<Lotterynumbers>();
        for (int i = 0; i < draws.length; i++) {
            list.add(new Lotterynumbers(1, String.valueOf(2026001 + i), new Date(), draws[i].split(","), "", ""));
        }
        return list;
    }

    @Test
    public void keepsOnlyGroupsWhoseTailsAlsoAgreeInThePastWindow() {
        LingLingApplication.getInstance().getSharedPrefs().edit().putInt("tugui_offset", 0).commit();
        // Two draws per window, no gap, single-digit combos, one past window to check.
        // Newest window: draws 2 (0,0,0,0) and 3 (0,5,5,5): every "head ~ S" and "F+head ~ S" holds for
        // the first position (all sums end in 0). Past window: draws 0 (1,2,3,4) and 1 (1,...):
        // head ~ S holds only for S=0 (1 ~ 1); F+head ~ S only for (F,S) = (0,1), (1,2), (2,3).
        TuguiManager manager = new TuguiManager();
        manager.generate(rows("1,2,3,4", "1,6,7,8", "0,0,0,0", "0,5,5,5", "9,9,9,9"), 2, 0, 2, 2, 2);

        NumberGroup first = manager.pickGroup(0, 2, 0);
        assertEquals(Arrays.asList(0, 4), first.get(0).getNumbers());
        assertEquals(Arrays.asList(1), first.get(1).getNumbers());
        NumberGroup second = manager.pickGroup(0, 2, 1);
        assertEquals(Arrays.asList(1, 4), second.get(0).getNumbers());
        assertEquals(Arrays.asList(2), second.get(1).getNumbers());
        // The rotation wraps over the three two-index groups.
        assertEquals(first, manager.pickGroup(0, 2, 3));
        assertNull(new TuguiManager().pickGroup(0, 2, 0));
    }
}
