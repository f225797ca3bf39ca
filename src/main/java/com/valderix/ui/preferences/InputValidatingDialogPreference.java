/*
 * Base for dialog preferences whose positive button closes the dialog only once every field from
 * getEditTextList validates. After the dialog is shown, the positive button gets a listener that
 * validates the fields in list order, records a positive click and dismisses. onDialogClosed then
 * calls submitDialog, but only for a positive close.
 */
package com.valderix.ui.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.valderix.ui.components.FormEditText;

import java.util.List;

public abstract class InputValidatingDialogPreference extends DialogPreference {

    public InputValidatingDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The null listener set here is replaced in showDialog, once the real button exists.
        builder.setPositiveButton(getPositiveButtonText(), null);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // The button is available only after super.showDialog has created and shown the dialog.
        Button b = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                for(FormEditText editText : getEditTextList()) {
                    // The first field that fails validation leaves the dialog open, and the
                    // remaining fields are not checked.
                    if(!editText.validateOrFocus()) {
                        return;
                    }
                }

                // Recording the positive click before dismissing is what makes onDialogClosed
                // receive true.
                InputValidatingDialogPreference.this.onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
                getDialog().dismiss();
            }

        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if(positiveResult) {
            submitDialog();
        }
    }

    protected abstract void submitDialog();

    protected abstract List<FormEditText> getEditTextList();
}
