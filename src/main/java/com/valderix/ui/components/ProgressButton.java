/*
 * Button that switches between a normal state and a loading state by swapping its text, its
 * background and its enabled flag. The two-argument constructor takes the background and text
 * given in XML as the normal state. It then reads the alternate texts and backgrounds from custom
 * attributes, falling back to the normal ones when an attribute is absent. showLoading and
 * showNormal apply the stored values.
 */
package com.valderix.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.valderix.R;

public class ProgressButton extends Button {

    /**
     * Set only by the two-argument constructor; with the other constructors these stay null.
     */
    Drawable loadingBackground, normalBackground, successBackground, errorBackground;
    CharSequence loadingText, normalText, successText, errorText;

    public ProgressButton(final Context context) {
        super(context);
    }

    public ProgressButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Captured before the custom attributes are read so they can serve as the fallbacks below.
        normalBackground = getBackground();
        normalText = getText();
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressButton, 0, 0);
        try {
            loadingBackground = loadDrawable(styledAttributes, R.styleable.ProgressButton_progressLoadingBackground, normalBackground);
            successBackground = loadDrawable(styledAttributes, R.styleable.ProgressButton_progressSuccessBackground, normalBackground);
            errorBackground = loadDrawable(styledAttributes, R.styleable.ProgressButton_progressErrorBackground, normalBackground);
            loadingText = loadText(styledAttributes, R.styleable.ProgressButton_progressLoadingText, normalText);
            successText = loadText(styledAttributes, R.styleable.ProgressButton_progressSuccessText, normalText);
            errorText = loadText(styledAttributes, R.styleable.ProgressButton_progressErrorText, normalText);
        } finally {
            styledAttributes.recycle();
        }
    }

    public ProgressButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The annotation covers setBackground, which exists from API 16. The button is disabled so it
     * cannot be pressed again while loading, and an Animatable background is started.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void showLoading() {
        setEnabled(false);
        setText(loadingText);
        setBackground(loadingBackground);
        if (loadingBackground instanceof Animatable) {
            ((Animatable)loadingBackground).start();
        }
    }

    /**
     * Restores the captured text and background and enables the button again.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void showNormal() {
        setEnabled(true);
        setText(normalText);
        setBackground(normalBackground);
    }

    /**
     * Returns defaultValue when the attribute is unset; loadText below does the same for text.
     */
    private static Drawable loadDrawable(TypedArray array, int attrIndex, Drawable defaultValue) {
        Drawable drawable = array.getDrawable(attrIndex);
        return drawable != null ? drawable : defaultValue;
    }

    private static CharSequence loadText(TypedArray array, int attrIndex, CharSequence defaultValue) {
        CharSequence text = array.getText(attrIndex);
        return text != null ? text : defaultValue;
    }
}
