/*
 * Builds the HTTP stack from three AsyncHttpClient variants, all using the singleton UrlRouter as
 * their cookie store. ApiClientFactory wraps each variant in a singleton ApiClient for the backend
 * hostname. The unnamed client is asynchronous; the "sync" and "legacy" clients are SyncHttpClient
 * instances, which block the calling thread. The hostname comes from a string resource and feeds
 * both the ApiClients and the router's base URLs. The application object is bound as each
 * ApiClient callback.
 */
package com.valderix.http;

import android.content.res.Resources;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.valderix.ValderixApplication;
import com.valderix.R;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class HttpModule {

    @Provides
    @Singleton
    public static ApiClient provideApiClient(ApiClientFactory factory, AsyncHttpClient client, @Named("backend_hostname") String hostname) {
        return factory.create(client, hostname);
    }

    @Provides
    @Singleton
    @Named("timeout")
    public static ApiClient provideApiClientWithTimeout(ApiClientFactory factory, @Named("sync") AsyncHttpClient client, @Named("backend_hostname") String hostname) {
        ApiClient apiClient = factory.create(client, hostname);
        // setTimeout changes the singleton "sync" client itself, so the 2000 ms timeout applies to
        // every request made through that client.
        apiClient.client.setTimeout(2000);
        return apiClient;
    }

    @Provides
    @Singleton
    @Named("legacy")
    public static ApiClient provideApiClientAlt(ApiClientFactory factory, @Named("legacy") AsyncHttpClient client, @Named("backend_hostname") String hostname) {
        return factory.create(client, hostname);
    }

    @Provides
    @Singleton
    @Named("sync")
    static AsyncHttpClient provideHttpClient(UrlRouter router) {
        // All three client providers call initialize on the same singleton router, so it can run
        // up to three times.
        router.initialize();
        AsyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(router);
        return client;
    }

    @Provides
    @Singleton
    @Named("legacy")
    static AsyncHttpClient provideHttpClientLegacy(UrlRouter router) {
        router.initialize();
        AsyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(router);
        return client;
    }

    @Provides
    @Singleton
    static AsyncHttpClient provideHttpClientBase(UrlRouter router) {
        router.initialize();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(router);
        return client;
    }

    @Provides
    @Singleton
    static ApiClient.ConnectionCallback provideConnectionCallback(ValderixApplication app) {
        // The application object implements all three callback interfaces, so the same instance is
        // bound to each of them.
        return app;
    }

    @Provides
    @Singleton
    static ApiClient.MaintenanceCallback provideMaintenanceCallback(ValderixApplication app) {
        return app;
    }

    @Provides
    @Singleton
    static ApiClient.ServerErrorCallback provideServerErrorCallback(ValderixApplication app) {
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
        // This provider is not scoped, so each injection reads the resource again.
        return resources.getString(R.string.backend_hostname);
    }
}
