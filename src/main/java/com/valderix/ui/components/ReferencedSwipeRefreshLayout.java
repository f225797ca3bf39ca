/*
 * SwipeRefreshLayout whose pull-to-refresh gesture depends on the scroll position of a chosen view
 * rather than on its direct child. The view is given by an XML attribute or by setReferencedView.
 */
package com.valderix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.valderix.R;

public class ReferencedSwipeRefreshLayout extends SwipeRefreshLayout {

    private int referencedViewId;
    private View referencedView;

    public ReferencedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ReferencedSwipeRefreshLayout, 0, 0);
        // -1 when the attribute is absent; findViewById returns null for that id.
        referencedViewId = styledAttributes.getResourceId(R.styleable.ReferencedSwipeRefreshLayout_referencedView, -1);
        styledAttributes.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resolved after inflation, when the descendants exist. A later setReferencedView call
        // replaces it.
        referencedView = findViewById(referencedViewId);
    }

    public void setReferencedView(View referencedView) {
        this.referencedView = referencedView;
    }

    @Override
    public boolean canChildScrollUp() {
        // Direction -1 means up: while the referenced view can still scroll up, a downward drag
        // scrolls that view instead of starting a refresh. With no referenced view this returns
        // false, so a refresh can always start.
        return referencedView != null && referencedView.canScrollVertically(-1);
    }
}
