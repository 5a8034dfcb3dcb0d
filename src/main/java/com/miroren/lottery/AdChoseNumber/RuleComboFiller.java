/*
 * Fills the four-position boolean table of NumberGenerator from LotteryRules. applyRule dispatches
 * on a rule's type to one fill method. Each fill method places the rule's digits, with no digit
 * repeated, on the positions that type fixes (indices 0–3, named A–D in the comments), and marks
 * every cell whose other positions take any value 0–9. The two rule-copy overrides hand the
 * generator clones of the rules.
 */
package com.miroren.lottery.AdChoseNumber;

import java.util.List;

public class RuleComboFiller extends NumberGenerator {
	public RuleComboFiller(final List<LotteryRule> rules) {
		super(rules);
	}

	private boolean isSubsumedBy(final LotteryRule rule1, final LotteryRule rule2) {
		if (rule1.getType() != rule2.getType()) {
			return false;
		}
		if (rule1.getDigits().length > rule2.getDigits().length) {
			return false;
		}
		final boolean[] auxDigits1 = new boolean[10];
		final boolean[] auxDigits2 = new boolean[10];
		for (int i = 0; i < rule1.getDigits().length; ++i) {
			auxDigits1[rule1.getDigits()[i]] = true;
		}
		for (int i = 0; i < rule2.getDigits().length; ++i) {
			auxDigits2[rule2.getDigits()[i]] = true;
		}
		for (int i = 0; i < auxDigits1.length; ++i) {
			if (auxDigits1[i] && !auxDigits2[i]) {
				return false;
			}
		}
		return true;
	}

