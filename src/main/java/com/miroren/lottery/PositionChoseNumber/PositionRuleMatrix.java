/*
 * Turns a rule condition into marks in four three-dimensional boolean grids of a
 * PositionChoiceGrid, each indexed [first digit][second digit][third digit]. applyRule picks the
 * grids from the rule type: 0 selects all four, and 1 to 4 select one each. Each mark...ByType
 * method then picks a pattern from the rule position. Position 0 marks ordered triples of distinct
 * rule values, while 1, 2 and 3 mark ordered pairs of distinct values in two slots with the other
 * slot covering 0 to 9. Entries are only set to true, so rules applied to one grid accumulate.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

/**
 * Adds only the rule-to-mark logic; the grids xAtEnd, xInMiddle, xAtStart and xExtra are written
 * on the result argument, not on this object.
 */
public class PositionRuleMatrix extends PositionChoiceGrid {

	/**
	 * Passes the rule list straight to the PositionChoiceGrid constructor.
	 */
	public PositionRuleMatrix(List<RuleCondition> ruleList) {
		super(ruleList);
	}

	/**
	 * Writes into result, which need not be this object. A type outside 0 to 4 reaches the default
	 * branch and leaves result unchanged.
	 */
	@Override
	protected void applyRule(RuleCondition rule, PositionChoiceGrid result) {
		switch (rule.getType()) {
		case 0:
			// 对所有四个标记集合都进行处理
			markAByType(rule, result);
			markBByType(rule, result);
			markCByType(rule, result);
			markDByType(rule, result);
			break;
		case 1:
			markAByType(rule, result);
			break;
		case 2:
			markBByType(rule, result);
			break;
		case 3:
			markCByType(rule, result);
			break;
		case 4:
			markDByType(rule, result);
			break;
		default:
			break;
		}

	}

	/**
	 * Picks the xAtEnd pattern from the rule position; a position outside 0 to 3 matches no case
	 * and marks nothing.
	 */
	private void markAByType(RuleCondition rule, PositionChoiceGrid result) {
		switch (rule.getPosition()) {
		case 0:
			markAPairwise(rule, result);
			break;
		case 1:
			markAFirstSecond(rule, result);
			break;
		case 2:
			markAFirstThird(rule, result);
			break;
		case 3:
			markASecondThird(rule, result);
			break;
		}
	}

