/*
 * Copies the two required extras, the purchase model and the auction id, from a source such as the
 * host activity into a BuyMoreBidsDialogFragment, and fails fast when either is absent.
 */
package com.valderix.ui.dialog;

import com.valderix.battle.buymorebids.model.BuyMoreBidsApiModel;

public class BuyMoreBidsDialogFragment$$ExtraInjector
{
  public static void inject(com.f2prateek.dart.Dart.Finder finder, BuyMoreBidsDialogFragment target, Object source)
  {
    Object purchaseData = finder.getExtra(source, "purchaseData");
    if (purchaseData == null) {
      throw new IllegalStateException("Required extra with key 'purchaseData' for field 'purchaseData' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.purchaseData = ((BuyMoreBidsApiModel)purchaseData);
    Object auctionId = finder.getExtra(source, "auctionId");
    if (auctionId == null) {
      throw new IllegalStateException("Required extra with key 'auctionId' for field 'auctionId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The stored value must be an Integer; any other type fails this cast before the field is set.
    target.auctionId = ((Integer)auctionId).intValue();
  }
}
