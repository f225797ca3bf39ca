/*
 * A summary card of a product's ratings in four categories, with an average text and, in some
 * layouts, a title and a review count. At construction the redesign flag picks one of two layouts,
 * and ButterKnife then fills the annotated fields through the binding class. Setters write
 * straight into the bound views. Views marked nullable may be absent from the chosen layout, and
 * the title and count setters then do nothing.
 */
package com.valderix.ui.view.feedback;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;

public class ProductReviewGeneralView extends FrameLayout {

  /**
   * Fixed at construction; used only to pick the layout and decide whether the classic styling
   * below applies.
   */
  private final boolean redesign;
  @BindView(R.id.shipping_rating_bar) AppCompatRatingBar shippingRatingBar;
  @BindView(R.id.quality_rating_bar) AppCompatRatingBar qualityRatingBar;
  @BindView(R.id.packaging_rating_bar) AppCompatRatingBar packageRatingBar;
  @BindView(R.id.description_rating_bar) AppCompatRatingBar descriptionRatingBar;
  @Nullable
  @BindView(R.id.shipping_text_view) TextView shippingTextView;
  @Nullable
  @BindView(R.id.quality_text_view) TextView qualityTextView;
  @Nullable
  @BindView(R.id.package_text_view) TextView packageTextView;
  @Nullable
  @BindView(R.id.description_text_view) TextView descriptionTextView;
  @Nullable
  @BindView(R.id.title) TextView titleTextView;
  @BindView(R.id.general_rating_text) TextView averageTextView;
  @Nullable
  @BindView(R.id.reviews_count_text) TextView countTextView;

  /**
   * Public so callers can reach it directly; null when the chosen layout has no such view.
   */
  @Nullable @BindView(R.id.container_without_title) public View containerWithoutTitle;

  public ProductReviewGeneralView(Context context, boolean redesign) {
    super(context);
    this.redesign = redesign;
    LayoutInflater.from(getContext()).inflate(this.redesign
            ? R.layout.layout_product_review_general_redesign : R.layout.layout_product_review_general, this,
        true);
    // Must follow the inflate, because binding looks the views up among this view's inflated
    // children.
    ButterKnife.bind(this);
    // Only the classic layout gets this styling, and it must contain the four category text views
    // because they are used here directly; indicator mode makes the rating bars display-only.
    if (!this.redesign) {
      shippingRatingBar.setIsIndicator(true);
      qualityRatingBar.setIsIndicator(true);
      descriptionRatingBar.setIsIndicator(true);
      packageRatingBar.setIsIndicator(true);
      shippingTextView.setTypeface(null, Typeface.BOLD);
      qualityTextView.setTypeface(null, Typeface.BOLD);
      packageTextView.setTypeface(null, Typeface.BOLD);
      descriptionTextView.setTypeface(null, Typeface.BOLD);
    }
  }

  public void setShippingRating(float rating) {
    shippingRatingBar.setRating(rating);
  }

  public void setQualityRating(float rating) {
    qualityRatingBar.setRating(rating);
  }

  public void setPackageRating(float rating) {
    packageRatingBar.setRating(rating);
  }

  public void setDescriptionRating(float rating) {
    descriptionRatingBar.setRating(rating);
  }

  public void setTitle(String title) {
    if (titleTextView != null) {
      titleTextView.setText(title);
    }
  }

  public void setCountText(String countText) {
    if (countTextView != null) {
      countTextView.setText(countText);
    }
  }

  public void setAverageReviews(String averageReviewsText) {
    averageTextView.setText(averageReviewsText);
  }
}
