/*
 * Takes payment for the order the host supplies and reports the outcome to a PurchaseListener. The
 * user taps a saved card from the session's list, picks PayPal, or fills in a card form by typing
 * or from a card.io scan, and the form becomes a card order task. Every route ends in
 * submitPurchase. It defers the purchase while the host's BusyState is not idle and allows one
 * purchase in flight at a time behind a modal progress dialog. On completion it clears the stored
 * pending order on success, tracks card-form payments, notifies the listener and refreshes the
 * user. The host sets orderProvider and the other public hooks and calls onCheckoutReady to replay
 * a deferred purchase.
 */
package com.valderix.ui.purchase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.andreabaccega.formedittextvalidator.CreditCardValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.preferences.AppPreferences;
import com.valderix.user.CardDetails;
import com.valderix.user.UserUpdaterTask;
import com.valderix.order.CreditCardOrderTask;
import com.valderix.order.CreditCardPurchaseTaskFactory;
import com.valderix.order.LegacyCardOrderTask;
import com.valderix.order.LegacyOrderParts;
import com.valderix.order.Order;
import com.valderix.order.PayPalPurchaseMethod;
import com.valderix.order.PciOrderParts;
import com.valderix.order.PurchaseMethod;
import com.valderix.order.PurchaseOrderTask;
import com.valderix.order.PurchaseResult;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.checkout.CheckoutCallbacks;
import com.valderix.ui.components.FixedListView;
import com.valderix.ui.components.FormEditText;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;
import com.valderix.validator.LengthValidator;
import com.valderix.validator.MonthValidator;
import com.valderix.validator.YearValidator;

import com.squareup.leakcanary.RefWatcher;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Serves as the CheckoutCallbacks target so the host can call onCheckoutReady, and as the
 * CardSelectionListener that the saved-card rows call through onCardSelected.
 */
