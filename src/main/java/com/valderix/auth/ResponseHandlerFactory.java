/*
 * Turns a backend sign-in answer into a signed-in state. createHandler's onSuccess picks the user
 * object out of the answer, and signIn pushes it through Session.update. It then saves the
 * resulting user to UserProfile and its paypal flag to AppPreferences, and only after that calls
 * the AuthCallback. Failed and cancelled requests go straight to the callback, and parseError is a
 * static helper for reading the error body of any request.
 */
package com.valderix.auth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.data.UserProfile;
import com.valderix.preferences.AppPreferences;

import javax.inject.Inject;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the handlers for the backend's sign-in answers: {"session_token":..,"user":USER}, or USER
 * alone when the signed-in user is reloaded. The user goes into the session, the stored profile and
 * the PayPal preference before the callback hears of the success.
 */
public class ResponseHandlerFactory {
    private final UserProfile userProfile;
    private final AppPreferences appPreferences;

    @Inject
    public ResponseHandlerFactory(UserProfile userProfile, AppPreferences appPreferences) {
        this.userProfile = userProfile;
        this.appPreferences = appPreferences;
    }

    public TextHttpResponseHandler createHandler(final Session session, final AuthCallback callback) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    JsonObject answer = JsonParser.parseString(responseBody).getAsJsonObject();
                    // A body that is not an object, or a "user" member that is not an object,
                    // throws one of the caught exceptions and is reported as a failure.
                    signIn(session, answer.has("user") ? answer.getAsJsonObject("user") : answer);
                } catch (JsonParseException | IllegalStateException | ClassCastException e) {
                    callback.onFailure();
                    return;
                }
                // Kept outside the try so that an exception thrown by the callback itself is not
                // reported as a sign-in failure.
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                callback.onFailure();
            }

            @Override
            public void onCancel() {
                callback.onCancelled();
            }
        };
    }

    private void signIn(Session session, JsonObject userJson) {
        session.update(userJson);
        userProfile.save(session.user);
        appPreferences.setPayPalEnabled(session.user.paypal);
    }

    /**
     * The error of a failed answer, {"error":{"code":..,"message":..}}; an empty object when the
     * body holds none.
     */
    public static JSONObject parseError(String responseBody) {
        try {
            JSONObject answer = new JSONObject(responseBody);
            JSONObject error = answer.optJSONObject("error");
            // Without an "error" member the whole answer is returned, so {"code":1,"message":"x"}
            // yields itself; a null or unparseable body gives an empty object.
            return error != null ? error : answer;
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
