/*
 * Handles rules that restrict one position of a four-position combination to a set of digits, with
 * types 0 to 3 naming the position. applyRule marks the generator's table for one rule.
 * intersectRules and unionRules merge each run of adjacent same-type rules into one clone holding
 * the intersection or union of their digits, and append these clones to result. Both stop early
 * and return false after setting the base flag: intersectRules sets it to false when an
 * intersection is empty, and unionRules sets it to true when a union covers all ten digits.
 */
package com.miroren.lottery.AdChoseNumber;

import java.util.List;

public class SingleDigitRule extends NumberGenerator {
	public SingleDigitRule(List<LotteryRule> rules) {
		super(rules);
	}

	/**
	 * Counts entries only, so any ten-entry list counts as all digits, even one with repeats.
	 */
	private boolean isAllDigits(LotteryRule rule) {
		if (rule.getDigits().length == 10) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void applyRule(LotteryRule rule, NumberGenerator ng) {
		switch (rule.getType()) {
			// The listed digit fills position 0 while the other three run over 0 to 9, giving 1000
			// cells per digit; cases 1 to 3 do the same for positions 1 to 3. Example: type 2 with
			// {3,5} marks the 2000 cells whose third index is 3 or 5.
			case 0: {
				for (int i = 0; i < rule.getDigits().length; i++) {
					int currentDigit = rule.getDigits()[i];
					for (int j = 0; j < 10; j++) {
						for (int k = 0; k < 10; k++) {
							for (int l = 0; l < 10; l++) {
								ng.combinations[currentDigit][j][k][l] = true;
							}
						}
					}
				}
				break;
			}

			case 1: {
				for (int i = 0; i < rule.getDigits().length; i++) {
					int currentDigit = rule.getDigits()[i];
					for (int j = 0; j < 10; j++) {
						for (int k = 0; k < 10; k++) {
							for (int l = 0; l < 10; l++) {
								ng.combinations[j][currentDigit][k][l] = true;
							}
						}
					}
				}
				break;
			}

			case 2: {
				for (int i = 0; i < rule.getDigits().length; i++) {
					int currentDigit = rule.getDigits()[i];
					for (int j = 0; j < 10; j++) {
						for (int k = 0; k < 10; k++) {
							for (int l = 0; l < 10; l++) {
								ng.combinations[j][k][currentDigit][l] = true;
							}
						}
					}
				}
				break;
			}

			case 3: {
				for (int i = 0; i < rule.getDigits().length; i++) {
					int currentDigit = rule.getDigits()[i];
					for (int j = 0; j < 10; j++) {
						for (int k = 0; k < 10; k++) {
							for (int l = 0; l < 10; l++) {
								ng.combinations[j][k][l][currentDigit] = true;
							}
						}
					}
				}
				break;
			}

		}

	}

	@Override
	protected boolean intersectRules(List<LotteryRule> result) {
		LotteryRule current = new LotteryRule();
		// Type -1 makes the first kept rule start a new run. Only adjacent rules merge, so types
		// 0, 1, 0 give three entries. current is the same object as the entry in result, so
		// narrowing its digits updates that entry.
		current.setType(-1);
		for (int i = 0; i < rules.size(); i++) {
			LotteryRule rule = rules.get(i);

			// 如果当前的规则要选择所有数字，则忽略该规则
			if (isAllDigits(rule)) {
				continue;
			}

			// 如果当前规则的类型和current一致则求交集，否则将current放入result
			if (rule.getType() == current.getType()) {
				boolean[] currentSelectedDigits = new boolean[10];
				boolean[] ruleSelectedDigits = new boolean[10];
				// 初始化
				for (int j = 0; j < rule.getDigits().length; j++) {
					currentSelectedDigits[rule.getDigits()[j]] = true;
				}
				for (int j = 0; j < current.getDigits().length; j++) {
					ruleSelectedDigits[current.getDigits()[j]] = true;
				}
				// 对currentSelectedDigits ruleSelectedDigits分别求交集
				int selectedCount = 0;
				for (int j = 0; j < 10; j++) {
					if (currentSelectedDigits[j] && ruleSelectedDigits[j]) {
						selectedCount++;
					}
				}
				// Example: {1,2,3} and {2,3,5} give {2,3} in ascending order. Disjoint sets end
				// the pass here, and result keeps the runs merged so far.
				if (selectedCount == 0) {
					super.setFlag(false);
					return false;
				}
				// current的digit赋值
				int[] digits = new int[selectedCount];
				int k = 0;
				for (int j = 0; j < 10; j++) {
					if (currentSelectedDigits[j] && ruleSelectedDigits[j]) {
						digits[k++] = j;
					}
				}
				current.setDigits(digits);
			} else {
				current = rule.clone();
				result.add(current);
			}

		}
		return true;
	}

	@Override
	protected boolean unionRules(List<LotteryRule> result) {
		// An empty rules list throws here.
		LotteryRule current = rules.get(0).clone();
		result.add(current);
		// 如果current选择了所有数字，则结果为任意数
		if (isAllDigits(current)) {
			super.setFlag(true);
			return false;
		}
		for (int i = 1; i < rules.size(); i++) {
			LotteryRule rule = rules.get(i);

			if (rule.getType() == current.getType()) {
				boolean[] selectedDigits = new boolean[10];

				// 初始化
				for (int j = 0; j < rule.getDigits().length; j++) {
					selectedDigits[rule.getDigits()[j]] = true;
				}
				for (int j = 0; j < current.getDigits().length; j++) {
					selectedDigits[current.getDigits()[j]] = true;
				}

				// 对selectedDigits求并集
				int selectedCount = 0;
				for (int j = 0; j < 10; j++) {
					if (selectedDigits[j]) {
						selectedCount++;
					}
				}

				// Example: {1,2} and {2,7} give {1,2,7}. A union holding all ten digits returns
				// false at once.
				if (selectedCount == 10) {
					super.setFlag(true);
					return false;
				}

				// current的digit赋值
				int[] digits = new int[selectedCount];
				int k = 0;
				for (int j = 0; j < 10; j++) {
					if (selectedDigits[j]) {
						digits[k++] = j;
					}
				}
				current.setDigits(digits);

			} else {
				current = rule.clone();
				result.add(current);
			}
		}
		return true;
	}

}
