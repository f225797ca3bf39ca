/*
 * Builds an alert that says how many bids are missing, or only that there are too few, and whose
 * positive button opens the bid shop. The count is kept in the fragment arguments and read back in
 * onCreateDialog, so it survives the dialog being recreated.
 */
package com.valderix.ui.buybids;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.valderix.R;
import com.valderix.ui.BuyBidsActivity;

/**
 * Tells the user he has too few bids (missingBids more are needed, when known) and offers to open
 * the bid shop.
 */
public class BuyBidsDialogFragment extends DialogFragment {
    private static final String ARG_MISSING_BIDS = "missing_bids";

    public static BuyBidsDialogFragment newInstance() {
        // Zero stands for an unknown count and selects the message without a number.
        return newInstance(0);
    }

    public static BuyBidsDialogFragment newInstance(int missingBids) {
        BuyBidsDialogFragment fragment = new BuyBidsDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MISSING_BIDS, missingBids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int missingBids = getArguments().getInt(ARG_MISSING_BIDS);
        // Example: 3 gives the plural text formatted with 3, while 0 or a negative count gives the
        // plain no-bids string.
        String message = missingBids > 0
                ? getResources().getQuantityString(R.plurals.buy_bids_dialog_missing, missingBids, missingBids)
                : getString(R.string.buy_bids_dialog_no_bids);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.buy_bids_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.buy_bids_dialog_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the true flag as given; cancel has a null listener, so it only
                        // dismisses the dialog.
                        BuyBidsActivity.startWithBackArrow(getActivity(), true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
