/*
 * Draws two stacked coloured bands rotated 45 degrees across the view, each carrying centred,
 * wrapped text. init sets dp defaults, lets XML attributes override them, builds the paints and
 * then calls updateLayouts. updateLayouts wraps each message in a StaticLayout and derives each
 * band's height from its padding and text height. draw rotates the canvas about a pivot on each
 * band, paints the band, then translates and draws that band's layout. The second band's width and
 * position are derived from firstBandHeight, so the first band must always be computed first; with
 * rhs set, the bands tilt the other way and pivot at the view's right edge.
 */
package com.valderix.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valderix.R;
import com.valderix.util.DimensionUtils;

public class AuctionDiagonalBanner extends View {
    private int firstPadding;
    private int secondPadding;

    private Paint firstPaint;
    private Paint secondPaint;

    private TextPaint firstTextPaint;
    private TextPaint secondTextPaint;

    private int firstBackgroundColor;
    private int secondBackgroundColor;

    private int firstTextColor;
    private int secondTextColor;

    private int firstTextSize;
    private int secondTextSize;

    /**
     * Distance in pixels from the top of the unrotated canvas to the first band (default 50dp);
     * both bands and both text widths are measured from it.
     */
    private int bandOffset;

    /**
     * Starts as the padding and then gains half the text layout height in updateLayouts; the band
     * rectangle and the rotation pivot both use it.
     */
    private int firstBandHeight;
    private int secondBandHeight;

    private String firstMessage = "";
    private String secondMessage = "";

    private StaticLayout firstLayout;
    private StaticLayout secondLayout;

    private boolean allCaps;

    /**
     * X coordinate of the rotation pivot. It stays 0, the left edge, unless rhs was set when the
     * view was resized.
     */
    private int width = 0;
    /**
     * Rotation in degrees: -45 tilts the bands for a left-hand corner, and init switches it to 45
     * when rhs is set.
     */
    private int rotation = -45;

    private boolean rhs;

    public AuctionDiagonalBanner(Context context) {
        super(context);
        init(null);
    }


