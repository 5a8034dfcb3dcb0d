/*
 * Marks cells of a PositionChoiceGrid target whose digits add up to one of the sums listed in a
 * rule. Every filler first turns the rule's digit list into an enabled table indexed by sum. It
 * then walks digits 0..9 for each place and sets a cell to true when the chosen sum is enabled.
 * The rule's type picks the grid (1 xAtEnd, 2 xInMiddle, 3 xAtStart, 4 xAll, 0 all four, any other
 * type none). The rule's position picks which places are summed (0 all three, 1 first and second,
 * 2 first and third, 3 second and third, any other position none). Cells are only ever set, never
 * cleared.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

/**
 * 根据和值规则计算生成位置选号。
 */
public class SumPatternFiller extends PositionChoiceGrid {

    public SumPatternFiller(List<RuleCondition> rules) {
        super(rules);
    }

    private void fillCSumPairAlt(RuleCondition rule, PositionChoiceGrid target) {
        // List entries are sums used as indexes into a 37-slot table, so each must lie in 0..36. A
        // two-place sum a+b is at most 18, so the lookup below stays inside the table, and entries
        // above 18 can never match.
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        // The first and third places carry the sum and the middle place is free.
                        // Sum {5} gives six pairs, (0,5), (1,4) through (5,0), times ten middle
                        // digits, which is 60 cells.
                        target.xAtStart[a][c][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xAtStart[c][a][b], so the second and third places carry the sum and the first place
     * is free.
     */
    private void fillCSumPairSwapped(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAtStart[c][a][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Routes by position for xAll: 0 sums all three places, 1 the first two, 2 the first and
     * third, and 3 the second and third. Any other position writes nothing.
     */
    private void fillDFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillDSumTriple(rule, target);
                return;
            case 1:
                fillDSumPair(rule, target);
                return;
            case 2:
                fillDSumPairAlt(rule, target);
                return;
            case 3:
                fillDSumPairSwapped(rule, target);
                return;
        }
    }

    /**
     * The first two places carry the sum and the third place is free. Sum {0} allows only a=b=0,
     * which gives ten cells.
     */
    private void fillDSumPair(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAll[a][b][c] = true;
                    }
                }
            }
        }
    }

    /**
     * Tests all 1000 triples against the full sum a+b+c, which ranges over 0..27. Sum {1} sets
     * [1][0][0], [0][1][0] and [0][0][1], and sum {27} sets only [9][9][9].
     */
    private void fillDSumTriple(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                for (int c = 0; c < 10; c++) {
                    // a+b+c is at most 27, below the table size of 37, so this lookup stays in
                    // bounds for every triple.
                    if (enabled[a + b + c]) {
                        target.xAll[a][b][c] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xAll[a][c][b], so the first and third places carry the sum.
     */
    private void fillDSumPairAlt(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAll[a][c][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xAll[c][a][b], so the second and third places carry the sum.
     */
    private void fillDSumPairSwapped(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAll[c][a][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Routes by position the same way as fillDFromType, but into xAtEnd.
     */
    private void fillAFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillASumTriple(rule, target);
                return;
            case 1:
                fillASumPair(rule, target);
                return;
            case 2:
                fillASumPairAlt(rule, target);
                return;
            case 3:
                fillASumPairSwapped(rule, target);
                return;
        }
    }

    /**
     * Adds a first-two-places sum into xAtEnd, leaving the third place free.
     */
    private void fillASumPair(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAtEnd[a][b][c] = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a three-place sum into xAtEnd.
     */
    private void fillASumTriple(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                for (int c = 0; c < 10; c++) {
                    if (enabled[a + b + c]) {
                        target.xAtEnd[a][b][c] = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a first-and-third sum into xAtEnd, leaving the middle place free.
     */
    private void fillASumPairAlt(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAtEnd[a][c][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a second-and-third sum into xAtEnd, leaving the first place free.
     */
    private void fillASumPairSwapped(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAtEnd[c][a][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Routes by position into xInMiddle; positions outside 0..3 write nothing.
     */
    private void fillBFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillBSumTriple(rule, target);
                return;
            case 1:
                fillBSumPair(rule, target);
                return;
            case 2:
                fillBSumPairAlt(rule, target);
                return;
            case 3:
                fillBSumPairSwapped(rule, target);
                return;
        }
    }

    /**
     * Adds a first-two-places sum into xInMiddle.
     */
    private void fillBSumPair(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xInMiddle[a][b][c] = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a three-place sum into xInMiddle.
     */
    private void fillBSumTriple(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                for (int c = 0; c < 10; c++) {
                    if (enabled[a + b + c]) {
                        target.xInMiddle[a][b][c] = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a first-and-third sum into xInMiddle.
     */
    private void fillBSumPairAlt(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xInMiddle[a][c][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a second-and-third sum into xInMiddle.
     */
    private void fillBSumPairSwapped(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xInMiddle[c][a][b] = true;
                    }
                }
            }
        }
    }

    /**
     * Routes by position into xAtStart, using the two xAtStart pair fillers defined earlier for
     * positions 2 and 3.
     */
    private void fillCFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillCSumTriple(rule, target);
                return;
            case 1:
                fillCSumPair(rule, target);
                return;
            case 2:
                fillCSumPairAlt(rule, target);
                return;
            case 3:
                fillCSumPairSwapped(rule, target);
                return;
        }
    }

    /**
     * Adds a first-two-places sum into xAtStart.
     */
    private void fillCSumPair(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                if (enabled[a + b]) {
                    for (int c = 0; c < 10; c++) {
                        target.xAtStart[a][b][c] = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a three-place sum into xAtStart.
     */
    private void fillCSumTriple(RuleCondition rule, PositionChoiceGrid target) {
        boolean[] enabled = new boolean[37];
        for (int i = 0; i < rule.getDigits().length; i++) {
            enabled[rule.getDigits()[i]] = true;
        }
        for (int a = 0; a < 10; a++) {
            for (int b = 0; b < 10; b++) {
                for (int c = 0; c < 10; c++) {
                    if (enabled[a + b + c]) {
                        target.xAtStart[a][b][c] = true;
                    }
                }
            }
        }
    }

    @Override
    protected void applyRule(RuleCondition rule, PositionChoiceGrid target) {
        // Type 0 applies the same sums and position to all four grids. Types 1 to 4 each touch one
        // grid, and other types do nothing.
        switch (rule.getType()) {
            case 0:
                fillAFromType(rule, target);
                fillBFromType(rule, target);
                fillCFromType(rule, target);
                fillDFromType(rule, target);
                return;
            case 1:
                fillAFromType(rule, target);
                return;
            case 2:
                fillBFromType(rule, target);
                return;
            case 3:
                fillCFromType(rule, target);
                return;
            case 4:
                fillDFromType(rule, target);
                return;
            default:
                return;
        }
    }

}
