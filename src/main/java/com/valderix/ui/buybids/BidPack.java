/*
 * Holds one bid pack parsed from the server and fetches the full list with a GET request,
 * reporting the result through LoadCallback. toOrder converts a pack into the BidPackInfo that
 * BidPackCheckout returns as its order.
 */
package com.valderix.ui.buybids;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valderix.http.ApiClient;
import com.valderix.order.promo.BidPackInfo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A bid pack on sale (prices in dollars), and the loading of the list the server sells.
 */
public class BidPack {
  public final int id;
  public final String name;
  public final int bids;
  public final double price;
  public final double pricePerBid;

  BidPack(int id, String name, int bids, double price, double pricePerBid) {
    this.id = id;
    this.name = name;
    this.bids = bids;
    this.price = price;
    this.pricePerBid = pricePerBid;
  }

  public BidPackInfo toOrder() {
    // pricePerBid is narrowed to float here, so a value such as 0.6 becomes the nearest float
    // rather than the exact double.
    return new BidPackInfo(id, bids, (float) pricePerBid);
  }

  public interface LoadCallback {
    void onLoaded(List<BidPack> packs);

    void onLoadFailed();
  }

  public static void load(ApiClient api, final LoadCallback callback) {
    api.get("/api/v1/bidpacks", null, new JsonHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JSONArray items = response.optJSONArray("bidpacks");
        // A response without a bidpacks array counts as a failure, while an empty array loads an
        // empty list.
        if (items == null) {
          callback.onLoadFailed();
          return;
        }
        List<BidPack> packs = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
          JSONObject item = items.optJSONObject(i);
          // Entries that are not objects are skipped. Missing fields in an object become 0 for
          // ints and NaN for doubles instead of failing the load.
          if (item == null) continue;
          packs.add(new BidPack(item.optInt("id"), item.optString("name"), item.optInt("bids"),
              item.optDouble("price"), item.optDouble("pricePerBid")));
        }
        callback.onLoaded(packs);
      }

      // Both failure overloads, for JSON and for plain-text error bodies, end in onLoadFailed, so
      // the caller needs no error parsing of its own.
      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        callback.onLoadFailed();
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        callback.onLoadFailed();
      }
    });
  }
}
