/*
 * Two boolean flags over a preferences file that RatingDialogController passes in; both are false
 * when never written. Each setter opens its own editor and applies.
 */
package com.valderix.rating;

import android.content.SharedPreferences;

/**
 * Whether the rate-the-app question is on screen now, and whether the user has answered it (it is
 * then never asked again).
 */
public class RatingState {
    private static final String KEY_SHOWN = "ratingShown";
    private static final String KEY_ANSWERED = "ratingAnswered";

    private final SharedPreferences preferences;

    RatingState(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isShown() {
        return preferences.getBoolean(KEY_SHOWN, false);
    }

    public void setShown(boolean shown) {
        preferences.edit().putBoolean(KEY_SHOWN, shown).apply();
    }

    public boolean isAnswered() {
        return preferences.getBoolean(KEY_ANSWERED, false);
    }

    /**
     * No setter resets answered to false, so once set it stays set for this file.
     */
    public void setAnswered() {
        preferences.edit().putBoolean(KEY_ANSWERED, true).apply();
    }
}
