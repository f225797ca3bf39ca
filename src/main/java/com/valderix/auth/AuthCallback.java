/*
 * Callers of the sign-in methods implement it to learn how a request ended.
 */
package com.valderix.auth;

/**
 * The outcome of a sign-in request.
 */
public interface AuthCallback {
    void onSuccess();

    void onFailure();

    void onRetry();

    void onCancelled();
}
