/*
 * Marks cells of the boolean grids held by a PositionChoiceGrid, indexed 0 to 9 on each of three
 * axes, for every digit triple in which two chosen positions differ by one of a rule's digits.
 * applyRule picks the grid from the rule type: 1 is xAtEnd, 2 is xInMiddle, 3 is xAtStart, 4 is
 * xAll, and 0 is all four. The mode methods then pick the compared pair from the rule position: 0
 * is the first and second index, 1 the first and third, 2 the second and third. Cells are only
 * ever set to true, so successive rules accumulate as a union, and the index not compared is
 * filled for all ten values.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class PositionDiffFilter extends PositionChoiceGrid {
    public PositionDiffFilter(List<RuleCondition> ruleList) {
        super(ruleList);
    }

    /**
     * For rule position 0 on xAll, a cell [i][j][k] is set when |j - i| is one of the rule digits,
     * for every k. Example: digits {3} mark the pairs (2,5), (5,2), (0,3) and (6,9), among others,
     * each with all ten values of k.
     */
    private void markDiffD_XY(RuleCondition rule, PositionChoiceGrid grid) {
        // flags[d] is true when d is among the rule digits. Duplicates are harmless, an empty
        // digit array marks nothing, and a digit outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                // |j - i| ranges from 0 to 9, so it always lands inside flags; digit 0 selects the
                // pairs with equal values.
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        // The whole run along the third index is marked, so this rule leaves the
                        // third position unconstrained.
                        grid.xAll[i][j][k] = true;
                    }
                }
            }
        }
    }

    /**
     * Same difference test, but between the first and third index. The loop variable j goes in the
     * third slot and k fills the middle one.
     */
    private void markDiffD_XZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAll[i][k][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Compares the second and third index; k fills the first slot.
     */
    private void markDiffD_YZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAll[k][i][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Routes on rule position. Any value other than 0, 1 or 2 leaves the grid unchanged.
     */
    private void markDiffAMode(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                markDiffA_XY(rule, grid);
                break;
            case 1:
                markDiffA_XZ(rule, grid);
                break;
            case 2:
                markDiffA_YZ(rule, grid);
                break;
        }
    }

    /**
     * Same pattern as markDiffD_XY, but it writes xAtEnd.
     */
    private void markDiffA_XY(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtEnd[i][j][k] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xAtEnd with the first and third index compared.
     */
    private void markDiffA_XZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtEnd[i][k][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xAtEnd with the last two indices compared.
     */
    private void markDiffA_YZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtEnd[k][i][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Position routing for xInMiddle; unknown positions mark nothing.
     */
    private void markDiffBMode(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                markDiffB_XY(rule, grid);
                break;
            case 1:
                markDiffB_XZ(rule, grid);
                break;
            case 2:
                markDiffB_YZ(rule, grid);
                break;
        }
    }

    /**
     * Writes xInMiddle with the first two indices compared.
     */
    private void markDiffB_XY(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xInMiddle[i][j][k] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xInMiddle with the first and third index compared.
     */
    private void markDiffB_XZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xInMiddle[i][k][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xInMiddle with the last two indices compared.
     */
    private void markDiffB_YZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xInMiddle[k][i][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Position routing for xAtStart; unknown positions mark nothing.
     */
    private void markDiffCMode(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                markDiffC_XY(rule, grid);
                break;
            case 1:
                markDiffC_XZ(rule, grid);
                break;
            case 2:
                markDiffC_YZ(rule, grid);
                break;
        }
    }

    /**
     * Writes xAtStart with the first two indices compared.
     */
    private void markDiffC_XY(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtStart[i][j][k] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xAtStart with the first and third index compared.
     */
    private void markDiffC_XZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtStart[i][k][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Writes xAtStart with the last two indices compared.
     */
    private void markDiffC_YZ(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flags = new boolean[10];
        for (int idx = 0; idx < rule.getDigits().length; idx++) {
            flags[rule.getDigits()[idx]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (flags[Math.abs(j - i)]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtStart[k][i][j] = true;
                    }
                }
            }
        }
    }

    /**
     * Position routing for xAll; unknown positions mark nothing.
     */
    private void markDiffDMode(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                markDiffD_XY(rule, grid);
                break;
            case 1:
                markDiffD_XZ(rule, grid);
                break;
            case 2:
                markDiffD_YZ(rule, grid);
                break;
        }
    }

    /**
     * A rule type outside 0 to 4 marks nothing. For type 0, each of the four calls only sets cells
     * to true, so their order does not change the result.
     */
    @Override
    protected void applyRule(RuleCondition rule, PositionChoiceGrid grid) {
        // Type 0 applies the rule to every grid, types 1-4 to a single one.
        switch (rule.getType()) {
            case 1:
                markDiffAMode(rule, grid);
                break;
            case 2:
                markDiffBMode(rule, grid);
                break;
            case 3:
                markDiffCMode(rule, grid);
                break;
            case 4:
                markDiffDMode(rule, grid);
                break;
            case 0:
                markDiffAMode(rule, grid);
                markDiffBMode(rule, grid);
                markDiffCMode(rule, grid);
                markDiffDMode(rule, grid);
                break;
        }
    }
}
