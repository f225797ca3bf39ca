/*
 * A sliding-up panel that shows the level, the multiplier with its explanation, and a circular
 * avatar for an auction state. The multiplier block is hidden when the multiplier is 1. The avatar
 * is loaded through Glide only when its URL differs from the last one seen. Turning panel touch on
 * or off also sets whether the placeholder view can be clicked.
 */
package com.valderix.ui.tahb;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valderix.R;
import com.valderix.model.AuctionState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class TahbDetailsView extends SlidingUpPanelLayout {

    @BindView(R.id.level) TextView levelText;
    @BindView(R.id.multiplier_text) TextView multiplierText;
    @BindView(R.id.multiplier_explanation_text) TextView multiplierExplanationText;
    @BindView(R.id.multiplier_section) View multiplierSection;
    @BindView(R.id.multiplier_divider) View multiplierDivider;
    @BindView(R.id.avatar) ImageView avatar;
    @BindView(R.id.placeholder) View placeholderView;

    /**
     * The last URL passed to bindState, null until the first bind. It is compared against each new
     * state to skip redundant loads.
     */
    String avatarUrl;

    public TahbDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Adds the details layout to this panel. The bound views are looked up later in
        // onFinishInflate.
        inflater.inflate(R.layout.tahb_details, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    void bindState(AuctionState auctionState) {
        levelText.setText(getContext().getString(R.string.tahb_level_number, auctionState.tahbLevel.level));

        int multiplier = auctionState.tahbLevel.multiplier;
        multiplierText.setText(getContext().getString(R.string.tahb_multiplier, multiplier));
        // A multiplier of 1 hides the whole section and its divider. Any other value shows them.
        if (multiplier == 1) {
            multiplierSection.setVisibility(View.GONE);
            multiplierDivider.setVisibility(View.GONE);
        } else {
            multiplierSection.setVisibility(View.VISIBLE);
            multiplierDivider.setVisibility(View.VISIBLE);
        }

        // 2 and 3 have their own wording. Every other value, including 1, uses a template filled
        // with the number.
        if (multiplier == 2) {
            multiplierExplanationText.setText(R.string.tahb_multiplier_description_double);
        } else if (multiplier == 3) {
            multiplierExplanationText.setText(R.string.tahb_multiplier_description_triple);
        } else {
            multiplierExplanationText.setText(getContext().getString(R.string.tahb_multiplier_description, multiplier));
        }

        // Reload the avatar only when its URL changed
        String newAvatarUrl = auctionState.avatarUrl;
        // TextUtils.equals treats two nulls as equal. A null or empty URL is recorded but loads
        // nothing, so the ImageView keeps whatever it showed before.
        if (!TextUtils.equals(newAvatarUrl, avatarUrl)) {
            avatarUrl = newAvatarUrl;
            if (!TextUtils.isEmpty(newAvatarUrl)) {
                Glide.with(getContext()).load(newAvatarUrl).asBitmap().into(new BitmapImageViewTarget(avatar) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // Replaces Glide's default bitmap handling so the avatar is drawn as a
                        // circle.
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
                        drawable.setCircular(true);
                        avatar.setImageDrawable(drawable);
                    }
                });
            }
        }
    }

    @Override
    public void setTouchEnabled(boolean touchEnabled) {
        // Keeps the placeholder's clickability the same as the panel's touch handling, which the
        // coordinator turns on only while not collapsed.
        placeholderView.setClickable(touchEnabled);

        super.setTouchEnabled(touchEnabled);
    }
}
