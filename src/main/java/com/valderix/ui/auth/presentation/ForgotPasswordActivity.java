/*
 * A password-reset screen: it checks the email field locally, sends a valid address to an injected
 * ForgotPasswordPresenter and shows whatever state the presenter sets. The presenter switches
 * between three states (progress, form and success), and each state method sets all three
 * sections. Errors appear through ErrorMessageHelper anchored on the form. The presenter is
 * attached after views are bound in onCreate and detached in onDestroy.
 */
package com.valderix.ui.auth.presentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.ui.auth.presenter.contract.ForgotPasswordPresenter;
import com.valderix.ui.components.FormEditText;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;

import javax.inject.Inject;

public class ForgotPasswordActivity extends AppCompatActivity implements ForgotPasswordPresenter.ForgotPasswordView {

    @BindView(R.id.progress_bar)
    View vProgressBar;
    @BindView(R.id.success_section)
    View vSuccessSection;
    @BindView(R.id.success_text)
    TextView vSuccessText;
    @BindView(R.id.email_input)
    FormEditText vEmailInput;
    @BindView(R.id.continue_button)
    Button vContinueButton;
    @BindView(R.id.form)
    View vFormSection;

    @Inject
    ForgotPasswordPresenter presenter;
    @Inject
    ErrorMessageHelper errorMessageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getApplication()).appComponent.inject(this);

        setContentView(R.layout.activity_forgot_password);

        // The toolbar must be installed as the support action bar first, otherwise
        // getSupportActionBar returns null on the next line.
        setSupportActionBar((Toolbar) findViewById(R.id.action_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views are bound before attachView because the presenter's callbacks set their
        // visibility.
        ButterKnife.bind(this);
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @OnEditorAction(R.id.email_input)
    public boolean onEmailEditorAction(int actionId) {
        // The Done key goes through performClick so it follows the same validation path as tapping
        // the button. Returning true consumes the action, and false leaves any other action to the
        // system.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            vContinueButton.performClick();
            return true;
        }
        return false;
    }

    @OnClick(R.id.continue_button)
    public void forgotPassword() {
        // If validation fails, the form errors are shown and the method returns without calling
        // the presenter.
        if (!vEmailInput.validateOrFocus()) {
            errorMessageHelper.showFormErrors(getSupportFragmentManager(), vEmailInput);
            return;
        }

        String email = vEmailInput.getText().toString();
        presenter.requestPasswordReset(email);
    }

    @Override
    public void showProgress() {
        vProgressBar.setVisibility(View.VISIBLE);
        vFormSection.setVisibility(View.GONE);
        vSuccessSection.setVisibility(View.GONE);
    }

    @Override
    public void showForm() {
        vProgressBar.setVisibility(View.GONE);
        vFormSection.setVisibility(View.VISIBLE);
        vSuccessSection.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(String email) {
        vProgressBar.setVisibility(View.GONE);
        vFormSection.setVisibility(View.GONE);
        // The success text places the submitted email into the formatted string resource.
        vSuccessText.setText(getString(R.string.forgot_password_success_text, email));
        vSuccessSection.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.confirm_button)
    public void onConfirmClick() {
        // The confirm button sits in the success section and simply closes the screen.
        finish();
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void showError(String message) {
        errorMessageHelper.showErrorMessage(getSupportFragmentManager(), vFormSection, message);
    }

    public static void launch(Activity activity) {
        // Henson is used here only for its context, which is passed straight to the generated
        // intent builder.
        Henson.WithContextSetState withContext = Henson.with(activity);
        activity.startActivity(new ForgotPasswordActivity$$IntentBuilder(withContext.context).build());
    }
}
