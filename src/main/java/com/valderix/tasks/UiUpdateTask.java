/*
 * Empty id lists and updatesAllAuctions returning false mean it adds nothing to the poll request.
 * If every listener is one of these, the updater sends an empty id string.
 */
package com.valderix.tasks;

import java.util.ArrayList;

/**
 * A DataUpdateListener for screen-wide state (the signed-in user's live state) rather than single
 * auctions: it asks for no auction ids and runs onUiUpdate after each poll.
 */
public abstract class UiUpdateTask implements DataUpdateListener {

    public abstract void onUiUpdate();

    @Override
    public ArrayList<Integer> getVisibleAuctionIds() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Integer> getWatchedAuctionIds() {
        return new ArrayList<>();
    }

    @Override
    public boolean updatesAllAuctions() {
        return false;
    }

    @Override
    public void onDataUpdated() {
        onUiUpdate();
    }

    /**
     * Nothing happens when a poll ends. onUiUpdate runs only after an answer that parsed, never
     * after a failure.
     */
    @Override
    public void onUpdateFinished() {
    }
}
