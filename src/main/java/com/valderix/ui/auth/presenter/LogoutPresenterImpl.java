/*
 * Clears every store of user state in a fixed order and only then tells the view, so screens that
 * close on the broadcast already see a signed-out app.
 */
package com.valderix.ui.auth.presenter;

import com.valderix.auth.Session;
import com.valderix.data.UserProfile;
import com.valderix.http.UrlRouter;
import com.valderix.mvp.base.BasePresenter;
import com.valderix.order.promo.PromoSettings;
import com.valderix.preferences.AppPreferences;
import com.valderix.ui.auth.presenter.contract.LogoutPresenter;

/**
 * Forgets the signed-in user on this device: the session, the backend's cookies, the user's
 * stored settings, the stored profile and the promo state. The screens of the signed-in user are
 * then told to close.
 */
public class LogoutPresenterImpl extends BasePresenter<LogoutPresenter.LogoutView> implements LogoutPresenter {
    private final Session session;
    private final UrlRouter urlRouter;
    private final AppPreferences appPreferences;
    private final UserProfile userProfile;
    private final PromoSettings promoSettings;

    public LogoutPresenterImpl(Session session, UrlRouter urlRouter, AppPreferences appPreferences,
                               UserProfile userProfile, PromoSettings promoSettings) {
        this.session = session;
        this.urlRouter = urlRouter;
        this.appPreferences = appPreferences;
        this.userProfile = userProfile;
        this.promoSettings = promoSettings;
    }

    @Override
    public void logout() {
        session.clear();
        urlRouter.clear();
        appPreferences.clearUserData();
        userProfile.clear();
        // The promo flag is reset in memory, so the promo is no longer minimized.
        promoSettings.promoMinimized = false;
        // The view is used without a check, so logout must only run while it is attached; the
        // close broadcast goes out before completion is reported.
        view.sendCloseAuthenticatedBroadcast();
        view.onLogoutComplete();
    }
}
