/*
 * Immutable request body carrying the username to validate.
 */
package com.valderix.auth.model;

public class UsernameValidationRequest {
    private final String username;

    public UsernameValidationRequest(String username) {
        this.username = username;
    }
}
