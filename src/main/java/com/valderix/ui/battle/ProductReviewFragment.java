package com.valderix.ui.battle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionReview;
import com.valderix.http.ApiClient;
import com.valderix.ui.components.FixedListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import cz.msebera.android.httpclient.Header;

/**
 * Reviews of the auction's product by users who won it. The list is loaded once the auction has
 * loaded, and again when the user's own review changes (the overview's review card writes it).
 */
public class ProductReviewFragment extends BattleTabFragment {

    @Inject
    ApiClient apiClient;

    FixedListView productReviews;
    TextView emptyText;

    private final List<AuctionReview> reviews = new ArrayList<>();
    private final ReviewsAdapter adapter = new ReviewsAdapter();
    private boolean requested;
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
        productReviews = (FixedListView) view.findViewById(R.id.product_reviews);
        emptyText = (TextView) view.findViewById(R.id.product_reviews_empty);
        productReviews.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_review;
    }

    @Override
    public void onAuctionUpdated(Auction auction) {
        if (!auction.loaded || (requested && auction.review == requestedForReview)) {
            return;
        }
        requested = true;
        requestedForReview = auction.review;
        apiClient.get("/api/v1/product/" + auction.productId + "/reviews", null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                List<AuctionReview> loaded = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(responseString).getJSONArray("reviews");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        AuctionReview review = new AuctionReview(item.getInt("shipping"), item.getInt("packaging"),
                                item.getInt("quality"), item.getInt("description"), item.getString("text"));
                        review.username = item.optString("username");
                        review.date = item.optString("date");
                        loaded.add(review);
                    }
                } catch (JSONException e) {
                    requested = false;
                    return;
                }
                showReviews(loaded);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // asked again on the next update
                requested = false;
            }
        });
    }

    private void showReviews(List<AuctionReview> loaded) {
        reviews.clear();
        reviews.addAll(loaded);
        if (!isAdded() || getView() == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
        showContent();
    }

    @Override
    public boolean shouldShow(Auction auction) {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.battle_tab_title_product_reviews;
    }

    /** One row per review: author, date, the mean of the four ratings, text. */
    private final class ReviewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return reviews.size();
        }

        @Override
        public AuctionReview getItem(int position) {
            return reviews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_review, parent, false);
            }
            AuctionReview review = getItem(position);
            ((TextView) view.findViewById(R.id.review_username)).setText(review.username);
            ((TextView) view.findViewById(R.id.review_date)).setText(review.date);
            ((RatingBar) view.findViewById(R.id.review_rating)).setRating(
                    (review.shipping + review.packaging + review.quality + review.description) / 4f);
            ((TextView) view.findViewById(R.id.review_text)).setText(review.text);
            return view;
        }
    }
}
