/*
 * Holds what one tab needs to build its list fragment. selected is the only mutable field and
 * stays false until it is set after construction.
 */
package com.valderix.ui.auctionlist;

/** One tab of the auction list screen; selected marks the tab shown first. */
public class TabItem {
    public final String title;
    public final String listType;
    public final String emptyMessage;
    public boolean selected;

    public TabItem(String title, String listType, String emptyMessage) {
        this.title = title;
        this.listType = listType;
        this.emptyMessage = emptyMessage;
    }
}
