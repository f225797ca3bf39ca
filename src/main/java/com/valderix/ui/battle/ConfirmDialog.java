/*
 * Builds a plain alert with a confirm title and message; OK runs the listener passed to the
 * constructor, and Cancel only closes the dialog.
 */
package com.valderix.ui.battle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.valderix.R;

/**
 * Asks the user to confirm bidding on this auction while he already bids on another auction of
 * the same product; whenConfirmed runs on OK.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Null when the no-argument constructor is used; OK then only dismisses the dialog.
     */
    private DialogInterface.OnClickListener whenConfirmed;

    public ConfirmDialog() {
    }

    /**
     * Pass the action that should run once the user confirms.
     */
    public ConfirmDialog(DialogInterface.OnClickListener whenConfirmed) {
        this.whenConfirmed = whenConfirmed;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.multiple_auction_bid_confirm_title)
                .setMessage(R.string.multiple_auction_bid_confirm_message)
                .setPositiveButton(android.R.string.ok, whenConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
