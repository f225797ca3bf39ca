/*
 * One review entry: the reviewer's name, date, message and avatar, five read-only rating bars, and
 * a pair of thumbs up/down toggle buttons. The layout is inflated and bound at construction. The
 * list position given then is handed back with every thumbs click. The buttons' selected state is
 * the only record of the vote. The click handlers and setThumbs keep at most one button selected,
 * and getSelectedThumbs reads the vote back from them.
 */
package com.valderix.ui.view.feedback;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;

public class ProductReviewView extends FrameLayout {

  @BindView(R.id.user_picture) ImageView userAvatar;
  @BindView(R.id.user_name_text_view) TextView userNameTextView;
  @BindView(R.id.date_text_view) TextView creationTextView;
  @BindView(R.id.review_message) TextView reviewMessage;
  @BindView(R.id.shipping_rating_bar) AppCompatRatingBar shippingRatingBar;
  @BindView(R.id.quality_rating_bar) AppCompatRatingBar qualityRatingBar;
  @BindView(R.id.packaging_rating_bar) AppCompatRatingBar packageRatingBar;
  @BindView(R.id.description_rating_bar) AppCompatRatingBar descriptionRatingBar;
  @BindView(R.id.total_rating_bar) AppCompatRatingBar totalRatingBar;

  @BindView(R.id.thumbs_down) ImageButton thumbsDownButton;
  @BindView(R.id.thumbs_up) ImageButton thumbsUpButton;

  public enum Thumbs {
    THUMB_UP, THUMB_DOWN, NONE
  }
  /**
   * Set once in the constructor and passed to the listener so it can tell which review was
   * clicked.
   */
  private int position;

  public interface ThumbsClickListener {
    void onThumbsClick(ProductReviewView view, int reviewPosition, Thumbs thumbs);
  }

  public ProductReviewView(Context context, int position) {
    super(context);
    this.position = position;
    LayoutInflater.from(getContext()).inflate(R.layout.layout_product_rating_view, this, true);
    ButterKnife.bind(this);
    shippingRatingBar.setIsIndicator(true);
    qualityRatingBar.setIsIndicator(true);
    descriptionRatingBar.setIsIndicator(true);
    packageRatingBar.setIsIndicator(true);
    // Indicator mode makes every rating bar display-only, so touches cannot change a rating.
    totalRatingBar.setIsIndicator(true);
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

  public void setTotalRating(float rating) {
    totalRatingBar.setRating(rating);
  }

  public void setReviewMessage(String reviewMessage) {
    this.reviewMessage.setText(reviewMessage);
  }

  public void setUserName(String userName) {
    userNameTextView.setText(userName);
  }

  public void setCreationTime(String creationTime) {
    creationTextView.setText(creationTime);
  }

  /**
   * Exposed so callers can load the avatar image into it themselves.
   */
  public ImageView getUserAvatarImageView() {
    return userAvatar;
  }

  /**
   * A null listener leaves any click handlers installed earlier in place. Each handler calls the
   * listener before changing selection, so a listener that reads getSelectedThumbs still sees the
   * previous vote. Clicking the selected button clears it and reports NONE. Clicking the other one
   * reports its choice and turns the opposite button off, e.g. with down selected, tapping up
   * reports THUMB_UP, clears down and selects up.
   */
  public void setThumbsClickListener(final ThumbsClickListener listener) {
    if (listener != null) {
      thumbsUpButton.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View view) {
          if (view.isSelected()) {
            listener.onThumbsClick(ProductReviewView.this,position, Thumbs.NONE);
            view.setSelected(false);
          } else {
            listener.onThumbsClick(ProductReviewView.this,position, Thumbs.THUMB_UP);
            thumbsDownButton.setSelected(false);
            view.setSelected(true);
          }
        }
      });
      thumbsDownButton.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View view) {
          if (view.isSelected()) {
            listener.onThumbsClick(ProductReviewView.this,position, Thumbs.NONE);
            view.setSelected(false);
          } else {
            listener.onThumbsClick(ProductReviewView.this,position, Thumbs.THUMB_DOWN);
            thumbsUpButton.setSelected(false);
            view.setSelected(true);
          }
        }
      });
    }
  }

  /**
   * Changes the selection without calling any listener; any value other than NONE or THUMB_UP,
   * including null, selects thumbs down.
   */
  public void setThumbs(Thumbs thumbs) {
    if (thumbs == Thumbs.NONE) {
      thumbsDownButton.setSelected(false);
      thumbsUpButton.setSelected(false);
    } else if (thumbs == Thumbs.THUMB_UP) {
      thumbsUpButton.setSelected(true);
      thumbsDownButton.setSelected(false);
    } else {
      thumbsUpButton.setSelected(false);
      thumbsDownButton.setSelected(true);
    }
  }

  /**
   * Up is checked first, so it wins if both buttons were ever selected.
   */
  public Thumbs getSelectedThumbs() {
    if (thumbsUpButton.isSelected()) {
      return Thumbs.THUMB_UP;
    } else if (thumbsDownButton.isSelected()) {
      return Thumbs.THUMB_DOWN;
    }
    return Thumbs.NONE;
  }
}
