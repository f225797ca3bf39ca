/*
 * Fetches the list of timed promo twists and answers whether a given promo type is running right
 * now. The constructor starts the first load. isActive compares the current time in seconds with
 * each twist's start and end; while no schedule is stored, it triggers another load and reports
 * false. The loading flag keeps at most one request in flight and is cleared on every outcome, so
 * a failed or unparsable answer lets the next query try again.
 */
package com.valderix.order.promo;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import cz.msebera.android.httpclient.Header;

/**
 * Knows the promo twist schedule. It is loaded from the backend when first created, and again on
 * each query until one load has succeeded; until then no twist counts as active.
 */
@Singleton
public class PromoTwistScheduleRepository {
    private final ApiClient apiClient;
    /**
     * Null until a response parses fully. After that it is replaced whole, never edited, and never
     * set back to null.
     */
    private List<Twist> twists;
    private boolean loading;

    private static final class Twist {
        final String type;
        final long start;
        final long end;

        Twist(String type, long start, long end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }
    }

    @Inject
    public PromoTwistScheduleRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
        load();
    }

    public boolean isActive(PromoType type) {
        if (twists == null) {
            load();
            return false;
        }
        long now = System.currentTimeMillis() / 1000L;
        for (Twist twist : twists) {
            // The window includes start and excludes end: a twist with start 100 and end 200 is
            // active at 100 and at 199, but not at 200.
            if (type.name().equals(twist.type) && twist.start <= now && now < twist.end) {
                return true;
            }
        }
        return false;
    }

    private synchronized void load() {
        if (loading) {
            return;
        }
        loading = true;
        apiClient.get("/api/v1/promo/twists", null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                List<Twist> loaded = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(responseString).getJSONArray("twists");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject twist = array.getJSONObject(i);
                        loaded.add(new Twist(twist.getString("type"), twist.getLong("start"), twist.getLong("end")));
                    }
                    // Assigned only after every entry has parsed, so one bad entry leaves the
                    // previous schedule in place.
                    twists = loaded;
                } catch (JSONException e) {
                    // keep the schedule unknown; the next query loads again
                }
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading = false;
            }
        });
    }
}
