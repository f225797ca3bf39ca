/*
 * Renders one auction as a card in a list. bind takes a list item and keeps its Auction and view
 * model, rebuilding the title, image and buy-now text only when a different Auction object
 * arrives. On every bind it picks one of the four CardStateListener display states, then sets the
 * price or start time, timer, bookmark star, bid counters and badges. Two flags read once in the
 * constructor, the redesign experiment and the list-style preference, choose between the diagonal
 * banner and the separate tag and labels. Bookmark clicks change the star at once and count
 * pending tasks, so binds in between leave the star alone.
 */
package com.valderix.ui.auctionlist;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valderix.R;
import com.valderix.events.AppEvent;
import com.valderix.lists.AuctionCardItem;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionViewModel;
import com.valderix.auth.Session;
import com.valderix.preferences.AppPreferences;
import com.valderix.model.AuctionState;
import com.valderix.tasks.BookmarkFactory;
import com.valderix.tasks.BookmarkTask;
import com.valderix.ui.animation.BookmarkAnimation;
import com.valderix.ui.view.AuctionDiagonalBanner;
import com.valderix.ui.view.AuctionTagView;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.Calendar;

public class AuctionCardViewHolder extends AuctionListViewHolder implements CardStateListener {

	/**
	 * Holds the Application passed in; Glide loads, animation loading and most resource lookups go
	 * through it.
	 */
	private final Context context;

	@BindView(R.id.auction_card_title) TextView vTitle;

	@BindView(R.id.auction_card_price) TextView vPrice;
	@BindView(R.id.auction_card_price_container) View vPriceContainer;
	@BindView(R.id.auction_card_price_anim_container) View vPriceAnimContainer;
	@Nullable @BindView(R.id.auction_card_price_text) TextView vPriceText;

	@BindView(R.id.auction_card_timer) TextView vTimer;
	@BindView(R.id.auction_card_timer_container) View vTimerContainer;
	@Nullable @BindView(R.id.auction_card_label_timer_container) View vTimerLabelContainer;

	@BindView(R.id.auction_card_buy_now) TextView vBuyItNow;

	@BindView(R.id.auction_card_thumbnail_image) ImageView vProductImage;

	@Nullable @BindView(R.id.auction_card_tag) AuctionTagView vCardTag;

	@Nullable @BindView(R.id.price_panel) ViewGroup vPricePanel;

	@BindView(R.id.bookmark) ImageView vBookmark;

	@Nullable @BindView(R.id.auction_card_bids_placed_booked_container) ViewGroup vBidsPlacedBookedContainer;
	@Nullable @BindView(R.id.auction_card_bids_booked_label) TextView vBidsBookedLabel;
	@Nullable @BindView(R.id.auction_card_bids_placed_label) TextView vBidsPlacedLabel;

	@Nullable @BindView(R.id.half_off) ImageView halfOffImage;
	@Nullable @BindView(R.id.jumper_limit) ImageView jumperLimitImage;

	@Nullable @BindView(R.id.diagonalBanner) AuctionDiagonalBanner diagonalBanner;

	private Auction auctionItem;
	private AuctionClickListener listener;
	private Resources resources;
	private BookmarkFactory bookmarkTaskFactory;
	/**
	 * Number of bookmark tasks started and not yet finished. It is changed only through
	 * adjustClickCount, and bind leaves the star alone while it is non-zero.
	 */
	private int bookmarkClickCount = 0;
	private AuctionViewModel auctionViewModel;
	private AuctionState auctionState;
	private Session session;
	/**
	 * Both flags are fixed at construction, so a later change to the experiment or the list style
	 * affects only holders created after it.
	 */
	private boolean isRedesignEnabled;
	private boolean isListView;

