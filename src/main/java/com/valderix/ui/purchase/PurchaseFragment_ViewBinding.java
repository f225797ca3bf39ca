/*
 * Connects a PurchaseFragment to the views of its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also attaches focus, text,
 * editor-action and click listeners that forward events to the fragment's handler methods. Every
 * view that gets a listener is also kept in a private field here, along with its TextWatcher where
 * there is one, so unbind() can detach exactly those listeners later. Between construction and
 * unbind() the fragment's view fields are non-null, and unbind() works only once.
 */
package com.valderix.ui.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.FixedListView;
import com.valderix.ui.components.FormEditText;

public class PurchaseFragment_ViewBinding<T extends PurchaseFragment> implements Unbinder {
  /**
   * Fragment that receives the views and events; set to null at the end of unbind(), which is how
   * a second unbind() call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove this view's listeners without looking it up again.
   */
  private View fullNameView;

  /**
   * Held so unbind() can pass the same instance to removeTextChangedListener; a new watcher object
   * would not match and the old one would stay attached.
   */
  private TextWatcher fullNameWatcher;

  private View creditCardNumberView;

  private TextWatcher creditCardNumberWatcher;

  private View expiresMonthView;

  private TextWatcher expiresMonthWatcher;

  /**
   * The expiry-year field has no watcher field because only a focus listener is attached to it.
   */
  private View expiresYearView;

  private View cvvView;

  private TextWatcher cvvWatcher;

  private View zipCodeView;

  private TextWatcher zipCodeWatcher;

  private View completePurchaseView;

  private View paypalView;

  private View addCreditCardView;

  /**
   * The scan and cancel buttons have no field on the fragment, so these two references exist only
   * to clear their click listeners in unbind().
   */
  private View creditCardScanView;

  private View creditCardCancelView;

  /**
   * Each required lookup throws if its id is missing from source, and each cast throws if the view
   * has a different type. The description string names the field and handlers in that error. A
   * layout change that drops an id therefore fails here, at bind time, rather than later in a
   * handler.
   */
  @UiThread
  public PurchaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Views with no listeners are only stored on the fragment, so unbind() just nulls those
    // fields.
    target.vPaymentOptionsHeader = Utils.findRequiredView(source, R.id.payment_options_header, "field 'vPaymentOptionsHeader'");
    target.vPaymentOptions = Utils.findRequiredViewAsType(source, R.id.payment_options, "field 'vPaymentOptions'", ViewGroup.class);
    target.vCreditCardList = Utils.findRequiredViewAsType(source, R.id.credit_cards_list, "field 'vCreditCardList'", FixedListView.class);
    target.vCreditCardForm = Utils.findRequiredViewAsType(source, R.id.cc_form, "field 'vCreditCardForm'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.full_name, "field 'vFullName', method 'onFocusChanged', and method 'onTextChanged'");
    target.vFullName = Utils.castView(view, R.id.full_name, "field 'vFullName'", FormEditText.class);
    fullNameView = view;
    // All six form fields send focus changes to the same onFocusChanged, which gets the view as
    // its first argument so it can tell the fields apart.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    // Only onTextChanged forwards; the before and after callbacks are empty, so the fragment hears
    // about every edit to the name, including programmatic setText calls.
    fullNameWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public final void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(fullNameWatcher);
    view = Utils.findRequiredView(source, R.id.credit_card_number, "field 'vCreditCardNumber', method 'onFocusChanged', method 'onTextChanged', method 'creditCardIconOnTextChanged', and method 'onCreditCardNumberTextChanged'");
    target.vCreditCardNumber = Utils.castView(view, R.id.credit_card_number, "field 'vCreditCardNumber'", FormEditText.class);
    creditCardNumberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    // For one edit, Android calls onTextChanged before afterTextChanged. So the order is
    // onTextChanged, then creditCardIconOnTextChanged, then onCreditCardNumberTextChanged with the
    // mutable Editable. Any change that handler makes to the Editable fires this watcher again.
    creditCardNumberWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
        target.creditCardIconOnTextChanged();
      }

