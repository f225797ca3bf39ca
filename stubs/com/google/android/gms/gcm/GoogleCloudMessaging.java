// Stand-in for Google Play Services' GCM client (not available here): only the members the app
// calls. register() hands out a registration token made on this device, as the real service would
// after a successful registration; no message is ever delivered through it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final Context context;
    private String registrationId;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /** Blocking, like the real call: must not run on the main thread. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        if (registrationId == null) {
            // Made locally with no network call, unlike the real register, which asks Google's
            // servers.
            registrationId = "standin-" + senderIds[0] + "-" + UUID.randomUUID();
        }
        return registrationId;
    }
}
