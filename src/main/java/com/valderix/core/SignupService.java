/*
 * Posts a sign-up request built by buildRequest and maps the answer onto SignupServiceCallback.
 * Success ignores the body, failure reads the error through ResponseHandlerFactory.parseError, and
 * cancellation is passed on.
 */
package com.valderix.core;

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
 * Registers a new account with the backend.
 */
public class SignupService {
    private final ApiClient apiClient;
    private final Resources resources;

    @Inject
    public SignupService(ApiClient apiClient, Resources resources) {
        this.apiClient = apiClient;
        this.resources = resources;
    }

    /**
     * org.json's put drops the key when the value is null, so a missing field is simply left out
     * of the request.
     */
    public static JSONObject buildRequest(String email, String username, String password) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("email", email);
        request.put("username", username);
        request.put("password", password);
        return request;
    }

    public void submit(JSONObject request, final SignupServiceCallback callback) {
        apiClient.post("/api/v1/authenticate/signup", request, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                // Example: {"error":{"code":2,"message":"taken"}} gives onError(2, "taken"); a
                // body such as "oops" parses to an empty object and gives onError(0, the
                // unknown_error_simple text).
                JSONObject error = ResponseHandlerFactory.parseError(responseBody);
                String message = error.optString("message");
                // Code 0 when absent matches the callback's "anything else", and an empty message
                // falls back to the localized text.
                callback.onError(error.optInt("code", 0),
                        TextUtils.isEmpty(message) ? resources.getString(R.string.unknown_error_simple) : message);
            }

            @Override
            public void onCancel() {
                callback.onCancelled();
            }
        });
    }
}
