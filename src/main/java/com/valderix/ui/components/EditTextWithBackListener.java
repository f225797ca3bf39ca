/*
 * EditText that reports the back key to a listener before the input method handles it, so callers
 * can react to back while the soft keyboard is open.
 */
package com.valderix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextWithBackListener extends EditText {
    public EditTextWithBackListener(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextWithBackListener(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithBackListener(final Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Fires once per press, on key release; the ACTION_DOWN half is ignored. The event then
        // goes to dispatchKeyEvent and its result is returned, so the key is still processed after
        // the listener runs.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (backListener != null) {
                backListener.onBack();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private OnBackListener backListener;

    public interface OnBackListener {
        void onBack();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.backListener = onBackListener;
    }
}
