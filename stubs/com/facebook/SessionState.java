// Stand-in for the Facebook Android SDK 3.x SessionState (the SDK is not available here): the states
// the stand-in Session passes through.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return this == OPENED;
    }

    /**
     * The real enum also has CLOSED, which its isClosed counts.
     */
    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED;
    }
}
