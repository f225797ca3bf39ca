/*
 * Persists per-name coach mark states in a private SharedPreferences file, one int per coach mark
 * name.
 */
package com.valderix.ui.battle.coachmark;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps on the device which coach marks the user has seen, by coach mark name.
 */
@Singleton
public class CoachMarkStore {
    private final SharedPreferences preferences;

    @Inject
    public CoachMarkStore(Context context) {
        preferences = context.getSharedPreferences("coach_marks", Context.MODE_PRIVATE);
    }

    /**
     * CoachMarkModel.STATE_SEEN or NOT_SEEN.
     */
    public int getState(String coachMark) {
        // Missing names default to NOT_SEEN, so nothing has to be written before a first read.
        return preferences.getInt(coachMark, CoachMarkModel.NOT_SEEN);
    }

    public void save(CoachMarkModel model) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getState already sees the new state.
        preferences.edit().putInt(model.getCoachMark(), model.getState()).apply();
    }
}
