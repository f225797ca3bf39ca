/*
 * The login screen forwards form submits, Facebook taps and the forgot-password tap; the presenter
 * drives the screen's states and navigation back through LoginView.
 */
package com.valderix.ui.auth.presenter.contract;

public interface LoginPresenter {
    void attachView(LoginView view);

    void detachView();

    void authenticate(String username, String password);

    void forgotPassword();

    void loginWithFacebook();

    interface LoginView {
        void openForgotPassword();

        void openAuctions();

        void showFacebookError();

        void showPasswordError();

        void showForm();

        void hideKeyboard();

        void showProgress();

        void dismissDialog();
    }
}
