/*
 * Drives the Buy It Now checkout screen: it loads the auction, shows its image, title and
 * bids-back line, and keeps a price summary of item, sales tax, shipping and any chosen warranty.
 * Amounts are held in priceDetails as whole cents. The auction load fills in the item price, and
 * each state picked in the shipping form runs StatePriceTask, whose result replaces the whole map.
 * Warranty and purchase child fragments are added in onViewCreated, and this fragment answers
 * their callbacks and supplies the order and idle check. Content stays hidden until both the
 * auction and a totals pass have arrived.
 */
package com.valderix.ui.checkout;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.leakcanary.RefWatcher;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.order.Order;
import com.valderix.order.PurchaseResult;
import com.valderix.order.model.UsState;
import com.valderix.order.model.OrderSettings;
import com.valderix.order.types.BuyItNowOrder;
import com.valderix.tracking.purchase.PurchaseTracker;
import com.valderix.ui.BaseFragment;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.dialog.PaymentConfirmFailedDialog;
import com.valderix.ui.purchase.BuyItNowReceiptFragment;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;

import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyItNowFragment extends BaseFragment
    implements ExtendedWarrantyFragment.WarrantyListener,
    ShippingFormBinder.StateSelectionListener,
    CheckoutCallbacks,
    PurchaseFragment.BusyState,
    PurchaseFragment.OrderProvider,
    PurchaseFragment.PurchaseListener {

  // StatePriceTask reads the answer as soon as get() returns, so it needs the synchronous client.
  @Inject @Named("timeout") ApiClient apiClient;
  @BindView(R.id.auction_card_thumbnail_image) ImageView auctionImage;
  @BindView(R.id.auction_card_title) TextView auctionTitle;
  @BindView(R.id.bids_back) TextView bidsBack;
  @Inject AuctionRepository auctionRepository;
  @BindView(R.id.checkout_item_value) TextView itemValue;
  @BindView(R.id.checkout_sales_tax) TextView salesTax;
  @BindView(R.id.checkout_shipping_cost) TextView shippingCost;
  @BindView(R.id.checkout_total) TextView total;
  @BindView(R.id.loading_indicator) View loadingIndicator;
  @BindView(R.id.content) View content;
  @Inject PurchaseTracker purchaseTracker;
  @Inject ErrorMessageHelper errorMessageHelper;

  @Inject RefWatcher refWatcher;

  @Inject Session session;

  private Unbinder unbinder;
  private ShippingFormBinder shippingFormBinder;

  /**
   * Stays null until the repository callback delivers it; getOrder reads its title and onSuccess
   * marks it purchased.
   */
  Auction auction;

  private int auctionId;
  ExtendedWarrantyFragment extendedWarranty;
  /**
   * Holds item price, sales tax and shipping in cents under the keys price, taxes and shipping. A
   * null value means not yet known; it shows as an empty line and is left out of the total.
   */
  HashMap<String, Integer> priceDetails;
  private PurchaseFragment purchaseFragment;
  /**
   * priceLoaded is set once the auction has arrived and totalsReady once updateTotals has run;
   * showContent waits for both, whichever comes second.
   */
  boolean priceLoaded = false;
  boolean totalsReady = false;

  /**
   * The auction id travels in the arguments bundle so it is kept if the fragment is recreated;
   * onCreate reads it back.
   */
  public static BuyItNowFragment newInstance(int auctionId) {
    BuyItNowFragment fragment = new BuyItNowFragment();

    Bundle bundle = new Bundle();
    bundle.putInt("auctionId", auctionId);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override protected String getTitle() {
    return "Buy It Now";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      auctionId = getArguments().getInt("auctionId");
    }
    // Injection happens here, before onCreateView uses auctionRepository and session.
    ValderixApplication valderixApplication = (ValderixApplication) getActivity().getApplication();
    valderixApplication.appComponent.inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_buy_it_now, container, false);
    unbinder = ButterKnife.bind(this, view);

    // The callback stores the auction, but it touches views only while the fragment is still
    // added.
    auctionRepository.loadAuction(this.auctionId, false, new AuctionRepository.AuctionLoadCallback<Auction>() {
      @Override
      public final void onLoaded(Auction auction) {
        BuyItNowFragment.this.auction = auction;
        if (BuyItNowFragment.this.isAdded()) {
          String image = "";
          // Only the first image is used; with no images an empty string is passed to the loader.
          if (auction.imageUrls != null && auction.imageUrls.length > 0) image = auction.imageUrls[0];
          auctionTitle.setText(auction.title);
          Glide.with(getActivity())
              .load(image)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .placeholder(R.drawable.auction_card_preview)
              .centerCrop()
              .into(auctionImage);

          // The count is passed twice: once to pick the plural form and once as the format
          // argument.
          if (auction.hasBidsBack()) {
            bidsBack.setText(
                BuyItNowFragment.this.getResources().getQuantityString(R.plurals.buy_it_now_bids_back,
                    auction.bidsBackCount, auction.bidsBackCount));
          } else {
            bidsBack.setVisibility(View.GONE);
          }

          // A fresh map is built on each load. The price is rounded to cents, so 24.99 becomes
          // 2499 even though 24.99 times 100 is not exact in floating point. Tax and shipping stay
          // unknown until a state is picked.
          priceDetails = new HashMap<>();
          priceDetails.put("price", (int) Math.round(auction.buyItNowPrice * 100));
          priceDetails.put("taxes", null);
          priceDetails.put("shipping", null);

          updateTotals();
          // The warranty offer is requested for this product only on the first load, so a repeated
          // callback does not fetch it again.
          if (!priceLoaded) extendedWarranty.setSelectedPlan(auction.productId);
          priceLoaded = true;
          // updateTotals has just set totalsReady on this path, so the content is shown at once.
          if (totalsReady) {
            showContent();
          }
        }
      }
    });

    // Extract the order settings from the session.
    OrderSettings orderSettings = session.user.orderSettings;

    // Create the shipping form binder, which manages the shipping-related views.
    shippingFormBinder = new ShippingFormBinder(
        view,
        this,
        getActivity(),
        orderSettings
    );

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Content starts hidden; showContent reveals it once both the auction and the totals are in.
    content.setVisibility(View.GONE);
    loadingIndicator.setVisibility(View.VISIBLE);
    extendedWarranty = ExtendedWarrantyFragment.newInstance();
    purchaseFragment = PurchaseFragment.newInstance();
    // The purchase child gets this fragment as its order source, idle check and result listener
    // before it is attached.
    purchaseFragment.orderProvider = this;
    purchaseFragment.busyState = this;
    purchaseFragment.listener = this;

    // Both children are placed in one transaction; commitAllowingStateLoss lets it go through even
    // after state has been saved.
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.purchase_fragment, purchaseFragment)
        .replace(R.id.checkout_extended_warranty, extendedWarranty)
        .commitAllowingStateLoss();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the view fields that ButterKnife.bind set in onCreateView.
    unbinder.unbind();
  }

  @Override
  public final Order getOrder() {
    // Builds a new order from the current shipping address and warranty choice on each call; it
    // reads auction.title, so the auction must have loaded.
    return new BuyItNowOrder(auctionId, auction.title, shippingFormBinder.getAddress(), auction.productId,
        extendedWarranty.hasWarranty());
  }

  @Override
  public final boolean isIdle() {
    // The shipping form is validated first; because of &&, the warranty check, which may show an
    // error or a dialog, runs only if the form passes.
    return shippingFormBinder.validate() && extendedWarranty.isIdle();
  }

  @Override
  public final void onSuccess(PurchaseResult result) {
    String warrantyTitle = null;
    Order order = result.order;
    // The warranty title is taken only when the placed order actually includes a warranty.
    if (order.hasExtendedWarranty() && extendedWarranty != null) {
      warrantyTitle = extendedWarranty.getTitle();
    }
    BuyItNowReceiptFragment fragment =
        BuyItNowReceiptFragment.newInstance(this.auctionId, order.getFinalPrice(), warrantyTitle);
    purchaseTracker.track(result);
    // Marks the in-memory auction as bought and ended at the current time.
    if (this.auction != null) {
      this.auction.purchased = true;
      this.auction.ended = true;
      this.auction.endDate = new Date();
    }

    // Tracking above runs regardless, but the receipt replaces this screen only while the fragment
    // is still attached.
    if (isAdded()) {
      KeyboardUtils.hideKeyboard(getActivity());
      ((ValdeRixFragmentActivity) getActivity()).showFragment(fragment, null, false);
    }
  }

  @Override
  public final void onFailure(String message) {
    if (this.isAdded()) {
      errorMessageHelper.showErrorMessage(getFragmentManager(), getView(), message);
    }
  }

  @Override
  public final void onUnknownResult(PurchaseResult result) {
    if (this.isAdded()) {
      PaymentConfirmFailedDialog.newInstance(result.reason)
          .show(getFragmentManager(), "payment_confirm_failed");
    }
  }

  /**
   * Rebuilds the summary from priceDetails and the warranty choice, summing only known amounts in
   * cents. Example: price 2499, taxes 200, shipping 0 and a warranty priced 19.99 give 2499 + 200
   * + 1999 = 4698, shown as $46.98, with shipping shown as the free-shipping text.
   */
  void updateTotals() {
    if (!isAdded() || priceDetails == null) return;

    int newTotal = 0;
    // Amounts are formatted as US dollars whatever the device locale.
    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

    if (priceDetails.get("taxes") == null) {
      salesTax.setText("");
    } else {
      salesTax.setText(format.format(priceDetails.get("taxes") / 100.0));
      newTotal += priceDetails.get("taxes");
    }

    // The warranty adds to the total but has no line of its own here; the warranty fragment shows
    // its price.
    if (extendedWarranty.hasWarranty()) newTotal += (int) Math.round(100 * extendedWarranty.getPrice());

    if (priceDetails.get("shipping") == null) {
      shippingCost.setText("");
    } else if (priceDetails.get("shipping").equals(0)) {
      shippingCost.setText(getResources().getText(R.string.free_shipping_cost));
    } else {
      shippingCost.setText(format.format(priceDetails.get("shipping") / 100.0));
      newTotal += priceDetails.get("shipping");
    }

    if (priceDetails.get("price") == null) {
      itemValue.setText("");
    } else {
      itemValue.setText(format.format(priceDetails.get("price") / 100.0));
      newTotal += priceDetails.get("price");
    }

    total.setText(format.format(newTotal / 100.0));
    // If the auction has not arrived yet, onLoaded shows the content instead.
    totalsReady = true;
    if (priceLoaded) showContent();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Hands the destroyed fragment to the leak watcher so it can check that the fragment gets
    // collected.
    refWatcher.watch(this);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Activity results are passed down to the purchase child while it is attached.
    if (purchaseFragment != null && purchaseFragment.isAdded()) {
      purchaseFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onWarrantyChanged() {
    this.updateTotals();
  }

  @Override
  public final void onCheckoutReady() {
    // Passes the readiness signal on to the purchase child, if it has been created.
    if (purchaseFragment != null) purchaseFragment.onCheckoutReady();
  }

  void showContent() {
    content.setVisibility(View.VISIBLE);
    loadingIndicator.setVisibility(View.GONE);
  }

  @Override
  public final void onStateSelected(final UsState state) {
    // Each state pick starts a new task, and whichever task finishes last sets priceDetails.
    new StatePriceTask(apiClient).execute(this.auctionId, state.id);
  }

  /**
   * Fetches price, tax and shipping for an auction and state id in cents, under the same keys as
   * priceDetails. onPostExecute runs on the main thread, replaces priceDetails and refreshes the
   * totals.
   */
  final class StatePriceTask extends AsyncTask<Integer, Integer, HashMap> {
    ApiClient apiClient;

    @Override
    protected final HashMap doInBackground(Integer... params) {
      final Integer auctionId = params[0];
      final Integer stateId = params[1];
      final String url =
          "/api/v1/auction/" + auctionId + "/statePriceDetails/" + stateId;
      // The handler callbacks write into this map, which is returned as the task result.
      final HashMap map = new HashMap();

      apiClient.get(url, null, new JsonHttpResponseHandler() {
        @Override
        public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          try {
            // Each dollar amount is scaled by 100 and cut to an int, giving cents.
            Double price = response.getDouble("price") * 100;
            Double taxes = response.getDouble("taxes") * 100;
            Double shipping = response.getDouble("shipping") * 100;

            map.put("price", price.intValue());
            map.put("taxes", taxes.intValue());
            map.put("shipping", shipping.intValue());
          } catch (JSONException e) {
            // A missing or non-numeric field is treated like an error response. Nothing has been
            // put yet at that point, so all three amounts become null.
            onFailure(statusCode, headers, null, response);
          }
        }

        @Override
        public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
          // On any failure all three keys are null, so updateTotals shows blank lines and a total
          // of $0.00.
          map.put("price", null);
          map.put("taxes", null);
          map.put("shipping", null);
        }

        @Override
        public final void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
          map.put("price", null);
          map.put("taxes", null);
          map.put("shipping", null);
        }
      });

      return map;
    }

    public StatePriceTask(ApiClient api) {
      this.apiClient = api;
    }

    @Override
    protected final void onPostExecute(HashMap result) {
      // The fetched map replaces the one built from the auction, so the item price now comes from
      // the server too.
      priceDetails = result;
      updateTotals();
    }
  }
}
