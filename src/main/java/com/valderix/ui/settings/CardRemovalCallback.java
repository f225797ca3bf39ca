/*
 * Receives the outcome of removing one card. On success it tracks the event, records the top of
 * every other visible row by item id in the activity's itemTops, and removes the card from the
 * adapter. It then registers a RowSlideAnimator that slides rows from their recorded tops to their
 * new ones on the next pre-draw. Retry reruns the whole delete through the owning
 * CardDeleteListener with the same view and card.
 */
package com.valderix.ui.settings;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.valderix.user.CreditCard;
import com.valderix.tasks.TaskListeners;
import com.valderix.tracking.events.TrackingEvent;

/**
 * Handles the result of one card removal. Every outcome dismisses the progress dialog that
 * onDelete opened.
 */
final class CardRemovalCallback implements TaskListeners.TaskCallback {
  final CardDeleteListener outer;

  CardRemovalCallback(CardDeleteListener outer, final View view, final CreditCard creditCard) {
    this.outer = outer;
    this.view = view;
    this.creditCard = creditCard;
  }

  final View view;

  final CreditCard creditCard;

  @Override public final void onSuccess(TaskListeners.TaskResult taskResult) {
    SavedCreditCardsActivity activity = outer.activity;
    activity.eventTracker.analytics.track(new TrackingEvent("Settings", "delete_credit_card"));

    final ListView listView = activity.listView;
    // Adding this to a child index gives the adapter position; for example, with first visible 3,
    // child 2 is item 5.
    int firstVisiblePosition = listView.getFirstVisiblePosition();
    // Records the top of each row that stays, keyed by item id. Child i is adapter position
    // firstVisiblePosition + i. The deleted row is skipped, so it has no entry.
    for (int i = 0; i < listView.getChildCount(); ++i) {
      View child = listView.getChildAt(i);
      if (child != view) {
        // Item ids are card ids, so after the removal shifts positions they still name the same
        // rows.
        final long itemId = activity.adapter.getItemId(firstVisiblePosition + i);
        final int top = child.getTop();
        activity.itemTops.put(itemId, top);
      }
    }

    // Delete the item from the adapter
    int position = activity.listView.getPositionForView(view);
    // The row is found by its view rather than by the card, so this relies on that view still
    // sitting in the list.
    activity.adapter.remove(activity.adapter.getItem(position));

    // The tops were recorded before remove. remove notifies the list, which lays out again before
    // the next draw, so the new tops exist only at that pre-draw.
    final ViewTreeObserver observer = listView.getViewTreeObserver();
    // The pre-draw listener runs after the list has laid out without the removed item, when old
    // and new tops can be compared.
    observer.addOnPreDrawListener(new RowSlideAnimator(activity, observer, listView));
    // The null check skips the dismiss when the dialog was already dismissed and cleared.
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }
  }

  /**
   * Failure only closes the dialog; the card and the list stay as they were.
   */
  @Override public final void onFailure(TaskListeners.TaskResult taskResult) {
    SavedCreditCardsActivity activity = outer.activity;
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }
  }

  @Override public final void onRetry() {
    SavedCreditCardsActivity activity = outer.activity;
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }
    // The dialog is dismissed first because onDelete opens a new one and overwrites the field.
    outer.onDelete(creditCard, view);
  }

  @Override public final void onCancel() {
    SavedCreditCardsActivity activity = outer.activity;
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }
  }
}
