// Stand-in for the app's backend server (ValdeRix): the small web pages and images it serves next to its API
// (campaign banner, flyer, value proposition, promos, warranty terms, how it works, placeholder images).
package com.valderix.stub.backend;

import java.util.Base64;

final class WebPages {

    /** A 1x1 grey PNG for every product image, avatar and icon. */
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGPYAAAAsgCxVQroKgAAAABJRU5ErkJggg==");

    private WebPages() {
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;margin:12px;color:#222}"
                + "h1{font-size:20px;color:#0a6ebd}</style></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static String campaignBanner(String campaign) {
        String text = campaign == null || campaign.isEmpty() ? "Sign up today and get " + BackendStore.SIGNUP_FREE_BIDS + " free bids!"
                : "Campaign " + escape(campaign) + ": sign up and get " + BackendStore.SIGNUP_FREE_BIDS + " free bids!";
        return page("Welcome", "<p>" + text + "</p>");
    }

    /** The page for a /mobile/ path, or null when there is none. */
    static String mobile(String path) {
        switch (path) {
            case "/mobile/flyer":
                return page("Win great products for less", "<p>Every bid raises the price by one cent and resets the timer. "
                        + "The last bidder when the timer runs out wins.</p>");
            case "/mobile/value-proposition":
                return page("Why ValdeRix", "<ul><li>Brand new products</li><li>Buy it now at any time</li>"
                        + "<li>Your bids count towards the price</li></ul>");
            case "/mobile/promos/frontpage":
                return page("Today's promo", "<p>Half-off auctions all day!</p>");
            case "/mobile/warranty-terms":
                return page("Extended warranty terms", "<p>The plan covers defects for two years after the maker's warranty ends.</p>");
            case "/mobile/how-it-works":
                return page("How it works", "<ol><li>Buy bids</li><li>Bid in the last seconds</li><li>Win</li></ol>");
            default:
                return null;
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
