/*
 * Fills an AuctionInfoIconSetter's view fields by id from a source view and can later clear them
 * again. The constructor looks each id up in the source; a missing required view throws, while the
 * no-jumper text is optional and may end up null, which is why refresh checks it.
 */
package com.valderix.ui.battle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class AuctionInfoIconSetter_ViewBinding<T extends AuctionInfoIconSetter> implements Unbinder {
  protected T target;

  @UiThread
  public AuctionInfoIconSetter_ViewBinding(T target, View source) {
    this.target = target;

    target.onePerUser = Utils.findRequiredView(source, R.id.one_per_user, "field 'onePerUser'");
    target.halfOff = Utils.findRequiredView(source, R.id.half_off, "field 'halfOff'");
    target.free = Utils.findRequiredView(source, R.id.free, "field 'free'");
    target.onePerWeek = Utils.findRequiredView(source, R.id.one_per_week, "field 'onePerWeek'");
    target.noJumper = Utils.findRequiredView(source, R.id.no_jumper, "field 'noJumper'");
    target.noJumperIcon = Utils.findRequiredViewAsType(source, R.id.no_jumper_icon, "field 'noJumperIcon'", ImageView.class);
    target.noJumperText = Utils.findOptionalViewAsType(source, R.id.no_jumper_text, "field 'noJumperText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or any unbind after the target was cleared, throws instead of doing
    // nothing; overrides must call this method because of @CallSuper.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.onePerUser = null;
    target.halfOff = null;
    target.free = null;
    target.onePerWeek = null;
    target.noJumper = null;
    target.noJumperIcon = null;
    target.noJumperText = null;

    this.target = null;
  }
}
