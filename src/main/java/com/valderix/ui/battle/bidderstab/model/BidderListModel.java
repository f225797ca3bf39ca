package com.valderix.ui.battle.bidderstab.model;

/**
 * Per-tab bidder list state; the tabs create one and keep it.
 */
public class BidderListModel {
}
