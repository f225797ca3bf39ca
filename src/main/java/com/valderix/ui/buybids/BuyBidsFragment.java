/*
 * Shows the server's bid packs as radio buttons and keeps the checked pack in a BidPackCheckout,
 * whose purchase child fragment takes the payment. The checkout is made in onCreate, the packs are
 * requested in onCreateView, and the purchase child is attached in onViewCreated. A radio change
 * is the only path by which a pack reaches the checkout. Activity results are passed on to the
 * purchase child.
 */
package com.valderix.ui.buybids;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valderix.R;
import com.valderix.ValderixApplication;
import com.valderix.http.ApiClient;
import com.valderix.tracking.purchase.PurchaseTracker;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.utils.ErrorMessageHelper;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Buy bids: pick one of the bid packs on sale, then pay for it.
 */
public class BuyBidsFragment extends Fragment {
  @Inject ApiClient apiClient;
  @Inject PurchaseTracker purchaseTracker;
  @Inject ErrorMessageHelper errorMessageHelper;

  /**
   * Shared with the purchase child; its selected field holds the pack that gets bought.
   */
  private BidPackCheckout checkout;
  private PurchaseFragment purchaseFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    checkout = new BidPackCheckout(this, purchaseTracker, errorMessageHelper);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_buy_bids, container, false);
    final RadioGroup packsView = (RadioGroup) view.findViewById(R.id.bid_packs);
    final View progress = view.findViewById(R.id.progress_view);
    final View content = view.findViewById(R.id.main_content);
    BidPack.load(apiClient, new BidPack.LoadCallback() {
      @Override
      public void onLoaded(final List<BidPack> packs) {
        // The load can finish after the fragment has left its activity, and resources or the
        // activity must not be touched then.
        if (!isAdded()) return;
        // Prices are always formatted as US dollars, whatever the device locale.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
        for (int i = 0; i < packs.size(); i++) {
          BidPack pack = packs.get(i);
          RadioButton button = new RadioButton(getActivity());
          // Each button needs a unique id so check() and the change listener can find it.
          button.setId(View.generateViewId());
          button.setText(getString(R.string.buy_bids_pack_row, pack.name, pack.bids, format.format(pack.price)));
          // The tag carries the pack to the change listener.
          button.setTag(pack);
          packsView.addView(button);
          if (i == 0) {
            // Preselects the first pack; check() fires the listener below, which copies the pack
            // into checkout.selected once that listener is set.
            packsView.check(button.getId());
          }
        }
        progress.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
      }

      @Override
      public void onLoadFailed() {
        if (!isAdded()) return;
        progress.setVisibility(View.GONE);
        errorMessageHelper.showErrorResource(getFragmentManager(), view, R.string.buy_bids_load_failure);
      }
    });
    packsView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(checkedId);
        // A cleared group reports -1, findViewById finds nothing, and the selection becomes null.
        checkout.selected = button == null ? null : (BidPack) button.getTag();
      }
    });
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView, so the layout holding the purchase container already exists.
    purchaseFragment = checkout.attach(R.id.purchase_fragment);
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
