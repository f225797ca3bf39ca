/*
 * Receives an auction load result for a BattleFragment and ignores a null result. Otherwise it
 * stores the auction on the fragment before passing it to onAuctionLoaded, so later status and
 * data updates can reuse it.
 */
package com.valderix.ui.battle;

import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;

final class BattleAuctionCallback implements AuctionRepository.AuctionLoadCallback<Auction> {
    final BattleFragment fragment;
    BattleAuctionCallback(BattleFragment battleFragment){
        fragment = battleFragment;
    }
    @Override
    public final void onLoaded(Auction auction) {
        if (auction == null) {
            return;
        }

        fragment.auction = auction;
        fragment.onAuctionLoaded(fragment.auction);
    }
}
