/*
 * One injected instance holds the minimize flag in memory only. Whether promos show is read from
 * the session on every call, not stored.
 */
package com.valderix.order.promo;

import com.valderix.auth.Session;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The front-page promo row's state for this session: promos show for a signed-in user, and the
 * user may minimize the row.
 */
@Singleton
public class PromoSettings {
    private final Session session;
    public boolean promoMinimized;

    @Inject
    public PromoSettings(Session session) {
        this.session = session;
    }

    public boolean isPromoEnabled() {
        return session.isLoggedIn();
    }
}
