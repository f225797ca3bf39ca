/*
 * Holds an Intent aimed at ZoomableGalleryActivity and a Bundler that gathers its extras.
 * auctionId stores its value and returns a step marker. Callers put the remaining extras on
 * bundler and copy them into intent themselves, as buildIntent does.
 */
package com.valderix.ui.battle.zoomimage;

import android.content.Context;
import android.content.Intent;

public class ZoomableGalleryActivity$$IntentBuilder {
    public final class IntentStep {
    }

    public final class StartPositionStep {
    }

    public final class ProductNameStep {
    }

    public final class ProductImagesStep {
    }

    /**
     * Values put here reach intent only when a caller passes bundler.get() to intent.putExtras.
     */
    com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();
    Intent intent;

    public ZoomableGalleryActivity$$IntentBuilder(Context context) {
        intent = new Intent(context, ZoomableGalleryActivity.class);
    }

    public ProductImagesStep auctionId(int value) {
        this.bundler.put("auctionId", value);
        return new ProductImagesStep();
    }
}