	@AutoFactory
	public AuctionCardViewHolder(View itemView, AuctionClickListener listener, @Provided Application application,
								 @Provided Session session, @Provided Resources resources,
								 @Provided BookmarkFactory bookmarkTaskFactory, @Provided AppPreferences prefs) {
		super(itemView);
		this.listener = listener;
		this.resources = resources;
		this.bookmarkTaskFactory = bookmarkTaskFactory;
		// Taken once from the session; showSold compares its username with the auction's winner.
		auctionState = session.auctionState;
		this.session = session;
		context = application;
		isRedesignEnabled = session.experiments.isVariant("android_auction_list_redesign", "B");
		isListView = prefs.getListStyle().equals("list_view");
		// Fills the @BindView fields and wires the click handlers; until this runs every view
		// field is null.
		ButterKnife.bind(this, itemView);
	}

	@Override public final void showUpcoming() {
		vTimerContainer.setVisibility(View.GONE);
		if (vTimerLabelContainer != null) {
			vTimerLabelContainer.setVisibility(View.GONE);
		}
		vPrice.setVisibility(View.VISIBLE);
		if (vCardTag != null) {
			vCardTag.setVisibility(View.GONE);
		}
		if (vPriceText != null) {
			vPriceText.setText(R.string.auction_card_upcoming_price_hint);
		}
	}

	@Override public final void showRunning() {
		vTimerContainer.setVisibility(View.VISIBLE);
		if (vTimerLabelContainer != null) {
			vTimerLabelContainer.setVisibility(View.VISIBLE);
		}
		vPrice.setVisibility(View.VISIBLE);
		if (vCardTag != null) {
			vCardTag.setVisibility(View.GONE);
		}
		if (vPriceText != null) {
			vPriceText.setText(R.string.auction_card_running_price_hint);
		}

	}

	/**
	 * Hides the whole price container. bind makes it visible again before choosing a state, so a
	 * recycled holder does not keep it hidden.
	 */
	@Override public final void showUnavailable() {
		if (vCardTag != null) {
			vCardTag.setVisibility(View.GONE);
		}
		vTimerContainer.setVisibility(View.GONE);
		if (vTimerLabelContainer != null) {
			vTimerLabelContainer.setVisibility(View.GONE);
		}
		vPriceContainer.setVisibility(View.GONE);
	}

	/**
	 * In the control stripe variant without the redesign, the result goes on the card tag.
	 * Otherwise it goes on the diagonal banner. The winner is matched by username, so
	 * auctionState.username must not be null.
	 */
	@Override public final void showSold() {
		if (session.experiments.isVariant("android_sold_stripe", "control") && !isRedesignEnabled) {
			// Equal names mean the current user won, which gives the won colour and text instead
			// of the sold ones.
			if (auctionState.username.equals(auctionItem.winnerName)) {
				if (vCardTag != null) {
					vCardTag.setBackgroundColor(resources.getColor(R.color.won_tag));
					vCardTag.setText(resources.getString(R.string.won_tag));
				}
			} else {
				if (vCardTag != null) {
					vCardTag.setBackgroundColor(resources.getColor(R.color.sold_tag));
					vCardTag.setText(resources.getString(R.string.sold_tag));
				}
			}
			if (vCardTag != null) {
				vCardTag.setVisibility(View.VISIBLE);
			}
			if (diagonalBanner != null) {
				diagonalBanner.setVisibility(View.GONE);
			}
		} else if (diagonalBanner != null) {
			if (auctionState.username.equals(auctionItem.winnerName)) {
				diagonalBanner.setFirstBackgroundColor(resources.getColor(R.color.won_tag));
				diagonalBanner.setFirstMessage(resources.getString(R.string.won_tag));
				// Clearing the second message removes any bids-placed text left on the banner by
				// an earlier bind.
				diagonalBanner.setSecondMessage("");
			} else {
				diagonalBanner.setFirstBackgroundColor(resources.getColor(R.color.sold_tag));
				diagonalBanner.setFirstMessage(resources.getString(R.string.sold_tag));
				diagonalBanner.setSecondMessage("");
			}
			if (vCardTag != null) {
				vCardTag.setVisibility(View.GONE);
			}
			diagonalBanner.setVisibility(View.VISIBLE);
		}
		// Every sold branch hides the timer and its label, and shows the closed price hint.
		vTimerContainer.setVisibility(View.GONE);
		if (vTimerLabelContainer != null) {
			vTimerLabelContainer.setVisibility(View.GONE);
		}

		vPrice.setVisibility(View.VISIBLE);
		if (vPriceText != null) {
			vPriceText.setText(R.string.auction_card_closed_price_hint);
		}
		// bind shows this container again only for auctions that are not sold.
		if (vBidsPlacedBookedContainer != null) {
			vBidsPlacedBookedContainer.setVisibility(View.GONE);
		}

	}

