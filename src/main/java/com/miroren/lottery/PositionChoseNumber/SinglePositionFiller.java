/*
 * Marks cells of three-digit boolean grids on a PositionChoiceGrid target for every triple in
 * which one chosen place holds one of the rule's digits. The rule's type picks the grid: 1 is
 * xAtEnd, 2 is xInMiddle, 3 is xAtStart, 4 is xAll, 0 is all four, and any other type is none. The
 * rule's position picks the place: 0 is the first index, 1 the second, 2 the third, and any other
 * position marks nothing. Cells are only set to true, so several rules add up to the union of
 * their cells.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

/**
 * 根据定位选号规则计算生成位置选号。
 */
public class SinglePositionFiller extends PositionChoiceGrid {
    public SinglePositionFiller(List<RuleCondition> rules) {
        super(rules);
    }

    /**
     * Each digit d sets the 100 cells xAll[d][j][k] for j and k in 0..9. Digits {3,7} set 200
     * cells, a repeated digit sets the same cells again, and an empty list sets none. Every digit
     * must lie in 0..9.
     */
    private void fillDByFirst(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAll[index][j][k] = true;
                }
            }
        }
    }

    /**
     * Fixes the second index instead: digit d sets every xAll[j][d][k].
     */
    private void fillDBySecond(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAll[j][index][k] = true;
                }
            }
        }
    }

    /**
     * Fixes the third index: digit d sets every xAll[j][k][d].
     */
    private void fillDByThird(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAll[j][k][index] = true;
                }
            }
        }
    }

    /**
     * Routes by position to the first-, second- or third-index filler for xAtEnd. Any other
     * position writes nothing.
     */
    private void fillAFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillAByFirst(rule, target);
                break;
            case 1:
                fillABySecond(rule, target);
                break;
            case 2:
                fillAByThird(rule, target);
        }
    }

    /**
     * Marks slices the same way as fillDByFirst but on xAtEnd: digit d sets xAtEnd[d][j][k] for
     * every j and k.
     */
    private void fillAByFirst(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAtEnd[index][j][k] = true;
                }
            }
        }
    }

    /**
     * Sets xAtEnd[j][d][k] for each listed digit d, so the middle index is the fixed one.
     */
    private void fillABySecond(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAtEnd[j][index][k] = true;
                }
            }
        }
    }

    /**
     * Sets xAtEnd[j][k][d] for each listed digit d, so the last index is the fixed one.
     */
    private void fillAByThird(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAtEnd[j][k][index] = true;
                }
            }
        }
    }

    /**
     * Routes by position the same way as fillAFromType, but for xInMiddle.
     */
    private void fillBFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillBByFirst(rule, target);
                break;
            case 1:
                fillBBySecond(rule, target);
                break;
            case 2:
                fillBByThird(rule, target);
        }
    }

    /**
     * Sets xInMiddle[d][j][k] for each listed digit d across all j and k.
     */
    private void fillBByFirst(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xInMiddle[index][j][k] = true;
                }
            }
        }
    }

    /**
     * Sets xInMiddle[j][d][k] for each listed digit d.
     */
    private void fillBBySecond(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xInMiddle[j][index][k] = true;
                }
            }
        }
    }

    /**
     * Sets xInMiddle[j][k][d] for each listed digit d.
     */
    private void fillBByThird(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xInMiddle[j][k][index] = true;
                }
            }
        }
    }

    /**
     * Routes by position for xAtStart; positions outside 0..2 write nothing.
     */
    private void fillCFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillCByFirst(rule, target);
                break;
            case 1:
                fillCBySecond(rule, target);
                break;
            case 2:
                fillCByThird(rule, target);
        }
    }

    /**
     * Sets xAtStart[d][j][k] for each listed digit d.
     */
    private void fillCByFirst(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAtStart[index][j][k] = true;
                }
            }
        }
    }

    /**
     * Sets xAtStart[j][d][k] for each listed digit d.
     */
    private void fillCBySecond(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAtStart[j][index][k] = true;
                }
            }
        }
    }

    /**
     * Sets xAtStart[j][k][d] for each listed digit d.
     */
    private void fillCByThird(RuleCondition rule, PositionChoiceGrid target) {
        for (int n = 0; n < rule.getDigits().length; n++) {
            int index = rule.getDigits()[n];
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    target.xAtStart[j][k][index] = true;
                }
            }
        }
    }

    /**
     * Routes by position for xAll; only types 0 and 4 reach it.
     */
    private void fillDFromType(RuleCondition rule, PositionChoiceGrid target) {
        switch (rule.getPosition()) {
            case 0:
                fillDByFirst(rule, target);
                break;
            case 1:
                fillDBySecond(rule, target);
                break;
            case 2:
                fillDByThird(rule, target);
        }
    }

    @Override
    protected void applyRule(RuleCondition rule, PositionChoiceGrid target) {
        // Type 0 runs all four grid routers with the same position. For example, digits {5} at
        // position 0 set the 100 cells with first index 5 in each of xAtEnd, xInMiddle, xAtStart
        // and xAll.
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
