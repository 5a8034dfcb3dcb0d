/*
 * Builds, for each candidate head, groups of index combos whose sums end in the same digit. The
 * constructor seeds the generator's single-index level over the standard values. Candidates are
 * added next, then one extend or history method fills their groups, and resetCandidateIndexes
 * selects them. A level combo's sum is taken over the standard values, a candidate's sum is its
 * head value, and sumsMatchAll repeats the digit test over other draws.
 */
package com.miroren.lottery.tugui;

import com.miroren.lottery.common.bean.Lotterynumbers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TuguiSolver {

	private int[] numbers;
	private List<Candidate> candidates;
	private CombinationGenerator generator;

	private TuguiSolver(int[] numbers) {
		super();
		this.numbers = numbers;
		this.generator = CombinationGenerator.create(numbers);
		this.generator.addSingleLevel();
		this.candidates = new ArrayList<Candidate>();
	}

	public static TuguiSolver create(int[] nums) {
		return new TuguiSolver(nums);
	}

	/**
	 * Java's % keeps the sign, so 13 and 23 match but -3 and 7 do not.
	 */
	public static boolean sameLastDigit(int a, int b) {
		if (a % 10 == b % 10) {
			return true;
		} else {
			return false;

		}
	}

	public void addCandidate(Candidate candidate) {
		this.candidates.add(candidate);
	}

	private List<NumberCombo> combineWithCandidates(List<NumberCombo> levels) {
		List<NumberCombo> list = new LinkedList<NumberCombo>();
		for (int i = 0; i < this.candidates.size(); i++) {
			list.add(this.candidates.get(i).getHead());
		}
		for (int i = 0; i < levels.size(); i++) {
			NumberCombo nc = levels.get(i).clone();
			nc.append(this.candidates.get(i).getHead());
			list.add(nc);
		}

		return list;
	}

	/**
	 * Each group here holds three combos: the head, alone or joined to a combo o, followed by the
	 * pair m and n.
	 */
	public void addCandidatesFromHistory(List<Lotterynumbers> history,
			int lastLength, int unused, int judge, int total, int totalLevel) {
		this.generator.buildLevels(totalLevel);
		// judges hold the total - 1 older windows, found with the same index formula the manager
		// uses for its filtering rounds.
		int[][] judges = new int[total - 1][];
		for (int a = 0; a < total - 1; a++) {
			int[] js = new int[lastLength * 4];
			
			for (int b = 0; b < lastLength; b++) {
				
				int index = history.size() - (lastLength - 1) - (a + 2)
						* (lastLength + unused) + b;
				js[b * 4] = history.get(index).getNumberAt(0);
				js[b * 4 + 1] = history.get(index).getNumberAt(1);
				js[b * 4 + 2] = history.get(index).getNumberAt(2);
				js[b * 4 + 3] = history.get(index).getNumberAt(3);
			}
			
			judges[a] = js;
		}
		
		// prevs hold total + 1 windows of lastLength - 1 draws, counted from the start of the
		// list: with lastLength 3 and unused 1, window 0 reads draws 0 and 1, and window 1 reads
		// draws 4 and 5.
		int[][] prevs = new int[total + 1][];
		for (int a = 0; a < total + 1; a++) {
			int[] pvs = new int[(lastLength - 1) * 4];
			for (int b = 0; b < lastLength - 1; b++) {
				int index = a * (lastLength + unused) + b;
				pvs[b * 4] = history.get(index).getNumberAt(0);
				pvs[b * 4 + 1] = history.get(index).getNumberAt(1);
				pvs[b * 4 + 2] = history.get(index).getNumberAt(2);
				pvs[b * 4 + 3] = history.get(index).getNumberAt(3);

			}
			
			prevs[a] = pvs;
		}

		List<NumberCombo> levels = generator.collectLevels(totalLevel);

		for (int a = 0; a < candidates.size(); a++) {
			for (int m = 0; m < levels.size(); m++) {

				for (int n = m + 1; n < levels.size(); n++) {

					if (sameLastDigit(levels.get(m).getSum(),
							levels.get(n).getSum())
							&& this.sumsMatchAll(levels.get(m).getNumbers(),
									levels.get(n).getNumbers(), prevs)) {
						// 三个组合
						// 1个候选，H组合，S组合
						if (sameLastDigit(candidates.get(a).getSum(), levels
								.get(m).getSum())) {
							NumberGroup newGroup = NumberGroup.create();
							newGroup.add(candidates.get(a).getHead());
							newGroup.add(levels.get(m));
							newGroup.add(levels.get(n));
							// Head and m must also match in every judges window, or the group is
							// dropped.
							if (sumsMatchAll(candidates.get(a).getHead()
									.getNumbers(),
									levels.get(m).getNumbers(), judges)) {
								candidates.get(a).addGroup(newGroup);
							}

						}
						// 2个候选，一个是H组合，一个是F组合,S组合
						for (int o = 0; o < levels.size(); o++) {
							if (sameLastDigit(candidates.get(a).getSum()
									+ levels.get(o).getSum(),
									levels.get(m).getSum())) {
								NumberGroup newGroup = NumberGroup.create();
								// The clone is extended, so the combo shared in the level list
								// stays unchanged.
								NumberCombo nc = levels.get(o).clone();
								nc.append(candidates.get(a).getHead());
								newGroup.add(nc);
								newGroup.add(levels.get(m));
								newGroup.add(levels.get(n));
								if (sumsMatchAll(nc.getNumbers(), levels.get(m)
										.getNumbers(), judges)) {
									candidates.get(a).addGroup(newGroup);
								}
							}
						}

					}

				}
			}
		}
	}

	/**
	 * Applies no sum test. Example: four standard values and a total of 2 give 4 singles plus 6
	 * pairs, so each candidate gets 10 single-combo groups.
	 */
	public void extendWithDraw(int total) {
		this.generator.buildLevels(total);
		List<NumberCombo> levels = generator.collectLevels(total);
		for (int ca = 0; ca < candidates.size(); ca++) {
			for (int co = 0; co < levels.size(); co++) {
				NumberGroup group = NumberGroup.create();
				NumberCombo nc=levels.get(co).clone();
				nc.append(candidates.get(ca).getHead());
				group.add(nc);
				candidates.get(ca).addGroup(group);
			}
		}
	}

	/**
	 * Builds groups of s and h followed by the head or by a combo joined to the head; the s and h
	 * combos are shared between groups, not cloned.
	 */
	public void extendWithPairs(int total) {
		this.generator.buildLevels(total);
		List<NumberCombo> levels = generator.collectLevels(total);
		for (int ca = 0; ca < candidates.size(); ca++) {
			for (int s = 0; s < levels.size(); s++) {
				for (int h = s + 1; h < levels.size(); h++) {
					if (sameLastDigit(levels.get(s).getSum(), levels.get(h)
							.getSum())) {
						NumberGroup group = NumberGroup.create();
						group.add(levels.get(s));
						group.add(levels.get(h));
						if (sameLastDigit(candidates.get(ca).getSum(), group
								.get(0).getSum())) {
							group.add(candidates.get(ca).getHead());
							candidates.get(ca).addGroup(group);
						}
						for (int co = 0; co < levels.size(); co++) {
							if (sameLastDigit(candidates.get(ca).getSum()
									+ levels.get(co).getSum(), group.get(0)
									.getSum())) {
								NumberGroup fgroup = NumberGroup.create();
								fgroup.add(group.get(0));
								fgroup.add(group.get(1));
								NumberCombo nc = levels.get(co).clone();
								nc.append(candidates.get(ca).getHead());
								fgroup.add(nc);
								candidates.get(ca).addGroup(fgroup);
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Adds two-combo groups: the head with each combo whose sum ends in the same digit, then each
	 * combo f joined to the head, paired with any s whose sum matches it; f and s may be the same
	 * combo.
	 */
	public void extendWithCombinations(int total) {
		this.generator.buildLevels(total);
		List<NumberCombo> levels = generator.collectLevels(total);
		for (int ca = 0; ca < candidates.size(); ca++) {
			for (int s = 0; s < levels.size(); s++) {
				if (sameLastDigit(candidates.get(ca).getSum(), levels.get(s)
						.getSum())) {
					NumberGroup pgroup = NumberGroup.create();
					pgroup.add(candidates.get(ca).getHead());
					pgroup.add(levels.get(s));
					candidates.get(ca).addGroup(pgroup);
				}
			}
			for (int f = 0; f < levels.size(); f++) {
				for (int s = 0; s < levels.size(); s++) {
					if (sameLastDigit(
							candidates.get(ca).getSum() + levels.get(f).getSum(),
							levels.get(s).getSum())) {
						NumberGroup pair = NumberGroup.create();
						NumberCombo nc = levels.get(f).clone();
						nc.append(candidates.get(ca).getHead());
						pair.add(nc);
						pair.add(levels.get(s));
						candidates.get(ca).addGroup(pair);
					}
				}
			}
		}
	}

	public List<Candidate> getCandidates() {
		return candidates;
	}

	/**
	 * Indices are fixed at the moment of this call, so groups added afterwards stay unselected.
	 */
	public void resetCandidateIndexes() {
		for (int a = 0; a < candidates.size(); a++) {
			candidates.get(a).selectAll();
		}
	}

	/**
	 * Every index in either list must lie within nums.
	 */
	public boolean sumsMatch(List<Integer> ns1, List<Integer> ns2, int[] nums) {
		int sum1 = 0;
		for (int a = 0; a < ns1.size(); a++) {
			sum1 += nums[ns1.get(a)];
		}
		int sum2 = 0;
		for (int a = 0; a < ns2.size(); a++) {
			sum2 += nums[ns2.get(a)];
		}
		if (sameLastDigit(sum1, sum2))
			return true;
		return false;
	}

	/**
	 * An empty nums returns true, so a total of 1 applies no judge test.
	 */
	public boolean sumsMatchAll(List<Integer> ns1, List<Integer> ns2,
			int[][] nums) {
		for (int a = 0; a < nums.length; a++) {
			if (this.sumsMatch(ns1, ns2, nums[a])) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
}
