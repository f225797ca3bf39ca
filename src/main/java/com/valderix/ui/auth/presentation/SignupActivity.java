/*
 * Runs the signup screen as the view side of a presenter pair. The activity collects a username,
 * email, password and an optional promo code, validates them on the device, and forwards user
 * actions to the injected SignupPresenter, which calls back through the SignupView methods to show
 * progress, errors, promo state and a campaign banner. The activity attaches itself to the
 * presenter in onStart and detaches in onStop. A username error reported by the presenter is kept
 * in usernameError and blocks trySignup while it is non-null. A promo code is stored only after it
 * passes validation, and is then sent with either signup path.
 */
package com.valderix.ui.auth.presentation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.auth.presenter.contract.SignupPresenter;
import com.valderix.ui.buybids.join2.Join2Activity;
import com.valderix.ui.components.FormEditText;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;
import com.valderix.validator.LengthValidator;
import com.valderix.validator.LoginUsernameValidator;

import javax.inject.Inject;

public class SignupActivity extends AppCompatActivity implements SignupPresenter.SignupView {

  @BindView(R.id.usernameInput) FormEditText usernameInput;
  @BindView(R.id.emailInput) FormEditText emailInput;
  @BindView(R.id.passwordInput) FormEditText passwordInput;
  @BindView(R.id.signupForm) ViewGroup signupForm;
  @BindView(R.id.progressBar) ViewGroup progressBar;
  @BindView(R.id.disclaimer) TextView disclaimer;
  @BindView(R.id.signupButton) Button signupButton;
  @BindView(R.id.promo_code) TextView promoCodeTextView;
  @BindView(R.id.promo_code_button) Button promoCodeButton;
  @BindView(R.id.flyer_webview) WebView webView;
  @BindView(R.id.promo_code_validate_container) View promoCodeValidateContainer;
  @BindView(R.id.promo_code_edit_text) FormEditText promoCodeEditText;
  @BindView(R.id.promo_code_progress_bar) ProgressBar promoProgressBar;
  @BindView(R.id._promo_code_activated_message) TextView promoCodeActivatedTextView;

  @Inject SignupPresenter presenter;
  @Inject ErrorMessageHelper errorMessageHelper;

  /**
   * Holds only the most recently shown error dialog, replaced by each showError or
   * showFacebookError call, so onPresenterStarted can dismiss one that is still on screen.
   */
  private AlertDialog errorDialog;
  /**
   * Starts empty rather than null, so signUp and loginWithFacebook receive "" when no promo code
   * was accepted; it is set only after promoCodeEditText passes validateOrFocus.
   */
  private String promoCode = "";
  /**
   * Username error last reported through showUsernameError; while it is non-null, trySignup
   * refuses to submit and runs none of the field validators.
   */
  private String usernameError;

