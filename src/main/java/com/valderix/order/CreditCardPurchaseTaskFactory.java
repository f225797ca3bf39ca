/*
 * Injected holder of the pieces for card payments; it reads the pci key from app resources once,
 * at construction. createForSavedCard returns a payment method that names a saved card by its id
 * instead of sending card data.
 */
package com.valderix.order;

import android.content.res.Resources;

import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.user.CreditCard;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds the card payment methods: a saved card here, a typed card from pciParts (with pciKey) or
 * legacyParts.
 */
public class CreditCardPurchaseTaskFactory {
  public final Session session;
  public final PciOrderParts pciParts;
  public final String pciKey;
  public final LegacyOrderParts legacyParts;
  private final Provider<ApiClient> apiProvider;

  @Inject
  public CreditCardPurchaseTaskFactory(Session session, PciOrderParts pciParts, LegacyOrderParts legacyParts,
      Provider<ApiClient> apiProvider, Resources resources) {
    this.session = session;
    this.pciParts = pciParts;
    this.legacyParts = legacyParts;
    this.apiProvider = apiProvider;
    this.pciKey = resources.getString(R.string.pci_key);
  }

  /**
   * The API client is taken from the provider at purchase time, not when the method is created. A
   * JSON error reports the order as unknown, and then nothing is posted.
   */
  public PurchaseMethod createForSavedCard(final CreditCard card) {
    return new PurchaseMethod() {
      @Override
      public void purchase(Order order) {
        JSONObject payment;
        try {
          payment = new JSONObject().put("method", "saved_card").put("card_id", card.id);
        } catch (JSONException e) {
          deliver(new PurchaseOutcome(PurchaseOutcome.UNKNOWN, new PurchaseResult(order, null, e.getMessage()), null));
          return;
        }
        placeOrder(apiProvider.get(), order, payment);
      }
    };
  }
}
