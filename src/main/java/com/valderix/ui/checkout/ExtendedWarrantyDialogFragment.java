/*
 * Builds a two-button alert from the offer's title and price, which are kept in the arguments.
 * Either button reports the answer to the target fragment, then tells that fragment's parent first
 * that the warranty changed and then that checkout may go on.
 */
package com.valderix.ui.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.valderix.R;
import com.valderix.order.warranty.ExtendedWarrantyOffer;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Asks, when a purchase starts in the "opt_in_modal" variant, whether to add the warranty plan.
 * The answer goes to the target ExtendedWarrantyFragment; the checkout then goes on.
 */
public class ExtendedWarrantyDialogFragment extends DialogFragment {

  /**
   * Only the title and price are kept, so the dialog can be rebuilt without the offer object.
   */
  public static ExtendedWarrantyDialogFragment newInstance(ExtendedWarrantyOffer offer) {
    ExtendedWarrantyDialogFragment fragment = new ExtendedWarrantyDialogFragment();
    Bundle args = new Bundle();
    args.putString("title", offer.getTitle());
    args.putDouble("price", offer.getPrice());
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Example: a price of 49.0 shows as $49.00.
    String price = NumberFormat.getCurrencyInstance(new Locale("en", "US"))
        .format(getArguments().getDouble("price"));
    DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Any other button, here only the negative one, counts as no warranty.
        onAnswer(which == DialogInterface.BUTTON_POSITIVE);
      }
    };
    return new AlertDialog.Builder(getActivity())
        .setTitle(getArguments().getString("title"))
        .setMessage(getString(R.string.extended_warranty_modal_message, getArguments().getString("title"), price))
        .setPositiveButton(R.string.extended_warranty_modal_add, answer)
        .setNegativeButton(R.string.extended_warranty_no_warranty, answer)
        .create();
  }

  private void onAnswer(boolean withWarranty) {
    // The caller must set the warranty fragment as target; without one the answer is dropped.
    ExtendedWarrantyFragment warranty = (ExtendedWarrantyFragment) getTargetFragment();
    if (warranty == null) return;
    warranty.planSelected = withWarranty;
    // Marks the question as answered, whatever the choice.
    warranty.modalShown = true;
    Fragment host = warranty.getParentFragment();
    // The warranty change is sent before the ready signal, so a parked purchase runs with the new
    // choice.
    if (host instanceof ExtendedWarrantyFragment.WarrantyListener) {
      ((ExtendedWarrantyFragment.WarrantyListener) host).onWarrantyChanged();
    }
    if (host instanceof CheckoutCallbacks) {
      ((CheckoutCallbacks) host).onCheckoutReady();
    }
  }
}
