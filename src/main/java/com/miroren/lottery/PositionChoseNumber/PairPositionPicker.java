/*
 * Marks cells of pair grids held by a ResultBuilder, each indexed 0..9 on both axes, following a
 * list of RuleCondition objects. applyRule reads a rule's type to pick which of six grids to
 * touch, and a ByType dispatcher reads the rule's position to choose rows or columns. A row or
 * column filler then sets to true every cell in the row or column named by each of the rule's
 * digits. Cells are only ever set, never cleared, so rules applied one after another to the same
 * grid leave the union of their marks.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class PairPositionPicker extends ResultBuilder {

    public PairPositionPicker(List<RuleCondition> rules) {
        super(rules);
    }

    /**
     * Writes into the grid passed in, which need not be this object. Types 1 to 6 each select one
     * grid: 1 firstPair, 2 secondPair, 3 thirdPair (through the F fillers), 4 fourthPair, 5
     * fifthPair and 6 sixthPair (through the C fillers). Any other type leaves the grid unchanged,
     * because the switch has no default.
     */
    @Override
    protected void applyRule(RuleCondition rule, ResultBuilder grid) {
        switch (rule.getType()) {
            // Type 0 applies the same digits and position to all six grids. The call order does
            // not matter, since each filler sets cells only in its own grid.
            case 0:
                fillAByType(rule, grid);
                fillBByType(rule, grid);
                fillFByType(rule, grid);
                fillDByType(rule, grid);
                fillEByType(rule, grid);
                fillCByType(rule, grid);
                break;
            case 1:
                fillAByType(rule, grid);
                break;
            case 2:
                fillBByType(rule, grid);
                break;
            case 3:
                fillFByType(rule, grid);
                break;
            case 4:
                fillDByType(rule, grid);
                break;
            case 5:
                fillEByType(rule, grid);
                break;
            case 6:
                fillCByType(rule, grid);
        }
    }

    // Position 0 marks whole rows of the listed digits, position 1 whole columns
    private void fillDByType(RuleCondition rule, ResultBuilder grid) {
        switch (rule.getPosition()) {
            case 1:
                fillDColumnsByDigit(rule, grid);
                break;
            case 0:
                fillDRowsByDigit(rule, grid);
        }
    }
    /**
     * Targets fifthPair. As in every ByType dispatcher in this class, a position other than 0 or 1
     * matches no case and changes nothing.
     */
    private void fillEByType(RuleCondition rule, ResultBuilder grid) {
        switch (rule.getPosition()) {
            case 1:
                fillEColumnsByDigit(rule, grid);
                break;
            case 0:
                fillERowsByDigit(rule, grid);
        }
    }
    private void fillAByType(RuleCondition rule, ResultBuilder grid) {
        switch (rule.getPosition()) {
            case 1:
                fillAColumnsByDigit(rule, grid);
                break;
            case 0:
                fillARowsByDigit(rule, grid);
        }
    }

    private void fillBByType(RuleCondition rule, ResultBuilder grid) {
        switch (rule.getPosition()) {
            case 1:
                fillBColumnsByDigit(rule, grid);
                break;
            case 0:
                fillBRowsByDigit(rule, grid);
        }
    }

    private void fillCByType(RuleCondition rule, ResultBuilder grid) {
        switch (rule.getPosition()) {
            case 1:
                fillCColumnsByDigit(rule, grid);
                break;
            case 0:
                fillCRowsByDigit(rule, grid);
        }
    }

    private void fillFByType(RuleCondition rule, ResultBuilder grid) {
        switch (rule.getPosition()) {
            case 1:
                fillFColumnsByDigit(rule, grid);
                break;
            case 0:
                fillFRowsByDigit(rule, grid);
        }
    }

    /**
     * Sets the whole row of each listed digit. With digits {3, 7}, the cells firstPair[3][0..9]
     * and firstPair[7][0..9] become true, 20 cells in all. A repeated digit just sets the same row
     * again, and an empty digit array changes nothing. A digit that is not a valid row index
     * throws ArrayIndexOutOfBoundsException part-way through, leaving the rows of earlier digits
     * already set.
     */
    private void fillARowsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.firstPair[n][j] = true;
            }
        }
    }

    private void fillBRowsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.secondPair[n][j] = true;
            }
        }
    }

    /**
     * Row fill for sixthPair, reached through type 6 or type 0.
     */
    private void fillCRowsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.sixthPair[n][j] = true;
            }
        }
    }

    /**
     * Row fill for thirdPair, reached through type 3 or type 0.
     */
    private void fillFRowsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.thirdPair[n][j] = true;
            }
        }
    }
    private void fillDRowsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.fourthPair[n][j] = true;
            }
        }
    }

    private void fillERowsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.fifthPair[n][j] = true;
            }
        }
    }

    /**
     * Column variant: digit n sets firstPair[j][n] for j from 0 to 9, so digits {3} mark the ten
     * cells [0][3] through [9][3]. Rows and columns marked by different rules can overlap without
     * conflict, since cells are only set to true.
     */
    private void fillAColumnsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.firstPair[j][n] = true;
            }
        }
    }

    private void fillBColumnsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.secondPair[j][n] = true;
            }
        }
    }

    private void fillCColumnsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.sixthPair[j][n] = true;
            }
        }
    }

    private void fillFColumnsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.thirdPair[j][n] = true;
            }
        }
    }
    private void fillDColumnsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.fourthPair[j][n] = true;
            }
        }
    }

    /**
     * Column fill for fifthPair, reached through type 5 or type 0.
     */
    private void fillEColumnsByDigit(RuleCondition rule, ResultBuilder grid) {
        for (int i = 0; i < rule.getDigits().length; i++) {
            int n = rule.getDigits()[i];
            for (int j = 0; j < 10; j++) {
                grid.fifthPair[j][n] = true;
            }
        }
    }

}
