/*
 * Drives the overview tab of a battle screen. Each auction update redraws price, timer, winner,
 * Buy It Now label, paid text and review card. It then builds a fresh list of twenty-five rule
 * objects, each handed this fragment, which call its public show and hide helpers. Click handlers
 * start bid, BidBuddy booking and cancelling, alert, review and checkout requests, and their
 * callbacks check isAdded before touching views. The hasOtherBids flag, recomputed on each update,
 * decides whether a bid or a first BidBuddy booking goes through a confirmation dialog. The three
 * BidBuddy buttons are disabled together while a request runs, with bidBuddyPending raised, and
 * are re-enabled when the request ends.
 */
package com.valderix.ui.battle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionReview;
import com.valderix.battle.buymorebids.model.BuyMoreBidsApiModel;
import com.valderix.battle.repository.contract.BattleRepository;
import com.valderix.callback.CallbackWrapper;
import com.valderix.callback.ResultListener;
import com.valderix.preferences.AppPreferences;
import com.valderix.model.AuctionState;
import com.valderix.tasks.AlertMeRemoveTaskFactory;
import com.valderix.tasks.AlertMeTaskFactory;
import com.valderix.tasks.BidBuddyBookDependencies;
import com.valderix.tasks.BidBuddyBookTask;
import com.valderix.tasks.BidTask;
import com.valderix.tasks.BidTaskDependencies;
import com.valderix.tasks.SubmitReviewTaskFactory;
import com.valderix.tasks.TaskListeners;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.ui.AppBarHost;
import com.valderix.ui.BuyBidsActivity;
import com.valderix.ui.CheckoutActivity;
import com.valderix.ui.battle.coachmark.CoachMarkHelper;
import com.valderix.ui.battle.coachmark.CoachMarkOverlayClickListener;
import com.valderix.ui.battle.coachmark.CoachMarkRuleChecker;
import com.valderix.ui.battle.coachmark.CoachMarkStore;
import com.valderix.ui.battle.rules.BattleOverviewRule;
import com.valderix.ui.battle.rules.Rule01;
import com.valderix.ui.battle.rules.Rule02;
import com.valderix.ui.battle.rules.Rule03;
import com.valderix.ui.battle.rules.Rule04;
import com.valderix.ui.battle.rules.Rule05;
import com.valderix.ui.battle.rules.Rule06;
import com.valderix.ui.battle.rules.Rule07;
import com.valderix.ui.battle.rules.Rule08;
import com.valderix.ui.battle.rules.Rule09;
import com.valderix.ui.battle.rules.Rule10;
import com.valderix.ui.battle.rules.Rule11;
import com.valderix.ui.battle.rules.Rule12;
import com.valderix.ui.battle.rules.Rule13;
import com.valderix.ui.battle.rules.Rule14;
import com.valderix.ui.battle.rules.Rule15;
import com.valderix.ui.battle.rules.Rule16;
import com.valderix.ui.battle.rules.Rule17;
import com.valderix.ui.battle.rules.Rule18;
import com.valderix.ui.battle.rules.Rule19;
import com.valderix.ui.battle.rules.Rule20;
import com.valderix.ui.battle.rules.Rule21;
import com.valderix.ui.battle.rules.Rule22;
import com.valderix.ui.battle.rules.Rule23;
import com.valderix.ui.battle.rules.Rule24;
import com.valderix.ui.battle.rules.Rule25;
import com.valderix.ui.battle.rules.RuleExecutor;
import com.valderix.ui.battle.rules.RuleTarget;
import com.valderix.ui.battle.zoomimage.ZoomableGalleryActivity;
import com.valderix.ui.buybids.BuyBidsDialogFragment;
import com.valderix.ui.components.DrawableViewPagerIndicator;
import com.valderix.ui.components.EditTextWithBackListener;
import com.valderix.ui.components.OffsetNestedScrollView;
import com.valderix.ui.components.ProgressButton;
import com.valderix.ui.dialog.BuyMoreBidsDialogFragment;
import com.valderix.ui.dialog.DailyRewardDialogFragment;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;
import com.valderix.ui.view.AuctionDiagonalBanner;
import com.valderix.ui.view.AuctionTagView;
import com.valderix.ui.view.BinButton;
import com.valderix.ui.view.OverlayWithHoleImageView;
import com.valderix.util.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Overview tab of a battle screen. It redraws from each auction update, hands visibility decisions
 * to the BattleOverviewRule list, and runs bidding, BidBuddy, Buy It Now, alerts and product reviews.
 */
