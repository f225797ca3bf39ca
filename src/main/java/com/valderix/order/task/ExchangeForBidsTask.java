/*
 * Posts the won order's JSON to the auction's exchange path. Every outcome becomes exactly one
 * callback call, so the caller needs only two handlers.
 */
package com.valderix.order.task;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Trades a won auction for the bids the server offers for it. Only an answer with result "ok"
 * counts as done.
 */
public class ExchangeForBidsTask {
  private final ApiClient api;
  private final Session session;
  private final ExchangeCallback callback;

  public ExchangeForBidsTask(ApiClient api, Session session, ExchangeCallback callback) {
    this.api = api;
    this.session = session;
    this.callback = callback;
  }

  public void execute(WonAuctionOrder order) {
    api.post("/api/v1/auction/" + order.getAuctionId() + "/exchange", order.toJson(), new JsonHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // optString yields "" when result is missing, so an answer without it, or with a value
        // such as "error", goes to onFailure.
        if ("ok".equals(response.optString("result"))) {
          callback.onSuccess();
        } else {
          callback.onFailure();
        }
      }

      // Both failure overloads are overridden because the library calls whichever matches how the
      // error body parsed: as JSON or as plain text.
      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        callback.onFailure();
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        callback.onFailure();
      }
    });
  }

  public interface ExchangeCallback {
    void onSuccess();

    void onFailure();
  }
}
