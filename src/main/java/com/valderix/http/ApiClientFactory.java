/*
 * Holds the three app-wide callbacks and passes them to every ApiClient it creates; each client
 * still keeps its own maintenance flag.
 */
package com.valderix.http;

import com.loopj.android.http.AsyncHttpClient;

import javax.inject.Inject;

/**
 * Builds ApiClients for a backend host, each reporting to the app-wide callbacks.
 */
public class ApiClientFactory {
    private final ApiClient.ConnectionCallback connectionCallback;
    private final ApiClient.MaintenanceCallback maintenanceCallback;
    private final ApiClient.ServerErrorCallback serverErrorCallback;

    @Inject
    public ApiClientFactory(ApiClient.ConnectionCallback connectionCallback, ApiClient.MaintenanceCallback maintenanceCallback,
                            ApiClient.ServerErrorCallback serverErrorCallback) {
        this.connectionCallback = connectionCallback;
        this.maintenanceCallback = maintenanceCallback;
        this.serverErrorCallback = serverErrorCallback;
    }

    public ApiClient create(AsyncHttpClient client, String hostname) {
        return new ApiClient(client, ServerConfig.baseUrl(hostname), connectionCallback, maintenanceCallback, serverErrorCallback);
    }
}
