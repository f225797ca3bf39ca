/*
 * Builds the settings screen from an XML resource and wires three preferences by key. Saved cards
 * opens SavedCreditCardsActivity, change password passes both passwords to changePassword, and the
 * confirmed log out starts LogoutActivity and closes this screen. Injection runs before any
 * preference is wired, so apiClient is set before a password change can be sent.
 */
package com.valderix.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.R;
import com.valderix.ValderixApplication;
import com.valderix.http.ApiClient;
import com.valderix.ui.auth.presentation.LogoutActivity;
import com.valderix.ui.preferences.ChangePasswordPreference;
import com.valderix.ui.preferences.ConfirmActionDialogPreference;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * The settings screen from res/xml/settings.xml: saved cards, change password, profile text (kept
 * by its preference) and log out after a confirmation.
 */
public class SettingsActivity extends PreferenceActivity {
  @Inject ApiClient apiClient;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, SettingsActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ValderixApplication) getApplication()).appComponent.inject(this);
    addPreferencesFromResource(R.xml.settings);
    // The keys must match the XML: for an unknown key findPreference returns null, and onCreate
    // throws here.
    findPreference("saved_credit_cards").setOnPreferenceClickListener(preference -> {
      SavedCreditCardsActivity.start(this);
      return true;
    });
    ((ChangePasswordPreference) findPreference("change_password")).listener = this::changePassword;
    ((ConfirmActionDialogPreference) findPreference("log_out")).listener = () -> {
      startActivity(LogoutActivity.createIntent(this));
      // finish takes settings off the back stack, so going back from the logout flow does not
      // return here.
      finish();
    };
  }

  private void changePassword(String password, String newPassword) {
    JSONObject body = new JSONObject();
    try {
      // JSONException is checked, so it is rethrown unchecked instead of handled; the keys are
      // fixed strings.
      body.put("old_password", password).put("new_password", newPassword);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    // The loopj Header is written out in full: PreferenceActivity has a nested Header of its own.
    apiClient.post("/api/v1/user/password", body, new TextHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
        Toast.makeText(SettingsActivity.this, R.string.settings_password_changed, Toast.LENGTH_LONG).show();
      }

      @Override
      public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
        String message = getString(R.string.settings_password_not_changed);
        // The server's text is used when the body parses as {"error":{"message":...}}. A missing
        // body, non-JSON text or a missing key keeps the general message.
        if (responseString != null) {
          try {
            message = new JSONObject(responseString).getJSONObject("error").getString("message");
          } catch (JSONException e) {
            // no error body: keep the general message
          }
        }
        Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_LONG).show();
      }
    });
  }
}
