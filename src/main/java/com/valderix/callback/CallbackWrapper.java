/*
 * Both paths end in the one ResultListener.onResult call, so a listener cannot tell a failure from
 * a success whose value is null.
 */
package com.valderix.callback;

/**
 * Hands a repository's success or failure on to a ResultListener: the parsed value on success,
 * null on failure.
 */
public class CallbackWrapper<T> {
    private final ResultListener<T> listener;

    public CallbackWrapper(ResultListener<T> listener) {
        this.listener = listener;
    }

    public void onSuccess(T result) {
        listener.onResult(result);
    }

    public void onFailure() {
        listener.onResult(null);
    }
}
