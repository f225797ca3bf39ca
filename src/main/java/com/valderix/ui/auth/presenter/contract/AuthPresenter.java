/*
 * The authenticate screen attaches itself and forwards its two button taps and the campaign-data
 * callback; the presenter answers through AuthView with the value proposition, the flyer and
 * progress changes.
 */
package com.valderix.ui.auth.presenter.contract;

public interface AuthPresenter {
    void attachView(AuthView view);

    void detachView();

    void onAppsFlyerDataLoaded();

    void onLoginClicked();

    void onSignupClicked();

    interface AuthView {
        void openLogin();

        void openLearn();

        void hideProgress();

        void hideLoading();

        void hideFlyer();

        void showFlyer(String url);

        void showWarehouseValueProposition();

        void showWebValueProposition(String url);

        void showControlValueProposition();
    }
}
