/*
 * The sign-up screen attaches, calls onStart, and forwards form and Facebook sign-ups with their
 * promo code, username checks and the promo field steps. The presenter answers through SignupView
 * with progress, per-field errors, the campaign banner and the promo animations.
 */
package com.valderix.ui.auth.presenter.contract;

public interface SignupPresenter {
    void attachView(SignupView view);

    void detachView();

    void onStart();

    void trackRememberSignupNotification(String notificationSource);

    void signUp(String email, String username, String password, String promoCode);

    void loginWithFacebook(String promoCode);

    /** Fades the promo code field in. */
    void showPromoActivated();

    /** Runs the promo code check animation. */
    void showPromoValidating();

    /** Marks the promo code as validated once the animation has ended. */
    void showPromoValidated();

    boolean isUsernameCheckEnabled();

    void checkUsername(String username, boolean force);

    interface SignupView {
        void hideProgress();

        void showProgress();

        void showError(int focusField, String message);

        void finishSignup();

        void openJoinScreen();

        void showFacebookError();

        void onSignupStarted();

        void onPresenterStarted();

        void showCampaignBanner(String url);

        void hideCampaignBanner();

        /**
         * The presenter passes the animation length and its text as arguments, so the view is told
         * both rather than choosing them.
         */
        void showPromoValidating(int duration, String text);

        void showPromoActivated(int duration);

        void showPromoValidated(String text, int buttonColor, int promoCodeTextColor);

        void showUsernameError(String error);
    }
}
