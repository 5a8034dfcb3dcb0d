/*
 * Exercises the combination engine in plain JUnit without Android: CombinationGenerator builds
 * levels of increasing index sets with the sums of their values, TuguiSolver compares sums by last
 * digit in one window or in every window, and extendWithCombinations pairs a candidate's head with
 * index combos whose sums end in the same digit.
 */
package com.miroren.lottery.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TuguiEngineTest {

    @Test
    public void levelsHoldEveryIncreasingIndexSetUpToTheCap() {
        CombinationGenerator generator = CombinationGenerator.create(new int[]{3, 5, 8, 1});
        generator.addSingleLevel();
        // Level k holds every increasing k-index set of the 4 values: C(4,1)=4, C(4,2)=6 and
        // C(4,3)=4, as the next asserts check.
        List<List<NumberCombo>> levels = generator.buildLevels(3);
        assertEquals(3, levels.size());
        assertEquals(4, levels.get(0).size());
        assertEquals(6, levels.get(1).size());
        assertEquals(4, levels.get(2).size());
        // The fourth three-index set is {1,2,3}; its values 5, 8 and 1 sum to 14.
        NumberCombo last = levels.get(2).get(3);
        assertEquals(Arrays.asList(1, 2, 3), last.getNumbers());
        assertEquals(5 + 8 + 1, last.getSum());
        // More levels than values: capped at the number of values.
        CombinationGenerator small = CombinationGenerator.create(new int[]{1, 2});
        small.addSingleLevel();
        // Five levels are asked for but only two values exist, so two levels come back.
        assertEquals(2, small.buildLevels(5).size());
    }

    @Test
    public void sumsMatchOnLastDigitOfIndexedValues() {
        TuguiSolver solver = TuguiSolver.create(new int[]{3, 5, 8});
        // 3+5 = 8 and 8: same last digit.
        assertTrue(solver.sumsMatch(Arrays.asList(0, 1), Arrays.asList(2), new int[]{3, 5, 8}));
        // In a second window 9+9 = 18 vs 7: no match, so not all windows agree.
        assertFalse(solver.sumsMatchAll(Arrays.asList(0, 1), Arrays.asList(2),
                new int[][]{{3, 5, 8}, {9, 9, 7}}));
        // 17 and 27 both end in 7.
        assertTrue(TuguiSolver.sameLastDigit(17, 27));
    }

    @Test
    public void combinationsPairHeadWithCombosWhoseTailsAgree() {
        // standard values {3, 10}; candidate head is index 2 with value 3.
        TuguiSolver solver = TuguiSolver.create(new int[]{3, 10});
        Candidate candidate = Candidate.create();
        NumberCombo head = NumberCombo.create();
        head.add(2, 3);
        candidate.setHead(head);
        solver.addCandidate(candidate);

        // The candidate is extended with one-index combos only, {0} and {1}.
        solver.extendWithCombinations(1);
        solver.resetCandidateIndexes();

        // head(3) ~ {0}(3); and {1}+head (10+3=13) ~ {0}(3). Nothing else ends in the same digit.
        List<NumberGroup> groups = candidate.getGroups();
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(2), groups.get(0).get(0).getNumbers());
        assertEquals(Arrays.asList(0), groups.get(0).get(1).getNumbers());
        assertEquals(Arrays.asList(1, 2), groups.get(1).get(0).getNumbers());
        assertEquals(13, groups.get(1).get(0).getSum());
        // Both groups end up selected, by their indexes 0 and 1.
        assertEquals(Arrays.asList(0, 1), candidate.getSelected());
    }
}
