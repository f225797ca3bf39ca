package com.valderix.battle.repository.contract;

import com.valderix.battle.buymorebids.model.BuyMoreBidsApiModel;
import com.valderix.callback.CallbackWrapper;

/**
 * Data the battle screen fetches besides the auction itself.
 */
public interface BattleRepository {

    /**
     * Fetches the buy-more-bids offer. explicit is true when the user asked for bids (bid tapped
     * with none left), false when the balance just ran out.
     */
    void fetchBuyMoreBids(boolean explicit, CallbackWrapper<BuyMoreBidsApiModel> callback);
}
