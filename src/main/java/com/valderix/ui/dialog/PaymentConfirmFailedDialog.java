/*
 * Builds a single-button alert whose message is read from the arguments when the dialog is
 * created, so it survives recreation.
 */
package com.valderix.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.valderix.R;

/**
 * Tells the user that the payment could not be confirmed, with the server's reason when it gave
 * one.
 */
public class PaymentConfirmFailedDialog extends DialogFragment {
    private static final String ARG_REASON = "reason";

    /**
     * reason may be null and is stored as given.
     */
    public static PaymentConfirmFailedDialog newInstance(String reason) {
        PaymentConfirmFailedDialog dialog = new PaymentConfirmFailedDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_REASON, reason);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String reason = getArguments().getString(ARG_REASON);
        // OK only dismisses the dialog; no further action follows.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.payment_confirm_failed_title)
                .setMessage(TextUtils.isEmpty(reason) ? getString(R.string.payment_confirm_failed_message) : reason)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
