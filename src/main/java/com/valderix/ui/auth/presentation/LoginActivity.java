/*
 * A login screen that checks a username-or-email and password form, then hands the credentials to
 * an injected LoginPresenter. The presenter replies through the LoginView methods below, which
 * switch between the form and a progress view, show error dialogs, hide the keyboard and open
 * other screens. In onCreate, injection and binding must come before the validator is added and
 * the view is attached to the presenter, because those steps use the injected and bound fields.
 * onDestroy detaches the view again.
 */
package com.valderix.ui.auth.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.andreabaccega.formedittextvalidator.OrValidator;
import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.auth.presenter.contract.LoginPresenter;
import com.valderix.ui.auth.presenter.contract.LoginPresenter.LoginView;
import com.valderix.ui.components.FormEditText;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;
import com.valderix.validator.LoginUsernameValidator;

import javax.inject.Inject;

public class LoginActivity extends AppCompatActivity implements LoginView {
  @BindView(R.id.usernameInput) FormEditText usernameInput;
  @BindView(R.id.passwordInput) FormEditText passwordInput;
  @BindView(R.id.loginButton) Button loginButton;
  @BindView(R.id.loginForm) ViewGroup loginForm;
  @BindView(R.id.progressBar) ViewGroup progressBar;
  @Inject ErrorMessageHelper errorMessageHelper;
  @Inject LoginPresenter presenter;
  /**
   * Holds only the most recent error dialog, so each new one replaces the reference and
   * dismissDialog can close only the latest.
   */
  private AlertDialog dialog;

  /**
   * Starts the screen with an intent that carries no extras.
   */
  public static void start(Activity activity) {
    Henson.WithContextSetState henson = Henson.with(activity);
    activity.startActivity(new LoginActivity$$IntentBuilder(henson.context).build());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ValderixApplication) getApplication()).appComponent.inject(this);
    // The layout must be set before findViewById and ButterKnife.bind, since both search this
    // content view.
    setContentView(R.layout.activity_login);
    // instantiate Action Bar on top
    Toolbar myToolbar = (Toolbar) findViewById(R.id.action_bar);
    setSupportActionBar(myToolbar);
    // Uses the toolbar set on the line above as the action bar, so its up arrow is shown.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Fills the @BindView fields. usernameInput is null before this line, so the validator can
    // only be added afterwards.
    ButterKnife.bind(this);
    // the username field accepts either an e-mail address or a login name
    usernameInput.addValidator(
        new OrValidator(getString(R.string.username_or_email_validation_error), new EmailValidator(null),
            new LoginUsernameValidator(null)));
    // attach view
    presenter.attachView(this);
  }

  /**
   * Checked shows the password as plain text, and unchecked masks it again.
   */
  @OnCheckedChanged(R.id.showPassword) public void toggleShowPassword(boolean checked) {
    if (checked) {
      passwordInput.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    } else {
      passwordInput.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      // Sets sans-serif again after masking so the password field keeps the same font as the other
      // inputs.
      passwordInput.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
  }

  /**
   * Only the keyboard's Done action starts a login, and any other action returns false so the
   * keyboard handles it as usual.
   */
  @OnEditorAction(R.id.passwordInput) public boolean onPasswordEditorAction(int actionId) {
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      // performClick runs the same click path as a tap, so a Done press goes through the same
      // validation in tryAuthentication.
      loginButton.performClick();
      handled = true;
    }
    return handled;
  }

  @OnClick(R.id.loginButton) public void tryAuthentication() {
    // && short-circuits, so passwordInput.testValidity() is not called when usernameInput.testValidity() returns false.
    if (usernameInput.testValidity() && passwordInput.testValidity()) {
      String username = usernameInput.getText().toString();
      String password = passwordInput.getText().toString();
      presenter.authenticate(username, password);
    } else {
      errorMessageHelper.showFormErrors(getSupportFragmentManager(), usernameInput);
    }
  }

  @OnClick(R.id.forgotPassword) public void onForgotPasswordClick() {
    presenter.forgotPassword();
  }

  /**
   * When focus leaves either field, that field is checked at once, so errors show before the user
   * submits.
   */
  @OnFocusChange({ R.id.usernameInput, R.id.passwordInput })
  public void onFocusChanged(View v, boolean focused) {
    if (!focused && v instanceof FormEditText) {
      ((FormEditText) v).testValidity();
    }
  }

  @OnClick(R.id.facebookButton) public void onFacebookClick() {
    presenter.loginWithFacebook();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Detaching stops the presenter from calling back into a destroyed activity.
    presenter.detachView();
  }

  @Override public void openForgotPassword() {
    ForgotPasswordActivity.launch(this);
  }

  @Override public void openAuctions() {
    TabbedAuctionActivity.start(this);
  }

  @Override public void showFacebookError() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.facebook_failure_message);
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    dialog = builder.create();
    dialog.show();
  }

  /**
   * The OK button also moves focus back to the password field so the user can type it again.
   */
  @Override public void showPasswordError() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.login_password_failure_message);
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        passwordInput.requestFocus();
      }
    });
    dialog = builder.create();
    dialog.show();
  }

  /**
   * Reverses showProgress, so exactly one of the form and the progress view is visible.
   */
  @Override public void showForm() {
    progressBar.setVisibility(View.GONE);
    loginForm.setVisibility(View.VISIBLE);
  }

  @Override public void hideKeyboard() {
    KeyboardUtils.hideKeyboard(this);
  }

  @Override public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    loginForm.setVisibility(View.GONE);
  }

  /**
   * The null check covers the case where no error dialog has been created yet, and isShowing skips
   * a dialog the user already closed.
   */
  @Override public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
