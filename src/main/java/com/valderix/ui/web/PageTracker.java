/*
 * Turns backend paths into absolute URLs through the injected ApiClient and hands them to promo
 * views to display; the one shared instance also carries the public needsReload flag for the promo
 * row.
 */
package com.valderix.ui.web;

import com.valderix.http.ApiClient;
import com.valderix.ui.components.PromoView;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads the server's web pages (paths on the backend host) into promo views. needsReload asks the
 * promo row to load its page again, e.g. after a pull to refresh.
 */
@Singleton
public class PageTracker {
    public boolean needsReload;
    private final ApiClient apiClient;

    @Inject
    public PageTracker(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public String urlFor(String path) {
        return apiClient.getAbsoluteUrl(path);
    }

    public void load(PromoView promoView, String path) {
        promoView.setPromo(urlFor(path));
    }
}
