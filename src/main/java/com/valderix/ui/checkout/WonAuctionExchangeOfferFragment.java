/*
 * Shows a won auction's two checkout choices: pay a price built from loaded cent amounts, or trade
 * the win for bids after a confirmation dialog. onCreateView starts two independent loads, the
 * auction from the repository and the prices from a price task, and each sets its own flag.
 * Whichever finishes second swaps the loading indicator for the content. priceArgs is the shared
 * state: the price callback fills it, showPrices reads it, and it is handed to the buy screen. A
 * loaded bid value of zero skips this screen and opens the buy screen, from whichever callback
 * finds the auction present.
 */
package com.valderix.ui.checkout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.leakcanary.RefWatcher;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.auth.Session;
import com.valderix.order.model.UsState;
import com.valderix.order.model.OrderSettings;
import com.valderix.order.task.ExchangeForBidsTask;
import com.valderix.order.task.ExchangeForBidsTaskFactory;
import com.valderix.order.task.WonAuctionOrder;
import com.valderix.order.task.PriceLoadTask;
import com.valderix.order.task.PriceLoaderFactory;
import com.valderix.ui.BaseFragment;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.purchase.WonAuctionExchangeReceiptFragment;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

public class WonAuctionExchangeOfferFragment extends BaseFragment {

  /**
   * Read from the arguments in onCreate and sent to both the price task and the exchange order.
   */
  int auctionId;
  @BindView(R.id.auction_card_thumbnail_image) ImageView auctionImage;
  @BindView(R.id.auction_card_title) TextView auctionTitle;
  @BindView(R.id.buy_price) TextView buyPrice;
  @Inject ErrorMessageHelper errorMessageHelper;
  @Inject ExchangeForBidsTaskFactory exchangeForBidsTaskFactory;
  @BindView(R.id.exchange_price) TextView exchangePrice;
  // Loading/content view
  @BindView(R.id.content) View content;
  @BindView(R.id.loading_indicator) View loadingIndicator;
  @Inject PriceLoaderFactory priceLoaderFactory;
  @Inject RefWatcher refWatcher;
  @Inject Session session;
  @Inject AuctionRepository auctionRepository;
  private Unbinder unbinder;
  /**
   * Null until the repository callback runs; the buy screen and the exchange order both read it.
   */
  Auction auction;
  /**
   * Both flags are reset in onCreateView, so a recreated view waits for both loads again.
   */
  boolean auctionLoaded;
  boolean priceLoaded;
  /**
   * Holds the cent amounts under "price", "taxes" and "shipping", plus "bid_value"; it is created
   * in onCreate before any load can write to it.
   */
  private Bundle priceArgs;
  /**
   * Stays null until showPrices copies it from priceArgs; the exchange dialog text and the receipt
   * screen use it.
   */
  Integer bidValue;

  public static WonAuctionExchangeOfferFragment newInstance(int auctionId) {
    WonAuctionExchangeOfferFragment instance = new WonAuctionExchangeOfferFragment();

    Bundle args = new Bundle();
    // The key must match the one onCreate reads.
    args.putInt("auctionId", auctionId);
    instance.setArguments(args);

    return instance;
  }

  @Override
  protected final String getTitle() {
    return "Won Auction Exchange Offer";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires a fragment built through newInstance, because getArguments() is null when no
    // arguments were set.
    this.auctionId = getArguments().getInt("auctionId");
    this.priceArgs = new Bundle();
    ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_won_auction_exchange_offer,
        container, false);
    // Must run before the visibility calls below, since content and loadingIndicator are null
    // until bound.
    unbinder = ButterKnife.bind(this, view);

    // Load the auction
    auctionLoaded = false;
    priceLoaded = false;
    content.setVisibility(View.GONE);
    loadingIndicator.setVisibility(View.VISIBLE);
    auctionRepository.loadAuction(auctionId, false, new AuctionRepository.AuctionLoadCallback<Auction>() {
      @Override
      public void onLoaded(Auction auction) {
        // Stored before the isAdded check, so the object is kept even when the screen is no longer
        // attached.
        WonAuctionExchangeOfferFragment.this.auction = auction;

        if (isAdded()) {
          auctionTitle.setText(auction.title);
          String[] previewImages = auction.imageUrls;
          // Only the first image is used; a null or empty array gives an empty string rather than
          // null.
          String imageUrl = previewImages == null || previewImages.length <= 0 ? "" : previewImages[0];
          Glide
              .with(getActivity())
              .load(imageUrl)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .placeholder(R.drawable.auction_card_preview)
              .centerCrop().into(auctionImage);

          auctionLoaded = true;
          // Prices that came first without an exchange offer go straight to buying, now that the auction is here.
          if (priceArgs.containsKey("bid_value") && priceArgs.getInt("bid_value") == 0) openBuyFragment(false);
          // Handles the case where prices arrived first: showPrices saw auctionLoaded false and
          // left the content hidden.
          if (priceLoaded) {
            showContent();
          }
        }
      }
    });

    // Load the prices, falling back to New York without saved order settings
    OrderSettings orderSettings = session.user.orderSettings;
    if (orderSettings == null) {
      loadPrice(UsState.NEW_YORK);
    } else {
      loadPrice(orderSettings.state);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound views and removes both click listeners; calling it a second time throws
    // IllegalStateException.
    unbinder.unbind();
  }

