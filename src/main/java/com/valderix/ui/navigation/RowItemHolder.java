/*
 * Drawer-menu row holder that binds its name, counter and divider views from the row layout. When
 * the row is tapped, it passes the DrawerItem stored in menuItem to the registered listener.
 */
package com.valderix.ui.navigation;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valderix.R;

public class RowItemHolder extends BaseRowHolder {

    @BindView(R.id.menu_name) TextView nameView;
    @BindView(R.id.menu_counter) TextView counterView;
    @BindView(R.id.divider) View drawerDividerView;

    DrawerItem menuItem;
    OnMenuItemClickListener clickListener;

    public RowItemHolder(View itemView, int itemType) {
        super(itemView, itemType);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Does nothing while clickListener is null. Otherwise it reports whatever menuItem holds at
     * click time, which may be null since nothing here assigns it.
     */
    @OnClick(R.id.menu_item) public void onItemClick() {
        if(clickListener != null) {
            clickListener.onMenuItemSelected(menuItem);
        }
    }

    public interface OnMenuItemClickListener {

        void onMenuItemSelected(DrawerItem item);
    }
}
