/*
 * Acts as a plain holder: id picks the action on a tap, and counter can be changed later.
 */
package com.valderix.ui.navigation;

/** One entry of the navigation drawer; counter is shown beside the name when not empty. */
public class DrawerItem {
    public final int id;
    public final String name;
    public String counter;

    public DrawerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
