/*
 * Exposes the injected AppPreferences as a public field; among the rules here, only Rule20 takes
 * preferences.
 */
package com.valderix.ui.battle.rules;

import com.valderix.preferences.AppPreferences;

import javax.inject.Inject;

/**
 * Hands the stored preferences to the rules that need them.
 */
public class RuleExecutor {

    public final AppPreferences preferences;

    @Inject
    public RuleExecutor(AppPreferences preferences) {
        this.preferences = preferences;
    }
}
