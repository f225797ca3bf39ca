/*
 * Looks up the activity's pager, product name text, toolbar and root container by id, assigns them
 * to its fields, and nulls them on unbind. findRequiredViewAsType also checks the view's class,
 * failing when the id is absent or the view has another type. A second unbind throws
 * IllegalStateException. toolbarTitle is not among these; the activity finds it itself.
 */
package com.valderix.ui.battle.zoomimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class ZoomableGalleryActivity_ViewBinding<T extends ZoomableGalleryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ZoomableGalleryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.imageGallery = Utils.findRequiredViewAsType(source, R.id.image_gallery, "field 'imageGallery'", ViewPager.class);
        target.productNameTextView = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productNameTextView'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // backgroundContainer is declared as a plain View, so this lookup needs no type check.
        target.backgroundContainer = Utils.findRequiredView(source, R.id.root_container, "field 'backgroundContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran and the fields are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageGallery = null;
        target.productNameTextView = null;
        target.toolbar = null;
        target.backgroundContainer = null;

        this.target = null;
    }
}