  /**
   * Starts the screen with no extras; Henson.with is used here only to supply the activity as the
   * Context for the intent builder.
   */
  public static void launch(Activity activity) {
    Henson.WithContextSetState withContext = Henson.with(activity);
    activity.startActivity(new SignupActivity$$IntentBuilder(withContext.context).build());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ValderixApplication) getApplication()).appComponent.inject(this);
    setContentView(R.layout.activity_signup);
    Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Binding runs after setContentView because the bindings look up their views in the layout
    // that was just set.
    ButterKnife.bind(this);
    // Reparses the layout's disclaimer text as HTML and makes its links clickable.
    disclaimer.setText(Html.fromHtml(disclaimer.getText().toString()));
    disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

    // Local username validators are added only when the presenter's username check is off;
    // otherwise the username goes through presenter.checkUsername and the result arrives in
    // showUsernameError.
    if (!presenter.isUsernameCheckEnabled()) {
      // add validators
      int usernameMinLength = getResources().getInteger(R.integer.username_min_length);
      int usernameMaxLength = getResources().getInteger(R.integer.username_max_length);
      // Both bounds are formatted into the message, so a min of 3 and a max of 20 would both
      // appear in the error text.
      String message = getString(R.string.username_length_error, usernameMinLength, usernameMaxLength);
      usernameInput.addValidator(new LengthValidator(message, usernameMinLength, usernameMaxLength, true));
      usernameInput.addValidator(new LoginUsernameValidator(getString(R.string.username_validation_error)));
    }

    // The password gets only a minimum-length validator, and its message is formatted with that
    // minimum.
    int passwordMinLength = getResources().getInteger(R.integer.password_min_length);
    String passwordMinLengthError = getString(R.string.password_validation_error, passwordMinLength);
    passwordInput.addValidator(new LengthValidator(passwordMinLengthError, passwordMinLength, null));

    // getStringExtra returns null when the extra is absent, as it is with launch(), whose intent
    // carries no extras.
    presenter.trackRememberSignupNotification(getIntent().getStringExtra("notification_source"));
  }

  @Override protected void onStart() {
    super.onStart();
    // The view is attached before presenter.onStart so that any view call made during start
    // reaches this activity.
    presenter.attachView(this);
    presenter.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
    // Pairs with attachView in onStart.
    presenter.detachView();
  }

  @OnClick(R.id.promo_code) public void onPromoCodeClick(final TextView text) {
    presenter.showPromoActivated();
  }

  /**
   * Input that is non-empty but only whitespace, such as "  ", is cleared instead of validated.
   * Any other input, including empty input, goes through validateOrFocus, and only a passing code
   * is stored in promoCode before the presenter starts the validating step.
   */
  @OnClick(R.id.promo_code_button) public void onPromoCodeButtonClick(final Button button) {
    String promoCodeEnterd = promoCodeEditText.getText().toString();
    if (!TextUtils.isEmpty(promoCodeEnterd) && promoCodeEnterd.trim().isEmpty()) {
      promoCodeEditText.setText("");
    } else if (promoCodeEditText.validateOrFocus()) {
      promoCode = promoCodeEditText.getText().toString();
      presenter.showPromoValidating();
    }
  }

  /**
   * Checked shows the password as visible plain text; unchecked masks it again and resets the
   * typeface to sans-serif normal.
   */
  @OnCheckedChanged(R.id.showPassword) public void toggleShowPassword(boolean checked) {
    if (checked) {
      passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    } else {
      passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      passwordInput.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
  }

  @OnEditorAction(R.id.passwordInput)
  public boolean onPasswordEditorAction(int actionId) {
    // The keyboard's Done action on the password field runs the same path as tapping signupButton.
    // Returning true consumes the action, while other actions return false and keep their default
    // handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      signupButton.performClick();
      return true;
    }
    return false;
  }

  @OnClick(R.id.signupButton)
  public void trySignup() {
    // validation stops at the first invalid input
    boolean shouldProceed = usernameError == null &&
        (presenter.isUsernameCheckEnabled() || usernameInput.validateOrFocus()) &&
        emailInput.validateOrFocus() &&
        passwordInput.validateOrFocus();

    // The username is trimmed before it is sent, while the email and password are sent exactly as
    // typed.
    if (shouldProceed) {
      String username = usernameInput.getText().toString().trim();
      String email = emailInput.getText().toString();
      String password = passwordInput.getText().toString();

      presenter.signUp(email, username, password, promoCode);
    } else {
      // Every failure ends here, including a pending usernameError for which no field was
      // validated; showFormErrors is always given usernameInput.
      errorMessageHelper.showFormErrors(getSupportFragmentManager(), usernameInput);
    }
  }

  @OnClick(R.id.facebookButton)
  public void onFacebookClick() {
    presenter.loginWithFacebook(promoCode);
  }

  /**
   * Email and password are validated when they lose focus, not on each keystroke.
   */
  @OnFocusChange({R.id.passwordInput, R.id.emailInput}) public void onFocusChanged(View v, boolean focused) {
    if (!focused && v instanceof FormEditText) {
      FormEditText t = (FormEditText) v;
      t.testValidity();
    }
  }

  @OnFocusChange(R.id.usernameInput) public void onUsernameFocusChanged(View v, boolean focused) {
    // On losing focus, the username goes to presenter.checkUsername with true, or, when that check
    // is off, to the local validators added in onCreate.
    if (!focused) {
      if (presenter.isUsernameCheckEnabled()) {
        presenter.checkUsername(usernameInput.getText().toString().trim(), true);
      } else {
        FormEditText editText = (FormEditText) v;
        editText.testValidity();
      }
    }
  }

  @OnTextChanged(R.id.usernameInput)
  public void onUsernameChanged(CharSequence text, int start, int before, int count) {
    // Text changes trigger a check only when the presenter check is on, passing false where the
    // focus handler passes true. When the check is off, the username is validated on blur and on
    // submit instead.
    if (presenter.isUsernameCheckEnabled()) {
      presenter.checkUsername(usernameInput.getText().toString().trim(), false);
    }
  }

  @Override public final void finishSignup() {
    TabbedAuctionActivity.start(this);
  }

  @Override public final void showFacebookError() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.facebook_failure_message);
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    errorDialog = builder.create();
    errorDialog.show();
  }

  /**
   * focusField picks the field that gets focus when OK is tapped: 2 focuses emailInput, while 1
   * and any other value focus usernameInput.
   */
  @Override public final void showError(final int focusField, String errorMessage) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(errorMessage);
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        switch (focusField) {
          case 1:
            usernameInput.requestFocus();
            break;
          case 2:
            emailInput.requestFocus();
            break;
          default:
            usernameInput.requestFocus();
        }
        dialog.dismiss();
      }
    });

    errorDialog = builder.create();
    errorDialog.show();
  }

  @Override public final void openJoinScreen() {
    // Finishes this screen before starting Join2Activity, so it is not left in the back stack.
    finish();
    Join2Activity.start(this);
  }

  /**
   * hideProgress and showProgress swap the progress group and the form, so only one of them shows.
   */
  @Override public final void hideProgress() {
    progressBar.setVisibility(View.GONE);
    signupForm.setVisibility(View.VISIBLE);
  }

  @Override public final void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    signupForm.setVisibility(View.GONE);
  }

  @Override public final void onPresenterStarted() {
    // Dismisses a leftover error dialog once the presenter signals that it has started.
    if (errorDialog != null && errorDialog.isShowing()) {
      errorDialog.dismiss();
    }
  }

  @Override public final void onSignupStarted() {
    KeyboardUtils.hide(this);
  }

  /**
   * Hides the promo link and fades the entry container from transparent to opaque over duration
   * milliseconds; the keyboard is hidden when the fade ends.
   */
  @Override public final void showPromoActivated(int duration) {
    promoCodeTextView.setVisibility(View.GONE);
    promoCodeValidateContainer.setVisibility(View.VISIBLE);

    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    anim.setDuration(duration);
    anim.setRepeatMode(Animation.REVERSE);
    promoCodeValidateContainer.startAnimation(anim);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        KeyboardUtils.hide(promoCodeEditText);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /**
   * Runs the progress value from 0 to 100 over duration milliseconds, which matches setMax(100),
   * so the bar fills completely. The button takes text when the animation starts, and when it ends
   * control returns to presenter.showPromoValidated.
   */
  @Override public final void showPromoValidating(int duration, final String text) {
    promoProgressBar.setVisibility(View.VISIBLE);
    promoProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_promo_progress_bar));
    promoProgressBar.setMax(100);
    ValueAnimator anim = new ValueAnimator();
    anim.setObjectValues(0, 100);
    anim.setDuration(duration);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        promoProgressBar.setProgress((Integer) animation.getAnimatedValue());
      }
    });
    anim.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
        promoCodeButton.setText(text);
      }

      @Override public void onAnimationEnd(Animator animation) {
        presenter.showPromoValidated();
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    anim.start();
  }

  /**
   * Final promo state: the button is selected, disabled and recoloured and the code field is
   * disabled, so the code in promoCode can no longer change on this screen.
   */
  @Override public final void showPromoValidated(String text, int buttonColor, int promoCodeTextColor) {
    promoProgressBar.setVisibility(View.INVISIBLE);
    promoCodeButton.setSelected(true);
    promoCodeButton.setEnabled(false);
    promoCodeButton.setText(text);
    promoCodeButton.setTextColor(buttonColor);
    promoCodeEditText.setEnabled(false);
    promoCodeEditText.setTextColor(promoCodeTextColor);
    promoCodeActivatedTextView.setVisibility(View.VISIBLE);
  }

  @Override public final void hideCampaignBanner() {
    webView.setVisibility(View.GONE);
  }

  @Override public final void showCampaignBanner(String url) {
    // WebView debugging is turned on only for debuggable builds on KitKat and later, the first
    // release that has setWebContentsDebuggingEnabled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        // A finished page calls hideProgress, which also makes signupForm visible.
        hideProgress();
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On a load error, both the progress group and the banner are hidden, and signupForm keeps
        // whatever visibility it had.
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
      }
    });
    webView.loadUrl(url);
  }

  @Override public final void showUsernameError(String error) {
    usernameError = error;
    // The field is null once unbinding has cleared it; the error is still recorded in
    // usernameError without touching the view.
    if (usernameInput != null) {
      usernameInput.setError(error);
    }
  }
}
