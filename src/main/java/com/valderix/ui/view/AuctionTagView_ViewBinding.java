/*
 * ButterKnife binding for AuctionTagView. It assigns the required tag_text TextView to the
 * target's field, failing if it is absent or of another type, and unbind clears it once.
 */
package com.valderix.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class AuctionTagView_ViewBinding<T extends AuctionTagView> implements Unbinder {
  protected T target;

  @UiThread
  public AuctionTagView_ViewBinding(T target, View source) {
    this.target = target;

    target.vTextView = Utils.findRequiredViewAsType(source, R.id.tag_text, "field 'vTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.vTextView = null;

    this.target = null;
  }
}
