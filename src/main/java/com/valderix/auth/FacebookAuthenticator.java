/*
 * Runs Facebook login in a dedicated activity and exchanges the resulting access token with the
 * backend for a session. authenticate stores a FacebookCallback in a static slot on
 * FacebookAuthActivity and then starts that activity. The activity reads the slot once in
 * onCreate, starts the FacebookConnect login and forwards success or cancel to the callback. On
 * success the callback posts the token, plus any promo code, to the Facebook authenticate endpoint
 * with a handler built by ResponseHandlerFactory; on cancel it reports failure. The slot must be
 * filled before the activity starts, because onCreate reads it only then.
 */
package com.valderix.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valderix.ValderixApplication;
import com.valderix.FacebookConnect;
import com.valderix.R;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookAuthenticator {
    final ApiClient apiClient;
    private Context context;
    final ResponseHandlerFactory responseHandlerFactory;
    /**
     * Optional promo code, added to the request only when it is non-empty. It is read when the
     * Facebook login succeeds, not when authenticate is called.
     */
    public String promoCode;

    static public class FacebookAuthActivity extends Activity {
        @Inject
        EventTracker eventTracker;
        @Inject
        FacebookConnect facebookConnect;
        /**
         * Static hand-off slot, written by authenticate and read in onCreate; each later
         * authenticate call replaces it.
         */
        private static FacebookCallback pendingCallback;

        public static void setCallback(FacebookCallback facebookCallback) {
            pendingCallback = facebookCallback;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.progress);
            // The callback is captured once here, so each activity instance uses the callback that
            // was set when it was created. If the slot was never set, both login outcomes lead to
            // showError instead.
            final FacebookCallback callback = pendingCallback;
            ((ValderixApplication) getApplication()).appComponent.inject(this);
            facebookConnect.login(this, new FacebookConnect.Listener() {

                @Override
                public final void onSuccess(String token) {
                    if (callback == null) {
                        showError();
                    } else {
                        callback.onSuccess(token);
                        FacebookAuthActivity.this.finish();
                    }
                }

                @Override
                public final void onCancel() {
                    if (callback == null) {
                        showError();
                    } else {
                        callback.onCancel();
                        FacebookAuthActivity.this.finish();
                    }
                }

                // Tracks the missing-callback case and shows a dialog that cannot be cancelled.
                // Its only button dismisses the dialog and finishes the activity.
                private void showError() {
                    eventTracker.analytics.track(new TrackingEvent("Error", "no_facebook_callback"));
                    AlertDialog.Builder builder = new AlertDialog.Builder(FacebookAuthActivity.this);
                    builder.setMessage(R.string.facebook_unknown_error);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FacebookAuthActivity.this.finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results with other request codes are ignored, and so are results that arrive while
            // FacebookConnect has no callback manager.
            if (requestCode == FacebookConnect.REQUEST_CODE && facebookConnect.callbackManager != null) {
                facebookConnect.callbackManager.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Private bridge between authenticate and the activity; onSuccess carries the Facebook access
     * token.
     */
    private interface FacebookCallback {
        void onCancel();

        void onSuccess(String token);
    }

    public FacebookAuthenticator(Context context, ApiClient apiClient, ResponseHandlerFactory responseHandlerFactory) {
        this.apiClient = apiClient;
        this.context = context;
        this.responseHandlerFactory = responseHandlerFactory;
    }

    public final void authenticate(final Session session, final AuthCallback callback) {
        FacebookAuthActivity.setCallback(new FacebookCallback() {
            @Override
            public final void onSuccess(String accessToken) {
                JSONObject requestBody = new JSONObject();
                // put can throw JSONException. In that case the caller gets onFailure and no
                // request is sent.
                try {
                    requestBody.put("access_token", accessToken);
                    if (!TextUtils.isEmpty(FacebookAuthenticator.this.promoCode)) {
                        requestBody.put("promo_code", FacebookAuthenticator.this.promoCode);
                    }
                } catch (JSONException e) {
                    callback.onFailure();
                    return;
                }
                // The factory builds the handler for the backend response from the same session
                // and the caller's callback.
                FacebookAuthenticator.this.apiClient.post("/api/v1/authenticate/facebook", requestBody, FacebookAuthenticator.this.responseHandlerFactory.createHandler(session, callback));
            }

            @Override
            public final void onCancel() {
                // A cancelled Facebook login reaches the caller as a plain failure; there is no
                // separate cancel signal.
                callback.onFailure();
            }
        });
        Intent intent = new Intent().setClass(this.context, FacebookAuthActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, since the module passes
        // the Application. Combined with MULTIPLE_TASK, it starts the activity in a new task on
        // each call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        this.context.startActivity(intent);
    }
}
