/*
 * Single-field text dialog preference that caps input at a length read from XML attributes and
 * shows a live "typed/max" counter. Each text change calls updateCounter. Once the inherited
 * validation passes and the dialog closes positively, submitDialog passes the text to listener,
 * which by default persists it as this preference's string value.
 */
package com.valderix.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;

import java.util.List;

public class EditTextCounterPreference extends InputValidatingDialogPreference {

    @BindView(R.id.edit_text) FormEditText editText;
    @BindView(R.id.char_count) TextView charCounter;
    /**
     * A one-element list, so the inherited positive-button check validates just this field.
     */
    @BindViews(R.id.edit_text) List<FormEditText> editTextList;

    /**
     * Replace this to handle the value elsewhere; the default saves it with persistString.
     */
    public OnValueChangedListener listener = s -> persistString(s);

    /**
     * Used both by the LengthFilter and as the counter's denominator. It stays 0 when the
     * attribute is absent.
     */
    private int maxLength = 0;
    private String hint;

    public EditTextCounterPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public EditTextCounterPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setDialogLayoutResource(R.layout.preference_edit_counter);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);

        // The max length defaults to 0. The array is recycled even if a read throws.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextCounterPreference, 0, 0);
        try {
            maxLength = styledAttrs.getInt(R.styleable.EditTextCounterPreference_editCounterMaxLength, 0);
            hint = styledAttrs.getString(R.styleable.EditTextCounterPreference_editCounterHint);
        } finally {
            styledAttrs.recycle();
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        ButterKnife.bind(this, view);

        // The filter drops characters beyond maxLength. With maxLength 20, the field never holds
        // more than 20 characters and the counter never exceeds 20/20.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filterArray);
        editText.setHint(hint);

        // Shows 0/max before any text event arrives, for example 0/20.
        updateCounter(0);
    }

    @OnTextChanged(value = R.id.edit_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence charSequence) {
        // Typing "abc" gives length 3, so the counter shows 3/20 when maxLength is 20.
        updateCounter(charSequence.length());
    }

    private void updateCounter(int counter) {
        charCounter.setText(String.valueOf(counter) + "/" + String.valueOf(maxLength));
    }

    @Override
    protected final void submitDialog() {
        listener.onValueChanged(editText.getText().toString());
    }

    @Override
    protected final List<FormEditText> getEditTextList() {
        return editTextList;
    }

    public interface OnValueChangedListener {

        void onValueChanged(String newValue);
    }
}
