/*
 * Runs the four-digit number generators directly, without Android, on rule lists built by the two
 * helpers. Each case calls setMatchAll before reading results. In these cases false yields the
 * numbers every rule marks and true those any rule marks, out of the 10000 values 0000 to 9999.
 */
package com.miroren.lottery.AdChoseNumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NumberGeneratorTest {

    /**
     * What type and digits mean depends on the generator the rule is given to; digits is the
     * varargs array as passed.
     */
    private static LotteryRule rule(int type, int... digits) {
        LotteryRule r = new LotteryRule();
        r.setType(type);
        r.setDigits(digits);
        return r;
    }

    private static List<LotteryRule> rules(LotteryRule... rs) {
        List<LotteryRule> list = new ArrayList<LotteryRule>();
        for (LotteryRule r : rs) {
            list.add(r);
        }
        return list;
    }

    @Test
    public void onePositionFixedGivesAThousandNumbers() {
        NumberGenerator g = new SingleDigitRule(rules(rule(0, 5)));
        g.setMatchAll(false);
        // One fixed position leaves three free digits, 10 × 10 × 10 = 1000. The text lists numbers
        // in ascending order, separated by two spaces.
        assertEquals(1000, g.getResultCount());
        assertTrue(g.getResultText().startsWith("5000  5001  "));
    }

    @Test
    public void twoPositionsJoinedWithAndAndWithOr() {
        List<LotteryRule> list = rules(rule(0, 5), rule(3, 1));
        NumberGenerator and = new SingleDigitRule(list);
        and.setMatchAll(false);
        assertEquals(100, and.getResultCount());
        NumberGenerator or = new SingleDigitRule(list);
        or.setMatchAll(true);
        // Union: 1000 numbers starting with 5 plus 1000 ending with 1, minus the 100 counted
        // twice, gives 1900.
        assertEquals(1900, or.getResultCount());
    }

    @Test
    public void sameTypeRulesAreMergedBeforeMarking() {
        // Both rules share type 1. Digits from {1,3} and from {2,4} can never both hold, giving 0,
        // while the second pair of sets covers all ten digits, so its union is every number.
        NumberGenerator none = new SingleDigitRule(rules(rule(1, 1, 3), rule(1, 2, 4)));
        none.setMatchAll(false);
        assertEquals(0, none.getResultCount());
        NumberGenerator all = new SingleDigitRule(rules(rule(1, 0, 1, 2, 3, 4), rule(1, 5, 6, 7, 8, 9)));
        all.setMatchAll(true);
        assertEquals(10000, all.getResultCount());
    }

    @Test
    public void otherRuleKindsMarkTheirNumbers() {
        // AB arranged from {1,2}: 12xx and 21xx
        NumberGenerator combo = new CombinationRule(rules(rule(5, 1, 2)));
        combo.setMatchAll(false);
        // Two orders of the fixed pair times 100 values of the free last two digits: 200.
        assertEquals(200, combo.getResultCount());
        // |A-B| = 0: ten equal pairs
        NumberGenerator diff = new AbsDiffRuleBuilder(rules(rule(0, 0)));
        diff.setMatchAll(false);
        // Ten equal A,B pairs times 100 free C,D values: 1000.
        assertEquals(1000, diff.getResultCount());
        // no 1 anywhere in ABCD
        NumberGenerator count = new RuleBuilder(rules(rule(0, 1, 0)));
        count.setMatchAll(false);
        // With 1 excluded, each of the four positions has nine choices: 6561.
        assertEquals(9 * 9 * 9 * 9, count.getResultCount());
    }
}