public class BattleOverviewFragment extends BattleTabFragment
        implements AppBarLayout.OnOffsetChangedListener, RatingBar.OnRatingBarChangeListener, RuleTarget {

    /**
     * Records analytics events for review posting and editing, info-icon taps and buy-bids taps.
     */
    @Inject
    public EventTracker tracker;

    /**
     * Used here only to record that the BidBuddy explanation dialog was acknowledged with its OK
     * button.
     */
    @Inject
    AppPreferences sharedPreferencesUtils;

    /**
     * Builds the task that posts an AuctionReview for the auction's product id; each submit
     * creates a new task.
     */
    @Inject
    SubmitReviewTaskFactory submitReviewTaskFactory;

    /**
     * Shows validation messages and request failures against this fragment's view and fragment
     * manager.
     */
    @Inject
    ErrorMessageHelper errorMessageHelper;

    /**
     * Builds the task that turns on an alert for the auction's product id; alertMeClick creates
     * one per tap.
     */
    @Inject
    AlertMeTaskFactory alertMeTaskFactory;

    /**
     * Builds the task that turns off that product alert; removeAlertClick creates one per tap.
     */
    @Inject
    AlertMeRemoveTaskFactory alertMeRemoveTaskFactory;

    /**
     * Its settings.coachMarksEnabled flag gates coach marks, and showCoachMark reports whether one
     * was actually shown.
     */
    @Inject
    CoachMarkHelper battleCoachMarkHelper;

    @Inject
    CoachMarkStore coachMarkStore;

    /**
     * Source of buy-more-bids offers, fetched when the account has no bids left or has just run
     * out.
     */
    @Inject
    BattleRepository battleRepository;

    @Inject
    CoachMarkRuleChecker coachMarkRuleChecker;

    /**
     * Holds, per product id, the auctions this user has bid on and the ones with BidBuddy
     * bookings; onAuctionUpdated reads both maps, and successful bids and bookings add the auction
     * through registerBid.
     */
    @Inject
    MultipleAuctionBidTracker multipleAuctionBidTracker;

    /**
     * Only its preferences field is read here, and it is passed to Rule20.
     */
    @Inject
    RuleExecutor ruleExecutor;

    /**
     * Its offset follows the app bar collapse through onOffsetChanged.
     */
    @BindView(R.id.content)
    OffsetNestedScrollView nestedScrollView;

    /**
     * Besides being the card header, its tag marks that the one-time setup in onAuctionUpdated has
     * run for this view.
     */
    @BindView(R.id.auction_card_header)
    View header;

    @BindView(R.id.auction_card_title)
    TextView title;

    @BindView(R.id.auction_card_price)
    TextView price;

    /**
     * Public views like this one can be changed by code outside this class as well as by the
     * helpers below.
     */
    @BindView(R.id.auction_card_price_container)
    public View priceContainer;

    @BindView(R.id.auction_card_timer)
    TextView timer;

    @BindView(R.id.auction_card_winner)
    TextView currentWinnerNameCard;

    @BindView(R.id.diagonalBanner)
    AuctionDiagonalBanner diagonalBanner;

    /**
     * Attached to the gallery only after the adapter is set, during the one-time setup.
     */
    @BindView(R.id.auction_card_gallery_indicator)
    DrawableViewPagerIndicator imageGalleryIndicator;

    @BindView(R.id.auction_card_winner_label)
    public TextView currentWinnerCardLabel;

    @BindView(R.id.no_bids_warning)
    public View noBidsWarning;

    /**
     * Also passed to the coach mark helper as one of the views a coach mark can point at.
     */
    @BindView(R.id.no_bids_add)
    Button buyBidsButton;

    @BindView(R.id.auction_bin)
    public View buyItNowSection;

    @BindView(R.id.auction_info)
    public View auctionInfo;

    @BindView(R.id.review_card)
    public View reviewCard;

    @BindView(R.id.auction_card_gallery)
    ViewPager imageGallery;

    @BindView(R.id.auction_alertme)
    public View alertMeSection;

    @BindView(R.id.auction_card_winner_container)
    public View currentWinnerCard;

    @BindView(R.id.auction_info_icons)
    View auctionInfoIcons;

    /**
     * Shows a top and bottom message, filled from the bid count and retail price on every update.
     */
    @BindView(R.id.auction_bin_button)
    BinButton binButton;

    @BindView(R.id.auction_alertme_button)
    Button alertMeButton;

    @BindView(R.id.auction_remove_alert_button)
    Button removeAlertMeButton;

    @BindView(R.id.auction_bidbuddy)
    public View bidBuddySection;

    @BindView(R.id.auction_bid)
    public View bidSection;

    @BindView(R.id.editReviewButton)
    Button editReviewButton;

    @BindView(R.id.winning_limit_title)
    TextView winningLimitTitle;

    @BindView(R.id.winning_limit_text)
    TextView winningLimitText;

    /**
     * Supplies the dependency providers that the first auction update uses to build
     * bidBuddyManager.
     */
    @Inject
    BattleClickHandlerFactory battleClickHandlerFactory;
    @BindView(R.id.winning_limit_card)
    public View winningLimitCard;

    @BindView(R.id.reviewSubmitButtons)
    View reviewSubmitButtons;

    @BindView(R.id.reviewCharCount)
    TextView reviewCharCount;

    @BindView(R.id.qualityRating)
    RatingBar qualityRating;

    @BindView(R.id.packagingRating)
    RatingBar packagingRating;

    @BindView(R.id.shippingRating)
    RatingBar shippingRating;

    @BindView(R.id.descriptionRating)
    RatingBar descriptionRating;

    @BindView(R.id.reviewExplanationText)
    TextView reviewExplanationText;

    @BindView(R.id.submitReviewButton)
    ProgressButton submitReviewButton;

    @BindView(R.id.reviewEditText)
    TextView reviewEditText;

    @BindView(R.id.battleReviewTitle)
    TextView battleReviewTitle;

    @BindView(R.id.reviewBidsAdded)
    TextView reviewBidsAdded;

    @BindView(R.id.reviewIncentivizedTitle)
    TextView reviewIncentivizedTitle;

    @BindView(R.id.disabledSubmitReview)
    Button disabledSubmitReview;

    @BindView(R.id.coach_mark_background)
    OverlayWithHoleImageView overlayWithHoleImageView;

    @BindView(R.id.auction_coming_soon)
    public TextView comingSoon;

    @BindView(R.id.auction_winning_bid_button)
    public Button winningBidButton;

    @BindView(R.id.fireworks)
    public View fireworks;

    /**
     * Fields marked Nullable are bound only when the inflated layout has that view, so each use of
     * one in this class is guarded by a null check or an Optional click binding.
     */
    @Nullable
    @BindView(R.id.auction_card_tag_sold)
    AuctionTagView cardTagSold;

    @Nullable
    @BindView(R.id.auction_card_tag_won)
    AuctionTagView cardTagWon;

    @Nullable
    @BindView(R.id.no_new_bidders_button)
    public Button noNewBiddersButton;

    @Nullable
    @BindView(R.id.battle_paid_text)
    TextView paidText;

    @Nullable
    @BindView(R.id.paid_card)
    public View paidCard;

    @Nullable
    @BindView(R.id.retail_price)
    TextView retailPriceText;

    @Nullable
    @BindView(R.id.time_left_label)
    TextView timeLeftLabel;

    @BindView(R.id.auction_disabled_bid_button)
    public Button disabledBidButton;

    @Nullable
    @BindView(R.id.bidbuddy_booked_count_label)
    public TextView bidBuddyBookedCountLabel;

    @Nullable
    @BindView(R.id.bidbuddy_booked_count_text)
    public TextView bidBuddyBookedCountText;

    @Nullable
    @BindView(R.id.bidbuddy_booked_bids_count)
    public TextView bookedBidsCounter;

    @BindView(R.id.auction_bidbuddy_active)
    public View bidBuddyActiveSection;

    @BindView(R.id.auction_bidbuddy_book)
    public View bidBuddyBookSection;

    @Nullable
    @BindView(R.id.bids_count)
    TextView bidsCount;

    @BindView(R.id.auction_bidbuddy_learn_button)
    public View bidBuddyLearnSection;

    @BindView(R.id.auction_bidbuddy_book_button)
    Button bidBuddyBookButton;

    @BindView(R.id.auction_bidbuddy_add_button)
    Button bidBuddyAddMoreBidsButton;

    @BindView(R.id.auction_bidbuddy_cancel_button)
    ProgressButton bidBuddyCancelButton;

    /**
     * The book, add and cancel buttons as one list, so enabledSetter can switch them all with one
     * apply call.
     */
    @BindViews({R.id.auction_bidbuddy_book_button, R.id.auction_bidbuddy_add_button, R.id.auction_bidbuddy_cancel_button})
    List<ProgressButton> bidBuddyButtons;

    /**
     * Main BidBuddy count input; a watcher added in onViewCreated caps it at the available bids
     * and clears a lone zero.
     */
    @BindView(R.id.bidbuddy_bid_count_input)
    EditText bidBuddyBidCountInput;

    /**
     * Count input for adding bids to an active BidBuddy; shown on the first add tap and hidden
     * again on back, on an invalid value, or after a successful add.
     */
    @BindView(R.id.bidbuddy_bid_count_input_add)
    EditTextWithBackListener bidBuddyBidCountInputAdd;

    @BindView(R.id.auction_bid_button)
    public Button bidButton;

    @Nullable
    @BindView(R.id.paid_for_button)
    public Button paidForButton;

    @Nullable
    @BindView(R.id.fireworks_pay_button_second)
    public Button fireworksPayNowButton;

    @BindView(R.id.auction_card_time_container)
    public View timeContainer;

    /**
     * Passed to the coach mark helper and overlay click listener so they can control scrolling of
     * the battle screen.
     */
    BattleStateListener stateListener;
    /**
     * True while a BidBuddy booking or cancel request runs; lockBidBuddyButtons sets it and each
     * callback outcome clears it.
     */
    public boolean bidBuddyPending = false;
    /**
     * Set in onCreate, which runs before onCreateView, so getLayoutId already sees the experiment
     * result when the layout is chosen.
     */
    public boolean redesignEnabled2;

    /**
     * Stops the coach mark from being offered again on every update; onResume resets it so it can
     * appear after the screen returns.
     */
    private boolean coachMarkShown;
    /**
     * Last AlertDialog shown by this fragment; each new dialog replaces it and onDestroy dismisses
     * it if still showing.
     */
    private AlertDialog activeDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Recomputed on every auction update; true only when bids elsewhere on the same product need
     * confirming and the session asks for that confirmation.
     */
    private boolean hasOtherBids;
    private AppBarLayout appBarLayout;
    /**
     * Kept so the next add tap can detach the previous watcher before adding a new one, leaving
     * only one watcher on the input.
     */
    private SimpleTextWatcher bidBuddyAddWatcher;
    /**
     * Created once during the one-time setup; the redesigned ended state later binds its icon
     * views to hide them.
     */
    private AuctionInfoIconSetter auctionInfoIconSetter;
    /**
     * The review object last copied into the review card; fields reload only when the auction's
     * review is a different object, and both start null, so an auction with no review skips the
     * reload.
     */
    private AuctionReview lastReview = null;

    /**
     * ButterKnife.apply calls set once per view in the list, passing the same Boolean to each.
     */
    static final ButterKnife.Setter<View, Boolean> enabledSetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(@NonNull View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    };

    /**
     * Null until the first onAuctionUpdated, so bid and BidBuddy handlers that read it rely on an
     * update having arrived first.
     */
    BidBuddyManager bidBuddyManager;

    /**
     * Used when the user explicitly needs bids: shows the buy-more-bids offer when the response
     * enables it, and otherwise falls back to the plain buy-bids dialog; the quiet listener below
     * shows nothing in that case.
     */
    private ResultListener<BuyMoreBidsApiModel> buyMoreBidsListener = new ResultListener<BuyMoreBidsApiModel>() {
        @Override
        public void onResult(BuyMoreBidsApiModel buyMoreBids) {
            // The response can arrive after the fragment is detached, when getActivity would
            // return null.
            if (isAdded()) {
                if (buyMoreBids != null && buyMoreBids.getEnabled()) {
                    BuyMoreBidsDialogFragment.launch(getActivity(), buyMoreBids, auction.id);
                } else {
                    BuyBidsDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "missing_bids");
                }
            }
        }
    };

    /**
     * Takes no arguments; the auction reaches the fragment later through onAuctionUpdated.
     */
    public static BattleOverviewFragment newInstance() {
        return new BattleOverviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
        redesignEnabled2 = session.experiments.isVariant("android_battle_redesign", "B");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Caps the typed BidBuddy count at the account's available bids.
        bidBuddyBidCountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    int availableBids = account.availableBids;
                    // More than nine digits could exceed Integer.MAX_VALUE, 2147483647, so such
                    // text is treated as that maximum instead of being parsed; any nine-digit
                    // value parses safely.
                    int enteredBids = s.length() > 9 ? Integer.MAX_VALUE : Integer.valueOf(s.toString());
                    if (availableBids < enteredBids) {
                        // With 50 bids available, typing 120 replaces the text with 50; the
                        // re-entrant call then sees 50, which is not above 50, and stops. The
                        // cursor is moved to the end because setText resets it.
                        bidBuddyBidCountInput.setText(String.valueOf(availableBids));
                        bidBuddyBidCountInput.setSelection(bidBuddyBidCountInput.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single 0 is cleared so the field never holds a zero count; 10 or 105 are kept
                // since only a lone zero matches.
                if (s.length() == 1 && s.toString().equals("0")) {
                    bidBuddyBidCountInput.setText("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the last AlertDialog from outliving the fragment that created it.
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates and binds the views, so the rating bars are only usable after
        // this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Every rating change triggers validateReview through onRatingChanged, keeping the submit
        // button in step.
        shippingRating.setOnRatingBarChangeListener(this);
        packagingRating.setOnRatingBarChangeListener(this);
        descriptionRating.setOnRatingBarChangeListener(this);
        qualityRating.setOnRatingBarChangeListener(this);
        return view;
    }

    @Override
    protected int getLayoutId() {
        // The two layouts differ in which optional views they hold, which is why many bindings are
        // Nullable.
        return redesignEnabled2 ? R.layout.fragment_battle_redesign_overview : R.layout.fragment_battle_overview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only hosts that offer an app bar get offset tracking; otherwise appBarLayout stays null
        // and onResume and onPause skip the listener.
        if (activity instanceof AppBarHost) {
            AppBarHost.AppBarProvider provider = ((AppBarHost) activity).getAppBarProvider();
            if (provider != null) {
                appBarLayout = provider.getAppBarLayout();
            }
        }
    }

    @Override
    public void onAuctionUpdated(final Auction auction) {
        // The one-time setup runs while the header has no loaded tag. The tag set below is the
        // same string literal, and Java interns literals, so the reference comparison matches
        // after the first pass. A newly created view has no tag, so setup repeats for it.
        if ("loaded" != header.getTag()) {
            BattleClickHandlerFactory factory = battleClickHandlerFactory;
            // Built from the auction passed in and the factory's providers; bid, booking and
            // cancel requests all go through this manager.
            bidBuddyManager = new BidBuddyManager(auction, factory.bookDependenciesProvider.get(),
                    factory.bidDependenciesProvider.get(), factory.cancelDependenciesProvider.get(),
                    factory.trackerProvider.get());

            final String[] productImages = auction.imageUrls;
            // Tapping a gallery image opens the zoomable gallery only in variant B of that
            // experiment; otherwise the tap does nothing.
            ImageGalleryAdapter adapter = new ImageGalleryAdapter(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (session.experiments.isVariant("android_battle_zoomable_images", "B")) {
                        // Shared-element transitions need Lollipop or later; older devices start
                        // the gallery without an animation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The view's transition name must equal the name passed to the gallery
                            // activity for the shared element to match.
                            v.setTransitionName(getString(R.string.transition_battle_image));
                            ZoomableGalleryActivity.startWithTransition(
                                    getActivity(),
                                    productImages,
                                    imageGallery.getCurrentItem(),
                                    BattleOverviewFragment.this.auction.title,
                                    getString(R.string.transition_battle_image),
                                    v,
                                    BattleOverviewFragment.this.auction.id
                            );
                            // Set after starting the gallery so the image morphs back with this
                            // transform when the user returns.
                            getActivity().getWindow().setSharedElementExitTransition(
                                    TransitionInflater.from(getActivity())
                                            .inflateTransition(R.transition.change_image_transform));
                        } else {
                            ZoomableGalleryActivity.start(
                                    getActivity(),
                                    productImages,
                                    imageGallery.getCurrentItem(),
                                    BattleOverviewFragment.this.auction.title,
                                    BattleOverviewFragment.this.auction.id);
                        }
                    }
                }
            });
            // Images are added in array order, so gallery page indexes match imageUrls positions
            // and the current item is passed to the zoom view unchanged.
            for (int i = 0; i < productImages.length; i++) {
                adapter.addImage(productImages[i]);
            }
            imageGallery.setAdapter(adapter);
            imageGalleryIndicator.setViewPager(imageGallery);

            auctionInfoIconSetter = new AuctionInfoIconSetter(this.auction);
            auctionInfoIconSetter.refresh(auctionInfoIcons);

            title.setText(auctionWatcher.auction.title);
            if (retailPriceText != null) {
                retailPriceText.setText(getString(R.string.retail_price_x, auctionWatcher.getRetailPrice()));
            }
            // Set last, so the setup above runs again if anything before this line throws.
            header.setTag("loaded");
        }
        // Everything from here on runs on every update, including the first.
        price.setText(auctionWatcher.getPriceText());
        // OR adds and AND-NOT removes only the strike-through bit, keeping the other paint flags.
        // If the flags are 0x01 and the strike bit is 0x10, crossing out gives 0x11 and clearing
        // returns 0x01.
        if (auction.priceCrossedOut) {
            price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            price.setPaintFlags(price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        timer.setText(auctionWatcher.getTimerText());
        Resources resources = getResources();
        String buttonTopString;
        String buttonBottomString = "";

        // The redesign splits the label into two lines. The bottom line uses the singular string
        // only when exactly one bid is placed, so 0, 2 or 15 bids use the plural string.
        if (redesignEnabled2) {
            buttonTopString = getString(R.string.buy_it_now_button_with_bids_top, auctionWatcher.getRetailPrice());
            int bids = this.auction.bidsPlaced;
            if (bids == 1) {
                buttonBottomString = getString(R.string.buy_it_now_button_with_bids_bottom_single, bids);
            } else {
                buttonBottomString = getString(R.string.buy_it_now_button_with_bids_bottom_plural, bids);
            }
        } else {
            // The original layout uses one plural resource chosen by bidsPlaced, formatted with
            // the bid count and the retail price.
            buttonTopString = resources.getQuantityString(R.plurals.buy_it_now_button_with_bids, this.auction.bidsPlaced,
                    this.auction.bidsPlaced, auctionWatcher.getRetailPrice());
        }

        // With no bids placed, only the plain retail-price label is set on the top line.
        if (this.auction.hasBidsPlaced()) {
            binButton.setMessageTop(buttonTopString);
            binButton.setMessageBottom(buttonBottomString);
        }
        else {
            binButton.setMessageTop(getString(R.string.buy_it_now_button, auctionWatcher.getRetailPrice()));
        }

        // The plural bids-left text is parsed as HTML before display, and the available bid count
        // picks the plural form.
        if (bidsCount != null) {
            bidsCount.setText(Html.fromHtml(resources.getQuantityString(R.plurals.bids_left, account.availableBids,
                    account.availableBids)));
        }

        currentWinnerNameCard.setText(auctionWatcher.auction.winnerName);

        // Confirmation is only asked when bids go to another auction of the same product
        boolean multipleAuctionsBid = true;
        // When the auction itself requires confirmation, the flag stays true and both scans are
        // skipped. Otherwise it is true only if another auction of the same product is found
        // below.
        if (!auction.requiresBidConfirmation) {
            MultipleAuctionBidTracker bidTracker = multipleAuctionBidTracker;
            multipleAuctionsBid = false;
            // An auction of the same product counts if it has not ended and is not this one. With
            // bids on auctions 5 and 9 of product 7 and auction 9 ended, viewing auction 9 finds 5
            // still running and sets the flag.
            if (bidTracker.biddedAuctions.size() > 0) {
                Set<Auction> biddedAuctions = bidTracker.biddedAuctions.get(auction.productId);
                if (biddedAuctions != null) {
                    for (Auction other : biddedAuctions) {
                        if (!other.isEnded() && auction.id != other.id) {
                            multipleAuctionsBid = true;
                            break;
                        }
                    }
                }
            }
            // Only checked if no bid was found above. A same-product auction counts here only
            // while it still has booked BidBuddy bids.
            if (!multipleAuctionsBid && bidTracker.bidBuddyAuctions.size() > 0) {
                Set<Auction> bidBuddyAuctions = bidTracker.bidBuddyAuctions.get(auction.productId);
                if (bidBuddyAuctions != null) {
                    for (Auction other : bidBuddyAuctions) {
                        if (other.bidsBooked > 0 && auction.id != other.id) {
                            multipleAuctionsBid = true;
                            break;
                        }
                    }
                }
            }
        }
        // Even when another auction is found, the confirmation is dropped unless the session's
        // confirmMultipleAuctionBids setting is on.
        hasOtherBids = multipleAuctionsBid && session.auctionState.confirmMultipleAuctionBids;

        if (auction.reviewIncentivized) {
            reviewIncentivizedTitle.setVisibility(View.VISIBLE);
        } else {
            reviewIncentivizedTitle.setVisibility(View.GONE);
        }

        // Identity comparison: a new review object, such as one assigned after submitting, reloads
        // the card and locks it as read-only.
        if (auction.review != lastReview) {
            lastReview = auction.review;
            battleReviewTitle.setText(R.string.battle_review_thank_you_title);
            reviewExplanationText.setVisibility(View.GONE);
            reviewEditText.setText(lastReview.text);
            packagingRating.setRating(lastReview.packaging);
            shippingRating.setRating(lastReview.shipping);
            descriptionRating.setRating(lastReview.description);
            qualityRating.setRating(lastReview.quality);

            lockReviewFields();
        }

        // The redesign puts the paid text on its button and shows an exchanged text instead when
        // the auction was exchanged; the older layout fills its paid text view if present.
        if (redesignEnabled2 && paidForButton != null) {
            if (this.auction.exchanged) {
                paidForButton.setText(getResources().getString(R.string.battle_exchanged_text));
            } else {
                paidForButton.setText(getResources().getString(R.string.battle_paid_text_redesign,
                        auctionWatcher.getPaidPrice()));
            }
        } else if (paidText != null) {
            paidText.setText(getResources().getString(R.string.battle_paid_text, auctionWatcher.getPaidPrice()));
        }

        // This local holds only the auction state from the session; each rule gets it together
        // with the auction.
        AuctionState session = this.session.auctionState;

        // The rule list is rebuilt from the current auction on every update. Rules run in list
        // order, so when two rules set the same view, the setting from the later one is what
        // remains.
        List<BattleOverviewRule> appliedRules = new ArrayList<>();
        appliedRules.add(new Rule01(auction, session));
        appliedRules.add(new Rule02(auction, session));
        appliedRules.add(new Rule03(auction, session));
        appliedRules.add(new Rule04(auction, session));
        appliedRules.add(new Rule05(auction, session));
        appliedRules.add(new Rule06(auction, session));
        appliedRules.add(new Rule07(auction, session));
        appliedRules.add(new Rule08(auction, session));
        appliedRules.add(new Rule09(auction, session));
        appliedRules.add(new Rule10(auction, session));
        appliedRules.add(new Rule11(auction, session));
        appliedRules.add(new Rule12(auction, session));
        appliedRules.add(new Rule13(auction, session));
        appliedRules.add(new Rule14(auction, session));
        appliedRules.add(new Rule15(auction, session));
        appliedRules.add(new Rule16(auction, session));
        appliedRules.add(new Rule17(auction, session));
        appliedRules.add(new Rule18(auction, session));
        appliedRules.add(new Rule19(auction, session));
        appliedRules.add(new Rule20(auction, session, ruleExecutor.preferences));
        appliedRules.add(new Rule21(auction, session));
        appliedRules.add(new Rule22(auction, session));
        appliedRules.add(new Rule23(auction, session));
        appliedRules.add(new Rule24(auction, session));
        appliedRules.add(new Rule25(auction, session));

        // Each rule goes through applyRule, the RuleTarget entry point, which hands it this
        // fragment.
        for (BattleOverviewRule rule : appliedRules) {
            applyRule(rule);
        }

        showContent();

        // Auctions without coach marks always hide the overlay. For others, the coach mark is
        // offered once per resume while the helper's settings allow it.
        if (!auction.isCoachMarkEnabled()) {
            overlayWithHoleImageView.setVisibility(View.GONE);
        } else {
            if (!coachMarkShown) {
                boolean shown = false;
                if (battleCoachMarkHelper.settings.coachMarksEnabled) {
                    // The overlay click listener is set before showing, so the first tap on the
                    // overlay is handled.
                    overlayWithHoleImageView.setOnClickListener(new CoachMarkOverlayClickListener(battleCoachMarkHelper,
                            this.auction,
                            overlayWithHoleImageView,
                            timeContainer,
                            buyBidsButton,
                            bidButton,
                            bidBuddyLearnSection,
                            bidBuddyBookSection,
                            stateListener));
                    shown = battleCoachMarkHelper.showCoachMark(this.auction, overlayWithHoleImageView, timeContainer,
                            buyBidsButton,
                            bidButton,
                            bidBuddyLearnSection,
                            bidBuddyBookSection,
                            stateListener);
                }
                // Stays false if coach marks are off or the helper did not show one, so the next
                // update tries again.
                coachMarkShown = shown;
            }
        }

        // In the redesign, the five auction condition icons are hidden once the auction has ended;
        // the setter's views are bound to the icon container first so its fields are filled.
        if (redesignEnabled2 && this.auction.isEnded()) {
            ButterKnife.bind(auctionInfoIconSetter, auctionInfoIcons);
            auctionInfoIconSetter.onePerUser.setVisibility(View.GONE);
            auctionInfoIconSetter.halfOff.setVisibility(View.GONE);
            auctionInfoIconSetter.free.setVisibility(View.GONE);
            auctionInfoIconSetter.onePerWeek.setVisibility(View.GONE);
            auctionInfoIconSetter.noJumper.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing in layouts without a time-left label.
     */
    public final void setTimeLeft(String timeLeft) {
        if (timeLeftLabel != null) {
            timeLeftLabel.setText(timeLeft);
        }
    }

    /**
     * Puts the review card into read-only mode with only the edit button active; onEditReview does
     * the reverse.
     */
    private void lockReviewFields() {
        editReviewButton.setVisibility(View.VISIBLE);
        reviewSubmitButtons.setVisibility(View.GONE);
        reviewEditText.setEnabled(false);
        packagingRating.setEnabled(false);
        shippingRating.setEnabled(false);
        descriptionRating.setEnabled(false);
        qualityRating.setEnabled(false);
    }

    @OnClick(R.id.editReviewButton)
    public void onEditReview() {
        editReviewButton.setVisibility(View.GONE);
        reviewSubmitButtons.setVisibility(View.VISIBLE);
        reviewEditText.setEnabled(true);
        packagingRating.setEnabled(true);
        shippingRating.setEnabled(true);
        descriptionRating.setEnabled(true);
        qualityRating.setEnabled(true);
    }

    @OnClick(R.id.submitReviewButton)
    public void onSubmitReview() {
        if (!validateReview()) {
            errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.battle_review_missing_fields);
        } else {
            submitReviewButton.showLoading();
            submitReviewButton.setEnabled(false);

            final AuctionReview review = new AuctionReview((int) shippingRating.getRating(),
                    (int) packagingRating.getRating(),
                    (int) qualityRating.getRating(),
                    (int) descriptionRating.getRating(),
                    reviewEditText.getText().toString());

            submitReviewTaskFactory.create(new TaskListeners.TaskCallback() {
                @Override
                public void onSuccess(TaskListeners.TaskResult result) {
                    // The auction's review is still the old value here, so null means a first
                    // review (tracked as posted) and non-null means an edit.
                    if (isAdded()) {
                        if (auction.review == null) {
                            int auctionId = auction.id;
                            boolean incentivized = auction.reviewIncentivized;
                            tracker.analytics.track(new TrackingEvent("ProductReview", "ReviewPosted",
                                    String.valueOf(auctionId)));
                            if (incentivized) {
                                tracker.analytics.track(new TrackingEvent("ProductReview", "ReviewCreditsReceived",
                                        String.valueOf(auctionId)));
                            }
                        } else {
                            tracker.analytics.track(new TrackingEvent("ProductReview", "ReviewEdited",
                                    String.valueOf(auction.id)));
                        }
                        // Storing the new review makes the next update see the same object as
                        // lastReview, which skips the reload. Clearing reviewIncentivized
                        // afterwards means the bids-added notice only appears for the first
                        // incentivized submission.
                        auction.review = review;
                        reviewBidsAdded.setVisibility(auction.reviewIncentivized ? View.VISIBLE : View.GONE);
                        auction.reviewIncentivized = false;
                        submitReviewButton.setEnabled(true);
                        submitReviewButton.showNormal();
                        lockReviewFields();
                    }
                }

                @Override
                public void onFailure(TaskListeners.TaskResult result) {
                    if (isAdded()) {
                        errorMessageHelper.showErrorMessage(getFragmentManager(), getView(), result.errorMessage);
                        submitReviewButton.setEnabled(true);
                        submitReviewButton.showNormal();
                    }
                }

                @Override
                public void onRetry() {
                    // Retry re-runs the whole submit, including validation against the current
                    // field values.
                    if (isAdded()) {
                        onSubmitReview();
                    }
                }

                @Override
                public void onCancel() {
                    // Only the button state is restored; the fields stay editable.
                    submitReviewButton.setEnabled(true);
                    submitReviewButton.showNormal();
                }
            }).execute(auction.productId, review);
        }
    }

    @OnClick(R.id.disabledSubmitReview)
    public void onDisabledSubmitReview() {
        // validateReview shows this disabled button in place of the real one while input is
        // incomplete, so a tap explains what is missing.
        errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.battle_review_missing_fields);
    }

    @Override
    public boolean shouldShow(Auction auction) {
        // The overview tab is shown for every auction.
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.battle_tab_title_overview;
    }

    @OnTextChanged(value = R.id.reviewEditText, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChangedUpdateCounter(CharSequence s) {
        // Under 10 characters a minimum-length hint is shown; from 10 on, the count is shown
        // against a 2000-character maximum, so 25 characters produce 25 of 2000.
        if (s.length() < 10) {
            reviewCharCount.setText(getString(R.string.review_minimum_char));
        } else {
            reviewCharCount.setText(getString(R.string.review_char_count,
                    s.length(),
                    2000));
        }
    }

    @OnTextChanged(value = R.id.reviewEditText, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChangedEnableSubmitButton(CharSequence s) {
        validateReview();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        validateReview();
    }

    /**
     * Valid means all four ratings are above zero and the text has at least 10 characters. It
     * swaps the real and disabled submit buttons to match, and its result also gates
     * onSubmitReview.
     */
    private boolean validateReview() {
        if (descriptionRating.getRating() > 0
                && packagingRating.getRating() > 0
                && qualityRating.getRating() > 0
                && shippingRating.getRating() > 0
                && reviewEditText.length() >= 10) {
            disabledSubmitReview.setVisibility(View.GONE);
            submitReviewButton.setVisibility(View.VISIBLE);
            return true;
        } else {
            disabledSubmitReview.setVisibility(View.VISIBLE);
            submitReviewButton.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    protected String getTabName() {
        return "Battle Overview Tab";
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Keeps the scroll view offset equal to how much of the app bar is still expanded,
        // negated. With a total scroll range of 200, a fully expanded bar (offset 0) gives -200
        // and a fully collapsed bar (offset -200) gives 0.
        if (nestedScrollView != null) {
            nestedScrollView.setOffset(0 - appBarLayout.getTotalScrollRange() - verticalOffset);
        }
    }

    @OnClick(R.id.auction_info_icons)
    public void onAuctionInfoIconsClicked() {
        tracker.analytics.track(new TrackingEvent("Behaviour", "auction_state_icons_click"));

        // The parent is cast to BattleFragment, so this tab assumes it is hosted by one.
        if (parentFragment != null) {
            ((BattleFragment) parentFragment).refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the listener added in onResume so the app bar holds no reference to a paused
        // fragment.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @OnClick(R.id.auction_disabled_bid_button)
    public void onDisabledBidButtonClick() {
        errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.disabled_bid_button_message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here lets the coach mark be offered again on the next update after returning
        // to the screen.
        coachMarkShown = false;

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @OnClick(R.id.auction_winning_bid_button)
    public void onWinningBidButtonClick() {
        errorMessageHelper.showErrorMessageInternal(getFragmentManager(), getView(), getString(R.string.winning_bid_button_message), true);
    }

    @Optional
    @OnClick({R.id.fireworks_pay_button_second, R.id.paid_for_button})
    public void onFireworksPayButtonClick() {
        // Both pay buttons open checkout with 2 as the last argument, whereas Buy It Now passes 1.
        // Optional lets either button be absent from the layout.
        CheckoutActivity.startCheckout(getActivity(), auction.id, 2);
    }

    @OnClick(R.id.auction_bid_button)
    public void bindBidClick(final View v) {
        // Confirmation is only asked when the user has at least one bid and hasOtherBids is set.
        // Without bids, placeBid is called directly and opens the buy-bids flow.
        if (hasEnoughBids(1) && hasOtherBids) {
            showConfirmDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    placeBid(v);
                }
            });
        } else {
            placeBid(v);
        }
    }

    public final void placeBid(final View v) {
        // A single bid is placed only with at least one bid available; otherwise the buy-more-bids
        // offer is fetched with the listener that falls back to the buy-bids dialog.
        if (account.availableBids > 0) {
            BidBuddyManager manager = bidBuddyManager;
            BidBuddyManager.BidBuddyCallback callback = new BidBuddyManager.BidBuddyCallback() {
                @Override
                public void onSuccess(boolean dayRewardEnabled, Integer currentDay, ArrayList<Integer> calendarBids) {
                    if (isAdded()) {
                        // Registering the bid lets later updates of other auctions of this product
                        // ask for confirmation.
                        multipleAuctionBidTracker.registerBid(auction);

                        setAuction(auction);

                        if (dayRewardEnabled) {
                            DailyRewardDialogFragment.newInstance(currentDay, calendarBids)
                                              .show(getActivity().getSupportFragmentManager(), "TAG_FRAGMENT_DAILY_REWARD");
                        } else {
                            // If this bid used the last one and no daily reward dialog is shown,
                            // the buy-more-bids offer is fetched quietly, so nothing appears when
                            // the offer is disabled.
                            if (account.availableBids == 0) {
                                battleRepository.fetchBuyMoreBids(false, new CallbackWrapper<>(buyMoreBidsQuietListener));
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.bidding_error);
                }

                @Override
                public void onRetry() {
                    // Retry goes back through bindBidClick, so the confirmation dialog can be
                    // shown again.
                    bindBidClick(v);
                }

                @Override
                public void onCancel() {
                }
            };
            // The bid task is built from the manager's dependencies and sends one bid for the
            // manager's auction id.
            BidTaskDependencies dependencies = manager.bidDependencies;
            TaskListeners.TaskCallback taskCallback = manager.wrapCallback(callback);
            new BidTask(dependencies.contextProvider.get(), taskCallback, dependencies.apiProvider.get(),
                    dependencies.sessionProvider.get(), dependencies.trackerProvider.get())
                    .execute(manager.auctionId, 1);
        } else {
            battleRepository.fetchBuyMoreBids(true, new CallbackWrapper<>(buyMoreBidsListener));
        }
    }

    private void showConfirmDialog(DialogInterface.OnClickListener whenConfirmed) {
        // Replaces any earlier confirmation dialog reference; the given listener runs only when
        // the user confirms.
        confirmDialog = new ConfirmDialog(whenConfirmed);
        confirmDialog.show(getFragmentManager(), "dialog");
    }

    @OnEditorAction({R.id.bidbuddy_bid_count_input, R.id.bidbuddy_bid_count_input_add})
    public boolean onBidBuddyEdit(TextView v, int actionId) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (v.getId() == R.id.bidbuddy_bid_count_input) {
                bidBuddyBookButton.performClick();
            } else {
                bidBuddyAddMoreBidsButton.performClick();
            }

            KeyboardUtils.hideKeyboard(getActivity());
            v.clearFocus();

            handled = true;
        }
        return handled;
    }

    @OnClick(R.id.auction_bidbuddy_book_button)
    public void bindBidBuddyClick(final ProgressButton button) {
        // Booking from the main input always passes fromAdd false, so hasOtherBids can require
        // confirmation.
        bookBidBuddy(button, bidBuddyBidCountInput, false);
    }

    /**
     * Accepts only all-digit text above zero, so "", "abc" and "0" are invalid. An invalid value
     * reopens the keyboard on the input, shows the cancel button and hides the add input.
     */
    private void bookBidBuddy(final ProgressButton button, final EditText input, final boolean fromAdd) {
        final Activity activity = getActivity();

        new BidBuddyLogger();
        String inputValue = input.getText().toString();
        boolean valid = false;
        if (inputValue.matches("\\d+")) {
            Integer value = Integer.valueOf(inputValue);
            if (value > 0) {
                valid = true;
            }
        }

        if (!valid) {
            KeyboardUtils.showKeyboard(activity, input);
            bidBuddyCancelButton.setVisibility(View.VISIBLE);
            bidBuddyBidCountInputAdd.setVisibility(View.GONE);
        } else {
            final Integer count = Integer.valueOf(input.getText().toString());
            if (!hasEnoughBids(count)) {
                // Not enough bids opens the buy-bids dialog for the shortfall: booking 30 with 20
                // available asks for 10.
                BuyBidsDialogFragment.newInstance(count - account.availableBids).show(getActivity().getSupportFragmentManager(), "missing_bids");
            } else {
                // Adding to an active BidBuddy never asks for confirmation; a new booking asks
                // only when hasOtherBids is set, and the buttons lock only after the user
                // confirms.
                if (fromAdd || !hasOtherBids) {
                    KeyboardUtils.hideKeyboard(activity);
                    lockBidBuddyButtons(button);
                    submitBidBuddyBooking(button, input, fromAdd, count);

                } else {
                    KeyboardUtils.hideKeyboard(activity);
                    showConfirmDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            lockBidBuddyButtons(button);
                            submitBidBuddyBooking(button, input, fromAdd, count);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the booking through the manager's book dependencies for the manager's auction id.
     * Every callback outcome unlocks the three buttons and clears bidBuddyPending; success and
     * error do so only while the fragment is added.
     */
    private void submitBidBuddyBooking(final ProgressButton button, final EditText input,
                                       final boolean fromAdd, Integer count) {
        BidBuddyManager manager = bidBuddyManager;
        BidBuddyManager.BidBuddyCallback callback = new BidBuddyManager.BidBuddyCallback() {
                    @Override
                    public void onSuccess(boolean dayRewardAvailable, Integer currentDay, ArrayList<Integer> calendarBids) {
                        if (isAdded()) {
                            bidBuddyPending = false;
                            button.showNormal();
                            ButterKnife.apply(bidBuddyButtons, enabledSetter, true);

                            // After a successful add, the add input is swapped back for the cancel
                            // button.
                            if (fromAdd) {
                                bidBuddyCancelButton.setVisibility(View.VISIBLE);
                                bidBuddyBidCountInputAdd.setVisibility(View.GONE);
                            }

                            multipleAuctionBidTracker.registerBid(auction);

                            setAuction(auction);

                            // The input is cleared after success, error and cancel so the next
                            // booking starts empty.
                            input.setText("");

                            if (dayRewardAvailable) {
                                DailyRewardDialogFragment.newInstance(currentDay, calendarBids)
                                                  .show(getActivity().getSupportFragmentManager(), "TAG_FRAGMENT_DAILY_REWARD");
                            } else {
                                // Running out of bids after booking fetches the offer quietly, as
                                // placeBid does.
                                if (account.availableBids == 0) {
                                    battleRepository.fetchBuyMoreBids(false, new CallbackWrapper<>(buyMoreBidsQuietListener));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (isAdded()) {
                            errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.bidbuddy_booking_error);
                            bidBuddyPending = false;
                            button.showNormal();
                            ButterKnife.apply(bidBuddyButtons, enabledSetter, true);

                            input.setText("");
                        }
                    }

                    @Override
                    public void onRetry() {
                        bidBuddyPending = false;
                        button.showNormal();
                        ButterKnife.apply(bidBuddyButtons, enabledSetter, true);

                        // Retry unlocks first and then re-runs bookBidBuddy, so the input is
                        // validated and the bid count checked again.
                        bookBidBuddy(button, input, fromAdd);
                    }

                    @Override
                    public void onCancel() {
                        bidBuddyPending = false;
                        button.showNormal();
                        ButterKnife.apply(bidBuddyButtons, enabledSetter, true);

                        input.setText("");
                    }
                };
        BidBuddyBookDependencies dependencies = manager.bookDependencies;
        TaskListeners.TaskCallback taskCallback = manager.wrapCallback(callback);
        new BidBuddyBookTask(dependencies.contextProvider.get(), taskCallback, dependencies.apiProvider.get(),
                dependencies.sessionProvider.get(), dependencies.trackerProvider.get())
                .execute(manager.auctionId, count);
    }

    /**
     * Must be paired with one of the unlock paths in the callbacks, or the three BidBuddy buttons
     * stay disabled.
     */
    private void lockBidBuddyButtons(ProgressButton button) {
        bidBuddyPending = true;
        ButterKnife.apply(bidBuddyButtons, enabledSetter, false);
        button.showLoading();
    }

    @OnClick(R.id.auction_bidbuddy_cancel_button)
    public void bindBidBuddyCancelClick(final ProgressButton button) {
        lockBidBuddyButtons(button);
        bidBuddyManager.cancelBidBuddy(new BidBuddyManager.BidBuddyCallback() {
            @Override
            public void onSuccess(boolean dayRewardAvailable, Integer currentDay, ArrayList<Integer> calendarBids) {
                if (isAdded()) {
                    bidBuddyPending = false;
                    button.showNormal();
                    ButterKnife.apply(bidBuddyButtons, enabledSetter, true);
                    setAuction(auction);
                }
            }

            @Override
            public void onError() {
                if (isAdded()) {
                    errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.bidbuddy_canceling_error);
                    bidBuddyPending = false;
                    button.showNormal();
                    ButterKnife.apply(bidBuddyButtons, enabledSetter, true);
                }
            }

            @Override
            public void onRetry() {
                bidBuddyPending = false;
                button.showNormal();
                ButterKnife.apply(bidBuddyButtons, enabledSetter, true);

                // Retry unlocks and then repeats the click, which locks the buttons again before
                // the new request.
                bindBidBuddyCancelClick(button);
            }

            @Override
            public void onCancel() {
                bidBuddyPending = false;
                button.showNormal();
                ButterKnife.apply(bidBuddyButtons, enabledSetter, true);
            }
        });
    }

    /**
     * The add button toggles: the first tap opens the add input, and a tap while the input is
     * visible books the entered count or, with no bids left, closes the input and fetches the
     * buy-more-bids offer.
     */
    @OnClick(R.id.auction_bidbuddy_add_button)
    public void bindBidBuddyAddClick(final ProgressButton button) {
        // Same capping and lone-zero clearing as the main BidBuddy input; an earlier tap's watcher is
        // replaced.
        bidBuddyBidCountInputAdd.removeTextChangedListener(bidBuddyAddWatcher);
        bidBuddyAddWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    int availableBids = account.availableBids;
                    int enteredBids = s.length() > 9 ? Integer.MAX_VALUE : Integer.valueOf(s.toString());
                    if (availableBids < enteredBids) {
                        bidBuddyBidCountInputAdd.setText(String.valueOf(availableBids));
                        bidBuddyBidCountInputAdd.setSelection(bidBuddyBidCountInputAdd.getText().length());
                    }
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && s.toString().equals("0")) {
                    bidBuddyBidCountInputAdd.setText("");
                }
            }
        };
        bidBuddyBidCountInputAdd.addTextChangedListener(bidBuddyAddWatcher);

        // input mode
        if (bidBuddyBidCountInputAdd.getVisibility() == View.VISIBLE) {
            // With bids available, the entered count goes through bookBidBuddy with fromAdd true.
            // Otherwise the input closes and the offer is fetched with the listener that falls
            // back to the buy-bids dialog.
            if (account.availableBids > 0) {
                bookBidBuddy(button, bidBuddyBidCountInputAdd, true);
            } else {
                button.clearFocus();
                bidBuddyBidCountInputAdd.setVisibility(View.GONE);
                bidBuddyCancelButton.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(getActivity());
                battleRepository.fetchBuyMoreBids(false, new CallbackWrapper<>(buyMoreBidsListener));
            }
        } else {
            // Opens the add input empty with the keyboard up and hides the cancel button; pressing
            // back restores the cancel button and hides the input again.
            bidBuddyCancelButton.setVisibility(View.GONE);
            bidBuddyBidCountInputAdd.setText("");
            bidBuddyBidCountInputAdd.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(getActivity(), bidBuddyBidCountInputAdd);
            bidBuddyBidCountInputAdd.setOnBackListener(new EditTextWithBackListener.OnBackListener() {
                @Override
                public void onBack() {
                    bidBuddyCancelButton.setVisibility(View.VISIBLE);
                    bidBuddyBidCountInputAdd.setVisibility(View.GONE);
                }
            });
        }
    }

    @Optional
    @OnClick({R.id.buy_bids_button, R.id.no_bids_add})
    public void bindAddBidsClick() {
        // Optional allows layouts that lack one of the two buy-bids buttons.
        tracker.trackClick("battle_buybids_button");
        BuyBidsActivity.startWithBackArrow(getActivity(), true);
    }

    @OnClick(R.id.auction_bin_button)
    public void bindBuyItNowClick() {
        // Buying while BidBuddy still has booked bids first asks to cancel the BidBuddy; checkout
        // is reached only after that cancel succeeds.
        if (auction.bidsBooked > 0) {
            final FragmentActivity context = getActivity();
            final Resources resources = getResources();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(resources.getString(R.string.bin_cancel_bidbuddy_dialog_title));
            dialog.setMessage(resources.getString(R.string.bin_cancel_bidbuddy_dialog_message));
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Progress is shown on the cancel button because this path cancels the
                    // BidBuddy without going through its click handler.
                    bidBuddyCancelButton.showLoading();
                    bidBuddyManager.cancelBidBuddy(new BidBuddyManager.BidBuddyCallback() {
                        @Override
                        public void onSuccess(boolean dayRewardAvailable, Integer currentDay, ArrayList<Integer> calendarBids) {
                            if (isAdded()) {
                                bidBuddyCancelButton.showNormal();
                                setAuction(auction);
                                checkoutOrWarnHighestBidder();
                            }
                        }

                        @Override
                        public void onError() {
                            if (isAdded()) {
                                errorMessageHelper.showErrorResource(getFragmentManager(), getView(), R.string.bidbuddy_canceling_error);
                                bidBuddyCancelButton.showNormal();
                            }
                        }

                        @Override
                        public void onRetry() {
                            // Retry reuses this same callback, so a later success still continues
                            // to checkout.
                            bidBuddyManager.cancelBidBuddy(this);
                        }

                        @Override
                        public void onCancel() {
                            bidBuddyCancelButton.showNormal();
                        }
                    });
                    // The dialog is dismissed right after the cancel request starts; the result
                    // arrives through the callback.
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setCancelable(true);
            activeDialog = dialog.create();
            activeDialog.show();
        } else {
            checkoutOrWarnHighestBidder();
        }
    }

    final void checkoutOrWarnHighestBidder() {
        // Proceed to Checkout
        final FragmentActivity context = getActivity();
        final Resources resources = getResources();

        // The current highest bidder only sees an explanatory dialog; everyone else goes to
        // checkout with 1 as the last argument.
        if (auction.isHighestBidder(account)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(resources.getString(R.string.bin_highest_bidder_dialog_title));
            dialog.setMessage(resources.getString(R.string.bin_highest_bidder_dialog_message));
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.setCancelable(true);
            activeDialog = dialog.create();
            activeDialog.show();
        } else {
            CheckoutActivity.startCheckout(getActivity(), auction.id, 1);
        }
    }

    @OnClick(R.id.auction_bidbuddy_learn_button)
    public void bidBuddyLearnClick() {
        final FragmentActivity context = getActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.bidbuddy_learn_title);
        dialog.setMessage(R.string.bidbuddy_learn_text);
        dialog.setPositiveButton(R.string.learn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sharedPreferencesUtils.setBidBuddyLearned();
                setAuction(auction);
            }
        });
        activeDialog = dialog.create();
        activeDialog.show();
    }

    private boolean hasEnoughBids(int count) {
        // True when the available bids cover the count: with 20 available, 20 passes and 21 does
        // not.
        return account.availableBids >= count;
    }

    @Override
    public void applyRule(BattleOverviewRule rule) {
        rule.applyTo(this);
    }

    public final void hideBidSections() {
        bidSection.setVisibility(View.GONE);
        bidBuddySection.setVisibility(View.GONE);
    }

    public final void hideBuyItNow() {
        buyItNowSection.setVisibility(View.GONE);
    }

    /**
     * Shows the alert section with exactly one of its two buttons; showRemoveAlertButton below is
     * its mirror.
     */
    public final void showAlertMeButton() {
        alertMeSection.setVisibility(View.VISIBLE);
        removeAlertMeButton.setVisibility(View.GONE);
        alertMeButton.setVisibility(View.VISIBLE);
    }

    public final void showRemoveAlertButton() {
        alertMeSection.setVisibility(View.VISIBLE);
        removeAlertMeButton.setVisibility(View.VISIBLE);
        alertMeButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.auction_alertme_button)
    public void alertMeClick() {
        alertMeButton.setEnabled(false);
        alertMeTaskFactory.create(new TaskListeners.TaskCallback() {
            @Override
            public void onSuccess(TaskListeners.TaskResult result) {
                auction.alertSet = true;
                if (isAdded()) {
                    showRemoveAlertButton();
                    alertMeButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(TaskListeners.TaskResult result) {
                alertMeButton.setEnabled(true);
            }

            @Override
            public void onRetry() {
                // Retry repeats the whole click, disabling the button again before the new
                // request.
                alertMeClick();
            }

            @Override
            public void onCancel() {
                alertMeButton.setEnabled(true);
            }
        }).execute(auction.productId);
    }

    @OnClick(R.id.auction_remove_alert_button)
    public void removeAlertClick() {
        removeAlertMeButton.setEnabled(false);
        alertMeRemoveTaskFactory.create(new TaskListeners.TaskCallback() {
            @Override
            public void onSuccess(TaskListeners.TaskResult result) {
                auction.alertSet = false;
                if (isAdded()) {
                    showAlertMeButton();
                    removeAlertMeButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(TaskListeners.TaskResult result) {
                removeAlertMeButton.setEnabled(true);
            }

            @Override
            public void onRetry() {
                removeAlertClick();
            }

            @Override
            public void onCancel() {
                removeAlertMeButton.setEnabled(true);
            }
        }).execute(auction.productId);
    }

    public final void hideBidBuddyLearn() {
        bidBuddyLearnSection.setVisibility(View.GONE);
    }

    public final void showBidSections() {
        bidSection.setVisibility(View.VISIBLE);
        bidBuddySection.setVisibility(View.VISIBLE);

    }

    public final void showPriceContainer() {
        priceContainer.setVisibility(View.VISIBLE);
    }

    public final void showSoldTag() {
        // The diagonal banner is used unless the control variant of the sold stripe experiment is
        // active and both tag views exist; only then is the sold tag view shown and the won tag
        // hidden.
        if (!session.experiments.isVariant("android_sold_stripe", "control") || cardTagSold == null || cardTagWon == null) {
            diagonalBanner.setFirstBackgroundColor(getResources().getColor(R.color.sold_tag));
            diagonalBanner.setFirstMessage(getResources().getString(R.string.sold_tag));
            diagonalBanner.setVisibility(View.VISIBLE);
        } else {
            cardTagSold.setVisibility(View.VISIBLE);
            cardTagWon.setVisibility(View.GONE);
        }
    }

    public final void showWonTag() {
        // Same choice as showSoldTag, with the won colour and text, or the won tag view instead of
        // the sold one.
        if (!session.experiments.isVariant("android_sold_stripe", "control") || cardTagSold == null || cardTagWon == null) {
            diagonalBanner.setFirstBackgroundColor(getResources().getColor(R.color.won_tag));
            diagonalBanner.setFirstMessage(getResources().getString(R.string.won_tag));
            diagonalBanner.setVisibility(View.VISIBLE);
        } else {
            cardTagSold.setVisibility(View.GONE);
            cardTagWon.setVisibility(View.VISIBLE);
        }
    }

    public final void showWinningLimit() {
        // Title and message come from the account's winning limit; the message is built for this
        // auction.
        winningLimitTitle.setText(account.winningLimit.getTitle(getResources()));
        winningLimitText.setText(account.winningLimit.getMessage(getResources(), auction));
        winningLimitCard.setVisibility(View.VISIBLE);
    }

    public final void setTimerColor(int textColor) {
        timer.setTextColor(textColor);
    }

    /**
     * Lets coach marks control the battle screen's scrolling.
     */
    public interface BattleStateListener {
        void setScrollingEnabled(boolean enabled);

        void scrollTo(int to);
    }

    /**
     * Used after a bid or booking spends the last bid: shows the offer only when the response
     * enables it and otherwise shows nothing.
     */
    ResultListener<BuyMoreBidsApiModel> buyMoreBidsQuietListener = new ResultListener<BuyMoreBidsApiModel>() {
        @Override
        public void onResult(BuyMoreBidsApiModel buyMoreBids) {
            if (isAdded()) {
                if (buyMoreBids != null && buyMoreBids.getEnabled()) {
                    BuyMoreBidsDialogFragment.launch(getActivity(), buyMoreBids, auction.id);
                }
            }
        }
    };
}
