/*
 * Carries four injected Providers into the battle overview, which reads them when it builds its
 * BidBuddyManager. Each get() returns whatever the injector binds, so whether an instance is
 * shared or new depends on those bindings, not on this class.
 */
package com.valderix.ui.battle;

import com.valderix.tasks.BidBuddyBookDependencies;
import com.valderix.tasks.BidBuddyCancelDependencies;
import com.valderix.tasks.BidTaskDependencies;
import com.valderix.tracking.events.EventTracker;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * What the overview needs to build its BidBuddyManager: the dependencies of the bid, BidBuddy book
 * and cancel tasks, and the tracker.
 */
public class BattleClickHandlerFactory {
    /**
     * These fields are package-private, so only classes in the battle package can read the
     * providers.
     */
    final Provider<BidBuddyBookDependencies> bookDependenciesProvider;
    final Provider<BidTaskDependencies> bidDependenciesProvider;
    final Provider<BidBuddyCancelDependencies> cancelDependenciesProvider;
    final Provider<EventTracker> trackerProvider;

    /**
     * Because they are injected as Providers, nothing is resolved when this factory is built.
     */
    @Inject
    public BattleClickHandlerFactory(Provider<BidBuddyBookDependencies> bookDependenciesProvider,
                                     Provider<BidTaskDependencies> bidDependenciesProvider,
                                     Provider<BidBuddyCancelDependencies> cancelDependenciesProvider,
                                     Provider<EventTracker> trackerProvider) {
        this.bookDependenciesProvider = bookDependenciesProvider;
        this.bidDependenciesProvider = bidDependenciesProvider;
        this.cancelDependenciesProvider = cancelDependenciesProvider;
        this.trackerProvider = trackerProvider;
    }
}
