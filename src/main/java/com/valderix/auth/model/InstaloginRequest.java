/*
 * Request body holding one instalogin value, which only the constructor sets.
 */
package com.valderix.auth.model;

public class InstaloginRequest {
    private String instalogin;

    public InstaloginRequest(String instalogin) {
        this.instalogin = instalogin;
    }
}
