/*
 * run collects ids from every listener and issues one GET with them. On the answer it stores each
 * auction in AuctionRepository, updates the session from the user object, calls onDataUpdated and
 * then onUpdateFinished on each listener, and reposts itself after POLL_INTERVAL_MS.
 * requestRunning makes a run that arrives while a request is pending return at once and wait for
 * that answer's reschedule. With no listeners, run only reposts itself, so the loop keeps ticking
 * while idle.
 */
package com.valderix.tasks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import cz.msebera.android.httpclient.Header;

/**
 * Polls the server for the auctions its listeners name, stores the fresh values in the shared
 * auctions and the session's live state, then tells the listeners. Posted on handler, it runs
 * once per interval while it has listeners; removing its callbacks from the handler stops it.
 */
@Singleton
public class DynamicDataUpdater implements Runnable {
    /**
     * One second between an answer and the next run. The delay is counted from when the answer
     * arrives, not from when the request left.
     */
    static final long POLL_INTERVAL_MS = 1000L;

    /**
     * Tied to the main looper, so posted runs execute on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so registering or removing a listener during a poll does not disturb an
     * iteration in progress.
     */
    private final List<DataUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final ApiClient apiClient;
    private final AuctionRepository auctionRepository;
    private final Session session;
    private final Gson gson = new Gson();
    /**
     * Set just before the request starts and cleared in both answer paths; while it is true, run
     * does nothing.
     */
    private boolean requestRunning;

    @Inject
    public DynamicDataUpdater(ApiClient apiClient, AuctionRepository auctionRepository, Session session) {
        this.apiClient = apiClient;
        this.auctionRepository = auctionRepository;
        this.session = session;
    }

    /** Null is ignored, as is a listener already registered. */
    public void register(DataUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(DataUpdateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void run() {
        // Drops any queued run so a direct call does not leave a second poll scheduled alongside
        // this one.
        handler.removeCallbacks(this);
        if (requestRunning) {
            // The answer to the running request schedules the next poll.
            return;
        }
        if (listeners.isEmpty()) {
            handler.postDelayed(this, POLL_INTERVAL_MS);
            return;
        }
        // An empty id list asks for every open auction.
        Set<Integer> ids = new LinkedHashSet<>();
        // A single listener asking for everything is enough for the request to ask for everything,
        // whatever ids the others give.
        boolean all = false;
        for (DataUpdateListener listener : listeners) {
            all |= listener.updatesAllAuctions();
            ids.addAll(listener.getVisibleAuctionIds());
            ids.addAll(listener.getWatchedAuctionIds());
        }
        RequestParams params = new RequestParams();
        // Ids are joined in first-seen order: listeners giving [3, 5] and [5, 8] produce "3,5,8".
        // When all is set, an empty string is sent instead.
        params.put("ids", all ? "" : TextUtils.join(",", ids));
        requestRunning = true;
        apiClient.get("/api/v1/auctions/updates", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                requestRunning = false;
                try {
                    // parse throws JsonParseException on bad text, and getAsJsonObject throws
                    // IllegalStateException when the root is not an object. Both are caught below
                    // and skip every later step, so an error midway leaves the auctions already
                    // stored in place and no listener is told.
                    JsonObject body = new JsonParser().parse(responseString).getAsJsonObject();
                    if (body.has("auctions")) {
                        for (JsonElement auction : body.getAsJsonArray("auctions")) {
                            auctionRepository.store(gson.fromJson(auction, Auction.class));
                        }
                    }
                    JsonElement user = body.get("user");
                    // A missing or non-object user leaves the session as it was.
                    if (user != null && user.isJsonObject()) {
                        session.update(user.getAsJsonObject());
                    }
                    // Iterates a copy, so a listener may unregister itself from within the
                    // callback.
                    for (DataUpdateListener listener : new ArrayList<>(listeners)) {
                        listener.onDataUpdated();
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    // A malformed answer updates nothing.
                }
                // Also runs after a caught parse error, so a malformed answer does not end the
                // loop.
                finishPoll();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure still reschedules, so a dropped connection only delays the next poll
                // by the interval.
                requestRunning = false;
                finishPoll();
            }
        });
    }

    /**
     * Every listener hears onUpdateFinished once per answer, after any onDataUpdated, and then
     * exactly one next run is queued.
     */
    private void finishPoll() {
        for (DataUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onUpdateFinished();
        }
        // Removing first keeps a single pending run even if this runnable was posted again in the
        // meantime.
        handler.removeCallbacks(this);
        handler.postDelayed(this, POLL_INTERVAL_MS);
    }
}
