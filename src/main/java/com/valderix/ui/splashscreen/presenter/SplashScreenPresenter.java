/*
 * Splash contract: the screen passes in its launch link or notification text and is sent either to
 * routing or to authentication.
 */
package com.valderix.ui.splashscreen.presenter;

import android.net.Uri;

public interface SplashScreenPresenter {
    void attachView(SplashScreenView view);

    void detachView();

    void handleUri(Uri uri);

    void handleNotificationMessage(String message);

    interface SplashScreenView {
        void openRouting();

        void openAuthentication();
    }
}
