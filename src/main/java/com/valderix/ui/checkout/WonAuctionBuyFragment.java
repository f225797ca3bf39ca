/*
 * Runs checkout for an auction the user won: it reads auction details and a prices Bundle from its
 * arguments, shows the item with a price summary, and hosts a shipping form, an extended-warranty
 * child fragment and a PurchaseFragment. Choosing a state reloads prices into the Bundle and
 * refreshes the summary, and a warranty change refreshes it too. PurchaseFragment asks this
 * fragment whether it is idle, which validates the form, and asks for the order, built from the
 * form and the warranty choice. Its success, failure and unknown-result callbacks then show a
 * receipt, an error or a dialog.
 */
package com.valderix.ui.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.leakcanary.RefWatcher;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.auth.Session;
import com.valderix.order.Order;
import com.valderix.order.PurchaseResult;
import com.valderix.order.model.UsState;
import com.valderix.order.model.OrderSettings;
import com.valderix.order.task.WonAuctionOrder;
import com.valderix.order.task.PriceLoaderFactory;
import com.valderix.order.task.PriceLoadTask.PriceListener;
import com.valderix.tracking.purchase.PurchaseTracker;
import com.valderix.ui.BaseFragment;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.dialog.PaymentConfirmFailedDialog;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.purchase.WonAuctionReceiptFragment;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * fragment for allowing user to buy a product they won in an auction.
 * Bundle key prices holds the auction's prices in cents.
 */
