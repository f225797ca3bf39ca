/*
 * Single shared holder whose two public fields stay false and 0 until code outside this class sets
 * them.
 */
package com.valderix.data;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the backend reported about itself at launch: whether it is in maintenance, and until when
 * (Unix seconds).
 */
@Singleton
public class AppConfig {
    public boolean maintenance;
    public int maintenanceEndTimestamp;

    @Inject
    public AppConfig() {
    }
}
