/*
 * Shows a receipt for a buy-it-now purchase: the item title, its image, the price in US dollars,
 * an optional extended warranty line and an optional bids-back line. newInstance puts the auction
 * id, price and warranty name into the arguments. onCreate injects the repository, reads the
 * arguments and loads the auction. onViewCreated then fills the bound views from the auction and
 * the stored values. The button closes the hosting activity, and onDestroy hands the fragment to
 * the leak watcher.
 */
package com.valderix.ui.purchase;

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
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.ui.ValdeRixFragmentActivity;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

public class BuyItNowReceiptFragment extends Fragment {

  @Inject AuctionRepository auctionRepository;

  @BindView(R.id.item_name) TextView itemName;
  @BindView(R.id.bids_back) TextView bidsBack;
  @BindView(R.id.total) TextView total;
  @BindView(R.id.extended_warranty) TextView extendedWarranty;
  @BindView(R.id.image) ImageView image;
  private Unbinder unbinder;

  @Inject com.squareup.leakcanary.RefWatcher          refWatcher;

  private Integer auctionId;
  private Auction auction;
  private Double  finalPrice;
  /**
   * Null means no warranty was bought, and onViewCreated then hides that line.
   */
  private String  extendedWarrantyName;

  public static BuyItNowReceiptFragment newInstance(Integer auctionId, Double finalPrice, String extendedWarrantyName) {
    BuyItNowReceiptFragment fragment = new BuyItNowReceiptFragment();

    Bundle args = new Bundle();
    // putInt and putDouble unbox their inputs, so a null auctionId or finalPrice throws here; a
    // null warranty name is simply stored as null.
    args.putInt("auctionId", auctionId);
    args.putDouble("finalPrice", finalPrice);
    args.putString("extendedWarrantyName", extendedWarrantyName);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // After super, the app component injects the fields. This must happen before getAuction uses
    // auctionRepository. The host must be a ValdeRixFragmentActivity, or the cast throws.
    super.onCreate(savedInstanceState);
    ((ValderixApplication) ((ValdeRixFragmentActivity) getActivity()).getApplication()).appComponent.inject(this);
    if (getArguments() != null) {
      auctionId = getArguments().getInt("auctionId");
      finalPrice = getArguments().getDouble("finalPrice");
      extendedWarrantyName = getArguments().getString("extendedWarrantyName");
      // The auction is loaded once here, and onViewCreated dereferences it. So the fragment needs
      // its arguments set, and getAuction must return an auction for this id.
      auction = auctionRepository.getAuction(auctionId);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_receipt_buy_it_now, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // LeakCanary's watcher reports the fragment if it is still reachable after being destroyed.
    refWatcher.watch(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Resources resources = getResources();
    // The format is US dollars regardless of device locale; for example, 1234.5 becomes $1,234.50.
    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

    // The line is set to visible explicitly whenever a warranty name is present, so that name
    // always shows.
    if (extendedWarrantyName == null) {
      extendedWarranty.setVisibility(View.GONE);
    } else {
      extendedWarranty.setText(getString(R.string.receipt_extended_warranty, extendedWarrantyName));
      extendedWarranty.setVisibility(View.VISIBLE);
    }

    itemName.setText(resources.getString(R.string.receipt_item, auction.title));
    total.setText(resources.getString(R.string.receipt_total, format.format(finalPrice)));

    // bidsBackCount fills the string's placeholder; when the auction has no bids back, the line is
    // removed from the layout.
    if (auction.hasBidsBack()) {
      bidsBack.setText(resources.getString(R.string.receipt_bids_back, auction.bidsBackCount));
    } else {
      bidsBack.setVisibility(View.GONE);
    }

    // Only the first image is used; a null or empty array leaves an empty URL for Glide.
    String url = "";
    String[] images = auction.imageUrls;
    if (images != null && images.length > 0) {
      url = images[0];
    }

    // The image is cached on disk and cropped to fill the view, with a preview drawable shown
    // while it loads.
    Glide.with(getActivity()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.auction_card_preview).centerCrop().into(image);
  }

  @OnClick(R.id.auctions_button)
  public void onAuctionsClicked() {
    getActivity().finish();
  }
}
