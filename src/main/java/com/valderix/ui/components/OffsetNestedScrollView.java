/*
 * Changes only the distance computed for bringing a child rectangle into view; all other scrolling
 * keeps NestedScrollView's own behaviour.
 */
package com.valderix.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Subclass of nested scroll view used to apply scrolling offset.
 */
public class OffsetNestedScrollView extends NestedScrollView {

    private int offset = 0;

    public OffsetNestedScrollView(Context context) {
        super(context);
    }

    public OffsetNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OffsetNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Only positive deltas are reduced. Example: a delta of 120 with offset 40 returns 80,
        // while a delta of -50 or 0 comes back unchanged. The default offset of 0 keeps the
        // inherited result.
        int delta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        return delta > 0 ? delta - offset : delta;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
