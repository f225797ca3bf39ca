/*
 * Shows an optional extended warranty offer inside checkout and reports the customer's choice to
 * its parent. Behaviour follows the extended_warranty experiment variant: control shows nothing,
 * opt_out preselects the plan, opt_in requires a spinner choice, and opt_in_modal hides the view
 * and asks through a dialog. setSelectedPlan fetches the offer; when it arrives the views are
 * filled in and the parent, which must implement WarrantyListener, recomputes totals. The parent
 * reads hasWarranty, getPrice and getTitle, and calls isIdle before purchase.
 */
package com.valderix.ui.checkout;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.order.warranty.ExtendedWarrantyOffer;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.utils.ErrorMessageHelper;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

public class ExtendedWarrantyFragment extends Fragment implements PurchaseFragment.BusyState {

  @Inject ApiClient asyncApiClient;
  @Inject ErrorMessageHelper errorMessageHelper;
  @Inject Session session;

  @BindView(R.id.extended_warranty_read_more_button) Button readMoreButton;
  /**
   * Opens the offer's terms URL with a view intent.
   */
  @OnClick(R.id.extended_warranty_read_more_button)
  void readMore() {
    startActivity(
        new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getTermsUrl())));
  }
  @BindView(R.id.checkout_extended_warranty_price) TextView extendedWarrantyPrice;
  @BindView(R.id.checkout_extended_warranty_spinner) Spinner spinner;
  @BindView(R.id.extended_warranty_terms) TextView termsTextView;

  private Unbinder unbinder;

  /**
   * -1 means no plan yet. setSelectedPlan may run before the view exists, and onCreateView then
   * loads the offer for the stored id.
   */
  private int selectedPlanId = -1;
  /**
   * planSelected starts true in the opt_out variant and then follows the spinner.
   */
  boolean planSelected, modalShown;
  private ExtendedWarrantyOffer offer;

  public static ExtendedWarrantyFragment newInstance() {
    return new ExtendedWarrantyFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    ((ValderixApplication) getContext().getApplicationContext()).appComponent.inject(this);

    // Do nothing in control group.
    if (session.experiments.isVariant("extended_warranty", "control")) return null;

    // Inflate the content.
    View view = inflater.inflate(R.layout.fragment_extended_warranty, null, false);
    // Binding happens only outside the control group, which is why onDestroyView checks unbinder
    // for null.
    unbinder = ButterKnife.bind(this, view);

    // Default selection is based on feature flag.
    planSelected = session.experiments.isVariant("extended_warranty", "opt_out");

    // Each selection recomputes planSelected, redraws the price views and asks the parent to
    // refresh totals.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Determine which index holds the warranty plan; it depends on the opt-out variant.
        boolean optOutDefault = session.experiments.isVariant("extended_warranty", "opt_out");
        // With opt-out the list is the plan, then "no warranty"; otherwise it is a prompt, the
        // plan, then "no warranty".
        int planIndex = optOutDefault ? 0 : 1;

        // Choosing the prompt entry or the no-warranty entry both leave the plan unselected.
        planSelected = position == planIndex;
        updatePriceViews();

        // Notify parent Fragment of change, so they can update totals.
        ExtendedWarrantyFragment.WarrantyListener listener =
            (ExtendedWarrantyFragment.WarrantyListener) getParentFragment();
        // The parent must implement WarrantyListener for this cast; when there is no parent,
        // nothing is notified.
        if (listener != null) listener.onWarrantyChanged();
      }

      @Override
      public final void onNothingSelected(AdapterView<?> parent) {

      }
    });

    termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

    // A plan id that was set before the view existed is fetched now.
    if (selectedPlanId != -1) {
      loadOffer(selectedPlanId);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // With no offer yet this hides the whole view, so nothing shows until loadOffer succeeds.
    updatePriceViews();
  }

  /**
   * Hides the root view while there is no offer, or in opt_in_modal. Otherwise it fills the
   * spinner once, then the price and terms link, and sets visibility from planSelected.
   */
  private void updatePriceViews() {
    NumberFormat normalFormat = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
    boolean optInModal = session.experiments.isVariant("extended_warranty", "opt_in_modal");

    View view = getView();
    if (view == null) return;
    if (offer == null || optInModal) {
      view.setVisibility(View.GONE);
      return;
    } else {
      view.setVisibility(View.VISIBLE);
    }

    // The adapter is set only once, so later calls keep the spinner's current choice.
    if (spinner.getAdapter() == null) {
      String[] names;
      if (session.experiments.isVariant("extended_warranty", "opt_out")) {
        names = new String[] {
            offer.getTitle(),
            getString(R.string.extended_warranty_no_warranty)
        };
      } else {
        names = new String[] {
            getString(R.string.extended_warranty_select_plan),
            offer.getTitle(),
            getString(R.string.extended_warranty_no_warranty)
        };
      }
      ArrayAdapter<String> adapter =
          new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(adapter);
    }

    extendedWarrantyPrice.setText(normalFormat.format(offer.getPrice()));

    // The terms URL becomes an anchor inside the terms text, which the LinkMovementMethod set in
    // onCreateView makes clickable.
    final String link = "<a href='" + offer.getTermsUrl() + "'>" +
        getString(R.string.extended_warranty_terms_and_conditions) + "</a>";

    termsTextView.setText(Html.fromHtml(
        getString(R.string.extended_warranty_terms_text, offer.getTitle(), link)));

    // Price, read-more button and terms show only while the plan is chosen.
    extendedWarrantyPrice.setVisibility(planSelected ? View.VISIBLE : View.GONE);
    readMoreButton.setVisibility(planSelected ? View.VISIBLE : View.GONE);
    termsTextView.setVisibility(!planSelected ? View.GONE : View.VISIBLE);
  }

  private void loadOffer(int planId) {
    // session is still null when setSelectedPlan runs before onCreateView has injected it. In that
    // case onCreateView fetches the stored id instead.
    if (session == null) return;

    boolean control = session.experiments.isVariant("extended_warranty", "control");
    if (!control) {
      String url = "/api/v1/extended-warranty/" + planId;
      // The result both refreshes the views and tells the parent to recompute totals.
      asyncApiClient.get(url, null, new TextHttpResponseHandler() {
        @Override
        public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String data) {
          try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // A parse failure is caught below and leaves the offer unset, so the warranty stays
            // hidden and out of the totals.
            offer = gson.fromJson(data, ExtendedWarrantyOffer.class);
            updatePriceViews();

            // Notify parent Fragment of change, so they can update totals.
            ExtendedWarrantyFragment.WarrantyListener listener =
                (ExtendedWarrantyFragment.WarrantyListener) getParentFragment();
            if (listener != null) listener.onWarrantyChanged();
          } catch (Exception e) {
            // oh well, no offer.
          }
        }

        @Override
        public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String message, Throwable throwable) {
          // oh well, no offer.
        }
      });
    }
  }

  public final void setSelectedPlan(int planId) {
    this.selectedPlanId = planId;
    loadOffer(planId);
  }

  public final boolean hasWarranty() {
    // Both an offer and a chosen plan are needed; only then does the parent add getPrice to its
    // total.
    return offer != null && planSelected;
  }

  public final double getPrice() {
    // Returns 0 when no offer has loaded.
    return offer == null ? 0 : offer.getPrice();
  }

  public final String getTitle() {
    return offer == null ? null : offer.getTitle();
  }

  @Override
  public final boolean isIdle() {
    // Without an offer there is nothing to check, so the purchase flow is not held up.
    if (offer == null) return true;

    // Extract flags for opt-in variants.
    boolean optIn = session.experiments.isVariant("extended_warranty", "opt_in");
    boolean optInModal = session.experiments.isVariant("extended_warranty", "opt_in_modal");

    // Validate the dropdown if opt-in is active.
    if (optIn) {
      // Position 0 is the prompt entry in opt_in, so leaving it there blocks the purchase with an
      // error mark on the spinner and a message.
      if (spinner != null && spinner.getSelectedItemPosition() == 0) {
        ((TextView) spinner.getSelectedView()).setError("");
        Rect scrollBounds = new Rect();
        // An empty rectangle asks the parents to scroll so the top of this view is on screen.
        getView().requestRectangleOnScreen(scrollBounds, false);
        errorMessageHelper.showErrorMessageInternal(
            getFragmentManager(),
            getView(),
            getString(R.string.extended_warranty_select_plan),
            true
        );
        return false;
      }

    // Or, pop the opt-in modal if opt-in modal is active.
    } else if (optInModal && !planSelected && !modalShown) {
      // The dialog is given this fragment as its target, and returning false holds the purchase
      // for now.
      ExtendedWarrantyDialogFragment dialog = ExtendedWarrantyDialogFragment.newInstance(offer);
      dialog.setTargetFragment(this, 0);
      dialog.show(getFragmentManager(), "ExtendedWarrantyDialogFragment");
      return false;
    }

    // Reaching here resets modalShown, so a later blocked attempt can show the modal again.
    modalShown = false;
    return true;
  }

  /**
   * Called on the parent fragment whenever the offer loads or the spinner choice changes.
   */
  public interface WarrantyListener {
    void onWarrantyChanged();
  }
}
