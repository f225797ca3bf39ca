/*
 * Shows a receipt for a bought bid pack: the pack name, the price formatted as US dollars, and a
 * button that closes the hosting activity. The factory methods pack their inputs into the argument
 * bundle, onCreate reads them back into fields, and onViewCreated fills the ButterKnife-bound
 * views from those fields. newInstanceWithoutActions also stores false flags that hide the button
 * and clear the inherited updateToolbar flag. newInstance leaves those flags out, so both default
 * to true.
 */
package com.valderix.ui.purchase;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valderix.R;

import java.text.NumberFormat;
import java.util.Locale;

public class BidPackReceiptFragment extends BaseScreenFragment {
  @BindView(R.id.item_name) TextView itemName;
  @BindView(R.id.total) TextView total;
  @BindView(R.id.auctions_button) Button actionButton;
  private Unbinder unbinder;
  private String bidPackName;
  private Double finalPrice;
  /**
   * Defaults to true, so the button shows unless the arguments say otherwise.
   */
  private boolean showActionButton = true;

  public static BidPackReceiptFragment newInstance(String bidPackName, Double finalPrice) {
    BidPackReceiptFragment fragment = new BidPackReceiptFragment();

    Bundle args = new Bundle();
    args.putString("bidPackName", bidPackName);
    // putDouble takes a primitive, so a null finalPrice throws here when it is unboxed.
    args.putDouble("finalPrice", finalPrice);
    fragment.setArguments(args);

    return fragment;
  }

  public static BidPackReceiptFragment newInstanceWithoutActions(String bidPackName, Double finalPrice) {
    BidPackReceiptFragment fragment = new BidPackReceiptFragment();

    Bundle args = new Bundle();
    args.putString("bidPackName", bidPackName);
    args.putDouble("finalPrice", finalPrice);
    // This key holds the show-button flag; onCreate reads the flag back with the same key.
    args.putBoolean("actionButtonText", false);
    args.putBoolean("updateToolbar", false);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  protected final String getScreenName() {
    return "Bidpack receipt";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (getArguments() != null) {
      bidPackName = getArguments().getString("bidPackName");
      finalPrice = getArguments().getDouble("finalPrice");
      // Missing keys fall back to true, so only the bundle from newInstanceWithoutActions hides
      // the button or turns off updateToolbar.
      showActionButton = getArguments().getBoolean("actionButtonText", true);
      updateToolbar = getArguments().getBoolean("updateToolbar", true);
    }
    // Runs after the arguments are read, so updateToolbar already holds its value when the base
    // onCreate runs.
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_receipt_bidpack, container, false);
    // The Unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Resources resources = getResources();
    // The format is fixed to US dollars whatever the device locale; for example, 12.5 is shown as
    // $12.50.
    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

    itemName.setText(resources.getString(R.string.receipt_item, bidPackName));
    total.setText(resources.getString(R.string.receipt_total, format.format(finalPrice)));

    if (!showActionButton) {
      // When the flag is true, the button keeps the visibility set in its layout.
      actionButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound fields and the click listener once the view is gone; a second unbind call
    // would throw.
    unbinder.unbind();
  }

  @OnClick(R.id.auctions_button)
  public void onAuctionsClicked() {
    // Closes the whole hosting activity, not just this fragment.
    getActivity().finish();
  }
}
