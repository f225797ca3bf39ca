/*
 * Wires an ExtendedWarrantyFragment to its inflated layout. The constructor finds the spinner, the
 * price text, the terms text and the read-more button by id, stores them in the target's fields,
 * and sends button clicks to the target's readMore. unbind clears those fields and the click
 * listener, so the target no longer holds the views.
 */
package com.valderix.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class ExtendedWarrantyFragment_ViewBinding<T extends ExtendedWarrantyFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's button field so unbind can still detach the click listener after
   * the target's fields are nulled.
   */
  private View readMoreView;

  @UiThread
  public ExtendedWarrantyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.spinner = Utils.findRequiredViewAsType(source, R.id.checkout_extended_warranty_spinner, "field 'spinner'", Spinner.class);
    target.extendedWarrantyPrice = Utils.findRequiredViewAsType(source, R.id.checkout_extended_warranty_price, "field 'extendedWarrantyPrice'", TextView.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.extended_warranty_terms, "field 'termsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extended_warranty_read_more_button, "field 'readMoreButton' and method 'readMore'");
    target.readMoreButton = Utils.castView(view, R.id.extended_warranty_read_more_button, "field 'readMoreButton'", Button.class);
    readMoreView = view;
    // Debounced, so a quick double tap calls readMore once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.readMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spinner = null;
    target.extendedWarrantyPrice = null;
    target.termsTextView = null;
    target.readMoreButton = null;

    readMoreView.setOnClickListener(null);
    readMoreView = null;

    this.target = null;
  }
}
