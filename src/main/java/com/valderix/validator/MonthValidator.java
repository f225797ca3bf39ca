/*
 * Checks an expiry month field against the sibling year field and the YearValidator's current
 * short year, rejecting months already past.
 */
package com.valderix.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;
import com.valderix.ui.components.FormEditText;

import java.util.Calendar;

/**
 * Valid when the field holds a month 1-12 that, together with the year field, is not already
 * past: in the current year the month must not be before the current month.
 */
public class MonthValidator extends Validator {
    private final FormEditText yearField;
    private final YearValidator yearValidator;

    public MonthValidator(String message, FormEditText yearField, YearValidator yearValidator) {
        super(message);
        this.yearField = yearField;
        this.yearValidator = yearValidator;
    }

    @Override
    public boolean isValid(EditText et) {
        Integer month = YearValidator.parse(et.getText().toString());
        if (month == null || month < 1 || month > 12) {
            return false;
        }
        // An unparsable or different year skips the past-month check; whether that year is itself
        // valid is left to the year field's own validator.
        Integer year = YearValidator.parse(yearField.getText().toString());
        if (year != null && year == yearValidator.currentShortYear) {
            // Calendar.MONTH counts from 0, hence the +1: in April it gives 4, so month 3 fails
            // and month 4 passes.
            return month >= Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        return true;
    }
}
