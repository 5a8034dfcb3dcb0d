/*
 * Marks four-digit combinations in another generator's numberMatrix where a chosen digit occurs an
 * allowed number of times within a chosen set of positions. applyRule maps types 0 to 10 onto
 * position sets: all four positions, each of the four sets of three, and each of the six pairs.
 * Each layout sets matching cells to true and never clears any. intersectRules and unionRules copy
 * every rule as a clone and always return true, so no rules are merged or rejected here.
 */
package com.miroren.lottery.AdChoseNumber;

import java.util.List;

public class RuleBuilder extends NumberGenerator {

	public RuleBuilder(List<LotteryRule> firstList) {
		super(firstList);
	}

	/**
	 * Returns true only when both rules have the same type and every digit of rule1 also appears
	 * in rule2. The length check rejects early when rule1 holds more digits than rule2.
	 */
	@SuppressWarnings("unused")
	private boolean isSubsetOf(LotteryRule rule1, LotteryRule rule2) {
		// 如果规则匹配的形状不同，直接返回false
		if (rule1.getType() != rule2.getType())
			return false;
		else {
			// rule1是要匹配的规则模板
			if (rule1.getDigits().length > rule2.getDigits().length)
				return false;
			else {
				boolean b1[] = new boolean[10];
				boolean b2[] = new boolean[10];

				// 将rule1,rule2,的数组转换为以数字为下标的数组，值都为true
				for (int i = 0; i < rule1.getDigits().length; i++)
					b1[rule1.getDigits()[i]] = true;
				for (int i = 0; i < rule2.getDigits().length; i++)
					b2[rule2.getDigits()[i]] = true;

				// 如果rule1里面有数字是rule2里面没有的，返回false
				for (int i = 0; i < 10; i++)
					if (b1[i] && !b2[i])
						return false;
			}
		}
		return true;
	}

	/**
	 * Adds a clone of each rule unchanged, so adjacent same-type rules stay separate and the
	 * return is always true.
	 */
	@Override
	protected boolean intersectRules(List<LotteryRule> result) {
		for (LotteryRule rule : rules) {
			result.add(rule.clone());
		}

		return true;
	}

	/**
	 * Same as intersectRules: each rule is cloned as is, and the return is always true.
	 */
	@Override
	protected boolean unionRules(List<LotteryRule> result) {
		for (LotteryRule rule : rules) {
			result.add(rule.clone());
		}
		return true;
	}

	/**
	 * Type 5 counts t only over positions 0 and 1, and the other two digits are free. digits[0] is
	 * the digit t, and digits[1..] are the allowed counts, each of which must be 0..4 to index b.
	 * ar tallies how often each digit appears among the loop digits fixed so far.
	 */
	private void fillLayout5(LotteryRule rule, NumberGenerator second) {

		// Five slots suffice because at most four positions are counted, so a count runs from 0 to
		// 4.
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;

				// Example: digits {7,1} accept [7][3][*][*], where 7 appears once, but not
				// [7][7][*][*], where it appears twice. With only two positions counted, counts 3
				// and 4 in b can never match.
				if (b[ar[t]]) {
					for (k = 0; k < 10; k++)
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][j][k][m] = true;
						}
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts t over positions 0, 1 and 2, and the last digit is free.
	 */
	private void fillLayout1(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				for (k = 0; k < 10; k++) {
					ar[k]++;
					if (b[ar[t]]) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][j][k][m] = true;

						}
					}
					ar[k]--;
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts t over all four positions, so each cell is tested on its own. Example: digits {7,2}
	 * accept 7,3,7,1, where ar[7] is 2, and reject 7,7,7,0, where ar[7] is 3.
	 */
	private void fillLayout0(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				for (k = 0; k < 10; k++) {
					ar[k]++;
					for (m = 0; m < 10; m++) {
						ar[m]++;
						if (b[ar[t]]) {

							second.numberMatrix[i][j][k][m] = true;

						}
						// Each decrement undoes the matching increment, so ar holds exactly the
						// outer digits' counts before the next value is tried.
						ar[m]--;
					}
					ar[k]--;
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 0, 1 and 3. k lands in the last index, and m fills the free third position.
	 */
	private void fillLayout2(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				for (k = 0; k < 10; k++) {
					ar[k]++;
					if (b[ar[t]]) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][j][m][k] = true;
						}
					}
					ar[k]--;
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 0 and 2, leaving the second and last digits free.
	 */
	private void fillLayout6(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				if (b[ar[t]]) {
					for (k = 0; k < 10; k++)
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][k][j][m] = true;
						}
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 0, 2 and 3, and the second digit is free.
	 */
	private void fillLayout3(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				for (k = 0; k < 10; k++) {
					ar[k]++;
					if (b[ar[t]]) {

						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][m][j][k] = true;

						}
					}
					ar[k]--;
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 0 and 3.
	 */
	private void fillLayout7(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				if (b[ar[t]]) {
					for (k = 0; k < 10; k++)
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][k][m][j] = true;
						}
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 1 and 2, leaving the first and last digits free.
	 */
	private void fillLayout8(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				if (b[ar[t]]) {
					for (k = 0; k < 10; k++)
						for (m = 0; m < 10; m++) {
							second.numberMatrix[k][i][j][m] = true;
						}
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 1, 2 and 3, and the first digit is free.
	 */
	private void fillLayout4(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				for (k = 0; k < 10; k++) {
					ar[k]++;
					if (b[ar[t]]) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[m][i][j][k] = true;
						}
					}
					ar[k]--;
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 1 and 3.
	 */
	private void fillLayout9(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				if (b[ar[t]]) {
					for (k = 0; k < 10; k++)
						for (m = 0; m < 10; m++) {
							second.numberMatrix[k][i][m][j] = true;
						}
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Counts positions 2 and 3, leaving the first two digits free.
	 */
	private void fillLayout10(LotteryRule rule, NumberGenerator second) {
		boolean b[] = new boolean[5];

		int digits[] = rule.getDigits();
		for (int i = 1; i < digits.length; i++)
			b[digits[i]] = true;
		int t = digits[0];
		int i, j, k, m;
		int ar[] = new int[10];

		for (i = 0; i < 10; i++) {
			ar[i]++;
			for (j = 0; j < 10; j++) {
				ar[j]++;
				if (b[ar[t]]) {
					for (k = 0; k < 10; k++)
						for (m = 0; m < 10; m++) {
							second.numberMatrix[k][m][i][j] = true;
						}
				}
				ar[j]--;
			}
			ar[i]--;
		}

	}

	/**
	 * Type 0 counts all four positions. Types 1 to 4 drop the last, third, second and first
	 * position in turn. Types 5 to 10 are the pairs (0,1), (0,2), (0,3), (1,2), (1,3) and (2,3).
	 * Any other type leaves second unchanged.
	 */
	@Override
	protected void applyRule(LotteryRule rule, NumberGenerator second) {
		switch (rule.getType()) {
		case 0:
			fillLayout0(rule, second);
			break;
		case 1:
			fillLayout1(rule, second);
			break;
		case 2:
			fillLayout2(rule, second);
			break;
		case 3:
			fillLayout3(rule, second);
			break;
		case 4:
			fillLayout4(rule, second);
			break;
		case 5:
			fillLayout5(rule, second);
			break;
		case 6:
			fillLayout6(rule, second);
			break;
		case 7:
			fillLayout7(rule, second);
			break;
		case 8:
			fillLayout8(rule, second);
			break;
		case 9:
			fillLayout9(rule, second);
			break;
		case 10:
			fillLayout10(rule, second);
			break;
		}
	}
}
