/*
 * Dialog preference for changing a password. When the dialog view is bound, it attaches a
 * minimum-length rule to both fields. Once the inherited validation passes for every field in
 * editTextList and the dialog closes positively, submitDialog hands the current and new passwords
 * to listener. A checkbox toggles whether the new password is shown in plain text.
 */
package com.valderix.ui.preferences;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;
import com.valderix.validator.LengthValidator;

import java.util.List;

public class ChangePasswordPreference extends InputValidatingDialogPreference {

    @BindView(R.id.current_password) FormEditText currentPassword;
    @BindView(R.id.new_password) FormEditText newPassword;
    @BindViews({ R.id.current_password, R.id.new_password }) List<FormEditText> editTextList;

    public OnPasswordChangeListener listener;

    public ChangePasswordPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public ChangePasswordPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Not persisted, so the entered passwords are never written to the preference store and
        // only reach listener.
        setPersistent(false);
        setDialogLayoutResource(R.layout.preference_change_password);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        ButterKnife.bind(this, view);

        // Both fields share the same message and minimum, read from resources. For a minimum of 8,
        // a 7-character entry in either field fails validation.
        Integer minLength = getContext().getResources().getInteger(R.integer.password_min_length);
        String message = getContext().getString(R.string.password_validation_error, minLength);
        newPassword.addValidator(new LengthValidator(message, minLength, null));
        currentPassword.addValidator(new LengthValidator(message, minLength, null));
    }

    @Override
    protected final void submitDialog() {
        listener.onPasswordChanged(currentPassword.getText().toString(),
                newPassword.getText().toString());
    }

    @Override
    protected final List<FormEditText> getEditTextList() {
        return editTextList;
    }

    /**
     * Called by the binding with the checkbox state. Only the new-password field is toggled; the
     * current-password field is left as it is.
     */
    @OnCheckedChanged(R.id.show_password) public void toggleShowPassword(boolean isChecked) {
        if(isChecked) {
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Restores a sans-serif face after switching back to the masked input type.
            newPassword.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    public interface OnPasswordChangeListener {

        void onPasswordChanged(String password, String newPassword);
    }
}
