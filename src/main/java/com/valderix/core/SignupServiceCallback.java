/*
 * Receives the outcome of one sign-up request, with the error code and a message already resolved
 * to text.
 */
package com.valderix.core;

/**
 * The outcome of a sign-up request. onError gets the backend's error code: 1 the username, 2 the
 * e-mail address, 3 the password; 0 anything else.
 */
public interface SignupServiceCallback {
    void onSuccess();

    void onRetry();

    void onCancelled();

    void onError(int errorCode, String message);
}
