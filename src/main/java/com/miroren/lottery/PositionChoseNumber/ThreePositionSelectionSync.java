/*
 * Combines the results of five three-position pages into this grid. It either keeps only the cells
 * they all allow or every cell any of them allows. applyRule ignores its arguments, so the rule
 * list given to the constructor does not reach the grid through it; the grid comes only from the
 * pages' generators. Each page is reached through its getInstance() and is skipped when hasRules()
 * is false.
 */
package com.miroren.lottery.PositionChoseNumber;

import java.util.List;

/**
 * 将各三位定位选号页面已设置的规则按交集或并集方式合并。
 */
public class ThreePositionSelectionSync extends PositionChoiceGrid {

    public ThreePositionSelectionSync(List<RuleCondition> cache) {
        super(cache);
    }

    @Override
    protected void applyRule(RuleCondition cache, PositionChoiceGrid target) {
    }

    @Override
    protected void computeIntersection() {
        // Seeds the grid with fill(true), then intersects it with each page's generator in a fixed
        // order. Pages without rules are skipped, so they place no limit on the result. If no page
        // has rules, the grid stays as seeded.
        fill(true);
        if (ThreePositionPaiLieActivity.getInstance().hasRules()) {
            intersectWith(ThreePositionPaiLieActivity.getInstance().createGenerator());
        }
        if (ThreePositionQuandaoActivity.getInstance().hasRules()) {
            intersectWith(ThreePositionQuandaoActivity.getInstance().createGenerator());
        }
        if (ThreePositionHeshuActivity.getInstance().hasRules()) {
            intersectWith(ThreePositionHeshuActivity.getInstance().buildGenerator());
        }
        if (ThreePositionChashuActivity.getInstance().hasRules()) {
            intersectWith(ThreePositionChashuActivity.getInstance().buildGenerator());
        }
        if (ThreePositionChongshuActivity.getInstance().hasRules()) {
            intersectWith(ThreePositionChongshuActivity.getInstance().createGenerator());
        }
    }

    @Override
    protected void computeUnion() {
        // The union seeds with fill(false) instead. If no page has rules, the grid stays as that
        // seed leaves it.
        fill(false);
        if (ThreePositionPaiLieActivity.getInstance().hasRules()) {
            unionWith(ThreePositionPaiLieActivity.getInstance().createGenerator());
        }
        if (ThreePositionQuandaoActivity.getInstance().hasRules()) {
            unionWith(ThreePositionQuandaoActivity.getInstance().createGenerator());
        }
        if (ThreePositionHeshuActivity.getInstance().hasRules()) {
            unionWith(ThreePositionHeshuActivity.getInstance().buildGenerator());
        }
        if (ThreePositionChashuActivity.getInstance().hasRules()) {
            unionWith(ThreePositionChashuActivity.getInstance().buildGenerator());
        }
        if (ThreePositionChongshuActivity.getInstance().hasRules()) {
            unionWith(ThreePositionChongshuActivity.getInstance().createGenerator());
        }
    }
}
