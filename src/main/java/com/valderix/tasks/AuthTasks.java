/*
 * Sends the forgot-password request and maps every outcome to one of two callback calls. Error
 * text for the user comes from the server's message when there is one, and otherwise from the
 * app's generic error string.
 */
package com.valderix.tasks;

import android.content.res.Resources;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.R;
import com.valderix.auth.ResponseHandlerFactory;
import com.valderix.http.ApiClient;

import javax.inject.Inject;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account requests made without a signed-in user: the password reset.
 */
public class AuthTasks {
    public interface PasswordResetCallback {
        void onSuccess();

        void onError(String message);
    }

    private final ApiClient apiClient;
    private final Resources resources;

    @Inject
    public AuthTasks(ApiClient apiClient, Resources resources) {
        this.apiClient = apiClient;
        this.resources = resources;
    }

    /** Asks the backend to mail a password reset link to the account with this e-mail address. */
    public void requestPasswordReset(String email, final PasswordResetCallback callback) {
        JSONObject request = new JSONObject();
        // If building the body fails, the callback gets the generic error and no request is sent.
        try {
            request.put("email", email);
        } catch (JSONException e) {
            callback.onError(resources.getString(R.string.unknown_error_simple));
            return;
        }
        apiClient.post("/api/v1/authenticate/forgot-password", request, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // The response body is not read; reaching onSuccess is enough.
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                // optString yields "" when message is missing, and an empty message is replaced by
                // the generic error text.
                String message = ResponseHandlerFactory.parseError(responseBody).optString("message");
                callback.onError(TextUtils.isEmpty(message) ? resources.getString(R.string.unknown_error_simple) : message);
            }
        });
    }
}
