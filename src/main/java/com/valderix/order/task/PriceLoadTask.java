/*
 * Issues one GET for an auction and state pair and hands the parsed numbers to a listener. Exactly
 * one of the listener's two methods is called per request. Dollar amounts are scaled to whole
 * cents here, so the listener never sees fractions.
 */
package com.valderix.order.task;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valderix.http.ApiClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads what a won auction costs when shipped to one state: price, taxes and shipping (the server
 * sends whole dollars, the listener gets cents) and the bids offered in exchange (0 for no offer).
 */
public class PriceLoadTask {
  private final ApiClient api;
  private final PriceListener listener;

  /**
   * Package-private: callers get instances from PriceLoaderFactory, which supplies the client.
   */
  PriceLoadTask(ApiClient api, PriceListener listener) {
    this.api = api;
    this.listener = listener;
  }

  /**
   * Takes the auction id, then the state id.
   */
  public void execute(Integer... ids) {
    // ids must hold at least two values. For execute(12, 5), the path is
    // /api/v1/auction/12/statePriceDetails/5.
    api.get("/api/v1/auction/" + ids[0] + "/statePriceDetails/" + ids[1], null, new JsonHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        int price;
        int taxes;
        int shipping;
        int bidValue;
        try {
          // Rounding instead of truncating keeps floating-point error from losing a cent: 19.99 *
          // 100 is 1998.9999999999998, which Math.round turns into 1999.
          price = (int) Math.round(response.getDouble("price") * 100);
          taxes = (int) Math.round(response.getDouble("taxes") * 100);
          shipping = (int) Math.round(response.getDouble("shipping") * 100);
          // Any missing or non-numeric field sends the whole answer to onPriceFailed. bidValue is
          // taken as a count and is not scaled.
          bidValue = response.getInt("bidValue");
        } catch (JSONException e) {
          listener.onPriceFailed();
          return;
        }
        listener.onPricesLoaded(price, taxes, shipping, bidValue);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        listener.onPriceFailed();
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        listener.onPriceFailed();
      }
    });
  }

  public interface PriceListener {
    void onPricesLoaded(int price, int taxes, int shipping, int bidValue);

    void onPriceFailed();
  }
}
