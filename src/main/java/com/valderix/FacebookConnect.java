/*
 * Opens a read Facebook session for the given activity and turns its state changes into two
 * listener calls.
 */
package com.valderix;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;

import javax.inject.Inject;

/**
 * Runs a Facebook login for an activity and hands back the access token, or reports that the
 * user did not log in. The login's activity results (request code 55444) must be passed to
 * callbackManager.
 */
public class FacebookConnect {
    public static final int REQUEST_CODE = 55444;

    public interface Listener {
        void onSuccess(String token);

        void onCancel();
    }

    /** The Facebook session of the running login; null until login is called. */
    public Session callbackManager;

    @Inject
    public FacebookConnect() {
    }

    public void login(Activity activity, final Listener listener) {
        // Each login makes a new session and replaces the field, so results for an earlier login
        // no longer reach callbackManager.
        callbackManager = new Session(activity);
        callbackManager.openForRead(new Session.OpenRequest(activity)
                .setRequestCode(REQUEST_CODE)
                .setCallback(new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        // Open states hand over the access token and closed states call onCancel,
                        // with the exception dropped; intermediate states call nothing.
                        if (state.isOpened()) {
                            listener.onSuccess(session.getAccessToken());
                        } else if (state.isClosed()) {
                            listener.onCancel();
                        }
                    }
                }));
    }
}
