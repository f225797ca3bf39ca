/*
 * Checks an expiry year field against a two-digit current year supplied by the caller;
 * MonthValidator reuses parse and reads that year.
 */
package com.valderix.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * Valid when the field holds a two-digit expiry year that is not before the current one.
 */
public class YearValidator extends Validator {
    final int currentShortYear;

    public YearValidator(String message, int currentShortYear) {
        super(message);
        this.currentShortYear = currentShortYear;
    }

    @Override
    public boolean isValid(EditText et) {
        Integer year = parse(et.getText().toString());
        return year != null && year >= currentShortYear;
    }

    static Integer parse(String text) {
        try {
            // Surrounding whitespace is trimmed and leading zeros are accepted, so " 07 " gives 7;
            // empty or non-numeric text gives null, which fails validation.
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
