/*
 * Connects a CreditCardViewHolder to its row view. The constructor looks up the required views by
 * id into the holder's fields and wires the delete button to the holder's click method, and unbind
 * reverses both steps. unbind may run only once per binding, and a second call throws.
 */
package com.valderix.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class CreditCardViewHolder_ViewBinding<T extends CreditCardViewHolder>
    implements Unbinder {
  protected T target;

  private View deleteButton;

  @UiThread
  public CreditCardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails here rather than later.
    target.vCreditCard = Utils.findRequiredViewAsType(source, R.id.credit_card, "field 'vCreditCard'", TextView.class);
    target.vCardIcon = Utils.findRequiredViewAsType(source, R.id.card_icon, "field 'vCardIcon'", ImageView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.delete, "method 'onCreditCardDeleteClick'");
    deleteButton = view;
    // The debouncing listener drops a rapid second tap, so a double tap triggers a single delete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCreditCardDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vCreditCard = null;
    target.vCardIcon = null;

    // Removing the listener stops a view that is still held elsewhere from calling into the holder
    // after unbinding.
    deleteButton.setOnClickListener(null);
    deleteButton = null;

    this.target = null;
  }
}
