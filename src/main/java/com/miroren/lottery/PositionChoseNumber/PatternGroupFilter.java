/*
 * Builds pair grids from a digit-repetition rule. For each pair of the four positions, it marks
 * every cell (i, j) of digits 0–9 where the number of times a chosen digit appears among i and j
 * is one of the allowed counts. applyRule picks which of the six position-pair grids to fill from
 * the rule type. ResultBuilder's apply then decides whether those marks go straight into this
 * builder (union) or are combined through a scratch builder (intersection). The fill methods only
 * ever set cells to true, so any clearing has to happen beforehand in ResultBuilder.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class PatternGroupFilter extends ResultBuilder
{

	public PatternGroupFilter(List<RuleCondition> rules)
	{
		super(rules);
	}

	/**
	 * Only a rule with position 0 does anything. digits[0] is the tracked digit (0–9), and every
	 * later entry is an allowed count of 0, 1 or 2; a larger count would not fit the three-slot
	 * pattern array. repeat counts occurrences per digit and is bumped for i and for j, so
	 * repeat[p1] is how many of the two digits equal p1. Example: digits {5, 1} marks (5,0) and
	 * (0,5) but not (5,5), whose count is 2, nor (1,2), whose count is 0.
	 */
	private void fillFirstSecond(RuleCondition rule, ResultBuilder searchResult)
	{
		if (rule.getPosition() == 0)
		{
			int digits[] = rule.getDigits();
			boolean pattern[] = new boolean[3];
			for (int i = 1; i < digits.length; i++)
			{
				pattern[digits[i]] = true;
			}
			int p1 = digits[0];
			int repeat[] = new int[GRID_SIZE];

			for (int i = 0; i < GRID_SIZE; i++)
			{
				repeat[i]++;
				for (int j = 0; j < GRID_SIZE; j++)
				{
					repeat[j]++;
					if (pattern[repeat[p1]])
					{
						searchResult.firstSecond[i][j] = true;
					}
					// Undoing each increment right after the test returns repeat to all zeros, so
					// every cell is judged only by its own two digits.
					repeat[j]--;
				}
				repeat[i]--;
			}
		}
	}

	/**
	 * Same counting test as fillFirstSecond, written into the firstThird grid.
	 */
	private void fillFirstThird(RuleCondition rule, ResultBuilder searchResult)
	{
		if (rule.getPosition() == 0)
		{
			int digits[] = rule.getDigits();
			boolean pattern[] = new boolean[3];
			for (int i = 1; i < digits.length; i++)
			{
				pattern[digits[i]] = true;
			}
			int p1 = digits[0];
			int repeat[] = new int[GRID_SIZE];
			for (int i = 0; i < GRID_SIZE; i++)
			{
				repeat[i]++;
				for (int j = 0; j < GRID_SIZE; j++)
				{
					repeat[j]++;
					if (pattern[repeat[p1]])
					{
						searchResult.firstThird[i][j] = true;
					}
					repeat[j]--;
				}
				repeat[i]--;
			}
		}
	}

	/**
	 * Same counting test as fillFirstSecond, written into the firstFourth grid.
	 */
	private void fillFirstFourth(RuleCondition rule, ResultBuilder searchResult)
	{
		if (rule.getPosition() == 0)
		{
			int digits[] = rule.getDigits();
			boolean pattern[] = new boolean[3];
			for (int i = 1; i < digits.length; i++)
			{
				pattern[digits[i]] = true;
			}
			int p1 = digits[0];
			int repeat[] = new int[GRID_SIZE];
			for (int i = 0; i < GRID_SIZE; i++)
			{
				repeat[i]++;
				for (int j = 0; j < GRID_SIZE; j++)
				{
					repeat[j]++;
					if (pattern[repeat[p1]])
					{
						searchResult.firstFourth[i][j] = true;
					}
					repeat[j]--;
				}
				repeat[i]--;
			}
		}
	}

	/**
	 * Same counting test as fillFirstSecond, written into the secondThird grid.
	 */
	private void fillSecondThird(RuleCondition rule, ResultBuilder searchResult)
	{
		if (rule.getPosition() == 0)
		{
			int digits[] = rule.getDigits();
			boolean pattern[] = new boolean[3];
			for (int i = 1; i < digits.length; i++)
			{
				pattern[digits[i]] = true;
			}
			int p1 = digits[0];
			int repeat[] = new int[GRID_SIZE];
			for (int i = 0; i < GRID_SIZE; i++)
			{
				repeat[i]++;
				for (int j = 0; j < GRID_SIZE; j++)
				{
					repeat[j]++;
					if (pattern[repeat[p1]])
					{
						searchResult.secondThird[i][j] = true;
					}
					repeat[j]--;
				}
				repeat[i]--;
			}
		}
	}

	/**
	 * Same counting test as fillFirstSecond, written into the secondFourth grid.
	 */
	private void fillSecondFourth(RuleCondition rule, ResultBuilder searchResult)
	{
		if (rule.getPosition() == 0)
		{
			int digits[] = rule.getDigits();
			boolean pattern[] = new boolean[3];
			for (int i = 1; i < digits.length; i++)
			{
				pattern[digits[i]] = true;
			}
			int p1 = digits[0];
			int repeat[] = new int[GRID_SIZE];
			for (int i = 0; i < GRID_SIZE; i++)
			{
				repeat[i]++;
				for (int j = 0; j < GRID_SIZE; j++)
				{
					repeat[j]++;
					if (pattern[repeat[p1]])
					{
						searchResult.secondFourth[i][j] = true;
					}
					repeat[j]--;
				}
				repeat[i]--;
			}
		}
	}

	/**
	 * Same counting test as fillFirstSecond, written into the thirdFourth grid.
	 */
	private void fillThirdFourth(RuleCondition rule, ResultBuilder searchResult)
	{
		if (rule.getPosition() == 0)
		{
			int digits[] = rule.getDigits();
			boolean pattern[] = new boolean[3];
			for (int i = 1; i < digits.length; i++)
			{
				pattern[digits[i]] = true;
			}
			int p1 = digits[0];
			int repeat[] = new int[GRID_SIZE];
			for (int i = 0; i < GRID_SIZE; i++)
			{
				repeat[i]++;
				for (int j = 0; j < GRID_SIZE; j++)
				{
					repeat[j]++;
					if (pattern[repeat[p1]])
					{
						searchResult.thirdFourth[i][j] = true;
					}
					repeat[j]--;
				}
				repeat[i]--;
			}
		}
	}

	/**
	 * Type 0 fills all six grids, and types 1 to 6 each fill one grid in the same order as the
	 * firstPair..sixthPair aliases in ResultBuilder. Any other type leaves searchResult untouched.
	 */
	@Override
	protected void applyRule(RuleCondition rule, ResultBuilder searchResult)
	{
		switch (rule.getType())
		{
		case 0:
			fillFirstSecond(rule, searchResult);
			fillFirstThird(rule, searchResult);
			fillSecondThird(rule, searchResult);
			fillSecondFourth(rule, searchResult);
			fillThirdFourth(rule, searchResult);
			fillFirstFourth(rule, searchResult);
			break;
		case 1:
			fillFirstSecond(rule, searchResult);
			break;
		case 2:
			fillFirstThird(rule, searchResult);
			break;
		case 3:
			fillSecondThird(rule, searchResult);
			break;
		case 4:
			fillSecondFourth(rule, searchResult);
			break;
		case 5:
			fillThirdFourth(rule, searchResult);
			break;
		case 6:
			fillFirstFourth(rule, searchResult);
			break;
		default:
			break;
		}
	}

}
