/*
 * A list row that shows a promo web page in a PromoView, with minimize and restore buttons that
 * switch between showing the page and showing only the restore button. The constructor binds the
 * buttons, stores the injected collaborators and starts loading the page. When promos are enabled,
 * it also hooks a page-finished callback that applies the visibility rules. The minimized state is
 * kept on the injected PromoSettings rather than on the holder, and updateVisibility derives every
 * button and page visibility from it. bind ignores its event and reloads the page only when the
 * PageTracker's needsReload flag is set.
 */
package com.valderix.ui.auctionlist;

import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valderix.R;
import com.valderix.events.AppEvent;
import com.valderix.order.promo.PromoSettings;
import com.valderix.tracking.events.EventTracker;
import com.valderix.ui.web.PageTracker;
import com.valderix.ui.components.PromoView;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

@AutoFactory
public class PromoViewHolder extends AuctionListViewHolder {

    private PromoSettings promoSettings;

    /**
     * Nullable binding, so a layout without this button is tolerated; updateVisibility then does
     * nothing.
     */
    @Nullable
    @BindView(R.id.minimize_button)
    View minimizeButton;
    @Nullable
    @BindView(R.id.restore_button)
    View restoreButton;
    private PromoView promoView;
    private PageTracker pageTracker;

    private EventTracker tracker;

    public PromoViewHolder(@Provided PageTracker pageTracker,
                           @Provided PromoSettings promoSettings,
                           @Provided EventTracker tracker,
                           View view,
                           View.OnClickListener clickListener) {
        super(view);
        ButterKnife.bind(this, view);

        this.tracker = tracker;
        this.promoSettings = promoSettings;
        this.pageTracker = pageTracker;

        promoView = (PromoView) view.findViewById(R.id.promo_view);
        // The finish listener is registered only when promos are enabled, so with promos off the
        // visibility is adjusted only by the button clicks.
        if (promoSettings.isPromoEnabled()) {
            promoView.setOnPageFinishedListener(new PromoView.OnPageFinishedListener() {
                @Override
                public void onPageFinished() {
                    updateVisibility();
                }
            });
        }
        // The page load starts as soon as the holder is built, before any bind call.
        loadPromoPage();

        view.setOnClickListener(clickListener);
    }

    @OnClick(R.id.minimize_button)
    public void onMinimizeClick(View view) {
        // The flag is written to the shared PromoSettings, and updateVisibility reads it back from
        // there.
        promoSettings.promoMinimized = true;
        updateVisibility();
        tracker.trackPromoMinimized(true);
    }

    @OnClick(R.id.restore_button)
    public void onRestoreClick(View view) {
        promoSettings.promoMinimized = false;
        updateVisibility();
        tracker.trackPromoMinimized(false);
    }

    private void loadPromoPage() {
        pageTracker.load(promoView, "/mobile/promos/frontpage");
    }

    @Override
    public final void bind(AppEvent event) {
        // The event argument is unused; the tracker flag decides whether to reload, and clearing
        // it afterwards stops later binds from reloading again.
        if (pageTracker.needsReload) {
            loadPromoPage();
            pageTracker.needsReload = false;
        }
    }

    /**
     * The holder counts as minimized only when promos are enabled and the flag is set. For
     * example, with promos disabled and promoMinimized true, the page and the minimize button are
     * shown.
     */
    private void updateVisibility() {
        // Returns without changes when either nullable button was not bound or the promo view was
        // not found.
        if (minimizeButton == null || restoreButton == null || promoView == null) {
            return;
        }
        boolean isMinimized = false;
        if (promoSettings.isPromoEnabled()) {
            if (promoSettings.promoMinimized) {
                isMinimized = true;
            }
        }
        if (isMinimized) {
            minimizeButton.setVisibility(View.GONE);
            restoreButton.setVisibility(View.VISIBLE);
            promoView.setVisibility(View.GONE);
        } else {
            minimizeButton.setVisibility(View.VISIBLE);
            restoreButton.setVisibility(View.GONE);
            promoView.setVisibility(View.VISIBLE);
        }
    }
}
