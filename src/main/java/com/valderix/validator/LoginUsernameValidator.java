/*
 * Validates a username field with one precompiled pattern matched against the whole text.
 */
package com.valderix.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * Valid when the text is a username: letters, digits, hyphen and underscore, with optional
 * whitespace at either end.
 */
public class LoginUsernameValidator extends Validator {
    private static final Pattern USERNAME = Pattern.compile("\\s*[-a-zA-Z0-9_]+\\s*");

    public LoginUsernameValidator(String message) {
        super(message);
    }

    @Override
    public boolean isValid(EditText et) {
        // matches() needs the full text to fit the pattern, so "  bob_1 " passes while "bo b" or
        // an empty field fails.
        return USERNAME.matcher(et.getText()).matches();
    }
}