	// 千百(AB)：所选数字在千、百位的两两排列
	private void fillPairAt01(final LotteryRule rule, final NumberGenerator rc) {
		// auxDigits marks digits already placed, so position 0 and position 1 always get different
		// digits. Digits {1,2} mark table[1][2][*][*] and table[2][1][*][*], which is 2 ordered
		// pairs × 100 free cells.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					for (int k = 0; k < 10; ++k) {
						for (int m = 0; m < 10; ++m) {
							rc.table[digits[i]][digits[j]][k][m] = true;
						}
					}
				}
			}
			// Unmarking after each outer step lets the digit be used again at the second position
			// in later iterations.
			auxDigits[digits[i]] = false;
		}
	}

	// 千百十(ABC)：所选数字在千、百、十位的排列
	private void fillTripleAt012(final LotteryRule rule, final NumberGenerator rc) {
		// Marks every ordered triple of distinct digits on positions 0–2, with position 3 free. n
		// digits give n(n-1)(n-2) triples, each covering 10 cells. The third digit is not marked
		// because no later position needs to avoid it.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					auxDigits[digits[j]] = true;
					for (int k = 0; k < digits.length; ++k) {
						if (!auxDigits[digits[k]]) {
							for (int m = 0; m < 10; ++m) {
								rc.table[digits[i]][digits[j]][digits[k]][m] = true;
							}
						}
					}
					auxDigits[digits[j]] = false;
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 千百十个(ABCD)：所选数字在四个位置的排列
	private void fillQuadAt0123(final LotteryRule rule, final NumberGenerator rc) {
		// Marks every ordered arrangement of four distinct selected digits, so n digits set
		// n(n-1)(n-2)(n-3) cells; {1,2,3,4} sets 24.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					auxDigits[digits[j]] = true;
					for (int k = 0; k < digits.length; ++k) {
						if (!auxDigits[digits[k]]) {
							auxDigits[digits[k]] = true;
							for (int m = 0; m < digits.length; ++m) {
								if (!auxDigits[digits[m]]) {
									rc.table[digits[i]][digits[j]][digits[k]][digits[m]] = true;
								}
							}
							auxDigits[digits[k]] = false;
						}
					}
					auxDigits[digits[j]] = false;
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 千百个(ABD)
	private void fillTripleAt013(final LotteryRule rule, final NumberGenerator rc) {
		// Same distinct-triple walk as positions 0–2, but the third digit goes to index 3 and
		// index 2 is free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					auxDigits[digits[j]] = true;
					for (int k = 0; k < digits.length; ++k) {
						if (!auxDigits[digits[k]]) {
							for (int m = 0; m < 10; ++m) {
								rc.table[digits[i]][digits[j]][m][digits[k]] = true;
							}
						}
					}
					auxDigits[digits[j]] = false;
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 千十(AC)
	private void fillPairAt02(final LotteryRule rule, final NumberGenerator rc) {
		// Distinct ordered pairs on indices 0 and 2, with indices 1 and 3 free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					for (int k = 0; k < 10; ++k) {
						for (int m = 0; m < 10; ++m) {
							rc.table[digits[i]][k][digits[j]][m] = true;
						}
					}
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 千十个(ACD)
	private void fillTripleAt023(final LotteryRule rule, final NumberGenerator rc) {
		// Distinct ordered triples on indices 0, 2 and 3, with index 1 free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					auxDigits[digits[j]] = true;
					for (int k = 0; k < digits.length; ++k) {
						if (!auxDigits[digits[k]]) {
							for (int m = 0; m < 10; ++m) {
								rc.table[digits[i]][m][digits[j]][digits[k]] = true;
							}
						}
					}
					auxDigits[digits[j]] = false;
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 千个(AD)
	private void fillPairAt03(final LotteryRule rule, final NumberGenerator rc) {
		// Distinct ordered pairs on indices 0 and 3, with the middle two indices free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					for (int k = 0; k < 10; ++k) {
						for (int m = 0; m < 10; ++m) {
							rc.table[digits[i]][k][m][digits[j]] = true;
						}
					}
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 百十(BC)
	private void fillPairAt12(final LotteryRule rule, final NumberGenerator rc) {
		// Distinct ordered pairs on indices 1 and 2, with indices 0 and 3 free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					for (int k = 0; k < 10; ++k) {
						for (int m = 0; m < 10; ++m) {
							rc.table[k][digits[i]][digits[j]][m] = true;
						}
					}
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 百十个(BCD)
	private void fillTripleAt123(final LotteryRule rule, final NumberGenerator rc) {
		// Distinct ordered triples on indices 1–3, with index 0 free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					auxDigits[digits[j]] = true;
					for (int k = 0; k < digits.length; ++k) {
						if (!auxDigits[digits[k]]) {
							for (int m = 0; m < 10; ++m) {
								rc.table[m][digits[i]][digits[j]][digits[k]] = true;
							}
						}
					}
					auxDigits[digits[j]] = false;
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 百个(BD)
	private void fillPairAt13(final LotteryRule rule, final NumberGenerator rc) {
		// Distinct ordered pairs on indices 1 and 3, with indices 0 and 2 free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					for (int k = 0; k < 10; ++k) {
						for (int m = 0; m < 10; ++m) {
							rc.table[k][digits[i]][m][digits[j]] = true;
						}
					}
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 十个(CD)
	private void fillPairAt23(final LotteryRule rule, final NumberGenerator rc) {
		// Distinct ordered pairs on indices 2 and 3, with the first two indices free.
		final boolean auxDigits[] = new boolean[10];
		final int digits[] = rule.getDigits();
		for (int i = 0; i < digits.length; ++i) {
			auxDigits[digits[i]] = true;
			for (int j = 0; j < digits.length; ++j) {
				if (!auxDigits[digits[j]]) {
					for (int k = 0; k < 10; ++k) {
						for (int m = 0; m < 10; ++m) {
							rc.table[k][m][digits[i]][digits[j]] = true;
						}
					}
				}
			}
			auxDigits[digits[i]] = false;
		}
	}

	// 条件类型
	@Override
	protected void applyRule(final LotteryRule rule, final NumberGenerator rc) {
		// A type outside 0–10 falls to default and marks nothing in the table.
		switch (rule.getType()) {
		case 0:
			fillQuadAt0123(rule, rc);
			break;
		case 1:
			fillTripleAt012(rule, rc);
			break;
		case 2:
			fillTripleAt013(rule, rc);
			break;
		case 3:
			fillTripleAt023(rule, rc);
			break;
		case 4:
			fillTripleAt123(rule, rc);
			break;
		case 5:
			fillPairAt01(rule, rc);
			break;

		case 6:
			fillPairAt02(rule, rc);
			break;

		case 7:
			fillPairAt03(rule, rc);
			break;

		case 8:
			fillPairAt12(rule, rc);
			break;

		case 9:
			fillPairAt13(rule, rc);
			break;

		case 10:
			fillPairAt23(rule, rc);
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean intersectRules(final List<LotteryRule> dest) {
		// Appends a clone of each rule to dest and returns true, so dest's owner can change its
		// copies without touching the shown rules.
		for (LotteryRule rule:rules) {
			dest.add(rule.clone());
		}
		return true;
	}

	@Override
	protected boolean unionRules(final List<LotteryRule> dest) {
		// Does the same as intersectRules: it appends clones of every rule and returns true.
		for (LotteryRule rule:rules) {
			dest.add(rule.clone());
		}
		return true;
	}

}
