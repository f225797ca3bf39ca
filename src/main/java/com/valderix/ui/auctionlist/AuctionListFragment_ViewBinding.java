/*
 * Connects AuctionListFragment's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in the given root view and assigns it to the field of the
 * same name, with Utils failing when a required view is missing or of the wrong class. unbind
 * nulls the same seven fields and then its own target.
 */
package com.valderix.ui.auctionlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.ReferencedSwipeRefreshLayout;

public class AuctionListFragment_ViewBinding<T extends AuctionListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AuctionListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", ReferencedSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cardList, "field 'recyclerView'", RecyclerView.class);
    target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
    target.notFound = Utils.findRequiredView(source, R.id.not_found, "field 'notFound'");
    target.notFoundTextView = Utils.findRequiredViewAsType(source, R.id.not_found_text, "field 'notFoundTextView'", TextView.class);
    target.refreshFloatingButton = Utils.findRequiredViewAsType(source, R.id.refresh_floating_button, "field 'refreshFloatingButton'", Button.class);
    target.searchIcon = Utils.findRequiredView(source, R.id.search_icon, "field 'searchIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of a previous unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each bound field, so code on the fragment must check a view for null after its view is
    // destroyed.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.loadingIndicator = null;
    target.notFound = null;
    target.notFoundTextView = null;
    target.refreshFloatingButton = null;
    target.searchIcon = null;

    this.target = null;
  }
}
