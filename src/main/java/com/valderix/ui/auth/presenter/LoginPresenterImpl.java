/*
 * Both logins run the same way: the dialog is dismissed, progress is shown, then AuthManager is
 * called with a LoginCallback named for the method. The shared callback tracks success, clears the
 * first-time flag and opens the auctions, or restores the form on cancel; each login adds its own
 * failure error and a retry that repeats the same call.
 */
package com.valderix.ui.auth.presenter;

import com.valderix.auth.AuthCallback;
import com.valderix.auth.AuthManager;
import com.valderix.mvp.base.BasePresenter;
import com.valderix.notification.androidnotification.NotificationController;
import com.valderix.preferences.AppPreferences;
import com.valderix.tasks.LoginTasks;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.ui.auth.presenter.contract.LoginPresenter;

/**
 * Logs in with a username or e-mail and password, or with Facebook, and opens the auctions once
 * the user is signed in.
 */
public class LoginPresenterImpl extends BasePresenter<LoginPresenter.LoginView> implements LoginPresenter {
    private final AuthManager authManager;
    private final LoginTasks loginTasks;
    private final EventTracker eventTracker;
    private final AppPreferences appPreferences;
    private final NotificationController notificationController;

    public LoginPresenterImpl(AuthManager authManager, LoginTasks loginTasks, EventTracker eventTracker,
                              AppPreferences appPreferences, NotificationController notificationController) {
        this.authManager = authManager;
        this.loginTasks = loginTasks;
        this.eventTracker = eventTracker;
        this.appPreferences = appPreferences;
        this.notificationController = notificationController;
    }

    @Override
    public void authenticate(final String username, final String password) {
        // These three calls are not null-checked, so authenticate must run with the view attached.
        view.hideKeyboard();
        view.dismissDialog();
        view.showProgress();
        // The "Form" label marks this login in the success event that LoginCallback tracks.
        authManager.login(username, password, new LoginCallback("Form") {
            @Override
            public void onFailure() {
                // Failure is tracked even when the view is gone; only the screen update is
                // skipped.
                eventTracker.analytics.track(new TrackingEvent("Login", "Failure", "Form"));
                if (view != null) {
                    view.showForm();
                    view.showPasswordError();
                }
            }

            @Override
            public void onRetry() {
                // A retry runs the whole method again with the same credentials; this code puts no
                // limit on retries.
                authenticate(username, password);
            }
        });
    }

    @Override
    public void forgotPassword() {
        view.openForgotPassword();
    }

    @Override
    public void loginWithFacebook() {
        view.dismissDialog();
        view.showProgress();
        authManager.loginWithFacebook(new LoginCallback("Facebook") {
            @Override
            public void onFailure() {
                eventTracker.analytics.track(new TrackingEvent("Login", "Failure", "Facebook"));
                if (view != null) {
                    view.showForm();
                    view.showFacebookError();
                }
            }

            @Override
            public void onRetry() {
                loginWithFacebook();
            }
        });
    }

    /**
     * As an inner class, it reads the presenter's current view field when a result arrives, so it
     * sees a detach that happened in the meantime.
     */
    private abstract class LoginCallback implements AuthCallback {
        private final String method;

        LoginCallback(String method) {
            this.method = method;
        }

        @Override
        public void onSuccess() {
            eventTracker.analytics.track(new TrackingEvent("Login", "Success", method));
            // The first-time flag is cleared before navigation, whether or not the view is still
            // attached.
            appPreferences.clearFirstTimeUser();
            // A signed-in user needs no reminder to register.
            notificationController.onUserRegistered();
            if (view != null) {
                view.openAuctions();
            }
        }

        @Override
        public void onCancelled() {
            // A cancelled login only restores the form; nothing is tracked.
            if (view != null) {
                view.showForm();
            }
        }
    }
}
