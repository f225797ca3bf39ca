/*
 * Connects AuthenticateActivity's layout to its fields and click handlers. The constructor fills
 * three view fields through required, typed lookups that throw when a view is missing. It then
 * gives the login and signup buttons debounced click listeners that call onLoginClick and
 * onSignupClick. Those two buttons are not stored on the target; this binding keeps them only so
 * unbind can detach their listeners. unbind nulls the target fields and works once only.
 */
package com.valderix.ui.auth.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class AuthenticateActivity_ViewBinding<T extends AuthenticateActivity> implements Unbinder {
  protected T target;

  private View viewLoginButton;

  private View viewSignupButton;

  @UiThread
  public AuthenticateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.flyer_webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressBar'", ViewGroup.class);
    target.valuePropositionContainer = Utils.findRequiredViewAsType(source, R.id.value_proposition_container, "field 'valuePropositionContainer'", ViewGroup.class);
    // The description string is used in the exception message when the login button id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'onLoginClick'");
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupButton, "method 'onSignupClick'");
    viewSignupButton = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so one tap
    // starts a single signup request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignupClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.progressBar = null;
    target.valuePropositionContainer = null;

    // Detaching the listeners removes the anonymous classes' references to the activity.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewSignupButton.setOnClickListener(null);
    viewSignupButton = null;

    this.target = null;
  }
}
