/*
 * Reports failure for every buy-more-bids request, synchronously on the calling thread, so the
 * wrapped listener receives null before fetchBuyMoreBids returns.
 */
package com.valderix.battle.repository.impl;

import com.valderix.battle.buymorebids.model.BuyMoreBidsApiModel;
import com.valderix.battle.repository.contract.BattleRepository;
import com.valderix.callback.CallbackWrapper;
import com.valderix.preferences.AppPreferences;

/**
 * Device-only variant: an offer is made by the server, so without it there is none to report.
 * BattleRepositoryModule binds the remote variant.
 */
public class LocalBattleRepository implements BattleRepository {
    private final AppPreferences appPreferences;

    public LocalBattleRepository(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    @Override
    public void fetchBuyMoreBids(boolean explicit, CallbackWrapper<BuyMoreBidsApiModel> callback) {
        // explicit makes no difference here; callers see the same null they get from a failed
        // remote request.
        callback.onFailure();
    }
}
