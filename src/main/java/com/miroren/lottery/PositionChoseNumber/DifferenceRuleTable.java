/*
 * Turns rules into pair tables. A rule's digits are read as allowed absolute differences between
 * two digits, and every cell [i][j] of the matching 10×10 boolean table on the ResultBuilder is
 * marked true when |j−i| is among those digits. applyRule chooses one table from the rule type, or
 * fills all six for TYPE_ALL. The methods here only set cells and never clear them, so several
 * rules applied to one table add up as a union.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class DifferenceRuleTable extends ResultBuilder {


    public DifferenceRuleTable(List<RuleCondition> rules) {
        super(rules);
    }

    private void fillTableA(RuleCondition rule, ResultBuilder table) {   //填充ABXX型
        // Lookup of which differences count. Every digit must lie in 0..9 or the index throws; a
        // duplicate digit just sets the same flag again.
        boolean[] specialDigits = new boolean[10];
        for (int i = 0; i < rule.getDigits().length; i++) {
            specialDigits[rule.getDigits()[i]] = true;
        }

        // Example with digits {2}: cells [0][2], [2][0], [3][5] and [7][9] are set, because each
        // pair differs by 2. With digit 0 the diagonal [i][i] is set. The result is always
        // symmetric, since |j−i| equals |i−j|.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (specialDigits[Math.abs(j - i)]) {
                    table.firstSecond[i][j] = true;
                }
            }
        }

    }

    /**
     * Same difference test as fillTableA, written into firstThird for the AXBX layout.
     */
    private void fillTableB(RuleCondition rule, ResultBuilder table) {   //填充AXBX型
        boolean[] specialDigits = new boolean[10];
        for (int i = 0; i < rule.getDigits().length; i++) {
            specialDigits[rule.getDigits()[i]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (specialDigits[Math.abs(j - i)]) {
                    table.firstThird[i][j] = true;
                }
            }
        }
    }

    /**
     * Same difference test, written into firstFourth for the AXXB layout.
     */
    private void fillTableC(RuleCondition rule, ResultBuilder table) {   //填充AXXB型
        boolean[] specialDigits = new boolean[10];
        for (int i = 0; i < rule.getDigits().length; i++) {
            specialDigits[rule.getDigits()[i]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (specialDigits[Math.abs(j - i)]) {
                    table.firstFourth[i][j] = true;
                }
            }
        }
    }


    /**
     * Same difference test, written into secondThird for the XABX layout.
     */
    private void fillTableF(RuleCondition rule, ResultBuilder table) {   //填充XABX型
        boolean[] specialDigits = new boolean[10];
        for (int i = 0; i < rule.getDigits().length; i++) {
            specialDigits[rule.getDigits()[i]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (specialDigits[Math.abs(j - i)]) {
                    table.secondThird[i][j] = true;
                }
            }
        }
    }

    /**
     * Same difference test, written into secondFourth for the XAXB layout.
     */
    private void fillTableD(RuleCondition rule, ResultBuilder table) {   //填充XAXB型
        boolean[] specialDigits = new boolean[10];
        for (int i = 0; i < rule.getDigits().length; i++) {
            specialDigits[rule.getDigits()[i]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (specialDigits[Math.abs(j - i)]) {
                    table.secondFourth[i][j] = true;
                }
            }
        }

    }

    /**
     * Same difference test, written into thirdFourth for the XXAB layout.
     */
    private void fillTableE(RuleCondition rule, ResultBuilder table) {   //填充XXAB型
        boolean[] specialDigits = new boolean[10];
        for (int i = 0; i < rule.getDigits().length; i++) {
            specialDigits[rule.getDigits()[i]] = true;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (specialDigits[Math.abs(j - i)]) {
                    table.thirdFourth[i][j] = true;
                }
            }
        }
    }

    /**
     * Only the rule type chooses the target table. A type outside 0..6 matches no case and leaves
     * the table unchanged.
     */
    @Override
    protected void applyRule(RuleCondition rule, ResultBuilder table) {
        switch (rule.getType()) {
            // Marks the same set of differences in all six pair tables.
            case TwoPositionZuheActivity.TYPE_ALL:    // 六种类型都包括
                fillTableA(rule, table);
                fillTableB(rule, table);
                fillTableF(rule, table);
                fillTableD(rule, table);
                fillTableE(rule, table);
                fillTableC(rule, table);
                break;
            case TwoPositionZuheActivity.TYPE_ABXX:   // ABXX型
                fillTableA(rule, table);
                break;
            case TwoPositionZuheActivity.TYPE_AXBX:   // AXBX型
                fillTableB(rule, table);
                break;
            case TwoPositionZuheActivity.TYPE_XABX:   // XABX型
                fillTableF(rule, table);
                break;
            case TwoPositionZuheActivity.TYPE_XAXB:   // XAXB型
                fillTableD(rule, table);
                break;
            case TwoPositionZuheActivity.TYPE_XXAB:   // XXAB型
                fillTableE(rule, table);
                break;
            case TwoPositionZuheActivity.TYPE_AXXB:   // AXXB型
                fillTableC(rule, table);
                break;

        }
    }
}
