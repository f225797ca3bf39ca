package com.valderix.ui.battle.zoomimage;

/**
 * Copies four intent extras into the activity's fields. Every one is required, and a missing key
 * throws IllegalStateException naming it.
 */
public class ZoomableGalleryActivity$$ExtraInjector {
    public static void inject(com.a.a.a_2.a_3 finder, final ZoomableGalleryActivity target, Object source) {
        Object value = null;
        value = finder.a(source, "auctionId");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'auctionId' for field 'auctionId' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        // Unboxing cast: a value stored under this key with another type throws
        // ClassCastException.
        target.auctionId = (int)(Integer)value;
        value = finder.a(source, "productImages");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'productImages' for field 'productImages' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        target.productImages = (String[])(String[])value;
        value = finder.a(source, "startPosition");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'startPosition' for field 'startPosition' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        // startPosition is read as stored. Its range against productImages is not checked here.
        target.startPosition = (int)(Integer)value;
        value = finder.a(source, "productName");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'productName' for field 'productName' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        target.productName = (String)value;
    }
}
