/*
 * Handles one request per submit: the keyboard is hidden and progress shown, then the backend's
 * answer switches the view to success or back to the form.
 */
package com.valderix.ui.auth.presenter;

import com.valderix.mvp.base.BasePresenter;
import com.valderix.tasks.AuthTasks;
import com.valderix.ui.auth.presenter.contract.ForgotPasswordPresenter;

/**
 * Asks the backend to mail a password reset link; a known e-mail address shows the success
 * section, anything else the backend's error over the form.
 */
public class ForgotPasswordPresenterImpl extends BasePresenter<ForgotPasswordPresenter.ForgotPasswordView>
        implements ForgotPasswordPresenter {
    private final AuthTasks authTasks;

    public ForgotPasswordPresenterImpl(AuthTasks authTasks) {
        this.authTasks = authTasks;
    }

    /**
     * The view is used without a check here, so a request must only start while it is attached.
     */
    @Override
    public void requestPasswordReset(final String email) {
        view.hideKeyboard();
        view.showProgress();
        authTasks.requestPasswordReset(email, new AuthTasks.PasswordResetCallback() {
            @Override
            public void onSuccess() {
                // The answer may arrive after detach; the null check drops it then.
                if (view != null) {
                    view.showSuccess(email);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    // The form is restored first, so the error appears over it rather than over
                    // the progress.
                    view.showForm();
                    view.showError(message);
                }
            }
        });
    }
}
