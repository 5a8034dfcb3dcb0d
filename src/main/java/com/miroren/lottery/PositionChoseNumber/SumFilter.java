/*
 * Marks, for the chosen position pairs, every cell (i, j) of digits 0–9 whose sum i + j is one of
 * the rule's digits. applyRule maps the rule type to the pair grids the same way
 * PatternGroupFilter does. ResultBuilder's apply then combines the rules by union or intersection.
 * Unlike the pattern filter, the rule's position is not checked here, and the fill methods only
 * ever set cells to true.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class SumFilter extends ResultBuilder
{

	public SumFilter(List<RuleCondition> rules)
	{
		super(rules);
	}

	/**
	 * Every digit of the rule is a wanted sum and must lie in 0–36 to fit sumPattern. Pair sums
	 * only reach 18, so larger values select nothing. Example: digits {9} marks the ten cells
	 * (0,9), (1,8) … (9,0).
	 */
	private void fillFirstSecond(final RuleCondition rule,
			final ResultBuilder searchResult)
	{
		boolean sumPattern[] = new boolean[37];
		for (int i = 0; i < rule.getDigits().length; i++)
		{
			sumPattern[rule.getDigits()[i]] = true;
		}
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				if (sumPattern[i + j])
				{
					searchResult.firstSecond[i][j] = true;
				}
			}
		}
	}

	/**
	 * Same sum test as fillFirstSecond, written into the firstThird grid.
	 */
	private void fillFirstThird(final RuleCondition rule,
			final ResultBuilder searchResult)
	{
		boolean sumPattern[] = new boolean[37];
		for (int i = 0; i < rule.getDigits().length; i++)
		{
			sumPattern[rule.getDigits()[i]] = true;
		}
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{

				if (sumPattern[i + j])
				{
					searchResult.firstThird[i][j] = true;
				}
			}
		}
	}

	/**
	 * Same sum test as fillFirstSecond, written into the firstFourth grid.
	 */
	private void fillFirstFourth(final RuleCondition rule,
			final ResultBuilder searchResult)
	{
		boolean sumPattern[] = new boolean[37];
		for (int i = 0; i < rule.getDigits().length; i++)
		{
			sumPattern[rule.getDigits()[i]] = true;
		}
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{

				if (sumPattern[i + j])
				{
					searchResult.firstFourth[i][j] = true;
				}
			}
		}

	}

	/**
	 * Same sum test as fillFirstSecond, written into the secondThird grid.
	 */
	private void fillSecondThird(final RuleCondition rule,
			final ResultBuilder searchResult)
	{
		boolean sumPattern[] = new boolean[37];
		for (int i = 0; i < rule.getDigits().length; i++)
		{
			sumPattern[rule.getDigits()[i]] = true;
		}
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{

				if (sumPattern[i + j])
				{
					searchResult.secondThird[i][j] = true;
				}
			}
		}
	}

	/**
	 * Same sum test as fillFirstSecond, written into the secondFourth grid.
	 */
	private void fillSecondFourth(final RuleCondition rule,
			final ResultBuilder searchResult)
	{
		boolean sumPattern[] = new boolean[37];
		for (int i = 0; i < rule.getDigits().length; i++)
		{
			sumPattern[rule.getDigits()[i]] = true;
		}
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{

				if (sumPattern[i + j])
				{
					searchResult.secondFourth[i][j] = true;
				}
			}
		}
	}

	/**
	 * Same sum test as fillFirstSecond, written into the thirdFourth grid.
	 */
	private void fillThirdFourth(final RuleCondition rule,
			final ResultBuilder searchResult)
	{
		boolean sumPattern[] = new boolean[37];
		for (int i = 0; i < rule.getDigits().length; i++)
		{
			sumPattern[rule.getDigits()[i]] = true;
		}
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{

				if (sumPattern[i + j])
				{
					searchResult.thirdFourth[i][j] = true;
				}
			}
		}
	}

	/**
	 * Type 0 fills all six grids, and types 1 to 6 each fill one grid in alias order; any other
	 * type adds nothing.
	 */
	@Override
	protected void applyRule(final RuleCondition rule,
			final ResultBuilder searchResult)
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
