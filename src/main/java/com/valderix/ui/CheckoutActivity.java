/*
 * Opens checkout for one auction, choosing the content fragment from the numeric type extra.
 * onCreate copies both required extras into fields, and createContentFragment reads them.
 */
package com.valderix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valderix.Henson;
import com.valderix.ui.checkout.BuyItNowFragment;
import com.valderix.ui.checkout.WonAuctionExchangeOfferFragment;

public class CheckoutActivity extends ValdeRixFragmentActivity {
    int auctionId;
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.f2prateek.dart.Dart.inject(this);
    }

    public static void startCheckout(Activity activity, int auctionId, int type) {
        Henson.WithContextSetState withContext = Henson.with(activity);
        CheckoutActivity$$IntentBuilder builder = new CheckoutActivity$$IntentBuilder(withContext.context);
        // The returned step is discarded, since auctionId is already in the shared bundler.
        builder.auctionId(auctionId);
        // The remaining extras are written straight into the builder's bundle
        builder.bundler.put("type", type);
        builder.bundler.put("showBackArrowOnTopOfFragmentStack", true);
        // Extras are copied onto the intent only here, after every put, so a put made after this
        // line would not reach the started intent.
        builder.intent.putExtras(builder.bundler.get());
        activity.startActivity(builder.intent);
    }

    @Override
    public final boolean isRealtimeEnabled() {
        return false;
    }

    @Override
    public final Fragment createContentFragment() {
        // Type 2 gives the exchange-offer fragment; every other value, for example 0 or 1, falls
        // through to buy-it-now.
        switch(type) {
            case 2:
                return WonAuctionExchangeOfferFragment.newInstance(auctionId);
            default:
                return BuyItNowFragment.newInstance(auctionId);
        }
    }
}
