/*
 * Loads a product's reviews over HTTP when an auction update arrives, parses them into
 * AuctionReview objects and rebuilds the review views. onAuctionUpdated guards the request with
 * requested and requestedForReview, so one load happens per loaded auction and review object. A
 * failure or parse error clears requested, so the next update tries again. showReviews keeps the
 * parsed list in reviews even when the view is gone, then builds a summary header and one row per
 * review. A thumbs tap updates the review in memory and posts the new choice.
 */
package com.valderix.ui.battle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionReview;
import com.valderix.http.ApiClient;
import com.valderix.ui.view.feedback.ProductReviewGeneralView;
import com.valderix.ui.view.feedback.ProductReviewView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import cz.msebera.android.httpclient.Header;

/**
 * Reviews of the auction's product by users who won it: the mean of each of the four ratings, the
 * average and the count on top, then one view per review, whose thumbs up and down are sent to the
 * backend. The list is loaded once the auction has loaded, and again when the user's own review
 * changes (the overview's review card writes it).
 */
public class ProductReviewFragment extends BattleTabFragment {

    @Inject
    ApiClient apiClient;

    /**
     * Found in onViewCreated and null before that, which is why showReviews checks getView first.
     */
    LinearLayout productReviews;
    TextView emptyText;

    /**
     * Backs the thumbs listeners, which look reviews up by row position; the whole list is
     * replaced on each load.
     */
    private final List<AuctionReview> reviews = new ArrayList<>();
    private boolean requested;
    /**
     * Compared by reference with auction.review to tell whether the user's review object changed
     * since the last request.
     */
    private AuctionReview requestedForReview;

    public static BattleTabFragment newInstance() {
        return new ProductReviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        productReviews = (LinearLayout) view.findViewById(R.id.product_reviews);
        emptyText = (TextView) view.findViewById(R.id.product_reviews_empty);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_review;
    }

    @Override
    public void onAuctionUpdated(final Auction auction) {
        // Skips until the auction has loaded, and skips repeats while a request for the same
        // review object is pending or done. For example, two updates carrying the same review make
        // one request, while a new review object makes another.
        if (!auction.loaded || (requested && auction.review == requestedForReview)) {
            return;
        }
        // Set before the async call, so updates that arrive while it runs do not start a second
        // request.
        requested = true;
        requestedForReview = auction.review;
        apiClient.get("/api/v1/product/" + auction.productId + "/reviews", null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                List<AuctionReview> loaded = new ArrayList<>();
                try {
                    // getJSONArray, getInt and getString throw when a key is missing, so one bad
                    // item drops the whole response; the optional fields use opt defaults instead.
                    JSONArray array = new JSONObject(responseString).getJSONArray("reviews");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        AuctionReview review = new AuctionReview(item.getInt("shipping"), item.getInt("packaging"),
                                item.getInt("quality"), item.getInt("description"), item.getString("text"));
                        review.id = item.optInt("id");
                        review.username = item.optString("username");
                        review.date = item.optString("date");
                        // A missing thumbs value means none, which matches the fallback in
                        // showReviews.
                        review.thumbs = item.optString("thumbs", "none");
                        loaded.add(review);
                    }
                } catch (JSONException e) {
                    requested = false;
                    return;
                }
                // auction is the instance captured when the request was made, so thumbs posts use
                // the product id the reviews came from.
                showReviews(auction.productId, loaded);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // asked again on the next update
                requested = false;
            }
        });
    }

    private void showReviews(final int productId, List<AuctionReview> loaded) {
        reviews.clear();
        reviews.addAll(loaded);
        // The fragment may be detached when the response arrives; the data is kept but nothing is
        // drawn.
        if (!isAdded() || getView() == null) {
            return;
        }
        // All rows are rebuilt from scratch on each load.
        productReviews.removeAllViews();
        emptyText.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
        if (!reviews.isEmpty()) {
            // Floats, so the means keep their decimals instead of being cut off by integer
            // division.
            float shipping = 0, packaging = 0, quality = 0, description = 0;
            for (AuctionReview review : reviews) {
                shipping += review.shipping;
                packaging += review.packaging;
                quality += review.quality;
                description += review.description;
            }
            int count = reviews.size();
            ProductReviewGeneralView general = new ProductReviewGeneralView(getActivity(), redesignEnabled);
            general.setTitle(getString(R.string.product_reviews_average));
            // For example, shipping ratings of 5 and 4 over two reviews give 4.5.
            general.setShippingRating(shipping / count);
            general.setPackageRating(packaging / count);
            general.setQualityRating(quality / count);
            general.setDescriptionRating(description / count);
            // Locale.US forces a dot as the decimal separator. The value is the mean of all four
            // ratings over all reviews; for example, sums of 9, 8, 10 and 8 over two reviews give
            // 35 / 8 = 4.375, shown as 4.4.
            general.setAverageReviews(String.format(Locale.US, "%.1f",
                    (shipping + packaging + quality + description) / (4f * count)));
            general.setCountText(getResources().getQuantityString(R.plurals.product_reviews_count, count, count));
            productReviews.addView(general);
        }
        for (int i = 0; i < reviews.size(); i++) {
            AuctionReview review = reviews.get(i);
            // The row gets its index, which the thumbs listener hands back as reviewPosition.
            ProductReviewView view = new ProductReviewView(getActivity(), i);
            view.setUserName(review.username);
            view.setCreationTime(review.date);
            view.setReviewMessage(review.text);
            view.setShippingRating(review.shipping);
            view.setPackageRating(review.packaging);
            view.setQualityRating(review.quality);
            view.setDescriptionRating(review.description);
            // A review's total is the plain mean of its four ratings; for example, 5, 4, 3 and 4
            // give 4.0.
            view.setTotalRating((review.shipping + review.packaging + review.quality + review.description) / 4f);
            view.getUserAvatarImageView().setImageResource(R.drawable.default_avatar);
            // Any value other than up or down shows as no selection.
            view.setThumbs("up".equals(review.thumbs) ? ProductReviewView.Thumbs.THUMB_UP
                    : "down".equals(review.thumbs) ? ProductReviewView.Thumbs.THUMB_DOWN : ProductReviewView.Thumbs.NONE);
            view.setThumbsClickListener(new ProductReviewView.ThumbsClickListener() {
                @Override
                public void onThumbsClick(ProductReviewView view, int reviewPosition, ProductReviewView.Thumbs thumbs) {
                    // Resolves the tapped row back to its review through the shared list.
                    sendThumbs(productId, reviews.get(reviewPosition), thumbs);
                }
            });
            productReviews.addView(view);
        }
        // Runs only after the rows exist and only while the view is present.
        showContent();
    }

    private void sendThumbs(int productId, AuctionReview review, ProductReviewView.Thumbs thumbs) {
        // Written to the in-memory review first, so a redraw before the next load shows the new
        // choice.
        review.thumbs = thumbs == ProductReviewView.Thumbs.THUMB_UP ? "up" : thumbs == ProductReviewView.Thumbs.THUMB_DOWN ? "down" : "none";
        JSONObject body = new JSONObject();
        try {
            body.put("thumbs", review.thumbs);
        } catch (JSONException e) {
            // With a literal key and a string value this cannot occur, so the checked exception is
            // wrapped as unchecked.
            throw new IllegalStateException(e);
        }
        apiClient.post("/api/v1/product/" + productId + "/review/" + review.id + "/thumbs", body, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // the selection stays on screen; it is read again with the next load of the list
            }
        });
    }

    @Override
    public boolean shouldShow(Auction auction) {
        // The reviews tab is shown for every auction.
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.battle_tab_title_product_reviews;
    }
}
