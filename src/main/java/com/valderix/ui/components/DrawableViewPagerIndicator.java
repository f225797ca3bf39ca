/*
 * Shows a row of image dots, one per page of a ViewPager, drawing the current page with the
 * selected drawable and the others with the unselected one. setViewPager makes this view the
 * pager's page-change listener and records the page count and the current page. onPageSelected
 * then updates the position. Both paths end in invalidate, which rebuilds the dots when the count
 * changed and then repaints the selection. The two drawables come from XML attributes read by the
 * two-argument constructor.
 */
package com.valderix.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valderix.R;

public class DrawableViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int pageCount;
    private int currentPosition;
    /**
     * Both are filled only by the two-argument constructor, which throws if either attribute is
     * missing; the other constructors leave them null.
     */
    private Drawable unselectedDrawable, selectedDrawable;

    public DrawableViewPagerIndicator(Context context) {
        super(context);
    }

    public DrawableViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DrawableViewPagerIndicator, 0, 0);
        try {
            selectedDrawable = loadDrawable(styledAttributes, R.styleable.DrawableViewPagerIndicator_indicatorSelectedDrawable);
            unselectedDrawable = loadDrawable(styledAttributes, R.styleable.DrawableViewPagerIndicator_indicatorUnselectedDrawable);
        } finally {
            styledAttributes.recycle();
        }
    }

    public DrawableViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawableViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * Passing the same pager again does nothing. Otherwise the old pager loses its listener first.
     * setOnPageChangeListener holds a single listener, so this also replaces any other listener
     * set on the new pager. The page count is read from the adapter once, here.
     */
    public void setViewPager(ViewPager viewPagerInstance) {
        if (viewPager != viewPagerInstance) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            // Set up indicators
            PagerAdapter adapter = viewPagerInstance.getAdapter();
            // A pager without an adapter is rejected because the number of dots comes from the
            // adapter.
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            viewPager = viewPagerInstance;
            viewPager.setOnPageChangeListener(this);
            pageCount = adapter.getCount();
            currentPosition = viewPagerInstance.getCurrentItem();
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing to do
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

    /**
     * Runs on every invalidate, including framework calls, not only on page changes. The dots are
     * rebuilt only when the child count differs from pageCount, so an ordinary page switch just
     * swaps drawables. With one page the rebuild leaves zero children, and since 0 differs from 1,
     * that empty rebuild repeats on each call.
     */
    @Override
    public void invalidate() {
        if (getChildCount() != pageCount) {
            removeAllViews();
            // Don't show single dot indicator
            if (pageCount > 1) {
                for (int i = 0; i < pageCount; i++) {
                    ImageView dot = new ImageView(getContext());
                    dot.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    dot.setAdjustViewBounds(true);
                    dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    dot.setImageDrawable(unselectedDrawable);
                    addView(dot);
                }
            }
        }

        //Update selection
        for (int i = 0; i < getChildCount(); i++) {
            if (i == currentPosition) {
                ((ImageView) getChildAt(i)).setImageDrawable(selectedDrawable);
            } else {
                ((ImageView) getChildAt(i)).setImageDrawable(unselectedDrawable);
            }
        }

        super.invalidate();
    }

    /**
     * Returns the drawable at attrIndex, throwing IllegalStateException instead of returning null
     * when the attribute is absent.
     */
    private static Drawable loadDrawable(TypedArray array, int attrIndex) {
        Drawable drawable = array.getDrawable(attrIndex);
        if (drawable == null) {
            throw new IllegalStateException("Missing drawable");
        }
        return drawable;
    }
}
