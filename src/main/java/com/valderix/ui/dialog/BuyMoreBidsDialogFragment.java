/*
 * Offers the user a bid pack for an auction, paid either with a saved card or with PayPal. launch
 * puts the purchase data on the host activity's intent and adds the dialog. onAttach then injects
 * those extras, onCreate injects dependencies, and onCreateView shows one payment button plus the
 * bid pack summary built by getOrder. A payment click runs startPurchase. The purchaseInProgress
 * flag blocks overlapping purchases. The callback then shows a receipt child fragment, an error
 * message, or a payment-confirm-failed dialog, and always refreshes the user.
 */
package com.valderix.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.battle.buymorebids.model.BidpackBuyDialogModel;
import com.valderix.battle.buymorebids.model.BuyMoreBidsApiModel;
import com.valderix.battle.buymorebids.model.CreditCardBuyBidsModel;
import com.valderix.user.CreditCard;
import com.valderix.user.UserUpdaterTask;
import com.valderix.order.CreditCardPurchaseTaskFactory;
import com.valderix.order.PayPalPurchaseMethod;
import com.valderix.order.Order;
import com.valderix.order.PurchaseMethod;
import com.valderix.order.PurchaseResult;
import com.valderix.order.promo.BidPackInfo;
import com.valderix.preferences.AppPreferences;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.tracking.purchase.PurchaseTracker;
import com.valderix.ui.BuyBidsActivity;
import com.valderix.ui.purchase.BidPackReceiptFragment;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.view.BidPackView;

import javax.inject.Inject;
import javax.inject.Provider;

public class BuyMoreBidsDialogFragment extends DialogFragment implements PurchaseFragment.OrderProvider {

    public final static String TAG = BuyMoreBidsDialogFragment.class.getSimpleName();

    @BindView(R.id.credit_card_button)
    Button creditCardButton;

    @BindView(R.id.paypal_button)
    Button paypalButton;

    @BindView(R.id.dialog_title)
    TextView title;

    @BindView(R.id.ok_button)
    Button okButton;

    @BindView(R.id.bidView)
    BidPackView bidView;

    @BindView(R.id.receipt_container)
    FrameLayout receiptContainer;

    @BindView(R.id.main_purchase_container)
    View mainContainer;

    @Inject
    Provider<PayPalPurchaseMethod> payPalPurchaseMethodProvider;

    @Inject
    CreditCardPurchaseTaskFactory creditCardPurchaseTaskFactory;

    @Inject
    EventTracker eventTracker;

    @Inject
    PurchaseTracker purchaseTracker;

    @Inject
    ErrorMessageHelper errorMessageHelper;

    @Inject
    AppPreferences sharedPreferences;

    @Inject
    Provider<UserUpdaterTask> userUpdaterTaskProvider;

    /**
     * Filled from the activity's extras in onAttach. onCreateView checks it for null, but getOrder
     * and onClickCreditCard dereference it directly.
     */
    BuyMoreBidsApiModel purchaseData;

    int auctionId;

    private Unbinder unbinder;
    /**
     * Created in onCreateView, shown by startPurchase, and dismissed by the purchase callback and
     * onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Set just before a purchase is sent and cleared first thing in its callback. While it is
     * true, startPurchase shows a message instead of starting a second purchase.
     */
    private boolean purchaseInProgress;

    public static void launch(FragmentActivity activity, BuyMoreBidsApiModel purchaseData,
                              int auctionId) {

        // The extras go on the host activity's intent; onAttach injects them from there.
        Intent intent = activity.getIntent();
        // The builder's own intent is never started. It only carries the bundle, whose extras are
        // then merged into the activity's intent.
        BuyMoreBidsDialogFragment$$IntentBuilder builder =
                new BuyMoreBidsDialogFragment$$IntentBuilder(Henson.with(activity).context);
        builder.auctionId(auctionId);
        builder.bundler.put("purchaseData", purchaseData);
        builder.intent.putExtras(builder.bundler.get());
        // Extras with the same keys already on the activity's intent are overwritten, so a later
        // launch replaces the earlier purchase data and auction id.
        intent.putExtras(builder.intent);

        BuyMoreBidsDialogFragment fragment = new BuyMoreBidsDialogFragment();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost of losing the dialog if that state is restored.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        eventTracker.analytics.track(new TrackingEvent("BuyBidsModal", "UserDismissedModal"));
        this.dismiss();
    }

