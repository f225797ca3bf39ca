/*
 * Connects BattleOverviewFragment to the views in its inflated layout. The constructor looks up
 * each view by resource id, stores it in the fragment's fields and attaches click, editor-action
 * and text-change callbacks that forward to the fragment's handler methods. Views that carry a
 * listener are also kept in this object's fields, so unbind can detach each listener and clear
 * both sets of references when the view hierarchy goes away. Required views must be present in the
 * layout and of the expected type. Optional views may be absent, and their fields and listeners
 * are then skipped or left null.
 */
package com.valderix.ui.battle;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.DrawableViewPagerIndicator;
import com.valderix.ui.components.EditTextWithBackListener;
import com.valderix.ui.components.OffsetNestedScrollView;
import com.valderix.ui.components.ProgressButton;
import com.valderix.ui.view.AuctionDiagonalBanner;
import com.valderix.ui.view.AuctionTagView;
import com.valderix.ui.view.BinButton;
import com.valderix.ui.view.OverlayWithHoleImageView;

/**
 * Extends the binding for BattleTabFragment, so the fields declared there are bound by the
 * superclass and only the overview-specific ones are handled here. The type bound on T gives the
 * listeners typed access to the fragment's handler methods.
 */
public class BattleOverviewFragment_ViewBinding<T extends BattleOverviewFragment> extends BattleTabFragment_ViewBinding<T> {
  /**
   * Each View field below keeps the view that received a listener, so unbind can call
   * setOnClickListener(null) or setOnEditorActionListener(null) on that same view after the
   * fragment's own fields have been cleared.
   */
  private View binButtonView;
  private View alertMeButtonView;
  private View removeAlertMeButtonView;
  private View bidBuddyBidCountInputView;
  private View bidBuddyBidCountInputAddView;
  private View bidBuddyCancelButtonView;
  private View bidBuddyBookButtonView;
  private View auctionInfoIconsView;
  private View disabledBidButtonView;
  private View bidButtonView;
  private View winningBidButtonView;
  private View bidBuddyLearnSectionView;
  private View fireworksPayNowButtonView;
  private View bidBuddyAddMoreBidsButtonView;
  private View reviewEditTextView;
  /**
   * The watcher instance is kept because a TextView can hold several text watchers. Only this
   * exact object can be passed to removeTextChangedListener in unbind, and a fresh instance would
   * not match.
   */
  private TextWatcher reviewEditTextTextWatcher;
  private View disabledSubmitReviewView;
  private View submitReviewButtonView;
  private View editReviewButtonView;
  private View buyBidsButtonView;
  private View fireworksPayButtonView;
  private View addBidsView;

