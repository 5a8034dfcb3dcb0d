/*
 * Combines the results of five two-position rule screens into this builder, either as an
 * intersection or as a union. A screen is consulted only when its singleton reports rules. Its
 * result comes from createGenerator, except for TwoPositionChashuActivity, which supplies
 * buildResult.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

public class PositionRuleSelector extends ResultBuilder {
    public PositionRuleSelector(List<RuleCondition> ruleList) {
        super(ruleList);
    }

    /**
     * Intentionally does nothing per rule; this builder's content comes only from intersectRules
     * and unionRules.
     */
    @Override
    protected void applyRule(RuleCondition rule, ResultBuilder filter) {

    }

    @Override
    protected void intersectRules() {
        // Starting with everything set is the neutral value for intersection, so if no screen has
        // rules the result stays all set.
        super.setAll(true);
        if (TwoPositionPailieActivity.getInstance().hasRules()) {
            super.intersectWith(TwoPositionPailieActivity.getInstance().createGenerator());
        }

        if (TwoPositionQuandaoActivity.getInstance().hasRules()) {
            super.intersectWith(TwoPositionQuandaoActivity.getInstance().createGenerator());
        }

        if (TwoPositionHeshuActivity.getInstance().hasRules()) {
            super.intersectWith(TwoPositionHeshuActivity.getInstance().createGenerator());
        }

        if (TwoPositionChashuActivity.getInstance().hasRules()) {
            super.intersectWith(TwoPositionChashuActivity.getInstance().buildResult());
        }

        if (TwoPositionChongshuActivity.getInstance().hasRules()) {
            super.intersectWith(TwoPositionChongshuActivity.getInstance().createGenerator());
        }
    }

    @Override
    protected void unionRules() {
        // Starting with everything cleared is the neutral value for union, so if no screen has
        // rules the result is empty.
        super.setAll(false);
        if (TwoPositionPailieActivity.getInstance().hasRules()) {
            super.unionWith(TwoPositionPailieActivity.getInstance().createGenerator());
        }

        if (TwoPositionQuandaoActivity.getInstance().hasRules()) {
            super.unionWith(TwoPositionQuandaoActivity.getInstance().createGenerator());
        }

        if (TwoPositionHeshuActivity.getInstance().hasRules()) {
            super.unionWith(TwoPositionHeshuActivity.getInstance().createGenerator());
        }

        if (TwoPositionChashuActivity.getInstance().hasRules()) {
            super.unionWith(TwoPositionChashuActivity.getInstance().buildResult());
        }

        if (TwoPositionChongshuActivity.getInstance().hasRules()) {
            super.unionWith(TwoPositionChongshuActivity.getInstance().createGenerator());
        }
    }
}
