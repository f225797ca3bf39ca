/*
 * Binds the credit card button to the holder's vCreditCard field and sends its taps to
 * onCreditCardClick. unbind clears the field, the listener and the target, and fails if called
 * twice.
 */
package com.valderix.ui.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class CreditCardViewHolder_ViewBinding<T extends CreditCardViewHolder> implements Unbinder {
  protected T target;

  private View creditCardView;

  @UiThread
  public CreditCardViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the quoted text is used only in the
    // error for a missing or mistyped view.
    view = Utils.findRequiredView(source, R.id.credit_card, "field 'vCreditCard' and method 'onCreditCardClick'");
    target.vCreditCard = Utils.castView(view, R.id.credit_card, "field 'vCreditCard'", Button.class);
    creditCardView = view;
    // Debouncing makes a double tap select the card only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCreditCardClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vCreditCard = null;

    creditCardView.setOnClickListener(null);
    creditCardView = null;

    this.target = null;
  }
}
