/*
 * Copies the coordinator's four views from a source view hierarchy into its fields, and clears
 * them again on unbind.
 */
package com.valderix.ui.tahb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

/**
 * The target is kept only so that unbind can null its fields. It is cleared afterwards.
 */
public class TahbBarCoordinator_ViewBinding<T extends TahbBarCoordinator> implements Unbinder {
  protected T target;

  @UiThread
  public TahbBarCoordinator_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, so a layout
    // without these ids breaks binding rather than leaving a null field.
    target.tahbBarView = Utils.findRequiredViewAsType(source, R.id.tahb_bar, "field 'tahbBarView'", TahbBarView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.tahb_bar_toggle, "field 'toggleButton'", Button.class);
    target.tahbDetailsView = Utils.findRequiredViewAsType(source, R.id.tahb_details, "field 'tahbDetailsView'", TahbDetailsView.class);
    target.contentFrame = Utils.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind the coordinator's view fields are null, so later calls that touch them would
    // fail.
    target.tahbBarView = null;
    target.toggleButton = null;
    target.tahbDetailsView = null;
    target.contentFrame = null;

    this.target = null;
  }
}
