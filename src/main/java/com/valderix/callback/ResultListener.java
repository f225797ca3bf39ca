/*
 * Single-method callback that CallbackWrapper calls once per outcome.
 */
package com.valderix.callback;

/**
 * Receives the outcome of a request; a failed request delivers null.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
