/*
 * Puts the login screen's views into LoginActivity fields and sends its UI events to the activity.
 * Focus changes on both inputs go to onFocusChanged, editor actions on the password go to
 * onPasswordEditorAction, the show-password toggle goes to toggleShowPassword, and clicks go to
 * login, forgot password and Facebook. Five views become fields, and three are bound only to
 * methods. Every view with a listener is also kept in a private field, so unbind can clear the
 * activity's fields, remove each listener and then clear target, after which another call throws.
 */
package com.valderix.ui.auth.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View usernameInputView;

  /**
   * This view has two listeners, an editor action and a focus change, and unbind removes both.
   */
  private View passwordInputView;

  private View loginButtonView;

  private View showPasswordView;

  private View forgotPasswordView;

  private View facebookButtonView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in ButterKnife's error message when this id is missing from
    // the layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.usernameInput, "field 'usernameInput' and method 'onFocusChanged'");
    target.usernameInput = Utils.castView(view, R.id.usernameInput, "field 'usernameInput'", FormEditText.class);
    usernameInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChanged(focusedView, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.passwordInput, "field 'passwordInput', method 'onPasswordEditorAction', and method 'onFocusChanged'");
    target.passwordInput = Utils.castView(view, R.id.passwordInput, "field 'passwordInput'", FormEditText.class);
    passwordInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Passes through the activity's result, so any action other than Done returns false and
        // keeps its default handling.
        return target.onPasswordEditorAction(actionId);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChanged(focusedView, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'tryAuthentication'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener ignores a second tap in quick succession, so one burst of taps sends
    // only one authenticate request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tryAuthentication();
      }
    });
    // These two views only need a field and no listener, so no private reference is kept for
    // unbind.
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.loginForm, "field 'loginForm'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ViewGroup.class);
    // Method-only bindings check that the view exists but not its type, so the CompoundButton cast
    // below fails at runtime if the view is not one.
    view = Utils.findRequiredView(source, R.id.showPassword, "method 'toggleShowPassword'");
    showPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.toggleShowPassword(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "method 'onForgotPasswordClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookButton, "method 'onFacebookClick'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebookClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call gets here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.usernameInput = null;
    target.passwordInput = null;
    target.loginButton = null;
    target.loginForm = null;
    target.progressBar = null;

    usernameInputView.setOnFocusChangeListener(null);
    usernameInputView = null;
    ((TextView) passwordInputView).setOnEditorActionListener(null);
    passwordInputView.setOnFocusChangeListener(null);
    passwordInputView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
    showPasswordView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;

    // Clearing target last lets the check at the top detect that unbind has already run.
    this.target = null;
  }
}
