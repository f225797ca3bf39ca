/*
 * Persists the id, username and email of the signed-in user in a preferences file; isStored
 * decides "signed in" by the username key alone.
 */
package com.valderix.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.valderix.user.User;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in user's identity, kept across launches: while it is stored, the app starts signed
 * in (the backend's session cookie is kept alongside). Logging out clears it.
 */
@Singleton
public class UserProfile {
    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";

    private final SharedPreferences preferences;

    @Inject
    public UserProfile(Context context) {
        // Private mode keeps the file readable by this app only.
        preferences = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
    }

    /**
     * apply writes asynchronously; a null username is stored as a removed key, so isStored then
     * reports false.
     */
    public void save(User user) {
        preferences.edit()
                .putInt(KEY_ID, user.id)
                .putString(KEY_USERNAME, user.username)
                .putString(KEY_EMAIL, user.email)
                .apply();
    }

    public boolean isStored() {
        return preferences.contains(KEY_USERNAME);
    }

    public void clear() {
        // Removes all three keys at once.
        preferences.edit().clear().apply();
    }
}
