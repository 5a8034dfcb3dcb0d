/*
 * Enumerates index combinations of an int array level by level: the level at list position k holds
 * every ascending set of k+1 indices, each combo carrying the sum of its values. addSingleLevel
 * must run first to seed level 0, because buildLevels reads the previous level. buildLevels then
 * extends each combo of that level with every later index, and collectLevels flattens the first
 * levels into one list.
 */
package com.miroren.lottery.tugui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CombinationGenerator {

	private CombinationGenerator(int[] num) {
		super();
		this.values = num;
		this.levels = new LinkedList<List<NumberCombo>>();
	}

	private int[] values;
	private List<List<NumberCombo>> levels;

	public static List<NumberCombo> singleCombos(int[] nums) {
		List<NumberCombo> list = new LinkedList<NumberCombo>();
		for (int a = 0; a < nums.length; a++) {
			NumberCombo nc = NumberCombo.create();
			nc.add(a, nums[a]);
			list.add(nc);
		}
		return list;
	}

	public static CombinationGenerator create(int[] num){
		return new CombinationGenerator(num);
	}
	
	public List<List<NumberCombo>> buildLevels(int total) {

		// Levels already built are reused, so a repeat call only adds the missing ones.
		if (this.levels.size() >= total) {
			return this.levels;
		}

		int to = total;
		// No combo can hold more distinct indices than the array has, so the level count is capped
		// there.
		if (values.length < total) {
			to = values.length;
		}

		for (int a = Math.max(1, this.levels.size()); a < to; a++) {
			// each level extends the combos of the previous one (a-1)
			List<NumberCombo> nextLevel = new LinkedList<NumberCombo>();
			for (int k = 0; k < this.levels.get(a - 1).size(); k++) {
				// Starting after the combo's last index keeps indices ascending and never repeats
				// a set: with four values, {1} yields only {1,2} and {1,3}.
				for (int m = this.levels.get(a - 1).get(k).getLast() + 1; m < this.values.length; m++) {
					NumberCombo nc = this.levels.get(a - 1).get(k).clone();
					nc.add(m, values[m]);
					nextLevel.add(nc);
				}
			}
			this.levels.add(nextLevel);
		}
		return this.levels;
	}

	public List<NumberCombo> unusedCombos(int[] history, int total) {
		int len=history.length;
			return new ArrayList<NumberCombo>();
	}

	public List<NumberCombo> collectLevels(int max) {
		List<NumberCombo> reval = new LinkedList<NumberCombo>();
		int realTotal = max;
		if (this.levels.size() < max) {
			realTotal = this.levels.size();
		}
		for (int a = 0; a < realTotal; a++) {
			reval.addAll(this.levels.get(a));
		}
		return reval;
	}

	public  void addSingleLevel() {
		this.levels.add(singleCombos(this.values));
	}
}
