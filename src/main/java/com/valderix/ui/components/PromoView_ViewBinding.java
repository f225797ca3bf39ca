/*
 * Binding class in ButterKnife's generated form: the constructor assigns PromoView's WebView field
 * from the view with the promo_webview id, and unbind clears that field.
 */
package com.valderix.ui.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class PromoView_ViewBinding<T extends PromoView> implements Unbinder {
  protected T target;

  @UiThread
  public PromoView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has that id or if the view is not a WebView.
    target.vPromoWebview = Utils.findRequiredViewAsType(source, R.id.promo_webview, "field 'vPromoWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vPromoWebview = null;

    this.target = null;
  }
}
