/*
 * A PersistentCookieStore built on the application context that also carries the list of base
 * URLs; initialize prunes cookies that have expired, taking the current time as the cut-off.
 */
package com.valderix.http;

import com.loopj.android.http.PersistentCookieStore;

import java.util.Date;

/**
 * The backend's session cookies, kept across launches, for the backend base URLs (https first,
 * then http). The http client sends them with every request; logging out clears them.
 */
public class UrlRouter extends PersistentCookieStore {
    private final ServerConfig serverConfig;
    public final String[] baseUrls;

    public UrlRouter(ServerConfig serverConfig, String[] baseUrls) {
        super(serverConfig.context);
        this.serverConfig = serverConfig;
        this.baseUrls = baseUrls;
    }

    /** Drops the stored cookies that have expired since the last launch. */
    public void initialize() {
        clearExpired(new Date());
    }

}
