/*
 * Contract between the notification panel's presenter and its view. The view forwards attach,
 * refresh, paging and clicks, and the presenter answers through the view's display calls.
 */
package com.valderix.notification.stacknotification.presenter;

import com.valderix.notification.stacknotification.repository.model.StackNotificationApiModel;

import java.util.List;

/** Drives the in-app notification panel. */
public interface StackNotificationPresenter {

    void attachView(StackNotificationView view);

    void detachView();

    void refresh();

    void loadMore();

    void onItemClicked(StackNotificationApiModel item);

    interface StackNotificationView {
        void replaceItems(List<StackNotificationApiModel> items);

        void appendItems(List<StackNotificationApiModel> items);

        /**
         * The implementation shows this full-screen progress on the first load only;
         * showHorizontalProgress is the lighter one for refresh and paging.
         */
        void showProgress();

        void showHorizontalProgress();

        void hideProgress();

        void showEmptyState();

        void showList();

        void requestHostRefresh();

        void openUrl(String url);
    }
}