  /**
   * Runs on the main thread, as the annotation requires, because it touches views and attaches
   * listeners to them. If any required view is missing or has the wrong class, it fails part-way
   * and leaves the fragment partly bound.
   */
  @UiThread
  public BattleOverviewFragment_ViewBinding(final T target, View source) {
    // The superclass binds the inherited fields before the overview-specific lookups start.
    super(target, source);

    View view;
    // The quoted description ends up in the error raised when the id is not found or the view is
    // not an OffsetNestedScrollView. That lets a layout mismatch name the field involved.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'nestedScrollView'", OffsetNestedScrollView.class);
    target.header = Utils.findRequiredView(source, R.id.auction_card_header, "field 'header'");
    target.title = Utils.findRequiredViewAsType(source, R.id.auction_card_title, "field 'title'", TextView.class);
    target.imageGallery = Utils.findRequiredViewAsType(source, R.id.auction_card_gallery, "field 'imageGallery'", ViewPager.class);
    target.imageGalleryIndicator = Utils.findRequiredViewAsType(source, R.id.auction_card_gallery_indicator, "field 'imageGalleryIndicator'", DrawableViewPagerIndicator.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.auction_card_price, "field 'price'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.auction_card_timer, "field 'timer'", TextView.class);
    // The optional lookups leave the field null when the layout has no view with this id. Code in
    // the fragment that reads timeLeftLabel or bidsCount must therefore allow for null.
    target.timeLeftLabel = Utils.findOptionalViewAsType(source, R.id.time_left_label, "field 'timeLeftLabel'", TextView.class);
    target.bidsCount = Utils.findOptionalViewAsType(source, R.id.bids_count, "field 'bidsCount'", TextView.class);
    // Views with a handler follow the same steps. The view is fetched once, cast and stored in the
    // fragment field, kept in a local field for unbind, and then given a listener that calls the
    // fragment method named in the description.
    view = Utils.findRequiredView(source, R.id.auction_bin_button, "field 'binButton' and method 'bindBuyItNowClick'");
    target.binButton = Utils.castView(view, R.id.auction_bin_button, "field 'binButton'", BinButton.class);
    binButtonView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick. This keeps a
    // double tap on the buy-it-now button from reaching bindBuyItNowClick twice in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindBuyItNowClick();
      }
    });
    target.alertMeSection = Utils.findRequiredView(source, R.id.auction_alertme, "field 'alertMeSection'");
    view = Utils.findRequiredView(source, R.id.auction_alertme_button, "field 'alertMeButton' and method 'alertMeClick'");
    target.alertMeButton = Utils.castView(view, R.id.auction_alertme_button, "field 'alertMeButton'", Button.class);
    alertMeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alertMeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auction_remove_alert_button, "field 'removeAlertMeButton' and method 'removeAlertClick'");
    target.removeAlertMeButton = Utils.castView(view, R.id.auction_remove_alert_button, "field 'removeAlertMeButton'", Button.class);
    removeAlertMeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeAlertClick();
      }
    });
    target.comingSoon = Utils.findRequiredViewAsType(source, R.id.auction_coming_soon, "field 'comingSoon'", TextView.class);
    // The fragment field is an EditText, but the editor-action listener is attached through a
    // TextView cast. setOnEditorActionListener is declared on TextView, so the cast works for any
    // EditText.
    view = Utils.findRequiredView(source, R.id.bidbuddy_bid_count_input, "field 'bidBuddyBidCountInput' and method 'onBidBuddyEdit'");
    target.bidBuddyBidCountInput = Utils.castView(view, R.id.bidbuddy_bid_count_input, "field 'bidBuddyBidCountInput'", EditText.class);
    bidBuddyBidCountInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the view and the action id are passed on, and the KeyEvent is dropped. The boolean
        // from onBidBuddyEdit is returned to the framework, which treats true as the action being
        // consumed.
        return target.onBidBuddyEdit(p0, p1);
      }
    });
    // This second count field sends its editor actions to the same onBidBuddyEdit handler. The
    // handler can tell the two apart by the TextView it receives.
    view = Utils.findRequiredView(source, R.id.bidbuddy_bid_count_input_add, "field 'bidBuddyBidCountInputAdd' and method 'onBidBuddyEdit'");
    target.bidBuddyBidCountInputAdd = Utils.castView(view, R.id.bidbuddy_bid_count_input_add, "field 'bidBuddyBidCountInputAdd'", EditTextWithBackListener.class);
    bidBuddyBidCountInputAddView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onBidBuddyEdit(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.auction_bidbuddy_cancel_button, "field 'bidBuddyCancelButton' and method 'bindBidBuddyCancelClick'");
    target.bidBuddyCancelButton = Utils.castView(view, R.id.auction_bidbuddy_cancel_button, "field 'bidBuddyCancelButton'", ProgressButton.class);
    bidBuddyCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to ProgressButton before the call. If the view is of
        // another class, the quoted method and parameter names appear in the resulting error.
        target.bindBidBuddyCancelClick((ProgressButton) Utils.castParam(p0, "doClick", 0, "bindBidBuddyCancelClick", 0));
      }
    });
    // The field is typed as Button, yet the click handler and the bidBuddyButtons list both
    // require this view to be a ProgressButton. The layout must therefore declare it as a
    // ProgressButton.
    view = Utils.findRequiredView(source, R.id.auction_bidbuddy_book_button, "field 'bidBuddyBookButton' and method 'bindBidBuddyClick'");
    target.bidBuddyBookButton = Utils.castView(view, R.id.auction_bidbuddy_book_button, "field 'bidBuddyBookButton'", Button.class);
    bidBuddyBookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindBidBuddyClick((ProgressButton) Utils.castParam(p0, "doClick", 0, "bindBidBuddyClick", 0));
      }
    });
    target.timeContainer = Utils.findRequiredView(source, R.id.auction_card_time_container, "field 'timeContainer'");
    target.priceContainer = Utils.findRequiredView(source, R.id.auction_card_price_container, "field 'priceContainer'");
    target.bidSection = Utils.findRequiredView(source, R.id.auction_bid, "field 'bidSection'");
    target.bidBuddySection = Utils.findRequiredView(source, R.id.auction_bidbuddy, "field 'bidBuddySection'");
    target.auctionInfo = Utils.findRequiredView(source, R.id.auction_info, "field 'auctionInfo'");
    // auctionInfoIcons is stored as a plain View with no cast, so any view class under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.auction_info_icons, "field 'auctionInfoIcons' and method 'onAuctionInfoIconsClicked'");
    target.auctionInfoIcons = view;
    auctionInfoIconsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuctionInfoIconsClicked();
      }
    });
    target.buyItNowSection = Utils.findRequiredView(source, R.id.auction_bin, "field 'buyItNowSection'");
    target.currentWinnerCard = Utils.findRequiredView(source, R.id.auction_card_winner_container, "field 'currentWinnerCard'");
    target.currentWinnerCardLabel = Utils.findRequiredViewAsType(source, R.id.auction_card_winner_label, "field 'currentWinnerCardLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auction_disabled_bid_button, "field 'disabledBidButton' and method 'onDisabledBidButtonClick'");
    target.disabledBidButton = Utils.castView(view, R.id.auction_disabled_bid_button, "field 'disabledBidButton'", Button.class);
    disabledBidButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisabledBidButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auction_bid_button, "field 'bidButton' and method 'bindBidClick'");
    target.bidButton = Utils.castView(view, R.id.auction_bid_button, "field 'bidButton'", Button.class);
    bidButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike most handlers here, bindBidClick receives the clicked view itself.
        target.bindBidClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auction_winning_bid_button, "field 'winningBidButton' and method 'onWinningBidButtonClick'");
    target.winningBidButton = Utils.castView(view, R.id.auction_winning_bid_button, "field 'winningBidButton'", Button.class);
    winningBidButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWinningBidButtonClick();
      }
    });
    // The learn section is bound as a plain View with a click handler, so the whole area under
    // this id acts as the tap target for bidBuddyLearnClick.
    view = Utils.findRequiredView(source, R.id.auction_bidbuddy_learn_button, "field 'bidBuddyLearnSection' and method 'bidBuddyLearnClick'");
    target.bidBuddyLearnSection = view;
    bidBuddyLearnSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bidBuddyLearnClick();
      }
    });
    // The sold and won tags are optional and stay null in layouts that omit them.
    target.cardTagSold = Utils.findOptionalViewAsType(source, R.id.auction_card_tag_sold, "field 'cardTagSold'", AuctionTagView.class);
    target.cardTagWon = Utils.findOptionalViewAsType(source, R.id.auction_card_tag_won, "field 'cardTagWon'", AuctionTagView.class);
    target.diagonalBanner = Utils.findRequiredViewAsType(source, R.id.diagonalBanner, "field 'diagonalBanner'", AuctionDiagonalBanner.class);
    target.bidBuddyActiveSection = Utils.findRequiredView(source, R.id.auction_bidbuddy_active, "field 'bidBuddyActiveSection'");
    target.bookedBidsCounter = Utils.findOptionalViewAsType(source, R.id.bidbuddy_booked_bids_count, "field 'bookedBidsCounter'", TextView.class);
    target.bidBuddyBookSection = Utils.findRequiredView(source, R.id.auction_bidbuddy_book, "field 'bidBuddyBookSection'");
    target.fireworks = Utils.findRequiredView(source, R.id.fireworks, "field 'fireworks'");
    // A plain findViewById is used, so a missing id gives null instead of an error. castView then
    // stores that null in fireworksPayNowButton.
    view = source.findViewById(R.id.fireworks_pay_button_second);
    target.fireworksPayNowButton = Utils.castView(view, R.id.fireworks_pay_button_second, "field 'fireworksPayNowButton'", Button.class);
    // The listener and the unbind reference are only set when the view exists. That is why unbind
    // null-checks fireworksPayNowButtonView.
    if (view != null) {
      fireworksPayNowButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFireworksPayButtonClick();
        }
      });
    }
    target.currentWinnerNameCard = Utils.findRequiredViewAsType(source, R.id.auction_card_winner, "field 'currentWinnerNameCard'", TextView.class);
    target.winningLimitText = Utils.findRequiredViewAsType(source, R.id.winning_limit_text, "field 'winningLimitText'", TextView.class);
    target.winningLimitTitle = Utils.findRequiredViewAsType(source, R.id.winning_limit_title, "field 'winningLimitTitle'", TextView.class);
    target.winningLimitCard = Utils.findRequiredView(source, R.id.winning_limit_card, "field 'winningLimitCard'");
    // paidCard is looked up without any type check or error message, and it is null when the
    // layout lacks it.
    target.paidCard = source.findViewById(R.id.paid_card);
    target.paidText = Utils.findOptionalViewAsType(source, R.id.battle_paid_text, "field 'paidText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auction_bidbuddy_add_button, "field 'bidBuddyAddMoreBidsButton' and method 'bindBidBuddyAddClick'");
    target.bidBuddyAddMoreBidsButton = Utils.castView(view, R.id.auction_bidbuddy_add_button, "field 'bidBuddyAddMoreBidsButton'", Button.class);
    bidBuddyAddMoreBidsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindBidBuddyAddClick((ProgressButton) Utils.castParam(p0, "doClick", 0, "bindBidBuddyAddClick", 0));
      }
    });
    target.noBidsWarning = Utils.findRequiredView(source, R.id.no_bids_warning, "field 'noBidsWarning'");
    target.reviewCard = Utils.findRequiredView(source, R.id.review_card, "field 'reviewCard'");
    target.battleReviewTitle = Utils.findRequiredViewAsType(source, R.id.battleReviewTitle, "field 'battleReviewTitle'", TextView.class);
    target.reviewIncentivizedTitle = Utils.findRequiredViewAsType(source, R.id.reviewIncentivizedTitle, "field 'reviewIncentivizedTitle'", TextView.class);
    target.reviewBidsAdded = Utils.findRequiredViewAsType(source, R.id.reviewBidsAdded, "field 'reviewBidsAdded'", TextView.class);
    target.reviewExplanationText = Utils.findRequiredViewAsType(source, R.id.reviewExplanationText, "field 'reviewExplanationText'", TextView.class);
    target.reviewCharCount = Utils.findRequiredViewAsType(source, R.id.reviewCharCount, "field 'reviewCharCount'", TextView.class);
    // A single field feeds two handlers. Both run on every text change, so the character counter
    // and the submit-button state follow the same input.
    view = Utils.findRequiredView(source, R.id.reviewEditText, "field 'reviewEditText', method 'onTextChangedUpdateCounter', and method 'onTextChangedEnableSubmitButton'");
    // The field is typed TextView even though the description names an edit text. Handlers
    // therefore see only the TextView API through it.
    target.reviewEditText = Utils.castView(view, R.id.reviewEditText, "field 'reviewEditText'", TextView.class);
    reviewEditTextView = view;
    reviewEditTextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The counter is updated before the submit-button check. For example, when a 5th character
        // is typed, the count shows 5 before onTextChangedEnableSubmitButton decides on enabling.
        target.onTextChangedUpdateCounter(p0);
        target.onTextChangedEnableSubmitButton(p0);
      }

      // The watcher forwards only onTextChanged. Both of these callbacks are intentionally empty.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(reviewEditTextTextWatcher);
    target.shippingRating = Utils.findRequiredViewAsType(source, R.id.shippingRating, "field 'shippingRating'", RatingBar.class);
    target.packagingRating = Utils.findRequiredViewAsType(source, R.id.packagingRating, "field 'packagingRating'", RatingBar.class);
    target.descriptionRating = Utils.findRequiredViewAsType(source, R.id.descriptionRating, "field 'descriptionRating'", RatingBar.class);
    target.qualityRating = Utils.findRequiredViewAsType(source, R.id.qualityRating, "field 'qualityRating'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.disabledSubmitReview, "field 'disabledSubmitReview' and method 'onDisabledSubmitReview'");
    target.disabledSubmitReview = Utils.castView(view, R.id.disabledSubmitReview, "field 'disabledSubmitReview'", Button.class);
    disabledSubmitReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisabledSubmitReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.submitReviewButton, "field 'submitReviewButton' and method 'onSubmitReview'");
    target.submitReviewButton = Utils.castView(view, R.id.submitReviewButton, "field 'submitReviewButton'", ProgressButton.class);
    submitReviewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.editReviewButton, "field 'editReviewButton' and method 'onEditReview'");
    target.editReviewButton = Utils.castView(view, R.id.editReviewButton, "field 'editReviewButton'", Button.class);
    editReviewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditReview();
      }
    });
    target.reviewSubmitButtons = Utils.findRequiredView(source, R.id.reviewSubmitButtons, "field 'reviewSubmitButtons'");
    target.overlayWithHoleImageView = Utils.findRequiredViewAsType(source, R.id.coach_mark_background, "field 'overlayWithHoleImageView'", OverlayWithHoleImageView.class);
    // The no-bids add button is required. Its clicks go to bindAddBidsClick, the same handler as
    // the optional buy_bids_button bound further down.
    view = Utils.findRequiredView(source, R.id.no_bids_add, "field 'buyBidsButton'");
    target.buyBidsButton = Utils.castView(view, R.id.no_bids_add, "field 'buyBidsButton'", Button.class);
    buyBidsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindAddBidsClick();
      }
    });
    // paidForButton is bound as an optional field here. The same paid_for_button id is looked up
    // again below to attach a click listener.
    target.paidForButton = Utils.findOptionalViewAsType(source, R.id.paid_for_button, "field 'paidForButton'", Button.class);
    target.noNewBiddersButton = Utils.findOptionalViewAsType(source, R.id.no_new_bidders_button, "field 'noNewBiddersButton'", Button.class);
    target.retailPriceText = Utils.findOptionalViewAsType(source, R.id.retail_price, "field 'retailPriceText'", TextView.class);
    target.bidBuddyBookedCountText = Utils.findOptionalViewAsType(source, R.id.bidbuddy_booked_count_text, "field 'bidBuddyBookedCountText'", TextView.class);
    target.bidBuddyBookedCountLabel = Utils.findOptionalViewAsType(source, R.id.bidbuddy_booked_count_label, "field 'bidBuddyBookedCountLabel'", TextView.class);
    // When the paid-for button exists, it sends clicks to onFireworksPayButtonClick, the same
    // handler as fireworks_pay_button_second. Either button can therefore trigger the pay flow.
    view = source.findViewById(R.id.paid_for_button);
    if (view != null) {
      fireworksPayButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFireworksPayButtonClick();
        }
      });
    }
    // buy_bids_button is optional. When present, it calls bindAddBidsClick as no_bids_add does, so
    // both entry points reach the same add-bids flow.
    view = source.findViewById(R.id.buy_bids_button);
    if (view != null) {
      addBidsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.bindAddBidsClick();
        }
      });
    }
    // Collects the three bid-buddy buttons in the order book, add, cancel. These same views are
    // already stored in their own fields, and each lookup here also checks that the view is a
    // ProgressButton.
    target.bidBuddyButtons = Utils.listOf(
        Utils.<ProgressButton>findRequiredViewAsType(source, R.id.auction_bidbuddy_book_button, "field 'bidBuddyButtons'", ProgressButton.class), 
        Utils.<ProgressButton>findRequiredViewAsType(source, R.id.auction_bidbuddy_add_button, "field 'bidBuddyButtons'", ProgressButton.class), 
        Utils.<ProgressButton>findRequiredViewAsType(source, R.id.auction_bidbuddy_cancel_button, "field 'bidBuddyButtons'", ProgressButton.class));
  }

  /**
   * Reverses the constructor's work. It clears every fragment field bound here, detaches every
   * listener this class attached and drops its own view references. It is meant to run once, after
   * a constructor call that finished.
   */
  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() runs. The fields below are then
    // cleared on the same fragment, whatever the superclass does with its own reference.
    T target = this.target;

    // The inherited fields are cleared first by the superclass. The overview fields follow.
    super.unbind();

    // Setting each field to null stops the fragment from holding views of a destroyed hierarchy.
    // Handler code that runs after unbind will find these fields null.
    target.nestedScrollView = null;
    target.header = null;
    target.title = null;
    target.imageGallery = null;
    target.imageGalleryIndicator = null;
    target.price = null;
    target.timer = null;
    target.timeLeftLabel = null;
    target.bidsCount = null;
    target.binButton = null;
    target.alertMeSection = null;
    target.alertMeButton = null;
    target.removeAlertMeButton = null;
    target.comingSoon = null;
    target.bidBuddyBidCountInput = null;
    target.bidBuddyBidCountInputAdd = null;
    target.bidBuddyCancelButton = null;
    target.bidBuddyBookButton = null;
    target.timeContainer = null;
    target.priceContainer = null;
    target.bidSection = null;
    target.bidBuddySection = null;
    target.auctionInfo = null;
    target.auctionInfoIcons = null;
    target.buyItNowSection = null;
    target.currentWinnerCard = null;
    target.currentWinnerCardLabel = null;
    target.disabledBidButton = null;
    target.bidButton = null;
    target.winningBidButton = null;
    target.bidBuddyLearnSection = null;
    target.cardTagSold = null;
    target.cardTagWon = null;
    target.diagonalBanner = null;
    target.bidBuddyActiveSection = null;
    target.bookedBidsCounter = null;
    target.bidBuddyBookSection = null;
    target.fireworks = null;
    target.fireworksPayNowButton = null;
    target.currentWinnerNameCard = null;
    target.winningLimitText = null;
    target.winningLimitTitle = null;
    target.winningLimitCard = null;
    target.paidCard = null;
    target.paidText = null;
    target.bidBuddyAddMoreBidsButton = null;
    target.noBidsWarning = null;
    target.reviewCard = null;
    target.battleReviewTitle = null;
    target.reviewIncentivizedTitle = null;
    target.reviewBidsAdded = null;
    target.reviewExplanationText = null;
    target.reviewCharCount = null;
    target.reviewEditText = null;
    target.shippingRating = null;
    target.packagingRating = null;
    target.descriptionRating = null;
    target.qualityRating = null;
    target.disabledSubmitReview = null;
    target.submitReviewButton = null;
    target.editReviewButton = null;
    target.reviewSubmitButtons = null;
    target.overlayWithHoleImageView = null;
    target.buyBidsButton = null;
    target.paidForButton = null;
    target.noNewBiddersButton = null;
    target.retailPriceText = null;
    target.bidBuddyBookedCountText = null;
    target.bidBuddyBookedCountLabel = null;
    target.bidBuddyButtons = null;

    // Listeners on required views are removed without a null check, because the constructor either
    // set every one of these fields or failed.
    binButtonView.setOnClickListener(null);
    binButtonView = null;
    alertMeButtonView.setOnClickListener(null);
    alertMeButtonView = null;
    removeAlertMeButtonView.setOnClickListener(null);
    removeAlertMeButtonView = null;
    ((TextView) bidBuddyBidCountInputView).setOnEditorActionListener(null);
    bidBuddyBidCountInputView = null;
    ((TextView) bidBuddyBidCountInputAddView).setOnEditorActionListener(null);
    bidBuddyBidCountInputAddView = null;
    bidBuddyCancelButtonView.setOnClickListener(null);
    bidBuddyCancelButtonView = null;
    bidBuddyBookButtonView.setOnClickListener(null);
    bidBuddyBookButtonView = null;
    auctionInfoIconsView.setOnClickListener(null);
    auctionInfoIconsView = null;
    disabledBidButtonView.setOnClickListener(null);
    disabledBidButtonView = null;
    bidButtonView.setOnClickListener(null);
    bidButtonView = null;
    winningBidButtonView.setOnClickListener(null);
    winningBidButtonView = null;
    bidBuddyLearnSectionView.setOnClickListener(null);
    bidBuddyLearnSectionView = null;
    // fireworksPayNowButtonView is only set when fireworks_pay_button_second exists, so it is
    // checked before its listener is detached.
    if (fireworksPayNowButtonView != null) {
      fireworksPayNowButtonView.setOnClickListener(null);
      fireworksPayNowButtonView = null;
    }
    bidBuddyAddMoreBidsButtonView.setOnClickListener(null);
    bidBuddyAddMoreBidsButtonView = null;
    ((TextView) reviewEditTextView).removeTextChangedListener(reviewEditTextTextWatcher);
    reviewEditTextTextWatcher = null;
    reviewEditTextView = null;
    disabledSubmitReviewView.setOnClickListener(null);
    disabledSubmitReviewView = null;
    submitReviewButtonView.setOnClickListener(null);
    submitReviewButtonView = null;
    editReviewButtonView.setOnClickListener(null);
    editReviewButtonView = null;
    buyBidsButtonView.setOnClickListener(null);
    buyBidsButtonView = null;
    // These two views were only kept when found in the layout. Their listeners are detached only
    // if present.
    if (fireworksPayButtonView != null) {
      fireworksPayButtonView.setOnClickListener(null);
      fireworksPayButtonView = null;
    }
    // addBidsView is null when buy_bids_button is absent, and the check then skips the detach.
    if (addBidsView != null) {
      addBidsView.setOnClickListener(null);
      addBidsView = null;
    }
  }
}
