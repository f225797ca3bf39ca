/*
 * Lets a screen receive a BattleOverviewRule through a single applyRule call.
 */
package com.valderix.ui.battle.rules;

/**
 * A screen that battle rules can be applied to.
 */
public interface RuleTarget {

    void applyRule(BattleOverviewRule rule);
}
