/*
 * Decides whether to show the rating question, using the session's win flag and the answered flag
 * kept in its own preferences file. It records the answer and launches the store or mail app for
 * the reply. Both launches go through one helper that adds the new-task flag and ignores a missing
 * handler.
 */
package com.valderix.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valderix.auth.Session;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The rate-the-app question: asked once the user has won an auction, until it is answered. Opens
 * the store page or a feedback mail.
 */
@Singleton
public class RatingDialogController {
    public final Context context;
    public final RatingState state;
    private final Session session;

    @Inject
    public RatingDialogController(Context context, Session session) {
        this.context = context;
        this.session = session;
        // The file name must stay fixed, or every user who already answered is asked again.
        this.state = new RatingState(context.getSharedPreferences("RatingDialogPrefs", Context.MODE_PRIVATE));
    }

    public boolean shouldAsk() {
        return session.wonAuction && !state.isAnswered();
    }

    /** The question was answered and its row removed; it is not asked again. */
    public void onAnswered() {
        state.setShown(false);
        state.setAnswered();
    }

    public void openStorePage() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public void openFeedbackMail() {
        start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
    }

    private void start(Intent intent) {
        // Starting an activity from a context that is not an activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on this device handles it; the answer is still recorded.
        }
    }
}
