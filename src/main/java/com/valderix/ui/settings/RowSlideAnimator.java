/*
 * Runs once, on the pre-draw after a card removal, and animates each visible row from where it was
 * to where it is now. It reads the tops that CardRemovalCallback stored in the activity's
 * itemTops, keyed by stable item id, and matches them to the current children by the same ids.
 * Rows with no stored top, which have just come into view, get a starting point one row away.
 */
package com.valderix.ui.settings;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

final class RowSlideAnimator implements ViewTreeObserver.OnPreDrawListener {
  final SavedCreditCardsActivity activity;

  final ViewTreeObserver observer;

  final ListView listView;

  RowSlideAnimator(SavedCreditCardsActivity activity, final ViewTreeObserver observer, final ListView listView) {
    this.activity = activity;
    this.observer = observer;
    this.listView = listView;
  }

  @Override public final boolean onPreDraw() {
    // The listener is removed first, so this setup runs once for the layout that follows the
    // removal.
    observer.removeOnPreDrawListener(this);
    int firstVisiblePosition = listView.getFirstVisiblePosition();
    for (int i = 0; i < listView.getChildCount(); ++i) {
      final View child = listView.getChildAt(i);
      long itemId = activity.adapter.getItemId(firstVisiblePosition + i);
      // This is null for a row that was not visible before the removal. A row whose top did not
      // change gets no animation.
      Integer startTop = activity.itemTops.get(itemId);
      int top = child.getTop();
      if (startTop != null) {
        if (startTop != top) {
          // For example, a row that was at 300 and now sits at 200 gets delta 100. It is drawn at
          // its old place and slides up to 0 over 150 ms.
          int delta = startTop - top;
          child.setTranslationY(delta);
          child.animate().setDuration(150)
              .translationY(0);
        }
      } else {
        // Animate new views along with the others. The catch is that they did not
        // exist in the start state, so we must calculate their starting position
        // based on neighboring views.
        int childHeight = child.getHeight() + listView.getDividerHeight();
        // A row with no recorded top starts one row height plus one divider below its slot, or
        // above it when it is the first child.
        startTop = top + (i > 0 ? childHeight : -childHeight);
        int delta = startTop - top;
        child.setTranslationY(delta);
        child.animate().setDuration(150)
            .translationY(0);
      }
    }
    // Cleared so that the next deletion does not read tops from this one.
    activity.itemTops.clear();
    // Returning true lets this frame draw, with each translation already set as the first frame of
    // its slide.
    return true;
  }
}
