/*
 * Connects SignupActivity's bound fields and handler methods to the views inside a source view.
 * The constructor looks up each required view by id, casts it and stores it on the target. It then
 * registers listeners that forward focus, text, editor-action, click and checked events to the
 * matching target methods. Views that got a listener are also kept in private fields so unbind can
 * remove those listeners later. unbind clears the target's view fields, detaches every listener it
 * registered and drops the target, so it can run only once after construction.
 */
package com.valderix.ui.auth.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;

public class SignupActivity_ViewBinding<T extends SignupActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target makes a second unbind throw.
   */
  protected T target;

  /**
   * References to each view that received a listener, kept only so unbind can detach them.
   */
  private View usernameInputView;
  /**
   * The same watcher instance has to be held because removeTextChangedListener removes a listener
   * by reference.
   */
  private TextWatcher usernameInputTextWatcher;
  private View emailInputView;
  private View passwordInputView;
  private View signupButtonView;
  private View promoCodeView;
  private View promoCodeButtonView;
  private View showPasswordView;
  private View facebookButtonView;

  @UiThread
  public SignupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the description string names the field
    // and methods that needed it. The found view stays in view for the listener calls that follow.
    target.usernameInput = Utils.castView(view = Utils.findRequiredView(source, R.id.usernameInput, "field 'usernameInput', method 'onUsernameFocusChanged', and method 'onUsernameChanged'"), R.id.usernameInput, "field 'usernameInput'", FormEditText.class);
    usernameInputView = view;
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.onUsernameFocusChanged(p0, p1);
      }
    });
    // Only onTextChanged forwards to the activity; the before and after callbacks are empty.
    usernameInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
        target.onUsernameChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(usernameInputTextWatcher);
    target.emailInput = Utils.castView(view = Utils.findRequiredView(source, R.id.emailInput, "field 'emailInput' and method 'onFocusChanged'"), R.id.emailInput, "field 'emailInput'", FormEditText.class);
    emailInputView = view;
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.onFocusChanged(p0, p1);
      }
    });
    // The password field takes two listeners. Editor actions forward to onPasswordEditorAction,
    // whose boolean result tells the platform whether the action was consumed; focus changes go to
    // the handler shared with emailInput.
    target.passwordInput = Utils.castView(view = Utils.findRequiredView(source, R.id.passwordInput, "field 'passwordInput', method 'onPasswordEditorAction', and method 'onFocusChanged'"), R.id.passwordInput, "field 'passwordInput'", FormEditText.class);
    passwordInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(
        TextView p0,
        int p1,
        KeyEvent p2
      ) {
        return target.onPasswordEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.onFocusChanged(p0, p1);
      }
    });
    target.signupForm = Utils.findRequiredViewAsType(source, R.id.signupForm, "field 'signupForm'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ViewGroup.class);
    target.disclaimer = Utils.findRequiredViewAsType(source, R.id.disclaimer, "field 'disclaimer'", TextView.class);
    // Click listeners use DebouncingOnClickListener, which filters rapid repeated clicks before
    // calling doClick.
    view = Utils.findRequiredView(source, R.id.signupButton, "field 'signupButton' and method 'trySignup'");
    target.signupButton = Utils.castView(view, R.id.signupButton, "field 'signupButton'", Button.class);
    signupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trySignup();
      }
    });
    target.promoCodeTextView = Utils.castView(view = Utils.findRequiredView(source, R.id.promo_code, "field 'promoCodeTextView' and method 'onPromoCodeClick'"), R.id.promo_code, "field 'promoCodeTextView'", TextView.class);
    promoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked View to the TextView the handler declares, and fails with
        // the method name if the type does not match.
        target.onPromoCodeClick(Utils.castParam(p0, "doClick", 0, "onPromoCodeClick", 0));
      }
    });
    target.promoCodeButton = Utils.castView(view = Utils.findRequiredView(source, R.id.promo_code_button, "field 'promoCodeButton' and method 'onPromoCodeButtonClick'"), R.id.promo_code_button, "field 'promoCodeButton'", Button.class);
    promoCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeButtonClick(Utils.castParam(p0, "doClick", 0, "onPromoCodeButtonClick", 0));
      }
    });
    // Views bound without a listener are not tracked in the private fields, since unbind only has
    // to null their target fields.
    target.webView = Utils.findRequiredViewAsType(source, R.id.flyer_webview, "field 'webView'", WebView.class);
    target.promoCodeValidateContainer = Utils.findRequiredView(source, R.id.promo_code_validate_container, "field 'promoCodeValidateContainer'");
    target.promoCodeEditText = Utils.findRequiredViewAsType(source, R.id.promo_code_edit_text, "field 'promoCodeEditText'", FormEditText.class);
    target.promoProgressBar = Utils.findRequiredViewAsType(source, R.id.promo_code_progress_bar, "field 'promoProgressBar'", ProgressBar.class);
    target.promoCodeActivatedTextView = Utils.findRequiredViewAsType(source, R.id._promo_code_activated_message, "field 'promoCodeActivatedTextView'", TextView.class);
    // showPassword has no target field; only its view is kept, for the checked-change listener.
    showPasswordView = Utils.findRequiredView(source, R.id.showPassword, "method 'toggleShowPassword'");
    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.toggleShowPassword(p1);
      }
    });
    // Like showPassword, the facebookButton view is bound only for its click listener.
    facebookButtonView = Utils.findRequiredView(source, R.id.facebookButton, "method 'onFacebookClick'");
    facebookButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields is what the null check on usernameInput in
    // showUsernameError relies on.
    target.usernameInput = null;
    target.emailInput = null;
    target.passwordInput = null;
    target.signupForm = null;
    target.progressBar = null;
    target.disclaimer = null;
    target.signupButton = null;
    target.promoCodeTextView = null;
    target.promoCodeButton = null;
    target.webView = null;
    target.promoCodeValidateContainer = null;
    target.promoCodeEditText = null;
    target.promoProgressBar = null;
    target.promoCodeActivatedTextView = null;

    // Each listener is removed from the same view it was set on, and then that view reference is
    // dropped.
    usernameInputView.setOnFocusChangeListener(null);
    ((TextView) usernameInputView).removeTextChangedListener(usernameInputTextWatcher);
    usernameInputTextWatcher = null;
    usernameInputView = null;
    emailInputView.setOnFocusChangeListener(null);
    emailInputView = null;
    ((TextView) passwordInputView).setOnEditorActionListener(null);
    passwordInputView.setOnFocusChangeListener(null);
    passwordInputView = null;
    signupButtonView.setOnClickListener(null);
    signupButtonView = null;
    promoCodeView.setOnClickListener(null);
    promoCodeView = null;
    promoCodeButtonView.setOnClickListener(null);
    promoCodeButtonView = null;
    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
    showPasswordView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;

    // Clearing target last marks the binding as released for the guard above.
    this.target = null;
  }
}
