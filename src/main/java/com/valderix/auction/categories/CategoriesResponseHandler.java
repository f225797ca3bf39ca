/*
 * Parses the categories response body with Gson and reports the outcome to a CategoriesCallback. A
 * successful result is stored on the owning repository before the callback is notified.
 */
package com.valderix.auction.categories;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public final class CategoriesResponseHandler extends TextHttpResponseHandler {
    final CategoriesRepository.CategoriesCallback callback;
    final CategoriesRepository repository;

    public CategoriesResponseHandler(CategoriesRepository repository, CategoriesRepository.CategoriesCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        // Every HTTP failure is passed to onError with the raw response body, which may be null.
        this.callback.onError(content);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String content) {
        try {
            // The categories arrive wrapped in an outer list; only its first entry is used.
            List<List<Category>> response = new Gson().fromJson(content, new TypeToken<List<List<Category>>>() {
            }.getType());
            // An empty outer list, such as "[]", yields no categories and is reported as an error
            // with a null message.
            if (response.size() > 0) {
                List<Category> categories = response.get(0);
                // The cache is written before the callback runs, so repository.categories already
                // holds the new list when onCategoriesLoaded is called.
                this.repository.categories = categories;
                this.callback.onCategoriesLoaded(categories);
                return;
            }
            this.callback.onError(null);
        } catch (JsonParseException e) {
            this.callback.onError(null);
        }
    }
}
