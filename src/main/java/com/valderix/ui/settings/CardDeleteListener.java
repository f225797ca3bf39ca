/*
 * Starts removal of a saved card when a row's delete button is tapped. It shows a blocking
 * progress dialog stored on the activity, then runs the removal task with a CardRemovalCallback
 * that dismisses that dialog and updates the list. Because the activity has a single
 * progressDialog field, only one removal dialog is tracked at a time.
 */
package com.valderix.ui.settings;

import android.app.ProgressDialog;
import android.view.View;

import com.valderix.user.CreditCard;

final class CardDeleteListener implements CreditCardViewHolder.Listener {
  final SavedCreditCardsActivity activity;

  CardDeleteListener(SavedCreditCardsActivity activity) {
    this.activity = activity;
  }

  @Override public final void onDelete(final CreditCard creditCard, final View view) {

    activity.progressDialog = new ProgressDialog(activity);
    activity.progressDialog.setMessage("Processing...");
    activity.progressDialog.setIndeterminate(true);
    // The dialog is not cancelable, so it stays until a task callback dismisses it, and further
    // taps are blocked while the removal runs.
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.show();
    // Only the card id goes to the task. The view and card are kept so the callback can find the
    // row and retry.
    activity.removeCreditCardTaskFactory.create(new CardRemovalCallback(this, view, creditCard)).execute(creditCard.id);
  }
}
