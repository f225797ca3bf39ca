/*
 * ButterKnife binding that, in its constructor, fills StackNotificationFragment's @BindView fields
 * from the inflated view and clears them in unbind. ButterKnife.bind returns this object, and the
 * fragment keeps it as its unbinder.
 */
package com.valderix.notification.stacknotification.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

/**
 * Provides Butterknife bindings for {@link StackNotificationFragment} view.
 */
public class StackNotificationFragment_ViewBinding<T extends StackNotificationFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StackNotificationFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when the id is missing or the view has the wrong type; the message names the
        // field.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontal_progress_bar, "field 'horizontalProgressBar'", ProgressBar.class);
        target.stackList = Utils.findRequiredViewAsType(source, R.id.stack_notification_recycleview, "field 'stackList'", RecyclerView.class);
        target.emptyStackTextView = Utils.findRequiredViewAsType(source, R.id.empty_stack_text_view, "field 'emptyStackTextView'", TextView.class);
        // listContainer is a plain View, so no type check is needed.
        target.listContainer = Utils.findRequiredView(source, R.id.list_container, "field 'listContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.progressBar = null;
        target.horizontalProgressBar = null;
        target.stackList = null;
        target.emptyStackTextView = null;
        target.listContainer = null;

        this.target = null;
    }
}
