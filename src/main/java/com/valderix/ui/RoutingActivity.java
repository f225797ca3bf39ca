/*
 * Short-lived activity that sends deep link data to AppsFlyer and chooses a destination activity
 * from the incoming URI's path. It forwards the URI, and its string as routed_url, to that
 * destination and then finishes. With no data, or for unknown or unmatched links, it falls back to
 * TabbedAuctionActivity.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valderix.Henson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutingActivity extends AppCompatActivity {


    public static void startWithUri(Activity activity, Uri data) {
        // NEW_TASK together with CLEAR_TASK replaces the caller's whole task with this router.
        activity.startActivity(
                createIntent(activity).setData(data).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static Intent createIntent(Activity activity) {
        return Henson.with(activity).routingActivity().build();
    }

    public static Intent createIntent(Context context) {
        return Henson.with(context).routingActivity().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.appsflyer.AppsFlyerLib appsflyer = com.appsflyer.AppsFlyerLib.getInstance();

        appsflyer.sendDeepLinkData(this);

        appsflyer.startTracking(getApplication());


        Uri data = getIntent().getData();

        Intent intent;
        if (data == null) {
            // if no data was provided in the intent just go to the tabbed auction list
            intent = TabbedAuctionActivity.createIntent(this);
        } else {
            DeepLinkRouter.DeepLinkType type = DeepLinkRouter.DeepLinkType.fromPath(data.getPath());
            switch (type) {
                case BUYBIDS:
                    intent = BuyBidsActivity.createIntent(this);
                    break;
                case BATTLE_DESKTOP:
                    // Matches against the full URI string, so auction_id may appear in the query:
                    // "...?a=1&auction_id=42&b=2" captures 42.
                    Pattern pattern = Pattern.compile("^.*[\\?&]auction_id=(\\d+)(&.*)*$");
                    Matcher matcher = pattern.matcher(data.toString());

                    intent = DeepLinkRouter.createBattleIntent(matcher, this);

                    break;
                case BATTLE_MOBILE:
                    // Matches the path alone: "/mobile/auction-42" captures 42, and any characters
                    // after the digits make the match fail.
                    Pattern mobilePattern = Pattern.compile("^/mobile/auction-(\\d+)$");
                    Matcher mobileMatcher = mobilePattern.matcher(data.getPath());

                    intent = DeepLinkRouter.createBattleIntent(mobileMatcher, this);

                    break;
                case ORDER_TRACKING:
                case HOW_IT_WORKS:
                    // A bare view action; the URI set below decides what handles it.
                    intent = new Intent(Intent.ACTION_VIEW);
                    break;
                default:
                    intent = TabbedAuctionActivity.createIntent(this);
                    break;
            }

            // In the shown cases, only the battle cases can leave intent null here; they fall back
            // to the auction list.
            if (intent == null) {
                intent = TabbedAuctionActivity.createIntent(this);
            }

            // Every routed intent, including the fallbacks, carries the original URI and its
            // string as routed_url, which TrackableActivity and WebActivity read for screen
            // tracking.
            intent.setData(data);
            intent.putExtra("routed_url", data.toString());
        }

        startActivity(intent);
        // Finishing keeps the router off the back stack.
        finish();

    }


}
