/*
 * Binds each MVP presenter interface to an implementation. SignupPresenter is supplied from a
 * SignupPresenterImpl that Dagger constructs itself; every other presenter is built explicitly
 * from the parameters listed. None of the providers is scoped, so every injection point receives a
 * new presenter instance.
 */
package com.valderix.mvp.dagger;

import android.content.res.Resources;

import com.valderix.auth.AuthManager;
import com.valderix.auth.Session;
import com.valderix.data.AppConfig;
import com.valderix.data.UserProfile;
import com.valderix.http.UrlRouter;
import com.valderix.notification.androidnotification.NotificationController;
import com.valderix.notification.androidnotification.NotificationScheduler;
import com.valderix.notification.stacknotification.presenter.StackNotificationPresenter;
import com.valderix.notification.stacknotification.presenter.StackNotificationPresenterImpl;
import com.valderix.notification.stacknotification.repository.StackNotificationRepository;
import com.valderix.order.promo.PromoSettings;
import com.valderix.preferences.AppPreferences;
import com.valderix.tasks.AuthTasks;
import com.valderix.tasks.LoginTasks;
import com.valderix.tasks.SplashTasks;
import com.valderix.tracking.analytics.Tracker;
import com.valderix.tracking.events.EventTracker;
import com.valderix.ui.auth.presenter.AuthPresenterImpl;
import com.valderix.ui.auth.presenter.ForgotPasswordPresenterImpl;
import com.valderix.ui.auth.presenter.LoginPresenterImpl;
import com.valderix.ui.auth.presenter.LogoutPresenterImpl;
import com.valderix.ui.auth.presenter.SignupPresenterImpl;
import com.valderix.ui.auth.presenter.contract.AuthPresenter;
import com.valderix.ui.auth.presenter.contract.ForgotPasswordPresenter;
import com.valderix.ui.auth.presenter.contract.LoginPresenter;
import com.valderix.ui.auth.presenter.contract.LogoutPresenter;
import com.valderix.ui.auth.presenter.contract.SignupPresenter;
import com.valderix.ui.splashscreen.presenter.SplashScreenPresenter;
import com.valderix.ui.splashscreen.presenter.SplashScreenPresenterImpl;

import dagger.Provides;

@dagger.Module
public class MvpModule {

    /**
     * Construction is left to Dagger, so SignupPresenterImpl's injectable constructor decides its
     * dependencies and this method does not change when they do.
     */
    @Provides
    static SignupPresenter provideSignupPresenter(SignupPresenterImpl impl) {
        return impl;
    }

    /**
     * Arguments are passed in the order of SplashScreenPresenterImpl's constructor. Adding a
     * dependency there means adding a parameter here and a matching argument in the call.
     */
    @Provides
    static SplashScreenPresenter provideSplashScreenPresenter(AuthManager authManager,
                                                              LoginTasks loginTasks,
                                                              SplashTasks splashTasks,
                                                              UserProfile userProfile,
                                                              Tracker tracker,
                                                              EventTracker eventTracker,
                                                              Session session,
                                                              AppConfig appConfig,
                                                              AppPreferences appPreferences,
                                                              NotificationScheduler notificationScheduler) {
        return new SplashScreenPresenterImpl(authManager, loginTasks, splashTasks, userProfile, tracker, eventTracker, session, appConfig, appPreferences, notificationScheduler);
    }

    @Provides
    static AuthPresenter provideAuthPresenter(AppPreferences appPreferences, Resources resources, Session session) {
        return new AuthPresenterImpl(appPreferences, resources, session);
    }

    /**
     * Provides the LoginPresenter. Any new LoginPresenterImpl
     * dependency must be added here as well.
     */
    @Provides
    static LoginPresenter provideLoginPresenter(AuthManager authManager,
                                                LoginTasks loginTasks,
                                                EventTracker eventTracker,
                                                AppPreferences appPreferences,
                                                NotificationController notificationController) {
        return new LoginPresenterImpl(authManager, loginTasks, eventTracker, appPreferences,  notificationController);
    }

    @Provides
    static ForgotPasswordPresenter provideForgotPasswordPresenter(AuthTasks authTasks) {
        return new ForgotPasswordPresenterImpl(authTasks);
    }

    @Provides
    static LogoutPresenter provideLogoutPresenter(Session session,
                                                  UrlRouter urlRouter,
                                                  AppPreferences appPreferences,
                                                  UserProfile userProfile,
                                                  PromoSettings promoSettings) {
        // The UrlRouter here is the singleton that HttpModule installs as the cookie store of each
        // AsyncHttpClient it builds.
        return new LogoutPresenterImpl(session, urlRouter, appPreferences, userProfile, promoSettings);
    }

    @Provides
    static StackNotificationPresenter provideStackNotificationPresenter(StackNotificationRepository repository,
                                                                        EventTracker eventTracker) {
        // The repository and the tracker are passed straight through; nothing else is wired here.
        return new StackNotificationPresenterImpl(repository, eventTracker);
    }

}
