/*
 * Fills SavedCreditCardsActivity's four view fields from its content view by id and clears them
 * again on unbind. Every lookup is required, so a layout that lacks one of these ids fails at bind
 * time. unbind may be called once, and a second call throws.
 */
package com.valderix.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class SavedCreditCardsActivity_ViewBinding<T extends SavedCreditCardsActivity>
    implements Unbinder {
  protected T target;

  @UiThread
  public SavedCreditCardsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // This field is typed as a plain View, so any view class may carry this id.
    target.listEmpty = Utils.findRequiredView(source, R.id.list_empty, "field 'listEmpty'");
    target.listEmptyText = Utils.findRequiredViewAsType(source, R.id.text, "field 'listEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.listView = null;
    target.listEmpty = null;
    target.listEmptyText = null;

    // Clearing target marks the binding as spent, which is what makes a repeated unbind throw.
    this.target = null;
  }
}
