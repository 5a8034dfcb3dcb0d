/*
 * Marks four-digit combinations in another generator's numberMatrix where the digits at two chosen
 * positions differ by an allowed absolute amount. applyRule picks one of six position pairs from
 * the rule type and sets every matching cell to true. It never clears a cell, so several rules
 * applied to the same target add up as an OR. intersectRules and unionRules merge runs of adjacent
 * same-type rules into clones appended to result. They report an empty intersection or a full
 * union through setFlag and a false return.
 */
package com.miroren.lottery.AdChoseNumber;

import java.util.Arrays;
import java.util.List;

public class AbsDiffRuleBuilder extends NumberGenerator {

	public AbsDiffRuleBuilder(List<LotteryRule> firstList) {
		super(firstList);
	}

	/**
	 * Type 0 compares positions 0 and 1, and the last two digits are free. For digits {3}, cells
	 * such as [2][5][*][*] and [5][2][*][*] become true because |5-2| is 3. Every rule digit must
	 * lie in 0..9 to index isDigitExit, and any difference of two digits also falls in 0..9.
	 */
	private void fillDiffLayout0(LotteryRule rule, NumberGenerator second) {
		boolean isDigitExit[] = new boolean[10];
		int i, j, k, m;
		for (i = 0; i < rule.getDigits().length; i++) {
			isDigitExit[rule.getDigits()[i]] = true;
		}
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 10; j++) {
				// 如果差值不在允许范围内
				if (!isDigitExit[Math.abs(j - i)])
					continue;
				else {
					for (k = 0; k < 10; k++) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][j][k][m] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Same test as fillDiffLayout0, but the compared digits sit at positions 0 and 2, so j moves
	 * to the third index.
	 */
	private void fillDiffLayout1(LotteryRule rule, NumberGenerator second) {
		boolean isDigitExit[] = new boolean[10];
		int i, j, k, m;
		for (i = 0; i < rule.getDigits().length; i++) {
			isDigitExit[rule.getDigits()[i]] = true;
		}
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 10; j++) {
				// 如果差值不在允许范围内
				if (!isDigitExit[Math.abs(j - i)])
					continue;
				else {
					for (k = 0; k < 10; k++) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][k][j][m] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Compares positions 0 and 3, leaving the middle two digits free.
	 */
	private void fillDiffLayout2(LotteryRule rule, NumberGenerator second) {
		boolean isDigitExit[] = new boolean[10];
		int i, j, k, m;
		for (i = 0; i < rule.getDigits().length; i++) {
			isDigitExit[rule.getDigits()[i]] = true;
		}
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 10; j++) {
				// 如果差值不在允许范围内
				if (!isDigitExit[Math.abs(j - i)])
					continue;
				else {
					for (k = 0; k < 10; k++) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[i][k][m][j] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Compares positions 1 and 2, leaving the first and last digits free.
	 */
	private void fillDiffLayout3(LotteryRule rule, NumberGenerator second) {
		boolean isDigitExit[] = new boolean[10];
		int i, j, k, m;
		for (i = 0; i < rule.getDigits().length; i++) {
			isDigitExit[rule.getDigits()[i]] = true;
		}
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 10; j++) {
				// 如果差值不在允许范围内
				if (!isDigitExit[Math.abs(j - i)])
					continue;
				else {
					for (k = 0; k < 10; k++) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[k][i][j][m] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Compares positions 1 and 3.
	 */
	private void fillDiffLayout4(LotteryRule rule, NumberGenerator second) {
		boolean isDigitExit[] = new boolean[10];
		int i, j, k, m;
		for (i = 0; i < rule.getDigits().length; i++) {
			isDigitExit[rule.getDigits()[i]] = true;
		}
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 10; j++) {
				// 如果差值不在允许范围内
				if (!isDigitExit[Math.abs(j - i)])
					continue;
				else {
					for (k = 0; k < 10; k++) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[k][i][m][j] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Compares positions 2 and 3, leaving the first two digits free.
	 */
	private void fillDiffLayout5(LotteryRule rule, NumberGenerator second) {
		boolean isDigitExit[] = new boolean[10];
		int i, j, k, m;
		for (i = 0; i < rule.getDigits().length; i++) {
			isDigitExit[rule.getDigits()[i]] = true;
		}
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 10; j++) {
				// 如果差值不在允许范围内
				if (!isDigitExit[Math.abs(j - i)])
					continue;
				else {
					for (k = 0; k < 10; k++) {
						for (m = 0; m < 10; m++) {
							second.numberMatrix[k][m][i][j] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Types 0 to 5 cover all six pairs of the four positions. Any other type leaves second
	 * unchanged.
	 */
	@Override
	protected void applyRule(LotteryRule rule, NumberGenerator second) {
		switch (rule.getType()) {
		case 0:
			fillDiffLayout0(rule, second);
			break;
		case 1:
			fillDiffLayout1(rule, second);
			break;
		case 2:
			fillDiffLayout2(rule, second);
			break;
		case 3:
			fillDiffLayout3(rule, second);
			break;
		case 4:
			fillDiffLayout4(rule, second);
			break;
		case 5:
			fillDiffLayout5(rule, second);
			break;
		}
		return;
	}

	/**
	 * Only rules that sit next to each other in the list are merged, so types 0,1,0 give three
	 * entries. A ten-digit rule is skipped because it constrains nothing. prev stays on the
	 * earlier rule, so same-type rules on both sides of a skipped rule still merge.
	 */
	@Override
	protected boolean intersectRules(List<LotteryRule> result) {
		int i, j;
		boolean b1[] = new boolean[10], b2[] = new boolean[10];
		// The placeholder type -1 differs from every type applyRule handles, so the first rule
		// that is not full starts a new entry.
		LotteryRule prev = new LotteryRule();
		prev.setType(-1);
		LotteryRule rule;

		for (i = 0; i < rules.size(); i++) {
			rule = rules.get(i);
			// 如果该类型的数字集合为全集，直接跳过
			if (rule.getDigits().length == 10)
				continue;
			// 如果前一个rule的类型与rule是一样的
			if (rule.getType() == prev.getType()) {
				Arrays.fill(b1, false);
				Arrays.fill(b2, false);
				for (j = 0; j < rule.getDigits().length; j++)
					b1[rule.getDigits()[j]] = true;
				for (j = 0; j < prev.getDigits().length; j++)
					b2[prev.getDigits()[j]] = true;

				// Example: prev {1,3,5} and rule {3,4,5} share 3 and 5, so count is 2 and prev
				// becomes {3,5}, kept in ascending order.
				int count = 0;
				for (j = 0; j < 10; j++) {
					if (b1[j] && b2[j])
						count++;
				}
				// 如果交集为空集，返回false
				if (count == 0) {
					// No digit satisfies both rules. The false flag and return report that nothing
					// can match, and result keeps only the entries added so far.
					this.setFlag(false);
					return false;
				}

				int[] digits = new int[count];
				int k = 0;
				for (j = 0; j < 10; j++) {
					if (b1[j] && b2[j])
						digits[k++] = j;
				}

				// prev is the clone already held in result, so setting its digits updates that
				// entry in place.
				prev.setDigits(digits);
			}
			// 如果两个类型不一样,直接将rule加入链表
			else {
				prev = rule.clone();
				result.add(prev);
			}
		}
		return true;
	}

	/**
	 * rules must be non-empty, because its first entry is read unconditionally. The first rule is
	 * cloned and added before any check. Each later rule of the same type as the entry before it
	 * then widens that entry's digits.
	 */
	@Override
	protected boolean unionRules(List<LotteryRule> result) {
		int i, j;
		boolean b1[] = new boolean[10];
		LotteryRule prev = rules.get(0).clone();
		LotteryRule rule;
		result.add(prev);
		// 如果已经是全集，直接返回
		if (prev.getDigits().length == 10) {
			// A full digit set allows every difference, so the flag is set true and the method
			// stops with false.
			this.setFlag(true);
			return false;
		}
		for (i = 1; i < rules.size(); i++) {
			rule = rules.get(i);
			// 如果前一个rule的类型与当前rule类型相同
			if (rule.getType() == prev.getType()) {
				Arrays.fill(b1, false);

				for (j = 0; j < rule.getDigits().length; j++)
					b1[rule.getDigits()[j]] = true;
				for (j = 0; j < prev.getDigits().length; j++)
					b1[prev.getDigits()[j]] = true;

				// Example: {1,2} and {2,7} give a count of 3 and digits {1,2,7}.
				int count = 0;
				for (j = 0; j < 10; j++) {
					if (b1[j])
						count++;
				}
				// 如果并集为全集，返回false
				if (count == 10) {
					// A union covering all ten digits matches everything for this type. As above,
					// the method stops early with result only partly built.
					this.setFlag(true);
					return false;
				}

				int[] digits = new int[count];
				int k = 0;
				for (j = 0; j < 10; j++) {
					if (b1[j])
						digits[k++] = j;
				}
				prev.setDigits(digits);
			}
			// 如果两个类型不一样,直接将rule加入链表
			else {
				prev = rule.clone();
				result.add(prev);
			}
		}
		return true;
	}

}