	@OnClick(R.id.auction_card) public void onClick(View view) {
		// Passes the auction from the latest bind to the listener.
		listener.onAuctionClick(auctionItem);
	}

	@Optional
	@OnClick(R.id.bookmark) public void onBookmarkClick() {
		// An odd number of pending clicks shows the toggled state, an even number the stored one
		int clickCount = adjustClickCount(+1);
		// Worked case: stored bookmarked is false. A first tap makes the count 1 (odd), so the
		// star shows true. A second tap before that task ends makes it 2 (even), showing the
		// stored false again.
		boolean isBookmarked;
		if (clickCount % 2 == 0) {
			isBookmarked = auctionItem.bookmarked.booleanValue();
		} else if (auctionItem.bookmarked.booleanValue()) {
			isBookmarked = false;
		} else {
			isBookmarked = true;
		}
		updateBookmarkIcon(isBookmarked);

		// Both callbacks decrement, so the count returns to zero once every task has ended,
		// whether it succeeded or failed.
		BookmarkTask bookmarkTask = bookmarkTaskFactory.create(auctionItem, new BookmarkTask.BookmarkCallback() {
			@Override public void onSuccess() {
				adjustClickCount(-1);
			}

			@Override public void onError() {
				adjustClickCount(-1);
			}
		});
		bookmarkTask.execute();

		BookmarkAnimation bookmarkAnimation = new BookmarkAnimation();
		vBookmark.startAnimation(bookmarkAnimation);
	}

	/**
	 * Synchronized so increments from clicks and decrements from task callbacks do not interleave;
	 * returns the count after the change.
	 */
	private synchronized int adjustClickCount(int amount) {
		bookmarkClickCount += amount;
		return bookmarkClickCount;
	}

	private void updateBookmarkIcon(boolean isBookmarked) {
		// The star is hidden for unavailable auctions and for sold ones that are not bookmarked; a
		// sold, bookmarked auction keeps the full star.
		if (auctionItem.unavailable || (auctionItem.isSold() && !isBookmarked)) {
			vBookmark.setVisibility(View.GONE);
		} else {
			vBookmark.setVisibility(View.VISIBLE);
			int icon;
			if (isBookmarked) {
				icon = R.drawable.ic_star_full;
			} else {
				icon = R.drawable.ic_star_dark_outline;
			}
			vBookmark.setImageResource(icon);
		}
	}

	@Override public final void bind(AppEvent data) {
		AuctionCardItem auctionCardItem = (AuctionCardItem) data;
		Auction newAuctionItem = auctionCardItem.auction;

		// Compares references, so a new Auction object with the same id still rebuilds the title,
		// image and view model.
		if (auctionItem != newAuctionItem) {
			auctionItem = newAuctionItem;
			auctionViewModel = new AuctionViewModel(auctionItem, context);

			vTitle.setText(auctionViewModel.auction.title);
			if (vPricePanel != null) {
				vPricePanel.setBackgroundColor(resources.getColor(R.color.dark_card_color));
			}

			// Resetting to the placeholder first stops the previous card's image from showing
			// while the new one loads. Only the first URL is used, and only when the array is
			// non-empty.
			vProductImage.setImageResource(R.drawable.auction_card_preview);
			String imageUrl = "";
			if (auctionItem.imageUrls != null && auctionItem.imageUrls.length > 0) {
				imageUrl = auctionItem.imageUrls[0];
			}
			Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.auction_card_preview)
					.centerCrop().into(vProductImage);

			vBuyItNow.setText(auctionViewModel.getBuyItNowText());
		}

