/*
 * Lays out every row of a ListAdapter as a direct child of a vertical LinearLayout, with no
 * scrolling of its own. setAdapter registers a data observer, and each change the adapter reports
 * runs updateViews, which updates the children in place or rebuilds them. An adapter may also
 * implement HeaderViewFactory or EmptyViewFactory to supply a header row or a view shown when it
 * has no items. childViews mirrors the row children in order so each one can be offered back to
 * getView as convertView.
 */
package com.valderix.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class FixedListView extends LinearLayout {

    public interface HeaderViewFactory {
        View createHeaderView(ViewGroup parent);
    }

    public interface EmptyViewFactory {
        View createEmptyView(ViewGroup parent);
    }

    public FixedListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FixedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
    }

    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }
    };

    /**
     * The adapter must not be null. Rows are rebuilt on every change it reports, until another
     * adapter is set.
     */
    public void setAdapter(final ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        updateViews();
    }

    /**
     * Row views in adapter order, without the header. The overridden removeAllViews clears this
     * list together with headerView, which keeps it in step with the children.
     */
    private ArrayList<View> childViews = new ArrayList<>();
    private View headerView;

    private void updateViews() {
        final int count = adapter.getCount();
        // With zero items and an adapter that is an EmptyViewFactory, all children are replaced
        // each time by a single newly created empty view.
        if (adapter instanceof EmptyViewFactory && count == 0) {
            //Add empty view.
            removeAllViews();
            addView(((EmptyViewFactory)adapter).createEmptyView(this));
        } else {
            //Clear list if rows were removed or empty view was previously added.
            if ((childViews.size() + (headerView != null ? 1 : 0)) != getChildCount()) {
                removeAllViews();
            }

            //Add header view if provided and not already present.
            if (adapter instanceof HeaderViewFactory && headerView == null) {
                headerView = ((HeaderViewFactory)adapter).createHeaderView(this);
                addView(headerView);
            }

            //Update list items.
            for (int i = 0; i < count; i++) {
                View convertView = null;
                if (childViews.size() > i) {
                    convertView = childViews.get(i);
                }

                final View newChildView = adapter.getView(i, convertView, this);
                if (!newChildView.equals(convertView)) {
                    addView(newChildView, indexOfChild(convertView));
                    removeView(convertView);
                }

                if (childViews.size() > i) {
                    childViews.set(i, newChildView);
                } else {
                    childViews.add(newChildView);
                }
            }

            //Remove rows if there remains more items.
            while (childViews.size() > count) {
                removeView(childViews.get(count));
                childViews.remove(count);
            }
        }
    }

    /**
     * Also clears the row list and the header, so the next updateViews starts from nothing and
     * creates the header again.
     */
    @Override
    public void removeAllViews() {
        headerView = null;
        childViews.clear();
        super.removeAllViews();
    }
}
