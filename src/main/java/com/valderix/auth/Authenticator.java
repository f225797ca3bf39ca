/*
 * Builds the login request and sends it through the ApiClient; the reply handler made by
 * ResponseHandlerFactory works with the session and reports to the callback. Facebook sign-in is
 * handed to FacebookAuthenticator with the same session, and sign-up reuses the form login.
 */
package com.valderix.auth;

import com.valderix.http.ApiClient;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in against the backend, with a username or e-mail and password, or with Facebook.
 */
@Singleton
public class Authenticator {
    public final FacebookAuthenticator facebookAuthenticator;
    public final Session session;
    private final ApiClient apiClient;
    private final ResponseHandlerFactory responseHandlerFactory;

    @Inject
    public Authenticator(FacebookAuthenticator facebookAuthenticator, Session session, ApiClient apiClient,
                         ResponseHandlerFactory responseHandlerFactory) {
        this.facebookAuthenticator = facebookAuthenticator;
        this.session = session;
        this.apiClient = apiClient;
        this.responseHandlerFactory = responseHandlerFactory;
    }

    public void loginWithForm(String usernameOrEmail, String password, AuthCallback callback) {
        // The same username key carries either a username or an e-mail address.
        JSONObject request = new JSONObject();
        try {
            request.put("username", usernameOrEmail);
            request.put("password", password);
        } catch (JSONException e) {
            callback.onFailure();
            return;
        }
        // A new handler for each request ties this reply to this callback and the shared session.
        apiClient.post("/api/v1/authenticate/login", request, responseHandlerFactory.createHandler(session, callback));
    }

    /** Signs in the account that has just been registered. */
    public void registerWithForm(String email, String password, AuthCallback callback) {
        // No sign-up request is sent here: the e-mail goes in as the username of an ordinary
        // login.
        loginWithForm(email, password, callback);
    }

    /** A plain Facebook log-in: no promo code left from an earlier sign-up attempt goes with it. */
    public void loginWithFacebook(AuthCallback callback) {
        facebookAuthenticator.promoCode = null;
        facebookAuthenticator.authenticate(session, callback);
    }
}
