/*
 * Binds a ChangePasswordPreference to its dialog view. Both password fields are looked up by id,
 * and the show-password checkbox forwards its checked state to toggleShowPassword. editTextList is
 * filled with the same two fields. unbind clears those fields and removes the checkbox listener,
 * and it fails if called twice.
 */
package com.valderix.ui.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;

public class ChangePasswordPreference_ViewBinding<T extends ChangePasswordPreference> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the checked-change listener from the checkbox.
   */
  private View showPasswordView;

  @UiThread
  public ChangePasswordPreference_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.current_password, "field 'currentPassword'", FormEditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", FormEditText.class);
    view = Utils.findRequiredView(source, R.id.show_password, "method 'toggleShowPassword'");
    showPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state and is passed straight through, so true shows the new
        // password in plain text.
        target.toggleShowPassword(p1);
      }
    });
    // The list order, current password then new password, is the order in which the base
    // preference validates the fields and stops at the first failure.
    target.editTextList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.current_password, "field 'editTextList'", FormEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.new_password, "field 'editTextList'", FormEditText.class));
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currentPassword = null;
    target.newPassword = null;
    target.editTextList = null;

    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
    showPasswordView = null;

    this.target = null;
  }
}
