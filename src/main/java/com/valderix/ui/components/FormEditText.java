/*
 * Adds one helper to a validating EditText from an external form-validation library.
 */
package com.valderix.ui.components;

import android.content.Context;
import android.util.AttributeSet;

public class FormEditText extends com.andreabaccega.widget.FormEditText {
    public FormEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormEditText(Context context) {
        super(context);
    }

    /**
     * Runs the library's testValidity. Invalid input makes the field request focus and returns
     * false; valid input returns true and leaves focus unchanged.
     */
    public final boolean validateOrFocus() {
        if (!testValidity()) {
            requestFocus();
            return false;
        }
        return true;
    }
}
