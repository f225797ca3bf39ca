/*
 * Builds an Intent aimed at BuyMoreBidsDialogFragment and a Bundler of extras. auctionId stores
 * the id under the key the extra injector reads, and launch copies the bundle out itself.
 */
package com.valderix.ui.dialog;

import android.content.Context;
import android.content.Intent;

public class BuyMoreBidsDialogFragment$$IntentBuilder
{
  com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();
  Intent intent;
  
  public BuyMoreBidsDialogFragment$$IntentBuilder(Context context)
  {
    this.intent = new Intent(context, BuyMoreBidsDialogFragment.class);
  }
  
  public AuctionIdBuilder auctionId(int auctionId)
  {
    this.bundler.put("auctionId", auctionId);
    return new AuctionIdBuilder();
  }
  
  public final class AuctionIdBuilder
  {
  }
  
  public final class ExtrasBuilder
  {
  }
}
