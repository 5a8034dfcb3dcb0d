/*
 * Turns combination rules into marks in a generator's four-position combinations table, where a
 * rule's type picks which positions must take distinct entries of its digits list. applyRule sends
 * each type from 0 to 10 to one fill method. Each fill method walks ordered picks of different
 * indices of digits, writes those values at the chosen positions and sets every value 0 to 9 at
 * the free positions. Marks are only set and never cleared, so several rules applied to one
 * generator leave the union of their combinations.
 */
package com.miroren.lottery.AdChoseNumber;

import java.util.List;

public class CombinationRule extends NumberGenerator {
	public CombinationRule(List<LotteryRule> rules) {
		super(rules);
	}

	/**
	 * True only when both rules share a type and every digit value of aRule also appears in bRule.
	 * If aRule has more entries than bRule, it is rejected outright; otherwise the lists are
	 * compared as sets of values.
	 */
	private boolean isSubsetOf(LotteryRule aRule, LotteryRule bRule){
		//先排除类型不同和包容不成立的
		if (aRule.getType() != bRule.getType())  {
			return false;
		}
		
		if (aRule.getDigits().length > bRule.getDigits().length) {
			return false;
		}
		
		// One slot per digit value, so a digit outside 0 to 9 throws
		// ArrayIndexOutOfBoundsException here.
		boolean[] aSelectedDigits = new boolean[10];
		boolean[] bSelectedDigits = new boolean[10];
		for (int i=0;i<aRule.getDigits().length;i++) {
			aSelectedDigits[aRule.getDigits()[i]] = true;
		}
		for (int i=0;i<bRule.getDigits().length;i++) {
			bSelectedDigits[bRule.getDigits()[i]] = true;
		}
		
		//遍历a中选择的数字，如果有数字在a中选择，但是没有在b中选择，则a不是b子集
		for (int i=0;i<10;i++) {
			if (aSelectedDigits[i] && !bSelectedDigits[i]) {
				return false;
			}
		}
		return true;
		
	}
	
