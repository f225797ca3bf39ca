/*
 * Binds the description WebView onto the fragment and clears it again, on top of the base tab
 * bindings for the progress bar and content.
 */
package com.valderix.ui.battle;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.valderix.R;

public class BattleProductDescriptionFragment_ViewBinding<T extends BattleProductDescriptionFragment> extends BattleTabFragment_ViewBinding<T> {
    @UiThread
    public BattleProductDescriptionFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Required binding: a layout without product_description makes ButterKnife throw here.
        target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDescription'", WebView.class);
    }

    @Override
    public void unbind() {
        // The target is read first because super.unbind sets this.target to null.
        T target = this.target;

        super.unbind();

        target.productDescription = null;
    }
}
