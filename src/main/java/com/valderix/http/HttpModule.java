package com.valderix.http;

import android.content.res.Resources;

import com.c.a.a.v;
import com.valderix.ValderixApplication;
import com.valderix.R;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class HttpModule {

    @Provides
    @Singleton
    public static ApiClient provideApiClient(ApiClientFactory factory, com.c.a.a.a_2 client, @Named("backend_hostname") String repository) {
        return factory.create(client, repository);
    }

    @Provides
    @Singleton
    public static ApiClient provideApiClientWithTimeout(ApiClientFactory factory, com.c.a.a.a_2 client, @Named("backend_hostname") String str) {
        ApiClient client2 = factory.create(client, str);
        client2.client.a(2000);
        return client2;
    }

    @Provides
    @Singleton
    public static ApiClient provideApiClientAlt(ApiClientFactory factory, com.c.a.a.a_2 client, @Named("backend_hostname") String str) {
        return factory.create(client, str);
    }

    @Provides
    @Singleton
    static com.c.a.a.a_2 provideHttpClient(UrlRouter router) {
        // The router is initialized before it is attached, so the client never sees it
        // uninitialized.
        router.initialize();
        com.c.a.a.a_2 client = new v();
        client.a(router);
        return client;
    }

    @Provides
    @Singleton
    static com.c.a.a.a_2 provideHttpClientLegacy(UrlRouter router) {
        router.initialize();
        com.c.a.a.a_2 client = new v();
        client.a(router);
        return client;
    }

    @Provides
    @Singleton
    static com.c.a.a.a_2 provideHttpClientBase(UrlRouter router) {
        router.initialize();
        com.c.a.a.a_2 client = new com.c.a.a.a_2();
        client.a(router);
        return client;
    }

    /**
     * The application object serves as the connection, maintenance and server-error callback.
     * ApiClient therefore reports these to a single app-wide listener.
     */
    @Provides
    @Singleton
    static ApiClient.ConnectionCallback provideTransportListener(ValderixApplication app) {
        return app;
    }

    @Provides
    @Singleton
    static ApiClient.MaintenanceCallback provideSessionListener(ValderixApplication app) {
        return app;
    }

    @Provides
    @Singleton
    static ApiClient.ServerErrorCallback provideRequestListener(ValderixApplication app) {
        return app;
    }

    @Provides
    @Singleton
    public static UrlRouter provideUrlRouter(ValderixApplication context, @Named("backend_hostname") String hostname) {
        ServerConfig serverConfig = new ServerConfig(context);
        return new UrlRouter(serverConfig, new String[]{"https://" + hostname + "/", "http://" + hostname + "/"});
    }

    @Provides
    @Named("backend_hostname")
    static String provideBackendHostname(Resources resources) {
        // The hostname comes from the backend_hostname string resource. Every URL base and
        // ApiClient above depends on it.
        return resources.getString(R.string.backend_hostname);
    }
}
