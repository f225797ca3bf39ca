/*
 * Base of all payment methods. A subclass builds its payment JSON in purchase and hands it to
 * placeOrder, which assembles the order body, posts it and turns the answer into a
 * PurchaseOutcome. Every path, JSON errors included, ends in deliver. setCallback must come before
 * purchase, or the outcome is dropped.
 */
package com.valderix.order;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valderix.http.ApiClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One way of paying for an order (saved card, typed card, PayPal). purchase places the order with
 * the server and reports the outcome to the callback: paid, declined, or unknown when the answer
 * does not say (no answer, or an answer without a known status).
 */
public abstract class PurchaseMethod {
  protected PurchaseCallback callback;

  public void setCallback(PurchaseCallback callback) {
    this.callback = callback;
  }

  public abstract void purchase(Order order);

  /**
   * Posts the order with the given payment to the server and reports what it answered.
   */
  protected void placeOrder(ApiClient api, final Order order, JSONObject payment) {
    JSONObject body = new JSONObject();
    try {
      // The type goes first and the payment last, so writeTo cannot replace the payment sent with
      // the order.
      body.put("type", order.getType());
      order.writeTo(body);
      body.put("payment", payment);
    } catch (JSONException e) {
      deliver(new PurchaseOutcome(PurchaseOutcome.UNKNOWN, new PurchaseResult(order, null, e.getMessage()), null));
      return;
    }
    api.post("/api/v1/orders", body, new JsonHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        deliver(PurchaseOutcome.fromResponse(order, response));
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // An error status with a JSON body is read like a success body, so a decline answered with
        // an error status still comes back as a failure with its reason.
        if (errorResponse != null) {
          deliver(PurchaseOutcome.fromResponse(order, errorResponse));
        } else {
          deliver(new PurchaseOutcome(PurchaseOutcome.UNKNOWN,
              new PurchaseResult(order, null, String.valueOf(throwable)), null));
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A non-JSON error body is passed on as the error text, or the exception text when there
        // is no body; the status stays unknown.
        deliver(new PurchaseOutcome(PurchaseOutcome.UNKNOWN,
            new PurchaseResult(order, null, responseString != null ? responseString : String.valueOf(throwable)), null));
      }
    });
  }

  protected void deliver(PurchaseOutcome outcome) {
    if (callback != null) {
      callback.onPurchaseComplete(outcome);
    }
  }

  public interface PurchaseCallback {
    void onPurchaseComplete(PurchaseOutcome outcome);
  }

  /**
   * status is private; isSuccess and isFailure read it, and an outcome that is neither is unknown.
   */
  public static class PurchaseOutcome {
    static final int SUCCESS = 0;
    static final int FAILURE = 1;
    static final int UNKNOWN = 2;

    private final int status;
    public final PurchaseResult result;
    public final String errorMessage;

    PurchaseOutcome(int status, PurchaseResult result, String errorMessage) {
      this.status = status;
      this.result = result;
      this.errorMessage = errorMessage;
    }

    /**
     * "result" "ok" is a success (the booked "order" is taken over), "declined" a failure with the
     * server's "reason"; anything else leaves the payment unconfirmed.
     */
    static PurchaseOutcome fromResponse(Order order, JSONObject response) {
      String status = response.optString("result");
      // The reason comes from "reason", else "message", else it is null. processorId is kept in
      // the result whatever the status.
      String reason = response.has("reason") ? response.optString("reason")
          : response.has("message") ? response.optString("message") : null;
      String processorId = response.has("paymentProcessorId") ? response.optString("paymentProcessorId") : null;
      // Example: {"result":"declined","reason":"insufficient funds"} gives FAILURE with that
      // reason as errorMessage, while {"result":"OK"} is unknown because the match is
      // case-sensitive. An "ok" answer's order object is applied to the order before success is
      // returned.
      if ("ok".equals(status)) {
        if (response.optJSONObject("order") != null) order.apply(response.optJSONObject("order"));
        return new PurchaseOutcome(SUCCESS, new PurchaseResult(order, processorId, null), null);
      }
      PurchaseResult result = new PurchaseResult(order, processorId, reason);
      if ("declined".equals(status)) {
        return new PurchaseOutcome(FAILURE, result, reason);
      }
      return new PurchaseOutcome(UNKNOWN, result, reason);
    }

    public boolean isSuccess() {
      return status == SUCCESS;
    }

    public boolean isFailure() {
      return status == FAILURE;
    }
  }
}
