/*
 * Gives screens a narrow sign-in facade: logins go straight to Authenticator, and the signed-in
 * check combines the live session with the stored profile.
 */
package com.valderix.auth;

import com.valderix.data.UserProfile;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Whether somebody is signed in, and the log-ins of the login screen.
 */
@Singleton
public class AuthManager {
    private final Authenticator authenticator;
    private final Session session;
    private final UserProfile userProfile;

    @Inject
    public AuthManager(Authenticator authenticator, Session session, UserProfile userProfile) {
        this.authenticator = authenticator;
        this.session = session;
        this.userProfile = userProfile;
    }

    /** True when a user is signed in now, or a sign-in is stored from an earlier launch. */
    public boolean isLoggedIn() {
        // Example: after a restart no session is open yet, but a stored profile still makes this
        // true.
        return session.isLoggedIn() || userProfile.isStored();
    }

    public void login(String usernameOrEmail, String password, AuthCallback callback) {
        authenticator.loginWithForm(usernameOrEmail, password, callback);
    }

    /**
     * Delegates to Authenticator, which first clears any leftover promo code.
     */
    public void loginWithFacebook(AuthCallback callback) {
        authenticator.loginWithFacebook(callback);
    }
}
