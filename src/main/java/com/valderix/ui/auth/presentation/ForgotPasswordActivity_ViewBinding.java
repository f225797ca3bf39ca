/*
 * Puts the views of a forgot-password screen into fields of the target activity and sends three UI
 * events to its methods: editor actions on the email input, and clicks on the continue and confirm
 * buttons. The constructor finds each view in source, stores it on the target, and keeps a private
 * reference to each view that gets a listener. unbind later uses those references to remove the
 * listeners. unbind works only once, because it clears target at the end and a second call finds
 * it null and throws.
 */
package com.valderix.ui.auth.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the editor-action listener, since unbind clears
   * target.vEmailInput before it reaches the listeners.
   */
  private View emailInputView;

  private View continueButtonView;

  private View confirmButtonView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for ButterKnife's error message when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.email_input, "field 'vEmailInput' and method 'onEmailEditorAction'");
    target.vEmailInput = Utils.castView(view, R.id.email_input, "field 'vEmailInput'", FormEditText.class);
    emailInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returns the activity's result unchanged, so an action the activity does not handle goes
        // on to the keyboard's default behaviour.
        return target.onEmailEditorAction(actionId);
      }
    });
    target.vFormSection = Utils.findRequiredView(source, R.id.form, "field 'vFormSection'");
    target.vSuccessSection = Utils.findRequiredView(source, R.id.success_section, "field 'vSuccessSection'");
    target.vProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'vProgressBar'");
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'vContinueButton' and method 'forgotPassword'");
    target.vContinueButton = Utils.castView(view, R.id.continue_button, "field 'vContinueButton'", Button.class);
    continueButtonView = view;
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // does not call forgotPassword twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.forgotPassword();
      }
    });
    target.vSuccessText = Utils.findRequiredViewAsType(source, R.id.success_text, "field 'vSuccessText'", TextView.class);
    // The confirm button has a method binding but no field, so confirmButtonView is the only
    // reference that lets unbind clear its listener.
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirmClick'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target set to null marks an already finished unbind, so a repeated call fails here before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vEmailInput = null;
    target.vFormSection = null;
    target.vSuccessSection = null;
    target.vProgressBar = null;
    target.vContinueButton = null;
    target.vSuccessText = null;

    ((TextView) emailInputView).setOnEditorActionListener(null);
    emailInputView = null;
    // The views get their listeners removed before the references are cleared, because the
    // anonymous listeners hold the target activity.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    this.target = null;
  }
}
