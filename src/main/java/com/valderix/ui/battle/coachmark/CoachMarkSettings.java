/*
 * Reads the coach_marks_enabled boolean resource once at construction; as a singleton, that one
 * value is shared by every injection.
 */
package com.valderix.ui.battle.coachmark;

import android.content.Context;

import com.valderix.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Whether this build shows coach marks at all (the coach_marks_enabled setting).
 */
@Singleton
public class CoachMarkSettings {
    public final boolean coachMarksEnabled;

    @Inject
    public CoachMarkSettings(Context context) {
        coachMarksEnabled = context.getResources().getBoolean(R.bool.coach_marks_enabled);
    }
}
