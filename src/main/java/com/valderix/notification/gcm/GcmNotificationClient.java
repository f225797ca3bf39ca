package com.valderix.notification.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valderix.preferences.AppPreferences;

import java.io.IOException;

// SKELETON owned by area C: other areas add members with str_replace only

/**
 * Registers this device for push messages with the sender id and stores the token it gets, so the
 * next start does not register again.
 */
public class GcmNotificationClient {
    private final GoogleCloudMessaging gcm;
    private final String senderId;
    private final Context context;
    private final AppPreferences preferences;

    public GcmNotificationClient(GoogleCloudMessaging gcm, String senderId, Context context, AppPreferences preferences) {
        this.gcm = gcm;
        this.senderId = senderId;
        this.context = context;
        this.preferences = preferences;
    }

    /** Registers in the background; a failed registration stores nothing and is retried on the next start. */
    public class RegistrationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                return gcm.register(senderId);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String token) {
            if (token != null && !token.isEmpty()) {
                preferences.addPushToken(token);
            }
        }
    }
}
