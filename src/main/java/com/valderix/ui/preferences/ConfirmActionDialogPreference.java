/*
 * Confirmation dialog preference with no input fields. When the dialog closes through the positive
 * button, it calls listener.onConfirmed. It does nothing on cancel or while listener is null.
 */
package com.valderix.ui.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ConfirmActionDialogPreference extends DialogPreference {

    /**
     * Public and unset by default, so the owner must assign it for a confirmation to have any
     * effect.
     */
    public OnConfirmListener listener;

    public ConfirmActionDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public ConfirmActionDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if(positiveResult && listener != null) {
            listener.onConfirmed();
        }
    }

    public interface OnConfirmListener {

        void onConfirmed();
    }
}
