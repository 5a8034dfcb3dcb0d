/*
 * Holds six 10×10 boolean grids, one per pair of the four positions, where cell [i][j] pairs digit
 * i at the earlier position with digit j at the later one. apply runs every rule through the
 * subclass's applyRule in one of two ways. It either clears the grids and ORs each rule straight
 * in, or starts from all true and ANDs in the grid each rule produces on a fresh
 * PairPositionPicker. Rules are cloned before they are applied. describe and countSelected then
 * read the combined grids.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.ArrayList;
import java.util.List;

public abstract class ResultBuilder
{
	static final int GRID_SIZE = 10;
	/**
	 * Equals -1 as an int.
	 */
	static final int NO_VALUE = 0xFFFFFFFF;
	/**
	 * Held by reference to the caller's list; when it is null, apply returns without touching the
	 * grids.
	 */
	protected List<RuleCondition> rules;
	/**
	 * first second position as x and y
	 */
	protected final boolean firstSecond[][] = new boolean[GRID_SIZE][GRID_SIZE];
	/**
	 * Like firstSecond, each grid's first index is the digit at the earlier named position and the
	 * second index the digit at the later one, matching the order describe prints them in.
	 */
	protected final boolean firstThird[][] = new boolean[GRID_SIZE][GRID_SIZE];
	protected final boolean firstFourth[][] = new boolean[GRID_SIZE][GRID_SIZE];
	protected final boolean secondFourth[][] = new boolean[GRID_SIZE][GRID_SIZE];
	protected final boolean thirdFourth[][] = new boolean[GRID_SIZE][GRID_SIZE];
	protected final boolean secondThird[][] = new boolean[GRID_SIZE][GRID_SIZE];
	/**
	 * The same grids by type order 1..6 (ABXX, AXBX, XABX, XAXB, XXAB, AXXB).
	 */
	protected final boolean firstPair[][] = firstSecond, secondPair[][] = firstThird, thirdPair[][] = secondThird;
	/**
	 * These names alias the same array objects rather than copies, so a write through either name
	 * shows through the other.
	 */
	protected final boolean fourthPair[][] = secondFourth, fifthPair[][] = thirdFourth, sixthPair[][] = firstFourth;

	public ResultBuilder(List<RuleCondition> rules)
	{
		this.rules = rules;
	}

	/**
	 * The shown implementations only set cells of result to true. result may be this builder or a
	 * scratch one, so an implementation has to write to result, not to this.
	 */
	protected abstract void applyRule(RuleCondition rule, ResultBuilder result);

	public void apply(boolean union)
	{
		if (union)
		{
			unionRules();
		}

		else
		{
			intersectRules();
		}

	}

	/**
	 * Starting from all true means an empty rule list leaves every cell selected. Each rule is
	 * applied to its own fresh PairPositionPicker, because applyRule only adds marks and applying
	 * it to this, already all true, would change nothing. intersectWith then clears every cell the
	 * rule did not mark. Example: in a sum filter, a rule for sum 9 and another for sum 10 on the
	 * same grid leave no cell set.
	 */
	protected void intersectRules()
	{
		if (null == rules)
		{
			return;
		}
		this.setAll(true);
		List<RuleCondition> cloneList = new ArrayList<RuleCondition>();
		if (!copyRulesForIntersect(cloneList))
		{
			return;
		}
		for (RuleCondition condition : cloneList)
		{
			// applyRule here is this subclass's rule logic; only its target is the scratch
			// builder.
			PairPositionPicker ppk = new PairPositionPicker(null);
			applyRule(condition, ppk);
			this.intersectWith(ppk);
		}
	}

	/**
	 * Clears first, then applies each rule straight into this builder. Because rules only set
	 * cells, the grids end as the OR of all rules, and an empty list leaves every cell false.
	 */
	protected void unionRules()
	{
		if (null == rules)
		{
			return;
		}
		this.setAll(false);
		List<RuleCondition> cloneList = new ArrayList<RuleCondition>();
		if (!copyRulesForUnion(cloneList))
		{
			return;
		}
		for (RuleCondition condition : cloneList)
		{
			applyRule(condition, this);
		}
	}

	/**
	 * Fills cloneList with a clone of each rule, in order, and returns true here. A false return
	 * would stop apply before any rule runs, leaving the grids at the state they were just reset
	 * to.
	 */
	protected boolean copyRulesForIntersect(List<RuleCondition> cloneList)
	{
		for (int i = 0; i < rules.size(); i++)
		{
			cloneList.add(rules.get(i).clone());

		}
		return true;
	}

	/**
	 * Same cloning as copyRulesForIntersect, used by the union path.
	 */
	protected boolean copyRulesForUnion(List<RuleCondition> cloneList)
	{
		for (int i = 0; i < rules.size(); i++)
		{
			cloneList.add(rules.get(i).clone());
		}
		return true;
	}

	/**
	 * Lists each set cell as a four-character code, grid by grid in the order firstSecond,
	 * firstThird, secondThird, secondFourth, thirdFourth, firstFourth. Each code puts the two
	 * digits in their positions and X elsewhere, followed by two spaces; for example,
	 * firstThird[3][7] prints "3X7X  ". A newline follows each non-empty group except the
	 * firstFourth one, and an all-false builder yields an empty string.
	 */
	public String describe()
	{
		StringBuffer sb = new StringBuffer();
		boolean hasSecond = false;
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (firstSecond[i][j])
				{
					sb.append(i);
					sb.append(j);
					sb.append('X');
					sb.append('X');
					sb.append(' ');
					sb.append(' ');
					hasSecond = true;
				}
			}

		}
		if (hasSecond)
		{
			sb.append('\n');
		}
		hasSecond = false;
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (firstThird[i][j])
				{
					sb.append(i);
					sb.append('X');
					sb.append(j);
					sb.append('X');
					sb.append(' ');
					sb.append(' ');
					hasSecond = true;
				}
			}
		}
		if (hasSecond)
		{
			sb.append('\n');
		}
		hasSecond = false;
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (secondThird[i][j])
				{
					sb.append('X');
					sb.append(i);
					sb.append(j);
					sb.append('X');
					sb.append(' ');
					sb.append(' ');
					hasSecond = true;
				}
			}
		}
		if (hasSecond)
		{
			sb.append('\n');
		}
		hasSecond = false;
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (secondFourth[i][j])
				{
					sb.append('X');
					sb.append(i);
					sb.append('X');
					sb.append(j);
					sb.append(' ');
					sb.append(' ');
					hasSecond = true;
				}
			}
		}
		if (hasSecond)
		{
			sb.append('\n');
		}
		hasSecond = false;
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (thirdFourth[i][j])
				{
					sb.append('X');
					sb.append('X');
					sb.append(i);
					sb.append(j);
					sb.append(' ');
					sb.append(' ');
					hasSecond = true;
				}
			}
		}
		if (hasSecond)
		{
			sb.append('\n');
		}

		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (firstFourth[i][j])
				{
					sb.append(i);
					sb.append('X');
					sb.append('X');
					sb.append(j);
					sb.append(' ');
					sb.append(' ');
				}
			}

		}

		return sb.toString();
	}

	/**
	 * Counts the set cells across all six grids, so the result runs from 0 to 600; the same (i, j)
	 * set in two grids counts twice.
	 */
	public int countSelected()
	{
		int count = 0;
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (firstSecond[i][j])
				{
					count++;
				}
				if (firstThird[i][j])
				{
					count++;
				}
				if (secondThird[i][j])
				{
					count++;
				}
				if (secondFourth[i][j])
				{
					count++;
				}
				if (thirdFourth[i][j])
				{
					count++;
				}
				if (firstFourth[i][j])
				{
					count++;
				}

			}
		}
		return count;
	}

	public List<RuleCondition> getRules()
	{
		return this.rules;
	}

	/**
	 * Writes b into every cell of all six grids; the pair aliases change with them because they
	 * share the arrays.
	 */
	protected void setAll(boolean b)
	{
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				this.firstSecond[i][j] = b;
				this.firstThird[i][j] = b;
				this.secondThird[i][j] = b;
				this.secondFourth[i][j] = b;
				this.thirdFourth[i][j] = b;
				this.firstFourth[i][j] = b;
			}
		}
	}

	/**
	 * Clears in this each cell that is false in that, giving an AND across the six grids; that is
	 * left unchanged.
	 */
	protected void intersectWith(ResultBuilder that)
	{
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (!that.firstSecond[i][j])
				{
					this.firstSecond[i][j] = false;
				}
				if (!that.firstThird[i][j])
				{
					this.firstThird[i][j] = false;
				}
				if (!that.secondThird[i][j])
				{
					this.secondThird[i][j] = false;
				}
				if (!that.secondFourth[i][j])
				{
					this.secondFourth[i][j] = false;
				}
				if (!that.thirdFourth[i][j])
				{
					this.thirdFourth[i][j] = false;
				}
				if (!that.firstFourth[i][j])
				{
					this.firstFourth[i][j] = false;
				}

			}
		}
	}

	/**
	 * Only replaces the list; the grids keep their values until apply runs again.
	 */
	public void setRules(List<RuleCondition> rules)
	{
		this.rules = rules;
	}

	/**
	 * Sets in this each cell that is set in that, giving an OR across the six grids; cells already
	 * set here are never cleared.
	 */
	protected void unionWith(ResultBuilder that)
	{
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (that.firstSecond[i][j])
				{
					this.firstSecond[i][j] = true;
				}
				if (that.firstThird[i][j])
				{
					this.firstThird[i][j] = true;
				}
				if (that.secondThird[i][j])
				{
					this.secondThird[i][j] = true;
				}
				if (that.secondFourth[i][j])
				{
					this.secondFourth[i][j] = true;
				}
				if (that.thirdFourth[i][j])
				{
					this.thirdFourth[i][j] = true;
				}
				if (that.firstFourth[i][j])
				{
					this.firstFourth[i][j] = true;
				}

			}
		}

	}

}
