/*
 * Owns the signed-in state: update rebuilds the user from the server's user object, feeds the same
 * object to the auction state and the experiments, and notifies listeners last, and clear resets
 * all of it. Both run under the session lock, so listeners are called while it is held.
 */
package com.valderix.auth;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valderix.events.StatusNotifier;
import com.valderix.model.AuctionState;
import com.valderix.user.User;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in user's data for the app's lifetime: the user, the live auction state and the
 * experiment variants. user is null while nobody is signed in.
 */
@Singleton
public class Session {
    public final Experiments experiments = new Experiments();
    public final AuctionState auctionState = new AuctionState();
    /** Told after every update() and clear(). */
    public final StatusNotifier statusNotifier = new StatusNotifier();
    public User user;
    /** Set once the user has won an auction in this session. */
    public boolean wonAuction;

    @Inject
    public Session() {
    }

    /**
     * Takes the user object the server sends (log-in answers, GET /api/v1/user, live updates): the
     * user, its live auction state and its experiment variants. A null user signs out.
     */
    public synchronized void update(JsonObject userJson) {
        if (userJson == null) {
            clear();
            return;
        }
        Gson gson = new Gson();
        user = gson.fromJson(userJson, User.class);
        auctionState.update(gson.fromJson(userJson, AuctionState.class));
        // A missing "experiments" member parses to null, which setVariants turns into an empty
        // map, so every experiment then reads as control.
        Map<String, String> variants = gson.fromJson(userJson.get("experiments"), new TypeToken<Map<String, String>>() {
        }.getType());
        experiments.setVariants(variants);
        statusNotifier.notifyStatusChanged();
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /** Forgets the signed-in user and everything the server sent for them. */
    public synchronized void clear() {
        user = null;
        // wonAuction is reset only here; update leaves it as it was.
        wonAuction = false;
        experiments.clear();
        // A fresh AuctionState is fed in rather than assigned, since the field is final.
        auctionState.update(new AuctionState());
        statusNotifier.notifyStatusChanged();
    }
}
