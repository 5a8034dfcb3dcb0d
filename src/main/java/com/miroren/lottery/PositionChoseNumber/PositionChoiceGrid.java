/*
 * Holds four 10×10×10 boolean grids, one for each place describe prints the X in, and builds them
 * from a rule list. compute either clears everything and lets each rule set cells directly on this
 * grid (union), or sets everything and ANDs in a separate filler per rule (intersection).
 * Subclasses supply applyRule. describe and count only read the grids, so they show the result of
 * the latest compute call.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.ArrayList;
import java.util.List;

abstract public class PositionChoiceGrid {
	
	/**
	 * Every index runs 0..9, so each grid has 1000 cells and count can reach at most 4000.
	 */
	static final int SIZE = 10;
	static final int NONE = -1;

	protected final boolean xAtEnd[][][];
	protected final boolean xInMiddle[][][];
	protected final boolean xAtStart[][][];
	
	protected final boolean xAll[][][];
	/**
	 * The same grids by type order 1..4 (xExtra is xAll).
	 */
	protected final boolean firstGrid[][][], secondGrid[][][], thirdGrid[][][], fourthGrid[][][], xExtra[][][];

	protected List<RuleCondition> rules;

	public PositionChoiceGrid(List<RuleCondition> rules) {
		xAtEnd = new boolean[SIZE][SIZE][SIZE];
		xInMiddle = new boolean[SIZE][SIZE][SIZE];
		xAtStart = new boolean[SIZE][SIZE][SIZE];
		xAll = new boolean[SIZE][SIZE][SIZE];
		// These are aliases, not copies. firstGrid and xAtEnd are one array, and fourthGrid,
		// xExtra and xAll are one array, so a write through any name shows under the others.
		firstGrid = xAtEnd;
		secondGrid = xInMiddle;
		thirdGrid = xAtStart;
		fourthGrid = xExtra = xAll;
		this.rules = rules;
	}

	public void compute(boolean bUnion) {
		// If rules is null, either branch returns before fill, so the grids keep whatever the
		// previous compute left.
		if (bUnion) {
			computeUnion();
		} else {
			computeIntersection();
		}
	}

	protected void computeIntersection() {
		if (rules == null){
			return;
		}
		
		// Starts from all-true. With an empty rule list nothing is cleared, and count returns
		// 4000.
		fill(true);

		List<RuleCondition> rulesCopy = new ArrayList<RuleCondition>();
		// The copy hooks always return true here. An override returning false stops with every
		// cell still true.
		if (!copyRulesForIntersection(rulesCopy)) {
			return;
		}

		// apply rules one by one
		for (RuleCondition rule : rulesCopy) {
			// The filler is passed where a PositionChoiceGrid is expected, so it is one. A
			// separate filler per rule lets intersectWith clear exactly the cells that rule did
			// not mark. If one rule marks {a,b} and the next marks {b,c}, only b stays true.
			SinglePositionFiller filler = new SinglePositionFiller(null);
			applyRule(rule, filler);
			intersectWith(filler);
		}
	}

	protected void computeUnion() {
		
		if (rules == null){
			return;
		}
		
		fill(false);

		List<RuleCondition> rulesCopy = new ArrayList<RuleCondition>();
		if (!copyRulesForUnion(rulesCopy)) {
			return;
		}

		// apply rules one by one
		for (RuleCondition rule : rulesCopy) {
			// Rules write straight into this grid, so a cell ends true if any rule set it.
			applyRule(rule, this);
		}
	}

	protected boolean copyRulesForIntersection(List<RuleCondition> rulesCopy) {
		for (int i = 0; i < rules.size(); i++) {
			// applyRule receives clones rather than the stored rule objects.
			rulesCopy.add(rules.get(i).clone());
		}
		return true;
	}

	protected boolean copyRulesForUnion(List<RuleCondition> rulesCopy) {
		for (int i = 0; i < rules.size(); i++) {
			rulesCopy.add(rules.get(i).clone());
		}
		return true;
	}

	public String describe() {
		StringBuffer sb = new StringBuffer();
		// bAtEnd records whether the current section printed anything. It is reset before each
		// section, so a newline follows only non-empty sections.
		boolean bAtEnd = false;
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					// Cell [1][2][3] prints as "123X  " here. The middle grid gives "12X3  ", the
					// start grid "1X23  " and xAll "X123  ".
					if (xAtEnd[hundred][ten][indiv]) {
						sb.append(hundred);
						sb.append(ten);
						sb.append(indiv);
						sb.append('X');
						sb.append(' ');
						sb.append(' ');
						bAtEnd = true;
					}
				}
			}
		}
		if (bAtEnd){
			sb.append('\n');
		}
		bAtEnd = false;
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					if (xInMiddle[hundred][ten][indiv]) {
						sb.append(hundred);
						sb.append(ten);
						sb.append('X');
						sb.append(indiv);
						sb.append(' ');
						sb.append(' ');
						bAtEnd = true;
					}
				}
			}

		}
		if (bAtEnd){
			sb.append('\n');
		}
		bAtEnd = false;
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					if (xAtStart[hundred][ten][indiv]) {
						sb.append(hundred);
						sb.append('X');
						sb.append(ten);
						sb.append(indiv);
						sb.append(' ');
						sb.append(' ');
						bAtEnd =true;
					}
				}
			}
		}
		if (bAtEnd){
			sb.append('\n');
		}
		
		// The last section gets no newline, even when it printed cells.
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					if (xAll[hundred][ten][indiv]) {
						sb.append('X');
						sb.append(hundred);
						sb.append(ten);
						sb.append(indiv);
						sb.append(' ');
						sb.append(' ');
					}
				}
			}
		}
		return sb.toString();
	}

	public int count() {
		int total = 0;
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					if (xAtEnd[hundred][ten][indiv]) {
						total++;
					}
					if (xInMiddle[hundred][ten][indiv]) {
						total++;
					}
					if (xAtStart[hundred][ten][indiv]) {
						total++;
					}
					if (xAll[hundred][ten][indiv]){
						total++;
					}
				}
			}

		}

		return total;
	}

	abstract protected void applyRule(RuleCondition rule,
			PositionChoiceGrid filler);

	public List<RuleCondition> getRules() {
		return rules;
	}

	protected void fill(boolean b) {
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					xAtEnd[hundred][ten][indiv] = b;
					xInMiddle[hundred][ten][indiv] = b;
					xAtStart[hundred][ten][indiv] = b;
					xAll[hundred][ten][indiv] = b;
				}
			}
		}
	}

	/**
	 * Only false cells in the filler change this grid, which gives a cellwise AND.
	 */
	protected void intersectWith(PositionChoiceGrid filler) {
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					if (filler.xAtEnd[hundred][ten][indiv] == false) {
						xAtEnd[hundred][ten][indiv] = false;
					}
					if (filler.xInMiddle[hundred][ten][indiv] == false) {
						xInMiddle[hundred][ten][indiv] = false;
					}
					if (filler.xAtStart[hundred][ten][indiv] == false) {
						xAtStart[hundred][ten][indiv] = false;
					}
					if (filler.xAll[hundred][ten][indiv] == false){
						xAll[hundred][ten][indiv] = false;
					}
				}
			}

		}

	}
	
	public void setRules(List<RuleCondition> rules){
		this.rules = rules;
	}

	/**
	 * Only true cells in the filler change this grid, which gives a cellwise OR.
	 */
	protected void unionWith(PositionChoiceGrid filler) {
		for (int hundred = 0; hundred < SIZE; hundred++) {
			for (int ten = 0; ten < SIZE; ten++) {
				for (int indiv = 0; indiv < SIZE; indiv++) {
					if (filler.xAtEnd[hundred][ten][indiv] == true) {
						xAtEnd[hundred][ten][indiv] = true;
					}
					if (filler.xInMiddle[hundred][ten][indiv] == true) {
						xInMiddle[hundred][ten][indiv] = true;
					}
					if (filler.xAtStart[hundred][ten][indiv] == true) {
						xAtStart[hundred][ten][indiv] = true;
					}
					if (filler.xAll[hundred][ten][indiv] == true){
						xAll[hundred][ten][indiv] = true;
					}
				}
			}

		}

	}
}
