/*
 * Renders an auction's HTML description in a WebView tab of the battle screen. When the base class
 * delivers an auction, onAuctionUpdated waits until details are loaded. It then builds a page from
 * a fixed stylesheet, the description markup and the video-resizing script from buildHtmlContent.
 * It loads that page once, tags the WebView and reveals the content. shouldShow tells the host
 * whether the tab belongs on screen for a given auction.
 */
package com.valderix.ui.battle;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auth.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public class BattleProductDescriptionFragment extends BattleTabFragment {

    @Inject
    Session session;

    @BindView(R.id.product_description)
    WebView productDescription;

    public static BattleTabFragment createFragment() {
        return new BattleProductDescriptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_battle_product_description;
    }

    @Override
    public final void onAuctionUpdated(Auction auction) {
        // Runs only once details are loaded and the page has not been built yet; the "loaded" tag
        // set below makes every later update skip the reload.
        if (auction.detailsLoaded && productDescription.getTag() != "loaded") {
            productDescription.getSettings().setJavaScriptEnabled(true);
            // Remote WebView debugging is switched on only on KitKat and later, and only for
            // debuggable builds.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // Text is black by default; the redesign variant B uses the app's primary color
            // instead.
            String colorLink = "#000";
            if (session.experiments.isVariant("android_battle_redesign", "B")) {
                // Masking with 0x00ffffff drops the alpha byte so that six hex digits remain. For
                // example, 0xFF2196F3 becomes 0x2196F3 and formats as "#2196F3". Zero padding
                // keeps a value such as 0x0000FF as "#0000FF".
                int color = getResources().getColor(R.color.primary) & 0x00ffffff;
                colorLink = String.format("#%1$06X", color);
            }

            // The stylesheet comes before the description so its !important rules override the
            // description's own fonts, colors and backgrounds, and images scale to the view width.
            String rawHTML = "<style>\n"
                    + "body {color: " + colorLink + " !important; background: #ffffff; margin: 0; padding: 16px;}\n"
                    + "body, div, p, span {font: normal 16px 'Helvetica Neue', Helvetica, sans-serif!important;}\n"
                    + "img { max-width: 100%; height: auto; display: block; }\n"
                    + "h1 {font-size: 22px}\n"
                    + "h2 {font-size: 20px;}\n"
                    + "h3 {font-size: 18px;}\n"
                    + "p, li {line-height: 1.4}\n"
                    + "span, p, div {background: none!important}\n"
                    + "</style>"
                    + auction.description;
            // The script goes after the description so the iframes, objects and embeds it resizes
            // are already parsed when fluidvids.init runs.
            rawHTML += buildHtmlContent();
            // Passed as is: '#' and '%' in the styles and the description stay part of the page.
            productDescription.loadDataWithBaseURL(null, rawHTML, "text/html", "UTF-8", null);
            productDescription.setTag("loaded");
            showContent();
        }
    }

    /**
     * Returns the bundled fluidvids script inside a script tag, followed by an init call for
     * iframes, objects and embeds from the YouTube and Vimeo player hosts. readLine drops line
     * endings, so the script is joined into one line. A read error is only printed, and whatever
     * was read so far is still wrapped and returned.
     */
    private String buildHtmlContent() {
        InputStream ins = getResources().openRawResource(R.raw.fluidvids_min_js);
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        StringBuilder builder = new StringBuilder();
        builder.append("<script type=\"text/javascript\">");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the raw resource stream.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        builder.append("</script>");

        builder.append("\n");
        builder.append("<script>");
        builder.append("\n");
        builder.append("fluidvids.init({");
        builder.append("\n");
        builder.append("selector:['iframe', 'object', 'embed'],");
        builder.append("\n");
        builder.append("players: ['www.youtube.com', 'player.vimeo.com']");
        builder.append("\n");
        builder.append("});");
        builder.append("\n");
        builder.append("</script>");
        return builder.toString();
    }

    @Override
    protected final boolean isTabSticky() {
        return false;
    }

    @Override
    public final int getTitleRes() {
        return R.string.battle_tab_title_product_description;
    }

    @Override
    protected final String getTrackingName() {
        return "Battle Product Description Tab";
    }

    @Override
    public final boolean shouldShow(Auction auction) {
        // The tab shows while details are still loading; afterwards it shows only when the
        // description is not exactly empty, and a null description also passes this test.
        return !auction.detailsLoaded || !"".equals(auction.description);
    }
}
