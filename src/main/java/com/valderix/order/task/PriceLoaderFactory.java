/*
 * Creates one PriceLoadTask per listener. The API client is taken from the provider at creation
 * time, so each task gets whichever client is current then.
 */
package com.valderix.order.task;

import com.valderix.http.ApiClient;

import javax.inject.Inject;
import javax.inject.Provider;

public class PriceLoaderFactory {
  private final Provider<ApiClient> apiProvider;

  @Inject
  public PriceLoaderFactory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public PriceLoadTask create(PriceLoadTask.PriceListener listener) {
    return new PriceLoadTask(apiProvider.get(), listener);
  }
}
