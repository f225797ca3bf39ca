/*
 * Picks the URL scheme from the host name.
 */
package com.valderix.http;

import android.content.Context;

import com.valderix.ValderixApplication;

/**
 * How the app reaches its backend: TLS for a real host, plain http for loopback (the local
 * backend on this machine).
 */
public class ServerConfig {
    /**
     * The application context that UrlRouter's persistent cookie store is built on.
     */
    public final Context context;

    public ServerConfig(ValderixApplication application) {
        this.context = application;
    }

    public static boolean isLoopback(String hostname) {
        return hostname.startsWith("localhost") || hostname.startsWith("127.0.0.1");
    }

    /** The base URL for a bare host name (with optional port), ending in "/". */
    public static String baseUrl(String hostname) {
        return (isLoopback(hostname) ? "http://" : "https://") + hostname + "/";
    }
}
