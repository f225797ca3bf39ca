/*
 * Injected bundle of the API client, session and event tracker that a PCI card task needs. Held as
 * providers, each instance is obtained only when get is called on it.
 */
package com.valderix.order;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * What a PCI card order task is built from.
 */
public class PciOrderParts {
  public final Provider<ApiClient> apiProvider;
  public final Provider<Session> sessionProvider;
  public final Provider<EventTracker> eventTrackerProvider;

  @Inject
  public PciOrderParts(Provider<ApiClient> apiProvider, Provider<Session> sessionProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }
}
