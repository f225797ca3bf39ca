/*
 * ButterKnife binding that fills ProductReviewGeneralView's fields from views found under a source
 * view, and clears them again. The four rating bars and the average text are required. The title,
 * count and category text views are optional and stay null when the layout lacks them. unbind
 * nulls every bound field and the stored target, and can run only once per binding.
 */
package com.valderix.ui.view.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class ProductReviewGeneralView_ViewBinding<T extends ProductReviewGeneralView> implements Unbinder {
  protected T target;

  @UiThread
  public ProductReviewGeneralView_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.countTextView = Utils.findOptionalViewAsType(source, R.id.reviews_count_text, "field 'countTextView'", TextView.class);
    target.shippingRatingBar = Utils.findRequiredViewAsType(source, R.id.shipping_rating_bar, "field 'shippingRatingBar'", AppCompatRatingBar.class);
    target.qualityRatingBar = Utils.findRequiredViewAsType(source, R.id.quality_rating_bar, "field 'qualityRatingBar'", AppCompatRatingBar.class);
    target.packageRatingBar = Utils.findRequiredViewAsType(source, R.id.packaging_rating_bar, "field 'packageRatingBar'", AppCompatRatingBar.class);
    target.descriptionRatingBar = Utils.findRequiredViewAsType(source, R.id.description_rating_bar, "field 'descriptionRatingBar'", AppCompatRatingBar.class);
    target.shippingTextView = Utils.findOptionalViewAsType(source, R.id.shipping_text_view, "field 'shippingTextView'", TextView.class);
    target.qualityTextView = Utils.findOptionalViewAsType(source, R.id.quality_text_view, "field 'qualityTextView'", TextView.class);
    target.packageTextView = Utils.findOptionalViewAsType(source, R.id.package_text_view, "field 'packageTextView'", TextView.class);
    target.descriptionTextView = Utils.findOptionalViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
    target.averageTextView = Utils.findRequiredViewAsType(source, R.id.general_rating_text, "field 'averageTextView'", TextView.class);
    // A plain findViewById with no type check, since the field is a View; null when the layout has
    // no such id.
    target.containerWithoutTitle = source.findViewById(R.id.container_without_title);
  }

  /**
   * Subclasses overriding unbind must call this so the fields below still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.countTextView = null;
    target.shippingRatingBar = null;
    target.qualityRatingBar = null;
    target.packageRatingBar = null;
    target.descriptionRatingBar = null;
    target.shippingTextView = null;
    target.qualityTextView = null;
    target.packageTextView = null;
    target.descriptionTextView = null;
    target.averageTextView = null;
    target.containerWithoutTitle = null;

    // Drops this binding's reference to the view, which also marks the binding as spent.
    this.target = null;
  }
}
