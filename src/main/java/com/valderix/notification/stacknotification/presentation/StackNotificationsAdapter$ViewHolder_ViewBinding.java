/*
 * ButterKnife binding for one list row. The constructor fills the ViewHolder's text, time, image
 * and rowBackground fields from the row view, and unbind clears them again.
 */
package com.valderix.notification.stacknotification.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

/**
 * Provides Butterknife bindings for {@link StackNotificationsAdapter.ViewHolder} view.
 */
public class StackNotificationsAdapter$ViewHolder_ViewBinding<T extends StackNotificationsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public StackNotificationsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        // rowBackground is bound to the row_container id as a plain View.
        target.rowBackground = Utils.findRequiredView(source, R.id.row_container, "field 'rowBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the end of the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.text = null;
        target.time = null;
        target.image = null;
        target.rowBackground = null;

        this.target = null;
    }
}
