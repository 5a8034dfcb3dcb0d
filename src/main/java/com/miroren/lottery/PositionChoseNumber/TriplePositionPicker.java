/*
 * Marks cells of four three-axis boolean grids held by a PositionChoiceGrid, each axis indexed
 * 0..9, following a list of RuleCondition objects. applyRule picks the grid from the rule's type.
 * A ByType dispatcher then picks from the rule's position either a test on all three digits of a
 * cell or one of three tests on two of its axes. Each filler turns the rule's digits into a table
 * of allowed counts and walks the digit combinations with a running per-digit tally. Fillers only
 * ever set cells to true, so rules applied one after another accumulate.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

// Marks cells of the three-digit grids whose digits contain the digit dd[0]
// a number of times listed in dd[1..]; the free position is filled with every digit.
public class TriplePositionPicker extends PositionChoiceGrid {

    public TriplePositionPicker(List<RuleCondition> rules) {
        super(rules);
    }

    /**
     * Types 1 to 4 map to firstGrid, secondGrid, thirdGrid and fourthGrid through the A, B, C and
     * D dispatchers. Type 0 runs all four with the same rule, and any other type changes nothing.
     * Writes go into the grid passed in, which need not be this object.
     */
    @Override
    protected void applyRule(RuleCondition rule, PositionChoiceGrid points) {
        switch (rule.getType()) {
            case 0:
                fillAByType(rule, points);
                fillBByType(rule, points);
                fillCByType(rule, points);
                fillDByType(rule, points);
                break;
            case 1:
                fillAByType(rule, points);
                break;
            case 2:
                fillBByType(rule, points);
                break;
            case 3:
                fillCByType(rule, points);
                break;
            case 4:
                fillDByType(rule, points);
                break;
        }
    }


    /**
     * Position 0 counts all three digits of a cell. Position 1 counts indices 0 and 1, position 2
     * counts indices 0 and 2, and position 3 counts indices 1 and 2. Positions outside 0..3 leave
     * the grid unchanged. The A, B and D dispatchers use the same mapping.
     */
    private void fillCByType(RuleCondition rule, PositionChoiceGrid out) {
        switch (rule.getPosition()) {
            case 0:
                fillCNested(rule, out);
                break;
            case 1:
                fillCPlain(rule, out);
                break;
            case 2:
                fillCPermutationB(rule, out);
                break;
            case 3:
                fillCPermutationC(rule, out);
                break;
        }
    }

    private void fillAByType(RuleCondition rule, PositionChoiceGrid out) {
        switch (rule.getPosition()) {
            case 0:
                fillANested(rule, out);
                break;
            case 1:
                fillAPlain(rule, out);
                break;
            case 2:
                fillAPermutationB(rule, out);
                break;
            case 3:
                fillAPermutationC(rule, out);
                break;
        }
    }

    private void fillBByType(RuleCondition rule, PositionChoiceGrid out) {
        switch (rule.getPosition()) {
            case 0:
                fillBNested(rule, out);
                break;
            case 1:
                fillBPlain(rule, out);
                break;
            case 2:
                fillBPermutationB(rule, out);
                break;
            case 3:
                fillBPermutationC(rule, out);
                break;
        }
    }

    private void fillDByType(RuleCondition rule, PositionChoiceGrid out) {
        switch (rule.getPosition()) {
            case 0:
                fillDNested(rule, out);
                break;
            case 1:
                fillDPlain(rule, out);
                break;
            case 2:
                fillDPermutationB(rule, out);
                break;
            case 3:
                fillDPermutationC(rule, out);
                break;
        }
    }

    /**
     * Tests every cell h, t, u of firstGrid. With dd = {5, 2}, cell [5][5][3] holds the key 5
     * twice and is set, while [5][5][5] (three times) and [1][2][3] (zero times) are not. With dd
     * = {5} alone, no count is allowed and nothing is set.
     */
    private void fillANested(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        // dd[1..] are the allowed counts, kept as flags in has. Three digits can hold the key 0 to
        // 3 times, so an allowed count outside 0..3 throws ArrayIndexOutOfBoundsException here. An
        // empty digit array fails on the dd[0] read just after.
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            // Each loop increments the tally for its digit before going deeper and decrements it
            // on the way out. So at the innermost test, cnt holds exactly the counts of h, t and
            // u, and it is all zeros again when the loops finish. A repeated digit, as when h
            // equals t, simply raises the same slot to 2.
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                for (int u = 0; u < 10; u++) {
                    cnt[u]++;
                    // cnt[key] stays within 0..3, so this lookup fits in has. A key outside 0..9
                    // throws ArrayIndexOutOfBoundsException on the first pass.
                    if (has[cnt[key]]) out.firstGrid[h][t][u] = true;
                    cnt[u]--;
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    /**
     * Counts the key only among h and t, the first two indices, so the tally is 0 to 2 and an
     * allowed count of 3 never matches. When a pair passes, all ten cells along the last index are
     * set. With dd = {5, 1}, h = 5 and t = 2 give a count of 1 and mark firstGrid[5][2][0..9],
     * while h = t = 5 gives 2 and marks nothing.
     */
    private void fillAPlain(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.firstGrid[h][t][u] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    /**
     * Same two-digit test on h and t, but a passing pair is written at indices 0 and 2, with the
     * middle index free. With dd = {5, 1}, h = 5 and t = 2 mark firstGrid[5][0..9][2].
     */
    private void fillAPermutationB(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.firstGrid[h][u][t] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    /**
     * Here the counted loop variables are h and u, and t is the free one, written first. So the
     * counted digits sit at indices 1 and 2: with dd = {5, 1}, h = 2 and u = 5 mark
     * firstGrid[0..9][2][5].
     */
    private void fillAPermutationC(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int u = 0; u < 10; u++) {
                cnt[u]++;
                if (has[cnt[key]]) {
                    for (int t = 0; t < 10; t++) {
                        out.firstGrid[t][h][u] = true;
                    }
                }
                cnt[u]--;
            }
            cnt[h]--;
        }
    }

    /**
     * secondGrid counterpart of fillAPlain: indices 0 and 1 are counted and index 2 is free.
     */
    private void fillBPlain(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.secondGrid[h][t][u] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    /**
     * Three-digit test on secondGrid, using the same tallying as fillANested.
     */
    private void fillBNested(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                for (int u = 0; u < 10; u++) {
                    cnt[u]++;
                    if (has[cnt[key]]) out.secondGrid[h][t][u] = true;
                    cnt[u]--;
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    private void fillBPermutationB(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.secondGrid[h][u][t] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    /**
     * Counted digits h and t land at indices 1 and 2, with index 0 free. This is the same cell
     * layout as fillAPermutationC, though the loop variables are named differently.
     */
    private void fillBPermutationC(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.secondGrid[u][h][t] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    private void fillCPlain(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.thirdGrid[h][t][u] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    /**
     * Three-digit test on thirdGrid, reached by type 3 or type 0 with position 0.
     */
    private void fillCNested(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                for (int u = 0; u < 10; u++) {
                    cnt[u]++;
                    if (has[cnt[key]]) {
                        out.thirdGrid[h][t][u] = true;
                    }
                    cnt[u]--;
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }


    private void fillCPermutationB(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.thirdGrid[h][u][t] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    private void fillCPermutationC(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.thirdGrid[u][h][t] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }


    private void fillDPlain(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.fourthGrid[h][t][u] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    private void fillDNested(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                for (int u = 0; u < 10; u++) {
                    cnt[u]++;
                    if (has[cnt[key]]) out.fourthGrid[h][t][u] = true;
                    cnt[u]--;
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    private void fillDPermutationB(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.fourthGrid[h][u][t] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

    /**
     * Like the other position-3 fillers, marks ten cells along index 0 for each of up to 100 pairs
     * h, t whose key count is allowed. With dd = {5, 0, 1, 2}, every possible two-digit count
     * passes, so all 1000 cells of fourthGrid are set.
     */
    private void fillDPermutationC(RuleCondition rule, PositionChoiceGrid out) {
        int[] dd = rule.getDigits();
        boolean[] has = new boolean[4];
        for (int v = 1; v < dd.length; v++) has[dd[v]] = true;
        int key = dd[0];
        int[] cnt = new int[10];
        for (int h = 0; h < 10; h++) {
            cnt[h]++;
            for (int t = 0; t < 10; t++) {
                cnt[t]++;
                if (has[cnt[key]]) {
                    for (int u = 0; u < 10; u++) {
                        out.fourthGrid[u][h][t] = true;
                    }
                }
                cnt[t]--;
            }
            cnt[h]--;
        }
    }

}
