package com.miroren.lottery.AdChoseNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the four-digit pickers: one 10x10x10x10 grid indexed [千][百][十][个] that rules mark
 * through applyRule; setMatchAll combines the rules by union or by intersection.
 */
public abstract class NumberGenerator {

	static final int SIZE = 10;

	protected List<LotteryRule> rules;

	/**
	 * One grid; the other names refer to the same array.
	 */
	protected final boolean numberMatrix[][][][] = new boolean[SIZE][SIZE][SIZE][SIZE];
	protected final boolean combinations[][][][] = numberMatrix;
	protected final boolean grid[][][][] = numberMatrix;
	protected final boolean table[][][][] = numberMatrix;

	public NumberGenerator(List<LotteryRule> rules) {
		this.rules = rules;
	}

	protected abstract void applyRule(LotteryRule rule, NumberGenerator target);

	/**
	 * Computes the grid right away: true = 至少满足一条 (union), false = 同时满足 (intersection).
	 */
	public void setMatchAll(boolean union) {
		if (union) {
			collectExcluded();
		} else {
			collectIncluded();
		}
	}

	/**
	 * Intersection: every cell starts true and each rule's marks, made on a fresh grid, narrow it.
	 */
	protected void collectIncluded() {
		if (rules == null) {
			return;
		}
		setFlag(true);
		List<LotteryRule> list = new ArrayList<LotteryRule>();
		if (!intersectRules(list)) {
			return;
		}
		for (LotteryRule rule : list) {
			NumberGenerator single = new SingleDigitRule(null);
			applyRule(rule, single);
			addRules(single);
		}
	}

	/**
	 * Union: every cell starts false and each rule marks straight into this grid.
	 */
	protected void collectExcluded() {
		if (rules == null) {
			return;
		}
		setFlag(false);
		List<LotteryRule> list = new ArrayList<LotteryRule>();
		if (!unionRules(list)) {
			return;
		}
		for (LotteryRule rule : list) {
			applyRule(rule, this);
		}
	}

	/**
	 * Fills list with clones of the rules; false means the result is already decided.
	 */
	protected boolean intersectRules(List<LotteryRule> list) {
		for (LotteryRule rule : rules) {
			list.add(rule.clone());
		}
		return true;
	}

	protected boolean unionRules(List<LotteryRule> list) {
		for (LotteryRule rule : rules) {
			list.add(rule.clone());
		}
		return true;
	}

	protected void setFlag(boolean value) {
		for (int a = 0; a < SIZE; a++) {
			for (int b = 0; b < SIZE; b++) {
				for (int c = 0; c < SIZE; c++) {
					for (int d = 0; d < SIZE; d++) {
						numberMatrix[a][b][c][d] = value;
					}
				}
			}
		}
	}

	/**
	 * Keeps only the cells that are also set in that (intersection).
	 */
	protected void addRules(NumberGenerator that) {
		for (int a = 0; a < SIZE; a++) {
			for (int b = 0; b < SIZE; b++) {
				for (int c = 0; c < SIZE; c++) {
					for (int d = 0; d < SIZE; d++) {
						if (!that.numberMatrix[a][b][c][d]) {
							numberMatrix[a][b][c][d] = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Adds the cells set in that (union).
	 */
	protected void removeRules(NumberGenerator that) {
		for (int a = 0; a < SIZE; a++) {
			for (int b = 0; b < SIZE; b++) {
				for (int c = 0; c < SIZE; c++) {
					for (int d = 0; d < SIZE; d++) {
						if (that.numberMatrix[a][b][c][d]) {
							numberMatrix[a][b][c][d] = true;
						}
					}
				}
			}
		}
	}

	public int getResultCount() {
		int count = 0;
		for (int a = 0; a < SIZE; a++) {
			for (int b = 0; b < SIZE; b++) {
				for (int c = 0; c < SIZE; c++) {
					for (int d = 0; d < SIZE; d++) {
						if (numberMatrix[a][b][c][d]) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * Each selected number as "abcd" followed by two spaces, in ascending order.
	 */
	public String getResultText() {
		StringBuffer sb = new StringBuffer();
		for (int a = 0; a < SIZE; a++) {
			for (int b = 0; b < SIZE; b++) {
				for (int c = 0; c < SIZE; c++) {
					for (int d = 0; d < SIZE; d++) {
						if (numberMatrix[a][b][c][d]) {
							sb.append(a).append(b).append(c).append(d).append("  ");
						}
					}
				}
			}
		}
		return sb.toString();
	}
}