public class PurchaseFragment extends Fragment implements CheckoutCallbacks,
        CreditCardViewHolder.CardSelectionListener {
    /**
     * The injected fields are filled by the app component in onCreate, so none of them can be used
     * before that.
     */
    @Inject
    CreditCardPurchaseTaskFactory creditCardPurchaseTaskFactory;
    @Inject
    EventTracker valdeRixEventTracker;
    @Inject
    ErrorMessageHelper errorMessageHelper;
    /**
     * Read on each PayPal tap rather than held as a single field value.
     */
    @Inject
    Provider<PayPalPurchaseMethod> payPalPurchaseMethodProvider;
    @Inject
    RefWatcher refWatcher;
    @Inject
    Session session;
    /**
     * One task is taken and executed after a purchase completes with a listener set, whatever the
     * outcome.
     */
    @Inject
    Provider<UserUpdaterTask> userUpdaterTaskProvider;

    /**
     * The view fields are bound in onCreateView and released by unbinder in onDestroyView, so they
     * are only usable between those two calls.
     */
    @BindView(R.id.full_name)
    FormEditText vFullName;

    @BindView(R.id.credit_card_number)
    FormEditText vCreditCardNumber;

    @BindView(R.id.expires_month)
    FormEditText vCreditCardExpiryMonth;

    @BindView(R.id.expires_year)
    FormEditText vCreditCardExpiryYear;

    @BindView(R.id.cvv)
    FormEditText vCreditCardCvv;

    @BindView(R.id.zip_code)
    FormEditText vZipCode;

    @BindView(R.id.cc_form)
    ViewGroup vCreditCardForm;

    @BindView(R.id.payment_options)
    ViewGroup vPaymentOptions;

    @BindView(R.id.payment_options_header)
    View vPaymentOptionsHeader;

    @BindView(R.id.credit_cards_list)
    FixedListView vCreditCardList;

    @BindView(R.id.cc_list_header)
    View vCreditCardListHeader;

    @BindView(R.id.add_credit_card)
    Button vAddCreditCard;

    @BindView(R.id.paypal)
    View vPaypal;

    /**
     * Created in onCreateView and made non-cancelable, so the user cannot dismiss it while a
     * purchase runs; it is shown in submitPurchase and dismissed on completion or in onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * validateFields walks this list in this order, so the first invalid field in this order gets
     * the keyboard.
     */
    @BindViews({R.id.full_name, R.id.credit_card_number, R.id.expires_month, R.id
            .expires_year, R.id.cvv, R.id.zip_code})
    List<FormEditText> formEditTexts;

    @BindView(R.id.cc_complete_purchase_button)
    Button vCompletePurchase;

    @Inject
    AppPreferences sharedPreferences;

    /**
     * The latest purchase requested while busyState was not idle; a newer request replaces it, and
     * onCheckoutReady resubmits it.
     */
    private PurchaseMethod pendingPurchase;

    /**
     * With no listener the completion callback returns right after hiding the dialog, so nothing
     * is tracked, the pending order is not cleared and the user is not refreshed.
     */
    public PurchaseListener listener;
    /**
     * If this is null or returns a null order, submitPurchase drops the purchase without any
     * message.
     */
    public OrderProvider orderProvider;
    /**
     * A null busyState counts as idle.
     */
    public BusyState busyState;
    /**
     * The default does nothing; a replacement must be set before onViewCreated, which is the only
     * place it is applied.
     */
    public ButtonStyler buttonStyler = new ButtonStyler() {
        @Override
        public void styleButton(Button button) {}
    };

    private Unbinder unbinder;
    /**
     * The completion code tracks a payment only when creditCardPurchase is true and payPalPurchase
     * is false, which only the card form sets up.
     */
    private boolean payPalPurchase;
    private boolean creditCardPurchase;

    /**
     * Set just before purchase(order) and cleared at the start of the callback; a submit in
     * between shows an error instead of starting a second purchase.
     */
    private boolean purchaseInFlight = false;

    public static PurchaseFragment newInstance() {
        return new PurchaseFragment();
    }

    /**
     * onCreateView reads this argument back to hide the payment options header.
     */
    public static PurchaseFragment newInstanceHidingPaymentHeaders() {
        PurchaseFragment purchaseFragment = new PurchaseFragment();
        Bundle args = new Bundle();
        args.putBoolean("hide_payment_options_headers", true);
        purchaseFragment.setArguments(args);
        return purchaseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assumes the host is a ValdeRixFragmentActivity. Injection must finish before
        // onCreateView reads sharedPreferences.
        super.onCreate(savedInstanceState);
        ((ValderixApplication) ((ValdeRixFragmentActivity) getActivity()).getApplication())
                .appComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_purchase, container, false);
        // Binding must come first, because the validators and listeners below are attached to the
        // bound fields.
        unbinder = ButterKnife.bind(this, root);

        vCreditCardCvv.addValidator(new LengthValidator("Invalid length", 3, 4));
        vZipCode.addValidator(new LengthValidator("Invalid length", 5, 5));
        // The library's card number check, on the digits alone: the number is grouped as it is typed.
        vCreditCardNumber.addValidator(new Validator(getString(R.string.error_creditcard_number_not_valid)) {
            @Override
            public boolean isValid(EditText et) {
                String digits = et.getText().toString().replace(" ", "");
                return digits.matches("[0-9]+") && CreditCardValidator.validateCardNumber(digits);
            }
        });
        // The last two digits of the current year, matching the two-digit year field and the
        // scanned year, which onActivityResult also takes mod 100.
        int currentShortYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
        YearValidator yearValidator = new YearValidator("Invalid year", currentShortYear);
        vCreditCardExpiryYear.addValidator(yearValidator);
        vCreditCardExpiryMonth
                .addValidator(new MonthValidator("Invalid month", vCreditCardExpiryYear, yearValidator));

        // Each watcher moves focus to the field's next-down view once the field passes its
        // validators and its own completeness test; the CVV watcher also reads the number field to
        // choose the expected length.
        vCreditCardNumber.addTextChangedListener(new CardNumberWatcher(vCreditCardNumber, root));
        vCreditCardExpiryMonth
                .addTextChangedListener(new ExpiryMonthWatcher(vCreditCardExpiryMonth, root));
        vCreditCardExpiryYear
                .addTextChangedListener(new ExpiryYearWatcher(vCreditCardExpiryYear, root));
        vCreditCardCvv.addTextChangedListener(new CvvWatcher(vCreditCardCvv, root,
                vCreditCardNumber));

        // Arguments are null when the fragment comes from newInstance.
        Bundle arguments = getArguments();
        if (arguments != null
                && arguments.getBoolean("hide_payment_options_headers", false)) {
            vPaymentOptionsHeader.setVisibility(View.GONE);
        }

        // sharedPreferences is set by the injection in onCreate, which runs before this.
        if (!sharedPreferences.isPayPalEnabled()) {
            vPaypal.setVisibility(View.GONE);
        }

        // The dialog is built against the current activity each time the view is created.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.purchase_progress));
        progressDialog.setCancelable(false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Rows call back into this fragment through onCardSelected; the header and the list are
        // hidden when the session user has no saved cards.
        vCreditCardList.setAdapter(new CreditCardAdapter(getActivity().getApplicationContext(),
                session.user.creditCards, this));
        boolean haveCreditCards = session.user.creditCards.size() > 0;
        vCreditCardListHeader.setVisibility(haveCreditCards ? View.VISIBLE : View.GONE);
        vCreditCardList.setVisibility(haveCreditCards ? View.VISIBLE : View.GONE);
        buttonStyler.styleButton(vAddCreditCard);
    }

    @Override
    public synchronized void onCardSelected(com.valderix.user.CreditCard card) {
        creditCardPurchase = false;
        payPalPurchase = false;
        submitPurchase(creditCardPurchaseTaskFactory.createForSavedCard(card));
    }

    @OnClick(R.id.paypal)
    public void onPayPalClick() {
        // creditCardPurchase is left as it was, but payPalPurchase being true is enough to keep
        // the completion code from tracking this purchase.
        PayPalPurchaseMethod payPalPurchaseMethod = payPalPurchaseMethodProvider.get();
        payPalPurchase = true;
        submitPurchase(payPalPurchaseMethod);
    }

    @OnClick(R.id.cc_scan_button)
    public void onCreditCardScanClick() {
        // The scan must return expiry, CVV and postal code, which onActivityResult copies into the
        // form.
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra(io.card.payment.CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, true);

        // When nested, the parent starts the scan, so the result reaches the parent's
        // onActivityResult, which has to pass it on here for the form to fill.
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(scanIntent, 555);
        } else {
            startActivityForResult(scanIntent, 555);
        }
    }

    @OnClick(R.id.add_credit_card)
    public void onAddCreditCardClick() {
        // Swaps the payment options for the card form; cancelling swaps them back without clearing
        // what was typed, since the views are only hidden.
        vPaymentOptions.setVisibility(View.GONE);
        vCreditCardForm.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(vFullName);
    }

    @OnClick(R.id.cc_cancel_button)
    public void onCreditCardCancelClick(View view) {
        KeyboardUtils.hideKeyboard(getActivity());
        vPaymentOptions.setVisibility(View.VISIBLE);
        vCreditCardForm.setVisibility(View.GONE);
    }

    @OnClick(R.id.cc_complete_purchase_button)
    public void onCreditCardPurchaseClick(View view) {
        // With errors on, validateFields marks every bad field and puts the keyboard on the first
        // one before the error summary is shown.
        if (!validateFields(true)) {
            errorMessageHelper.showFormErrors(getFragmentManager(), getView());
        } else {
            KeyboardUtils.hideKeyboard(getActivity());
            // Values are taken as displayed, so the number still carries its grouping spaces and
            // the month is as typed.
            CardDetails details = new CardDetails(vFullName.getText().toString(),
                    vCreditCardNumber.getText().toString(),
                    vCreditCardExpiryMonth.getText().toString(),
                    vCreditCardExpiryYear.getText().toString(),
                    vCreditCardCvv.getText().toString(),
                    vZipCode.getText().toString());

            // These flags make the completion code track this purchase as a card payment.
            creditCardPurchase = true;
            payPalPurchase = false;
            PurchaseOrderTask orderTask;
            // Users in group B of the PCI compliance test go through the PCI order flow.
            if (creditCardPurchaseTaskFactory.session.experiments.isVariant("android_pci_compliance3", "B")) {
                // Both branches fetch their api, session and tracker objects from providers at tap
                // time; only the PCI task also gets the factory's pciKey.
                PciOrderParts pciParts = creditCardPurchaseTaskFactory.pciParts;
                String pciKey = creditCardPurchaseTaskFactory.pciKey;
                orderTask = new CreditCardOrderTask(pciParts.apiProvider.get(),
                        pciParts.sessionProvider.get(), pciParts.eventTrackerProvider.get(),
                        details, pciKey);
            } else {
                LegacyOrderParts legacyParts = creditCardPurchaseTaskFactory.legacyParts;
                orderTask = new LegacyCardOrderTask(legacyParts.apiProvider.get(),
                        legacyParts.sessionProvider.get(), legacyParts.eventTrackerProvider.get(),
                        details);
            }
            submitPurchase(orderTask);
        }
    }

    /**
     * Every validator runs even after a failure, so each bad field shows its own error when
     * withError is true. If the month and zip fields are both invalid, the result is false and the
     * month field, being earlier in the list, gets focus.
     */
    private boolean validateFields(boolean withError) {
        FormEditText firstInvalid = null;
        boolean allValid = true;
        for (FormEditText editText : formEditTexts) {
            boolean valid = editText.getEditTextValidator().testValidity(withError);
            allValid = allValid && editText.getEditTextValidator().testValidity(withError);
            if (!valid && firstInvalid == null) {
                firstInvalid = editText;
            }
        }
        if (withError && firstInvalid != null) {
            KeyboardUtils.showKeyboard(firstInvalid);
        }
        return allValid;
    }

    /**
     * Only the colors change, and the button stays clickable; onCreditCardPurchaseClick checks the
     * fields again before buying.
     */
    @OnTextChanged({
            R.id.full_name,
            R.id.expires_month,
            R.id.cvv,
            R.id.zip_code,
            R.id.credit_card_number
    })
    public void onTextChanged() {
        if (validateFields(false)) {
            vCompletePurchase.setBackgroundColor(
                    getResources().getColor(R.color.button_highlight_background));
            vCompletePurchase.setTextColor(
                    getResources().getColor(R.color.button_b1_foreground));
        } else {
            vCompletePurchase
                    .setBackgroundColor(getResources().getColor(R.color.light_disabled_button));
            vCompletePurchase.setTextColor(
                    getResources().getColor(R.color.light_disabled_button_text));
        }
    }

    @OnFocusChange({
            R.id.full_name,
            R.id.cvv,
            R.id.expires_month,
            R.id.expires_year,
            R.id.credit_card_number,
            R.id.zip_code
    })
    public void onFocusChanged(View view, boolean hasFocus) {
        // A field is checked when the user leaves it; a field gaining focus is left alone.
        if (!hasFocus && view instanceof FormEditText) {
            ((FormEditText) view).validateOrFocus();
        }
    }

    @OnTextChanged(R.id.credit_card_number)
    public void creditCardIconOnTextChanged() {
        // No brand icon is shown until the number passes its validators; after that, an
        // unrecognised CardType also clears the icon.
        if (!vCreditCardNumber.getEditTextValidator().testValidity(false)) {
            vCreditCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }

        String cardNumber = vCreditCardNumber.getText().toString().replace(" ", "");
        int drawableToShow;

        switch (CardType.fromNumber(cardNumber)) {
            case VISA:
                drawableToShow = R.drawable.ic_visa;
                break;
            case MASTERCARD:
                drawableToShow = R.drawable.ic_master_card;
                break;
            case AMERICAN_EXPRESS:
                drawableToShow = R.drawable.ic_american_express;
                break;
            case DISCOVER:
                drawableToShow = R.drawable.ic_discover;
                break;
            case DINERS_CLUB:
                drawableToShow = R.drawable.ic_dinersclub;
                break;
            case JCB:
                drawableToShow = R.drawable.ic_jcb;
                break;
            default:
                vCreditCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return;
        }

        vCreditCardNumber
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableToShow, 0);
    }

    /**
     * Typing "12345" gives length 5, so a space goes before the last digit, making "1234 5". The
     * insert triggers this callback again at length 6, which does nothing. At length 20 the text
     * already splits into four groups, so later digits stay in the last group. Only the last
     * character is checked, so when a backspace leaves a trailing space, as "1234 5" becomes "1234
     * ", the space is deleted as well.
     */
    @OnTextChanged(value = R.id.credit_card_number,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onCreditCardNumberTextChanged(Editable s) {
        // Make the credit card number human readable.
        if (s.length() != 0) {
            char lastCharacter = s.charAt(s.length() - 1);
            if (s.length() % 5 == 0 && Character.isDigit(lastCharacter)) {
                // Add a space character after each 4 digits
                String[] split = TextUtils.split(s.toString(), " ");
                if (split.length <= 3) {
                    s.insert(s.length() - 1, " ");
                }
            }
            // Don't allow the user to enter non-digits.
            if (!Character.isDigit(lastCharacter)) {
                s.delete(s.length() - 1, s.length());
            }
        }
    }

    /**
     * The Done key on the zip field goes through the same click path, including validation;
     * returning true consumes the action.
     */
    @OnEditorAction(R.id.zip_code)
    public boolean onZipCodeEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            vCompletePurchase.performClick();
            return true;
        }
        return false;
    }

    /**
     * The busy check comes first, so a purchase is deferred even if another is in flight. The
     * pending slot is cleared before the order checks, so a purchase with no order is lost.
     */
    private void submitPurchase(PurchaseMethod purchaseMethod) {
        if (busyState != null && !busyState.isIdle()) {
            pendingPurchase = purchaseMethod;
            return;
        }
        pendingPurchase = null;
        if (orderProvider == null) {
            return;
        }
        Order order = orderProvider.getOrder();
        if (order == null) {
            return;
        }
        if (purchaseInFlight) {
            errorMessageHelper
                    .showErrorResource(getFragmentManager(), getView(), R.string.purchase_in_progress);
        } else {
            // A new callback is set on every submit, before the purchase starts.
            purchaseMethod.setCallback(new PurchaseMethod.PurchaseCallback() {
                @Override
                public void onPurchaseComplete(PurchaseMethod.PurchaseOutcome purchaseOutcome) {
                    purchaseInFlight = false;
                    dismissProgressDialog();
                    if (listener == null) {
                        return;
                    }

                    // The experiment is read again at completion time rather than kept from when
                    // the task was built.
                    final boolean hasPciCompliance =
                            session.experiments.isVariant("android_pci_compliance3", "B");

                    String paymentProcessorId = null;
                    // The result can be null, in which case the processor id stays null and the
                    // unknown-result event text begins with "null".
                    if (purchaseOutcome.result != null) {
                        paymentProcessorId = purchaseOutcome.result.paymentProcessorId;
                    }
                    if (purchaseOutcome.isSuccess()) {
                        // All three pending-order values are blanked before the pending order is
                        // cleared.
                        sharedPreferences.setPendingOrderId("");
                        sharedPreferences.setPendingOrderType("");
                        sharedPreferences.setPendingOrderSource("");
                        sharedPreferences.clearPendingOrder();
                        if (!payPalPurchase && creditCardPurchase) {
                            valdeRixEventTracker.trackPayment(hasPciCompliance, true, null, paymentProcessorId);
                        }
                        listener.onSuccess(purchaseOutcome.result);
                    } else if (purchaseOutcome.isFailure()) {
                        if (!payPalPurchase && creditCardPurchase) {
                            valdeRixEventTracker.trackPayment(hasPciCompliance, false, purchaseOutcome.errorMessage, paymentProcessorId);
                        }
                        listener.onFailure(purchaseOutcome.errorMessage);
                    } else {
                        if (!payPalPurchase && creditCardPurchase) {
                            final String eventName =
                                    hasPciCompliance ? "PaymentWithPci3" : "PaymentWithoutPci3";
                            valdeRixEventTracker.analytics
                                    .track(new TrackingEvent(eventName, paymentProcessorId + " unknownError"));
                        }
                        listener.onUnknownResult(purchaseOutcome.result);
                    }
                    // The user is refreshed after success, failure and unknown results alike.
                    userUpdaterTaskProvider.get().execute();
                }
            });
            // The flag and the dialog are set before purchase(order), so a callback that arrives
            // at once still clears the flag and hides the dialog.
            purchaseInFlight = true;
            if (progressDialog != null) {
                progressDialog.show();
            }
            purchaseMethod.purchase(order);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code must match the one used in onCreditCardScanClick. Each setText below
        // fires the text listeners, so validation, coloring and focus moves run as if the user had
        // typed.
        if (requestCode == 555 &&
                data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            vCreditCardNumber.setText(scanResult.cardNumber);
            if (scanResult.isExpiryValid()) {
                // The month is not zero-padded, so 3 becomes "3", which ExpiryMonthWatcher treats
                // as complete because it is above 1.
                vCreditCardExpiryMonth.setText(Integer.toString(scanResult.expiryMonth));
                vCreditCardExpiryYear.setText(Integer.toString(scanResult.expiryYear % 100));
            }
            if (scanResult.cvv != null) {
                vCreditCardCvv.setText(scanResult.cvv);
            }
            if (scanResult.postalCode != null) {
                vZipCode.setText(scanResult.postalCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the fragment, then the fragment is handed
        // to LeakCanary's RefWatcher to check that it gets collected.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        refWatcher.watch(this);
    }

    private void dismissProgressDialog() {
        // isDestroyed exists only from API 17, hence the version check; with the activity
        // destroyed, finishing or gone, the dialog is left for onDestroy to dismiss.
        if (Build.VERSION.SDK_INT >= 17 && getActivity() != null
                && getActivity().isDestroyed()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCheckoutReady() {
        // submitPurchase checks busyState again, so if the host is still busy the purchase is
        // simply stored again.
        if (pendingPurchase != null) {
            submitPurchase(pendingPurchase);
        }
    }

    /**
     * Supplies the order at submit time; a null order aborts the purchase.
     */
    public interface OrderProvider {
        Order getOrder();
    }

    /**
     * Asked before each submit; false defers the purchase until onCheckoutReady.
     */
    public interface BusyState {
        boolean isIdle();
    }

    public interface ButtonStyler {
        void styleButton(Button button);
    }

    /**
     * Exactly one of the three methods is called per completed purchase; the result passed to
     * onSuccess or onUnknownResult can be null, as the completion code allows.
     */
    public interface PurchaseListener {
        void onSuccess(PurchaseResult paymentResult);
        void onFailure(String message);
        void onUnknownResult(PurchaseResult paymentResult);
    }

    /**
     * afterTextChanged moves focus only when the field passes its validators and the subclass's
     * isValid; with no next-down id, or no such view, focus stays put. The next view is cast to
     * FormEditText.
     */
    private static abstract class FieldWatcher implements TextWatcher {

        private FormEditText field;
        private View rootView;

        public FieldWatcher(FormEditText field, View rootView) {
            this.field = field;
            this.rootView = rootView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (field.getEditTextValidator().testValidity(false)) {
                if (isValid(field)) {
                    int nextDownId = field.getNextFocusDownId();
                    if (nextDownId != View.NO_ID) {
                        FormEditText nextEditText = (FormEditText) rootView
                                .findViewById(nextDownId);
                        if (nextEditText != null) {
                            nextEditText.requestFocus();
                        }
                    }
                }
            }
        }

        protected abstract boolean isValid(FormEditText field);
    }

    /**
     * Counts the year as complete once it has two or more characters.
     */
    private static class ExpiryYearWatcher extends FieldWatcher {

        private final int minLength = 2;

        public ExpiryYearWatcher(FormEditText field, View rootView) {
            super(field, rootView);
        }

        @Override
        protected boolean isValid(FormEditText field) {
            return field.getText().toString().length() >= minLength;
        }
    }

    private static class ExpiryMonthWatcher extends FieldWatcher {

        public ExpiryMonthWatcher(FormEditText creditCardExpiryMonth, View rootView) {
            super(creditCardExpiryMonth, rootView);
        }

        @Override
        protected boolean isValid(FormEditText field) {
            String text = field.getText().toString();
            try {
                int firstDigit = Integer.valueOf(text);
                return firstDigit > 1 || text.length() > 1;
            } catch (NumberFormatException e) {
                // Field contains invalid text.
            }
            return false;
        }
    }

    /**
     * Expects exactly 4 digits for CardType.AMERICAN_EXPRESS and 3 for other known types; with an
     * unknown card type the CVV never moves focus on.
     */
    private static class CvvWatcher extends FieldWatcher {

        private final FormEditText cardNumberField;

        public CvvWatcher(FormEditText cvvField, View rootView,
                FormEditText cardNumberEditText) {
            super(cvvField, rootView);
            this.cardNumberField = cardNumberEditText;
        }

        @Override
        protected boolean isValid(FormEditText field) {
            String cardNumber = cardNumberField.getText().toString()
                    .replace(" ", "");
            CardType cardType = CardType.fromNumber(cardNumber);
            if (cardType == CardType.UNKNOWN) {
                return false;
            }

            if (cardType == CardType.AMERICAN_EXPRESS) {
                if (field.getText().toString().length() == 4) {
                    return true;
                }
            } else {
                if (field.getText().toString().length() == 3) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Since FieldWatcher first runs the number's validators, focus moves only when the number
     * passes them and CardType recognises it.
     */
    private static class CardNumberWatcher extends FieldWatcher {

        public CardNumberWatcher(FormEditText field, View rootView) {
            super(field, rootView);
        }

        @Override
        protected boolean isValid(FormEditText field) {
            String cardNumber = field.getText().toString().replace(" ", "");
            return CardType.UNKNOWN != CardType.fromNumber(cardNumber);
        }
    }
}
