/*
 * Starts fluent navigation: with wraps a context, and each accessor creates a fresh generated
 * intent builder, bound to that context, for one activity. No state is kept between calls.
 */
package com.valderix;

import android.content.Context;

import com.valderix.ui.AuctionActivity$$IntentBuilder;
import com.valderix.ui.BattleActivity$$IntentBuilder;
import com.valderix.ui.BuyBidsActivity$$IntentBuilder;
import com.valderix.ui.RoutingActivity$$IntentBuilder;
import com.valderix.ui.auth.presentation.AuthenticateActivity$$IntentBuilder;

/**
 * The intent-builder navigator: Henson.with(context) then one accessor per screen, each returning
 * that screen's generated $$IntentBuilder.
 */
public class Henson {
    /**
     * Not instantiable; entry goes only through the static with.
     */
    private Henson() {
    }

    public static WithContextSetState with(Context context) {
        return new WithContextSetState(context);
    }

    public static class WithContextSetState {
        /**
         * Shared by every builder this wrapper creates, so they all start activities from the same
         * context.
         */
        public final Context context;

        private WithContextSetState(Context context) {
            this.context = context;
        }

        public AuthenticateActivity$$IntentBuilder authenticateActivity() {
            // Returns a new builder on every call, so extras set on one builder do not affect
            // another.
            return new AuthenticateActivity$$IntentBuilder(context);
        }

        public RoutingActivity$$IntentBuilder routingActivity() {
            return new RoutingActivity$$IntentBuilder(context);
        }

        public BattleActivity$$IntentBuilder battleActivity() {
            return new BattleActivity$$IntentBuilder(context);
        }

        public AuctionActivity$$IntentBuilder auctionActivity() {
            return new AuctionActivity$$IntentBuilder(context);
        }

        public BuyBidsActivity$$IntentBuilder buyBidsActivity() {
            return new BuyBidsActivity$$IntentBuilder(context);
        }
    }
}
