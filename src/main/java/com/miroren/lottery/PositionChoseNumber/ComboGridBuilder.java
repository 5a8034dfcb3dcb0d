/*
 * Fills the six two-position pair tables of a ResultBuilder from one rule. applyRule picks, by the
 * rule's type, which tables to touch. Each markPairs helper sets to true the cell for every
 * ordered pair of the rule's digits taken from two different array entries. Helpers act only when
 * the rule's position is 0 and never clear a cell, so repeated calls on one filler only add marks
 * and their order cannot change the result.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class ComboGridBuilder extends ResultBuilder {

    public ComboGridBuilder(List<RuleCondition> rules) {
        super(rules);
    }

    // Each markPairs method marks every ordered pair of two different entries of the rule's digits.
    private void markPairsA(RuleCondition rule, ResultBuilder filler) {
        // getDigits() must not be null, since its length is read at once. Each digit value is used
        // directly as a table index. For digits {1,4,7} this sets [1][4], [1][7], [4][1], [4][7],
        // [7][1] and [7][4], but never [1][1]. A digit listed twice, as in {3,3}, still marks
        // [3][3], because the two entries have different indexes.
        if (rule.getPosition() == 0) {
            boolean[] isSet = new boolean[rule.getDigits().length];
            int[] digits = rule.getDigits();
            int start1;

            for (start1 = 0; start1 < digits.length; start1++) {
                // Flagging start1 makes the inner loop skip only the current entry.
                isSet[start1] = true;
                for (int i = 0; i < digits.length; i++) {
                    if (isSet[i] == false) {
                        filler.firstSecond[digits[start1]][digits[i]] = true;

                    }
                }
                // Without this reset, later outer passes would also skip every earlier entry and
                // lose pairs such as [7][1].
                isSet[start1] = false;
            }
        }
    }

    private void markPairsB(RuleCondition rule, ResultBuilder filler) {
        // Same walk as markPairsA, but writing into firstThird.
        if (rule.getPosition() == 0) {
            boolean[] isSet = new boolean[rule.getDigits().length];
            int[] digits = rule.getDigits();
            int start1;

            for (start1 = 0; start1 < digits.length; start1++) {
                isSet[start1] = true;
                for (int i = 0; i < digits.length; i++) {
                    if (isSet[i] == false) {
                        filler.firstThird[digits[start1]][digits[i]] = true;

                    }
                }
                isSet[start1] = false;
            }
        }
    }

    private void markPairsC(RuleCondition rule, ResultBuilder filler) {
        // Same walk as markPairsA, but writing into firstFourth.
        if (rule.getPosition() == 0) {
            boolean[] isSet = new boolean[rule.getDigits().length];
            int[] digits = rule.getDigits();
            int start1;

            for (start1 = 0; start1 < digits.length; start1++) {
                isSet[start1] = true;
                for (int i = 0; i < digits.length; i++) {
                    if (isSet[i] == false) {
                        filler.firstFourth[digits[start1]][digits[i]] = true;

                    }
                }
                isSet[start1] = false;
            }
        }
    }

    private void markPairsF(RuleCondition rule, ResultBuilder filler) {
        // Same walk as markPairsA, but writing into secondThird.
        if (rule.getPosition() == 0) {
            boolean[] isSet = new boolean[rule.getDigits().length];
            int[] digits = rule.getDigits();
            int start1;

            for (start1 = 0; start1 < digits.length; start1++) {
                isSet[start1] = true;
                for (int i = 0; i < digits.length; i++) {
                    if (isSet[i] == false) {
                        filler.secondThird[digits[start1]][digits[i]] = true;

                    }
                }
                isSet[start1] = false;
            }
        }
    }

    private void markPairsD(RuleCondition rule, ResultBuilder filler) {
        // Same walk as markPairsA, but writing into secondFourth.
        if (rule.getPosition() == 0) {
            boolean[] isSet = new boolean[rule.getDigits().length];
            int[] digits = rule.getDigits();
            int start1;

            for (start1 = 0; start1 < digits.length; start1++) {
                isSet[start1] = true;
                for (int i = 0; i < digits.length; i++) {
                    if (isSet[i] == false) {
                        filler.secondFourth[digits[start1]][digits[i]] = true;

                    }
                }
                isSet[start1] = false;
            }
        }
    }

    private void markPairsE(RuleCondition rule, ResultBuilder filler) {
        // Same walk as markPairsA, but writing into thirdFourth.
        if (rule.getPosition() == 0) {
            boolean[] isSet = new boolean[rule.getDigits().length];
            int[] digits = rule.getDigits();
            int start1;

            for (start1 = 0; start1 < digits.length; start1++) {
                isSet[start1] = true;
                for (int i = 0; i < digits.length; i++) {
                    if (isSet[i] == false) {
                        filler.thirdFourth[digits[start1]][digits[i]] = true;

                    }
                }
                isSet[start1] = false;
            }
        }
    }

    @Override
    protected void applyRule(RuleCondition rule, ResultBuilder filler) {
        // Types 1 to 6 select one table each: 1 firstSecond, 2 firstThird, 3 secondThird, 4
        // secondFourth, 5 thirdFourth, 6 firstFourth. The switch has no default, so any other type
        // leaves the filler unchanged.
        switch (rule.getType()) {
            // type 0 applies the rule to every position pair
            case 0:
                // The call order here does not matter, since each helper writes its own table and
                // only ever sets cells to true.
                markPairsA(rule, filler);
                markPairsB(rule, filler);
                markPairsF(rule, filler);
                markPairsD(rule, filler);
                markPairsE(rule, filler);
                markPairsC(rule, filler);
                break;

            case 1:
                markPairsA(rule, filler);
                break;
            case 2:
                markPairsB(rule, filler);
                break;
            case 3:
                markPairsF(rule, filler);
                break;
            case 4:
                markPairsD(rule, filler);
                break;
            case 5:
                markPairsE(rule, filler);
                break;
            case 6:
                markPairsC(rule, filler);
                break;
        }

    }
}