		// Hidden at the start of each bind; showSold and the bid-count steps below turn it on
		// again when they need it.
		if (diagonalBanner != null) {
			diagonalBanner.setVisibility(View.GONE);
		}

		vPriceContainer.setVisibility(View.VISIBLE);
		// Sold is checked before unavailable. Otherwise more than 10 seconds left selects upcoming
		// and 10 or fewer selects running; for example, 11 gives upcoming and 10 gives running.
		if (auctionViewModel.auction.isSold()) {
			showSold();
		} else if (auctionViewModel.auction.unavailable) {
			showUnavailable();
		} else if (auctionViewModel.auction.secondsLeft > 10) {
			showUpcoming();
		} else {
			showRunning();
		}

		if (auctionItem.isUpcoming()) {
			// Start time relative to now; more than an hour ahead uses the absolute form
			Calendar now = Calendar.getInstance();
			Calendar startTime = (Calendar) now.clone();
			// Worked case: secondsLeft 3609 puts the start 3599 seconds ahead and gives a relative
			// span. At 3610 the start is 3600 seconds ahead and the absolute form is used.
			startTime.add(Calendar.SECOND, auctionViewModel.auction.secondsLeft - 10);
			vPrice.setText(auctionViewModel.auction.secondsLeft < 3610
					? DateUtils.getRelativeTimeSpanString(startTime.getTimeInMillis(), now.getTimeInMillis(), 0L).toString()
					: DateUtils.getRelativeTimeSpanString(auctionViewModel.context, startTime.getTimeInMillis(), true)
							.toString());
			if (isRedesignEnabled) {
				vPrice.setTextColor(context.getResources().getColor(R.color.auction_items_gray));
			}
		} else {
			vPrice.setText(auctionViewModel.getPriceText());
			if (isRedesignEnabled) {
				vPrice.setTextColor(context.getResources().getColor(R.color.green_bidpack_light));
			}
		}

		// The tag holds the id of the auction last bound here, which tells a rebind of the same
		// auction apart from a recycled view.
		Object itemId = vTimerContainer.getTag();

		// Animates only when the same auction is bound again with time left that grew past
		// lastSecondsLeft, for example lastSecondsLeft 3 and secondsLeft 15.
		if (itemId != null
				&& auctionItem.id == ((Integer) itemId).intValue()
				&& auctionItem.secondsLeft > 0 && auctionItem.secondsLeft > auctionItem.lastSecondsLeft) {

			int animationId = isRedesignEnabled ? R.anim.short_blink : R.anim.shake;
			Animation shakeAnim = AnimationUtils.loadAnimation(context, animationId);
			vTimerContainer.startAnimation(shakeAnim);
			// The same Animation instance is started on both views, so they run together.
			vPriceAnimContainer.startAnimation(shakeAnim);
		}

		vTimerContainer.setTag(auctionItem.id);
		vTimer.setText(auctionViewModel.getTimerText());

		if (bookmarkClickCount == 0) { // while in midst of bookmark task, ignore async UI updates
			updateBookmarkIcon(auctionItem.bookmarked.booleanValue());
		}

		if (vBidsPlacedBookedContainer != null && !auctionViewModel.auction.isSold()) {
			vBidsPlacedBookedContainer.setVisibility(View.VISIBLE);
		}

