/*
 * Gathers number grids from five picking activities into the base NumberGenerator instead of
 * marking rules itself. collectIncluded sets the flag true and passes each activity's generator to
 * addRules, but only for activities that report rules or conditions. collectExcluded sets the flag
 * false and passes the same generators, in the same order, to removeRules. applyRule does nothing,
 * and intersectRules and unionRules return false without touching their list.
 */
package com.miroren.lottery.AdChoseNumber;

import java.util.List;

public class ActivityPickSource extends NumberGenerator {
    public ActivityPickSource(List<LotteryRule> rules) {
        super(rules);
    }

    @Override
    protected void applyRule(final LotteryRule rule, final NumberGenerator gen) {
    }

    @Override
    protected void collectIncluded() {
        // Set before any generator is passed on, so it is true even when no activity has rules.
        super.setFlag(true);
        if (ADGenNumPailieActivity.getInstance().hasRules()) {
            super.addRules(ADGenNumPailieActivity.getInstance().buildGenerator());
        }
        if (ADGenNumQuanDaoActivity.getInstance().hasRules()) {
            super.addRules(ADGenNumQuanDaoActivity.getInstance().buildGenerator());
        }
        // The sum and difference activities are checked with hasConditions and built with
        // createGenerator, unlike the other three.
        if (ADGenNumHeshuActivity.getInstance().hasConditions()) {
            super.addRules(ADGenNumHeshuActivity.getInstance().createGenerator());
        }
        if (ADGenNumChashuActivity.getInstance().hasConditions()) {
            super.addRules(ADGenNumChashuActivity.getInstance().createGenerator());
        }
        if (ADGenNumChongshuActivity.getInstance().hasRules()) {
            super.addRules(ADGenNumChongshuActivity.getInstance().buildGenerator());
        }
    }

    @Override
    protected void collectExcluded() {
        super.setFlag(false);
        if (ADGenNumPailieActivity.getInstance().hasRules()) {
            super.removeRules(ADGenNumPailieActivity.getInstance().buildGenerator());
        }
        if (ADGenNumQuanDaoActivity.getInstance().hasRules()) {
            super.removeRules(ADGenNumQuanDaoActivity.getInstance().buildGenerator());
        }
        if (ADGenNumHeshuActivity.getInstance().hasConditions()) {
            super.removeRules(ADGenNumHeshuActivity.getInstance().createGenerator());
        }
        if (ADGenNumChashuActivity.getInstance().hasConditions()) {
            super.removeRules(ADGenNumChashuActivity.getInstance().createGenerator());
        }
        if (ADGenNumChongshuActivity.getInstance().hasRules()) {
            super.removeRules(ADGenNumChongshuActivity.getInstance().buildGenerator());
        }
    }

    @Override
    protected boolean intersectRules(List<LotteryRule> list) {
        // Always false, and the list is left unchanged.
        return false;
    }

    @Override
    protected boolean unionRules(List<LotteryRule> list) {
        return false;
    }
}