public class WonAuctionBuyFragment extends BaseFragment
    implements ExtendedWarrantyFragment.WarrantyListener, ShippingFormBinder.StateSelectionListener, CheckoutCallbacks,
    PurchaseFragment.BusyState, PurchaseFragment.OrderProvider, PurchaseFragment.PurchaseListener {

  /**
   * Released in onDestroyView so the bound views are not kept after the view hierarchy is gone.
   */
  private Unbinder unbinder;
  @BindView(R.id.auction_card_title) TextView auctionTitleView;
  @BindView(R.id.auction_card_thumbnail_image) ImageView auctionImageView;
  @BindView(R.id.checkout_item_value) TextView itemValue;
  @BindView(R.id.checkout_shipping_cost) TextView shippingCost;
  @BindView(R.id.checkout_sales_tax) TextView salesTax;
  @BindView(R.id.checkout_total) TextView total;
  @Inject AuctionRepository auctionRepository;
  @Inject Session session;
  @Inject RefWatcher refWatcher;
  @Inject PurchaseTracker purchaseTracker;
  @Inject PriceLoaderFactory priceLoaderFactory;
  @Inject ErrorMessageHelper errorMessageHelper;

  private int auctionId;
  private String auctionTitle;
  private String auctionImage;
  private int productId;
  private PurchaseFragment purchaseFragment;
  private ExtendedWarrantyFragment extendedWarrantyFragment;
  private ShippingFormBinder shippingFormBinder;
  /**
   * Mutable price map in cents under the keys price, taxes, shipping and bid_value;
   * onStateSelected overwrites it and updatePriceSummary reads it.
   */
  Bundle prices;

  public WonAuctionBuyFragment() {}

  /**
   * auction.imageUrls must not be empty, since its first entry is read.
   */
  public static WonAuctionBuyFragment newInstance(Auction auction, Bundle prices) {
    final WonAuctionBuyFragment fragment = new WonAuctionBuyFragment();
    final Bundle args = new Bundle();
    args.putInt("auctionId", auction.id);
    args.putString("auctionTitle", auction.title);
    args.putString("auctionImage", auction.imageUrls[0]);
    args.putInt("productId", auction.productId);
    args.putBundle("prices", prices);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    this.auctionId = args.getInt("auctionId");
    this.auctionTitle = args.getString("auctionTitle");
    this.auctionImage = args.getString("auctionImage");
    this.productId = args.getInt("productId");
    this.prices = args.getBundle("prices");
    ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_won_auction, container, false);
    unbinder = ButterKnife.bind(this, view);

    // session.user must be set; its orderSettings may be null, which leaves the form unfilled.
    final OrderSettings orderSettings = session.user.orderSettings;

    // Built after ButterKnife.bind with this as listener, so restoring saved settings already
    // calls onStateSelected and starts a price load during onCreateView.
    shippingFormBinder = new ShippingFormBinder(view, this, getActivity(), orderSettings);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The child fragments are created only here, so both fields stay null until the view exists;
    // the guards in onActivityResult and onCheckoutReady cover that gap.
    extendedWarrantyFragment = ExtendedWarrantyFragment.newInstance();
    purchaseFragment = PurchaseFragment.newInstance();
    purchaseFragment.orderProvider = this;
    purchaseFragment.busyState = this;
    purchaseFragment.listener = this;
    // commitAllowingStateLoss does not throw if the state is already saved, at the cost of
    // possibly losing this transaction on restore.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.purchase_fragment, purchaseFragment)
        .replace(R.id.checkout_extended_warranty, extendedWarrantyFragment)
        .commitAllowingStateLoss();

    extendedWarrantyFragment.setSelectedPlan(productId);
    auctionTitleView.setText(auctionTitle);
    Glide.with(getActivity())
        .load(auctionImage)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.auction_card_preview)
        .centerCrop()
        .into(auctionImageView);
    // Draws the summary from the prices passed in the arguments, before any reload finishes.
    updatePriceSummary();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  protected final String getTitle() {
    return "Won Auction Checkout";
  }

  /**
   * Builds a fresh order on each call from the current form contents and warranty choice; the
   * address is not validated here.
   */
  @Override
  public final Order getOrder() {
    //noinspection ConstantConditions
    return new WonAuctionOrder(auctionId, auctionTitle, shippingFormBinder.getAddress(), productId,
        extendedWarrantyFragment.hasWarranty());
  }

  /**
   * Validation runs first and short-circuits, so an invalid form shows its error and the warranty
   * fragment is not asked.
   */
  @Override
  public final boolean isIdle() {
    return shippingFormBinder.validate() && extendedWarrantyFragment.isIdle();
  }

  @Override
  public final void onSuccess(final PurchaseResult result) {
    Order order = result.order;
    // A null warranty title goes to the receipt when the order has no warranty or the child
    // fragment is gone.
    String extendedWarranty = order.hasExtendedWarranty() && extendedWarrantyFragment != null ?
        extendedWarrantyFragment.getTitle() : null;
    final Fragment fragment =
        WonAuctionReceiptFragment.newInstance(auctionId, order.getFinalPrice(), extendedWarranty);
    // Marks the cached auction as purchased once it loads; this happens in the callback, so it may
    // land after the receipt is shown.
    auctionRepository.loadAuction(auctionId, new AuctionRepository.AuctionLoadCallback<Auction>() {
      @Override
      public void onLoaded(Auction auction) {
        auction.purchased = true;
        auction.purchaseDate = new Date();
      }
    });
    purchaseTracker.track(result);
    // The result can arrive after the fragment is detached, so UI work is skipped then while the
    // repository update and tracking above still run. The work is posted to the UI thread, and the
    // back stack is cleared inclusively before the receipt is shown, so Back does not return to
    // this checkout.
    if (isAdded()) {
      final ValdeRixFragmentActivity activity = (ValdeRixFragmentActivity) getActivity();
      activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          KeyboardUtils.hide(activity);
          activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
          activity.showFragment(fragment, null, false);
        }
      });
    }
  }

  @Override
  public final void onFailure(String reason) {
    if (isAdded()) {
      errorMessageHelper.showErrorMessage(getFragmentManager(), getView(), reason);
    }
  }

  @Override public void onUnknownResult(PurchaseResult purchaseResult) {
    if (isAdded()) {
      PaymentConfirmFailedDialog.newInstance(purchaseResult.reason)
          .show(getFragmentManager(), "payment_confirm_failed");
    }
  }

  /**
   * Totals in integer cents and formats as US dollars, leaving blank any line whose key is
   * missing. Example: price 12999, taxes 1040, shipping 0 and a 19.99 warranty give 12999 + 1040 +
   * 1999 = 16038, shown as $160.38, with shipping shown as the free-shipping text.
   */
  final void updatePriceSummary() {
    if (isAdded()) {
      NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
      int total = 0;
      // prices.get tells a missing key apart from zero, since getInt would return 0 for both.
      if (prices.get("taxes") == null) {
        salesTax.setText("");
      } else {
        salesTax.setText(format.format(prices.getInt("taxes") / 100.0));
        total += prices.getInt("taxes");
      }
      if (extendedWarrantyFragment.hasWarranty()) {
        // The warranty price is in dollars, so it is scaled to cents and rounded; 19.99 * 100 in
        // double arithmetic falls just below 1999, and a plain cast would give 1998.
        total += (int) Math.round(extendedWarrantyFragment.getPrice() * 100.0);
      }
      if (prices.get("shipping") == null) {
        shippingCost.setText("");
      } else if (prices.get("shipping").equals(0)) {
        shippingCost.setText(getResources().getText(R.string.free_shipping_cost));
      } else {
        shippingCost.setText(format.format(prices.getInt("shipping") / 100.0));
        total += prices.getInt("shipping");
      }
      if (prices.get("price") == null) {
        itemValue.setText("");
      } else {
        itemValue.setText(format.format(prices.getInt("price") / 100.0));
        total += prices.getInt("price");
      }
      this.total.setText(format.format(total / 100.0));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes activity results on to the purchase child only once it exists and is attached.
    if (purchaseFragment != null) {
      if (purchaseFragment.isAdded()) {
        purchaseFragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  /**
   * Each state choice starts a new price load for this auction and state; success overwrites all
   * four price keys and redraws the summary, while failure shows a toast and closes the host
   * activity.
   */
  @Override public final void onStateSelected(UsState state) {
    priceLoaderFactory.create(new PriceListener() {
      @Override public void onPricesLoaded(int price, int taxes, int shipping, int bidValue) {
        prices.putInt("price", price);
        prices.putInt("taxes", taxes);
        prices.putInt("shipping", shipping);
        prices.putInt("bid_value", bidValue);
        updatePriceSummary();
      }

      @Override public void onPriceFailed() {
        if (isAdded()) {
          Toast.makeText(getActivity(), R.string.price_update_failure, Toast.LENGTH_LONG).show();
          getActivity().finish();
        }
      }
    }).execute(auctionId, state.id);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Asks the leak watcher to report if this fragment is still reachable after it is destroyed.
    refWatcher.watch(this);
  }

  @Override public final void onWarrantyChanged() {
    updatePriceSummary();
  }

  /**
   * Passes readiness on to the purchase child, which does not exist before onViewCreated.
   */
  @Override public final void onCheckoutReady() {
    if (purchaseFragment != null) {
      purchaseFragment.onCheckoutReady();
    }
  }
}
