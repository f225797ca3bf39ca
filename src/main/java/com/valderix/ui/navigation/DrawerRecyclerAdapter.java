/*
 * Binds the entries of a DrawerItemList to drawer rows, with one view type for all of them. Each
 * bind copies the item's name and counter into the holder and hands it the item and the shared
 * click listener, so a tap reports which item was chosen. Counter changes made on the items appear
 * only after notifyDataSetChanged, which NavigationDrawer.updateCounters calls.
 */
package com.valderix.ui.navigation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valderix.R;
import com.valderix.tasks.DynamicDataUpdater;

/** Rows of the navigation drawer; a tapped row goes to the click listener. */
public class DrawerRecyclerAdapter extends RecyclerView.Adapter<RowItemHolder> {
    private static final int TYPE_ROW = 0;

    private final Context context;
    private final DrawerItemList itemList;
    private final RowItemHolder.OnMenuItemClickListener clickListener;

    public DrawerRecyclerAdapter(Context context, DrawerItemList itemList, DynamicDataUpdater dataUpdater,
            RowItemHolder.OnMenuItemClickListener clickListener) {
        this.context = context;
        this.itemList = itemList;
        this.clickListener = clickListener;
    }

    @Override
    public RowItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.drawer_row, parent, false);
        return new RowItemHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RowItemHolder holder, int position) {
        DrawerItem item = itemList.items.get(position);
        holder.menuItem = item;
        holder.clickListener = clickListener;
        holder.nameView.setText(item.name);
        holder.counterView.setText(item.counter);
        // A null or empty counter hides the badge, so updateCounters clears a badge by setting the
        // counter to null.
        holder.counterView.setVisibility(TextUtils.isEmpty(item.counter) ? View.GONE : View.VISIBLE);
        // The divider sets the last entry (log out) apart.
        holder.drawerDividerView.setVisibility(position == itemList.items.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        return itemList.items.size();
    }
}
