/*
 * Splash presenter that first stores campaign UTM values from the launch link, then waits for the
 * splash tasks before routing the view. A signed-in user gets a login run: success opens routing,
 * failure or cancel goes to authentication, and retry reruns the same callback. Every step checks
 * the view field so a detached screen gets no navigation, and openAuthentication may schedule a
 * registration reminder before opening.
 */
package com.valderix.ui.splashscreen.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.valderix.auth.AuthCallback;
import com.valderix.auth.AuthManager;
import com.valderix.auth.Session;
import com.valderix.data.AppConfig;
import com.valderix.data.UserProfile;
import com.valderix.mvp.base.BasePresenter;
import com.valderix.notification.androidnotification.NotificationScheduler;
import com.valderix.preferences.AppPreferences;
import com.valderix.tasks.LoginTasks;
import com.valderix.tasks.SplashTasks;
import com.valderix.tasks.TaskCallback;
import com.valderix.tracking.analytics.Tracker;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

/**
 * Decides where a launch goes: a stored sign-in is resumed and goes on to routing, anybody else
 * to the authenticate screen. The backend's maintenance state is checked first; in maintenance the
 * maintenance screen takes over.
 */
public class SplashScreenPresenterImpl extends BasePresenter<SplashScreenPresenter.SplashScreenView>
        implements SplashScreenPresenter {
    private final AuthManager authManager;
    private final LoginTasks loginTasks;
    private final SplashTasks splashTasks;
    private final UserProfile userProfile;
    private final Tracker tracker;
    private final EventTracker eventTracker;
    private final Session session;
    private final AppConfig appConfig;
    private final AppPreferences appPreferences;
    private final NotificationScheduler notificationScheduler;

    public SplashScreenPresenterImpl(AuthManager authManager, LoginTasks loginTasks, SplashTasks splashTasks,
                                     UserProfile userProfile, Tracker tracker, EventTracker eventTracker,
                                     Session session, AppConfig appConfig, AppPreferences appPreferences,
                                     NotificationScheduler notificationScheduler) {
        this.authManager = authManager;
        this.loginTasks = loginTasks;
        this.splashTasks = splashTasks;
        this.userProfile = userProfile;
        this.tracker = tracker;
        this.eventTracker = eventTracker;
        this.session = session;
        this.appConfig = appConfig;
        this.appPreferences = appPreferences;
        this.notificationScheduler = notificationScheduler;
    }

    @Override
    public void handleUri(Uri uri) {
        // A campaign link keeps its UTM values for the campaign flyer and banner.
        if (uri != null && uri.isHierarchical()) {
            String utmSource = uri.getQueryParameter("utm_source");
            String utmCampaign = uri.getQueryParameter("utm_campaign");
            // Both values are required; a link with only one of them stores nothing.
            if (!TextUtils.isEmpty(utmSource) && !TextUtils.isEmpty(utmCampaign)) {
                appPreferences.setUtm(utmSource, utmCampaign);
            }
        }
        splashTasks.execute(new TaskCallback() {
            @Override
            public void onComplete() {
                // view is checked again because the tasks finish later, and the screen may have
                // detached by then.
                if (view == null || appConfig.maintenance) {
                    return;
                }
                if (!authManager.isLoggedIn()) {
                    openAuthentication();
                    return;
                }
                loginTasks.execute(new AuthCallback() {
                    @Override
                    public void onSuccess() {
                        // Success checks view itself, while failure and cancel rely on the check
                        // inside openAuthentication.
                        if (view != null) {
                            view.openRouting();
                        }
                    }

                    @Override
                    public void onFailure() {
                        openAuthentication();
                    }

                    @Override
                    public void onRetry() {
                        // this is the same AuthCallback, so each retry reports to the same four
                        // handlers.
                        loginTasks.execute(this);
                    }

                    @Override
                    public void onCancelled() {
                        openAuthentication();
                    }
                });
            }
        });
    }

    /** The user opened the app from the "you forgot to use the app" notification. */
    @Override
    public void handleNotificationMessage(String message) {
        // Only tracks the event, with the notification text as its label; it does not navigate.
        eventTracker.analytics.track(new TrackingEvent("ForgetToUseApp", "Opened", message));
    }

    private void openAuthentication() {
        if (view == null) {
            return;
        }
        // Nobody has signed up or logged in on this install yet: remind them later to register.
        if (appPreferences.shouldScheduleNotifications()) {
            notificationScheduler.scheduleRegistrationReminder();
        }
        view.openAuthentication();
    }
}
