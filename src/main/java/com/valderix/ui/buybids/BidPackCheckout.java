/*
 * Connects a screen's chosen BidPack to a PurchaseFragment. attach places the fragment and
 * registers this object as its order provider and listener, getOrder turns the selected pack into
 * an order, and the listener callbacks route success, failure and unknown outcomes. selected must
 * be set before the purchase fragment asks for an order, and newMember picks which receipt follows
 * a success.
 */
package com.valderix.ui.buybids;

import android.support.v4.app.Fragment;

import com.valderix.order.Order;
import com.valderix.order.PurchaseResult;
import com.valderix.tracking.purchase.PurchaseTracker;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.dialog.PaymentConfirmFailedDialog;
import com.valderix.ui.purchase.BidPackReceiptFragment;
import com.valderix.ui.purchase.NewMemberReceiptFragment;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.utils.ErrorMessageHelper;

/**
 * Pays for the bid pack a screen has chosen through a child PurchaseFragment, then shows the
 * receipt in place of the screen.
 */
public class BidPackCheckout implements PurchaseFragment.OrderProvider, PurchaseFragment.PurchaseListener {
  private final Fragment screen;
  private final PurchaseTracker purchaseTracker;
  private final ErrorMessageHelper errorMessageHelper;
  public BidPack selected;
  /**
   * Set by the offer shown right after sign-up: a new member's first pack gets the new member receipt.
   */
  public boolean newMember;

  public BidPackCheckout(Fragment screen, PurchaseTracker purchaseTracker, ErrorMessageHelper errorMessageHelper) {
    this.screen = screen;
    this.purchaseTracker = purchaseTracker;
    this.errorMessageHelper = errorMessageHelper;
  }

  /**
   * Puts the payment options into the container.
   */
  public PurchaseFragment attach(int containerId) {
    PurchaseFragment purchaseFragment = PurchaseFragment.newInstance();
    purchaseFragment.orderProvider = this;
    purchaseFragment.listener = this;
    // commitAllowingStateLoss lets the replace go through even after the screen's state was saved,
    // at the cost of losing the change if that state is restored.
    screen.getChildFragmentManager().beginTransaction().replace(containerId, purchaseFragment)
        .commitAllowingStateLoss();
    return purchaseFragment;
  }

  @Override
  public Order getOrder() {
    return selected == null ? null : selected.toOrder();
  }

  @Override
  public void onSuccess(PurchaseResult result) {
    // Tracking happens before the isAdded check, so a purchase is recorded even when the screen
    // has already gone and no receipt is shown.
    purchaseTracker.track(result);
    if (screen.isAdded()) {
      ((ValdeRixFragmentActivity) screen.getActivity()).showFragment(newMember ? NewMemberReceiptFragment.newInstance()
          : BidPackReceiptFragment.newInstance(result.order.getBidPackName(), result.order.getFinalPrice()), null, false);
    }
  }

  @Override
  public void onFailure(String message) {
    if (screen.isAdded()) {
      errorMessageHelper.showErrorMessage(screen.getFragmentManager(), screen.getView(), message);
    }
  }

  @Override
  public void onUnknownResult(PurchaseResult result) {
    if (screen.isAdded()) {
      // A null result still opens the dialog, with a null reason.
      PaymentConfirmFailedDialog.newInstance(result == null ? null : result.reason)
          .show(screen.getFragmentManager(), "payment_confirm_failed");
    }
  }
}