	/**
	 * Marks positions 0 and 1 with two entries at different indices of digits, in both orders,
	 * leaving positions 2 and 3 free. Example: {1,2,3} gives 12, 13, 21, 23, 31 and 32, each
	 * marking 100 cells, 600 in all. A list of fewer than two entries marks nothing.
	 */
	private void fillTwoChosenPos01(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		// Flags indices, not values, so {4,4} still pairs 4 with 4. Setting used[i] makes the
		// inner loop skip j == i, and clearing it afterwards frees the index for the next outer
		// pass.
		boolean[] used = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				for (int k=0;k<10;k++) {
					for (int l=0;l<10;l++) {
						ng.combinations[digits[i]][digits[j]][k][l] = true;
					}
				}
			}
			used[i] = false;
		}
	}
	
	/**
	 * Positions 0 to 2 take entries at three distinct indices and position 3 runs over 0 to 9.
	 * used[j] is set as well, so the third loop skips both earlier picks. Example: {1,2,3} yields
	 * the 6 orderings of 123, 60 cells.
	 */
	private void fillThreeChosenPos012(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				used[j] = true;
				for (int k=0;k<digits.length;k++) {
					if (used[k]) {
						continue;
					}

					for (int l=0;l<10;l++) {
						ng.combinations[digits[i]][digits[j]][digits[k]][l] = true;
					}
				}
				used[j] = false;
			}
			used[i] = false;
		}
	}
	
	/**
	 * Only full orderings of four distinct indices are marked, so {1,2,3,4} marks 24 cells and
	 * fewer than four entries mark nothing.
	 */
	private void fillFourChosen(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				used[j] = true;
				for (int k=0;k<digits.length;k++) {
					if (used[k]) {
						continue;
					}
					used[k] = true;
					for (int l=0;l<digits.length;l++) {
						if (used[l]) {
							continue;
						}
						ng.combinations[digits[i]][digits[j]][digits[k]][digits[l]] = true;
					}
					used[k] = false;
				}
				used[j] = false;
			}
			used[i] = false;
		}
	}

	
	/**
	 * Same walk as fillThreeChosenPos012, but the third pick goes to position 3 and position 2 is
	 * the free one.
	 */
	private void fillThreeChosenPos013(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				used[j] = true;
				for (int k=0;k<digits.length;k++) {
					if (used[k]) {
						continue;
					}
					for (int l=0;l<10;l++) {
						ng.combinations[digits[i]][digits[j]][l][digits[k]] = true;
					}
				}
				used[j] = false;
			}
			used[i] = false;
		}
	}
	
	private void fillTwoChosenPos02(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				for (int k=0;k<10;k++) {
					for (int l=0;l<10;l++) {
						ng.combinations[digits[i]][l][digits[j]][k] = true;
					}
				}
			}
			used[i] = false;
		}
	}

	
	private void fillThreeChosenPos023(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				used[j] = true;
				for (int k=0;k<digits.length;k++) {
					if (used[k]) {
						continue;
					}
					for (int l=0;l<10;l++) {
						ng.combinations[digits[i]][l][digits[j]][digits[k]] = true;
					}
				}
				used[j] = false;
			}
			used[i] = false;
		}
	}
	
	private void fillTwoChosenPos03(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				for (int k=0;k<10;k++) {
					for (int l=0;l<10;l++) {
						ng.combinations[digits[i]][l][k][digits[j]] = true;
					}
				}
			}
			used[i] = false;
		}
	}

	
	private void fillTwoChosenPos12(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				for (int k=0;k<10;k++) {
					for (int l=0;l<10;l++) {
						ng.combinations[k][digits[i]][digits[j]][l] = true;
					}
				}
			}
			used[i] = false;
		}
	}

	
	private void fillThreeChosenPos123(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				used[j] = true;
				for (int k=0;k<digits.length;k++) {
					if (used[k]) {
						continue;
					}
					for (int l=0;l<10;l++) {
						ng.combinations[l][digits[i]][digits[j]][digits[k]] = true;
					}
				}
				used[j] = false;
			}
			used[i] = false;
		}
	}
	
	private void fillTwoChosenPos13(LotteryRule rule, NumberGenerator ng) {
		// Exceptions thrown while filling are caught and dropped, so cells already marked stay set
		// and the caller sees no error.
		try{
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				for (int k=0;k<10;k++) {
					for (int l=0;l<10;l++) {
						ng.combinations[k][digits[i]][l][digits[j]] = true;
					}
				}
			}
			used[i] = false;
		}
		} catch (Exception e) {

		}
	}
	
	private void fillTwoChosenPos23(LotteryRule rule, NumberGenerator ng) {
		int[] digits = rule.getDigits();
		boolean used[] = new boolean[digits.length];
		for (int i=0;i<digits.length;i++) {
			used[i] = true;
			for (int j=0;j<digits.length;j++) {
				if (used[j]) {
					continue;
				}
				for (int k=0;k<10;k++) {
					for (int l=0;l<10;l++) {
						ng.combinations[k][l][digits[i]][digits[j]] = true;
					}
				}
			}
			used[i] = false;
		}
	}

	@Override
	protected void applyRule(LotteryRule rule, NumberGenerator ng) {
		// Type 0 covers all four positions, 1 to 4 the sets 012, 013, 023 and 123, and 5 to 10 the
		// pairs 01, 02, 03, 12, 13 and 23; any other type marks nothing.
		switch (rule.getType()) {
			case 0: {//4星选
				fillFourChosen(rule, ng);
				break;
			}
			
			case 1: {//3星选前3
				fillThreeChosenPos012(rule, ng);
				break;
			}
			
			case 2: {//3星选0,1,3
				fillThreeChosenPos013(rule, ng);
				break;
			}
			
			case 3: {//3星选0,2,3:
				fillThreeChosenPos023(rule, ng);
				break;
			}

				

			case 4: {//3星选后3
				fillThreeChosenPos123(rule, ng);
				break;
			}

			case 5: {//2星前两个
				fillTwoChosenPos01(rule, ng);
				break;
			}
			
			case 6: {//2星0,2
				fillTwoChosenPos02(rule, ng);
				break;
			}
			
			case 7: {//2星0,3
				fillTwoChosenPos03(rule, ng);
				break;

			}
			
			case 8: { //2星1,2
				fillTwoChosenPos12(rule, ng);
				break;
			}
			
			case 9: { //2星1,3
				fillTwoChosenPos13(rule, ng);
				break;
			}
			
			case 10: { //2星2,3
				fillTwoChosenPos23(rule, ng);
				break;
			}

				
		}
		
	}

	@Override
	protected boolean intersectRules(List<LotteryRule> result) {
		// No merging: each rule is appended as a clone with its own digits array, and the result
		// is always true.
		for (LotteryRule rule : rules) {
			result.add(rule.clone());
		}
		
		return true;
	}
	
	@Override
	protected boolean unionRules(List<LotteryRule> result) {
		// Same as intersectRules: a clone of each rule in order, always true.
		for (LotteryRule rule : rules) {
			result.add(rule.clone());
		}
		
		return true;
	}
}
