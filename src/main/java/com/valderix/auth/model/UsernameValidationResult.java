/*
 * Username validation reply. It counts as invalid only when result equals "bad" and a non-empty
 * message is present; for example, "bad" with an empty message is still valid.
 */
package com.valderix.auth.model;

import android.text.TextUtils;

public class UsernameValidationResult {
    private static final String RESULT_BAD = "bad";

    private String result;

    private String message;

    public boolean isValid() {
        return !RESULT_BAD.equals(result) || TextUtils.isEmpty(message);
    }

    public String getMessage() {
        return message;
    }
}