      @Override
      public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public final void afterTextChanged(Editable p0) {
        target.onCreditCardNumberTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(creditCardNumberWatcher);
    view = Utils.findRequiredView(source, R.id.expires_month, "field 'vCreditCardExpiryMonth', method 'onFocusChanged', and method 'onTextChanged'");
    target.vCreditCardExpiryMonth = Utils.castView(view, R.id.expires_month, "field 'vCreditCardExpiryMonth'", FormEditText.class);
    expiresMonthView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    expiresMonthWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public final void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(expiresMonthWatcher);
    // The year field only reports focus changes; typing a year does not call onTextChanged, unlike
    // the other five form fields.
    view = Utils.findRequiredView(source, R.id.expires_year, "field 'vCreditCardExpiryYear' and method 'onFocusChanged'");
    target.vCreditCardExpiryYear = Utils.castView(view, R.id.expires_year, "field 'vCreditCardExpiryYear'", FormEditText.class);
    expiresYearView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvv, "field 'vCreditCardCvv', method 'onFocusChanged', and method 'onTextChanged'");
    target.vCreditCardCvv = Utils.castView(view, R.id.cvv, "field 'vCreditCardCvv'", FormEditText.class);
    cvvView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    cvvWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public final void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(cvvWatcher);
    // The zip field is the only one with an editor action listener, in addition to the focus and
    // text listeners the others share.
    view = Utils.findRequiredView(source, R.id.zip_code, "field 'vZipCode', method 'onZipCodeEditorAction', method 'onFocusChanged', and method 'onTextChanged'");
    target.vZipCode = Utils.castView(view, R.id.zip_code, "field 'vZipCode'", FormEditText.class);
    zipCodeView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public final boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is passed on; the boolean returned tells the TextView whether the
        // action was consumed. If it returns false, the default handling for that IME action still
        // runs.
        return target.onZipCodeEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    zipCodeWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public final void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(zipCodeWatcher);
    view = Utils.findRequiredView(source, R.id.cc_complete_purchase_button, "field 'vCompletePurchase' and method 'onCreditCardPurchaseClick'");
    target.vCompletePurchase = Utils.castView(view, R.id.cc_complete_purchase_button, "field 'vCompletePurchase'", Button.class);
    completePurchaseView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap does not start two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // Unlike the PayPal and add-card handlers, this one receives the clicked view.
        target.onCreditCardPurchaseClick(p0);
      }
    });
    target.vCreditCardListHeader = Utils.findRequiredView(source, R.id.cc_list_header, "field 'vCreditCardListHeader'");
    view = Utils.findRequiredView(source, R.id.paypal, "field 'vPaypal' and method 'onPayPalClick'");
    // Stored without a cast, so the PayPal entry can be any View type in the layout.
    target.vPaypal = view;
    paypalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onPayPalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_credit_card, "field 'vAddCreditCard' and method 'onAddCreditCardClick'");
    target.vAddCreditCard = Utils.castView(view, R.id.add_credit_card, "field 'vAddCreditCard'", Button.class);
    addCreditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onAddCreditCardClick();
      }
    });
    // The scan and cancel buttons are wired to handlers but not exposed as fragment fields.
    view = Utils.findRequiredView(source, R.id.cc_scan_button, "method 'onCreditCardScanClick'");
    creditCardScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onCreditCardScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cc_cancel_button, "method 'onCreditCardCancelClick'");
    creditCardCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onCreditCardCancelClick(p0);
      }
    });
    // The same six form views are looked up again by id, so each list entry is the same object as
    // its individual field. The order is full name, card number, month, year, cvv, zip, which lets
    // code that walks formEditTexts act on every form field.
    target.formEditTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.full_name, "field 'formEditTexts'", FormEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.credit_card_number, "field 'formEditTexts'", FormEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.expires_month, "field 'formEditTexts'", FormEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.expires_year, "field 'formEditTexts'", FormEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.cvv, "field 'formEditTexts'", FormEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.zip_code, "field 'formEditTexts'", FormEditText.class));
  }

  /**
   * Clears the fragment's view fields first, then detaches every listener the constructor
   * attached, and clears target last. Because target becomes null only at the end, a second call
   * fails the check below instead of dereferencing already-nulled view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the fields the constructor assigned are cleared here; the fragment's other state is
    // left alone.
    target.vPaymentOptionsHeader = null;
    target.vPaymentOptions = null;
    target.vCreditCardList = null;
    target.vCreditCardForm = null;
    target.vFullName = null;
    target.vCreditCardNumber = null;
    target.vCreditCardExpiryMonth = null;
    target.vCreditCardExpiryYear = null;
    target.vCreditCardCvv = null;
    target.vZipCode = null;
    target.vCompletePurchase = null;
    target.vCreditCardListHeader = null;
    target.vPaypal = null;
    target.vAddCreditCard = null;
    target.formEditTexts = null;

    // Each view with a watcher has both its focus listener and that exact watcher removed before
    // its references are dropped.
    fullNameView.setOnFocusChangeListener(null);
    ((TextView) fullNameView).removeTextChangedListener(fullNameWatcher);
    fullNameWatcher = null;
    fullNameView = null;

    creditCardNumberView.setOnFocusChangeListener(null);
    ((TextView) creditCardNumberView).removeTextChangedListener(creditCardNumberWatcher);
    creditCardNumberWatcher = null;
    creditCardNumberView = null;

    expiresMonthView.setOnFocusChangeListener(null);
    ((TextView) expiresMonthView).removeTextChangedListener(expiresMonthWatcher);
    expiresMonthWatcher = null;
    expiresMonthView = null;

    // The year field had only a focus listener, so there is no watcher to remove.
    expiresYearView.setOnFocusChangeListener(null);
    expiresYearView = null;

    cvvView.setOnFocusChangeListener(null);
    ((TextView) cvvView).removeTextChangedListener(cvvWatcher);
    cvvWatcher = null;
    cvvView = null;

    ((TextView) zipCodeView).setOnEditorActionListener(null);
    zipCodeView.setOnFocusChangeListener(null);
    ((TextView) zipCodeView).removeTextChangedListener(zipCodeWatcher);
    zipCodeWatcher = null;
    zipCodeView = null;

    // Clicking the cleared buttons after this point does nothing.
    completePurchaseView.setOnClickListener(null);
    completePurchaseView = null;

    paypalView.setOnClickListener(null);
    paypalView = null;

    addCreditCardView.setOnClickListener(null);
    addCreditCardView = null;

    creditCardScanView.setOnClickListener(null);
    creditCardScanView = null;

    creditCardCancelView.setOnClickListener(null);
    creditCardCancelView = null;

    // Set last so the null check at the top rejects any later call.
    this.target = null;
  }
}