		int bidsBooked = auctionItem.bidsBooked;
		// With the redesign, booked bids take the first banner slot only when there are some and
		// the auction is running or upcoming. List view shows the bare number, and the grid shows
		// plural text.
		if (isRedesignEnabled) {
			if (diagonalBanner != null) {
				if (bidsBooked > 0 && (auctionItem.isRunning() || auctionItem.isUpcoming())) {
					String message = isListView
							? String.valueOf(bidsBooked)
							: context.getResources().getQuantityString(R.plurals.auction_info_bids_booked_new_line, bidsBooked,
									bidsBooked);
					int backgroundColor = context.getResources().getColor(R.color.booked_tag);
					diagonalBanner.setVisibility(View.VISIBLE);
					diagonalBanner.setFirstBackgroundColor(backgroundColor);
					diagonalBanner.setFirstMessage(message);
					diagonalBanner.setSecondMessage("");
				}
			}
		} else if (vBidsBookedLabel != null) {
			if (bidsBooked <= 0) {
				vBidsBookedLabel.setVisibility(View.GONE);
			} else {
				int backgroundColor;
				// Colour bands: 1 to 9 red, 10 to 24 orange, 25 and up green. For example, 24
				// gives orange and 25 gives green.
				if (bidsBooked < 10) {
					backgroundColor = context.getResources().getColor(R.color.red_bids_booked);
				} else if (bidsBooked > 24) {
					backgroundColor = context.getResources().getColor(R.color.green_bids_booked);
				} else {
					backgroundColor = context.getResources().getColor(R.color.orange_bids_booked);
				}

				vBidsBookedLabel.setVisibility(View.VISIBLE);
				vBidsBookedLabel.setBackgroundColor(backgroundColor);
				vBidsBookedLabel.setText(
						context.getResources()
								.getQuantityString(R.plurals.auction_info_bids_booked, bidsBooked, bidsBooked));
			}
		}

		int bidsPlaced = auctionItem.bidsPlaced;
		if (isRedesignEnabled) {
			if (diagonalBanner != null) {
				if (bidsPlaced > 0 && auctionItem.isRunning()) {
					int backgroundColor = context.getResources().getColor(R.color.blue_bidpack_light);
					diagonalBanner.setVisibility(View.VISIBLE);

					// When booked bids already hold the first slot, placed bids go in the second
					// one; otherwise they take the first slot and the second is cleared.
					if (bidsBooked > 0) {
						String message = isListView
								? String.valueOf(bidsPlaced)
								: context.getResources().getQuantityString(R.plurals.auction_info_bids_placed, bidsPlaced,
										bidsPlaced);
						diagonalBanner.setSecondBackgroundColor(backgroundColor);
						diagonalBanner.setSecondMessage(message);
					} else {
						String message = isListView
								? String.valueOf(bidsPlaced)
								: context.getResources()
										.getQuantityString(R.plurals.auction_info_bids_placed_new_line, bidsPlaced,
												bidsPlaced);
						diagonalBanner.setFirstBackgroundColor(backgroundColor);
						diagonalBanner.setFirstMessage(message);
						diagonalBanner.setSecondMessage("");
					}
				}
			}
		} else if (vBidsPlacedLabel != null) {
			if (bidsPlaced > 0) {
				vBidsPlacedLabel.setText(context.getResources().getQuantityString(R.plurals.auction_info_bids_placed, bidsPlaced, bidsPlaced));
				vBidsPlacedLabel.setVisibility(View.VISIBLE);
			} else {
				vBidsPlacedLabel.setVisibility(View.GONE);
			}
		}

		if (halfOffImage != null) {
			halfOffImage.setVisibility(auctionItem.halfOff.booleanValue() ? View.VISIBLE : View.GONE);
		}

		if (jumperLimitImage != null) {
			// Values 1 to 5 each pick their own icon; any other value, such as 0 or 6, hides the
			// badge.
			int jumperLimit = auctionItem.noJumperLimit;
			jumperLimitImage.setVisibility(View.VISIBLE);
			switch (jumperLimit) {
				case 1:
					jumperLimitImage.setImageResource(R.drawable.ic_no_jumper_1_black);
					break;
				case 2:
					jumperLimitImage.setImageResource(R.drawable.ic_no_jumper_2_black);
					break;
				case 3:
					jumperLimitImage.setImageResource(R.drawable.ic_no_jumper_3_black);
					break;
				case 4:
					jumperLimitImage.setImageResource(R.drawable.ic_no_jumper_4_black);
					break;
				case 5:
					jumperLimitImage.setImageResource(R.drawable.ic_no_jumper_5_black);
					break;
				default:
					jumperLimitImage.setVisibility(View.GONE);
			}
		}
	}
}
