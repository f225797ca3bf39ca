/*
 * Single-method failure callback taking the server's answer text.
 */
package com.valderix.http.callback;

/** Told when a request fails; message is the server's answer, or null when there is none. */
public interface ErrorCallback {
    void onError(String message);
}
