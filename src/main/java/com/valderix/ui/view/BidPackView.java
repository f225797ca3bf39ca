/*
 * Shows a bid pack card: the bid count, the price per bid in cents and a US-dollar total, with a
 * coloured price area and a border that marks selection. The constructor inflates the layout,
 * binds the views and then applies XML attributes through setBidsAndPrice, setColors and finally
 * setSelected(true). setSelected draws the border in priceColor, so setColors re-applies the
 * current selection to keep the border in step with a new colour. Each background is mutated
 * before it is changed, so instances built from the same drawables do not recolour one another.
 */
package com.valderix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;

import java.text.NumberFormat;
import java.util.Locale;

public class BidPackView extends LinearLayout {
    @BindView(R.id.bid_pack) LinearLayout vBidPack;
    @BindView(R.id.inner_bid_pack_box) LinearLayout vInnerBidPackBox;

    @BindView(R.id.bids) TextView vBids;

    @BindView(R.id.price_per_bid_layout) RelativeLayout vPricePerBidLayout;
    @BindView(R.id.price_per_bid) TextView vPricePerBid;

    @BindView(R.id.total_price) TextView vTotalPrice;

    /**
     * The border stroke width in pixels is static, so changing it affects every instance the next
     * time setSelected runs.
     */
    public static int strokeWidth = 2;
    private int unselectedStrokeColor;

    private int priceColor;
    private int innerBoxColor;

    private boolean selected;

    public BidPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unselectedStrokeColor = getResources().getColor(R.color.white);
        selected = false;


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bid_pack, this, true);

        ButterKnife.bind(this);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BidPackView, 0, 0);
        try {
            int bids = typedArray.getInt(R.styleable.BidPackView_bidPackBids, 0);
            // The attribute is read as a float and widened to double for the price arithmetic.
            double price = typedArray.getFloat(R.styleable.BidPackView_bidPackPricePerBid, 0);
            setBidsAndPrice(bids, price);
            setColors(typedArray.getColor(R.styleable.BidPackView_bidPackPriceColor, getResources().getColor(R.color.warning)), typedArray.getColor(R.styleable.BidPackView_bidPackInnerBoxColor, getResources().getColor(R.color.warning)));
            // setColors has already applied selected = false, so this call leaves every new card
            // selected, with a priceColor border.
            setSelected(true);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // When selected, the border takes priceColor; when not, it takes the white unselected
        // colour.
        this.selected = selected;

        GradientDrawable layoutBackground = (GradientDrawable) vBidPack.getBackground().mutate();
        layoutBackground.setStroke(strokeWidth, selected ? priceColor : unselectedStrokeColor);
    }

    public void setColors(int priceColor, int innerBoxColor) {
        this.priceColor = priceColor;
        this.innerBoxColor = innerBoxColor;

        GradientDrawable innerBoxBackground = (GradientDrawable) vInnerBidPackBox.getBackground().mutate();
        innerBoxBackground.setColor(this.innerBoxColor);

        vTotalPrice.setTextColor(this.priceColor);

        GradientDrawable priceBackground = (GradientDrawable) vPricePerBidLayout.getBackground().mutate();
        priceBackground.setColor(this.priceColor);

        setSelected(this.selected);
    }

    /**
     * For example, 40 bids at 0.25 give "25¢ per bid" and $10.00, trimmed to "$10". 30 bids at
     * 0.25 give "$7.50", which is left as it is.
     */
    public void setBidsAndPrice(int bids, double price) {
        vBids.setText(String.valueOf(bids));
        vPricePerBid.setText(Math.round(price * 100) + "\u00a2 per bid");

        // The currency is formatted in the US locale whatever the device locale, and replace drops
        // a ".00" of whole-dollar totals.
        String totalPrice = NumberFormat.getCurrencyInstance(Locale.US).format(bids * price)
                .replace(".00", "");
        vTotalPrice.setText(totalPrice);
    }
}
