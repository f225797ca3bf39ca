/*
 * Fetches the buy-more-bids offer with one GET, parses the body with Gson and hands the result to
 * the CallbackWrapper. It passes the offer on success and calls onFailure on a failed request or
 * an unparseable body.
 */
package com.valderix.battle.repository.impl;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.battle.buymorebids.model.BuyMoreBidsApiModel;
import com.valderix.battle.repository.contract.BattleRepository;
import com.valderix.callback.CallbackWrapper;
import com.valderix.http.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * Asks the backend for the buy-more-bids offer.
 */
public class RemoteBattleRepository implements BattleRepository {
    private final ApiClient apiClient;

    public RemoteBattleRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void fetchBuyMoreBids(boolean explicit, final CallbackWrapper<BuyMoreBidsApiModel> callback) {
        RequestParams params = new RequestParams();
        // Sent as the text "true" or "false".
        params.put("explicit", String.valueOf(explicit));
        apiClient.get("/api/v1/bids/buy-more-offer", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BuyMoreBidsApiModel offer;
                try {
                    // An empty body parses to null, which reaches the listener through onSuccess
                    // and looks the same as a failure.
                    offer = new Gson().fromJson(responseString, BuyMoreBidsApiModel.class);
                } catch (RuntimeException e) {
                    callback.onFailure();
                    return;
                }
                // Outside the try, so an exception from the listener is not turned into onFailure.
                callback.onSuccess(offer);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure();
            }
        });
    }
}