    public AuctionDiagonalBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AuctionDiagonalBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AuctionDiagonalBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Width is recorded only while rhs is set, because a left-hand banner pivots at x = 0.
        if (rhs) {
            width = w;
        }
    }

    private void init(AttributeSet attrs) {
        bandOffset = DimensionUtils.dpToPx(50, getContext());
        firstBackgroundColor = getResources().getColor(R.color.sold_tag);
        firstTextColor = getResources().getColor(R.color.white);
        firstTextSize = DimensionUtils.dpToPx(20, getContext());
        firstPadding = DimensionUtils.dpToPx(20, getContext());

        secondBackgroundColor = getResources().getColor(R.color.blue_bidpack_light);
        secondTextColor = getResources().getColor(R.color.white);
        secondTextSize = DimensionUtils.dpToPx(18, getContext());
        secondPadding = DimensionUtils.dpToPx(18, getContext());

        // getString returns null for an absent message attribute, which the null checks below turn
        // into empty strings.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AuctionDiagonalBanner);
            allCaps = typedArray.getBoolean(R.styleable.AuctionDiagonalBanner_bannerAllCaps, false);
            rhs = typedArray.getBoolean(R.styleable.AuctionDiagonalBanner_bannerRhs, false);
            firstBackgroundColor = typedArray.getColor(R.styleable.AuctionDiagonalBanner_bannerFirstBackgroundColor, firstBackgroundColor);
            firstTextColor = typedArray.getColor(R.styleable.AuctionDiagonalBanner_bannerFirstTextColor, firstTextColor);
            firstMessage = typedArray.getString(R.styleable.AuctionDiagonalBanner_bannerFirstMessage);

            bandOffset = typedArray.getDimensionPixelSize(R.styleable.AuctionDiagonalBanner_bannerBandOffset, bandOffset);

            firstTextSize = typedArray.getDimensionPixelSize(R.styleable.AuctionDiagonalBanner_bannerFirstTextSize, firstTextSize);
            firstPadding = typedArray.getDimensionPixelSize(R.styleable.AuctionDiagonalBanner_bannerFirstPadding, firstPadding);

            secondBackgroundColor = typedArray.getColor(R.styleable.AuctionDiagonalBanner_bannerSecondBackgroundColor, secondBackgroundColor);
            secondTextColor = typedArray.getColor(R.styleable.AuctionDiagonalBanner_bannerSecondTextColor, secondTextColor);
            secondMessage = typedArray.getString(R.styleable.AuctionDiagonalBanner_bannerSecondMessage);

            secondTextSize = typedArray.getDimensionPixelSize(R.styleable.AuctionDiagonalBanner_bannerSecondTextSize, secondTextSize);
            secondPadding = typedArray.getDimensionPixelSize(R.styleable.AuctionDiagonalBanner_bannerSecondPadding, secondPadding);
            // Recycling returns the TypedArray to the framework; it must not be read after this.
            typedArray.recycle();
        }

        if (firstMessage == null) {
            firstMessage = "";
        }

        if (secondMessage == null) {
            secondMessage = "";
        }

        // Upper-casing happens before the layouts are built, so line wrapping is measured on the
        // capitalised text.
        if (allCaps) {
            firstMessage = firstMessage.toUpperCase();
            secondMessage = secondMessage.toUpperCase();
        }

        firstPaint = new Paint();
        firstPaint.setColor(firstBackgroundColor);
        firstPaint.setStyle(Paint.Style.FILL);
        firstPaint.setAntiAlias(true);


        secondPaint = new Paint();
        secondPaint.setColor(secondBackgroundColor);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setAntiAlias(true);


        firstTextPaint = new TextPaint();
        firstTextPaint.setColor(firstTextColor);
        firstTextPaint.setStyle(Paint.Style.FILL);
        firstTextPaint.setTextSize(firstTextSize);
        firstTextPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        secondTextPaint = new TextPaint();
        secondTextPaint.setColor(secondTextColor);
        secondTextPaint.setStyle(Paint.Style.FILL);
        secondTextPaint.setTextSize(secondTextSize);
        secondTextPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        if (rhs) {
            rotation = 45;
        }

        // This must run after the text paints exist, because the StaticLayouts measure with them.
        updateLayouts();
    }

    private void updateLayouts() {
        firstBandHeight = firstPadding;

        Rect textBounds = new Rect();
        firstTextPaint.getTextBounds(firstMessage, 0, firstMessage.length(), textBounds);

        // The band runs at 45 degrees, so the text width is the diagonal of a square with the band's centre distance as side
        int firstTextLength = (int) Math.sqrt(Math.pow(bandOffset + firstBandHeight / 2, 2) + Math.pow(bandOffset + firstBandHeight / 2, 2));
        // For example, bandOffset 150 and padding 60 give a side of 150 + 30 = 180 and a wrap
        // width of (int) sqrt(2 × 180²) = 254 px, within which the text is wrapped and centred.
        firstLayout = new StaticLayout(firstMessage,
                firstTextPaint, firstTextLength, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);

        // Only half the layout height is added; for example, padding 60 with a 50 px layout gives
        // a band 85 px tall.
        firstBandHeight += firstLayout.getHeight() / 2;


        secondBandHeight = secondPadding;

        textBounds = new Rect();
        secondTextPaint.getTextBounds(secondMessage, 0, secondMessage.length(), textBounds);
        // At this point secondBandHeight still holds only the padding, so the second text width
        // depends on padding and not on the second text's height.
        int secondBoxHeight = secondBandHeight;

        // For example, bandOffset 150, firstBandHeight 85 and padding 54 give 150 + 85 + 27 + 18 =
        // 280, so the wrap width is (int) sqrt(2 × 280²) = 395 px.
        int secondTextLength = (int) Math.sqrt(Math.pow(bandOffset + firstBandHeight + secondBoxHeight /2 + secondBoxHeight / 3, 2) + Math.pow(bandOffset + firstBandHeight + secondBoxHeight / 2 + secondBoxHeight / 3, 2));
        secondLayout = new StaticLayout(secondMessage,
                secondTextPaint, secondTextLength, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);

        // This is the same rule as the first band: padding plus half the layout height.
        secondBandHeight += secondLayout.getHeight() / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Each band is drawn between save and restore, so its rotation and translation do not
        // carry over to the other band.
        canvas.save();
        // The pivot is the first band's vertical centre at x = width, so the band turns about its
        // own middle line.
        canvas.rotate(rotation, width, bandOffset + firstBandHeight / 2);
        // The ±3000 px horizontal extent makes the rotated band reach past the view's edges at any
        // ordinary size.
        canvas.drawRect(-3000, bandOffset, 3000, bandOffset + firstBandHeight, firstPaint);

        // Vertically centre the text within the band
        int firstOffset = firstBandHeight / 2 - firstLayout.getHeight() / 2;
        // With rhs set, the layout is right-aligned so that its right edge meets the pivot x;
        // otherwise it starts at x = 0.
        canvas.translate(rhs ? (width - firstLayout.getWidth()) : 0, bandOffset + firstOffset);

        firstLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        // The second band is drawn only when it has a message; with an empty second message only
        // the first band appears.
        if (!TextUtils.isEmpty(secondMessage) && secondBandHeight > 0) {
            canvas.rotate(rotation, width, bandOffset + firstBandHeight + secondBandHeight / 2);
            // This gap pushes the second band below the first. For example, heights 85 and 76 give
            // (42 + 38) / 4 = 20 px.
            int secondBandOffset = (firstBandHeight / 2 + secondBandHeight / 2) / 4;
            canvas.drawRect(-3000, bandOffset + firstBandHeight + secondBandOffset, 3000, bandOffset + firstBandHeight + secondBandHeight + secondBandOffset, secondPaint);

            int secondOffset = secondBandHeight / 2 - secondLayout.getHeight() / 2;
            // The text is shifted by the same gap as the rectangle, so it stays inside the second
            // band.
            canvas.translate(rhs ? (width - secondLayout.getWidth()) : 0, bandOffset + firstBandHeight + secondBandOffset + secondOffset);
            secondLayout.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * The message must be non-null, because toUpperCase and updateLayouts both read it. Both band
     * heights are recomputed, so the second band moves as well.
     */
    public void setFirstMessage(String message) {
        firstMessage = message;
        if (allCaps) {
            firstMessage = message.toUpperCase();
        }

        updateLayouts();
        invalidate();
    }

    public void setSecondMessage(String message) {
        secondMessage = message;
        if (allCaps) {
            secondMessage = message.toUpperCase();
        }

        updateLayouts();
        invalidate();
    }

    /**
     * Only the paint colour changes, so no relayout is needed.
     */
    public void setFirstBackgroundColor(int firstBackgroundColor) {
        this.firstBackgroundColor = firstBackgroundColor;
        firstPaint.setColor(firstBackgroundColor);
        invalidate();
    }

    public void setSecondBackgroundColor(int secondBackgroundColor) {
        this.secondBackgroundColor = secondBackgroundColor;
        secondPaint.setColor(secondBackgroundColor);
        invalidate();
    }

    /**
     * The size is applied to the paint, but the StaticLayouts and band heights are not rebuilt
     * here; they are rebuilt on the next setFirstMessage or setSecondMessage call.
     */
    public void setFirstTextSize(int firstTextSize) {
        this.firstTextSize = firstTextSize;
        firstTextPaint.setTextSize(firstTextSize);
        invalidate();
    }

    public void setSecondTextSize(int secondTextSize) {
        this.secondTextSize = secondTextSize;
        secondTextPaint.setTextSize(secondTextSize);
        invalidate();
    }

    public void setFirstTextColor(int firstTextColor) {
        this.firstTextColor = firstTextColor;
        firstTextPaint.setColor(firstTextColor);
        invalidate();
    }

    public void setSecondTextColor(int secondTextColor) {
        this.secondTextColor = secondTextColor;
        secondTextPaint.setColor(secondTextColor);
        invalidate();
    }

    /**
     * Only the flag read by draw changes here. rotation was fixed in init, and width is recorded
     * at the next size change.
     */
    public void setRhs(boolean rhs) {
        this.rhs = rhs;
        invalidate();
    }
}
