/*
 * Binds BuyMoreBidsDialogFragment's views by id and routes its five click handlers through
 * ButterKnife's DebouncingOnClickListener. The constructor runs from ButterKnife.bind in
 * onCreateView and unbind runs from onDestroyView. Each lookup is required, so a view missing from
 * the layout, or one of the wrong type, throws with the description string. The five clickable
 * views are kept so that unbind can remove their listeners.
 */
package com.valderix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.view.BidPackView;

public class BuyMoreBidsDialogFragment_ViewBinding<T extends BuyMoreBidsDialogFragment>
  implements Unbinder
{
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;
  private View viewCreditCard;
  private View viewPaypal;
  private View viewCancel;
  private View viewMoreOptions;
  private View viewOk;
  
  @UiThread
  public BuyMoreBidsDialogFragment_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.bidView = Utils.findRequiredViewAsType(source, R.id.bidView, "field 'bidView'", BidPackView.class);
    target.receiptContainer = Utils.findRequiredViewAsType(source, R.id.receipt_container, "field 'receiptContainer'", FrameLayout.class);
    target.mainContainer = Utils.findRequiredView(source, R.id.main_purchase_container, "field 'mainContainer'");
    // The description names both the field and the handler, so a missing view reports everything
    // that depended on it.
    View view = Utils.findRequiredView(source, R.id.credit_card_button, "field 'creditCardButton' and method 'onClickCreditCard'");
    target.creditCardButton = Utils.castView(view, R.id.credit_card_button, "field 'creditCardButton'", Button.class);
    this.viewCreditCard = view;
    // The debouncing listener drops repeat clicks until the main thread has handled the first one.
    // This narrows double taps but is separate from the fragment's purchaseInProgress guard.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public final void doClick(View v)
      {
        target.onClickCreditCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.paypal_button, "field 'paypalButton' and method 'onClickPaypal'");
    target.paypalButton = Utils.castView(view, R.id.paypal_button, "field 'paypalButton'", Button.class);
    this.viewPaypal = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public final void doClick(View v)
      {
        target.onClickPaypal();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'okButton' and method 'onClickOk'");
    target.okButton = Utils.castView(view, R.id.ok_button, "field 'okButton'", Button.class);
    this.viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public final void doClick(View v)
      {
        target.onClickOk();
      }
    });
    // The cancel and more-options views have no field on the fragment, only a click listener.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    this.viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public final void doClick(View v)
      {
        target.onCancelClick();
      }
    });
    // The source parameter is reused here. After this line it no longer refers to the root view,
    // so no later lookup may use it.
    source = Utils.findRequiredView(source, R.id.more_options_button, "method 'onMoreOptionsClick'");
    this.viewMoreOptions = source;
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      public final void doClick(View v)
      {
        target.onMoreOptionsClick();
      }
    });
  }
  
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.bidView = null;
    target.receiptContainer = null;
    target.mainContainer = null;
    target.creditCardButton = null;
    target.paypalButton = null;
    target.title = null;
    target.okButton = null;
    viewCreditCard.setOnClickListener(null);
    this.viewCreditCard = null;
    viewPaypal.setOnClickListener(null);
    this.viewPaypal = null;
    viewOk.setOnClickListener(null);
    this.viewOk = null;
    viewCancel.setOnClickListener(null);
    this.viewCancel = null;
    viewMoreOptions.setOnClickListener(null);
    this.viewMoreOptions = null;
    // target is nulled last, and this is the marker the check at the top of unbind reads.
    this.target = null;
  }
}
