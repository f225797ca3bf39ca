/*
 * Dialog fragment that shows a single message with an OK button. The message travels in the
 * arguments bundle set by newInstance, so it is still there when the system recreates the fragment
 * after a configuration change. The OK button has no listener, so it only closes the dialog.
 */
package com.valderix.ui.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.valderix.R;

/**
 * A dialog that shows one message with an OK button; for messages too long for a snackbar.
 */
public class FeedbackFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static FeedbackFragment newInstance(String message) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_MESSAGE, message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
