/*
 * Looks up the bar's four child views by id inside the source view and assigns them to the
 * target's fields. unbind later sets them to null.
 */
package com.valderix.ui.tahb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

/**
 * Holds the target only until unbind, which clears it.
 */
public class TahbBarView_ViewBinding<T extends TahbBarView> implements Unbinder {
  protected T target;

  @UiThread
  public TahbBarView_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails binding at once instead of leaving the field null.
    target.levelText = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.multiplierText = Utils.findRequiredViewAsType(source, R.id.multiplier_text, "field 'multiplierText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are null, setRepeatedControlsAlpha skips the texts, but bindState would fail.
    target.levelText = null;
    target.progressBar = null;
    target.multiplierText = null;
    target.timeText = null;

    this.target = null;
  }
}
