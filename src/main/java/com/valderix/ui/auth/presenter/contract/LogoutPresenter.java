/*
 * logout needs an attached view: the view broadcasts the close, then hears that the logout is
 * complete.
 */
package com.valderix.ui.auth.presenter.contract;

public interface LogoutPresenter {
    void attachView(LogoutView view);

    void detachView();

    void logout();

    interface LogoutView {
        void onLogoutComplete();

        void sendCloseAuthenticatedBroadcast();
    }
}
