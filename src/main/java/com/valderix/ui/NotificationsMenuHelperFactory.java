/*
 * Holds the injected providers for the session and the notification repository; the activity
 * passes their instances, with its own drawer and container views, to the StackNotificationHelper
 * constructor. A Provider resolves its instance only when get() is called.
 */
package com.valderix.ui;

import com.valderix.auth.Session;
import com.valderix.notification.stacknotification.repository.StackNotificationRepository;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Supplies the injected arguments of StackNotificationHelper; the activity adds its own.
 */
public class NotificationsMenuHelperFactory {
    public final Provider<Session> sessionProvider;
    public final Provider<StackNotificationRepository> stackNotificationRepositoryProvider;

    @Inject
    public NotificationsMenuHelperFactory(Provider<Session> sessionProvider,
                                          Provider<StackNotificationRepository> stackNotificationRepositoryProvider) {
        this.sessionProvider = sessionProvider;
        this.stackNotificationRepositoryProvider = stackNotificationRepositoryProvider;
    }
}
