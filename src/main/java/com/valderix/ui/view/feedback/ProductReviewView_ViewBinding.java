/*
 * ButterKnife binding for ProductReviewView: the constructor finds every annotated field by id
 * under the source view, and unbind clears them. All eleven lookups are required, so a layout that
 * lacks one of these ids, or holds another view type there, fails at bind time. unbind nulls each
 * field and the stored target, and a second call throws IllegalStateException.
 */
package com.valderix.ui.view.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class ProductReviewView_ViewBinding<T extends ProductReviewView> implements Unbinder {
  protected T target;

  @UiThread
  public ProductReviewView_ViewBinding(T target, View source) {
    // Kept so unbind knows which view's fields to clear; becomes null once unbind has run.
    this.target = target;

    // Each lookup raises an error naming the field when its id is missing or its view has the
    // wrong type.
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
    target.creationTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'creationTextView'", TextView.class);
    target.reviewMessage = Utils.findRequiredViewAsType(source, R.id.review_message, "field 'reviewMessage'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userAvatar'", ImageView.class);
    target.shippingRatingBar = Utils.findRequiredViewAsType(source, R.id.shipping_rating_bar, "field 'shippingRatingBar'", AppCompatRatingBar.class);
    target.qualityRatingBar = Utils.findRequiredViewAsType(source, R.id.quality_rating_bar, "field 'qualityRatingBar'", AppCompatRatingBar.class);
    target.packageRatingBar = Utils.findRequiredViewAsType(source, R.id.packaging_rating_bar, "field 'packageRatingBar'", AppCompatRatingBar.class);
    target.descriptionRatingBar = Utils.findRequiredViewAsType(source, R.id.description_rating_bar, "field 'descriptionRatingBar'", AppCompatRatingBar.class);
    target.totalRatingBar = Utils.findRequiredViewAsType(source, R.id.total_rating_bar, "field 'totalRatingBar'", AppCompatRatingBar.class);
    target.thumbsDownButton = Utils.findRequiredViewAsType(source, R.id.thumbs_down, "field 'thumbsDownButton'", ImageButton.class);
    target.thumbsUpButton = Utils.findRequiredViewAsType(source, R.id.thumbs_up, "field 'thumbsUpButton'", ImageButton.class);
  }

  /**
   * Subclasses overriding unbind must call this so all the fields below are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind passes this check, because it nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userNameTextView = null;
    target.creationTextView = null;
    target.reviewMessage = null;
    target.userAvatar = null;
    target.shippingRatingBar = null;
    target.qualityRatingBar = null;
    target.packageRatingBar = null;
    target.descriptionRatingBar = null;
    target.totalRatingBar = null;
    target.thumbsDownButton = null;
    target.thumbsUpButton = null;

    this.target = null;
  }
}
