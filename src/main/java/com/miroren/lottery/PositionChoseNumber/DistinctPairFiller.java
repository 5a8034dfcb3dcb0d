/*
 * Fills pair tables on a ResultBuilder target with every ordered pair of two different digits
 * taken from a rule's digit list. applyRule picks the tables from the rule's type: type 0 fills
 * all six, each of types 1 to 6 fills one, and any other type fills none. Every filler acts only
 * when the rule's position is 0, and it only sets cells to true. Repeated rules therefore add
 * pairs and never remove them.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

/**
 * 为规则中两两不相同的数字组合生成可行的选号。
 */
public class DistinctPairFiller extends ResultBuilder {

    public DistinctPairFiller(List<RuleCondition> rules) {
        super(rules);
    }

    /**
     * Sets firstSecond[x][y] for each ordered pair of distinct digits x, y in the list. For digits
     * {1,2,5} that is six cells: (1,2), (1,5), (2,1), (2,5), (5,1) and (5,2). Digits must lie in
     * 0..9 because they index both the used array and the table. An empty list writes nothing.
     */
    private void fillDistinctPairsA(RuleCondition rule, ResultBuilder target) {
        if (rule.getPosition() != 0) return;
        boolean[] used = new boolean[10];
        int[] digits = rule.getDigits();
        // Marking digits[i] as used before the inner loop skips y == x, and it also skips every
        // repeated copy of x. For {3,3,4} the cell (3,3) is never set, while (3,4) and (4,3) are.
        for (int i = 0; i < digits.length; i++) {
            used[digits[i]] = true;
            for (int j = 0; j < digits.length; j++) {
                if (!used[digits[j]]) {
                    target.firstSecond[digits[i]][digits[j]] = true;
                }
            }
            // Clearing the mark leaves used all false for the next x, so each outer step excludes
            // only its own digit.
            used[digits[i]] = false;
        }
    }

    /**
     * Uses the same distinct-pair rule as fillDistinctPairsA but writes into firstThird.
     */
    private void fillDistinctPairsB(RuleCondition rule, ResultBuilder target) {
        if (rule.getPosition() != 0) return;
        boolean[] used = new boolean[10];
        int[] digits = rule.getDigits();
        for (int i = 0; i < digits.length; i++) {
            used[digits[i]] = true;
            for (int j = 0; j < digits.length; j++) {
                if (!used[digits[j]]) {
                    target.firstThird[digits[i]][digits[j]] = true;
                }
            }
            used[digits[i]] = false;
        }
    }

    /**
     * Uses the same distinct-pair rule but writes into firstFourth; only type 0 and type 6 call
     * it.
     */
    private void fillDistinctPairsC(RuleCondition rule, ResultBuilder target) {
        if (rule.getPosition() != 0) return;
        boolean[] used = new boolean[10];
        int[] digits = rule.getDigits();
        for (int i = 0; i < digits.length; i++) {
            used[digits[i]] = true;
            for (int j = 0; j < digits.length; j++) {
                if (!used[digits[j]]) {
                    target.firstFourth[digits[i]][digits[j]] = true;
                }
            }
            used[digits[i]] = false;
        }
    }

    /**
     * Uses the same distinct-pair rule but writes into secondThird; only type 0 and type 3 call
     * it.
     */
    private void fillDistinctPairsF(RuleCondition rule, ResultBuilder target) {
        if (rule.getPosition() != 0) return;
        boolean[] used = new boolean[10];
        int[] digits = rule.getDigits();
        for (int i = 0; i < digits.length; i++) {
            used[digits[i]] = true;
            for (int j = 0; j < digits.length; j++) {
                if (!used[digits[j]]) {
                    target.secondThird[digits[i]][digits[j]] = true;
                }
            }
            used[digits[i]] = false;
        }
    }

    /**
     * Uses the same distinct-pair rule but writes into secondFourth; only type 0 and type 4 call
     * it.
     */
    private void fillDistinctPairsD(RuleCondition rule, ResultBuilder target) {
        if (rule.getPosition() != 0) return;
        boolean[] used = new boolean[10];
        int[] digits = rule.getDigits();
        for (int i = 0; i < digits.length; i++) {
            used[digits[i]] = true;
            for (int j = 0; j < digits.length; j++) {
                if (!used[digits[j]]) {
                    target.secondFourth[digits[i]][digits[j]] = true;
                }
            }
            used[digits[i]] = false;
        }
    }

    /**
     * Uses the same distinct-pair rule but writes into thirdFourth; only type 0 and type 5 call
     * it.
     */
    private void fillDistinctPairsE(RuleCondition rule, ResultBuilder target) {
        if (rule.getPosition() != 0) return;
        boolean[] used = new boolean[10];
        int[] digits = rule.getDigits();
        for (int i = 0; i < digits.length; i++) {
            used[digits[i]] = true;
            for (int j = 0; j < digits.length; j++) {
                if (!used[digits[j]]) {
                    target.thirdFourth[digits[i]][digits[j]] = true;
                }
            }
            used[digits[i]] = false;
        }
    }

    @Override
    protected void applyRule(RuleCondition rule, ResultBuilder target) {
        // For type 0 the order of the six calls has no effect, because each call writes its own
        // table and only sets cells to true. Types 1 to 6 map in turn to firstSecond, firstThird,
        // secondThird, secondFourth, thirdFourth and firstFourth. Other types leave target
        // unchanged.
        switch (rule.getType()) {
            case 0:
                fillDistinctPairsA(rule, target);
                fillDistinctPairsB(rule, target);
                fillDistinctPairsF(rule, target);
                fillDistinctPairsD(rule, target);
                fillDistinctPairsE(rule, target);
                fillDistinctPairsC(rule, target);
                break;
            case 1:
                fillDistinctPairsA(rule, target);
                break;
            case 2:
                fillDistinctPairsB(rule, target);
                break;
            case 3:
                fillDistinctPairsF(rule, target);
                break;
            case 4:
                fillDistinctPairsD(rule, target);
                break;
            case 5:
                fillDistinctPairsE(rule, target);
                break;
            case 6:
                fillDistinctPairsC(rule, target);
                break;
        }
    }

}
