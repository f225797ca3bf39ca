/*
 * Caches parsed auctions by id behind the object's lock and merges newer copies into the cached
 * one, so its identity never changes. loadAuction answers from the cache or asks the server, and a
 * fetched auction passes through store, so a reload updates the object that screens already hold.
 */
package com.valderix.auction;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import cz.msebera.android.httpclient.Header;

/**
 * Keeps one Auction object per id, so every screen showing an auction shares it and sees its
 * updates. Loads single auctions from the server.
 */
@Singleton
public class AuctionRepository {

    public interface AuctionLoadCallback<T> {
        void onLoaded(T auction);
    }

    private final ApiClient apiClient;
    private final Gson gson = new Gson();
    /**
     * Guarded by this object's lock through the synchronized methods; nothing here removes
     * entries.
     */
    private final Map<Integer, Auction> auctions = new HashMap<>();

    @Inject
    public AuctionRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** The stored auction with this id, or null when none was loaded yet. */
    public synchronized Auction getAuction(int auctionId) {
        return auctions.get(auctionId);
    }

    /**
     * Stores a freshly parsed auction. An auction already stored under its id takes the new
     * values and is returned instead, so existing holders of it see the change.
     */
    public synchronized Auction store(Auction fresh) {
        // Example: with auction 7 stored, storing a fresh auction 7 copies its live values into
        // the old object and returns that old object; the fresh one is discarded.
        Auction stored = auctions.get(fresh.id);
        if (stored == null) {
            auctions.put(fresh.id, fresh);
            return fresh;
        }
        stored.update(fresh);
        return stored;
    }

    /**
     * Answers the stored auction, loading it first when none is stored. The answer always comes on
     * a later turn of the main looper, so callers can finish setting up their views first.
     */
    public void loadAuction(int auctionId, AuctionLoadCallback callback) {
        loadAuction(auctionId, false, callback);
    }

    /**
     * With reload, or when nothing is stored, the auction is fetched from the server; the callback
     * gets null when that fails.
     */
    @SuppressWarnings("unchecked")
    public void loadAuction(int auctionId, boolean reload, final AuctionLoadCallback callback) {
        // The cache check and the later fetch are not under one lock, so two loads of an uncached
        // id both fetch, and store merges the second result into the first.
        final Auction stored = getAuction(auctionId);
        if (stored != null && !reload) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(stored));
            return;
        }
        apiClient.get("/api/v1/auction/" + auctionId, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Auction auction;
                try {
                    auction = gson.fromJson(responseString, Auction.class);
                } catch (JsonParseException e) {
                    auction = null;
                }
                // An empty body also parses to null; either way the callback hears null instead of
                // an exception.
                callback.onLoaded(auction == null ? null : store(auction));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onLoaded(null);
            }
        });
    }
}
