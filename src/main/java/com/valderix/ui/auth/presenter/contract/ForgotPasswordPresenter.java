/*
 * The reset screen attaches and submits an address, then gets progress, form, success or error
 * states back through the view.
 */
package com.valderix.ui.auth.presenter.contract;

public interface ForgotPasswordPresenter {
    void attachView(ForgotPasswordView view);

    void detachView();

    void requestPasswordReset(String email);

    interface ForgotPasswordView {
        void showProgress();

        void showForm();

        void showSuccess(String email);

        void hideKeyboard();

        void showError(String message);
    }
}
