/*
 * Sorts a link path by testing each type's regular expression in declaration order. Building the
 * auction intent is a separate step that works from a Matcher the caller prepares.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Matcher;

/**
 * Sorts deep links by their path and builds the auction screen intent for auction links.
 */
public class DeepLinkRouter {

    /**
     * The order of the constants is the order of the tests, so the catch-all ".*" types must stay
     * last or they would shadow the specific ones.
     */
    public enum DeepLinkType {
        BUYBIDS("^(/mobile)?/buy-?bids/?$"),
        BATTLE_MOBILE("^/mobile/auction-\\d+$"),
        ORDER_TRACKING("^(/mobile)?/order-tracking(/.*)?$"),
        HOW_IT_WORKS("^(/mobile)?/how-it-works/?$"),
        // Any other page may carry an auction_id query value, which RoutingActivity looks for.
        BATTLE_DESKTOP(".*"),
        AUCTIONS(".*");

        private final String pathPattern;

        DeepLinkType(String pathPattern) {
            this.pathPattern = pathPattern;
        }

        /** The first type whose pattern the path matches; AUCTIONS for no path. */
        public static DeepLinkType fromPath(String path) {
            if (path == null) {
                return AUCTIONS;
            }
            for (DeepLinkType type : values()) {
                // String.matches needs the whole path to match: "/mobile/auction-42" gives
                // BATTLE_MOBILE, while "/mobile/auction-42/x" falls through to BATTLE_DESKTOP.
                if (path.matches(type.pathPattern)) {
                    return type;
                }
            }
            return AUCTIONS;
        }
    }

    /** The auction screen for the id in group 1, or null when the matcher does not match. */
    public static Intent createBattleIntent(Matcher matcher, Activity activity) {
        // When the input matches, group 1 must exist and hold a number that fits an int, otherwise
        // group or parseInt throws.
        if (!matcher.matches()) {
            return null;
        }
        return BattleActivity.createBattleIntent(activity, Integer.parseInt(matcher.group(1)));
    }
}
