// Stand-in for the Facebook Android SDK 3.x Session (the SDK, the Facebook app and Facebook's login
// dialog are not available here): only the members the app calls. openForRead answers on the main
// thread as the login dialog would: the stand-in Facebook user logs in and the session opens with
// STAND_IN_ACCESS_TOKEN, which the backend stand-in accepts (it signs that user up on first use).
// Tests set standInCancelLogin to have the user close the dialog instead: the login then fails as
// cancelled. An activity result for the pending request settles it the same way (RESULT_OK logs in).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {
    /** The access token of the stand-in Facebook user. */
    public static final String STAND_IN_ACCESS_TOKEN = "stand-in-facebook-token-100001";
    /** Stand-in control, not in the real SDK: true makes the user cancel each login. */
    public static volatile boolean standInCancelLogin;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private StatusCallback callback;
        private int requestCode;

        /**
         * The activity is ignored here; the real OpenRequest keeps it to start the login from.
         */
        public OpenRequest(Activity activity) {
        }

        public final OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public final OpenRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }

    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private OpenRequest pendingRequest;

    /**
     * The context is ignored, so no cached token is ever loaded; the real Session can start with a
     * token from its cache.
     */
    public Session(Context context) {
    }

    public final void openForRead(OpenRequest openRequest) {
        pendingRequest = openRequest;
        state = SessionState.OPENING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finishLogin(!standInCancelLogin);
            }
        });
    }

    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        if (pendingRequest == null || requestCode != pendingRequest.requestCode) {
            return false;
        }
        finishLogin(resultCode == Activity.RESULT_OK);
        return true;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final SessionState getState() {
        return state;
    }

    private void finishLogin(boolean loggedIn) {
        OpenRequest request = pendingRequest;
        if (request == null) {
            return;
        }
        pendingRequest = null;
        if (loggedIn) {
            accessToken = STAND_IN_ACCESS_TOKEN;
            state = SessionState.OPENED;
        } else {
            state = SessionState.CLOSED_LOGIN_FAILED;
        }
        if (request.callback != null) {
            request.callback.call(this, state, null);
        }
    }
}
