/*
 * Form-field validator that checks text length against an inclusive minimum and an optional
 * maximum, optionally after trimming.
 */
package com.valderix.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * Valid when the text length lies between min and max (no upper bound when max is null).
 */
public class LengthValidator extends Validator {
    private final int min;
    private final Integer max;
    private final boolean trim;

    public LengthValidator(String message, int min, Integer max) {
        // Without the trim flag, surrounding spaces count toward the length.
        this(message, min, max, false);
    }

    public LengthValidator(String message, int min, Integer max, boolean trim) {
        super(message);
        this.min = min;
        this.max = max;
        this.trim = trim;
    }

    @Override
    public boolean isValid(EditText et) {
        String text = et.getText().toString();
        if (trim) {
            text = text.trim();
        }
        // Example: min 2, max 4, trim on: " ab " becomes "ab", length 2, valid; "abcde" has length
        // 5 and fails.
        return text.length() >= min && (max == null || text.length() <= max);
    }
}
