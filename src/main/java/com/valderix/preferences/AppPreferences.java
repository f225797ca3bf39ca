/*
 * Wraps one private SharedPreferences file behind typed getters and setters for list style, push
 * tokens, sign-up attribution, the pending order, stored card data and UI flags. Reads go straight
 * to the preferences object. Writes go through one editor created in the constructor, and each
 * setter applies at once, so changes reach memory immediately and disk asynchronously.
 * clearUserData removes the per-user keys in one batch, while install-level keys such as the
 * first-time flag, push tokens and list style survive.
 */
package com.valderix.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's stored settings, kept in one SharedPreferences file. Setters write through a shared
 * editor and apply at once; commit() writes synchronously.
 */
@Singleton
public class AppPreferences {
    /**
     * Package-visible, so other code in this package can open the same file by name. Changing the
     * name orphans everything already stored.
     */
    static final String PREFERENCES_NAME = "valderix_preferences";

    private static final String KEY_LIST_STYLE = "pref_key_list_view";
    private static final String KEY_PUSH_TOKENS = "push_tokens";
    private static final String KEY_PROMO_CODE = "promo_code";
    private static final String KEY_FIRST_TIME_USER = "first_time_user";
    private static final String KEY_UTM_SOURCE = "utm_source";
    private static final String KEY_UTM_CAMPAIGN = "utm_campaign";
    private static final String KEY_PENDING_ORDER_ID = "pending_order_id";
    private static final String KEY_PENDING_ORDER_TYPE = "pending_order_type";
    private static final String KEY_PENDING_ORDER_SOURCE = "pending_order_source";
    private static final String KEY_CARD_NUMBER = "card_number";
    private static final String KEY_CARD_TOKEN = "card_token";
    private static final String KEY_CARD_TYPE = "card_type";
    private static final String KEY_PAYPAL_ENABLED = "paypal_enabled";
    private static final String KEY_BIDBUDDY_LEARNED = "bidbuddy_learned";
    private static final String KEY_UNREAD_NOTIFICATION_COUNT = "unread_notification_count";

    private final SharedPreferences preferences;
    /**
     * Created once and reused by every setter, so all writes pass through the same editor
     * instance.
     */
    private final SharedPreferences.Editor editor;

    @Inject
    public AppPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    public boolean commit() {
        // Returns true when the write reached disk. Unlike apply, it blocks the calling thread.
        return editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    /** "card_view" (the default) or "list_view". */
    public String getListStyle() {
        // Any other stored string is returned as it is; nothing limits the value to the two
        // styles.
        return preferences.getString(KEY_LIST_STYLE, "card_view");
    }

    public void setListStyle(String listStyle) {
        putString(KEY_LIST_STYLE, listStyle);
    }

    /** The push registration tokens stored for this install; empty until one is registered. */
    public Set<String> getPushTokens() {
        // Copied because the set returned by getStringSet must not be modified. addPushToken
        // changes the copy and writes it back.
        return new HashSet<>(preferences.getStringSet(KEY_PUSH_TOKENS, new HashSet<String>()));
    }

    public void addPushToken(String token) {
        Set<String> tokens = getPushTokens();
        // A set ignores duplicates, so adding a token that is already stored leaves the stored
        // set's content unchanged.
        tokens.add(token);
        editor.putStringSet(KEY_PUSH_TOKENS, tokens).apply();
    }

    public void setPromoCode(String promoCode) {
        putString(KEY_PROMO_CODE, promoCode);
    }

    /** The promo code given at sign-up, or "" (Join2 offer). */
    public String getPromoCode() {
        return preferences.getString(KEY_PROMO_CODE, "");
    }

    /** True until the user first signs up or logs in on this install. */
    public boolean isFirstTimeUser() {
        return preferences.getBoolean(KEY_FIRST_TIME_USER, true);
    }

    public void clearFirstTimeUser() {
        putBoolean(KEY_FIRST_TIME_USER, false);
    }

    /** The registration reminder is for installs whose user has not signed up or logged in yet. */
    public boolean shouldScheduleNotifications() {
        // Gives the same answer as isFirstTimeUser. Once clearFirstTimeUser has run, it stays
        // false, because clearUserData does not remove that key.
        return isFirstTimeUser();
    }

    public String getUtmSource() {
        // Null, not an empty string, when no attribution was stored.
        return preferences.getString(KEY_UTM_SOURCE, null);
    }

    public String getUtmCampaign() {
        return preferences.getString(KEY_UTM_CAMPAIGN, null);
    }

    public void setUtm(String utmSource, String utmCampaign) {
        // These are two separate applies. A null argument removes that key, since putString with
        // null acts as remove.
        putString(KEY_UTM_SOURCE, utmSource);
        putString(KEY_UTM_CAMPAIGN, utmCampaign);
    }

    public void setPendingOrderId(String orderId) {
        putString(KEY_PENDING_ORDER_ID, orderId);
    }

    public void setPendingOrderType(String orderType) {
        putString(KEY_PENDING_ORDER_TYPE, orderType);
    }

    public void setPendingOrderSource(String orderSource) {
        putString(KEY_PENDING_ORDER_SOURCE, orderSource);
    }

    public void clearPendingOrder() {
        // Removes all three pending-order keys in one apply, so they never disappear one at a
        // time.
        editor.remove(KEY_PENDING_ORDER_ID).remove(KEY_PENDING_ORDER_TYPE).remove(KEY_PENDING_ORDER_SOURCE).apply();
    }

    public void setCardNumber(String cardNumber) {
        putString(KEY_CARD_NUMBER, cardNumber);
    }

    public void setCardToken(String cardToken) {
        putString(KEY_CARD_TOKEN, cardToken);
    }

    public void setCardType(String cardType) {
        putString(KEY_CARD_TYPE, cardType);
    }

    public boolean isPayPalEnabled() {
        // False until setPayPalEnabled stores a value, and false again after clearUserData.
        return preferences.getBoolean(KEY_PAYPAL_ENABLED, false);
    }

    public void setPayPalEnabled(boolean enabled) {
        putBoolean(KEY_PAYPAL_ENABLED, enabled);
    }

    public void setBidBuddyLearned() {
        putBoolean(KEY_BIDBUDDY_LEARNED, true);
    }

    public boolean isBidBuddyLearned() {
        return preferences.getBoolean(KEY_BIDBUDDY_LEARNED, false);
    }

    public int getUnreadNotificationCount() {
        // 0 when nothing is stored, including right after clearUserData.
        return preferences.getInt(KEY_UNREAD_NOTIFICATION_COUNT, 0);
    }

    public void setUnreadNotificationCount(int count) {
        editor.putInt(KEY_UNREAD_NOTIFICATION_COUNT, count).apply();
    }

    /** Forgets what belongs to the signed-in user: promo code, pending order, card, notification count. */
    public void clearUserData() {
        // The BidBuddy-learned flag, first-time-user flag, UTM values, push tokens and list style
        // are left in place.
        editor.remove(KEY_PROMO_CODE).remove(KEY_PENDING_ORDER_ID).remove(KEY_PENDING_ORDER_TYPE)
                .remove(KEY_PENDING_ORDER_SOURCE).remove(KEY_CARD_NUMBER).remove(KEY_CARD_TOKEN)
                .remove(KEY_CARD_TYPE).remove(KEY_PAYPAL_ENABLED).remove(KEY_UNREAD_NOTIFICATION_COUNT).apply();
    }
}