    @OnClick(R.id.ok_button)
    void onClickOk() {
        this.dismiss();
    }

    @OnClick(R.id.more_options_button)
    void onMoreOptionsClick() {
        eventTracker.analytics.track(new TrackingEvent("BuyBidsModal", "MoreOptions"));
        dismiss();
        BuyBidsActivity.startWithBackArrow(getActivity(), true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The extras are read from the host activity's intent, where launch put them. A missing
        // extra throws IllegalStateException here, before onCreate runs.
        com.f2prateek.dart.Dart.inject(this, getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);

        // setStyle only takes effect before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

        eventTracker.analytics.track(new TrackingEvent("BuyBidsModal", "Displayed"));
    }

    @OnClick(R.id.credit_card_button)
    void onClickCreditCard() {
        // With no saved card model, the click does nothing.
        if (purchaseData.getCreditCard() != null) {
            CreditCardBuyBidsModel creditCard = purchaseData.getCreditCard();
            // The card id must be a decimal integer string, or parseInt throws
            // NumberFormatException before any tracking or purchase happens.
            CreditCard selectedCreditCard = new CreditCard(Integer.parseInt(creditCard.getId()),
                    creditCard.getType(), creditCard.getNumber());
            eventTracker.analytics.track(new TrackingEvent("BuyBidsModal", "PaidWithCreditCard"));
            startPurchase(creditCardPurchaseTaskFactory.createForSavedCard(selectedCreditCard));
        }
    }

    @OnClick(R.id.paypal_button)
    void onClickPaypal() {
        eventTracker.analytics.track(new TrackingEvent("BuyBidsModal", "ClickedPayWithPayPal"));
        // A PayPal method is fetched from the provider on every click; startPurchase still decides
        // whether it actually runs.
        startPurchase(payPalPurchaseMethodProvider.get());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_buy_bids_dialog_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // With no purchase data the dialog dismisses itself. The remaining steps that need
        // purchaseData are guarded again below.
        if (purchaseData == null) {
            this.dismiss();
        } else {
            // PayPal takes precedence: when getPaypal is true, the card button is not made visible
            // here even if a card is saved.
            if (purchaseData.getPaypal()) {
                paypalButton.setVisibility(View.VISIBLE);
            } else if (purchaseData.getCreditCard() != null) {
                creditCardButton.setVisibility(View.VISIBLE);
                CreditCardBuyBidsModel card = purchaseData.getCreditCard();
                String buttonText = card.getNumber();

                // Only the last four characters are shown. A 12-character number ending in "1234"
                // gives substring(8, 12) = "1234", formatted with the card type. Numbers of four
                // or fewer characters are shown raw.
                if (card.getNumber() != null && card.getNumber().length() > 4) {
                    buttonText = getString(R.string.buy_with_card, card.getType(), card.getNumber()
                            .substring(card.getNumber().length() - 4, card.getNumber().length()));
                }
                creditCardButton.setText(buttonText);
            }
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.purchase_progress));
        // Not cancelable, so the back key cannot hide it while a purchase is running.
        progressDialog.setCancelable(false);

        if (purchaseData != null) {

            int lightColor = getResources().getColor(R.color.green_bidpack_light),
                    darkColor = getResources().getColor(R.color.green_bidpack_dark);

            // Each getOrder call parses the bid pack again, so this line builds two separate
            // BidPackInfo objects.
            bidView.setBidsAndPrice(getOrder().getBids(), getOrder().getPrice());
            bidView.setColors(darkColor, lightColor);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap outside no longer closes the dialog. The dialog object exists by onViewCreated,
        // which is why this is not done in onCreateView.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound fields and click listeners. It must pair with the single bind in
        // onCreateView, because a second unbind throws.
        unbinder.unbind();
    }

    /**
     * Builds a new BidPackInfo on each call from the bid pack model. The id is parsed as an int
     * and the price per bid as a float, for example "0.60" becomes 0.6f. A non-numeric value
     * throws NumberFormatException.
     */
    @Override
    public final Order getOrder() {

        BidpackBuyDialogModel bidpackBuyDialogModel = purchaseData.getBidpack();
        return new BidPackInfo(Integer.parseInt(bidpackBuyDialogModel.getId()),
                bidpackBuyDialogModel.getBids(),
                Float.parseFloat(bidpackBuyDialogModel.getPricePerBid()));
    }

    private void startPurchase(PurchaseMethod method) {
        if (!purchaseInProgress) {
            // The callback is set before purchase is called, so it is in place for whichever
            // outcome the method reports.
            method.setCallback(new PurchaseMethod.PurchaseCallback() {
                @Override
                public final void onPurchaseComplete(PurchaseMethod.PurchaseOutcome outcome) {
                    // The flag and the progress dialog are reset first, so every outcome branch
                    // below leaves the dialog usable again.
                    purchaseInProgress = false;
                    dismissProgress();

                    if (outcome.isSuccess()) {
                        final PurchaseResult result = outcome.result;

                        // The stored card token, type and number are overwritten and committed on
                        // success, before the receipt is built.
                        BuyMoreBidsDialogFragment.this.sharedPreferences.setCardToken("");
                        BuyMoreBidsDialogFragment.this.sharedPreferences.setCardType("");
                        BuyMoreBidsDialogFragment.this.sharedPreferences.setCardNumber("");
                        BuyMoreBidsDialogFragment.this.sharedPreferences.commit();

                        final Order order = result.order;
                        final BidPackReceiptFragment receiptFragment = BidPackReceiptFragment
                                .newInstanceWithoutActions(order.getBidPackName(), order.getFinalPrice());

                        // The purchase is tracked even when the dialog is no longer attached.
                        purchaseTracker.track(result);

                        // The callback can arrive after the dialog was dismissed. Child fragments
                        // and bound views are only touched while it is still added.
                        if (BuyMoreBidsDialogFragment.this.isAdded()) {
                            FragmentTransaction transaction = getChildFragmentManager()
                                    .beginTransaction();
                            mainContainer.setVisibility(View.GONE);
                            receiptContainer.setVisibility(View.VISIBLE);
                            title.setText(
                                    getString(R.string.buy_bids_dialog_purchase_completed_message));
                            okButton.setVisibility(View.VISIBLE);
                            // The receipt replaces anything already in the receipt container,
                            // while the payment controls are hidden and the OK button is shown.
                            transaction.replace(R.id.receipt_container, receiptFragment).commit();
                        }
                    } else if (outcome.isFailure()) {
                        if (BuyMoreBidsDialogFragment.this.isAdded()) {
                            errorMessageHelper
                                    .showErrorMessage(
                                            BuyMoreBidsDialogFragment.this.getFragmentManager(),
                                            BuyMoreBidsDialogFragment.this.getView(), outcome.errorMessage);
                        }
                        // The event flush runs whether or not the fragment is still added, unlike
                        // the error display.
                        BuyMoreBidsDialogFragment.this.eventTracker.flush();
                    } else {
                        // Any outcome that is neither success nor failure is treated as a failed
                        // payment confirmation, using the result's reason.
                        BuyMoreBidsDialogFragment.this.onPaymentConfirmFailed(outcome.result);
                    }

                    // The user is refreshed after every outcome, with a task taken fresh from the
                    // provider each time.
                    userUpdaterTaskProvider.get().execute();
                }
            });

            // The flag is set before purchase is called, so a click that lands while the purchase
            // runs is rejected.
            purchaseInProgress = true;

            // progressDialog stays null until onCreateView has run.
            if (progressDialog != null) {
                progressDialog.show();
            }

            method.purchase(this.getOrder());
        } else {
            // A second payment click during a purchase only shows the purchase-in-progress
            // message.
            errorMessageHelper.showErrorResource(getFragmentManager(),
                    getView(), R.string.purchase_in_progress);
        }
    }

    private void onPaymentConfirmFailed(PurchaseResult result) {
        // When the fragment is detached, nothing happens here, including the event flush.
        if (BuyMoreBidsDialogFragment.this.isAdded()) {
            BuyMoreBidsDialogFragment.this.eventTracker.flush();
            BuyMoreBidsDialogFragment.this.showPaymentConfirmFailedDialogFragment(result.reason);
        }
    }

    private void showPaymentConfirmFailedDialogFragment(String reason) {
        // Shown through the child fragment manager, so the failure dialog belongs to this dialog
        // rather than to the activity.
        FragmentManager fm = getChildFragmentManager();
        PaymentConfirmFailedDialog dialog = PaymentConfirmFailedDialog.newInstance(reason);
        dialog.show(fm, "payment_confirm_failed");
    }

    private void dismissProgress() {
        // Skips the dismiss once the fragment is no longer added. onDestroy and the purchase
        // callback both rely on this check.
        if (this.progressDialog != null && isAdded()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
