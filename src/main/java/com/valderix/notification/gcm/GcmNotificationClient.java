/*
 * Gets a push token for the sender id off the main thread, then stores it in preferences and posts
 * it to the server. RegistrationTask is an inner class, so it is created through a client instance
 * and uses that client's gcm, preferences and API client. sendToken runs only from onPostExecute,
 * after a token is in hand.
 */
package com.valderix.notification.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;
import com.valderix.preferences.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;

/**
 * Registers this device for push messages with the sender id and stores the token it gets, so the
 * next start does not register again.
 */
public class GcmNotificationClient {
    private final GoogleCloudMessaging gcm;
    private final String senderId;
    private final Context context;
    private final AppPreferences preferences;
    private final ApiClient apiClient;

    public GcmNotificationClient(GoogleCloudMessaging gcm, String senderId, Context context, AppPreferences preferences,
                                 ApiClient apiClient) {
        this.gcm = gcm;
        this.senderId = senderId;
        this.context = context;
        this.preferences = preferences;
        this.apiClient = apiClient;
    }

    /** Hands the token to the server, which sends the push messages of the signed-in user to it. */
    private void sendToken(String token) {
        // If building the body fails, nothing is posted, and the token already stored stays
        // stored.
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            return;
        }
        // Both handlers are empty, so the server's answer is not acted on and the stored token is
        // kept either way.
        apiClient.post("/api/v1/user/push-token", body, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /** Registers in the background; a failed registration stores nothing and is retried on the next start. */
    public class RegistrationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // An IOException from registering becomes null, which onPostExecute treats as no
                // token.
                return gcm.register(senderId);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String token) {
            // onPostExecute runs on the main thread; a null or empty token is neither stored nor
            // sent.
            if (token != null && !token.isEmpty()) {
                preferences.addPushToken(token);
                sendToken(token);
            }
        }
    }
}
