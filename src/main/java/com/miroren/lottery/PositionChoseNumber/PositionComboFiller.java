/*
 * Turns each rule's digit list into true cells on four three-dimensional boolean arrays of a
 * PositionChoiceGrid. applyRule picks the target arrays from the rule's type. Each fill*ForType
 * method then uses the rule's position to choose either the triple fill or one of three pair fills
 * that leave one index free across 0 to 9. Every fill only writes true and never clears a cell, so
 * rules applied to the same grid add up as a union. A type or position outside the handled cases
 * leaves the grid unchanged.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class PositionComboFiller extends PositionChoiceGrid {

    /**
     * The constructor only hands the rule list to the superclass.
     */
    public PositionComboFiller(List<RuleCondition> rules) {
        super(rules);
    }

    /**
     * Writes into the grid passed in, not into this object's own arrays. Type 1 targets xAtEnd, 2
     * targets xInMiddle, 3 targets xAtStart and 4 targets xAll; any other type does nothing.
     */
    @Override
    protected void applyRule(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getType()) {
            // type 0 applies the rule to all four grids
            case 0:
                fillAForType(rule, grid);
                fillBForType(rule, grid);
                fillCForType(rule, grid);
                fillDForType(rule, grid);
                break;
            case 1:
                fillAForType(rule, grid);
                break;
            case 2:
                fillBForType(rule, grid);
                break;
            case 3:
                fillCForType(rule, grid);
                break;
            case 4:
                fillDForType(rule, grid);
                break;
            default:
                break;
        }
    }

    /**
     * Routes an xAtEnd fill by rule position. Position 0 marks ordered triples of distinct
     * entries, and 1, 2 and 3 each leave a different index free. Any other position marks nothing.
     */
    private void fillAForType(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                fillATriples(rule, grid);
                break;
            case 1:
                fillAUnitPosition(rule, grid);
                break;
            case 2:
                fillATenPosition(rule, grid);
                break;
            case 3:
                fillAHundredPosition(rule, grid);
                break;
            default:
                break;
        }
    }

    /**
     * Marks every ordering of every three entries taken at distinct indices of digits.
     * chosenDigits flags the indices the outer loops hold, so k skips both i and j. For digits
     * {1,2,3} this sets the six cells 123, 132, 213, 231, 312 and 321; with fewer than three
     * entries nothing is marked.
     */
    private void fillATriples(RuleCondition rule, PositionChoiceGrid grid) {
        // A null digits array throws NullPointerException here, before any cell is written.
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    // Flagging j keeps k from reusing it. It is cleared after the k loop, so the
                    // next j sees only i flagged.
                    chosenDigits[j] = true;

                    for (int k = 0; k < digits.length; k++) {
                        if (!chosenDigits[k]) {
                            // Distinctness is by index, not by value, so {3,3,5} still marks
                            // [3][3][5]. Each value is used directly as an array index and must
                            // lie within the array's bounds.
                            grid.xAtEnd[digits[i]][digits[j]][digits[k]] = true;
                        }
                    }

                    chosenDigits[j] = false;
                }
            }

            // Clearing i returns the flag array to all false before the next outer step.
            chosenDigits[i] = false;
        }
    }

    /**
     * Marks every cell whose second and third indices are an ordered pair of entries at distinct
     * indices, with the first index spanning 0 to 9. For digits {4,7} that is [k][4][7] and
     * [k][7][4] for each k, twenty cells.
     */
    private void fillAHundredPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flag = new boolean[rule.getDigits().length];
        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            flag[i] = true;

            // Only i is flagged here, so the check just excludes j equal to i; a one-entry list
            // marks nothing.
            for (int j = 0; j < digits.length; j++) {
                if (!flag[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtEnd[k][digits[i]][digits[j]] = true;
                    }
                }
            }

            flag[i] = false;
        }
    }

    /**
     * Uses the same pairing as the hundred fill, but the pair goes to the first and third indices
     * while the middle index spans 0 to 9. For {4,7} it marks [4][k][7] and [7][k][4].
     */
    private void fillATenPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] flag = new boolean[rule.getDigits().length];
        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            flag[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!flag[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtEnd[digits[i]][k][digits[j]] = true;
                    }
                }
            }

            flag[i] = false;
        }
    }

    /**
     * The pair fills the first two indices and the last index spans 0 to 9. For {4,7} it marks
     * [4][7][k] and [7][4][k], twenty cells in all.
     */
    private void fillAUnitPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtEnd[digits[i]][digits[j]][k] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Uses the same position routing as the xAtEnd router but writes to xInMiddle; unknown
     * positions do nothing.
     */
    private void fillBForType(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                fillBTriples(rule, grid);
                break;
            case 1:
                fillBUnitPosition(rule, grid);
                break;
            case 2:
                fillBTenPosition(rule, grid);
                break;
            case 3:
                fillBHundredPosition(rule, grid);
                break;
            default:
                break;
        }
    }

    /**
     * Same distinct-index triple enumeration as the xAtEnd triple fill, applied to xInMiddle.
     * Three or more entries are needed to mark anything.
     */
    private void fillBTriples(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    chosenDigits[j] = true;

                    for (int k = 0; k < digits.length; k++) {
                        if (!chosenDigits[k]) {
                            grid.xInMiddle[digits[i]][digits[j]][digits[k]] = true;
                        }
                    }

                    chosenDigits[j] = false;
                }
            }

            chosenDigits[i] = false;
        }

    }

    /**
     * Free first index across 0 to 9, with the ordered pair on the last two indices, in xInMiddle.
     */
    private void fillBHundredPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xInMiddle[k][digits[i]][digits[j]] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Pair on the first and third indices, middle index free across 0 to 9, in xInMiddle.
     */
    private void fillBTenPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xInMiddle[digits[i]][k][digits[j]] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Pair on the first two indices, last index free across 0 to 9, in xInMiddle.
     */
    private void fillBUnitPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xInMiddle[digits[i]][digits[j]][k] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Position routing for xAtStart; position 0 gives triples, 1 to 3 give pair fills, and
     * anything else marks nothing.
     */
    private void fillCForType(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                fillCTriples(rule, grid);
                break;
            case 1:
                fillCUnitPosition(rule, grid);
                break;
            case 2:
                fillCTenPosition(rule, grid);
                break;
            case 3:
                fillCHundredPosition(rule, grid);
                break;
            default:
                break;
        }
    }

    /**
     * Distinct-index triple enumeration into xAtStart; for {1,2,3} it sets all six orderings.
     */
    private void fillCTriples(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    chosenDigits[j] = true;

                    for (int k = 0; k < digits.length; k++) {
                        if (!chosenDigits[k]) {
                            grid.xAtStart[digits[i]][digits[j]][digits[k]] = true;
                        }
                    }

                    chosenDigits[j] = false;
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Free first index across 0 to 9, with the pair on the last two indices, in xAtStart.
     */
    private void fillCHundredPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtStart[k][digits[i]][digits[j]] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Pair on the first and third indices, middle index free, in xAtStart.
     */
    private void fillCTenPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtStart[digits[i]][k][digits[j]] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Pair on the first two indices, last index free, in xAtStart.
     */
    private void fillCUnitPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAtStart[digits[i]][digits[j]][k] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Position routing for xAll, mirroring the other three routers.
     */
    private void fillDForType(RuleCondition rule, PositionChoiceGrid grid) {
        switch (rule.getPosition()) {
            case 0:
                fillDTriples(rule, grid);
                break;
            case 1:
                fillDUnitPosition(rule, grid);
                break;
            case 2:
                fillDTenPosition(rule, grid);
                break;
            case 3:
                fillDHundredPosition(rule, grid);
                break;
            default:
                break;
        }
    }

    /**
     * Distinct-index triple enumeration into xAll; entries with equal values at different indices
     * still count as distinct.
     */
    private void fillDTriples(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    chosenDigits[j] = true;

                    for (int k = 0; k < digits.length; k++) {
                        if (!chosenDigits[k]) {
                            grid.xAll[digits[i]][digits[j]][digits[k]] = true;
                        }
                    }

                    chosenDigits[j] = false;
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Free first index across 0 to 9, with the pair on the last two indices, in xAll.
     */
    private void fillDHundredPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAll[k][digits[i]][digits[j]] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Pair on the first and third indices, middle index free, in xAll.
     */
    private void fillDTenPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAll[digits[i]][k][digits[j]] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

    /**
     * Pair on the first two indices, last index free across 0 to 9, in xAll.
     */
    private void fillDUnitPosition(RuleCondition rule, PositionChoiceGrid grid) {
        boolean[] chosenDigits = new boolean[rule.getDigits().length];

        int[] digits = rule.getDigits();

        for (int i = 0; i < digits.length; i++) {
            chosenDigits[i] = true;

            for (int j = 0; j < digits.length; j++) {
                if (!chosenDigits[j]) {
                    for (int k = 0; k < 10; k++) {
                        grid.xAll[digits[i]][digits[j]][k] = true;
                    }
                }
            }

            chosenDigits[i] = false;
        }
    }

}
