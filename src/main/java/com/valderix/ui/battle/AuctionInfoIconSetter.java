/*
 * Shows or hides the auction's info indicators inside a supplied layout, then sets the section
 * dividers. Each refresh call binds the annotated fields to views found in that layout. It sets
 * each indicator's visibility from the Auction flags and picks a no-jumper icon from the limit. It
 * then walks the layout for views tagged "section" so that every visible section except the last
 * shows its divider. The Auction is fixed at construction, so refresh shows whatever values that
 * object holds at the time of the call.
 */
package com.valderix.ui.battle;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;
import com.valderix.auction.Auction;

import java.util.ArrayList;

public class AuctionInfoIconSetter {
    @BindView(R.id.one_per_user)
    View onePerUser;
    @BindView(R.id.half_off)
    View halfOff;
    @BindView(R.id.free)
    View free;
    @BindView(R.id.one_per_week)
    View onePerWeek;
    @BindView(R.id.no_jumper)
    View noJumper;
    @BindView(R.id.no_jumper_icon)
    ImageView noJumperIcon;
    @Nullable @BindView(R.id.no_jumper_text)
    TextView noJumperText;

    private final Auction auction;

    public AuctionInfoIconSetter(Auction auction){
        this.auction = auction;
    }

    /**
     * @param view needs to be preset with indicators
     */
    public final void refresh(View view){
        // Binding on every call points the fields at the views of this particular layout; a layout
        // missing any required id fails here, while no_jumper_text may be absent.
        ButterKnife.bind(this, view);

        //Set auction info icons
        onePerUser.setVisibility(auction.onePerUser ? View.VISIBLE : View.GONE);
        halfOff.setVisibility(auction.halfOff ? View.VISIBLE : View.GONE);
        free.setVisibility(auction.free ? View.VISIBLE : View.GONE);
        onePerWeek.setVisibility(auction.onePerWeek ? View.VISIBLE : View.GONE);
        boolean hasNoJumper = true;
        // Only limits 1 to 5 have an icon; any other value, such as 0 or 6, hides the whole
        // no-jumper row and skips its text.
        switch (auction.noJumperLimit){
            case 1:
                noJumperIcon.setImageResource(R.drawable.ic_no_jumper_1_black);
                break;
            case 2:
                noJumperIcon.setImageResource(R.drawable.ic_no_jumper_2_black);
                break;
            case 3:
                noJumperIcon.setImageResource(R.drawable.ic_no_jumper_3_black);
                break;
            case 4:
                noJumperIcon.setImageResource(R.drawable.ic_no_jumper_4_black);
                break;
            case 5:
                noJumperIcon.setImageResource(R.drawable.ic_no_jumper_5_black);
                break;
            default:
                noJumper.setVisibility(View.GONE);
                hasNoJumper = false;
                break;
        }
        if (hasNoJumper) {
            if(noJumperText != null){
                noJumperText.setText(
                        view.getResources().getString(R.string.auction_info_text_no_jumper, auction.noJumperLimit));
            }
            noJumper.setVisibility(View.VISIBLE);
        }

        //Set dividers
        ArrayList<View> sections = findViewsByTag((ViewGroup)view, "section");
        View lastVisibleSection = null;
        for (View section : sections) {
            setDividerVisibility(section, View.VISIBLE);
            if (section.getVisibility() == View.VISIBLE) {
                lastVisibleSection = section;
            }
        }
        if (lastVisibleSection != null) {
            setDividerVisibility(lastVisibleSection, View.GONE);
        }
    }

    /**
     * Finds all views with the specified tag
     * @param parent the parent view to search in
     * @param tag the tag to search for
     * @return a list of child views with the tag
     */
    private ArrayList<View> findViewsByTag(ViewGroup parent, String tag) {
        ArrayList<View> views = new ArrayList<>();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Descendants are added before the child itself, so a nested section comes before
                // the section that contains it; the parent passed in is never checked for the tag.
                views.addAll(findViewsByTag((ViewGroup)child, tag));
            }
            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    /**
     * @param parent the section view to change the divider visibility for
     * @param visibility the new visibility for the divider
     */
    private static void setDividerVisibility(View parent, int visibility) {
        // findViewWithTag checks the section itself and then its descendants and returns the first
        // match; a section with no divider is left unchanged.
        View divider = parent.findViewWithTag("divider");
        if (divider != null) {
            divider.setVisibility(visibility);
        }
    }
}
