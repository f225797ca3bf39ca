/*
 * Shows an error message to the user, given either a string or a string resource id. The resource
 * variants resolve the text through the injected Context and pass it to showErrorMessageInternal,
 * which chooses how to display it. When the session's experiments put the user in variant "B" of
 * the snackbar experiment, a message under 70 characters goes to a snackbar with an OK action, and
 * a longer one goes to a FeedbackFragment added to the given FragmentManager. Otherwise, or if
 * that path throws, a long toast is used, and a null or empty message shows nothing.
 */
package com.valderix.ui.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valderix.R;
import com.valderix.auth.Session;

import javax.inject.Inject;

public class ErrorMessageHelper {
    @Inject Context context;
    @Inject Session session;

    @Inject
    public ErrorMessageHelper() {

    }

    public final void showErrorResource(FragmentManager fragmentManager, View parent, int errorMessageResource) {
        showErrorResourceInternal(fragmentManager, parent, errorMessageResource, false);
    }

    /**
     * Any exception, such as an unknown resource id, is swallowed here, so a failed lookup shows
     * nothing at all.
     */
    private void showErrorResourceInternal(FragmentManager fragmentManager, View parent, int errorMessageResource, boolean longNotification) {
        try {
            String message = context.getString(errorMessageResource);
            showErrorMessageInternal(fragmentManager, parent, message, longNotification);
        } catch (Exception e) {
        }
    }

    public final void showErrorMessage(FragmentManager fragmentManager, View parent, String message) {
        showErrorMessageInternal(fragmentManager, parent, message, false);
    }

    public final void showErrorMessageInternal(FragmentManager fragmentManager, View parent, String message, boolean longNotification) {
        if (!TextUtils.isEmpty(message)) {
            if (session.experiments.isVariant("android_error_message_snackbar_2", "B")) {
                try {
                    // Short messages go to a snackbar, longer ones to a feedback dialog
                    if (message.length() < 70) {
                        // With longNotification false the snackbar stays until it is dismissed or
                        // its action is tapped. With true it uses the timed LENGTH_LONG.
                        Snackbar.make(parent, message, longNotification ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.ok, new View.OnClickListener() {
                                    // The listener is empty because the OK button only has to
                                    // dismiss the snackbar, which a snackbar does itself after an
                                    // action click.
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    } else {
                        // commitAllowingStateLoss lets the dialog be added even after the host has
                        // saved its state, instead of throwing.
                        fragmentManager.beginTransaction().add(FeedbackFragment.newInstance(message), "feedback_fragment").commitAllowingStateLoss();
                    }
                    // Returning here skips the toast fallback. An exception from either branch
                    // drops through to the toast instead.
                    return;
                } catch (Exception e) {
                }
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Form errors use longNotification, so a short one shows as a timed long snackbar rather than
     * an indefinite one.
     */
    public final void showFormErrors(FragmentManager fragmentManager, View parent) {
        showErrorResourceInternal(fragmentManager, parent, R.string.form_errors, true);
    }
}
