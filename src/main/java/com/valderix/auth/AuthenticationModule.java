/*
 * Dagger module that supplies one shared FacebookAuthenticator per component. It is built from the
 * injected ApiClient, the Application context and the response handler factory.
 */
package com.valderix.auth;

import android.app.Application;

import com.valderix.http.ApiClient;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AuthenticationModule {
    @Provides
    @Singleton
    public static FacebookAuthenticator provideFacebookAuthenticator(ApiClient apiClient, Application context, ResponseHandlerFactory responseHandlerFactory) {
        return new FacebookAuthenticator(context, apiClient, responseHandlerFactory);
    }
}
