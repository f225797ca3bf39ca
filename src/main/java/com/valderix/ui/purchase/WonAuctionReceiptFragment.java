/*
 * Shows the final purchase receipt for a won auction: item name, total formatted as US dollars, an
 * optional extended-warranty line and the auction's first image. onCreate injects dependencies,
 * reads the arguments from newInstance and loads the auction from the repository. It then flags
 * the win on the session and, unless the rating dialog is showing, sends a local broadcast asking
 * the open-auctions list to refresh. onViewCreated fills the views, and the auctions button closes
 * the host activity.
 */
package com.valderix.ui.purchase;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valderix.rating.RatingDialogController;
import com.valderix.ui.ValdeRixFragmentActivity;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Fragment for Showing user the receipt of the final purchase for a won auction
 */
public class WonAuctionReceiptFragment extends Fragment {

  @BindView(R.id.item_name) TextView itemName;
  @BindView(R.id.extended_warranty) TextView extendedWarranty;
  @BindView(R.id.total) TextView total;
  @BindView(R.id.image) ImageView image;

  @Inject AuctionRepository auctionRepository;
  @Inject Session session;
  @Inject RatingDialogController ratingDialogController;
  @Inject RefWatcher refWatcher;

  private Unbinder unbinder;
  private Integer auctionId;
  private Double finalPrice;
  private String extendedWarrantyName;
  private Auction auction;

  /**
   * auctionId and finalPrice must be non-null because they are unboxed. extendedWarrantyName may
   * be null, which means no warranty and hides the warranty line.
   */
  public static WonAuctionReceiptFragment newInstance(Integer auctionId, Double finalPrice, String extendedWarrantyName) {
    Bundle args = new Bundle();
    args.putInt("auctionId", auctionId);
    args.putDouble("finalPrice", finalPrice);
    args.putString("extendedWarrantyName", extendedWarrantyName);
    WonAuctionReceiptFragment fragment = new WonAuctionReceiptFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ValderixApplication) ((ValdeRixFragmentActivity) getActivity()).getApplication()).appComponent.inject(this);
    if (getArguments() != null) {
      auctionId = getArguments().getInt("auctionId");
      finalPrice = getArguments().getDouble("finalPrice");
      extendedWarrantyName = getArguments().getString("extendedWarrantyName");
      // The auction is looked up once here; onViewCreated reads its title and image URLs.
      auction = auctionRepository.getAuction(auctionId);
    }

    // Mark the auction as won and ask the auction list to refresh its open auctions
    session.wonAuction = true;
    // The refresh broadcast is skipped while the rating dialog's state reports it as shown. The
    // session flag above is set either way.
    if (!ratingDialogController.state.isShown()) {
      Intent intent = new Intent();
      intent.setAction("com.valderix.ACTION_UPDATE_LIST");
      intent.putExtra("auctionListType", "open_auctions");
      // LocalBroadcastManager delivers only to receivers registered with it in this process,
      // obtained through the rating controller's context. The extra selects which list type should
      // update.
      android.support.v4.content.LocalBroadcastManager.getInstance(ratingDialogController.context).sendBroadcast(intent);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_receipt_won_auction, container, false);
    this.unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super.onDestroyView and nulls the bound views, so nothing should touch them after
    // this point.
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Resources resources = getResources();
    // The fixed en-US locale formats the total in US dollars whatever the device locale; for
    // example, a final price of 1234.5 is shown as $1,234.50.
    NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

    // GONE rather than INVISIBLE removes the warranty row from the layout entirely. VISIBLE is set
    // explicitly in the other branch so the row shows whenever a name is present.
    if (extendedWarrantyName == null) {
      this.extendedWarranty.setVisibility(View.GONE);
    } else {
      this.extendedWarranty.setText(getString(R.string.receipt_extended_warranty, extendedWarrantyName));
      this.extendedWarranty.setVisibility(View.VISIBLE);
    }
    this.itemName.setText(resources.getString(R.string.receipt_item, auction.title));
    this.total.setText(resources.getString(R.string.receipt_total, numberFormat.format(finalPrice)));

    String previewImageUrl = "";
    // Only the first URL is used; with a null or empty array the load gets the empty default.
    String[] auctionImages = auction.imageUrls;

    if (auctionImages != null && auctionImages.length > 0) {
      previewImageUrl = auctionImages[0];
    }

    // Tying the request to the activity stops it with the activity's lifecycle.
    // DiskCacheStrategy.ALL caches both the downloaded and the resized image, and the placeholder
    // drawable shows until the image fades in.
    Glide.with(getActivity()).load(previewImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.auction_card_preview)
        .crossFade()
        .into(image);
  }

  @OnClick(R.id.auctions_button)
  public void onAuctionsClicked() {
    // Closes the whole host activity, returning the user to whatever screen started it.
    getActivity().finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Called after super.onDestroy so the leak watcher reports the fragment if it is still
    // reachable once destroyed.
    refWatcher.watch(this);
  }
}
