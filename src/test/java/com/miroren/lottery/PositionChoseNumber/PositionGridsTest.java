/*
 * Checks the pair and triple position pickers directly, without Android, on RuleCondition lists.
 * The boolean passed to apply or compute selects the join: false keeps what every rule marks, true
 * what any rule marks. Counts are of pairs or triples, not of four-digit numbers.
 */
package com.miroren.lottery.PositionChoseNumber;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PositionGridsTest {

    private static RuleCondition rule(int type, int position, int... digits) {
        RuleCondition r = new RuleCondition();
        r.setType(type);
        r.setPosition(position);
        r.setDigits(digits);
        return r;
    }

    @Test
    public void pairGridsJoinWithAndAndOr() {
        List<RuleCondition> list = new ArrayList<RuleCondition>();
        list.add(rule(0, 0, 3)); // first digit 3 in all six pair types
        list.add(rule(1, 1, 7)); // ABXX: second digit 7
        ResultBuilder and = new PairPositionPicker(list);
        and.apply(false);
        // Only pair 37 satisfies both rules, and describe renders it as "37XX" followed by two
        // spaces and a newline.
        assertEquals(1, and.countSelected());
        assertEquals("37XX  \n", and.describe());
        ResultBuilder or = new PairPositionPicker(list);
        or.apply(true);
        // Rule 0 marks the 10 pairs starting with 3 in each of six pair types, 60 in all. Rule 1
        // adds the 10 ABXX pairs with 7 second, one of which, 37, is already counted: 69.
        assertEquals(60 + 10 - 1, or.countSelected());
    }

    @Test
    public void tripleGridsJoinWithAndAndOr() {
        List<RuleCondition> list = new ArrayList<RuleCondition>();
        list.add(rule(1, 0, 3)); // ABCX: A = 3
        list.add(rule(1, 1, 4)); // ABCX: B = 4
        PositionChoiceGrid grid = new SinglePositionFiller(list);
        grid.compute(false);
        // A = 3 and B = 4 leave C free, so 10 triples. The union is 100 + 100 - 10 = 190.
        assertEquals(10, grid.count());
        grid.compute(true);
        assertEquals(190, grid.count());
    }
}
