/*
 * Wires a RowItemHolder to its row view. The constructor looks up each required view by id, stores
 * it in the holder's fields and attaches a debounced click listener that calls onItemClick. unbind
 * reverses this by nulling those fields and detaching the listener, and it may run only once.
 */
package com.valderix.ui.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class RowItemHolder_ViewBinding<T extends RowItemHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can later detach the click listener from the same view.
   */
  private View menuItemView;

  @UiThread
  public RowItemHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nameView = Utils.findRequiredViewAsType(source, R.id.menu_name, "field 'nameView'", TextView.class);
    target.counterView = Utils.findRequiredViewAsType(source, R.id.menu_counter, "field 'counterView'", TextView.class);
    target.drawerDividerView = Utils.findRequiredView(source, R.id.divider, "field 'drawerDividerView'");
    // The quoted text names the field or method in the error raised when a required view is
    // missing.
    view = Utils.findRequiredView(source, R.id.menu_item, "method 'onItemClick'");
    menuItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.counterView = null;
    target.drawerDividerView = null;

    menuItemView.setOnClickListener(null);
    menuItemView = null;

    this.target = null;
  }
}
