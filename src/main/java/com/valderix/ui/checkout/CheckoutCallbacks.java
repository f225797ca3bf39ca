/*
 * Implemented by the checkout host; ExtendedWarrantyDialogFragment calls it after an answer.
 */
package com.valderix.ui.checkout;

/**
 * Told when the checkout may go on after it was held up (the extended warranty question was
 * answered), so a purchase parked meanwhile runs.
 */
public interface CheckoutCallbacks {
  void onCheckoutReady();
}
