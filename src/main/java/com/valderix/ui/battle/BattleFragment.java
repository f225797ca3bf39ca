/*
 * Provides the shared behaviour of a screen about one auction and leaves onAuctionLoaded and
 * refresh to subclasses. onCreate reads the auction id and injects the dependencies. onResume
 * registers the data-update and status listeners and reloads the auction, and onPause removes the
 * listeners again. Status changes and data updates re-run onAuctionLoaded on the UI thread with
 * the stored auction field, and they do nothing while that field is null. A bookmark star in the
 * options menu toggles at once, and a counter of pending requests decides which state it shows.
 */
package com.valderix.ui.battle;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.auth.Session;
import com.valderix.events.StatusNotifier;
import com.valderix.tasks.BookmarkFactory;
import com.valderix.tasks.BookmarkTask;
import com.valderix.tasks.DataUpdateListener;
import com.valderix.tasks.DynamicDataUpdater;
import com.valderix.ui.BaseFragment;
import com.valderix.ui.animation.BookmarkAnimation;
import com.valderix.ui.utils.ErrorMessageHelper;
import com.valderix.ui.utils.KeyboardUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public abstract class BattleFragment extends BaseFragment {

    @Inject
    AuctionRepository auctionRepository;
    @Inject
    BookmarkFactory bookmarkFactory;
    @Inject
    DynamicDataUpdater dynamicDataUpdater;
    @Inject
    ErrorMessageHelper errorMessageHelper;
    @Inject
    com.squareup.leakcanary.RefWatcher refWatcher;
    @Inject
    Resources resources;
    @Inject
    Session session;

    @BindView(R.id.inner_action_bar)
    Toolbar innerToolbar;

    private ImageView bookmarkIcon;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    int auctionId;
    int clickCount = 0;
    private int bookmarkIconRes;
    /**
     * Left for subclasses to assign; while it is null, onResume and onPause skip registering and
     * unregistering it.
     */
    DataUpdateListener dynamicListener;
    protected Auction auction;
    private StatusNotifier statusNotifier;
    private StatusNotifier.Listener statusListener = new StatusNotifier.Listener() {
        @Override
        public final void onStatusChanged() {
            // Checks for a valid auction and an attached fragment, then pushes the
            // view update back to the main/ui thread.
            if(auction != null && isAdded()){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAuctionLoaded(auction);
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            auctionId = getArguments().getInt("bundle_key_id");
        }

        ((ValderixApplication)getActivity().getApplication()).appComponent.inject(this);
        statusNotifier = session.statusNotifier;

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.battle, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem item = menu.findItem(R.id.bookmark);
        bookmarkIcon = (ImageView)item.getActionView();
        int padding = resources.getDimensionPixelSize(R.dimen.medium_padding);
        bookmarkIcon.setPadding(padding, padding, padding, padding);
        // The star stays hidden until updateBookmarkIcon decides it may be shown.
        bookmarkIcon.setVisibility(View.GONE);

        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is incremented first, so the displayed state follows its parity.
                // With no request pending, a click makes it 1, which is odd, and shows the
                // opposite of auction.bookmarked. A second click before the first finishes makes
                // it 2, which is even, and shows the stored value again.
                boolean bookmarked =
                        ( incrementCounter(1) % 2 == 0  ) ? auction.bookmarked
                                                          : !auction.bookmarked;
                updateBookmarkIcon(bookmarked);
                if (auction == null) {
                    errorMessageHelper.showErrorResource(getFragmentManager(), getView(),
                                                         R.string.bookmark_error);
                } else {
                    bookmarkFactory.create(auction, new BookmarkTask.BookmarkCallback() {
                        @Override
                        public void onSuccess() {
                            // Each finished request, whether it succeeded or failed, takes back
                            // its increment so the parity stays in step with the pending clicks.
                            incrementCounter(-1);
                        }

                        @Override
                        public void onError() {
                            incrementCounter(-1);
                            errorMessageHelper.showErrorResource(getFragmentManager(), getView(),
                                                                 R.string.bookmark_error);
                        }
                    }).execute();
                }
            }
        });
    }

    // Counts pending bookmark toggles; the parity decides the displayed state.
    private synchronized int incrementCounter(int delta) {
        clickCount += delta;
        return clickCount;
    }

    protected final void updateBookmarkIcon(boolean isBookmarked) {
        if (!isAdded() || bookmarkIcon == null) {
            return;
        }

        // An ended auction still shows the star while it is bookmarked, so the bookmark can be
        // removed, but the star is hidden once it is not bookmarked.
        if (auction.bookmarkDisabled || (auction.isEnded() && !isBookmarked)) {
            bookmarkIcon.setVisibility(View.GONE);
            return;
        }

        bookmarkIcon.setVisibility(View.VISIBLE);

        int icon = R.drawable.ic_star_light_outline;
        if (isBookmarked) {
            icon = R.drawable.ic_star_full;
        }

        // bookmarkIconRes starts at 0, so the first icon is set without animation. Later changes
        // are animated, and an unchanged icon is left as it is.
        if (bookmarkIconRes != icon) {
            bookmarkIcon.setImageResource(icon);

            if (bookmarkIconRes != 0) {
                bookmarkIcon.startAnimation(new BookmarkAnimation());
            }

            bookmarkIconRes = icon;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        KeyboardUtils.hideKeyboard(getActivity());
        // LeakCanary watches this fragment after destruction and reports it if it is still
        // referenced.
        refWatcher.watch(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.dynamicListener != null) {
            dynamicDataUpdater.unregister(this.dynamicListener);
        }

        // Removing the listeners here, matched by adding them in onResume, keeps updates from
        // reaching a paused fragment.
        statusNotifier.removeListener(statusListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.dynamicListener != null) {
            dynamicDataUpdater.register(this.dynamicListener);
        }

        statusNotifier.addListener(statusListener);

        // Reloads on every resume. This callback only forwards a loaded result (a failed load gives
        // null): it does not store it in the auction field.
        auctionRepository.loadAuction(auctionId, true, new AuctionRepository.AuctionLoadCallback<Auction>() {
            @Override
            public final void onLoaded(Auction auction){
                if (auction != null) {
                    onAuctionLoaded(auction);
                }
            }
        });
    }

    @Override
    protected final String getTitle() {
        return "Battle";
    }

    /**
     * Every caller shown passes a non-null auction.
     */
    protected abstract void onAuctionLoaded(Auction auction);

    public abstract void refresh();

    /**
     * Tracks a single auction id and reports it as both the only visible id and the only watched
     * id. It ignores the content of the update itself: onDataUpdated re-runs onAuctionLoaded with
     * the fragment's stored auction, posted to the UI thread. It does nothing while the fragment
     * is detached or before an auction is stored.
     */
    final class SingleAuctionUpdateListener implements DataUpdateListener {
        private final int trackedId;

        public SingleAuctionUpdateListener(int auctionId) {
            this.trackedId = auctionId;
        }

        @Override
        public final boolean updatesAllAuctions() {
            return false;
        }

        @Override
        public final ArrayList<Integer> getVisibleAuctionIds(){
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ids.add(trackedId);
            return ids;
        }

        @Override
        public final ArrayList<Integer> getWatchedAuctionIds() {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ids.add(trackedId);
            return ids;
        }

        @Override
        public final void onDataUpdated() {
            if(!isAdded() || auction == null){
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onAuctionLoaded(auction);
                }
            });
        }

        @Override
        public final void onUpdateFinished() {}
    }
}