	/**
	 * Marks xAtEnd[a][b][k] for k from 0 to 9 and each ordered pair a, b of different rule values.
	 * Digits {1,2,5} give the pairs 1-2, 1-5, 2-1, 2-5, 5-1 and 5-2, so 6 times 10 = 60 entries
	 * become true.
	 */
	private void markAFirstSecond(RuleCondition rule, PositionChoiceGrid result) {
		// Indexed by digit value, so each rule digit must lie in 0 to 9. getDigits() must also be
		// non-null, because its length is read directly.
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			// Flagging the first value makes the inner check skip every entry equal to it,
			// duplicates included, so a and b always differ and one distinct value marks nothing.
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						// 标记数据为X
						result.xAtEnd[ruleNumbers[i]][ruleNumbers[j]][k] = true;
					}
				}
			}
			// Cleared so that this value can act as the second digit for later outer digits.
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * The same pair walk, with the pair in the second and third indices and the first index
	 * covering 0 to 9.
	 */
	private void markASecondThird(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				/* 循环第二个号码 */
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xAtEnd[k][ruleNumbers[i]][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Marks xAtEnd[a][b][c] for each ordered triple of three different rule values. {1,2,5} gives
	 * 6 permutations and {1,2,5,7} gives 4 times 3 times 2 = 24. Fewer than three distinct values
	 * mark nothing.
	 */
	private void markAPairwise(RuleCondition rule, PositionChoiceGrid result) {

		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */

		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;
			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					/* 循环第二个号码 */
					flags[ruleNumbers[j]] = true;
					// The first and second values are both flagged here, so k only reaches values
					// that differ from both.
					for (int k = 0; k < ruleNumbers.length; k++) {
						if (flags[ruleNumbers[k]] == false) {

							result.xAtEnd[ruleNumbers[i]][ruleNumbers[j]][ruleNumbers[k]] = true;
						}

					}
					// Unflags the second value before the next j; the first stays flagged until
					// its outer pass ends.
					flags[ruleNumbers[j]] = false;
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * The same pair walk, with the pair in the first and third indices and the middle index
	 * covering 0 to 9.
	 */
	private void markAFirstThird(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xAtEnd[ruleNumbers[i]][k][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	// *********************************************************************************************************************************************

	private void markBByType(RuleCondition rule, PositionChoiceGrid result) {
		// The same position dispatch as for xAtEnd, writing xInMiddle instead.
		switch (rule.getPosition()) {
		case 0:
			markBPairwise(rule, result);
			break;
		case 1:
			markBFirstSecond(rule, result);
			break;
		case 2:
			markBFirstThird(rule, result);
			break;
		case 3:
			markBSecondThird(rule, result);
			break;
		}

	}

	/**
	 * Pair in the first two indices of xInMiddle, third index over 0 to 9, using the same flag
	 * walk.
	 */
	private void markBFirstSecond(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xInMiddle[ruleNumbers[i]][ruleNumbers[j]][k] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Distinct-value triples in xInMiddle, built as in the xAtEnd triple method.
	 */
	private void markBPairwise(RuleCondition rule, PositionChoiceGrid result) {

		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */

		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;
			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					/* 循环第二个号码 */
					flags[ruleNumbers[j]] = true;
					for (int k = 0; k < ruleNumbers.length; k++) {
						if (flags[ruleNumbers[k]] == false) {

							result.xInMiddle[ruleNumbers[i]][ruleNumbers[j]][ruleNumbers[k]] = true;
						}

					}
					flags[ruleNumbers[j]] = false;
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Pair in the first and third indices of xInMiddle, middle index over 0 to 9.
	 */
	private void markBFirstThird(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xInMiddle[ruleNumbers[i]][k][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Pair in the second and third indices of xInMiddle, first index over 0 to 9.
	 */
	private void markBSecondThird(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				/* 循环第二个号码 */
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xInMiddle[k][ruleNumbers[i]][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	// *********************************************************************************************************************************************
	private void markCByType(RuleCondition rule, PositionChoiceGrid result) {
		// Position dispatch for xAtStart; positions outside 0 to 3 are ignored.
		switch (rule.getPosition()) {
		case 0:
			markCPairwise(rule, result);
			break;
		case 1:
			markCFirstSecond(rule, result);
			break;
		case 2:
			markCFirstThird(rule, result);
			break;
		case 3:
			markCSecondThird(rule, result);
			break;
		}
	}

	/**
	 * Pair in the first two indices of xAtStart, third index over 0 to 9.
	 */
	private void markCFirstSecond(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xAtStart[ruleNumbers[i]][ruleNumbers[j]][k] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Distinct-value triples in xAtStart.
	 */
	private void markCPairwise(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */

		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;
			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					/* 循环第二个号码 */
					flags[ruleNumbers[j]] = true;
					for (int k = 0; k < ruleNumbers.length; k++) {
						if (flags[ruleNumbers[k]] == false) {

							result.xAtStart[ruleNumbers[i]][ruleNumbers[j]][ruleNumbers[k]] = true;
						}

					}
					flags[ruleNumbers[j]] = false;
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Pair in the first and third indices of xAtStart, middle index over 0 to 9.
	 */
	private void markCFirstThird(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xAtStart[ruleNumbers[i]][k][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Pair in the second and third indices of xAtStart, first index over 0 to 9.
	 */
	private void markCSecondThird(RuleCondition rule, PositionChoiceGrid result) {

		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				/* 循环第二个号码 */
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xAtStart[k][ruleNumbers[i]][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	// *********************************************************************************************************************************************
	private void markDByType(RuleCondition rule, PositionChoiceGrid result) {
		// Position dispatch for xExtra; positions outside 0 to 3 are ignored.
		switch (rule.getPosition()) {
		case 0:
			markDPairwise(rule, result);
			break;
		case 1:
			markDFirstSecond(rule, result);
			break;
		case 2:
			markDFirstThird(rule, result);
			break;
		case 3:
			markDSecondThird(rule, result);
			break;
		}
	}

	/**
	 * Pair in the first two indices of xExtra, third index over 0 to 9.
	 */
	private void markDFirstSecond(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xExtra[ruleNumbers[i]][ruleNumbers[j]][k] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Distinct-value triples in xExtra.
	 */
	private void markDPairwise(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */

		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;
			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					/* 循环第二个号码 */
					flags[ruleNumbers[j]] = true;
					for (int k = 0; k < ruleNumbers.length; k++) {
						if (flags[ruleNumbers[k]] == false) {

							result.xExtra[ruleNumbers[i]][ruleNumbers[j]][ruleNumbers[k]] = true;
						}

					}
					flags[ruleNumbers[j]] = false;
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Pair in the first and third indices of xExtra, middle index over 0 to 9.
	 */
	private void markDFirstThird(RuleCondition rule, PositionChoiceGrid result) {
		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xExtra[ruleNumbers[i]][k][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}

	/**
	 * Pair in the second and third indices of xExtra, first index over 0 to 9. A repeated rule
	 * digit only repeats writes that are already true.
	 */
	private void markDSecondThird(RuleCondition rule, PositionChoiceGrid result) {

		boolean[] flags = new boolean[10];// 标记号码设置后是否占用着值
		int[] ruleNumbers = rule.getDigits();
		/* 循环第一个号码 */
		for (int i = 0; i < ruleNumbers.length; i++) {
			flags[ruleNumbers[i]] = true;

			for (int j = 0; j < ruleNumbers.length; j++) {
				/* 循环第二个号码 */
				if (flags[ruleNumbers[j]] == false) {
					for (int k = 0; k < 10; k++) {
						/* 标记数据为X */
						result.xExtra[k][ruleNumbers[i]][ruleNumbers[j]] = true;
					}
				}
			}
			flags[ruleNumbers[i]] = false;
		}
	}
}
