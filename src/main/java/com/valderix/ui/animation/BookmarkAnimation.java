/*
 * With one REVERSE repeat, the 150 ms grow plays once forward and once backward, so a run lasts
 * 300 ms and ends at normal size.
 */
package com.valderix.ui.animation;

import android.view.animation.ScaleAnimation;

/** A short pop of the bookmark star: it grows by half around its centre and shrinks back. */
public class BookmarkAnimation extends ScaleAnimation {

    public BookmarkAnimation() {
        super(1f, 1.5f, 1f, 1.5f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setDuration(150);
        setRepeatCount(1);
        setRepeatMode(REVERSE);
    }
}
