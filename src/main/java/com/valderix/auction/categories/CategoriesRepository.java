/*
 * Fetches the category list from the backend through the injected ApiClient and keeps the last
 * parsed list on this singleton. CategoriesResponseHandler writes that list to the public field
 * and then notifies the caller.
 */
package com.valderix.auction.categories;

import com.valderix.http.ApiClient;
import com.valderix.http.callback.ErrorCallback;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CategoriesRepository {
    public List<Category> categories;

    @Inject
    public ApiClient apiClient;

    @Inject
    public CategoriesRepository() {
    }

    public void loadCategories(CategoriesCallback callback) {
        apiClient.get("/api/v1/categories", null, new CategoriesResponseHandler(this, callback));
    }

    public interface CategoriesCallback extends ErrorCallback {
        void onCategoriesLoaded(List<Category> categories);
    }
}
