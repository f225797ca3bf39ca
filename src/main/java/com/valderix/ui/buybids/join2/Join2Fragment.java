/*
 * Loads the flyer page and the bid packs, picks the pack with the lowest price per bid as the
 * offer, and hands it to a BidPackCheckout marked for a new member, whose purchase child takes the
 * payment. Unlike the bid shop there is no choice: the offer goes straight into checkout.selected.
 * A progress view covers the content until the packs arrive or the load fails, and the promo code
 * comes from the stored preferences.
 */
package com.valderix.ui.buybids.join2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valderix.R;
import com.valderix.http.ServerConfig;
import com.valderix.ValderixApplication;
import com.valderix.http.ApiClient;
import com.valderix.preferences.AppPreferences;
import com.valderix.tracking.purchase.PurchaseTracker;
import com.valderix.ui.buybids.BidPack;
import com.valderix.ui.buybids.BidPackCheckout;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.utils.ErrorMessageHelper;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The offer shown right after sign-up: the bid pack with the cheapest bids, its saving against the
 * normal bid price, the campaign flyer and any promo code given, with the payment options.
 */
public class Join2Fragment extends Fragment {
  TextView vNormalBidPrice;
  TextView vPricePerBid;
  TextView vNumberBids;
  TextView vBidpackPrice;
  ViewGroup vProgress;
  View vMainContent;
  WebView webView;
  TextView promoCodeMessage;

  @Inject ApiClient apiClient;
  @Inject AppPreferences preferences;
  @Inject PurchaseTracker purchaseTracker;
  @Inject ErrorMessageHelper errorMessageHelper;

  private Unbinder unbinder;
  private BidPackCheckout checkout;
  private PurchaseFragment purchaseFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    checkout = new BidPackCheckout(this, purchaseTracker, errorMessageHelper);
    // Set right after the checkout is made and before attach runs in onViewCreated.
    checkout.newMember = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_join2, container, false);
    unbinder = ButterKnife.bind(this, view);

    // The content stays hidden until onLoaded has filled the price fields.
    vProgress.setVisibility(View.VISIBLE);
    vMainContent.setVisibility(View.GONE);
    // The flyer URL is the backend base URL plus "mobile/flyer".
    webView.loadUrl(ServerConfig.baseUrl(getString(R.string.backend_hostname)) + "mobile/flyer");
    String promoCode = preferences.getPromoCode();
    // A null or empty promo code hides the message line.
    if (TextUtils.isEmpty(promoCode)) {
      promoCodeMessage.setVisibility(View.GONE);
    } else {
      promoCodeMessage.setText(getString(R.string.join2_promo_code_message, promoCode));
    }

    BidPack.load(apiClient, new BidPack.LoadCallback() {
      @Override
      public void onLoaded(List<BidPack> packs) {
        // vProgress is null once the views are unbound in onDestroyView, so there is nothing left
        // to update.
        if (!isAdded() || vProgress == null) return;
        // An empty list has no offer to show, so it takes the failure path.
        if (packs.isEmpty()) {
          onLoadFailed();
          return;
        }
        BidPack offer = packs.get(0);
        double normalBidPrice = 0;
        // Example: packs at 0.60, 0.50 and 0.40 per bid make the 0.40 pack the offer and 0.60 the
        // normal price; on a tie the strict < keeps the earlier pack.
        for (BidPack pack : packs) {
          if (pack.pricePerBid < offer.pricePerBid) offer = pack;
          normalBidPrice = Math.max(normalBidPrice, pack.pricePerBid);
        }
        // This is the pack the purchase child will buy.
        checkout.selected = offer;
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
        vNormalBidPrice.setText(format.format(normalBidPrice));
        vPricePerBid.setText(format.format(offer.pricePerBid));
        vNumberBids.setText(String.valueOf(offer.bids));
        vBidpackPrice.setText(format.format(offer.price));
        vProgress.setVisibility(View.GONE);
        vMainContent.setVisibility(View.VISIBLE);
      }

      @Override
      public void onLoadFailed() {
        if (!isAdded() || vProgress == null) return;
        vProgress.setVisibility(View.GONE);
        errorMessageHelper.showErrorResource(getFragmentManager(), view, R.string.buy_bids_load_failure);
      }
    });
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    purchaseFragment = checkout.attach(R.id.purchase_fragment);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the bound views; the load callbacks check vProgress to detect this.
    unbinder.unbind();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The card scan is started from here on behalf of the purchase child.
    if (purchaseFragment != null && purchaseFragment.isAdded()) {
      purchaseFragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
