package com.valderix.ui;

import com.valderix.auth.Session;
import com.valderix.notification.stacknotification.repository.StackNotificationRepository;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Supplies the injected arguments of StackNotificationHelper; the activity adds its own.
 */
public class NotificationsMenuHelperFactory {
    public final Provider<Session> firstArgProvider;
    public final Provider<StackNotificationRepository> secondArgProvider;

    @Inject
    public NotificationsMenuHelperFactory(Provider<Session> firstArgProvider,
                                          Provider<StackNotificationRepository> secondArgProvider) {
        this.firstArgProvider = firstArgProvider;
        this.secondArgProvider = secondArgProvider;
    }
}
