/*
 * Keeps providers instead of instances, so the client and session are fetched only when a task is
 * built. Both are public fields for the code that builds the task.
 */
package com.valderix.order.task;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * What an ExchangeForBidsTask is built from.
 */
public class ExchangeForBidsTaskFactory {
  public final Provider<ApiClient> apiProvider;
  public final Provider<Session> sessionProvider;

  @Inject
  public ExchangeForBidsTaskFactory(Provider<ApiClient> apiProvider, Provider<Session> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }
}
