package com.valderix;

/**
 * Attribute id arrays for obtainStyledAttributes (ids ascending) and the indices the views read.
 */
public final class Styleables {
    private Styleables() {
    }

    /** Widgets and preferences (attributes in res/values/attrs.xml); index = position in the array. */
    public static final class styleable {
        public static final int[] AuctionDiagonalBanner = {
                R.attr.bannerBandOffset, R.attr.bannerFirstPadding, R.attr.bannerSecondPadding,
                R.attr.bannerFirstTextSize, R.attr.bannerSecondTextSize,
                R.attr.bannerFirstBackgroundColor, R.attr.bannerSecondBackgroundColor,
                R.attr.bannerFirstTextColor, R.attr.bannerSecondTextColor,
                R.attr.bannerFirstMessage, R.attr.bannerSecondMessage,
                R.attr.bannerAllCaps, R.attr.bannerRhs};
        public static final int[] AuctionTagView = {
                R.attr.tagText, R.attr.tagStrokeWidth, R.attr.tagTextSize};
        public static final int[] BidPackView = {
                R.attr.bidPackBids, R.attr.bidPackPricePerBid, R.attr.bidPackInnerBoxColor,
                R.attr.bidPackPriceColor};
        public static final int[] BinButton = {R.attr.binTopMessage, R.attr.binBottomMessage};
        public static final int[] CircleButton = {R.attr.circleColor, R.attr.circleStrokeWidth};
        public static final int[] ExpandableTextView = {
                R.attr.expandableVisibleCharacters, R.attr.expandableMoreButtonName};
        public static final int[] EditTextCounterPreference = {R.attr.editCounterMaxLength, R.attr.editCounterHint};
        public static final int[] DrawableViewPagerIndicator = {
                R.attr.indicatorSelectedDrawable, R.attr.indicatorUnselectedDrawable};
        public static final int[] ProgressButton = {
                R.attr.progressLoadingBackground, R.attr.progressSuccessBackground,
                R.attr.progressErrorBackground, R.attr.progressLoadingText,
                R.attr.progressSuccessText, R.attr.progressErrorText};
        public static final int[] ReferencedSwipeRefreshLayout = {R.attr.referencedView};
    }
}
