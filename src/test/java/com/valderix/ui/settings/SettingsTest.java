/*
 * Covers the settings screen reached from the auction list's drawer: removing saved cards, the
 * change-password dialog, the profile-text dialog and the log-out confirmation. openSettings logs
 * in, searches the drawer's views for the row labelled Settings, taps it and opens the activity
 * that starts. tap clicks a settings row by position and returns the latest dialog. Positions come
 * from the constants CARDS, PASSWORD, PROFILE and LOG_OUT, so those must match the list's order.
 * Each test creates its own users on a fresh stub backend and checks both the screen and the
 * backend's stored state.
 */
package com.valderix.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.auth.presentation.AuthenticateActivity;
import com.valderix.ui.auth.presentation.LogoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen opened from the drawer: saved cards, change password, profile text, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Positions of the settings rows in list order; tap passes them straight to performItemClick.
     */
    private static final int CARDS = 0, PASSWORD = 1, PROFILE = 2, LOG_OUT = 3;
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    /** Logs the user in and opens the settings screen from the drawer of the auction list. */
    private SettingsActivity openSettings(String username, String password) throws Exception {
        // logIn returns the Intent the login leads to; opening it gives the auction list, whose
        // drawer holds the Settings row.
        Activity auctions = AppDriver.open(AppDriver.logIn(username, password));
        // Drops the activities started during login, so the later awaitStartedActivity returns the
        // one started by the Settings tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // drawerRow finds the label's TextView; the loop then climbs parents up to the
        // R.id.menu_item view, which is the row that takes the click.
        View row = drawerRow(auctions.getWindow().getDecorView(), "Settings");
        while (row.getId() != R.id.menu_item) row = (View) row.getParent();
        row.performClick();
        return (SettingsActivity) AppDriver.open(AppDriver.awaitStartedActivity(10000));
    }

    /**
     * Depth-first search that checks a view before its children, returns the first menu_name view
     * whose text equals name, and returns null when none matches.
     */
    private static View drawerRow(View view, String name) {
        if (view.getId() == R.id.menu_name && name.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = drawerRow(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a row of the settings list and returns the dialog it opens, if any. */
    private static Dialog tap(SettingsActivity settings, int position) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // The row view is built fresh from the adapter for performItemClick, together with the
        // position and the adapter's id.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        // settle gives a dialog time to appear; for CARDS the tap starts an activity instead, and
        // the returned dialog is ignored.
        AppDriver.settle(100);
        return ShadowDialog.getLatestDialog();
    }

    private SavedCreditCardsActivity openCards(String username) throws Exception {
        SettingsActivity settings = openSettings(username, "secret1");
        tap(settings, CARDS);
        return (SavedCreditCardsActivity) AppDriver.open(AppDriver.awaitStartedActivity(10000));
    }

    @Test
    public void savedCardIsDeletedAndUpGoesBack() throws Exception {
        backend.createUser("cards", "cards@example.com", "secret1");
        backend.addCard("cards", "4111111111111111");
        // addCard returns the card id; keeping the second one lets the test check that exactly
        // this id remains after the first row is deleted.
        int kept = backend.addCard("cards", "5555555555554444");
        SavedCreditCardsActivity cards = openCards("cards");
        assertEquals(2, cards.listView.getCount());
        // Row 0 shows the card added first.
        assertEquals("visa •••• 1111", ((TextView) cards.listView.getChildAt(0).findViewById(R.id.credit_card)).getText().toString());

        cards.listView.getChildAt(0).findViewById(R.id.delete).performClick();
        // The progress dialog shows while the removal runs and is set to null when it ends; the
        // wait below relies on both.
        assertTrue(cards.progressDialog.isShowing());
        AppDriver.idleUntil("the removal", () -> cards.adapter.getCount() == 1 && cards.progressDialog == null, 10000);
        assertEquals(java.util.Collections.singletonList(kept), backend.cardIds("cards"));
        assertEquals("mastercard •••• 4444", ((TextView) cards.listView.getChildAt(0).findViewById(R.id.credit_card)).getText().toString());

        MenuItem up = new RoboMenuItem(android.R.id.home);
        // Selecting home (up) finishes the screen.
        cards.onOptionsItemSelected(up);
        assertTrue(cards.isFinishing());
    }

    @Test
    public void leavingWhileACardIsRemovedClosesTheProgress() throws Exception {
        backend.createUser("leaver", "leaver@example.com", "secret1");
        backend.addCard("leaver", "4111111111111111");
        tap(openSettings("leaver", "secret1"), CARDS);
        // Built with a controller instead of AppDriver.open, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<SavedCreditCardsActivity> screen =
                Robolectric.buildActivity(SavedCreditCardsActivity.class, AppDriver.awaitStartedActivity(10000)).setup();
        screen.get().listView.getChildAt(0).findViewById(R.id.delete).performClick();
        ProgressDialog progress = screen.get().progressDialog;
        // Destroying the screen while the removal is in flight must dismiss the progress dialog;
        // the removal still completes, and the destroyed activity's adapter is still updated.
        screen.pause().stop().destroy();
        assertFalse(progress.isShowing());
        AppDriver.idleUntil("the removal's answer", () -> screen.get().adapter.getCount() == 0, 10000);
        assertTrue(backend.cardIds("leaver").isEmpty());
    }

    @Test
    public void failedDeleteKeepsCardAndNoCardsShowEmptyText() throws Exception {
        backend.createUser("gone", "gone@example.com", "secret1");
        int card = backend.addCard("gone", "4111111111111111");
        SavedCreditCardsActivity cards = openCards("gone");
        // The card is deleted on the backend after the screen loaded, so the app's delete request
        // fails and the row stays.
        backend.removeCard("gone", card);

        cards.listView.getChildAt(0).findViewById(R.id.delete).performClick();
        AppDriver.idleUntil("the failure", () -> cards.progressDialog == null, 10000);
        assertEquals(1, cards.adapter.getCount());

        backend.createUser("nocards", "nocards@example.com", "secret1");
        SavedCreditCardsActivity empty = openCards("nocards");
        // A user with no cards sees the listEmpty view and its text.
        assertTrue(empty.listEmpty.isShown());
        assertEquals("You have no saved credit cards.", empty.listEmptyText.getText().toString());
    }

    @Test
    public void passwordChangeValidatesReportsWrongPasswordAndWorksAtNextLogIn() throws Exception {
        backend.createUser("changer", "changer@example.com", "secret1");
        SettingsActivity settings = openSettings("changer", "secret1");
        AlertDialog dialog = (AlertDialog) tap(settings, PASSWORD);
        EditText current = dialog.findViewById(R.id.current_password);
        EditText fresh = dialog.findViewById(R.id.new_password);
        current.setText("wrong12");
        fresh.setText("short");
        // "short" has 5 characters, below the minimum of 6 named in the error, so the dialog stays
        // open; the wrong current password is reported only after a valid new one is sent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Use at least 6 characters.", fresh.getError().toString());

        dialog.findViewById(R.id.show_password).performClick();
        // show_password switches the field to visible-password text input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, fresh.getInputType());
        fresh.setText("secret2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With a valid new password the dialog closes before the server answers; the wrong current
        // password then arrives as a toast.
        assertFalse(dialog.isShowing());
        AppDriver.idleUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so the wait below sees only the new one.
        ShadowToast.reset();
        dialog = (AlertDialog) tap(settings, PASSWORD);
        ((EditText) dialog.findViewById(R.id.current_password)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.new_password)).setText("secret2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil("the confirmation", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Your password was changed.", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password reaches the auction list, which shows that the change
        // was stored on the backend.
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.logIn("changer", "secret2").getComponent().getClassName());
    }

    @Test
    public void profileTextCountsCapsAndIsSaved() throws Exception {
        backend.createUser("profile", "profile@example.com", "secret1");
        SettingsActivity settings = openSettings("profile", "secret1");
        AlertDialog dialog = (AlertDialog) tap(settings, PROFILE);
        EditText text = dialog.findViewById(R.id.edit_text);
        TextView counter = dialog.findViewById(R.id.char_count);
        // The counter shows length/140 and starts at 0/140.
        assertEquals("0/140", counter.getText().toString());
        assertEquals("Tell other bidders about yourself", text.getHint().toString());
        text.setText(new String(new char[150]).replace('\0', 'x'));
        assertEquals("140/140", counter.getText().toString());
        text.setText("I bid on tablets.");
        assertEquals("17/140", counter.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // Saved under profile_text in the default shared preferences; the value is polled because
        // the write may land after the dialog closes.
        AppDriver.idleUntil("the saved text", () -> "I bid on tablets.".equals(
                PreferenceManager.getDefaultSharedPreferences(settings).getString("profile_text", null)), 10000);
    }

    @Test
    public void logOutAsksFirstThenLogsOut() throws Exception {
        backend.createUser("leaver", "leaver@example.com", "secret1");
        SettingsActivity settings = openSettings("leaver", "secret1");
        AlertDialog dialog = (AlertDialog) tap(settings, LOG_OUT);
        assertEquals("Do you want to log out?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(100);
        // After the negative button, the settings activity has started nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());

        ((AlertDialog) tap(settings, LOG_OUT)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts LogoutActivity, and opening that starts AuthenticateActivity.
        Intent logout = AppDriver.awaitStartedActivity(10000);
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        AppDriver.open(logout);
        assertEquals(AuthenticateActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }
}
