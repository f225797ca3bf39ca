/*
 * Copies four launch extras from a source through the Dart Finder into the gallery activity's
 * fields: auctionId, productImages, startPosition and productName. Every one is required, so a
 * missing extra throws IllegalStateException naming its key. Fields read before the failing key
 * stay assigned. The keys must match those written by ZoomableGalleryActivity.buildIntent.
 */
package com.valderix.ui.battle.zoomimage;

public class ZoomableGalleryActivity$$ExtraInjector {
    public static void inject(com.f2prateek.dart.Dart.Finder finder, final ZoomableGalleryActivity target, Object source) {
        Object value = null;
        value = finder.getExtra(source, "auctionId");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'auctionId' for field 'auctionId' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        // The extra is unboxed from Integer; a value of another type fails with
        // ClassCastException.
        target.auctionId = (int)(Integer)value;
        value = finder.getExtra(source, "productImages");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'productImages' for field 'productImages' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        // Expects the array that buildIntent stored with putStringArray.
        target.productImages = (String[])value;
        value = finder.getExtra(source, "startPosition");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'startPosition' for field 'startPosition' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        target.startPosition = (int)(Integer)value;
        value = finder.getExtra(source, "productName");
        if (value == null) {
            throw new IllegalStateException("Required extra with key 'productName' for field 'productName' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        target.productName = (String)value;
    }
}
