/*
 * Marks four-digit combinations in a NumberGenerator grid indexed [10][10][10][10]. A combination
 * is marked when the digits at two, three or all four chosen grid positions add up to a sum listed
 * in the rule's digits. applyRule picks the positions from the rule type, 0 to 10. Cells are only
 * ever set to true, so several rules applied to one generator add up as a union. intersectRules
 * and unionRules merge runs of same-type rules from this.rules into the given list, and on failure
 * they set the flag and return false.
 */
package com.miroren.lottery.AdChoseNumber;

import java.util.List;

public class SumPatternRuleSet extends NumberGenerator {
    public SumPatternRuleSet(List<LotteryRule> rules) {
        super(rules);
    }

    /**
     * Marks cells whose first and second digits sum into the set. For example, sums {3} mark the
     * pairs 03, 12, 21 and 30, each with all 100 endings, so 400 cells are marked.
     */
    private void markPairOnFirstTwo(LotteryRule rule, NumberGenerator gen) {
        // Size 37 covers sums 0 to 36, the highest being 9+9+9+9. A listed sum outside that range
        // throws ArrayIndexOutOfBoundsException.
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (sumSet[i + j]) {
                    for (int c = 0; c < 10; c++) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[i][j][c][d] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks cells whose first three digits sum into the set, with any last digit. Sum {0} marks
     * only 000 followed by 0 to 9, which is 10 cells.
     */
    private void markTripleSumLeading(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int c = 0; c < 10; c++) {
                    if (sumSet[i + j + c]) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[i][j][c][d] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks all four digits. Sum {36} marks the single cell 9999.
     */
    private void markQuadSum(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int c = 0; c < 10; c++) {
                    for (int d = 0; d < 10; d++) {
                        if (sumSet[i + j + c + d]) {
                            gen.grid[i][j][c][d] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The loop variable c is written to the fourth index, so the sum covers the first, second and
     * fourth digits, while d fills the third.
     */
    private void markTripleSumSwapLast(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int c = 0; c < 10; c++) {
                    if (sumSet[i + j + c]) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[i][j][d][c] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The sum covers the first and third digits; c and d fill the second and fourth.
     */
    private void markPairSwapMiddle(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (sumSet[i + j]) {
                    for (int c = 0; c < 10; c++) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[i][c][j][d] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The sum covers the first, third and fourth digits, while d fills the second.
     */
    private void markTripleSumSwapMiddle(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int c = 0; c < 10; c++) {
                    if (sumSet[i + j + c]) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[i][d][j][c] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The sum covers the first and fourth digits.
     */
    private void markPairSwapLast(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (sumSet[i + j]) {
                    for (int c = 0; c < 10; c++) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[i][c][d][j] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The sum covers the second and third digits.
     */
    private void markPairSwapFirst(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (sumSet[i + j]) {
                    for (int c = 0; c < 10; c++) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[c][i][j][d] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The sum covers the last three digits, while d fills the first.
     */
    private void markTripleSumSwapFirst(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int c = 0; c < 10; c++) {
                    if (sumSet[i + j + c]) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[d][i][j][c] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The sum covers the second and fourth digits.
     */
    private void markPairSwapFirstLast(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (sumSet[i + j]) {
                    for (int c = 0; c < 10; c++) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[c][i][d][j] = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The sum covers the third and fourth digits.
     */
    private void markPairSwapOuter(LotteryRule rule, NumberGenerator gen) {
        boolean[] sumSet = new boolean[37];
        for (int k = 0; k < rule.getDigits().length; k++) {
            sumSet[rule.getDigits()[k]] = true;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (sumSet[i + j]) {
                    for (int c = 0; c < 10; c++) {
                        for (int d = 0; d < 10; d++) {
                            gen.grid[c][d][i][j] = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void applyRule(LotteryRule rule, NumberGenerator gen) {
        // Types 0 to 4 use three- or four-digit sums, and types 5 to 10 use two-digit sums. Any
        // other type marks nothing.
        switch (rule.getType()) {
            case 0:
                markQuadSum(rule, gen);
                break;
            case 1:
                markTripleSumLeading(rule, gen);
                break;
            case 2:
                markTripleSumSwapLast(rule, gen);
                break;
            case 3:
                markTripleSumSwapMiddle(rule, gen);
                break;
            case 4:
                markTripleSumSwapFirst(rule, gen);
                break;
            case 5:
                markPairOnFirstTwo(rule, gen);
                break;
            case 6:
                markPairSwapMiddle(rule, gen);
                break;
            case 7:
                markPairSwapLast(rule, gen);
                break;
            case 8:
                markPairSwapFirst(rule, gen);
                break;
            case 9:
                markPairSwapFirstLast(rule, gen);
                break;
            case 10:
                markPairSwapOuter(rule, gen);
            default:
                break;
        }
    }

    // Merges consecutive rules of the same type by intersecting their sums; fails when an intersection is empty.
    @Override
    protected boolean intersectRules(List<LotteryRule> list) {
        // Type -1 never equals a real rule type, so the first counted rule always starts a new
        // entry, and acc's digits are never read while it is -1.
        LotteryRule acc = new LotteryRule();
        acc.setType(-1);
        // Reads from this.rules; list is only the output.
        for (int i = 0; i < this.rules.size(); i++) {
            LotteryRule item = this.rules.get(i);
            // 19, 28 and 37 are the counts of the sums 0 to 18, 0 to 27 and 0 to 36, which two,
            // three and four digits can reach.
            int maxNumber = ADGenNumHeshuActivity.RANGE_TYPES[item.getType()];
            int valideNumberCount;
            if (maxNumber == 0) {
                valideNumberCount = 19;
            } else if (maxNumber != 1) {
                valideNumberCount = 37;
            } else {
                valideNumberCount = 28;
            }
            // A rule listing every possible sum cannot narrow an intersection, so it is skipped
            // without breaking the current run.
            if (item.getDigits().length == valideNumberCount) {
                continue;
            }
            // Only adjacent rules of the same type merge: types A, B, A produce three entries. acc
            // is the same object already added to list, so setDigits updates that entry in place.
            if (item.getType() == acc.getType()) {
                boolean[] sumSet1 = new boolean[valideNumberCount];
                boolean[] sumSet2 = new boolean[valideNumberCount];
                for (int k = 0; k < item.getDigits().length; k++) {
                    sumSet1[item.getDigits()[k]] = true;
                }
                for (int k = 0; k < acc.getDigits().length; k++) {
                    sumSet2[acc.getDigits()[k]] = true;
                }
                int intersectCount = 0;
                for (int k = 0; k < valideNumberCount; k++) {
                    if (sumSet1[k] && sumSet2[k]) {
                        intersectCount++;
                    }
                }
                // For example, {2,5} and {7,9} share nothing, so no combination can meet both
                // rules. The flag is cleared and the list keeps whatever entries it has so far.
                if (intersectCount == 0) {
                    this.setFlag(false);
                    return false;
                }
                int[] digits = new int[intersectCount];
                int m = 0;
                for (int k = 0; k < valideNumberCount; k++) {
                    if (sumSet1[k] && sumSet2[k]) {
                        // Digits are written in ascending order; {2,5,7} with {5,7,9} gives {5,7}.
                        digits[m++] = k;
                    }
                }
                acc.setDigits(digits);
            } else {
                // A clone is stored, so later merges into acc do not change the rule held in
                // this.rules.
                acc = item.clone();
                list.add(acc);
            }
        }
        return true;
    }

    // Merges consecutive rules of the same type by uniting their sums; fails when a rule covers every sum.
    @Override
    protected boolean unionRules(List<LotteryRule> list) {
        LotteryRule acc = new LotteryRule();
        acc.setType(-1);
        for (int i = 0; i < this.rules.size(); i++) {
            LotteryRule cond = this.rules.get(i);
            int maxNumber = ADGenNumHeshuActivity.RANGE_TYPES[cond.getType()];
            int valideNumberCount;
            if (maxNumber == 0) {
                valideNumberCount = 19;
            } else if (maxNumber != 1) {
                valideNumberCount = 37;
            } else {
                valideNumberCount = 28;
            }
            // A rule covering every sum makes any union complete, so the method stops at once with
            // the flag set.
            if (cond.getDigits().length == valideNumberCount) {
                this.setFlag(true);
                return false;
            }
            if (cond.getType() == acc.getType()) {
                boolean[] sumSet = new boolean[valideNumberCount];
                for (int k = 0; k < cond.getDigits().length; k++) {
                    sumSet[cond.getDigits()[k]] = true;
                }
                for (int k = 0; k < acc.getDigits().length; k++) {
                    sumSet[acc.getDigits()[k]] = true;
                }
                int unionCount = 0;
                for (int k = 0; k < valideNumberCount; k++) {
                    if (sumSet[k]) {
                        unionCount++;
                    }
                }
                // For example, with 19 sums, {0..9} united with {10..18} covers all of them and
                // ends the merge in the same way.
                if (unionCount == valideNumberCount) {
                    this.setFlag(true);
                    return false;
                }
                int[] digits = new int[unionCount];
                int m = 0;
                for (int k = 0; k < valideNumberCount; k++) {
                    if (sumSet[k]) {
                        digits[m++] = k;
                    }
                }
                acc.setDigits(digits);
            } else {
                // Starts a new run with a copy, for the same reason as in intersectRules.
                acc = cond.clone();
                list.add(acc);
            }
        }
        return true;
    }
}
