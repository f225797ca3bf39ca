package com.valderix.ui.battle.rules;

import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * One visibility decision of the overview tab. Rules are applied in order on every auction update,
 * so a later rule overrides an earlier one on the same view.
 */
public interface BattleRule {

    void applyTo(BattleOverviewFragment fragment);
}
