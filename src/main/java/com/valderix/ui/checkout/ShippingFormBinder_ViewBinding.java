/*
 * Connects a ShippingFormBinder to its layout. The constructor finds each text field by id, casts
 * it to FormEditText, stores it on the target and adds a focus listener that forwards to
 * onFocusChanged. The city field also gets an editor-action listener that forwards to
 * onEditorAction, and formEditTexts is filled with the same six views. unbind reverses all of this
 * by clearing the target's fields and removing each listener it added, and it may be called only
 * once.
 */
package com.valderix.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;

public class ShippingFormBinder_ViewBinding<T extends ShippingFormBinder> implements Unbinder {
  protected T target;

  /**
   * Each view that carries a listener is kept here as well as on the target, so unbind can remove
   * the listeners after the target's fields are nulled.
   */
  private View cityView;
  private View streetView;
  private View lastNameView;
  private View firstNameView;
  private View zipCodeView;
  private View phoneView;

  @UiThread
  public ShippingFormBinder_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each lookup; findRequiredView throws with the quoted description if an id is
    // missing, and castView throws if the view has the wrong type.
    View view;
    view = Utils.findRequiredView(source, R.id.shipping_first_name, "field 'firstName' and method 'onFocusChanged'");
    target.firstName = Utils.castView(view, R.id.shipping_first_name, "field 'firstName'", FormEditText.class);
    firstNameView = view;
    // Forwards both focus gain and focus loss; onFocusChanged itself ignores gains.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipping_last_name, "field 'lastName' and method 'onFocusChanged'");
    target.lastName = Utils.castView(view, R.id.shipping_last_name, "field 'lastName'", FormEditText.class);
    lastNameView = view;
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipping_street, "field 'street' and method 'onFocusChanged'");
    target.street = Utils.castView(view, R.id.shipping_street, "field 'street'", FormEditText.class);
    streetView = view;
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipping_city, "field 'city', method 'onEditorAction', and method 'onFocusChanged'");
    target.city = Utils.castView(view, R.id.shipping_city, "field 'city'", FormEditText.class);
    cityView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(v, actionId, event);
      }
    });
    // City also gets the focus listener, so it carries two listeners that unbind must both clear.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    // The spinner gets no listener here; its selection listener is set in ShippingFormBinder's own
    // constructor.
    target.state = Utils.findRequiredViewAsType(source, R.id.shipping_state, "field 'state'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.shipping_zip, "field 'zipCode' and method 'onFocusChanged'");
    target.zipCode = Utils.castView(view, R.id.shipping_zip, "field 'zipCode'", FormEditText.class);
    zipCodeView = view;
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipping_phone, "field 'phone' and method 'onFocusChanged'");
    target.phone = Utils.castView(view, R.id.shipping_phone, "field 'phone'", FormEditText.class);
    phoneView = view;
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    // Looks up the six ids again instead of reusing the fields, so the list holds the same views
    // in the listed order, without the spinner.
    target.formEditTexts = Utils.listOf(
        Utils.<FormEditText>findRequiredViewAsType(source, R.id.shipping_first_name, "field 'formEditTexts'", FormEditText.class),
        Utils.<FormEditText>findRequiredViewAsType(source, R.id.shipping_last_name, "field 'formEditTexts'", FormEditText.class),
        Utils.<FormEditText>findRequiredViewAsType(source, R.id.shipping_street, "field 'formEditTexts'", FormEditText.class),
        Utils.<FormEditText>findRequiredViewAsType(source, R.id.shipping_city, "field 'formEditTexts'", FormEditText.class),
        Utils.<FormEditText>findRequiredViewAsType(source, R.id.shipping_zip, "field 'formEditTexts'", FormEditText.class),
        Utils.<FormEditText>findRequiredViewAsType(source, R.id.shipping_phone, "field 'formEditTexts'", FormEditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.firstName = null;
    target.lastName = null;
    target.street = null;
    target.city = null;
    target.state = null;
    target.zipCode = null;
    target.phone = null;
    target.formEditTexts = null;

    // Listeners are detached because the anonymous forwarders capture the target, so the views
    // would otherwise keep it reachable.
    firstNameView.setOnFocusChangeListener(null);
    firstNameView = null;
    lastNameView.setOnFocusChangeListener(null);
    lastNameView = null;
    streetView.setOnFocusChangeListener(null);
    streetView = null;
    ((TextView) cityView).setOnEditorActionListener(null);
    cityView.setOnFocusChangeListener(null);
    cityView = null;
    zipCodeView.setOnFocusChangeListener(null);
    zipCodeView = null;
    phoneView.setOnFocusChangeListener(null);
    phoneView = null;

    this.target = null;
  }
}
