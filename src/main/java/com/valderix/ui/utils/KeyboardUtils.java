/*
 * Static helpers for the soft keyboard through InputMethodManager. Hiding needs a window token, so
 * the activity version uses the focused view or, when nothing has focus, the window's decor view;
 * a null activity does nothing. Showing requests focus on the view first, because the input method
 * attaches to the focused view.
 */
package com.valderix.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hide(view);
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hide(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Activity activity, View view) {
        showKeyboard(view);
    }
}
