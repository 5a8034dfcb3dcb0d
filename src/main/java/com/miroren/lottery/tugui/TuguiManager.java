/*
 * Builds a TuguiSolver from a list of past draws, narrows each candidate's groups against older
 * draws, and serves the remaining groups one at a time. Each draw adds four numbers, so every
 * array holds four slots per draw. Level 3 builds three-combo groups that the solver checks
 * against history as it goes; other levels build one- or two-combo groups that are filtered here,
 * round by round. pickGroup reads the solver stored by the last generate call, and the write
 * methods save candidates to text files.
 */
package com.miroren.lottery.tugui;

import android.content.SharedPreferences;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.bean.Lotterynumbers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TuguiManager {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	
	public static final int TYPE_3 = 3;

	private TuguiSolver solver;

    int[] xlnum={2,9,9,9,5,7,0,0,4,8,5,5};
	int[] g288={2,9,9,9,5,7,0,0,4,8,5,5,8,5,3,2};
	int[] h28={1,1,8,1,6,1,1,8,5,1,6,3};
    int[] f16={7,1,0,0,7,0,5,2,3,4,6,2,8,7,6,6};

	/**
	 * Sums the entries of history and of nums over the first combo's indices and checks that the
	 * two sums end in the same digit. Example: indices {0,2}, with history 3 and 4 and nums 1 and
	 * 6, give 7 and 7, a match.
	 */
	private boolean groupSumMatches(int[] nums, int[] history,
			NumberGroup group) {

		int suma = 0;
		int sumb = 0;
		for (int b = 0; b < group.get(0).getNumbers().size(); b++) {
			suma = suma + history[group.get(0).getNumbers().get(b)];
			sumb = sumb + nums[group.get(0).getNumbers().get(b)];
		}
		if (TuguiSolver.sameLastDigit(suma, sumb)) {
			return true;
		}

		return false;
	}

	/**
	 * Both sums are taken over nums; combos after the second are ignored.
	 */
	private boolean pairGroupsMatch(int[] nums, NumberGroup group) {

		int suma = 0;
		for (int b = 0; b < group.get(0).getNumbers().size(); b++) {
			suma = suma + nums[group.get(0).getNumbers().get(b)];
		}

		int sumb = 0;

		for (int b = 0; b < group.get(1).getNumbers().size(); b++) {
			sumb = sumb + nums[group.get(1).getNumbers().get(b)];
		}

		if (TuguiSolver.sameLastDigit(suma, sumb))
			return true;
		return false;

	}

	/**
	 * Writes every group of each candidate, selected or not, to its own file in the working
	 * directory; on an IOException the trace is printed and the loop moves to the next candidate.
	 */
	public void writeDebugCandidates(TuguiSolver slver) {
		List<Candidate> candidates = slver.getCandidates();
		for (int a = 0; a < candidates.size(); a++) {
			String filename = "condidate_debug_" + a + ".txt";
			File file = new File(filename);
			try {
				FileWriter fw = new FileWriter(file);
				candidates.get(a).writeAll(fw);
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the count of selected groups, then only those groups, one file per candidate.
	 */
	public void writeCandidates(TuguiSolver slver) {
		List<Candidate> candidates = slver.getCandidates();
		for (int a = 0; a < candidates.size(); a++) {
			String filename = "condidate_" + a + ".txt";
			File file = new File(filename);
			try {
				FileWriter fw = new FileWriter(file);
				fw.append("\r\n" + "total count:\t"
						+ candidates.get(a).getSelected().size() + "\t\n");
				candidates.get(a).writeSelected(fw);
				fw.flush();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void generate(List<Lotterynumbers> lotterys, int lastLength,
			int unused, int judge, int total, int totalLevel) {
		if (totalLevel == 3) {
			this.generateDirect(lotterys, lastLength, unused, judge, total,
					totalLevel);
		} else {
			this.generateIndirect(lotterys, lastLength, unused, judge, total,
					totalLevel);
		}
	}

	public void generateDirect(List<Lotterynumbers> lotterys, int lastLength,
			int unused, int judge, int total, int totalLevel) {
	
		// standard holds the numbers of lastLength - 1 draws; candidate holds those same numbers
		// plus one later draw in its last four slots.
		int[] standard = new int[lastLength * 4 - 4];
		int[] candidate = new int[lastLength * 4];

		for (int a = 0; a < lastLength - 1; a++) {
			// Example: with 100 draws, lastLength 3 and unused 1, the loop reads draws 94 and 95
			// and index2 is 96, so standard has 8 entries and candidate has 12.
			int index = lotterys.size() - (lastLength + lastLength + unused - 1)
					+ a;
			standard[a * 4] = lotterys.get(index).getNumberAt(0);
			standard[a * 4 + 1] = lotterys.get(index).getNumberAt(1);
			standard[a * 4 + 2] = lotterys.get(index).getNumberAt(2);
			standard[a * 4 + 3] = lotterys.get(index).getNumberAt(3);
			candidate[a * 4] = lotterys.get(index).getNumberAt(0);
			candidate[a * 4 + 1] = lotterys.get(index).getNumberAt(1);
			candidate[a * 4 + 2] = lotterys.get(index).getNumberAt(2);
			candidate[a * 4 + 3] = lotterys.get(index).getNumberAt(3);
		}
		int index2 = lotterys.size() - 1 - (lastLength + unused - 1);
		candidate[(lastLength - 1) * 4] = lotterys.get(index2).getNumberAt(0);
		candidate[(lastLength - 1) * 4 + 1] = lotterys.get(index2)
				.getNumberAt(1);
		candidate[(lastLength - 1) * 4 + 2] = lotterys.get(index2)
				.getNumberAt(2);
		candidate[(lastLength - 1) * 4 + 3] = lotterys.get(index2)
				.getNumberAt(3);

		TuguiSolver slver = TuguiSolver.create(standard);
		// Each slot of the last draw becomes a candidate; its index d lies past the end of
		// standard, so its value exists only in candidate and in the judge arrays.
		for (int d = (lastLength - 1) * 4; d < lastLength * 4; d++) {
			Candidate canditate = Candidate.create();
			NumberCombo head = NumberCombo.create();
			head.add(d, candidate[d]);
			canditate.setHead(head);
			slver.addCandidate(canditate);
		}
		// resetCandidateIndexes must follow, so every group built here starts out selected.
		slver.addCandidatesFromHistory(lotterys, lastLength, unused, judge,
				total, judge - 1);
		slver.resetCandidateIndexes();

		solver = slver;
	}

	public void generateIndirect(List<Lotterynumbers> lotterys, int lastLength,
			int unused, int judge, int total, int totalLevel) {
		int[] standard = new int[lastLength * 4 - 4];
		int[] candidate = new int[lastLength * 4];

		for (int a = 0; a < lastLength - 1; a++) {
			int index = lotterys.size() - (lastLength + lastLength + unused - 1)
					+ a;
			standard[a * 4] = lotterys.get(index).getNumberAt(0);
			standard[a * 4 + 1] = lotterys.get(index).getNumberAt(1);
			standard[a * 4 + 2] = lotterys.get(index).getNumberAt(2);
			standard[a * 4 + 3] = lotterys.get(index).getNumberAt(3);
			candidate[a * 4] = lotterys.get(index).getNumberAt(0);
			candidate[a * 4 + 1] = lotterys.get(index).getNumberAt(1);
			candidate[a * 4 + 2] = lotterys.get(index).getNumberAt(2);
			candidate[a * 4 + 3] = lotterys.get(index).getNumberAt(3);
		}
		int index2 = lotterys.size() - 1 - (lastLength + unused - 1);
		candidate[(lastLength - 1) * 4] = lotterys.get(index2).getNumberAt(0);
		candidate[(lastLength - 1) * 4 + 1] = lotterys.get(index2)
				.getNumberAt(1);
		candidate[(lastLength - 1) * 4 + 2] = lotterys.get(index2)
				.getNumberAt(2);
		candidate[(lastLength - 1) * 4 + 3] = lotterys.get(index2)
				.getNumberAt(3);

		TuguiSolver slver = TuguiSolver.create(standard);
		for (int d = (lastLength - 1) * 4; d < lastLength * 4; d++) {
			Candidate canditate = Candidate.create();
			NumberCombo head = NumberCombo.create();
			head.add(d, candidate[d]);
			canditate.setHead(head);
			slver.addCandidate(canditate);
		}

		// Level 1 joins each head to single combos; other levels build two-combo groups.
		if (totalLevel == 1) {
			slver.extendWithDraw(judge - 1);
		} else {
			slver.extendWithCombinations(judge - 1);
		}

		// Filtering keeps only indices that are already selected, so every group must be selected
		// first.
		slver.resetCandidateIndexes();

		int[] judges = new int[lastLength * 4];
		// Each round loads an older window of lastLength draws into judges and filters again, so
		// only groups that pass every round stay selected; a total of 1 runs no rounds. Example:
		// with 100 draws, lastLength 3 and unused 1, round 0 reads draws 90 to 92 and round 1
		// reads draws 86 to 88.
		for (int a = 0; a < total - 1; a++) {
			for (int b = 0; b < lastLength; b++) {
				int index = lotterys.size() - (lastLength - 1) - (a + 2)
						* (lastLength + unused) + b;
				judges[b * 4] = lotterys.get(index).getNumberAt(0);
				judges[b * 4 + 1] = lotterys.get(index).getNumberAt(1);
				judges[b * 4 + 2] = lotterys.get(index).getNumberAt(2);
				judges[b * 4 + 3] = lotterys.get(index).getNumberAt(3);
			}
			if (totalLevel == 1) {
				filterByGroup(judges, candidate, slver);
			} else {
				filterByPair(judges, slver);
			}
		}

		solver = slver;
	}

	/**
	 * Returns null when nothing has been generated or the candidate's selection is empty.
	 * Otherwise it finds the first selected group holding a combo of len indices, then rotates by
	 * index plus the stored offset over that group and every selected group after it. Example: ten
	 * selected, first match at position 4, index 3 and offset 5 give (3 + 5) % 6 = 2, so position
	 * 6 is returned. index plus offset must stay non-negative, since Java's % keeps the sign.
	 */
	public NumberGroup pickGroup(int location, int len, int index) {
		if (this.solver == null)
			return null;

		if (this.solver.getCandidates().get(location).getSelected().size() == 0) {
			return null;
		}

		// The offset is drawn at random once and then saved, so the same index maps to the same
		// position on later runs.
		if (this.offset == -1) {
			this.offset = LingLingApplication.getInstance().getSharedPrefs()
					.getInt("tugui_offset", -1);
            if (this.offset == -1) {
                this.offset = (int) (Math.random() * 10000);
                SharedPreferences.Editor editor = LingLingApplication
                        .getInstance().getSharedPrefs().edit();
                editor.putInt("tugui_offset", this.offset);
                editor.commit();
            }
		}
		
		int startIndex = 0;
		int total = 0;
		for (int a = 0; a < this.solver.getCandidates().get(location)
				.getSelected().size(); a++) {
			int localindex = this.solver.getCandidates().get(location)
					.getSelected().get(a);
			NumberGroup target = this.solver.getCandidates().get(location)
					.getGroups().get(localindex);
			if (target.size() == 1) {
				if (target.get(0).getNumbers().size() == len) {
					total = this.solver.getCandidates().get(location)
							.getSelected().size()
							- a;
					startIndex = a;
					break;
				}
			} else if (target.size() == 2) {
				if (target.get(0).getNumbers().size() == len
						|| target.get(1).getNumbers().size() == len) {
					total = this.solver.getCandidates().get(location)
							.getSelected().size()
							- a;
					startIndex = a;
					break;
				}
			} else {

				if ((target.get(0).getNumbers().size() == len
						|| target.get(1).getNumbers().size() == len || (target
						.get(2).getNumbers().size() == len))) {
					total = this.solver.getCandidates().get(location)
							.getSelected().size()
							- a;
					startIndex = a;
					break;
				}
			}
		}


		// No group had a combo of len indices, so the rotation covers the whole selection from
		// position 0.
		if (total == 0) {
			total = this.solver.getCandidates().get(location).getSelected()
					.size();
		}

		int active = (index + offset) % total;

		active = active + startIndex;
		int realIndex = this.solver.getCandidates().get(location).getSelected()
				.get(active);

		NumberGroup group = this.solver.getCandidates().get(location)
				.getGroups().get(realIndex);
		return group;

	}

	/**
	 * Stays -1 until pickGroup loads or creates the stored value.
	 */
	private int offset = -1;

	/**
	 * The selection is copied before it is cleared, because it is then rebuilt in place from the
	 * groups that pass, keeping their order.
	 */
	public void filterByGroup(int[] nums, int[] histroy, TuguiSolver slver) {

		List<Candidate> candidates = slver.getCandidates();
		for (int a = 0; a < candidates.size(); a++) {
			List<Integer> selecteds = new ArrayList<Integer>();
			for (int m = 0; m < candidates.get(a).getSelected().size(); m++) {
				selecteds.add(candidates.get(a).getSelected().get(m));
			}
			candidates.get(a).getSelected().clear();
			for (int m = 0; m < selecteds.size(); m++) {
				int location = selecteds.get(m);
				if (groupSumMatches(nums, histroy, candidates.get(a).getGroups()
						.get(location))) {
					candidates.get(a).selectIndex(location);
				}
			}
		}		
	}

	/**
	 * Narrows the selection in the same way, but tests the first two combos of each group against
	 * nums alone.
	 */
	public void filterByPair(int[] nums, TuguiSolver slver) {
		List<Candidate> candidates = slver.getCandidates();
		for (int a = 0; a < candidates.size(); a++) {
			List<Integer> selecteds = new ArrayList<Integer>();
			for (int m = 0; m < candidates.get(a).getSelected().size(); m++) {
				selecteds.add(candidates.get(a).getSelected().get(m));
			}
			candidates.get(a).getSelected().clear();
			for (int m = 0; m < selecteds.size(); m++) {
				int location = selecteds.get(m);
				if (pairGroupsMatch(nums, candidates.get(a).getGroups()
						.get(location))) {
					candidates.get(a).selectIndex(location);
				}
			}
		}
	}
}
