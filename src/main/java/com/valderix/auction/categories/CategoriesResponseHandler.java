package com.valderix.auction.categories;

import com.c.a.a.w;
import com.google.gson.Gson;
import com.google.gson.p;

import java.util.List;

/**
 * Parses the categories reply, caches the first inner list on the repository, then notifies the
 * callback.
 */
public final class CategoriesResponseHandler extends w {
    final CategoriesRepository.CategoriesCallback callback;
    final CategoriesRepository repository;

    public CategoriesResponseHandler(CategoriesRepository repo, CategoriesRepository.CategoriesCallback callback2) {
        this.repository = repo;
        this.callback = callback2;
    }

    @Override
    public final void a(int statusCode, String content, Throwable error) {
        // The raw response content is handed to onError as the message.
        this.callback.onError(content);
    }

    @Override
    public final void a(String content) {
        try {
            // The categories arrive wrapped in an outer list; only its first entry is used.
            List<List<Category>> response = (List) new Gson().fromJson(content, new com.google.gson.b.a_2<List<List<Category>>>() {
            }.c);
            // An empty outer list is treated as a failure and reaches onError with a null message.
            // The exception caught below does the same.
            if (response.size() > 0) {
                List<Category> categories = (List) response.get(0);
                // The repository is updated before the callback runs, so the callback can already
                // read repository.categories.
                this.repository.categories = categories;
                this.callback.onCategoriesLoaded(categories);
                return;
            }
            this.callback.onError(null);
        } catch (p e) {
            this.callback.onError(null);
        }
    }
}
