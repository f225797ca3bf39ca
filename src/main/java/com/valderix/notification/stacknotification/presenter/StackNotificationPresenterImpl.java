/*
 * Pages in-app notifications from the repository into the view; page is the last page loaded, and
 * loading allows one paging request at a time. Every load goes through loadPage, whose callback
 * updates the paging state before it looks at the view. loadMore calls made during a load are
 * replayed when that load ends.
 */
package com.valderix.notification.stacknotification.presenter;

import com.valderix.notification.stacknotification.repository.StackNotificationRepository;
import com.valderix.notification.stacknotification.repository.model.StackNotificationApiModel;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

import java.util.List;

/**
 * Loads the notification pages into the attached view. The first attach loads page 0; scrolling
 * to the end appends the next page until an empty one arrives. A refresh reloads page 0 and clears
 * the unread count.
 */
public class StackNotificationPresenterImpl implements StackNotificationPresenter {
    private final StackNotificationRepository repository;
    private final EventTracker eventTracker;
    private StackNotificationView view;
    private int page;
    private boolean loading;
    // The list asked for more while a load ran: it waits for that page, so it is loaded after the running one.
    private boolean moreWanted;
    private boolean loaded;
    private boolean hasMore = true;

    public StackNotificationPresenterImpl(StackNotificationRepository repository, EventTracker eventTracker) {
        this.repository = repository;
        this.eventTracker = eventTracker;
    }

    @Override
    public void attachView(StackNotificationView view) {
        this.view = view;
        // Only the first attach starts a load, or an attach after a page-0 result arrived with no
        // view. A reattach during a load just waits for that load.
        if (!loaded && !loading) {
            view.showProgress();
            loadPage(0, false);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void refresh() {
        if (view != null) {
            view.showHorizontalProgress();
        }
        loadPage(0, true);
    }

    @Override
    public void loadMore() {
        // Set before the guard, so a call during a load is remembered and any other call clears
        // it. Example: during page 2's load, loadMore sets moreWanted; when page 2 arrives,
        // loadMore runs again and asks for page 3.
        moreWanted = loading;
        if (loading || !hasMore) {
            return;
        }
        if (view != null) {
            view.showHorizontalProgress();
        }
        loadPage(page + 1, false);
    }

    @Override
    public void onItemClicked(StackNotificationApiModel item) {
        if (!item.getRead()) {
            repository.markAsRead(item);
        }
        eventTracker.analytics.track(new TrackingEvent("StackNotifications", "Clicked", item.getUrl()));
        if (view != null && item.getUrl() != null) {
            view.openUrl(item.getUrl());
        }
    }

    private void loadPage(final int requestedPage, final boolean refreshing) {
        loading = true;
        repository.loadNotifications(requestedPage, new StackNotificationRepository.NotificationsCallback() {
            @Override
            public void onLoaded(List<StackNotificationApiModel> notifications) {
                loading = false;
                // Paging state is updated before the view check, so a later loadMore continues
                // from this page even if the result was dropped.
                page = requestedPage;
                // An empty page stops paging: loadMore returns at once until a non-empty page
                // arrives again.
                hasMore = !notifications.isEmpty();
                if (refreshing) {
                    repository.resetNotificationCount();
                }
                // A page that arrives while no view is attached is dropped; the next attach loads
                // page 0 again.
                if (view == null) {
                    return;
                }
                if (requestedPage == 0) {
                    loaded = true;
                }
                view.hideProgress();
                if (requestedPage == 0) {
                    view.replaceItems(notifications);
                    if (notifications.isEmpty()) {
                        view.showEmptyState();
                    } else {
                        view.showList();
                    }
                } else {
                    view.appendItems(notifications);
                }
                if (refreshing) {
                    view.requestHostRefresh();
                }
                // This runs after the items are shown and after loading is false, so loadMore can
                // start the next page. It is skipped when no view was attached.
                if (moreWanted) {
                    loadMore();
                }
            }

            @Override
            public void onError() {
                loading = false;
                if (view != null) {
                    view.hideProgress();
                    // An error shows the empty state only before any list was shown; otherwise the
                    // items already on screen stay.
                    if (!loaded) {
                        view.showEmptyState();
                    }
                }
            }
        });
    }
}
