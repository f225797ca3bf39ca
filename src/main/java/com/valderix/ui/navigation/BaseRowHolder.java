/*
 * Stores the row's view type next to its view so that a drawer adapter can tell rows apart.
 */
package com.valderix.ui.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A drawer row holder that knows which kind of row it draws. */
public class BaseRowHolder extends RecyclerView.ViewHolder {
    public final int itemType;

    public BaseRowHolder(View itemView, int itemType) {
        super(itemView);
        this.itemType = itemType;
    }
}