  @OnClick(R.id.option_buy)
  public void onOptionBuyClick() {
    // A user-chosen buy keeps the back button, unlike the automatic jump when the bid value is
    // zero.
    openBuyFragment(true);
  }

  private void openBuyFragment(boolean showBackButton) {
    // The buy screen receives the same bundle, with amounts still in cents.
    WonAuctionBuyFragment instance = WonAuctionBuyFragment.newInstance(auction, priceArgs);
    KeyboardUtils.hideKeyboard(getActivity());
    ((ValdeRixFragmentActivity) getActivity()).showFragment(instance, null, showBackButton);
  }

  @OnClick(R.id.option_exchange)
  public void onOptionExchangeClick() {
    final FragmentActivity context = getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.exchange_confirm_title);
    // bidValue is filled in by showPrices.
    builder.setMessage(getResources().getString(R.string.exchange_confirm_text, bidValue));
    builder.setPositiveButton(R.string.exchange_confirm_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // Both task callbacks dismiss this dialog before any other work.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.exchange_progress));
        dialog.show();

        // The task is built from the factory's api and session providers directly, not through a
        // factory method.
        new ExchangeForBidsTask(
            exchangeForBidsTaskFactory.apiProvider.get(),
            exchangeForBidsTaskFactory.sessionProvider.get(),
            new ExchangeForBidsTask.ExchangeCallback() {

              @Override
              public void onSuccess() {
                dialog.dismiss();

                WonAuctionExchangeReceiptFragment receiptFragment = WonAuctionExchangeReceiptFragment
                    .newInstance(auctionId, bidValue);
                // Set on the Auction instance this fragment holds, even if the screen has since
                // gone.
                if (auction != null) {
                  auction.exchanged = true;
                }
                // A screen that was left meanwhile shows nothing.
                if (!isAdded()) return;
                ((ValdeRixFragmentActivity) getActivity()).showFragment(receiptFragment, null, false);
              }

              @Override
              public void onFailure() {
                dialog.dismiss();
                if (!isAdded()) return;
                new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.exchange_failure_message)
                    .setPositiveButton(R.string.exchange_failure_ok, new DialogInterface.OnClickListener() {

                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                      }
                    })
                    .show();
              }
            }
        ).execute(new WonAuctionOrder(auctionId, auction.title, new OrderSettings(), auction.productId, false));

        // Only the confirmation dialog closes here; the progress dialog stays until a callback
        // runs.
        dialogInterface.dismiss();
      }
    });
    builder.setNegativeButton(R.string.exchange_confirm_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });
    builder.create().show();
  }

  /**
   * The task receives the auction id first, then the state's id.
   */
  private void loadPrice(UsState state) {
    priceLoaderFactory.create(new PriceLoadTask.PriceListener() {
      @Override
      public void onPricesLoaded(int priceInCents, int salesTaxInCents,
          int shippingTaxInCents, int bidValue) {
        // Written before the isAdded check, so the amounts remain available to a later buy screen.
        priceArgs.putInt("price", priceInCents);
        priceArgs.putInt("taxes", salesTaxInCents);
        priceArgs.putInt("shipping", shippingTaxInCents);
        priceArgs.putInt("bid_value", bidValue);
        // An answer that arrives after this screen is gone (e.g. after the purchase) changes nothing.
        if (!isAdded()) return;
        // Without a bid exchange offer, go straight to buying
        if (bidValue == 0) {
          // False hides the back button, since the user never saw an offer to return to. Without the
          // auction yet, onLoaded opens it.
          if (auction != null) openBuyFragment(false);
        } else {
          // A nonzero bid value means an exchange offer exists, so both options are shown.
          showPrices();
        }
      }

      @Override
      public void onPriceFailed() {
        // priceLoaded stays false on this path, so the content stays hidden behind the loading
        // indicator.
        errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.price_update_failure);
      }
    }).execute(auctionId, state.id);
  }

  private void showPrices() {
    if (isAdded()) {
      // Always formats in US dollars, whatever the device locale.
      NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en","US"));
      // Total cost in cents; for example price 2500, taxes 200 and shipping 500 sum to 3200, which
      // is shown as $32.00.
      Integer buyCost = 0;
      bidValue = priceArgs.getInt("bid_value");
      // Bundle.get returns null for a key that was never written, so a missing amount adds
      // nothing.
      if (priceArgs.get("taxes") != null) {
        buyCost += priceArgs.getInt("taxes");
      }
      if (priceArgs.get("shipping") != null) {
        buyCost += priceArgs.getInt("shipping");
      }
      if (priceArgs.get("price") != null) {
        buyCost += priceArgs.getInt("price");
      }
      // Dividing by 100.0 turns cents into dollars as a double before formatting.
      buyPrice.setText(getResources().getString(R.string.bid_exchange_buy_price, currencyFormat.format(buyCost / 100.0)));
      exchangePrice.setText(getResources().getString(R.string.bid_exchange_exchange_price, bidValue));
      // Mirrors the auction callback: whichever load completes second reveals the content.
      priceLoaded = true;
      if (auctionLoaded) {
        showContent();
      }
    }
  }

  final void showContent() {
    content.setVisibility(View.VISIBLE);
    loadingIndicator.setVisibility(View.GONE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Registered only after destruction, so LeakCanary reports if the fragment is still reachable
    // afterwards.
    refWatcher.watch(this);
  }
}
