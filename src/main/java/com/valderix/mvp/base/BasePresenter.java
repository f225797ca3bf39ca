/*
 * Keeps a presenter's view between attachView and detachView; onStart is an empty hook that
 * subclasses may override.
 */
package com.valderix.mvp.base;

/**
 * Holds the attached view of a presenter. view is null while no view is attached, so callbacks
 * that arrive later must check it.
 */
public abstract class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void onStart() {
    }
}
