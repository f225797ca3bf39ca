/*
 * Supplies the graph's platform objects from the one application it is built with: the same
 * instance answers requests for ValderixApplication, Application and Context, while Resources and
 * the RefWatcher are derived or fixed. The module holds no other state.
 */
package com.valderix;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.squareup.leakcanary.RefWatcher;

import dagger.Provides;

/**
 * Binds the application object itself under the types the graph asks for.
 */
@dagger.Module
public class AppModule {
    private final ValderixApplication application;

    public AppModule(ValderixApplication application) {
        this.application = application;
    }

    @Provides
    ValderixApplication provideValderixApplication() {
        return application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }

    @Provides
    Context provideContext() {
        return application;
    }

    @Provides
    Resources provideResources() {
        // Read from the application on every request; no provides method here is scoped.
        return application.getResources();
    }

    /** Leak watching is off in this build: the watcher the fragments get ignores what it is given. */
    @Provides
    RefWatcher provideRefWatcher() {
        return RefWatcher.DISABLED;
    }
}
