/*
 * Looks up the details panel's seven child views by id inside the source view and assigns them to
 * the target's fields. unbind sets every one of them back to null.
 */
package com.valderix.ui.tahb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

/**
 * One instance serves one target. unbind releases it, and after that the binding cannot be reused.
 */
public class TahbDetailsView_ViewBinding<T extends TahbDetailsView> implements Unbinder {
  protected T target;

  @UiThread
  public TahbDetailsView_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups check both that the id exists and that the view has the expected class. A
    // failed check stops binding with an error rather than leaving a null field.
    target.levelText = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelText'", TextView.class);
    target.multiplierText = Utils.findRequiredViewAsType(source, R.id.multiplier_text, "field 'multiplierText'", TextView.class);
    target.multiplierExplanationText = Utils.findRequiredViewAsType(source, R.id.multiplier_explanation_text, "field 'multiplierExplanationText'", TextView.class);
    // The section, the divider and the placeholder are kept as plain views, because the panel only
    // changes their visibility or clickability.
    target.multiplierSection = Utils.findRequiredView(source, R.id.multiplier_section, "field 'multiplierSection'");
    target.multiplierDivider = Utils.findRequiredView(source, R.id.multiplier_divider, "field 'multiplierDivider'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.placeholderView = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, bindState and setTouchEnabled on the panel would fail on the null fields.
    target.levelText = null;
    target.multiplierText = null;
    target.multiplierExplanationText = null;
    target.multiplierSection = null;
    target.multiplierDivider = null;
    target.avatar = null;
    target.placeholderView = null;

    this.target = null;
  }
}
